/*
 * Collects an event's name, code, id, page and parameters, then copies them into a new
 * StatisticsEvent in toEvent.
 */
package com.pribevan.xsb_statistics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 统计事件的构造：名称、事件编号、事件类型、页面与参数（按对象分组），上报时转成 StatisticsEvent
 */
public class StatisticsBuilder {
    final String eventName;
    final String eventCode;
    final String eventId;
    final String pageName;
    /**
     * Keeps insertion order, and a repeated key replaces its value in place.
     */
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
        // A null group means no prefix; group "a" with key "b" gives the key "a.b".
        params.put(group == null ? key : group + "." + key, value);
        return this;
    }

    public Map<String, Object> getParams() {
        // Returns the live map, so changes made through it affect later toEvent calls.
        return params;
    }

    public StatisticsEvent toEvent() {
        // The arguments shift: eventCode becomes the event's eventId, and eventId becomes its
        // eventType.
        StatisticsEvent event = StatisticsEvent.create(eventName, eventCode, eventId, pageName);
        // Copies the parameters, so the builder can be changed or reused without affecting this
        // event.
        event.params.putAll(params);
        return event;
    }
}
