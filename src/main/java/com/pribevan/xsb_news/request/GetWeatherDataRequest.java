/*
 * Weather request body: an area code plus longitude and latitude, all passed as strings.
 */
package com.pribevan.xsb_news.request;

/**
 * 天气请求
 */
public class GetWeatherDataRequest {
    public String area_code;
    public String lng;
    public String lat;

    public GetWeatherDataRequest(String area_code, String lng, String lat) {
        this.area_code = area_code;
        this.lng = lng;
        this.lat = lat;
    }
}
