/*
 * Turns a parameter map into the three request shapes BaseTask sends: query parameters on a URL, a
 * url-encoded form, or a multipart form with files. Entries with null values are skipped in all
 * three, and values are converted to text by toText. Entries follow the map's own iteration order,
 * so a LinkedHashMap keeps the parameter order.
 */
package com.core.network.utils;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 把参数 Map 组装成 GET 地址、POST 表单或上传用的 multipart
 */
public class ParamsBuilder {

    public static HttpUrl buildGet(String url, Map<String, Object> params) {
        // HttpUrl.get throws IllegalArgumentException when url is not a valid http or https URL;
        // any query already in url is kept, and the new parameters are appended encoded.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() == null) continue;
                builder.addQueryParameter(entry.getKey(), toText(entry.getValue()));
            }
        }
        return builder.build();
    }

    public static RequestBody buildPost(Map<String, Object> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() == null) continue;
                builder.add(entry.getKey(), toText(entry.getValue()));
            }
        }
        return builder.build();
    }

    /**
     * @param params 普通字段
     * @param files  字段名 -> 本地文件路径
     */
    public static RequestBody buildUpload(Map<String, Object> params, Map<String, String> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() == null) continue;
                builder.addFormDataPart(entry.getKey(), toText(entry.getValue()));
            }
        }
        if (files != null) {
            for (Map.Entry<String, String> entry : files.entrySet()) {
                File file = new File(entry.getValue());
                // Files are not checked for existence here. The content type is guessed from the
                // file name, so "a.png" gives image/png, and unknown extensions fall back to
                // application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
            }
        }
        return builder.build();
    }

    /**
     * 字符串、数字、布尔原样，其余转 JSON
     */
    public static String toText(Object value) {
        // Enums go through String.valueOf, which gives name() unless toString is overridden; maps,
        // lists and other objects become JSON text, so a list of 1 and 2 becomes "[1,2]".
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean || value instanceof Character || value instanceof Enum) {
            return String.valueOf(value);
        }
        return JSON.toJSONString(value);
    }
}
