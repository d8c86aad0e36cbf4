/*
 * Checks that GsonConverterFactory writes an object as a JSON request body and reads the JSON
 * answer back into an object. It does this by posting an Item to a MockWebServer that holds one
 * queued answer. It also checks that creating the factory with a null Gson throws.
 */
package retrofit2.converter.gson;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

import static org.junit.Assert.assertEquals;

public class GsonConverterFactoryTest {
    static class Item {
        String name;
        int count;
    }

    interface Service {
        @POST("items")
        Call<Item> echo(@Body Item item);
    }

    @Test
    public void convertsTheRequestBodyAndTheResponseBody() throws Exception {
        MockWebServer server = new MockWebServer();
        // The queued answer is served to the first request whatever it sent, so the result differs
        // from the item sent, which keeps the two conversions apart.
        server.enqueue(new MockResponse().setBody("{\"name\":\"back\",\"count\":3}"));
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        try {
            Service service = new Retrofit.Builder().baseUrl(server.url("/"))
                    .addConverterFactory(GsonConverterFactory.create()).build().create(Service.class);
            Item sent = new Item();
            sent.name = "news";
            sent.count = 2;
            Item got = service.echo(sent).execute().body();
            RecordedRequest request = server.takeRequest();
            assertEquals("{\"name\":\"news\",\"count\":2}", request.getBody().readUtf8());
            assertEquals("application/json; charset=UTF-8", request.getHeader("Content-Type"));
            assertEquals("back", got.name);
            assertEquals(3, got.count);
        } finally {
            // Shut down in finally, so a failed assertion still frees the port.
            server.shutdown();
        }
    }

    @Test(expected = NullPointerException.class)
    public void refusesANullGson() {
        GsonConverterFactory.create(null);
    }
}
