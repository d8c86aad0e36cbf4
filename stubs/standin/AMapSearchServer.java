// Stand-in for the AMap search service (place search around a point and
// traffic status), which can't be reached here. A small HTTP server on 127.0.0.1 that answers from the places and roads in a JSON
// data file given by whoever runs it:
//   {"pois":[{"id","name","type","address","citycode","location":"lon,lat"}],
//    "roads":[{"name","adcode","level","status","direction","speed","location":"lon,lat"}]}
// It prints each request it gets. Run: java standin.AMapSearchServer data.json [port]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AMapSearchServer {
    private static final String[] STATUS_WORDS = {"未知", "畅通", "缓行", "拥堵", "严重拥堵"};
    private final JSONObject data;
    private HttpServer server;

    public AMapSearchServer(JSONObject data) {
        this.data = data;
    }

    public static void main(String[] args) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(args[0]).toPath()), StandardCharsets.UTF_8));
        AMapSearchServer s = new AMapSearchServer(data);
        s.start(args.length > 1 ? Integer.parseInt(args[1]) : 8092);
        System.out.println("AMap search stand-in on " + s.url());
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        // Query parameters are taken as sent, and the key parameter that AMap's web service
        // requires is never checked, so a request with no key or a wrong one still gets an answer.
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        System.out.println("AMapSearchServer: " + ex.getRequestMethod() + " " + ex.getRequestURI());
        JSONObject answer;
        try {
            if (path.equals("/v3/place/around")) {
                answer = aroundPois(q);
            } else if (path.equals("/v3/traffic/status/road")) {
                answer = traffic(q, true);
            } else if (path.equals("/v3/traffic/status/circle")) {
                answer = traffic(q, false);
            } else {
                answer = error("UNKNOWN_API", 20003);
            }
        } catch (Exception e) {
            answer = error("INVALID_PARAMS", 20000);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Places whose name has the keyword and whose type starts with types, within radius of location (when given). */
    private JSONObject aroundPois(Map<String, String> q) throws JSONException {
        String keyword = q.getOrDefault("keywords", ""), types = q.getOrDefault("types", ""), city = q.getOrDefault("city", "");
        double[] center = q.containsKey("location") ? lonLat(q.get("location")) : null;
        double radius = center == null ? 0 : Double.parseDouble(q.get("radius"));
        List<JSONObject> found = new ArrayList<>();
        JSONArray pois = data.optJSONArray("pois");
        for (int i = 0; pois != null && i < pois.length(); i++) {
            JSONObject poi = pois.getJSONObject(i);
            if (!poi.optString("name").contains(keyword) || !poi.optString("type").startsWith(types)) continue;
            if ("true".equals(q.get("citylimit")) && !city.isEmpty() && !city.equals(poi.optString("citycode"))) continue;
            double d = center == null ? 0 : distance(center, lonLat(poi.getString("location")));
            if (center != null && d > radius) continue;
            found.add(new JSONObject().put("id", poi.optString("id")).put("name", poi.optString("name"))
                    .put("address", poi.optString("address")).put("location", poi.getString("location")).put("distance", Math.round(d)));
        }
        if ("distance".equals(q.get("sortrule"))) found.sort((a, b) -> Long.compare(a.optLong("distance"), b.optLong("distance")));
        // Only the first offset matches are returned, and AMap's page parameter is ignored, so
        // asking for a later page gives the first page again; count still holds every match, e.g.
        // 45 matches with offset 20 give 20 pois and count 45.
        int offset = Integer.parseInt(q.getOrDefault("offset", "20"));
        return ok().put("count", found.size()).put("pois", new JSONArray(found.subList(0, Math.min(offset, found.size()))));
    }

    private JSONObject traffic(Map<String, String> q, boolean byName) throws JSONException {
        int level = Integer.parseInt(q.get("level"));
        double[] center = byName ? null : lonLat(q.get("location"));
        double radius = byName ? 0 : Double.parseDouble(q.get("radius"));
        JSONArray found = new JSONArray();
        int worst = 0;
        JSONArray roads = data.optJSONArray("roads");
        for (int i = 0; roads != null && i < roads.length(); i++) {
            JSONObject road = roads.getJSONObject(i);
            if (road.optInt("level") > level) continue;
            boolean match = byName
                    ? road.optString("name").equals(q.get("name")) && road.optString("adcode").equals(q.get("adcode"))
                    : distance(center, lonLat(road.getString("location"))) <= radius;
            if (!match) continue;
            worst = Math.max(worst, road.optInt("status"));
            found.put(new JSONObject().put("name", road.optString("name")).put("status", road.optInt("status"))
                    .put("direction", road.optString("direction")).put("speed", road.optDouble("speed", 0)));
        }
        String where = byName ? q.get("name") : "周边";
        String description = found.length() == 0 ? where + "：暂无路况" : where + "：" + STATUS_WORDS[worst];
        return ok().put("trafficinfo", new JSONObject().put("description", description)
                .put("status", worst).put("roads", found));
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", "1").put("info", "OK").put("infocode", "10000");
    }

    private static JSONObject error(String info, int code) {
        try {
            return new JSONObject().put("status", "0").put("info", info).put("infocode", code);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static double[] lonLat(String s) {
        String[] p = s.split(",");
        return new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])};
    }

    /** Metres on a local flat projection around a. */
    private static double[] xy(double[] a, double[] p) {
        double k = Math.cos(Math.toRadians(a[1]));
        return new double[]{(p[0] - a[0]) * 111320 * k, (p[1] - a[1]) * 110540};
    }

    private static double distance(double[] a, double[] b) {
        double[] d = xy(a, b);
        return Math.hypot(d[0], d[1]);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }
}
