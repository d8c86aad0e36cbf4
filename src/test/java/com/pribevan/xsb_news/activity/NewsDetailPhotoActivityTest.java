/*
 * Robolectric tests that open the photo-detail activity from a view intent carrying id 42, with
 * its API calls answered by a local MockWebServer. setUp starts the server, points the app's base
 * URL at it and stores a session before any activity starts; tearDown shuts the server down. The
 * activity loads the article off the main thread, so each test idles the main looper in a loop
 * until the gallery adapter exists. The tests then check the album pager, the caption and page
 * number after a swipe, and the title bar's drawn colour. They also check that a long press, once
 * storage permission is granted, writes the served image bytes into the public pictures folder.
 */
package com.pribevan.xsb_news.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Session;
import com.pribevan.xsb_news.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photo news opened by its link: the gallery holds the album and swiping shows each photo's caption and number;
 *  long-press saves a photo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NewsDetailPhotoActivityTest {
    /**
     * A fresh server for each test, so responses queued or dispatched in one test never reach
     * another.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system pick a free port; the URL is later read back from server.url, so
        // the number never needs to be known.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        XSBCoreApplication app = (XSBCoreApplication) RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the app's push client id is bound before this server is set
        // Every request the activity makes resolves against this address, so all of them arrive at
        // the mock server under /api/.
        app.setBaseUrl(server.url("/api/").toString());
        Session session = new Session();
        session.id = "s-1";
        app.setSessionId(session);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryShowsEachPhotosCaptionAndNumberAsItSwipes() throws Exception {
        // The only response queued is a two-photo album. Its image URLs use port 1 on loopback
        // rather than this server, so only the article JSON comes from here, and the page count
        // and captions come from that JSON alone.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(
                "{\"code\":0,\"data\":{\"article\":{\"id\":\"42\",\"doc_title\":\"Harbour\",\"list_title\":\"Harbour\","
                        + "\"album_image_list\":[{\"image_url\":\"http://127.0.0.1:1/a.png\",\"description\":\"Boats at dawn\"},"
                        + "{\"image_url\":\"http://127.0.0.1:1/b.png\",\"description\":\"Nets drying\"}]}}}"));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("pribevan://gdzj.pribevan.com/news/photo?id=42"));
        NewsDetailPhotoActivity activity = Robolectric.buildActivity(NewsDetailPhotoActivity.class, intent).setup().get();
        // The request completes on another thread; idling every 10 ms delivers its callbacks.
        // After 10 s the loop gives up, and the assertions below fail instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (activity.adapter == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs work posted after the adapter was assigned, before the texts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // The first recorded request is the detail call, and its id is taken from the link's
        // query.
        assertEquals("42", server.takeRequest().getRequestUrl().queryParameter("id"));
        assertEquals(2, activity.mvp_photo.getAdapter().getCount());
        assertEquals("Harbour", activity.rtv_title.getText().toString());
        assertEquals("Boats at dawn", activity.rtv_content.getText().toString());
        // Pages are counted from 1: item 0 shows "1", and the total for two photos shows "/2".
        assertEquals("1", activity.rtv_curPage.getText().toString());
        assertEquals("/2", activity.rtv_allPage.getText().toString());
        assertTrue(activity.rtv_curPage.getHeight() > 0); // the page number is laid out where it shows
        // NATIVE graphics mode on this test makes draw() produce real pixels in this bitmap, which
        // is sized to the title bar.
        Bitmap bar = Bitmap.createBitmap(activity.titleView.getWidth(), activity.titleView.getHeight(), Bitmap.Config.ARGB_8888);
        activity.titleView.draw(new Canvas(bar)); // the bar is drawn in the colour that the page set
        // The pixel is taken at the horizontal middle, 4 px above the bottom edge, and must equal
        // the colour of the bar's ColorDrawable background.
        assertEquals(((ColorDrawable) activity.titleView.getBackground()).getColor(), bar.getPixel(bar.getWidth() / 2, bar.getHeight() - 4));

        // setCurrentItem stands in for a swipe; the idle then lets the page-change handling update
        // the caption and number.
        activity.mvp_photo.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Nets drying", activity.rtv_content.getText().toString());
        assertEquals("2", activity.rtv_curPage.getText().toString());
    }

    /** Long-press on a photo asks for storage first; once granted the photo is saved to the pictures folder. */
    @Test
    public void longPressOnAPhotoSavesItOnceStorageIsGranted() throws Exception {
        // Flag 0 is Base64.DEFAULT. These bytes are both the body served for any /photos/ path and
        // the exact contents the saved file must have.
        final byte[] png = android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNQaDgAAAIkAWHdFJqQAAAAAElFTkSuQmCC", 0);
        final String photo = server.url("/photos/a.png").toString();
        // A dispatcher answers by path rather than from a queue, so image and JSON requests get
        // the right body however many arrive and in whatever order.
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                if (request.getPath().startsWith("/photos/"))
                    return new MockResponse().setHeader("Content-Type", "image/png").setBody(new okio.Buffer().write(png));
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(
                        "{\"code\":0,\"data\":{\"article\":{\"id\":\"42\",\"doc_title\":\"Harbour\","
                                + "\"album_image_list\":[{\"image_url\":\"" + photo + "\",\"description\":\"Boats\"}]}}}");
            }
        });
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("pribevan://gdzj.pribevan.com/news/photo?id=42"));
        NewsDetailPhotoActivity activity = Robolectric.buildActivity(NewsDetailPhotoActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (activity.adapter == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();

        // findViewById on the pager returns the first img_banner in its page views, which is the
        // single photo's image.
        activity.mvp_photo.findViewById(R.id.img_banner).performLongClick();
        // A long press does not save at once; it first asks for the permission with request code
        // 700.
        assertEquals(700, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Robolectric does not answer the permission request on its own. The test grants it
        // through the shadow and then delivers the result itself, with the same code 700.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(700, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        end = System.currentTimeMillis() + 10000;
        // the file shows as soon as it is created, before its bytes are written
        while ((savedIn(pictures).length == 0 || savedIn(pictures)[0].length() < png.length) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        File[] saved = savedIn(pictures);
        assertEquals(1, saved.length);
        // The file name is passed as the failure message, so a wrong extension shows the actual
        // name.
        assertTrue(saved[0].getName(), saved[0].getName().endsWith(".png"));
        assertArrayEquals(png, java.nio.file.Files.readAllBytes(saved[0].toPath()));
    }

    /**
     * listFiles returns null when the folder does not exist yet; returning an empty array keeps
     * the length checks above free of null handling.
     */
    private static File[] savedIn(File dir) {
        File[] files = dir.listFiles();
        return files == null ? new File[0] : files;
    }
}
