/*
 * Checks the attachment preview page, reached through the same click the article's attachment row
 * makes. open builds that row from an Appendix whose file_url points at the mock server, clicks
 * it, and replays the intent into the real preview activity. It also checks the starting name and
 * download label. The test then clicks download once against a served file and once against a 404.
 * setUp grants both storage permissions so the page can write the download, and await polls the
 * main looper until a condition holds or ten seconds pass.
 */
package com.pribevan.xsb_news.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.adapter.NewsDetailAppendixAdapter;
import com.pribevan.xsb_news.bean.Appendix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An attachment opened from its row under the article: download fetches the file and the reader
 * shows its name and text; a download the server refuses says the file is gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NewsPreviewFileActivityTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Opens the preview the way the attachment row does. */
    private NewsPreviewFileActivity open(String name) {
        Appendix appendix = new Appendix();
        appendix.name = name;
        appendix.file_type = "txt";
        appendix.size = 24;
        // The url is built from the name, so each call requests its own path, such as
        // /files/minutes.txt.
        appendix.file_url = server.url("/files/" + name).toString();
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        NewsDetailAppendixAdapter adapter = new NewsDetailAppendixAdapter(R.layout.news_detail_item_appendix);
        adapter.setData(new ArrayList<>(Collections.singletonList(appendix)));
        // A bare FrameLayout parent is enough to inflate the row without a RecyclerView, and
        // binding position 0 fills it from the single appendix.
        BaseRecycleViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(article), 0);
        adapter.onBindViewHolder(holder, 0);
        holder.getView(R.id.ll_appendix).performClick();
        Intent intent = shadowOf(article).getNextStartedActivity();
        assertEquals(NewsPreviewFileActivity.class.getName(), intent.getComponent().getClassName());
        NewsPreviewFileActivity activity = Robolectric.buildActivity(NewsPreviewFileActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(name, activity.rtv_fileName.getText().toString());
        assertEquals("下载", activity.rtv_down.getText().toString());
        return activity;
    }

    /**
     * Idles the main looper and sleeps between checks so the download callbacks can land. The
     * final assertTrue fails the test if the condition never held within ten seconds.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /**
     * Collects the text of every TextView under view, depth first with each parent before its
     * children, so the list follows the view tree's order.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    @Test
    public void downloadShowsTheFileInTheReaderAndARefusedDownloadSaysSo() throws Exception {
        // Both responses are queued in order, one per download click: this body serves the first
        // file and the later 404 serves the second.
        server.enqueue(new MockResponse().setBody("Minutes of the town meeting"));
        final NewsPreviewFileActivity activity = open("minutes.txt");
        activity.rtv_down.performClick();
        // takeRequest blocks until the download reaches the server.
        assertEquals("/files/minutes.txt", server.takeRequest().getPath());
        // The download completes off the main thread, and the reader view being attached under
        // preview_Content is what marks it as shown.
        await(() -> activity.preview_TbsReaderView.getParent() == activity.preview_Content);
        assertEquals(java.util.Arrays.asList("minutes.txt", "Minutes of the town meeting"), texts(activity.preview_TbsReaderView));
        assertEquals(View.GONE, activity.downloadProgressView.getVisibility());
        activity.finish();

        server.enqueue(new MockResponse().setResponseCode(404));
        final NewsPreviewFileActivity missing = open("agenda.txt");
        missing.rtv_down.performClick();
        await(() -> missing.rtv_error.getVisibility() == View.VISIBLE);
        assertEquals("文件已过期或已被清理", missing.rtv_error.getText().toString());
        // A refused download must leave no local file behind and must never attach the reader.
        assertFalse(missing.localFile.exists());
        assertNull(missing.preview_TbsReaderView.getParent());
    }
}
