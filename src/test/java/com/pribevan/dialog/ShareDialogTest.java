/*
 * Tests the share panel's poster mode against a MockWebServer that serves the card image.
 * openPanel builds the dialog on a plain activity with the article's card URL and shows it; the
 * left and right choices switch between card and link mode, each with its own bottom row. Saving
 * asks for storage with request code 700, and the grant is passed to the dialog itself, which then
 * writes the downloaded PNG to the public Pictures folder and closes.
 */
package com.pribevan.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pribevan.view.dialog.XSBBottomGridDialog;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsDetailBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The poster side of the share panel: the card, its full-screen preview, and saving it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    private MockWebServer server;
    private Activity activity;
    private NewsDetailBean article;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        article = new NewsDetailBean();
        article.doc_title = "Bridge reopens";
        // The card URL points at the local server, so the served PNG and the recorded request path
        // can both be checked.
        article.card_url = server.url("/card/7.png").toString();
    }

    @After
    public void tearDown() throws Exception {
        // Glide keeps a process-wide instance; tearing it down after each test stops its loads and
        // caches from reaching the next test.
        com.bumptech.glide.Glide.tearDown();
        server.shutdown();
    }

    private ShareDialog openPanel() {
        ShareDialog dialog = new ShareDialog(activity);
        dialog.showCard(article.card_url, article);
        dialog.show();
        // Runs work posted to the main looper during show, so the panel's views are in place
        // before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static void click(RecyclerView list, int position) {
        // An exact width and an at-most height, followed by layout, make the list create its
        // children; without them getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 400);
        list.getChildAt(position).performClick();
    }

    /**
     * Polls the condition every 10 ms, idling the main looper each time, and throws an
     * AssertionError after 10 s.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void posterModeSavesTheCardAsAnImageAfterAskingForStorage() throws Exception {
        Bitmap card = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The PNG bytes are kept so the saved file's size can be compared with exactly what the
        // server sent.
        card.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray())));

        ShareDialog dialog = openPanel();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_shareCard).getVisibility());
        assertEquals("Bridge reopens", ((TextView) dialog.findViewById(R.id.tv_shareLinkTypeTitle)).getText().toString());
        // A newly opened panel starts in link mode.
        assertFalse(dialog.isShareCard());

        dialog.findViewById(R.id.img_leftChoose).performClick();
        assertTrue(dialog.isShareCard());
        RecyclerView bottom = dialog.getBottomRecyclerView();
        // In card mode the bottom row holds a single action, which the click below uses to save
        // the card.
        assertEquals(1, bottom.getAdapter().getItemCount());

        click(bottom, 0);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(700, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);

        shadowOf(activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The answer goes straight to the dialog's own onRequestPermissionsResult, with the same
        // code 700 and a granted result.
        dialog.onRequestPermissionsResult(700, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Dismissal is waited on, not checked once, since saving finishes asynchronously before
        // the panel closes.
        await(() -> !dialog.isShowing());

        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        // The saved file has exactly as many bytes as the PNG the server served.
        assertEquals(png.size(), saved[0].length());
        // The one request the server received is for the card's path.
        assertEquals("/card/7.png", server.takeRequest().getPath());
    }

    @Test
    public void tappingTheCardOpensItsPreviewAndLinkModeRestoresTheShareRow() {
        ShareDialog dialog = openPanel();
        // A one-item link row is set so its adapter instance can be compared across the mode
        // switches below.
        dialog.setBottomData(java.util.Collections.singletonList(XSBBottomGridDialog.getGridItem(R.mipmap.app_share_icon_link, "复制链接")));
        RecyclerView.Adapter linkRow = dialog.getBottomRecyclerView().getAdapter();

        // Tapping the card opens a PreviewImgDialog; its close button dismisses only that preview,
        // not the panel.
        dialog.findViewById(R.id.img_shareCard).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof PreviewImgDialog);
        assertTrue(preview.isShowing());
        preview.findViewById(R.id.img_close).performClick();
        assertFalse(preview.isShowing());

        dialog.findViewById(R.id.img_leftChoose).performClick();
        // Card mode swaps a different adapter into the bottom row.
        assertNotSame(linkRow, dialog.getBottomRecyclerView().getAdapter());
        dialog.findViewById(R.id.img_rightChoose).performClick();
        assertFalse(dialog.isShareCard());
        // Back in link mode, the very same adapter instance returns rather than a rebuilt one.
        assertEquals(linkRow, dialog.getBottomRecyclerView().getAdapter());
    }
}
