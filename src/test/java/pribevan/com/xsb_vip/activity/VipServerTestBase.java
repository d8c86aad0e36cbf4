package pribevan.com.xsb_vip.activity;

import android.os.Looper;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Account;
import com.pribevan.xsb_core_net.basebean.Session;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's network core against a MockWebServer on 127.0.0.1 that answers each API path with the
 * JSON put in {@link #answers}; an unknown path gets a 404.
 */
public abstract class VipServerTestBase {
    protected MockWebServer server;
    protected XSBCoreApplication app;
    /**
     * Keyed by the path after /api/, e.g. "account/invite_count". The map is concurrent because
     * the server's dispatcher thread reads it while the test thread writes.
     */
    protected final Map<String, String> answers = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // For /api/account/invite_record?start=1, encodedPath drops the query, leaving
                // account/invite_record.
                String path = request.getRequestUrl().encodedPath().substring("/api/".length());
                String body = answers.get(path);
                if (body == null) return new MockResponse().setResponseCode(404);
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        app = (XSBCoreApplication) RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the app's push client id is bound before this server is set
        app.setBaseUrl(server.url("/api/").toString());
        Session session = new Session();
        session.id = "s-1";
        session.anonymous = true;
        app.setSessionId(session);
        app.clearAccount();
    }

    @After
    public void stopServer() throws Exception {
        // a last tap's re-enabling post (the binding's debouncing is static) runs before the looper is reset
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        server.shutdown();
    }

    protected Account login(String refCode, String downloadLink) {
        Account account = new Account();
        account.id = "u-1";
        account.nick_name = "reader";
        account.ref_code = refCode;
        account.download_link = downloadLink;
        // The invite page tests expect this count of 5 when no invite_count answer is put.
        account.invitation_number = 5;
        app.setAccount(account);
        Session session = new Session();
        session.id = "s-user";
        app.setSessionId(session);
        return account;
    }

    /** The next request to the given API path (others before it are skipped). */
    protected RecordedRequest takeRequest(String path) throws Exception {
        // One five-second deadline covers every wait, and each takeRequest gets only the time
        // left. Requests to other paths are removed from the queue, so a later call can't find
        // them.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            RecordedRequest request = server.takeRequest(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (request != null && request.getRequestUrl().encodedPath().equals("/api/" + path)) return request;
        }
        throw new AssertionError("no request to " + path);
    }

    /**
     * Idles the main looper before each check so that posted UI work runs, then polls every 10 ms
     * for up to ten seconds before failing with "timed out".
     */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    protected static String ok(String data) {
        // Wraps data in the success envelope, e.g. ok("{}") gives
        // {"code":0,"message":"ok","data":{}}.
        return "{\"code\":0,\"message\":\"ok\",\"data\":" + data + "}";
    }
}
