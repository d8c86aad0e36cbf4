/*
 * Static helpers for the service factory. They check that a service is a standalone interface and
 * find the type to parse from a method's generic return type. They also turn call arguments into
 * strings for cache keys, and flatten a request object through fastjson into a new ordered
 * parameter map.
 */
package com.pribevan.xsb_core_net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 接口工厂用的工具方法
 */
public class Utils {

    /**
     * 接口须是不继承其他接口的 interface
     */
    public static <T> void validateServiceInterface(Class<T> service) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // Only direct super-interfaces are checked, and any one of them rejects the service.
        if (service.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
    }

    /**
     * 接口方法返回 BaseTask&lt;X&gt; 时，返回要解析的 X（如 RT&lt;NewsListResponse&gt;）；不是参数化类型时原样返回
     */
    public static Type getRawType(Type returnType) {
        if (returnType instanceof ParameterizedType) {
            // Takes the first type argument only: for BaseTask<RT<NewsListResponse>> it returns
            // RT<NewsListResponse>, with that type's own argument kept for parsing.
            return ((ParameterizedType) returnType).getActualTypeArguments()[0];
        }
        return returnType;
    }

    public static String MD5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // String.valueOf turns a null text into the word null, so MD5(null) hashes that word
            // and does not throw.
            byte[] bytes = digest.digest(String.valueOf(text).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff gives the unsigned byte, so -1 prints as ff and the 16-byte
                // digest always becomes 32 lowercase hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // The Java platform must provide MD5 and UTF-8, so this runs only in unusual setups;
            // the exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 方法参数转成字符串，作缓存键的一部分
     */
    public static String paramsToString(Object[] args) {
        // Null and zero-length arguments both give the empty string, so every call without
        // arguments shares one key suffix.
        if (args == null || args.length == 0) return "";
        return JSON.toJSONString(args);
    }

    /**
     * 参数对象的公开字段（或 Map 的项）转成参数 Map，null 值不放入
     */
    public static Map<String, Object> objectToMap(Object object) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (object == null) return map;
        // A Map is used as given, and anything else goes through JSON.toJSON. When that result is
        // not a map, for example for a plain string, the returned map stays empty.
        Object json = object instanceof Map ? object : JSON.toJSON(object);
        if (json instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) json).entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    // Keys become strings through String.valueOf, and the LinkedHashMap keeps the
                    // source order.
                    map.put(String.valueOf(entry.getKey()), entry.getValue());
                }
            }
        }
        return map;
    }
}
