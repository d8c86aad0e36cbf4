/*
 * Tests the share helpers in UMengToolsInit on a plain activity, with target apps marked as
 * installed through the shadow package manager. A share records a ShareAction readable through
 * UMShareAPI.get and starts the target app for a result; passing that result to
 * UMengTools.onActivityResult reports back to the listener, whose calls are collected as strings
 * in events. Copy-link, defaults for empty fields, refusal of a platform whose app is absent and
 * the storage permission step before an image share are covered too.
 */
package com.pribevan.mvp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.pribevan.umeng_tools.UMengTools;
import com.pribevan.umeng_tools.common.PlatformType;
import com.pribevan.umeng_tools.share.listener.UMengShareSimpleListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A share as the share panel starts it (UMengToolsInit), through umeng_tools to the UMeng stand-in,
 * and the platform's answer back to the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class UMengShareTest {
    private Activity activity;
    /**
     * Listener calls in order, as "start:", "result:" or "cancel:" plus the platform; JUnit makes
     * a new instance per test, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private final UMengShareSimpleListener listener = new UMengShareSimpleListener() {
        @Override
        public void onStart(PlatformType type) {
            events.add("start:" + type);
        }

        @Override
        public void onResult(PlatformType type) {
            events.add("result:" + type);
        }

        @Override
        public void onCancel(PlatformType type) {
            events.add("cancel:" + type);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Registers a package with that name so the share code sees the target app as installed; a
     * platform whose app is missing is refused.
     */
    private void install(String appPackage) {
        PackageInfo info = new PackageInfo();
        info.packageName = appPackage;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * Newest recorded share, or null when none; tests compare it before and after a call to show
     * that no new share was made.
     */
    private ShareAction lastShare() {
        List<ShareAction> shares = UMShareAPI.get(activity).getShares();
        return shares.isEmpty() ? null : shares.get(shares.size() - 1);
    }

    @Test
    public void linkShareCarriesTheArticleToThePlatformAndItsAnswerComesBack() {
        install("com.tencent.mm");
        // Arguments are title, link, thumbnail URL and summary, in the order the assertions below
        // read them back.
        UMengToolsInit.ShareBean bean = new UMengToolsInit.ShareBean("Flood warning", "http://127.0.0.1/a/1", "http://127.0.0.1/img/1.jpg", "Rivers rise");

        // true means the share was handed on to the platform.
        assertTrue(UMengToolsInit.sharePlatformType(activity, PlatformType.WEIXIN, bean, listener));

        ShareAction share = lastShare();
        UMWeb web = share.getWeb();
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        assertEquals("http://127.0.0.1/a/1", web.toUrl());
        assertEquals("Flood warning", web.getTitle());
        assertEquals("Rivers rise", web.getDescription());
        assertEquals("http://127.0.0.1/img/1.jpg", web.getThumbImage().asUrl());
        // The share leaves as an ACTION_SEND intent started for a result and addressed to the
        // installed package.
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.tencent.mm", sent.intent.getPackage());
        assertEquals(Intent.ACTION_SEND, sent.intent.getAction());

        // RESULT_OK for the share's request code reaches the listener as onResult, after the
        // onStart already recorded.
        UMengTools.onActivityResult(activity, sent.requestCode, Activity.RESULT_OK, null);
        assertEquals("[start:WEIXIN, result:WEIXIN]", events.toString());
    }

    @Test
    public void emptyTitleAndSummaryFallBackAndAnUninstalledPlatformIsRefused() {
        install("com.alibaba.android.rimet");
        // Empty title, and null thumbnail and summary.
        UMengToolsInit.ShareBean bean = new UMengToolsInit.ShareBean("", "http://127.0.0.1/a/2", null, null);
        assertTrue(UMengToolsInit.sharePlatformType(activity, PlatformType.DINGDING, bean, listener));
        UMWeb web = lastShare().getWeb();
        // An empty title is replaced by the default link title string, and a null summary by the
        // default summary string.
        assertEquals(activity.getString(com.pribevan.mvp.R.string.share_default_title_link), web.getTitle());
        assertEquals(activity.getString(com.pribevan.mvp.R.string.share_default_summary), web.getDescription());
        // With no thumbnail URL a drawable resource is used instead, so its resource id is
        // non-zero.
        assertTrue(web.getThumbImage().asResId() != 0);
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        // RESULT_CANCELED reaches the listener as onCancel.
        UMengTools.onActivityResult(activity, sent.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("[start:DINGDING, cancel:DINGDING]", events.toString());

        ShareAction before = lastShare();
        // No package was installed for SINA, so the call returns false, records no share and shows
        // a toast.
        assertFalse(UMengToolsInit.sharePlatformType(activity, PlatformType.SINA, bean, listener));
        assertSame(before, lastShare());
        assertEquals("暂不支持分享到新浪微博", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyLinkPutsTheLinkOnTheClipboard() {
        UMengToolsInit.ShareBean bean = new UMengToolsInit.ShareBean("t", "http://127.0.0.1/a/3", null, null);
        // The three-argument overload with a null platform copies the link to the clipboard and
        // shows a toast instead of sharing.
        assertTrue(UMengToolsInit.sharePlatformType(activity, null, bean));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/a/3", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制链接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageShareToQqAsksForStorageFirstAndSharesOnceGranted() {
        install("com.tencent.mobileqq");
        Bitmap card = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        ShareAction before = lastShare();

        // Without storage permission the image share returns false and only asks for it, using
        // requestPermissionsCode; no share is recorded.
        assertFalse(UMengToolsInit.shareImagePlatformType(activity, PlatformType.QQ, card, listener, null));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(UMengToolsInit.requestPermissionsCode, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        assertSame(before, lastShare());

        // Both read and write storage are granted before the same call is retried.
        shadowOf(activity).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(UMengToolsInit.shareImagePlatformType(activity, PlatformType.QQ, card, listener, null));
        ShareAction share = lastShare();
        // The share carries the very bitmap that was passed in, and no web link.
        assertSame(card, share.getImage().asBitmap());
        assertNull(share.getWeb());
        // Only onStart has fired, since no activity result was delivered for this share.
        assertEquals("[start:QQ]", events.toString());
    }
}
