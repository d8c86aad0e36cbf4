/*
 * Walks a password reset from the password login screen through the reset, SMS code and new
 * password screens. Each screen is started from the intent the one before it issued. The phone
 * typed on the password screen travels on as an extra, and a wrong code and a short password are
 * refused along the way. At the end PassportServer holds the new password and all three reset
 * screens are finishing.
 */
package com.pribevan.xsb.loginregister.activity;

import android.content.Intent;

import com.pribevan.xsb.loginregister.LoginTestSupport;
import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.constants.LoginConstants;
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
public class ResetPasswordTest extends LoginTestSupport {

    @Test
    public void resetBySmsCodeAndANewPassword() throws Exception {
        PassportServer.addAccount("13800000004", "oldpass1");
        LoginMainActivity login = openLogin().get();
        click(login, R.id.tv_password_login);
        LoginPasswordActivity password = startFor(waitForStarted());
        type(password, R.id.et_phonenum, "13800000004");
        click(password, R.id.tv_forget_password);
        ResetPasswordActivity reset = startFor(waitForStarted());
        // Next is tapped without typing anything on the reset screen; the phone comes over from
        // the password screen.
        click(reset, R.id.btn_next);
        Intent toSms = waitForStarted();
        assertEquals("13800000004", toSms.getStringExtra(LoginConstants.EXTRA_PHONE));

        ResetInputSmsActivity sms = startFor(toSms);
        type(sms, R.id.et_sms_code, "1");
        click(sms, R.id.btn_confirm);
        waitFor(() -> "验证码错误".equals(lastToast()));
        // The real code is read from PassportServer after the wrong one is refused; the next
        // screen must receive it as the captcha extra.
        String code = PassportServer.smsCode("13800000004");
        type(sms, R.id.et_sms_code, code);
        click(sms, R.id.btn_confirm);
        Intent toNewPassword = waitForStarted();
        assertEquals(code, toNewPassword.getStringExtra(LoginConstants.EXTRA_CAPTCHA));

        ResetInputNewPwdActivity newPassword = startFor(toNewPassword);
        // abc12 has five characters, below the six the toast names; newpass1 has eight and is
        // accepted.
        type(newPassword, R.id.et_password, "abc12");
        click(newPassword, R.id.btn_confirm);
        assertEquals("密码须为6-15位", lastToast());
        type(newPassword, R.id.et_password, "newpass1");
        click(newPassword, R.id.btn_confirm);
        waitFor(() -> "密码重置成功".equals(lastToast()));
        assertTrue(PassportServer.checkPassword("13800000004", "newpass1"));
        assertTrue(newPassword.isFinishing() && sms.isFinishing() && reset.isFinishing());
    }
}
