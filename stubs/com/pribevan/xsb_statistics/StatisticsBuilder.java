package com.pribevan.xsb_statistics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's statistics reporting service: one event (name, code, event id, page)
 * with its parameters, grouped by an optional object key. Reported through StatisticsUtils.
 */
public class StatisticsBuilder {
    final String eventName;
    final String eventCode;
    final String eventId;
    final String pageName;
    final Map<String, Object> params = new LinkedHashMap<>();

    protected StatisticsBuilder(String eventName, String eventCode, String eventId, String pageName) {
        this.eventName = eventName;
        this.eventCode = eventCode;
        this.eventId = eventId;
        this.pageName = pageName;
    }

    public static StatisticsBuilder create(String eventName, String eventCode, String eventId, String pageName) {
        return new StatisticsBuilder(eventName, eventCode, eventId, pageName);
    }

    public StatisticsBuilder addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public StatisticsBuilder addParam(String group, String key, Object value) {
        params.put(group == null ? key : group + "." + key, value);
        return this;
    }

    @Override
    public String toString() {
        return eventCode + " " + eventName + " (" + eventId + ", " + pageName + ") " + params;
    }
}
