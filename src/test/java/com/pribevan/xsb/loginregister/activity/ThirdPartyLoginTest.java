/*
 * Drives a WeChat sign-in from the login screen through phone binding, using server answers queued
 * with the LoginTestSupport helpers and accounts seeded through PassportServer. Each test installs
 * a fake WeChat package, opens the login screen, feeds it a WeChat authorization result, and
 * follows the started intents through the bind-phone and SMS screens. The three cases are a phone
 * with no account, a phone whose account must be merged, and a phone whose account already has a
 * third-party uid bound. The first two hand the returned intent back to the login screen and check
 * its RESULT_OK.
 */
package com.pribevan.xsb.loginregister.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.pribevan.xsb.loginregister.LoginTestSupport;
import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.constants.LoginConstants;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.selrovel.passport.PassportServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class ThirdPartyLoginTest extends LoginTestSupport {

    /** WeChat installed; its login authorizes uid wx-1 and lands on the bind-phone screen. */
    private BindPhoneNumberActivity authorizeUnknownWeChatUser(LoginMainActivity login) throws Exception {
        // Only the WeChat package is installed by openLoginWithWeChat, so the WeChat entry must
        // show and the QQ entry must stay hidden.
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_wechat).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.ll_qq).getVisibility());
        click(login, R.id.iv_wechat);
        Intent toWeChat = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mm", toWeChat.getPackage());
        // Clearing the queue of started intents means the next waitForStarted sees only what
        // starts after the authorization result arrives.
        shadowOf(app).clearNextStartedActivities();
        // Delivers RESULT_OK as the WeChat screen's answer; uid wx-1 has no account, so a
        // bind-phone screen follows instead of a login.
        shadowOf(login).receiveResult(toWeChat, Activity.RESULT_OK,
                new Intent().putExtra("uid", "wx-1").putExtra("accessToken", "wx-token"));
        Intent toBind = waitForStarted();
        assertEquals(BindPhoneNumberActivity.class.getName(), toBind.getComponent().getClassName());
        assertTrue(toBind.getBooleanExtra(LoginConstants.KEY_THIRD_BIND, false));
        return startFor(toBind);
    }

    private BindInputSmsActivity sendBindCode(BindPhoneNumberActivity bind, String phone) throws Exception {
        type(bind, R.id.et_phonenum, phone);
        click(bind, R.id.btn_next);
        // The SMS code typed is the one PassportServer gives for this phone, so confirm can pass
        // the check.
        BindInputSmsActivity sms = startFor(waitForStarted());
        type(sms, R.id.et_sms_code, PassportServer.smsCode(phone));
        return sms;
    }

    private ActivityController<LoginMainActivity> openLoginWithWeChat() {
        // A bare PackageInfo under the WeChat package name makes the package manager shadow report
        // it installed; it must be in place before openLogin builds the screen.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        return openLogin();
    }

    @Test
    public void unknownAccountBindsANewPhoneAndLogsIn() throws Exception {
        ActivityController<LoginMainActivity> controller = openLoginWithWeChat();
        BindInputSmsActivity sms = sendBindCode(authorizeUnknownWeChatUser(controller.get()), "13800000011");
        // Queued before confirm so the login answer for account 21 is waiting when the SMS screen
        // posts.
        enqueueLogin("21", "13800000011");
        click(sms, R.id.btn_confirm);
        Intent back = waitForStarted();
        assertTrue(app.isLogin());
        assertTrue(back.getBooleanExtra(LoginConstants.EXTRA_LOGIN_SUCCESS, false));
        assertEquals(BindInputSmsActivity.LOGIN_TYPE_THIRD, back.getIntExtra(LoginConstants.EXTRA_LOGIN_TYPE, -1));
        // Handing the returned intent to the still-open login screen is what sets its RESULT_OK.
        controller.newIntent(back);
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        // The WeChat account is now known to the sign-in service.
        RecordedRequest request = server.takeRequest();
        assertEquals("/zbtxz/login", request.getPath());
    }

    @Test
    public void aPhoneWithAnAccountOffersTheMergeAndTheKeptAccountLogsIn() throws Exception {
        PassportServer.addAccount("13800000012", null);
        ActivityController<LoginMainActivity> controller = openLoginWithWeChat();
        BindInputSmsActivity sms = sendBindCode(authorizeUnknownWeChatUser(controller.get()), "13800000012");
        // Two accounts come back for the phone, 31 reached by WeChat and 32 by phone number, so
        // the merge screen opens instead of a login.
        enqueueJson("{\"account_list\":[{\"id\":\"31\",\"nick_name\":\"微信用户\",\"login_type\":\"微信\"},"
                + "{\"id\":\"32\",\"nick_name\":\"手机用户\",\"login_type\":\"手机号\",\"phone_number\":\"13800000012\"}]}");
        click(sms, R.id.btn_confirm);
        Intent toMerge = waitForStarted();
        assertEquals(AccountMergeActivity.class.getName(), toMerge.getComponent().getClassName());
        assertTrue(server.takeRequest().getBody().readUtf8().contains("auth_uid=13800000012"));

        AccountMergeActivity merge = startFor(toMerge);
        android.widget.RadioGroup group = merge.findViewById(R.id.rg_accounts);
        assertEquals(2, group.getChildCount());
        // Checks the second radio button, account 32, so 32 is kept and 31 is given up, as the
        // body asserted below shows.
        group.check(group.getChildAt(1).getId());
        enqueueJson("{\"account\":{\"id\":\"32\",\"nick_name\":\"手机用户\",\"phone_number\":\"13800000012\"},"
                + "\"session\":{\"id\":\"session-32\",\"account_id\":\"32\",\"anonymous\":false}}");
        click(merge, R.id.btn_merge);
        Intent back = waitForStarted();
        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body.contains("selected_account_id=32") && body.contains("unselected_account_id=31"));
        assertTrue(app.isLogin());
        assertEquals("32", app.getAccount().id);
        assertTrue(back.getBooleanExtra(LoginConstants.EXTRA_LOGIN_SUCCESS, false));
        controller.newIntent(back);
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void aPhoneWhoseAccountHasWeChatAlreadyIsRefused() throws Exception {
        PassportServer.addAccount("13800000013", null);
        // The phone's account already holds uid wx-other under third-party type 1, so binding wx-1
        // to it must be refused with a dialog.
        PassportServer.bindThird("13800000013", 1, "wx-other");
        ActivityController<LoginMainActivity> controller = openLoginWithWeChat();
        BindInputSmsActivity sms = sendBindCode(authorizeUnknownWeChatUser(controller.get()), "13800000013");
        click(sms, R.id.btn_confirm);
        waitFor(() -> lastDialog() != null && lastDialog().isShowing());
        click(lastDialog(), com.pribevan.view.R.id.tv_right);
        assertTrue(sms.isFinishing());
        assertTrue(!app.isLogin());
    }
}
