/*
 * Fluent wrapper over one fastjson object: chain put calls, then build serializes everything added
 * so far.
 */
package com.pribevan.web;

import com.alibaba.fastjson.JSONObject;

/**
 * 拼装传给网页的 json 参数
 */
public class JsonBuilder {
    private final JSONObject json = new JSONObject();

    public static JsonBuilder create() {
        return new JsonBuilder();
    }

    /**
     * A repeated key replaces the earlier value.
     */
    public JsonBuilder put(String key, Object value) {
        json.put(key, value);
        return this;
    }

    public String build() {
        return json.toJSONString();
    }
}
