/*
 * Its public fields are the params, and a null channel_id is dropped by Utils.objectToMap.
 */
package com.pribevan.xsb_local.request;

/**
 * 地方号频道请求
 */
public class GetNewsLocalTabRequest {
    public String channel_id;
}
