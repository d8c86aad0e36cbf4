package com.pribevan.xsb_news_common;

/**
 * A page that registers NewsVideoManager's network receiver for itself.
 */
public interface NetworkChangeListener extends ActivityProvider {
}
