/*
 * Value holder for a circular traffic query; the constructor stores center, radius and road level
 * as given, with no range checks, and the getters return them unchanged.
 */
package com.amap.api.services.traffic;

import com.amap.api.services.core.LatLonPoint;

/**
 * 按圆域查询路况：圆心、半径（米）和道路等级
 */
public class CircleTrafficQuery {
    private LatLonPoint center;
    private int radius;
    private int roadLevel;

    public CircleTrafficQuery(LatLonPoint center, int radius, int roadLevel) {
        this.center = center;
        this.radius = radius;
        this.roadLevel = roadLevel;
    }

    public LatLonPoint getCenterPoint() {
        return center;
    }

    public int getRadius() {
        return radius;
    }

    public int getRoadLevel() {
        return roadLevel;
    }
}
