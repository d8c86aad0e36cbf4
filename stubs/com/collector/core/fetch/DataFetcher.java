// Stand-in for the data collector core (com.collector.core), which is not served: asks the
// collector's data service for the value of a key. The service address comes from the manifest
// meta-data "COLLECTOR_DATA_URL" (or setServerUrl); the answer is JSON {"code":0,"data":"..."}.
package com.collector.core.fetch;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.b.device.FetchCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class DataFetcher {
    private static DataFetcher instance;
    private static String serverUrl;

    private final Context context;

    private DataFetcher(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized DataFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new DataFetcher(context);
        }
        return instance;
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    private String serverUrl() {
        if (serverUrl != null) return serverUrl;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("COLLECTOR_DATA_URL") != null) {
                return info.metaData.getString("COLLECTOR_DATA_URL");
            }
        } catch (Exception ignored) {
        }
        return "http://127.0.0.1:8080/collector/fetch";
    }

    /** @return the value, or null when the service has none or can't be reached */
    public String fetch(String key, String appId, String deviceId) {
        try {
            return request(key, appId, deviceId);
        } catch (Exception e) {
            Log.w("DataFetcher", "fetch " + key + " failed: " + e);
            return null;
        }
    }

    public void fetchAsync(final String key, final String appId, final String deviceId, final FetchCallback listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = null;
                String error = null;
                try {
                    data = request(key, appId, deviceId);
                } catch (Exception e) {
                    error = e.toString();
                }
                final String d = data;
                final String err = error != null ? error : (data == null ? "no data" : null);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) return;
                        if (err == null) listener.onResult(d);
                        else listener.onError(err);
                    }
                });
            }
        }, "collector-fetch").start();
    }

    private String request(String key, String appId, String deviceId) throws Exception {
        URL url = new URL(serverUrl() + "?key=" + URLEncoder.encode(key, "UTF-8")
                + "&appid=" + URLEncoder.encode(appId, "UTF-8")
                + "&did=" + URLEncoder.encode(deviceId, "UTF-8"));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try {
            if (conn.getResponseCode() != 200) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            return json.optInt("code", -1) == 0 && json.has("data") ? json.getString("data") : null;
        } finally {
            conn.disconnect();
        }
    }
}
