/*
 * A typed front for StatisticsBuilder: its chain methods return EventBuilder, so withParam and
 * withObject calls chain without casts.
 */
package com.pribevan.xsb_statistics;

/**
 * 统计事件的构造：名称、事件编号、事件类型、页面与参数（按对象分组），上报时转成 StatisticsEvent
 */
public class EventBuilder extends StatisticsBuilder {
    private EventBuilder(String eventName, String eventCode, String eventId, String pageName) {
        super(eventName, eventCode, eventId, pageName);
    }

    public static EventBuilder create(String eventName, String eventCode, String eventId, String pageName) {
        return new EventBuilder(eventName, eventCode, eventId, pageName);
    }

    public EventBuilder withParam(String key, Object value) {
        addParam(key, value);
        return this;
    }

    /**
     * Stores the value under "group.key", or under key alone when group is null.
     */
    public EventBuilder withObject(String group, String key, Object value) {
        addParam(group, key, value);
        return this;
    }
}
