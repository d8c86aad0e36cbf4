/*
 * Checks the agreement dialog shown over the login screen when the agreement has not been
 * accepted. Declining closes the dialog and finishes the login screen, while agreeing closes only
 * the dialog.
 */
package com.pribevan.xsb.loginregister.activity;

import android.app.Dialog;
import android.widget.TextView;

import com.pribevan.mvp.utils.SPUtil;
import com.pribevan.xsb.loginregister.LoginTestSupport;
import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.utils.AgreementDialogHelper;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class AgreementTest extends LoginTestSupport {
    @Before
    public void notAgreedYet() {
        // JUnit runs the base class's setUp first, so this overrides its false and makes the login
        // screen show the agreement.
        SPUtil.get().put(AgreementDialogHelper.KEY_SHOW_AGREEMENT, true);
    }

    private Dialog agreement() {
        Dialog dialog = lastDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.tv_tips)).getText().toString();
        // The dialog's tip text must name both the user agreement and the privacy policy titles.
        assertTrue(text.contains("《用户协议》") && text.contains("《隐私政策》"));
        return dialog;
    }

    @Test
    public void loginShowsTheAgreementAndDecliningClosesIt() throws Exception {
        LoginMainActivity login = openLogin().get();
        Dialog dialog = agreement();
        click(dialog, com.pribevan.view.R.id.tv_left);
        assertFalse(dialog.isShowing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void agreeingKeepsTheLoginScreen() throws Exception {
        LoginMainActivity login = openLogin().get();
        Dialog dialog = agreement();
        click(dialog, com.pribevan.view.R.id.tv_right);
        assertFalse(dialog.isShowing());
        assertFalse(login.isFinishing());
    }
}
