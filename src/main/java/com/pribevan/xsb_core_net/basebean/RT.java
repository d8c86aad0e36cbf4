package com.pribevan.xsb_core_net.basebean;

/**
 * 接口返回的外层：{"code": 0, "message": "...", "data": {...}}，code 等于 successCode 时成功
 */
public class RT<T> {
    /**
     * Compared with CreateTaskFactory.successCode; it stays 0 when absent from the JSON.
     */
    public int code;
    public String message;
    public T data;
    /**
     * 由缓存读出时为 true，不存入缓存
     */
    public transient boolean isFromCache;

    @Override
    public String toString() {
        return "RT{code=" + code + ", message='" + message + "', data=" + data + ", isFromCache=" + isFromCache + '}';
    }
}
