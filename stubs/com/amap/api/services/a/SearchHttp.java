// Stand-in for the AMap search core (com.amap.api.services.a/.b), which is not served: the search service request. The service address is the
// setting url (the AMap search stand-in on this machine by default); answers are JSON with
// "status" "1" for success, else "info" and "infocode".
package com.amap.api.services.a;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class SearchHttp {
    public static String url = "http://127.0.0.1:8092";

    static JSONObject get(String pathAndQuery) throws AMapException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url + pathAndQuery).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            if (conn.getResponseCode() != 200) {
                throw new AMapException("http " + conn.getResponseCode(), AMapException.CODE_AMAP_CLIENT_ERROR_PROTOCOL);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[2048];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            if (!"1".equals(json.optString("status"))) {
                throw new AMapException(json.optString("info"), json.optInt("infocode", AMapException.CODE_AMAP_SERVICE_UNKNOWN_ERROR));
            }
            return json;
        } catch (AMapException e) {
            throw e;
        } catch (java.io.IOException e) {
            throw new AMapException(e.toString(), AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION);
        } catch (Exception e) {
            throw new AMapException(e.toString(), AMapException.CODE_AMAP_CLIENT_ERROR_PROTOCOL);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /** "lon,lat", as the service takes and gives points */
    static String point(LatLonPoint p) {
        return p.getLongitude() + "," + p.getLatitude();
    }

    static LatLonPoint point(String s) {
        String[] parts = s.split(",");
        return new LatLonPoint(Double.parseDouble(parts[1]), Double.parseDouble(parts[0]));
    }
}
