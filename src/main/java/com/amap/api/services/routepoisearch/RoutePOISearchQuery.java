/*
 * Holds the parameters of a route POI search, given either as an origin, destination and mode or
 * as a list of route points, each with a search type and radius. The fields are set only by the
 * constructors and read only through getters. copy, which clone also uses, builds a new query of
 * whichever form holds points.
 */
package com.amap.api.services.routepoisearch;

import com.amap.api.services.a.du;
import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * POI路径规划查询类
 */
public class RoutePOISearchQuery implements Cloneable {
    private LatLonPoint from;
    private LatLonPoint to;
    /**
     * Stays 0 when the point-list constructor is used; getRange returns this value.
     */
    private int mode;
    private int radius = 250;
    /**
     * Null when the origin/destination constructor is used, while from, to and mode stay unset
     * when the list constructor is.
     */
    private List<LatLonPoint> points;
    private RoutePOISearch.RoutePOISearchType searchType;

    public Object clone()
            throws CloneNotSupportedException {
        return copy();
    }

    /**
     * POI路径规划查询类构造函数
     *
     * @param from       起点
     * @param to         终点
     * @param mode       规划方式
     * @param searchType 路径规划类型
     * @param radius     命中半径
     */
    public RoutePOISearchQuery(LatLonPoint from, LatLonPoint to, int mode, RoutePOISearch.RoutePOISearchType searchType, int radius) {
        this.from = from;
        this.to = to;
        this.mode = mode;
        this.searchType = searchType;
        this.radius = radius;
    }

    /**
     * POI路径规划查询类构造函数
     *
     * @param points     路径点集合
     * @param searchType 路径规划类型
     * @param radius     命中半径
     */
    public RoutePOISearchQuery(List<LatLonPoint> points, RoutePOISearch.RoutePOISearchType searchType, int radius) {
        this.points = points;
        this.searchType = searchType;
        this.radius = radius;
    }

    /**
     * 获取起点高德定位点
     */
    public LatLonPoint getOrigin() {
        return this.from;
    }

    /**
     * 获取终点高德定位点
     */
    public LatLonPoint getDestination() {
        return this.to;
    }

    /**
     * 获取路径规划方式
     */
    public int getRange() {
        return this.mode;
    }

    /**
     * 路径规划查询类型
     */
    public RoutePOISearch.RoutePOISearchType getType() {
        return this.searchType;
    }

    /**
     * 获取命中半径
     */
    public int getRadius() {
        return this.radius;
    }

    /**
     * 获取路径点集合
     */
    public List<LatLonPoint> getPoints() {
        return this.points;
    }

    public RoutePOISearchQuery copy() {
        try {
            super.clone();
        } catch (CloneNotSupportedException e) {
            // A failed super.clone() is only passed to du.a; copying goes on with the constructors
            // below.
            du.a(e, "RoutePOISearchQuery", "RoutePOISearchQueryclone");
        }

        // A non-empty point list picks the list constructor, otherwise the origin form is used.
        // For example, three points give a list copy, while an empty list gives an origin copy
        // with null from and to and mode 0. The copy holds the same references as the original.
        if (points != null && points.size() > 0)
            return new RoutePOISearchQuery(points, searchType, radius);
        return new RoutePOISearchQuery(from, to, mode, searchType, radius);
    }
}
