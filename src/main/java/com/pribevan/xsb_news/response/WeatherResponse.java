/*
 * Temperature and weather arrive as display strings, together with an icon URL.
 */
package com.pribevan.xsb_news.response;

import com.pribevan.xsb_core_net.basebean.BaseResponse;

/**
 * 天气
 */
public class WeatherResponse extends BaseResponse {
    public String temperature;
    public String weather;
    public String icon_url;
}
