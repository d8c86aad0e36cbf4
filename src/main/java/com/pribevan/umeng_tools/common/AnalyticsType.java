/*
 * Analytics scenario choice for UMengTools; NORMAL is its only value and the default.
 */
package com.pribevan.umeng_tools.common;

/**
 * 统计场景类型
 */
public enum AnalyticsType {
    NORMAL
}
