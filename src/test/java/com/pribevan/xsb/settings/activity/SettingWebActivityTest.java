package com.pribevan.xsb.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.pribevan.gdzj.R;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.utils.ToastUtils;
import com.pribevan.xsb.settings.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import android.app.Activity;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingWebActivityTest extends ServerTestBase {

    private SettingWebActivity open(int loadType) {
        Intent intent = new Intent(app, SettingWebActivity.class).putExtra("load_type", loadType);
        return Robolectric.buildActivity(SettingWebActivity.class, intent).setup().get();
    }

    private static ShadowWebView.LoadDataWithBaseURL loaded(final SettingWebActivity activity) throws Exception {
        // await runs the main looper until the web view has loaded either data or a URL; the
        // result is null when only a URL was loaded.
        final ShadowWebView web = shadowOf(activity.mWebView);
        await(() -> web.getLastLoadDataWithBaseURL() != null || web.getLastLoadedUrl() != null);
        return web.getLastLoadDataWithBaseURL();
    }

    @Test
    public void agreementPrivacyAndCopyrightNoticeLoadTheirPages() throws Exception {
        // Types 0 and 1 both read account/agreement, taking its agreement and privacy_policy
        // fields.
        answers.put("account/agreement", ok("{\"agreement\":\"<p>用户协议正文</p>\",\"privacy_policy\":\"<p>隐私政策正文</p>\"}"));
        answers.put("about/copyright_notice", ok("{\"content\":\"<p>版权声明正文</p>\"}"));

        SettingWebActivity agreement = open(0);
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("<p>用户协议正文</p>", loaded(agreement).data);
        assertEquals("<p>隐私政策正文</p>", loaded(open(1)).data);
        SettingWebActivity copyright = open(2);
        assertEquals("版权声明", ((TextView) copyright.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("<p>版权声明正文</p>", loaded(copyright).data);
        assertEquals("GET", takeRequest("about/copyright_notice").getMethod());
    }

    @Test
    public void anAddressIsOpenedAsAWebPage() throws Exception {
        answers.put("account/agreement", ok("{\"agreement\":\"http://127.0.0.1/agreement.html\"}"));
        SettingWebActivity activity = open(0);
        // A null data load means the agreement text was opened with loadUrl instead.
        assertNull(loaded(activity));
        assertEquals("http://127.0.0.1/agreement.html", shadowOf(activity.mWebView).getLastLoadedUrl());
    }

    @Test
    public void aServerErrorIsShownAsAToast() throws Exception {
        // Code 500 inside a body served with HTTP 200 is enough for the message to reach the
        // toast.
        answers.put("about/copyright_notice", "{\"code\":500,\"message\":\"暂无版权声明\"}");
        open(2);
        await(() -> ShadowToast.getLatestToast() != null);
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.rtv_showText);
        assertEquals("暂无版权声明", text.getText().toString());
    }

    @Test
    public void theSettingsWebPathOpensThisPageWithItsLoadType() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putInt("load_type", 1);
        // Request code -1; the bundle's load_type must arrive as an intent extra.
        JumpUtils.activityJump(from, app.getString(R.string.settings_web_path), bundle, -1);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SettingWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("load_type", -1));
    }
}
