/*
 * Adds area_id to the channel request's fields; when it is null, objectToMap leaves it out.
 */
package com.pribevan.xsb_local.request;

/**
 * 本地频道请求，area_id 为空时取默认地区
 */
public class LocalFragmentRequest extends GetNewsLocalTabRequest {
    public String area_id;
}
