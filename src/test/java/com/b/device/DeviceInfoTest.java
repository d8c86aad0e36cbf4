/*
 * Checks that DeviceInfo.fetchData sends a request to the DataFetcher server URL with key, appid
 * and did query parameters, and returns the data field of a code 0 JSON reply. A MockWebServer on
 * loopback serves the single reply and records the request for the path check.
 */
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

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void fetchDataAsksForItsKeyWithTheDeviceId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":\"hangzhou\"}"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            DataFetcher.setServerUrl(server.url("/collector/fetch").toString());
            assertEquals("hangzhou", DeviceInfo.fetchData("city", "app 1", app));
            // The space in "app 1" arrives form-encoded as "+", and did must equal getDeviceId for
            // the same context.
            assertEquals("/collector/fetch?key=city&appid=app+1&did=" + DeviceInfo.getDeviceId(app), server.takeRequest().getPath());
        } finally {
            server.shutdown();
        }
    }
}
