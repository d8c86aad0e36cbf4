package com.b.device;

import android.app.Application;

import com.collector.core.fetch.DataFetcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void deviceIdIsMadeOnceAndFetchDataAsksForItsKeyWithIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String id = DeviceInfo.getDeviceId(app);
        assertTrue(id.matches("[0-9a-f]{32}"));
        assertEquals(id, DeviceInfo.getDeviceId(app));

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":\"hangzhou\"}"));
        server.enqueue(new MockResponse().setBody("{\"code\":404}"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            DataFetcher.setServerUrl(server.url("/collector/fetch").toString());
            assertEquals("hangzhou", DeviceInfo.fetchData("city", "app 1", app));
            RecordedRequest request = server.takeRequest();
            assertEquals("/collector/fetch?key=city&appid=app+1&did=" + id, request.getPath());
            assertNull(DeviceInfo.fetchData("none", "app 1", app));
        } finally {
            server.shutdown();
        }
    }
}
