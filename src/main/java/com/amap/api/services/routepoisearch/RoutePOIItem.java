package com.amap.api.services.routepoisearch;

import com.amap.api.services.core.LatLonPoint;

/**
 * 沿途搜到的一个POI：编号、名称、位置和离路径的距离（米）
 */
public class RoutePOIItem {
    private String id;
    private String title;
    private LatLonPoint point;
    private float distance;

    public RoutePOIItem(String id, String title, LatLonPoint point, float distance) {
        this.id = id;
        this.title = title;
        this.point = point;
        this.distance = distance;
    }

    public String getID() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public float getDistance() {
        return distance;
    }
}
