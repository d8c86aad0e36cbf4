/*
 * Value holder for a traffic query by road name; the constructor stores name, area code and road
 * level without checking them, and the getters return them as stored.
 */
package com.amap.api.services.traffic;

/**
 * 按道路名查询路况：道路名、城市编码和道路等级（只查不高于此等级的道路）
 */
public class RoadTrafficQuery {
    private String name;
    private String adCode;
    private int roadLevel;

    public RoadTrafficQuery(String name, String adCode, int roadLevel) {
        this.name = name;
        this.adCode = adCode;
        this.roadLevel = roadLevel;
    }

    public String getName() {
        return name;
    }

    public String getAdCode() {
        return adCode;
    }

    public int getRoadLevel() {
        return roadLevel;
    }
}
