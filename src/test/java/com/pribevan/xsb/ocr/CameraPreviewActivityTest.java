/*
 * Runs the OCR capture screen against a MockWebServer and checks what becomes of each camera
 * frame. setUp points the app at the server, starts the screen with api_url and api_params extras,
 * fires the fake surface callbacks and takes the camera out of the camera manager; giveFrame then
 * pushes grey preview frames through that camera's shadow. A frame is posted only when the screen
 * asks for one: the first starts a 3 s wait and the next is sent. The reply either shows a result
 * dialog or, for an unrecognised or failed frame, makes the screen ask for another frame 3 s
 * later.
 */
package com.pribevan.xsb.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.widget.Button;
import android.widget.TextView;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * OCR capture as the app opens it with api_url and api_params: a camera frame goes to
 * ocr/getResult, and the answer shows the result dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraPreviewActivityTest {

    private MockWebServer server;
    private ActivityController<CameraPreviewActivity> controller;
    private Camera camera;

    @Before
    public void setUp() throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // the application's push client id is bound before this server is set
        server = new MockWebServer();
        // Port 0 lets the system pick a free loopback port; the base URL below is built from it.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        XSBCoreApplication.getInstance().setBaseUrl(server.url("/api/").toString());
        Session session = new Session();
        session.id = "s1";
        // Session s1 is what each request must carry in its X-SESSION-ID header.
        XSBCoreApplication.getInstance().setSessionId(session);

        Intent intent = new Intent()
                .putExtra("api_url", "http://127.0.0.1/recognize")
                .putExtra("api_params", "page=1&kind=ticket");
        // setup() takes the screen through create, start and resume with both extras.
        controller = Robolectric.buildActivity(CameraPreviewActivity.class, intent).setup();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(controller.get().mSurfaceView).getFakeSurfaceHolder();
        // The callbacks run from a copy of the list, so the loop stays valid if a callback adds or
        // removes callbacks on the holder.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // The shadow of this camera receives the frames in giveFrame and holds the waiting preview
        // callback.
        camera = ReflectionHelpers.getField(controller.get().cameraManager, "camera");
    }

    @After
    public void tearDown() throws Exception {
        // The screen is torn down before the server stops.
        controller.pause().stop().destroy();
        server.shutdown();
    }

    /** Gives the camera's waiting preview callback one grey frame. */
    private void giveFrame() {
        Point size = controller.get().cameraManager.getCameraResolution();
        // A YUV 4:2:0 preview frame holds one luma byte per pixel plus half as many chroma bytes;
        // at 640x480 that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.x * size.y * 3 / 2];
        // 128 in every byte gives mid-grey luma with neutral chroma.
        java.util.Arrays.fill(frame, (byte) 128);
        shadowOf(camera).invokePreviewCallback(frame);
        // Idling runs whatever the preview callback posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The second frame is sent: the first only starts a new one 3 s later. */
    private RecordedRequest captureAndSend() throws Exception {
        giveFrame();
        // No request yet: the first frame only starts the 3 s wait.
        assertEquals(0, server.getRequestCount());
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        giveFrame();
        // Returns null if no request arrives within 5 s.
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    private static Map<String, String> form(RecordedRequest request) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (String pair : request.getBody().readUtf8().split("&")) {
            // Splitting at the first '=' keeps any '=' inside a value; both parts are URL-decoded,
            // so api_params must arrive encoded, for example page%3D1%26kind%3Dticket, or its own
            // '&' would split it.
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return fields;
    }

    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Gives up after 20 s without failing; the assertions that follow decide the outcome.
        long end = System.nanoTime() + 20_000_000_000L;
        while (!done.call() && System.nanoTime() < end) {
            // Idling between checks lets main-thread work posted from the network reply run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private Handler scanner() {
        return ReflectionHelpers.getField(controller.get(), "handler");
    }

    private void assertNextFrameAskedThreeSecondsLater() {
        // The scanner handler must hold a pending message with code 1006 before the timing is
        // checked.
        assertTrue(scanner().hasMessages(1006));
        Object waiting = ReflectionHelpers.getField(shadowOf(camera), "previewCallback");
        // At 2.9 s the same preview callback is still waiting and at 3.0 s it has been replaced,
        // which pins the next frame request to 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
        assertSame(waiting, ReflectionHelpers.getField(shadowOf(camera), "previewCallback"));
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertNotSame(waiting, ReflectionHelpers.getField(shadowOf(camera), "previewCallback"));
    }

    @Test
    public void frameGoesToOcrWithApiUrlAndParamsAndResultDialogCloses() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"result\":true,"
                + "\"middle_content\":\"A ticket was found\",\"button_content\":\"收下\",\"button_action\":\"close\"}}"));
        RecordedRequest request = captureAndSend();

        assertEquals("/api/ocr/getResult", request.getPath());
        assertEquals("POST", request.getMethod());
        assertEquals("s1", request.getHeader("X-SESSION-ID"));
        Map<String, String> fields = form(request);
        assertEquals("http://127.0.0.1/recognize", fields.get("api_url"));
        assertEquals("page=1&kind=ticket", fields.get("api_params"));
        byte[] jpeg = Base64.decode(fields.get("image"), Base64.DEFAULT);
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        Point size = controller.get().cameraManager.getCameraResolution();
        // turned upright: the landscape frame is sent standing
        assertEquals(size.y, sent.getWidth());
        assertEquals(size.x, sent.getHeight());

        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("A ticket was found", ((TextView) dialog.findViewById(R.id.ocr_tip)).getText().toString());
        Button button = dialog.findViewById(R.id.ocr_btn);
        // The button background must be the received-button image.
        assertEquals(R.mipmap.dialog_ocr_received_btn, shadowOf(button.getBackground()).getCreatedFromResId());

        // The close action dismisses the dialog and finishes the screen with RESULT_OK.
        button.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void continueUnrecognisedOrFailedFrameScansAgainThreeSecondsLater() throws Exception {
        // The three replies are used in order: a continue dialog, an unrecognised result, then an
        // HTTP 500.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"result\":true,"
                + "\"middle_content\":\"Scan the next one\",\"button_content\":\"继续扫描\",\"button_action\":\"continue\"}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"result\":false}}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        captureAndSend();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ocr_btn).performClick();
        assertFalse(dialog.isShowing());
        // Continue keeps the screen open.
        assertFalse(controller.get().isFinishing());

        assertNextFrameAskedThreeSecondsLater();
        // Once a frame has been asked for, it is sent at once, with no further 3 s wait.
        giveFrame();
        assertEquals("/api/ocr/getResult", server.takeRequest(5, TimeUnit.SECONDS).getPath());

        // not recognised: no dialog, and the next frame is asked for 3 s later
        ShadowDialog.reset();
        // The dialog record was reset just before, so the null check below can only fail on a
        // dialog shown after this point.
        idleUntil(() -> scanner().hasMessages(1006));
        assertNull(ShadowDialog.getLatestDialog());
        assertNextFrameAskedThreeSecondsLater();

        // a failed request scans again the same way
        giveFrame();
        // The 500 reply is taken here; its body is not checked.
        server.takeRequest(5, TimeUnit.SECONDS);
        idleUntil(() -> scanner().hasMessages(1006));
        assertNull(ShadowDialog.getLatestDialog());
        assertNextFrameAskedThreeSecondsLater();
    }

    @Test
    public void afterFiveContinuesTheButtonClosesTheScreen() throws Exception {
        // Six continue replies, one for each request in the loop.
        for (int i = 0; i < 6; i++) {
            server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"result\":true,"
                    + "\"middle_content\":\"Again\",\"button_content\":\"继续扫描\",\"button_action\":\"continue\"}}"));
        }
        captureAndSend();
        for (int i = 0; i < 6; i++) {
            // After the first round, each new frame needs the 3 s wait first.
            if (i > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
                giveFrame();
            }
            ShadowDialog.reset();
            idleUntil(() -> ShadowDialog.getLatestDialog() != null);
            // At the start of round i the screen has had i continue clicks and is still open, for
            // example five clicks by round 5.
            assertFalse(controller.get().isFinishing());
            ShadowDialog.getLatestDialog().findViewById(R.id.ocr_btn).performClick();
        }
        // Only the sixth click, after five continues, closes the screen.
        assertTrue(controller.get().isFinishing());
        // Each of the six rounds posted exactly one request.
        assertEquals(6, server.getRequestCount());
    }
}
