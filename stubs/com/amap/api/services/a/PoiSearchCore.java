// Stand-in for the AMap search core (com.amap.api.services.a/.b), which is not served: asks the search service for the places around a point.
package com.amap.api.services.a;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

public class PoiSearchCore {
    public static ArrayList<PoiItem> search(String keyword, String type, String city, boolean cityLimit, boolean distanceSort,
                                            int pageSize, LatLonPoint center, int radius) throws AMapException {
        JSONObject json;
        try {
            json = SearchHttp.get("/v3/place/around?keywords=" + URLEncoder.encode(keyword == null ? "" : keyword, "UTF-8")
                    + "&types=" + URLEncoder.encode(type == null ? "" : type, "UTF-8") + "&city=" + (city == null ? "" : city)
                    + "&citylimit=" + cityLimit + "&sortrule=" + (distanceSort ? "distance" : "weight") + "&offset=" + pageSize
                    + (center == null ? "" : "&location=" + SearchHttp.point(center) + "&radius=" + radius));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AMapException(e.toString(), AMapException.CODE_AMAP_CLIENT_ERROR_PROTOCOL);
        }
        ArrayList<PoiItem> items = new ArrayList<>();
        JSONArray pois = json.optJSONArray("pois");
        for (int i = 0; pois != null && i < pois.length(); i++) {
            JSONObject poi = pois.optJSONObject(i);
            items.add(new PoiItem(poi.optString("id"), SearchHttp.point(poi.optString("location")), poi.optString("name"), poi.optString("address")));
        }
        return items;
    }
}
