// Stand-in for the AMap search core (com.amap.api.services.a/.b), which is not served: asks the search service for the POIs along a route.
package com.amap.api.services.a;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.routepoisearch.RoutePOIItem;
import com.amap.api.services.routepoisearch.RoutePOISearchQuery;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

public class RoutePOISearchCore {
    public RoutePOISearchCore(Context context) {
    }

    public ArrayList<RoutePOIItem> search(RoutePOISearchQuery query) throws AMapException {
        StringBuilder q = new StringBuilder("/v3/place/route?type=").append(query.getType().name())
                .append("&radius=").append(query.getRadius());
        if (query.getPoints() != null && query.getPoints().size() > 0) {
            StringBuilder points = new StringBuilder();
            for (LatLonPoint p : query.getPoints()) {
                if (points.length() > 0) points.append(';');
                points.append(SearchHttp.point(p));
            }
            q.append("&polyline=").append(points);
        } else {
            q.append("&origin=").append(SearchHttp.point(query.getOrigin()))
                    .append("&destination=").append(SearchHttp.point(query.getDestination()))
                    .append("&strategy=").append(query.getRange());
        }
        JSONObject json = SearchHttp.get(q.toString().replace(";", "%3B"));
        ArrayList<RoutePOIItem> items = new ArrayList<>();
        JSONArray pois = json.optJSONArray("pois");
        for (int i = 0; pois != null && i < pois.length(); i++) {
            JSONObject poi = pois.optJSONObject(i);
            items.add(new RoutePOIItem(poi.optString("id"), poi.optString("name"),
                    SearchHttp.point(poi.optString("location")), (float) poi.optDouble("distance", 0)));
        }
        return items;
    }
}
