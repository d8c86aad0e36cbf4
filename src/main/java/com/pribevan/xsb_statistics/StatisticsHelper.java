package com.pribevan.xsb_statistics;

/**
 * 统计的用户信息
 */
public class StatisticsHelper {
    public static void setUserInfo(String id, String name) {
        StatisticsManager.bindUser(id, name);
    }
}
