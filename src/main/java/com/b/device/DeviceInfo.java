package com.b.device;

import android.content.Context;

public class DeviceInfo {

    /**
     * 设备id，使用该id来获取数据
     * @param context 上下文
     */
    public static String getDeviceId(Context context) {
        return com.collector.core.id.DeviceIdProvider.getDeviceId(context);
    }

    /**
     * 获取指定数据，该方法为同步
     * @param key 需要获取的key
     * @param appId 应用id
     * @param context 上下文
     */
    public static String fetchData(String key, String appId, Context context) {
        // The device id is looked up again on every call and passed along with key and appId.
        return com.collector.core.fetch.DataFetcher.getInstance(context).fetch(key,appId,getDeviceId(context));
    }

    /**
     * 异步数据获取
     * @param key 上个方法中的一致
     * @param appId 应用id
     * @param context 上下文
     * @param listener 回调接口
     */
    public static void fetchDataAsync(String key, String appId, Context context, FetchCallback listener){
        // Returns at once; the result reaches listener through fetchAsync, using the same device
        // id as fetchData.
        com.collector.core.fetch.DataFetcher.getInstance(context).fetchAsync(key,appId,getDeviceId(context),listener);
    }
}
