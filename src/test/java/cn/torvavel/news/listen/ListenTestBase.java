/*
 * Starts a loopback MockWebServer that records each requested path and answers every path with the
 * same 120-second silent WAV, sent at a throttled rate; PlaybackFacade is initialized only after
 * the server is up. Helpers build items pointing at the server, advance Robolectric's main looper
 * together with real time, and poll conditions with a time limit.
 */
package cn.torvavel.news.listen;

import android.app.Application;
import android.os.Looper;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Serves WAV files on 127.0.0.1 and gives each test a fresh player, float and Glide, since
 * PlayerManager, FloatManager and PlaybackFacade keep their state in statics across tests.
 */
abstract class ListenTestBase {
    MockWebServer server;
    Application app;
    /**
     * Paths in arrival order, read by tests through requested().
     */
    final List<String> requested = new ArrayList<>();

    @Before
    public void startListen() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resetStatics();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The server calls this on its own thread while tests read the list, so writes and
                // the copy in requested() share this lock.
                synchronized (requested) {
                    requested.add(request.getPath());
                }
                // Sent slowly, so each item stays current until the test moves on.
                return new MockResponse().setHeader("Content-Type", "audio/wav").setBody(new Buffer().write(wav(120)))
                        .throttleBody(32000, 1, TimeUnit.SECONDS);
            }
        });
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        PlaybackFacade.init(app);
    }

    @After
    public void stopListen() throws Exception {
        // Release and its posted work finish on the old instance before the statics are replaced.
        PlayerManager.getInstance().release();
        idle(50);
        resetStatics();
        Glide.tearDown();
        server.shutdown();
    }

    private static void resetStatics() throws Exception {
        // Swaps the holder's instance for a new PlayerManager by reflection, so the next
        // getInstance gives a fresh player.
        Field holder = Class.forName("cn.torvavel.news.listen.PlayerManager$InstanceHolder").getDeclaredField("instance");
        holder.setAccessible(true);
        holder.set(null, new PlayerManager());
        Field initialized = FloatManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // Clearing the initialized flag and the float window lets the float be set up again in the
        // next test.
        initialized.set(null, false);
        Field floatWindow = FloatManager.class.getDeclaredField("floatWindow");
        floatWindow.setAccessible(true);
        floatWindow.set(null, null);
        FloatManager.activityStack.clear();
        // Also clears the page and row that an earlier setCurrent stored.
        PlaybackFacade.setCurrent(null, null);
    }

    ListenItem item(String id) {
        // The URL points at the mock server, so requested() records the path /audio/<id>.wav; e.g.
        // item("b") records /audio/b.wav.
        return new ListenItem(id, "Title " + id, server.url("/audio/" + id + ".wav").toString(),
                "/news/voice?id=" + id, "ch1");
    }

    List<ListenItem> items(String... ids) {
        List<ListenItem> list = new ArrayList<>();
        for (String id : ids) list.add(item(id));
        return list;
    }

    /** Lets the main looper and the clock the player threads wait on move by ms. */
    static void idle(long ms) {
        // Runs in 10 ms steps. For ms = 50 that makes five steps, each moving the looper clock 10
        // ms and sleeping 5 ms of real time so the player threads can make progress.
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // Up to 1500 polls with a 20 ms idle each gives a condition 30 s of looper time, about 15
        // s of real sleep, before it fails.
        for (int i = 0; i < 1500; i++) {
            if (condition.call()) return;
            idle(20);
        }
        // The final check runs the condition once more and adds the requested paths, duration and
        // playing state to explain a timeout.
        assertTrue("timed out waiting for " + what + " " + requested() + " " + PlayerManager.getInstance().getDuration() + " " + PlayerManager.getInstance().isPlaying(), condition.call());
    }

    List<String> requested() {
        synchronized (requested) {
            return new ArrayList<>(requested);
        }
    }

    /** A mono 8 kHz 8-bit PCM WAV of silence. */
    static byte[] wav(int seconds) {
        // 8000 samples a second at one byte each, so 120 seconds is 960000 data bytes.
        int data = 8000 * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        // The RIFF size counts everything after this field, which is 36 header bytes plus the
        // data; for 120 s that is 960036.
        writeInt(out, 36 + data, 4);
        writeAscii(out, "WAVE");
        writeAscii(out, "fmt ");
        writeInt(out, 16, 4);
        // Audio format 1 is PCM, and the next field sets 1 channel.
        writeInt(out, 1, 2);
        writeInt(out, 1, 2);
        writeInt(out, 8000, 4);
        // Byte rate is sample rate times block align, here 8000 × 1, followed by block align 1 and
        // 8 bits per sample.
        writeInt(out, 8000, 4);
        writeInt(out, 1, 2);
        writeInt(out, 8, 2);
        writeAscii(out, "data");
        writeInt(out, data, 4);
        byte[] silence = new byte[data];
        // 8-bit PCM samples are unsigned, so the midpoint 0x80 is silence.
        java.util.Arrays.fill(silence, (byte) 0x80);
        out.write(silence, 0, data);
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        // ByteArrayOutputStream keeps only the low byte of each char, which is enough for the
        // ASCII tags.
        for (char c : s.toCharArray()) out.write(c);
    }

    private static void writeInt(ByteArrayOutputStream out, int v, int bytes) {
        // Writes little-endian, lowest byte first, as WAV headers expect; e.g. 16 in 4 bytes
        // becomes 16, 0, 0, 0.
        for (int i = 0; i < bytes; i++) out.write((v >> (8 * i)) & 0xff);
    }
}
