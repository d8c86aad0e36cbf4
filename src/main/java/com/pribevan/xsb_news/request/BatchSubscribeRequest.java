/*
 * Request body carrying both channel lists as strings that are already serialized, set once in the
 * constructor.
 */
package com.pribevan.xsb_news.request;

/**
 * 批量保存订阅频道：已订阅频道与地方频道（JSON 串）
 */
public class BatchSubscribeRequest {
    public String channels;
    public String local_channels;

    public BatchSubscribeRequest(String channels, String local_channels) {
        this.channels = channels;
        this.local_channels = local_channels;
    }
}
