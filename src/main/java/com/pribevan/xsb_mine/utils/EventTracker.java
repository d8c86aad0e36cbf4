/*
 * Sends one statistics event built from a string map: se_name, event_code, ce_name and page_type
 * fill StatisticsBuilder.create, as null when absent, and then every entry, those four included,
 * is added again as a plain parameter.
 */
package com.pribevan.xsb_mine.utils;

import com.pribevan.xsb_statistics.StatisticsBuilder;
import com.pribevan.xsb_statistics.StatisticsUtils;

import java.util.Map;

/**
 * 我的模块的埋点：se_name 为事件名，event_code 为事件码，page_type 为页面，其余为参数
 */
public class EventTracker {
    public static void track(Map<String, String> event) {
        StatisticsBuilder builder = StatisticsBuilder.create(event.get("se_name"), event.get("event_code"), event.get("ce_name"), event.get("page_type"));
        for (Map.Entry<String, String> entry : event.entrySet())
            builder.addParam(entry.getKey(), entry.getValue());
        StatisticsUtils.onEvent(builder);
    }
}
