package com.pribevan.xsb.settings.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.pribevan.gdzj.R;
import com.pribevan.xsb.settings.ServerTestBase;
import com.pribevan.xsb.settingview.SettingView;
import com.pribevan.xsb.settingview.item.BasicItemViewH;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest extends ServerTestBase {

    @Before
    public void installedVersion() {
        // Edits the package info the shadow package manager returns for this app, so the screen
        // reads 5.2.0 and 52.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "5.2.0";
        info.versionCode = 52;
        answers.put("about/copyright_info", ok("{\"time\":\"2026\",\"copyrightEnglish\":\"Example Media\",\"copyrightChinese\":\"示例传媒 版权所有\"}"));
    }

    private static String version(int code) {
        return ok("{\"latest\":{\"version\":\"5.3.0\",\"version_code\":" + code
                + ",\"pkg_url\":\"http://127.0.0.1/app-5.3.0.apk\",\"remark\":\"<p>新的字体设置</p>\"}}");
    }

    @Test
    public void showsCopyrightVersionAndANewerVersionWithItsUpdateDialog() throws Exception {
        answers.put("app_version/detail", version(53));
        final AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("版本 5.2.0", activity.mAppVersionText.getText().toString());

        await(() -> activity.mSettingView.getChildCount() == 7 && activity.mCopyright.length() > 0);
        assertEquals("Copyright © 2026 Example Media\n示例传媒 版权所有", activity.mCopyright.getText().toString());
        BasicItemViewH latest = (BasicItemViewH) activity.mSettingView.getChildAt(5);
        assertEquals("最新版本", latest.getTitle().getText().toString());
        assertEquals("v5.3.0", latest.getValue().getText().toString());

        latest.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 v5.3.0", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("新的字体设置", ((TextView) dialog.findViewById(R.id.tv_sub_title)).getText().toString());
        // The right button opens the package URL through an ACTION_VIEW intent.
        dialog.findViewById(R.id.tv_right).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1/app-5.3.0.apk", download.getDataString());
    }

    @Test
    public void theSameVersionCodeAddsNoRow() throws Exception {
        answers.put("app_version/detail", version(52));
        final AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // Waiting for the request first makes sure the version answer was at least asked for.
        takeRequest("app_version/detail");
        await(() -> activity.mCopyright.length() > 0);
        // About 600 ms more of idling gives a late row time to appear before the count is checked.
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(5, activity.mSettingView.getChildCount());
    }

    @Test
    public void theThreeRowsOpenTheAgreementPrivacyAndCopyrightPages() {
        answers.put("app_version/detail", version(1));
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        SettingView rows = activity.mSettingView;
        for (int type = 0; type < 3; type++) {
            // Rows sit at even indices, so types 0, 1 and 2 click children 0, 2 and 4 and expect
            // load_type 0, 1 and 2.
            rows.getChildAt(type * 2).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(SettingWebActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(type, intent.getIntExtra("load_type", -1));
        }
    }
}
