/*
 * Drives the share panel built by ShareUtils.createShareDialog under Robolectric, with a local
 * MockWebServer answering the API and image requests. setUp points the application at that server,
 * gives it a session and an account, builds a bare activity and a sample article with its share
 * bean; tearDown clears Glide and stops the server. Tests install package records so that platform
 * rows appear. They lay the panel's RecyclerViews out by hand before clicking rows, and read the
 * newest ShareAction that UMShareAPI recorded for the activity.
 */
package com.pribevan.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pribevan.dialog.ShareDialog;
import com.pribevan.mvp.utils.UMengToolsInit;
import com.pribevan.umeng_tools.UMengTools;
import com.pribevan.umeng_tools.common.PlatformType;
import com.pribevan.view.dialog.XSBBottomGridDialog;
import com.pribevan.view.dialog.XSBDialog;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Account;
import com.pribevan.xsb_core_net.basebean.Session;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsDetailBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share panel as a detail page opens it (ShareUtils.createShareDialog with the article's share
 * bean and detail), its platform row, copy link and the bottom row's actions.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {
    /**
     * Bound to loopback on a free port for each test; the app's base URL points here, so the task
     * report sent after a share arrives on this server.
     */
    private MockWebServer server;
    private Activity activity;
    private NewsDetailBean article;
    private UMengToolsInit.ShareBean shareBean;
    /**
     * Callback calls in order, as "selected:TYPE:POS" and "result:TYPE", compared as one joined
     * string.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Static, so it keeps growing across the tests of a run; setUp moves the clock forward by ten
     * seconds times this count (first test 10 s, second 20 s).
     */
    private static int testNo;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system choose a free port.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        XSBCoreApplication app = (XSBCoreApplication) RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle(); // the push client id of the app's start arrives before the login
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the app's push client id is bound before this server is set
        // Request paths are resolved against this /api/ base, which is why the task check below
        // matches on the path ending.
        app.setBaseUrl(server.url("/api/").toString());
        Session session = new Session();
        session.id = "s-1";
        app.setSessionId(session);
        app.setAccount(new Account());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        article = new NewsDetailBean();
        article.id = "42";
        article.doc_title = "Bridge reopens";
        article.list_title = "Bridge reopens";
        article.summary = "Traffic is back";
        // Title, link, image and summary of the shared item; the link and image URLs are what the
        // assertions expect to find in the shared web item.
        shareBean = new UMengToolsInit.ShareBean(article.doc_title, "http://127.0.0.1/news/42.html", "http://127.0.0.1/img/42.jpg", article.summary);
        // the clock restarts with each test while ClickTracker keeps the last tap: start each test
        // well after the taps of the tests before it
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10 * ++testNo));
    }

    @After
    public void tearDown() throws Exception {
        com.bumptech.glide.Glide.tearDown();
        server.shutdown();
    }

    /**
     * Registers the package with the shadow package manager. The panel lists only platforms whose
     * package is installed: with none, the top row is GONE; with the two packages of the first
     * test, it lists three entries.
     */
    private void install(String appPackage) {
        PackageInfo info = new PackageInfo();
        info.packageName = appPackage;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * Lays the list out first so that its child views exist, then reads each child's title text;
     * only laid-out children are counted, so rows beyond the 400 px height would be missed.
     */
    private static List<String> titles(RecyclerView list) {
        layout(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.rtv_itemLayout_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Idles the main looper so the adapter's posted work runs, then measures at exactly 1080 wide
     * and at most 400 high and lays out; a RecyclerView creates no child views until it is laid
     * out.
     */
    private static void layout(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 400);
    }

    /**
     * The index is a child index after layout; nothing is scrolled, so it equals the adapter
     * position.
     */
    private static void click(RecyclerView list, int position) {
        layout(list);
        list.getChildAt(position).performClick();
    }

    /**
     * Newest entry in the list of shares that UMShareAPI keeps for the activity; with no share
     * recorded, the get throws an index error.
     */
    private ShareAction lastShare() {
        List<ShareAction> shares = UMShareAPI.get(activity).getShares();
        return shares.get(shares.size() - 1);
    }

    @Test
    public void choosingAPlatformSharesTheArticleAndReportsTheTaskAndTheEvent() throws Exception {
        install("com.tencent.mm");
        install("com.alibaba.android.rimet");
        // Queued answer for the task report that the share sends: code 0 with empty data.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"code\":0,\"data\":{}}"));
        ShareDialog dialog = ShareUtils.createShareDialog(activity, shareBean, article, new ShareUtils.ShareCallback() {
            @Override
            public void onSelected(PlatformType type, int poi) {
                events.add("selected:" + type + ":" + poi);
            }

            @Override
            public void onResult(PlatformType type) {
                events.add("result:" + type);
            }
        });
        // Two installed packages give three platform rows in this order; without extra items, the
        // bottom row holds only the copy-link entry.
        assertEquals("[微信, 朋友圈, 钉钉]", titles(dialog.getTopRecyclerView()).toString());
        assertEquals("[复制链接]", titles(dialog.getBottomRecyclerView()).toString());

        // Index 2 is the third row, the one for the second installed package, so the share goes to
        // SHARE_MEDIA.DINGTALK.
        click(dialog.getTopRecyclerView(), 2);

        ShareAction share = lastShare();
        UMWeb web = share.getWeb();
        assertEquals(SHARE_MEDIA.DINGTALK, share.getPlatform());
        assertEquals("Bridge reopens", web.getTitle());
        assertEquals("Traffic is back", web.getDescription());
        assertEquals("http://127.0.0.1/img/42.jpg", web.getThumbImage().asUrl());
        int imgLocation = activity.getResources().getInteger(R.integer.news_listType_singlePicType);
        // The shared link gains a newsList_ImgLocation query parameter whose value is the
        // single-picture list type resource, so it reads 42.html?newsList_ImgLocation= followed by
        // that integer.
        assertEquals("http://127.0.0.1/news/42.html?newsList_ImgLocation=" + imgLocation, web.toUrl());
        // Choosing a platform dismisses the panel.
        assertFalse(dialog.isShowing());

        // Waits up to five seconds for the task report; a null here would fail on getPath.
        RecordedRequest task = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(task.getPath().endsWith("user_mumber/doTask"));
        // The request body must carry the share task number read from resources.
        assertTrue(task.getBody().readUtf8().contains(String.valueOf(activity.getResources().getInteger(R.integer.xsb_mvp_task_share_name))));

        // The share starts the platform's package for a result; passing its request code to
        // UMengTools.onActivityResult with RESULT_OK plays the return from that app.
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.alibaba.android.rimet", sent.intent.getPackage());
        UMengTools.onActivityResult(activity, sent.requestCode, Activity.RESULT_OK, null);
        // onSelected fires with PlatformType DINGDING and row index 2, and onResult follows only
        // after the result is delivered.
        assertEquals("[selected:DINGDING:2, result:DINGDING]", events.toString());
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            // The |= keeps the flag true once any Analytics line starts with the detail-page event
            // and names the platform.
            reported |= item.msg.startsWith("A0022 新闻详情页") && item.msg.contains("sharePlatform=钉钉");
        }
        assertTrue(reported);
    }

    @Test
    public void posterShareSendsTheLoadedCardImage() throws Exception {
        install("com.tencent.mm");
        Bitmap card = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        card.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The server answers only once, with a 20 by 30 PNG; the card URL below points at it.
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new okio.Buffer().write(png.toByteArray())));
        article.card_url = server.url("/card/42.png").toString();
        // Counted first, so that the wait below can tell when a new share has been recorded.
        int sharesBefore = UMShareAPI.get(activity).getShares().size();

        ShareDialog dialog = ShareUtils.createShareDialog(activity, shareBean, article);
        // the panel's preview fetches the card first; the share then reads it from the image cache,
        // as this server answers once
        android.widget.ImageView preview = dialog.findViewById(R.id.img_shareCard);
        // Polls for up to ten seconds of wall time, moving the main looper 50 ms per round and
        // sleeping 10 ms so the image loader's threads can deliver the preview.
        long end = System.currentTimeMillis() + 10000;
        while (!(preview.getDrawable() instanceof android.graphics.drawable.BitmapDrawable) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // The img_leftChoose click comes before the platform row; after it, the share carries an
        // image and no web item.
        dialog.findViewById(R.id.img_leftChoose).performClick();
        click(dialog.getTopRecyclerView(), 0);

        end = System.currentTimeMillis() + 10000;
        // The share is recorded only after the card image is read, so this waits up to ten seconds
        // for the share count to grow.
        while (UMShareAPI.get(activity).getShares().size() == sharesBefore && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        ShareAction share = lastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        // No web item, and the 20 by 30 bitmap size shows that the shared image is the served
        // card.
        assertEquals(null, share.getWeb());
        assertEquals(20, share.getImage().asBitmap().getWidth());
        assertEquals(30, share.getImage().asBitmap().getHeight());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void copyLinkPutsTheArticleLinkOnTheClipboardAndALaterShareKeepsOneImgLocation() {
        ShareDialog dialog = ShareUtils.createShareDialog(activity, shareBean, article);
        // No package is installed in this test, so the platform row is hidden.
        assertEquals(View.GONE, dialog.getTopRecyclerView().getVisibility());

        // Index 0 of the bottom row is the copy-link entry.
        click(dialog.getBottomRecyclerView(), 0);

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        int imgLocation = activity.getResources().getInteger(R.integer.news_listType_singlePicType);
        // The copied link carries the same newsList_ImgLocation pair that a share adds.
        assertEquals("http://127.0.0.1/news/42.html?newsList_ImgLocation=" + imgLocation, copied);
        assertFalse(dialog.isShowing());

        // the same article shared after the copy carries the pair once
        install("com.alibaba.android.rimet");
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"code\":0,\"data\":{}}"));
        // One more second keeps this tap apart from the copy tap for ClickTracker.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Index 0 is the only platform row, the one for the package just installed.
        click(ShareUtils.createShareDialog(activity, shareBean, article).getTopRecyclerView(), 0);
        // Equality with the copied link shows that the pair appears once and is not appended a
        // second time on top of the first.
        assertEquals(copied, lastShare().getWeb().toUrl());
    }

    @Test
    public void bottomRowActionsReachTheirCallbackAndAddToDesktopAsksAndAddsTheShortcut() {
        final List<Integer> actions = new ArrayList<>();
        final Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        // Records each tag; tag 2 does what the add-to-desktop handler does, showing the dialog
        // and pinning a shortcut.
        ShareUtils.ActionCallback callback = new ShareUtils.ActionCallback() {
            @Override
            public void onAction(int tag) {
                actions.add(tag);
                if (tag == 2) {
                    // what the local number page does with "add to desktop"
                    ShareUtils.showAddShortcutDialog(activity);
                    ShareUtils.addDesktopShortcut(activity, "Local 7", icon, new Intent(Intent.ACTION_VIEW));
                }
            }
        };
        // Positions 1 to 3 are the three extra items after copy link at 0, and they reach onAction
        // as tags 0, 1 and 2, so position 3 gives tag 2.
        for (int position = 1; position <= 3; position++) {
            // A fresh panel for each tap, with no article and only the action callback, plus three
            // extra grid items appended after copy link.
            ShareDialog dialog = ShareUtils.createShareDialog(activity, shareBean, null, null, null, callback,
                    XSBBottomGridDialog.getGridItem(R.mipmap.app_share_icon_inform, "举报"),
                    XSBBottomGridDialog.getGridItem(R.mipmap.app_share_icon_blacklist, "拉黑"),
                    XSBBottomGridDialog.getGridItem(R.mipmap.app_share_icon_add_desktop, "保存到桌面"));
            click(dialog.getBottomRecyclerView(), position);
            // Each bottom action dismisses the panel.
            assertFalse(dialog.isShowing());
            // Spacing the taps one second apart keeps ClickTracker from dropping the next one.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        }
        assertEquals("[0, 1, 2]", actions.toString());

        // The latest dialog is the one that showAddShortcutDialog opened inside the tag 2
        // callback.
        XSBDialog asked = (XSBDialog) ShadowDialog.getLatestDialog();
        assertTrue(asked instanceof AddShortCutDialog);
        assertEquals("已尝试添加到桌面", ((TextView) asked.findViewById(com.pribevan.view.R.id.tv_title)).getText().toString());
        // The shadow ShortcutManager lists what addDesktopShortcut pinned: one entry, with the
        // label passed in.
        List<ShortcutInfo> pinned = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("Local 7", pinned.get(0).getShortLabel().toString());

        // The left button closes the dialog.
        asked.findViewById(com.pribevan.view.R.id.tv_left).performClick();
        assertFalse(asked.isShowing());
    }
}
