/*
 * Result of a traffic query: a description, an overall status code and the per-road entries; the
 * list reference is kept as passed, so later changes to it by the caller show through getRoads.
 */
package com.amap.api.services.traffic;

import java.util.List;

/**
 * 路况查询结果：描述、总体路况和各条道路
 */
public class TrafficStatusResult {
    private String description;
    private int status;
    private List<TrafficStatusInfo> roads;

    public TrafficStatusResult(String description, int status, List<TrafficStatusInfo> roads) {
        this.description = description;
        this.status = status;
        this.roads = roads;
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }

    public List<TrafficStatusInfo> getRoads() {
        return roads;
    }
}
