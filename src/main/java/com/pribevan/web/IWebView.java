package com.pribevan.web;

import com.pribevan.web.bean.Zjrb_Save_cp_subscribe_event;

/**
 * 承载网页的界面：保存网页订阅的事件，并把事件回传给网页
 */
public interface IWebView {
    void saveSubscribeEvent(Zjrb_Save_cp_subscribe_event events);

    Zjrb_Save_cp_subscribe_event getSubscribeEvent();

    /**
     * 通知网页它订阅的事件
     */
    void subscribe_event(String event, String key, String values, String _cp_event);
}
