/*
 * Covers login by phone and password on LoginPasswordActivity, reached from the login screen or
 * started on its own. The first test goes through a wrong password, the graphic code asked for
 * afterwards, a wrong code and a refreshed code. It then makes a backend login and checks the
 * intent sent back to the login screen. The second test checks the screen's field checks in order,
 * with no backend answer queued.
 */
package com.pribevan.xsb.loginregister.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pribevan.xsb.loginregister.LoginTestSupport;
import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.constants.LoginConstants;
import com.pribevan.xsb.loginregister.widget.GraphicCodeDialog;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.selrovel.passport.PassportServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class PasswordLoginTest extends LoginTestSupport {

    @Test
    public void wrongPasswordIsRefusedThenAGraphicCodeIsAskedAndTheRightOneLogsIn() throws Exception {
        // secret1 is the account's password; the first try uses wrong! so that it is refused.
        PassportServer.addAccount("13800000002", "secret1");
        LoginMainActivity login = openLogin().get();
        click(login, R.id.tv_password_login);
        LoginPasswordActivity password = startFor(waitForStarted());

        type(password, R.id.et_phonenum, "13800000002");
        type(password, R.id.et_password, "wrong!");
        click(password, R.id.btn_login);
        waitFor(() -> "账号或密码错误".equals(lastToast()));

        // After a failure the service asks for a graphic code (200004): the dialog shows one.
        type(password, R.id.et_password, "secret1");
        click(password, R.id.btn_login);
        waitFor(() -> lastDialog() instanceof GraphicCodeDialog && PassportServer.graphicCode() != null);
        // The entry is XXXX, or YYYY when the current code is XXXX, so it can never equal the
        // code.
        Dialog graphic = lastDialog();
        ((EditText) graphic.findViewById(R.id.et_input_graphic)).setText("XXXX".equals(PassportServer.graphicCode()) ? "YYYY" : "XXXX");
        click(graphic, R.id.btn_right);
        waitFor(() -> "图形验证码错误".equals(lastToast()));

        // tv_change asks for a new code; the wait ends once the service holds one again.
        click(graphic, R.id.tv_change);
        waitFor(() -> PassportServer.graphicCode() != null);
        ((EditText) graphic.findViewById(R.id.et_input_graphic)).setText(PassportServer.graphicCode());
        // The backend answer for account 9 is queued only right before the attempt that should
        // succeed.
        enqueueLogin("9", "13800000002");
        click(graphic, R.id.btn_right);
        Intent back = waitForStarted();
        assertTrue(app.isLogin());
        assertEquals(LoginMainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra(LoginConstants.EXTRA_LOGIN_SUCCESS, false));
        // The intent back to the login screen carries the success flag and the password login
        // type.
        assertEquals(LoginPasswordActivity.LOGIN_TYPE_PASSWORD, back.getIntExtra(LoginConstants.EXTRA_LOGIN_TYPE, -1));
    }

    @Test
    public void emptyFieldsAndABadNumberAreRefusedBeforeAnyCall() throws Exception {
        LoginPasswordActivity password = start(controllerOf(LoginPasswordActivity.class, new Intent()));
        click(password, R.id.btn_login);
        assertEquals("请输入手机号", lastToast());
        type(password, R.id.et_phonenum, "13800000002");
        click(password, R.id.btn_login);
        assertEquals("请输入密码", lastToast());
        // With both fields filled, a ten-digit number beginning with 2 fails the format check.
        type(password, R.id.et_phonenum, "2380000000");
        type(password, R.id.et_password, "x");
        click(password, R.id.btn_login);
        assertEquals("手机号格式错误", lastToast());
    }
}
