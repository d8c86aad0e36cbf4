/*
 * One event with four fixed fields and an ordered parameter map. Every param method goes through
 * putParam and returns this for chaining.
 */
package com.pribevan.xsb_statistics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一条统计事件：名称、事件编号、事件类型、页面与参数
 */
public class StatisticsEvent {
    public final String name;
    public final String eventId;
    public final String eventType;
    public final String page;
    /**
     * The map reference is final but its contents can change; insertion order means toString lists
     * parameters in the order they were added.
     */
    public final Map<String, Object> params = new LinkedHashMap<>();

    private StatisticsEvent(String name, String eventId, String eventType, String page) {
        this.name = name;
        this.eventId = eventId;
        this.eventType = eventType;
        this.page = page;
    }

    public static StatisticsEvent create(String name, String eventId, String eventType, String page) {
        return new StatisticsEvent(name, eventId, eventType, page);
    }

    public StatisticsEvent putParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public StatisticsEvent addParam(String key, Object value) {
        return putParam(key, value);
    }

    /**
     * 带作用域的参数；作用域为空时同 addParam(key, value)，否则键为 "作用域.key"
     */
    public StatisticsEvent addParam(String scope, String key, Object value) {
        // Uses the same key form as StatisticsBuilder: scope "a" with key "b" becomes "a.b".
        return putParam(scope == null ? key : scope + "." + key, value);
    }

    /** 附加参数，同 addParam */
    public StatisticsEvent addExtra(String key, Object value) {
        return putParam(key, value);
    }

    @Override
    public String toString() {
        // For example "click [c1, t1, home] {userID=42}", with the map printed by its own
        // toString.
        return name + " [" + eventId + ", " + eventType + ", " + page + "] " + params;
    }
}
