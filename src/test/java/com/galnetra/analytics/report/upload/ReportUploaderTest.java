/*
 * Exercises ReportUploader against one MockWebServer whose dispatcher answers both endpoints.
 * Paths starting with /key? get the next queued key, or k-last once the queue is empty. Every
 * other request is treated as a submit: its body is decrypted to learn which key encrypted it, and
 * it is answered with the next queued code, or 1. Every reply also carries the current remain and
 * a reset of 60. Tests queue keys and codes, write report files into the PRIORITIZED and NORMAL
 * folders, run upload or sendGreenChannel, then compare the ordered submitted log and check which
 * files are left on disk.
 */
package com.galnetra.analytics.report.upload;

import android.app.Application;
import android.util.Base64;

import com.galnetra.analytics.ReportFolders;
import com.galnetra.analytics.config.ServerConfig;
import com.galnetra.analytics.report.ReportState;
import com.galnetra.analytics.util.HashUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportUploaderTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> keys = new ArrayList<>();     // keys handed out, in turn
    private final List<Integer> codes = new ArrayList<>();   // submit answers, in turn (then 1)
    private final List<String> submitted = new ArrayList<>(); // "key:plain body"
    /**
     * Echoed in every reply as ubd-ratelimit-remain; one test sets it to 0 to make the uploader
     * hold back later uploads.
     */
    private int remain = 10;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ReportFolders.init(app);
        // ReportState is a singleton, so it is reset to IDLE before each test; the first test
        // expects UPLOAD_FINISHED afterwards.
        ReportState.getInstance().setState(ReportState.State.IDLE);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The replies are built by concatenation: limits carries the closing brace, so
                // each body below opens the object, adds its code and leaves the close to limits.
                String limits = ",\"ubd-ratelimit-remain\":" + remain + ",\"ubd-ratelimit-reset\":60}";
                if (request.getPath().startsWith("/key?")) {
                    String key = keys.isEmpty() ? "k-last" : keys.remove(0);
                    return new MockResponse().setBody("{\"code\":1,\"data\":{\"key\":\"" + key + "\"}" + limits);
                }
                // keyOf is called for the entry it appends to submitted; a body that no candidate
                // key decrypts adds nothing.
                keyOf(request.getBody().readUtf8());
                int code = codes.isEmpty() ? 1 : codes.remove(0);
                return new MockResponse().setBody("{\"code\":" + code + limits);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // The trailing "?" lets the uploader append its query directly, and the dispatcher's
        // "/key?" prefix check depends on it.
        ServerConfig.keyUrl = server.url("/key").toString() + "?";
        ServerConfig.submitUrl = server.url("/submit").toString() + "?";
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Finds which handed-out key decrypts the body, and records it with the plain text. */
    private String keyOf(String body) {
        // Tries k1, k2 and k-last in turn: the AES key is the 16-byte MD5 digest of the key text,
        // used in ECB mode with PKCS5 padding on the Base64-decoded body.
        for (String key : new String[]{"k1", "k2", "k-last"}) {
            try {
                byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
                Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(raw, "AES"));
                String plain = new String(c.doFinal(Base64.decode(body, Base64.NO_WRAP)), StandardCharsets.UTF_8);
                // A wrong key usually fails on padding and is swallowed by the catch, but it can
                // pad correctly by chance, so the text must also look like a JSON object before
                // the key is accepted.
                if (!plain.startsWith("{\"") || !plain.endsWith("}")) continue;
                submitted.add(key + ":" + plain);
                return key;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * The file holds {"event":"<name>"}, so each decrypted entry in submitted can be matched to
     * its file by name.
     */
    private File report(ReportFolders.Level level, String name) throws Exception {
        File f = new File(ReportFolders.getDir(level), name);
        org.apache.commons.io.FileUtils.writeStringToFile(f, "{\"event\":\"" + name + "\"}", StandardCharsets.UTF_8);
        return f;
    }

    @Test
    public void fetchesAKeyThenPostsPrioritizedThenNormalFiles() throws Exception {
        keys.add("k1");
        File p = report(ReportFolders.Level.PRIORITIZED, "a");
        File n = report(ReportFolders.Level.NORMAL, "b");

        new ReportUploader(app).upload(false);

        RecordedRequest keyRequest = server.takeRequest();
        // appkeyx is HashUtils.hash of the package name followed by "gdzj", and uid is
        // DeviceUtils.getUniqueId for the app.
        assertEquals("/key?appkeyx=" + HashUtils.hash("com.pribevan.gdzj" + "gdzj") + "&pkg=com.pribevan.gdzj&uid="
                + DeviceUtilsId(), keyRequest.getPath());
        // Only one key request comes first, and both files go out under k1, the prioritized file a
        // before the normal file b; both are deleted after their code 1 answers.
        assertTrue(server.takeRequest().getPath().startsWith("/submit?type=1&uid="));
        assertEquals("[k1:{\"event\":\"a\"}, k1:{\"event\":\"b\"}]", submitted.toString());
        assertFalse(p.exists() || n.exists());
        assertEquals(ReportState.State.UPLOAD_FINISHED, ReportState.getInstance().getState());
    }

    private String DeviceUtilsId() {
        return com.galnetra.analytics.util.DeviceUtils.getUniqueId(app);
    }

    @Test
    public void aRejectedKeyIsRefreshedForTheFollowingFilesAndPrioritizedOnlySkipsNormal() throws Exception {
        keys.add("k1");
        keys.add("k2");
        // The first submit is answered 202, so file a stays on disk and key k2 is fetched for b;
        // upload(true) sends only prioritized files, so c is never posted.
        codes.add(202);
        File first = report(ReportFolders.Level.PRIORITIZED, "a");
        File second = report(ReportFolders.Level.PRIORITIZED, "b");
        File normal = report(ReportFolders.Level.NORMAL, "c");

        new ReportUploader(app).upload(true);

        assertEquals("[k1:{\"event\":\"a\"}, k2:{\"event\":\"b\"}]", submitted.toString());
        assertTrue(first.exists());
        assertFalse(second.exists());
        assertTrue(normal.exists());
    }

    @Test
    public void tooManyRequestsStopsTheBatchAndHoldsLaterUploads() throws Exception {
        keys.add("k1");
        // With remain 0 and code 102, the batch stops after file a; the second upload makes no
        // request at all, so the server's request count stays the same.
        remain = 0;
        codes.add(102);
        report(ReportFolders.Level.PRIORITIZED, "a");
        report(ReportFolders.Level.PRIORITIZED, "b");

        new ReportUploader(app).upload(false);
        assertEquals(1, submitted.size());
        int served = server.getRequestCount();

        new ReportUploader(app).upload(false);
        assertEquals(served, server.getRequestCount());
    }

    @Test
    public void greenChannelResendsOnceWithARefreshedKey() throws Exception {
        keys.add("k1");
        keys.add("k2");
        // A 101 on the first send causes one resend under the fresh key k2, which gets the default
        // 1 and succeeds.
        codes.add(101);
        assertTrue(new ReportUploader(app).sendGreenChannel("{\"green\":1}"));
        assertEquals("[k1:{\"green\":1}, k2:{\"green\":1}]", submitted.toString());

        codes.add(202);
        codes.add(202);
        // Both the send and its single resend get 202, so the call returns false and adds two
        // entries, 4 in total, both under k-last because the key queue is empty.
        assertFalse(new ReportUploader(app).sendGreenChannel("{\"green\":2}"));
        assertEquals(4, submitted.size());
    }
}
