package com.pribevan.xsb_statistics;

/**
 * Stand-in for the statistics service's event builder (see StatisticsBuilder).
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

    public EventBuilder withObject(String group, String key, Object value) {
        addParam(group, key, value);
        return this;
    }
}
