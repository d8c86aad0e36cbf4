/*
 * SMS code button with two states, idle when timer is null and counting otherwise. startCountDown
 * disables the button, records the deadline and runs a CountDownTimer that rewrites the label each
 * tick. onFinish clears the timer and re-enables the button only if enableCountDown is set and
 * delayDisenable is not. getRemaining derives the time left from the recorded deadline. Detaching
 * from the window cancels the timer.
 */
package com.pribevan.xsb.loginregister.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 获取短信验证码按钮：点击发送后倒计时，倒计时中不可点，结束后显示“重新获取”
 */
public class CountDownButton extends AppCompatTextView {
    public static final long DEFAULT_DURATION = 60 * 1000L;
    public static final long DEFAULT_INTERVAL = 1000L;

    private CountDownTimer timer;
    private long finishAt;
    /** 有输入时可发送 */
    private boolean enableCountDown;
    /** 倒计时结束后仍不可点（输入已清空） */
    private boolean delayDisenable;

    public CountDownButton(Context context) {
        this(context, null);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("获取验证码");
        setEnabled(false);
    }

    public void setEnableCountDown(boolean enable) {
        enableCountDown = enable;
        // While counting, enabling is deferred: onFinish reads the flag again when the countdown
        // ends.
        if (!isCounting()) {
            setEnabled(enable);
        }
    }

    public void setDelayDisenable(boolean delayDisenable) {
        this.delayDisenable = delayDisenable;
    }

    public void startCountDown() {
        startCountDown(DEFAULT_DURATION, DEFAULT_INTERVAL);
    }

    public void startCountDown(long duration, long interval) {
        // Restarting cancels the previous timer so only one ever updates the label.
        if (timer != null) {
            timer.cancel();
        }
        // elapsedRealtime ignores wall-clock changes, keeping getRemaining accurate if the user
        // changes the system time.
        finishAt = SystemClock.elapsedRealtime() + duration;
        setEnabled(false);
        // The label changes at once rather than waiting for the timer's callbacks.
        showSeconds(duration);
        timer = new CountDownTimer(duration, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                showSeconds(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                timer = null;
                setText("重新获取");
                setEnabled(enableCountDown && !delayDisenable);
            }
        };
        timer.start();
    }

    private void showSeconds(long millis) {
        // Rounds up to whole seconds: 59001 ms gives (59001+999)/1000 = 60, and 1 ms shows "1s",
        // never "0s".
        setText(((millis + 999) / 1000) + "s后重新获取");
    }

    public boolean isCounting() {
        return timer != null;
    }

    /** 剩余倒计时（毫秒），未在倒计时为 0 */
    public long getRemaining() {
        // The clamp turns a deadline already passed but not yet finished into 0: finishAt 1000 at
        // clock 1005 gives 0, not -5.
        return isCounting() ? Math.max(0, finishAt - SystemClock.elapsedRealtime()) : 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops ticks from updating a view that is no longer on screen.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }
}
