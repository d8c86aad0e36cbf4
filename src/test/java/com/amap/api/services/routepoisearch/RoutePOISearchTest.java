package com.amap.api.services.routepoisearch;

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

import java.util.Arrays;

import standin.AMapSearchServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class RoutePOISearchTest {
    private AMapSearchServer server;

    @Before
    public void setUp() throws Exception {
        server = new AMapSearchServer(new JSONObject("{\"pois\":["
                + "{\"id\":\"g1\",\"name\":\"Near station\",\"type\":\"TypeGasStation\",\"location\":\"120.1005,30.0\"},"
                + "{\"id\":\"g2\",\"name\":\"On the road\",\"type\":\"TypeGasStation\",\"location\":\"120.05,30.0\"},"
                + "{\"id\":\"g3\",\"name\":\"Far station\",\"type\":\"TypeGasStation\",\"location\":\"120.05,30.1\"},"
                + "{\"id\":\"t1\",\"name\":\"Toilet\",\"type\":\"TypeToilet\",\"location\":\"120.05,30.0\"}]}"));
        server.start(0);
        SearchHttp.url = server.url();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void queryFromStartAndEndFindsThePoisOfItsTypeWithinTheRadius() throws Exception {
        RoutePOISearchQuery query = new RoutePOISearchQuery(new LatLonPoint(30.0, 120.0), new LatLonPoint(30.0, 120.1),
                1, RoutePOISearch.RoutePOISearchType.TypeGasStation, 250);
        RoutePOISearchResult result = new RoutePOISearch(RuntimeEnvironment.getApplication(), query).searchRoutePOI();

        assertEquals(2, result.getItems().size());
        RoutePOIItem first = result.getItems().get(0);
        assertEquals("g2", first.getID());
        assertEquals("On the road", first.getTitle());
        assertEquals(30.0, first.getPoint().getLatitude(), 1e-9);
        assertEquals(120.05, first.getPoint().getLongitude(), 1e-9);
        assertEquals("g1", result.getItems().get(1).getID());
        assertEquals(48, result.getItems().get(1).getDistance(), 1);
        assertSame(query.getOrigin(), result.getQuery().getOrigin());
    }

    @Test
    public void copyOfAPointsQueryKeepsOnlyThePoints() throws Exception {
        RoutePOISearchQuery query = new RoutePOISearchQuery(Arrays.asList(new LatLonPoint(30.0, 120.0),
                new LatLonPoint(30.0, 120.05), new LatLonPoint(30.1, 120.05)),
                RoutePOISearch.RoutePOISearchType.TypeToilet, 100);
        RoutePOISearchQuery copy = query.copy();
        assertSame(query.getPoints(), copy.getPoints());
        assertNull(copy.getOrigin());
        assertEquals(100, copy.getRadius());

        RoutePOISearchResult result = new RoutePOISearch(RuntimeEnvironment.getApplication(), query).searchRoutePOI();
        assertEquals("t1", result.getItems().get(0).getID());
    }

    @Test
    public void anUnreachableServiceGivesAnIoError() throws Exception {
        SearchHttp.url = "http://127.0.0.1:1";
        RoutePOISearchQuery query = new RoutePOISearchQuery(new LatLonPoint(30.0, 120.0), new LatLonPoint(30.0, 120.1),
                1, RoutePOISearch.RoutePOISearchType.TypeATM, 250);
        try {
            new RoutePOISearch(RuntimeEnvironment.getApplication(), query).searchRoutePOI();
            throw new AssertionError("no error");
        } catch (AMapException e) {
            assertEquals(AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION, e.getErrorCode());
        }
    }
}
