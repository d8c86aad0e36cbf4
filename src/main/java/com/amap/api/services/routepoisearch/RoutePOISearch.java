/*
 * Holds only the enum of categories an along-route POI search can ask for.
 */
package com.amap.api.services.routepoisearch;

/**
 * 沿途POI搜索：查找路径附近指定类型的POI
 */
public class RoutePOISearch {

    public enum RoutePOISearchType {
        TypeGasStation, TypeMaintenanceStation, TypeATM, TypeToilet, TypeFillingStation, TypeServiceArea
    }
}
