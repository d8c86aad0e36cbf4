/*
 * Drives the settings screen in Robolectric against the shared test server of ServerTestBase. The
 * first test reaches the screen through the navigation path from a bare activity, then clicks
 * entries of mSettingView by child index and checks which activity each one starts. The other two
 * tests log in, stub the log-out answer and click mLogout. They then check the request sent and
 * how the app's login state, session and the activity's result change on success and on an error
 * code.
 */
package com.pribevan.xsb.settings.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pribevan.gdzj.R;
import com.pribevan.mvp.utils.Nav;
import com.pribevan.xsb.settings.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends ServerTestBase {

    @Test
    public void theMineTabPathOpensSettingsWhoseEntriesReachFontAgreementAndAboutUs() {
        // Nav is given a bare activity and must return true and start an activity for result. That
        // same intent then builds SettingsActivity, so any extras Nav added reach the screen.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(Nav.with(mine).toPath(mine.getString(R.string.settings_path), 2000));
        Intent intent = shadowOf(mine).getNextStartedActivityForResult().intent;
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertEquals("设置", ((TextView) settings.findViewById(R.id.tv_title)).getText().toString());
        // not logged in: no log out button
        assertEquals(View.GONE, settings.mLogout.getVisibility());
        // Entries are picked by child index 0, 2 and 4, so a change in the order or count of
        // children in mSettingView breaks these assertions.
        settings.mSettingView.getChildAt(0).performClick();
        assertEquals(FontSettingActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.mSettingView.getChildAt(2).performClick();
        Intent agreement = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingWebActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement entry passes load_type 0 to SettingWebActivity; the default of -1 makes a
        // missing extra fail the check.
        assertEquals(0, agreement.getIntExtra("load_type", -1));
        settings.mSettingView.getChildAt(4).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutEndsTheSessionAndReturnsOk() throws Exception {
        login();
        // The log-out answer is registered before the screen is built, and its body carries an
        // anonymous session that the app must adopt after logging out.
        answers.put("zbtxz/log_out", ok("{\"account\":null,\"session\":{\"id\":\"s-anonymous\",\"anonymous\":true}}"));
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // After login() the button is visible, the opposite of the first test.
        assertEquals(View.VISIBLE, settings.mLogout.getVisibility());

        settings.mLogout.performClick();
        RecordedRequest request = takeRequest("zbtxz/log_out");
        assertEquals("POST", request.getMethod());
        // The request still carries the logged-in session id s-user, so the old session is sent
        // before it is replaced.
        assertEquals("s-user", request.getHeader("X-SESSION-ID"));
        // The answer arrives asynchronously, so the test polls until the activity finishes before
        // it checks the app's state.
        await(settings::isFinishing);
        assertFalse(app.isLogin());
        assertEquals("s-anonymous", app.getSessionId().id);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void aFailedLogOutKeepsTheSessionAndSaysWhy() throws Exception {
        login();
        // Unlike the success case, the body is stored as is, with a nonzero code and a message;
        // that message must appear in the toast's rtv_showText view.
        answers.put("zbtxz/log_out", "{\"code\":10001,\"message\":\"退出失败\"}");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.mLogout.performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("退出失败", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.rtv_showText)).getText().toString());
        // On failure the login is kept and the screen stays open.
        assertTrue(app.isLogin());
        assertFalse(settings.isFinishing());
    }
}
