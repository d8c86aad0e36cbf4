package com.pribevan.xsb_news_common;

import android.app.Activity;

/**
 * A page that hands its activity to NewsVideoManager (network change toasts are shown on it).
 */
public interface ActivityProvider {
    /**
     * Implementations return the activity that toasts should appear on.
     */
    Activity getActivity();
}
