/*
 * Follows a plain http link from JumpUtils.activityJump into BaseWebActivity under Robolectric. It
 * checks the started component, builds the page from that intent, and uses the ShadowWebView to
 * read the loaded URL and to deliver a title through the page's chrome client. The title must
 * reach both the title bar and the share bean, and the right title button must show the share
 * dialog.
 */
package com.pribevan.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A plain link opens in the app's web page: it loads the link, shows the page's title and shares the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class BaseWebActivityTest {

    @Test
    public void aPlainLinkOpensInTheWebPageWithItsTitleAndShare() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Loopback port 1 with no server behind it; only the URL string is checked.
        JumpUtils.activityJump(from, "http://127.0.0.1:1/notice.html");
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), intent.getComponent().getClassName());
        // Building the page from the exact intent that was started carries over the link it holds.
        BaseWebActivity page = Robolectric.buildActivity(BaseWebActivity.class, intent).setup().get();

        // The shadow records the last URL loaded, with no network involved.
        ShadowWebView web = shadowOf(page.bwv_news_tab);
        assertEquals("http://127.0.0.1:1/notice.html", web.getLastLoadedUrl());
        // Calls the chrome client as a WebView would when a page reports its title.
        web.getWebChromeClient().onReceivedTitle(page.bwv_news_tab, "Water cut notice");
        assertEquals("Water cut notice", ((TextView) page.titleView.findViewById(R.id.tv_title)).getText().toString());

        assertEquals(View.VISIBLE, page.titleView.getTv_right_one().getVisibility());
        page.titleView.getTv_right_one().performClick();
        // Idling lets the share dialog come up before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Water cut notice", page.shareBean.title);
        assertEquals("http://127.0.0.1:1/notice.html", page.shareBean.link);
    }
}
