/*
 * Covers the login screen's SMS code path as the mine tab opens it. A known number logs in by
 * code, a new number registers by code, back cancels, and the send button's countdown resumes from
 * a time carried in a returned result. The login screen is opened through the bridge with
 * FLAG_ACTIVITY_FORWARD_RESULT. The outcome comes back as an intent naming the login screen, which
 * the tests deliver with newIntent before reading the screen's result code.
 */
package com.pribevan.xsb.loginregister.activity;

import android.app.Activity;
import android.content.Intent;

import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.xsb.loginregister.LoginTestSupport;
import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.constants.LoginConstants;
import com.pribevan.xsb.loginregister.widget.CountDownButton;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.selrovel.passport.PassportServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class SmsLoginTest extends LoginTestSupport {

    @Test
    public void knownNumberLogsInByCodeAndTheAskingScreenGetsTheResult() throws Exception {
        PassportServer.addAccount("13800000001", null);
        ActivityController<LoginMainActivity> loginController = openLogin();
        final LoginMainActivity login = loginController.get();
        // The forward-result flag passes the login screen's result on to the screen that asked for
        // login rather than to the bridge.
        assertTrue((loginController.getIntent().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        type(login, R.id.et_phonenum, "13800000001");
        click(login, R.id.tv_send_sms);
        Intent toSms = waitForStarted();
        CountDownButton send = login.findViewById(R.id.tv_send_sms);
        // After a send, the button is counting down and disabled.
        assertTrue(send.isCounting());
        assertFalse(send.isEnabled());
        assertEquals(LoginInputSmsActivity.class.getName(), toSms.getComponent().getClassName());
        assertEquals("13800000001", toSms.getStringExtra(LoginConstants.KEY_PHONE_LOGIN));

        final LoginInputSmsActivity sms = start(controllerOf(LoginInputSmsActivity.class, toSms));
        // Confirming with no code typed is refused with the same toast as a wrong code.
        click(sms, R.id.btn_confirm);
        waitFor(() -> "验证码错误".equals(lastToast()));
        // Clearing toasts makes the next wait need a new refusal instead of matching the one
        // already shown.
        org.robolectric.shadows.ShadowToast.reset();
        // Types 000000, or 111111 when the real code is 000000, so the code is always wrong.
        type(sms, R.id.et_sms_code, "000000".equals(PassportServer.smsCode("13800000001")) ? "111111" : "000000");
        click(sms, R.id.btn_confirm);
        waitFor(() -> "验证码错误".equals(lastToast()));

        // The backend answer for account 7 is queued only right before the right code is
        // confirmed.
        enqueueLogin("7", "13800000001");
        type(sms, R.id.et_sms_code, PassportServer.smsCode("13800000001"));
        click(sms, R.id.btn_confirm);
        Intent back = waitForStarted();
        // The first request the backend recorded must be the login, posted to /zbtxz/login with a
        // code value beginning zb-auth-.
        RecordedRequest request = server.takeRequest();
        assertEquals("/zbtxz/login", request.getPath());
        assertTrue(request.getBody().readUtf8().contains("code=zb-auth-"));
        assertTrue(app.isLogin());
        assertEquals("7", app.getAccount().id);
        assertEquals("登录成功", lastToast());

        // LoginManager's callback reopens the login screen with the result, which closes it with OK.
        assertEquals(LoginMainActivity.class.getName(), back.getComponent().getClassName());
        // Delivering the returned intent to the open login screen makes it finish with RESULT_OK.
        loginController.newIntent(back);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The session is kept for the next start.
        assertTrue(app.getSharedPreferences(app.getPackageName(), 0).getString("session_id", "").contains("session-7"));
    }

    @Test
    public void backOnTheLoginScreenCancels() throws Exception {
        ActivityController<LoginMainActivity> controller = openLogin();
        // Back is pressed without logging in; the returned intent must be marked canceled and not
        // successful.
        controller.get().onBackPressed();
        Intent back = waitForStarted();
        assertTrue(back.getBooleanExtra(LoginConstants.EXTRA_CANCELED, false));
        assertFalse(back.getBooleanExtra(LoginConstants.EXTRA_LOGIN_SUCCESS, false));
        controller.newIntent(back);
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
        assertFalse(app.isLogin());
    }

    @Test
    public void newNumberRegistersByCode() throws Exception {
        LoginMainActivity login = openLogin().get();
        // The number is typed with spaces and is not registered; the register extra must carry it
        // as 13800000005 without the spaces.
        type(login, R.id.et_phonenum, "138 0000 0005");
        click(login, R.id.tv_send_sms);
        waitFor(() -> lastDialog() != null && lastDialog().isShowing());
        // "该手机号尚未注册": the right button ("现在注册") checks again and sends the code.
        click(lastDialog(), com.pribevan.view.R.id.tv_right);
        Intent toRegister = waitForStarted();
        assertEquals("13800000005", toRegister.getStringExtra(LoginConstants.KEY_PHONE_REGISTER));
        LoginInputSmsActivity sms = startFor(toRegister);
        enqueueLogin("8", "13800000005");
        type(sms, R.id.et_sms_code, PassportServer.smsCode("13800000005"));
        click(sms, R.id.btn_confirm);
        waitFor(() -> app.isLogin());
        // Logging in by code also registered the number in PassportServer.
        assertTrue(PassportServer.exists("13800000005"));
    }

    @Test
    public void loginScreenCountdownResumesWithTheTimeTheCodePageReturns() throws Exception {
        ActivityController<LoginMainActivity> controller = openLogin();
        LoginMainActivity login = controller.get();
        CountDownButton send = login.findViewById(R.id.tv_send_sms);
        type(login, R.id.et_phonenum, "13800000001");
        assertTrue(send.isEnabled());
        // The started activity itself does not matter; the result handed back carries a 3000 ms
        // countdown.
        login.startActivityForResult(new Intent(), 100);
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(LoginConstants.KEY_COUNTDOWN_MS, 3000L));
        assertTrue(send.isCounting());
        // A 3000 ms countdown shows as 3s in the button label.
        assertEquals("3s后重新获取", send.getText().toString());
        // Idling four seconds, one past the countdown, lets it finish, so the button is enabled
        // again with the retry text.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertFalse(send.isCounting());
        assertEquals("重新获取", send.getText().toString());
        assertTrue(send.isEnabled());
    }
}
