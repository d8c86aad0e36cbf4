package com.pribevan.base;

/**
 * 页面对音频悬浮窗的约定：isAudioFloatDisable 返回 true 的页面不显示悬浮窗
 */
public interface AudioFloatPolicy {
    /**
     * Pages that do not override this keep the floating audio window shown.
     */
    default boolean isAudioFloatDisable() {
        return false;
    }
}
