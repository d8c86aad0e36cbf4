/*
 * Serializable server reply for app feature switches, nested under app_feature.
 */
package com.pribevan.xsb_mine.response;

import java.io.Serializable;

/**
 * 功能开关（app_feature/config）
 */
public class FunctionSwitcherResponse implements Serializable {
    public AppFeature app_feature;

    /**
     * Only the user growth level flag is read from the reply.
     */
    public static class AppFeature implements Serializable {
        /** 用户成长等级 */
        public boolean yhczdj;
    }
}
