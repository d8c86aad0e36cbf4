/*
 * Holder the bridge fills from one subscribe request of a page.
 */
package com.pribevan.web.bean;

import java.util.List;

/**
 * 网页订阅的事件列表，以及回传时原样带回的 _cp_event
 */
public class Zjrb_Save_cp_subscribe_event {
    public List<Zjrb_cp_subscribe_event> events;
    public String _cp_event;
}
