package com.amap.api.services.routepoisearch;

import android.content.Context;

import com.amap.api.services.a.RoutePOISearchCore;
import com.amap.api.services.core.AMapException;

/**
 * 沿途POI搜索：查找路径附近指定类型的POI
 */
public class RoutePOISearch {

    public enum RoutePOISearchType {
        TypeGasStation, TypeMaintenanceStation, TypeATM, TypeToilet, TypeFillingStation, TypeServiceArea
    }

    private final RoutePOISearchCore core;
    private RoutePOISearchQuery query;

    public RoutePOISearch(Context context, RoutePOISearchQuery query) {
        this.core = new RoutePOISearchCore(context);
        this.query = query;
    }

    public void setQuery(RoutePOISearchQuery query) {
        this.query = query;
    }

    /**
     * 同步搜索，结果带着发起搜索的查询的副本
     */
    public RoutePOISearchResult searchRoutePOI() throws AMapException {
        RoutePOISearchQuery copy = query.copy();
        return new RoutePOISearchResult(core.search(copy), copy);
    }
}
