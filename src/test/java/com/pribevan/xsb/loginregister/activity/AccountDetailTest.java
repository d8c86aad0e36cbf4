/*
 * Covers the account detail screen and two screens reached from it while the app holds logged-in
 * account 41. That account's phone is also in PassportServer with a password and one bound third
 * party. Each screen call that needs an access token is answered by one queued backend response
 * built from PassportServer's token for that phone. Because a queued answer is used once, every
 * such call needs its own enqueueToken first. Results are read from RecyclerView rows, toasts, the
 * next started activity and the app's login state.
 */
package com.pribevan.xsb.loginregister.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pribevan.xsb.loginregister.LoginTestSupport;
import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Account;
import com.pribevan.xsb_core_net.basebean.Session;
import com.selrovel.passport.PassportServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class AccountDetailTest extends LoginTestSupport {
    private static final String PHONE = "13812345678";

    @Before
    public void loggedIn() {
        Account account = new Account();
        account.id = "41";
        account.phone_number = PHONE;
        app.setAccount(account);
        Session session = new Session();
        session.id = "session-41";
        session.account_id = "41";
        app.setSessionId(session);
        PassportServer.addAccount(PHONE, "secret1");
        // Binds third-party type 1 with id wx-41; it is the second row in the first test and the
        // one that test unbinds.
        PassportServer.bindThird(PHONE, 1, "wx-41");
    }

    private void enqueueToken() {
        enqueueJson("{\"access_token\":\"" + PassportServer.accessToken(PHONE) + "\"}");
    }

    private static String rowText(RecyclerView rv, int position, int id) {
        // Throws if the row at this position has no view holder yet, which is why the tests wait
        // for the holder before reading from it.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAccountAndUnbindsAThirdParty() throws Exception {
        enqueueToken();
        AccountDetailActivity detail = start(controllerOf(AccountDetailActivity.class, new Intent()));
        final RecyclerView rv = detail.findViewById(R.id.rv_account);
        // Four rows are expected: phone, the one bound third party, change password and withdraw;
        // the wait also needs row 1 laid out before clicking it.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4 && rv.findViewHolderForAdapterPosition(1) != null);
        // The phone 13812345678 shows masked as 138****5678, keeping the first three and last four
        // digits.
        assertEquals("138****5678", rowText(rv, 0, R.id.tv_value));
        assertEquals("微信", rowText(rv, 1, R.id.tv_name));
        assertEquals("修改密码", rowText(rv, 2, R.id.tv_reset));
        assertEquals("注销账号", rowText(rv, 3, R.id.tv_withdraw));

        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        // A second token answer is queued for the unbind, since the first was used up when the
        // screen loaded.
        enqueueToken();
        click(lastDialog(), com.pribevan.view.R.id.tv_right);
        waitFor(() -> "解绑成功".equals(lastToast()));
        // After the unbind the third-party row is gone, so the list goes from four rows to three.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
    }

    @Test
    public void changePhoneTriesAgainAfterARegisteredNumber() throws Exception {
        // 13900000001 is registered in PassportServer without a password, so binding it is
        // refused; 13900000002 is not, so the second try moves on to BindInputSmsActivity.
        PassportServer.addAccount("13900000001", null);
        enqueueToken();
        AccountDetailActivity detail = start(controllerOf(AccountDetailActivity.class, new Intent()));
        final RecyclerView rv = detail.findViewById(R.id.rv_account);
        waitFor(() -> rv.getAdapter() != null && rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        BindPhoneNumberActivity bind = startFor(waitForStarted());
        type(bind, R.id.et_phonenum, "13900000001");
        click(bind, R.id.btn_next);
        waitFor(() -> "该手机号已注册，无法绑定".equals(lastToast()));
        type(bind, R.id.et_phonenum, "13900000002");
        click(bind, R.id.btn_next);
        assertEquals(BindInputSmsActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void withdrawLogsOut() throws Exception {
        WithDrawAccountActivity withdraw = start(controllerOf(WithDrawAccountActivity.class, new Intent()));
        assertTrue(((TextView) withdraw.findViewById(R.id.tvDesc)).getText().toString().contains(app.getString(R.string.app_name)));
        enqueueJson("{\"account\":{\"id\":\"anonymous\"},\"session\":{\"id\":\"session-anon\",\"anonymous\":true}}");
        click(withdraw, R.id.btn_withdraw);
        waitFor(() -> !app.isLogin());
        // Only one answer is queued in this test, so the first recorded request is the withdraw,
        // and its form body must carry logout=true.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("logout=true"));
        assertEquals("账号注销成功", lastToast());
        assertTrue(withdraw.isFinishing());
    }
}
