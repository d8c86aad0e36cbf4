/*
 * Checks that TrafficSearch.queryRoadTraffic turns the road list from an AMapSearchServer into a
 * TrafficStatusResult. setUp starts the server on a free port with one canned road and points the
 * static SearchHttp.url at it, so every search in the process goes there until tearDown stops the
 * server.
 */
package com.amap.api.services.traffic;

import com.amap.api.services.a.SearchHttp;
import com.amap.api.services.core.AMapException;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AMapSearchServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TrafficSearchTest {
    private AMapSearchServer server;

    @Before
    public void setUp() throws Exception {
        server = new AMapSearchServer(new JSONObject("{\"roads\":["
                + "{\"name\":\"Wensan Road\",\"adcode\":\"330100\",\"level\":4,\"status\":3,\"direction\":\"E\",\"speed\":12.5,\"location\":\"120.13,30.27\"}]}"));
        server.start(0);
        // SearchHttp.url is static, so it has to be set before the query runs.
        SearchHttp.url = server.url();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void roadQueryIsAnsweredWithTheRoadsOfTheService() throws AMapException {
        TrafficStatusResult result = new TrafficSearch(RuntimeEnvironment.getApplication())
                .queryRoadTraffic(new RoadTrafficQuery("Wensan Road", "330100", 5));
        assertEquals(1, result.getRoads().size());
        assertEquals("E", result.getRoads().get(0).getDirection());
        // getValue reads back the road's status field (3), not its level (4).
        assertEquals(3, result.getRoads().get(0).getValue());
    }
}
