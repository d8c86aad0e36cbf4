// Stand-in for the AMap search core (com.amap.api.services.a/.b), which is not served: the local traffic search, which asks the search service.
// Async queries run on a worker thread and answer the listener on the main thread with 1000 (or
// the error code) as errorCode.
package com.amap.api.services.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.b.m;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.traffic.CircleTrafficQuery;
import com.amap.api.services.traffic.RoadTrafficQuery;
import com.amap.api.services.traffic.TrafficSearch;
import com.amap.api.services.traffic.TrafficStatusInfo;
import com.amap.api.services.traffic.TrafficStatusResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class ae implements m {
    private final Handler main = new Handler(Looper.getMainLooper());
    private TrafficSearch.TrafficStatusListener listener;

    public ae(Context context) {
    }

    @Override
    public void a(TrafficSearch.TrafficStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public TrafficStatusResult a(RoadTrafficQuery query) throws AMapException {
        try {
            return parse(SearchHttp.get("/v3/traffic/status/road?name=" + URLEncoder.encode(query.getName(), "UTF-8")
                    + "&adcode=" + query.getAdCode() + "&level=" + query.getRoadLevel()));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AMapException(e.toString(), AMapException.CODE_AMAP_CLIENT_ERROR_PROTOCOL);
        }
    }

    @Override
    public void b(final RoadTrafficQuery query) {
        async(new Callable<TrafficStatusResult>() {
            @Override
            public TrafficStatusResult call() throws Exception {
                return a(query);
            }
        });
    }

    @Override
    public TrafficStatusResult a(CircleTrafficQuery query) throws AMapException {
        return parse(SearchHttp.get("/v3/traffic/status/circle?location=" + SearchHttp.point(query.getCenterPoint())
                + "&radius=" + query.getRadius() + "&level=" + query.getRoadLevel()));
    }

    @Override
    public void b(final CircleTrafficQuery query) {
        async(new Callable<TrafficStatusResult>() {
            @Override
            public TrafficStatusResult call() throws Exception {
                return a(query);
            }
        });
    }

    private void async(final Callable<TrafficStatusResult> search) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                TrafficStatusResult result = null;
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    result = search.call();
                } catch (AMapException e) {
                    code = e.getErrorCode();
                } catch (Exception e) {
                    code = AMapException.CODE_AMAP_SERVICE_UNKNOWN_ERROR;
                }
                final TrafficStatusResult r = result;
                final int c = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onResult(r, c);
                    }
                });
            }
        }, "amap-traffic").start();
    }

    private static TrafficStatusResult parse(JSONObject json) {
        JSONObject info = json.optJSONObject("trafficinfo");
        if (info == null) return null;
        ArrayList<TrafficStatusInfo> roads = new ArrayList<>();
        JSONArray list = info.optJSONArray("roads");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject road = list.optJSONObject(i);
            roads.add(new TrafficStatusInfo(road.optString("name"), road.optInt("status"),
                    road.optString("direction"), (float) road.optDouble("speed", 0)));
        }
        return new TrafficStatusResult(info.optString("description"), info.optInt("status"), roads);
    }
}
