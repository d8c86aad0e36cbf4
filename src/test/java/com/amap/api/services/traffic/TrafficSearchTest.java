package com.amap.api.services.traffic;

import com.amap.api.services.a.SearchHttp;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AMapSearchServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrafficSearchTest {
    private AMapSearchServer server;
    private TrafficSearch search;

    @Before
    public void setUp() throws Exception {
        server = new AMapSearchServer(new JSONObject("{\"roads\":["
                + "{\"name\":\"Wensan Road\",\"adcode\":\"330100\",\"level\":4,\"status\":3,\"direction\":\"E\",\"speed\":12.5,\"location\":\"120.13,30.27\"},"
                + "{\"name\":\"Wensan Road\",\"adcode\":\"330100\",\"level\":4,\"status\":1,\"direction\":\"W\",\"speed\":40,\"location\":\"120.14,30.27\"},"
                + "{\"name\":\"Ring Highway\",\"adcode\":\"330100\",\"level\":1,\"status\":2,\"direction\":\"N\",\"speed\":30,\"location\":\"120.30,30.40\"}]}"));
        server.start(0);
        SearchHttp.url = server.url();
        search = new TrafficSearch(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void roadQueryIsAnsweredWithTheRoadsAndTheWorstStatus() throws AMapException {
        TrafficStatusResult result = search.queryRoadTraffic(new RoadTrafficQuery("Wensan Road", "330100", 5));
        assertEquals(3, result.getStatus());
        assertEquals("Wensan Road：拥堵", result.getDescription());
        assertEquals(2, result.getRoads().size());
        assertEquals("E", result.getRoads().get(0).getDirection());
        assertEquals(12.5f, result.getRoads().get(0).getSpeed(), 0);
        assertEquals(1, result.getRoads().get(1).getValue());
    }

    @Test
    public void circleQueryAsyncReachesTheListenerAndKeepsToTheRoadLevel() {
        final Object[] answer = new Object[2];
        search.setTrafficListener(new TrafficSearch.TrafficStatusListener() {
            @Override
            public void onResult(TrafficStatusResult result, int errorCode) {
                answer[0] = result;
                answer[1] = errorCode;
            }
        });
        search.queryCircleTrafficAsync(new CircleTrafficQuery(new LatLonPoint(30.27, 120.135), 2000, 2));
        for (int i = 0; i < 500 && answer[1] == null; i++) {
            shadowOf(getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException ignored) { }
        }
        assertEquals(AMapException.CODE_AMAP_SUCCESS, answer[1]);
        assertEquals(0, ((TrafficStatusResult) answer[0]).getRoads().size());
        assertEquals("周边：暂无路况", ((TrafficStatusResult) answer[0]).getDescription());

        TrafficStatusResult all = null;
        try {
            all = search.queryCircleTraffic(new CircleTrafficQuery(new LatLonPoint(30.27, 120.135), 2000, 5));
        } catch (AMapException e) {
            throw new AssertionError(e);
        }
        assertEquals(2, all.getRoads().size());
    }
}
