/*
 * Drives the checks PassportServer can put in front of sending an SMS code from the login screen.
 * setCaptchaType selects a slider puzzle or an ordered word captcha, and repeated sends for the
 * same number bring up the app's graphic code dialog. Each test passes the check it meets through
 * the dialog's own views. It then expects the dialog closed and the code page started with the
 * phone number.
 */
package com.pribevan.xsb.loginregister.activity;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pribevan.xsb.loginregister.LoginTestSupport;
import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.constants.LoginConstants;
import com.pribevan.xsb.loginregister.widget.GraphicCodeDialog;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.selrovel.passport.PassportServer;
import com.selrovel.passport.ZbPassport;
import com.selrovel.passport.captcha.BlockPuzzleDialog;
import com.selrovel.passport.captcha.WordCaptchaDialog;
import com.selrovel.passport.captcha.utils.DisplayUtil;
import com.selrovel.passport.captcha.widget.SlideView;
import com.selrovel.passport.listener.ZbResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class CaptchaTest extends LoginTestSupport {
    private static final String PHONE = "13800000003";

    private LoginMainActivity sendFromLogin() throws Exception {
        // The number is registered without a password, so the send goes on to a captcha rather
        // than a registration prompt.
        PassportServer.addAccount(PHONE, null);
        LoginMainActivity login = openLogin().get();
        type(login, R.id.et_phonenum, PHONE);
        click(login, R.id.tv_send_sms);
        return login;
    }

    /** Drags the slider by the given share of its track. */
    private static void slide(SlideView slideView, int percent) {
        View icon = slideView.getChildAt(1);
        // The track is the view's width less twice 4 dp and the icon's width; for example, a 300
        // px view with 4 dp at 8 px and a 60 px icon leaves 300 - 16 - 60 = 224 px.
        int track = slideView.getMeasuredWidth() - 2 * DisplayUtil.dip2px(slideView.getContext(), 4) - icon.getMeasuredWidth();
        assertTrue(track > 0);
        // track * percent is an int product before the float division: track 224 and percent 37
        // give 8288 / 100 = 82.88, plus 0.5 = 83.38 px.
        float distance = track * percent / 100f + 0.5f;
        long t = SystemClock.uptimeMillis();
        // Down, move and up reach the icon 10 ms apart; move and up share the same x, so the
        // slider is released at the dragged distance.
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10 + distance, 10, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10 + distance, 10, 0));
        idle();
    }

    @Test
    public void slideCaptchaPassesOnTheGapAndTheCodeIsSent() throws Exception {
        PassportServer.setCaptchaType("blockPuzzle");
        sendFromLogin();
        waitFor(() -> lastDialog() instanceof BlockPuzzleDialog);
        BlockPuzzleDialog puzzle = (BlockPuzzleDialog) lastDialog();
        assertNull(PassportServer.smsCode(PHONE));
        // No SMS code exists before the puzzle is passed; the slide uses the puzzle's target as
        // the share of the track, and afterwards a code exists.
        slide(puzzle.getSlideView(), puzzle.getTarget());
        assertTrue(!puzzle.isShowing());
        assertEquals(PHONE, waitForStarted().getStringExtra(LoginConstants.KEY_PHONE_LOGIN));
        assertTrue(PassportServer.smsCode(PHONE) != null);
    }

    @Test
    public void wordCaptchaPassesInOrder() throws Exception {
        PassportServer.setCaptchaType("clickWord");
        sendFromLogin();
        waitFor(() -> lastDialog() instanceof WordCaptchaDialog);
        WordCaptchaDialog words = (WordCaptchaDialog) lastDialog();
        LinearLayout row = words.getWordRow();
        List<String> order = words.getOrder();
        // Words are tapped in the order the dialog asks for, each by finding the row button whose
        // text matches; the loop runs over an array copy of that order.
        for (String word : order.toArray(new String[0])) {
            for (int i = 0; i < row.getChildCount(); i++) {
                if (((Button) row.getChildAt(i)).getText().toString().equals(word)) {
                    row.getChildAt(i).performClick();
                    break;
                }
            }
        }
        idle();
        assertTrue(!words.isShowing());
        assertEquals(PHONE, waitForStarted().getStringExtra(LoginConstants.KEY_PHONE_LOGIN));
    }

    @Test
    public void graphicCodeIsAskedAfterRepeatedSendsAndChecked() throws Exception {
        ZbResultListener ignore = new ZbResultListener() {
            public void onSuccess() {
            }

            public void onFailure(int errorCode, String errorMsg) {
            }
        };
        // Two sends for the same number are made directly through ZbPassport with an empty second
        // argument and ignored results, making the login screen's send the third for this number.
        ZbPassport.sendCaptcha(PHONE, "", ignore);
        ZbPassport.sendCaptcha(PHONE, "", ignore);
        idle();
        sendFromLogin();
        waitFor(() -> lastDialog() instanceof GraphicCodeDialog && PassportServer.graphicCode() != null);
        Dialog graphic = lastDialog();
        View errorTip = graphic.findViewById(R.id.tv_error_tip);
        // The error tip starts hidden; the next line types XXXX, or YYYY when the current code is
        // XXXX, so the entry never matches.
        assertEquals(View.GONE, errorTip.getVisibility());
        ((EditText) graphic.findViewById(R.id.et_input_graphic)).setText("XXXX".equals(PassportServer.graphicCode()) ? "YYYY" : "XXXX");
        click(graphic, R.id.btn_right);
        // A wrong graphic code shows the tip inside the dialog and leaves the dialog open.
        waitFor(() -> errorTip.getVisibility() == View.VISIBLE);
        assertTrue(graphic.isShowing());

        // Waits until the service holds a current code again before typing it in.
        waitFor(() -> PassportServer.graphicCode() != null);
        ((EditText) graphic.findViewById(R.id.et_input_graphic)).setText(PassportServer.graphicCode());
        click(graphic, R.id.btn_right);
        assertEquals(PHONE, waitForStarted().getStringExtra(LoginConstants.KEY_PHONE_LOGIN));
        assertTrue(!graphic.isShowing());
    }
}
