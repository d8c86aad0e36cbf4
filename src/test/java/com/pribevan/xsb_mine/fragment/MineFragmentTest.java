/*
 * Robolectric tests for MineFragment, hosted in a bare FragmentActivity and fed a stubbed layout
 * config. The first list of config_json becomes the mall strip and the second becomes rows. Logged
 * out, rows and the header open pages or ask for a login; logged in, account details fill the
 * header, and the layout and account details share the fragment's response. One test follows the
 * header into the account info page and back out on logout; another feeds a layout with one list
 * and expects it refused.
 */
package com.pribevan.xsb_mine.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pribevan.view.item.ItemLayout;
import com.pribevan.xsb.loginregister.activity.AccountDetailActivity;
import com.pribevan.xsb.settings.ServerTestBase;
import com.pribevan.xsb.settings.activity.SettingsActivity;
import com.pribevan.xsb_mine.R;
import com.pribevan.xsb_mine.activity.MineInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends ServerTestBase {
    /**
     * Two lists: the first holds the mall entry, the second holds two rows, of which the second
     * needs a login.
     */
    static final String LAYOUT = "{\"config_json\":[[{\"name\":\"商城\",\"url\":\"/settings\",\"needLogin\":false}],"
            + "[{\"name\":\"设置\",\"url\":\"/settings\",\"needLogin\":false},{\"name\":\"意见反馈\",\"url\":\"/mine/advise\",\"needLogin\":true}]]}";

    FragmentActivity host;
    MineFragment fragment;

    /**
     * commitNow attaches the fragment synchronously; the wait covers the asynchronous config
     * request that builds the two rows.
     */
    void start() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        await(() -> fragment.ll_layoutContent.getChildCount() == 2);
    }

    /** past ClickTracker's double-click interval */
    static void pause() {
        // Advancing the main looper by 600 ms moves the clock past the double-click interval, so
        // the next click is not ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    String rowText(int i) {
        // Each row holds an ItemLayout whose left text shows the configured name.
        return ((ItemLayout) fragment.ll_layoutContent.getChildAt(i).findViewById(R.id.il_layout)).getTextLeft().getText().toString();
    }

    @Test
    public void loggedOutShowsTheLoginEntryAndTheConfiguredRowsWhichOpenTheirPages() throws Exception {
        answers.put("app_mine/config", ok(LAYOUT));
        start();
        // Logged out, the header shows the login entry and hides the message line.
        assertEquals("登录/注册", fragment.rtv_nickName.getText().toString());
        assertEquals(View.GONE, fragment.rtv_msg.getVisibility());
        assertEquals("设置", rowText(0));
        assertEquals("意见反馈", rowText(1));
        assertEquals(View.VISIBLE, fragment.ll_mvMv_mall.getVisibility());
        // Child 1 of the mall strip carries the name from the first config list.
        assertEquals("商城", ((TextView) fragment.mvMv_mall.getChildAt(1)).getText().toString());

        ShadowActivity shadow = shadowOf(host);
        fragment.ll_layoutContent.getChildAt(0).performClick();
        // Even a row that needs no login is started for a result, so the check reads the
        // for-result record.
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
        // a row that needs a login opens the login page for a result instead
        pause();
        fragment.ll_layoutContent.getChildAt(1).performClick();
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        // FragmentActivity stores the fragment's index in the upper bits of request codes it
        // starts for fragments, so only the low 16 bits are compared.
        assertEquals(MineFragment.TO_LOGIN_REQUEST, login.requestCode & 0xffff);
        assertTrue(login.intent.getData().getPath().endsWith("/loginregister/login"));
        // the header asks for a login too; the settings icon opens settings
        pause();
        fragment.rtv_nickName.performClick();
        assertEquals(MineFragment.TO_LOGIN_REQUEST_USER_CENTER, shadow.getNextStartedActivityForResult().requestCode & 0xffff);
        // The title's right icon opens settings.
        fragment.getTitleView().getImb_right_one().performClick();
        Intent settings = shadow.getNextStartedActivityForResult().intent;
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
    }

    @Test
    public void loggedInShowsTheAccountWithGradeUnreadDotAndHeaderTagAndOpensItsInfoPage() throws Exception {
        login();
        answers.put("app_mine/config", ok(LAYOUT));
        // grade_name and total_integral form the message line; a dynamic_new_message_flag of 1
        // shows the unread dot and a header_status of 1 shows the avatar tag.
        answers.put("user_center/account_detail", ok("{\"rst\":{\"nick_name\":\"小编\",\"grade_name\":\"Lv3\",\"total_integral\":120,"
                + "\"dynamic_new_message_flag\":1,\"header_status\":1},\"feedback_phoneNum\":\"0571-1234\"}"));
        answers.put("app_feature/config", ok("{\"app_feature\":{\"yhczdj\":true}}"));
        start();
        // The account details arrive after the layout, so the test waits for the combined grade
        // and points text.
        await(() -> "Lv3 · 积分 120".equals(fragment.rtv_msg.getText().toString()));
        assertEquals("小编", fragment.rtv_nickName.getText().toString());
        assertEquals(View.VISIBLE, fragment.v_message_unread.getVisibility());
        assertEquals(View.VISIBLE, fragment.rtv_headerVerifyTag.getVisibility());
        assertEquals("头像审核中", fragment.rtv_headerVerifyTag.getText().toString());
        // the layout and the account details share one response: neither overwrote the other
        assertEquals(2, fragment.response.config_json.size());
        assertEquals("0571-1234", fragment.feedback_phoneNum);

        // the header opens the account's info page, which leads to account management and hands back a logout
        fragment.rtv_nickName.performClick();
        ShadowActivity.IntentForResult toInfo = shadowOf(host).getNextStartedActivityForResult();
        // 2000 is the request code for the info page, whose result reports a logout.
        assertEquals(2000, toInfo.requestCode & 0xffff); // INTENT_LOGOUT
        assertEquals(MineInfoActivity.class.getName(), toInfo.intent.getComponent().getClassName());
        ActivityController<MineInfoActivity> info = Robolectric.buildActivity(MineInfoActivity.class, toInfo.intent).setup();
        // The info page shows "reader" here, not the nickname from the details response.
        assertEquals("reader", ((TextView) info.get().findViewById(R.id.tv_info_nickname)).getText().toString());
        assertEquals(View.GONE, info.get().findViewById(R.id.tv_info_invitation).getVisibility());
        info.get().findViewById(R.id.rtv_info_account).performClick();
        assertEquals(AccountDetailActivity.class.getName(), shadowOf(info.get()).getNextStartedActivity().getComponent().getClassName());
        // Clearing the account and then pausing and resuming makes the info page finish with
        // RESULT_OK.
        app.clearAccount();
        info.pause().resume();
        assertTrue(info.get().isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(info.get()).getResultCode());
    }

    @Test
    public void aLayoutWithoutTwoListsIsRefused() throws Exception {
        // config_json holds one list instead of the two a layout needs.
        answers.put("app_mine/config", ok("{\"config_json\":[[]]}"));
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Waiting until the response field is set gives the refusal time to show its toast.
        await(() -> fragment.response != null);
        assertEquals("接口返回数据错误", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.rtv_showText)).getText().toString());
        // No rows are built from the refused layout.
        assertEquals(0, fragment.ll_layoutContent.getChildCount());
    }
}
