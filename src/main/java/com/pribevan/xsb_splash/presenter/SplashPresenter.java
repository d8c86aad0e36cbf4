/*
 * Runs the splash screen flow for a SplashView: fetch the start-page list, cross-fade the launch
 * image into the ad page, count down, then open the main page and finish the activity.
 * setLoadSuccess(true) asks the view to handle the data, hideLaunchAndShowSplash and
 * setSplashCountDownTime drive the fade and the timer, and turnMain ends the flow. Every step
 * checks v, which is null once the view is detached. The shared timer field and the isTurnMain
 * flag make sure only one countdown runs and the screen is left only once.
 */
package com.pribevan.xsb_splash.presenter;

import android.app.Activity;
import android.os.CountDownTimer;

import com.core.network.BaseTask;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.xsb_core_net.annotation.GET;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_splash.R;
import com.pribevan.xsb_splash.contract.AnimCallback;
import com.pribevan.xsb_splash.contract.SplashView;
import com.pribevan.xsb_splash.response.SplashResponse;
import com.pribevan.xsb_splash.utils.AnimUtils;

/**
 * 启动页：取启动页数据，启动图渐隐，广告页倒计时，最后进入主页。
 */
public class SplashPresenter extends IBasePresenter<SplashView> {
    /** 启动图渐隐时长 */
    public static final long LAUNCH_FADE_DURATION = 300;

    /**
     * Request interface; CreateTaskFactory.createService builds its implementation from the GET
     * path.
     */
    interface SplashApi {
        @GET("app_start_page/list")
        BaseTask<RT<SplashResponse>> getSplash();
    }

    /**
     * At most one timer runs, because each new countdown cancels the previous one first.
     */
    CountDownTimer countDownTimer;
    boolean isLoadSuccess;
    /**
     * Set by the first turnMain that gets past the null check; later calls return at once.
     */
    boolean isTurnMain;

    public SplashPresenter() {
    }

    /** 结果交给页面的 loadSplashSuccess / loadSplashFail（请求码 1） */
    public void getSplash() {
        CreateTaskFactory.createTask(v, CreateTaskFactory.createService(SplashApi.class).getSplash(), 1);
    }

    /** 启动页数据取完（成功或失败）后交给页面处理 */
    public void setLoadSuccess(boolean loadSuccess) {
        isLoadSuccess = loadSuccess;
        // With false, or when the view is gone, only the flag changes and nothing is shown.
        if (loadSuccess && v != null) v.hideLaunchAndHandleResponse();
    }

    /**
     * 启动图渐隐后显示广告页与倒计时
     */
    public void hideLaunchAndShowSplash(final boolean isVideo) {
        if (v == null) return;
        v.showCountDownTimer(true, isVideo);
        // Animates from 1 to 0 over 300 ms. At value 0.25 the launch image is drawn at alpha 0.25
        // and the ad page at 0.75, so the two cross-fade.
        AnimUtils.createValueAnim(1, 0, LAUNCH_FADE_DURATION, new AnimCallback<Float>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onUpdate(Float value) {
                if (v == null) return;
                v.hideLaunch(value, true);
                v.showSplash(1 - value, isVideo);
            }

            @Override
            public void onEnd() {
                // Checked on each callback because the view can detach while the animation is
                // still running.
                if (v == null) return;
                // At the end the launch image is hidden outright and the ad page is set fully
                // opaque, whatever the last frame value was.
                v.hideLaunch(-1, false);
                v.showSplash(1, isVideo);
            }
        });
    }

    /**
     * 倒计时 duration 毫秒，每秒刷新页面上的剩余时间，结束后进入主页
     */
    public void setSplashCountDownTime(long duration) {
        // Cancels any running countdown, so a repeated call restarts the count instead of running
        // two timers.
        cancelCountDown();
        // Shows the starting time before the timer begins.
        if (v != null) v.setCountDown(duration);
        // Ticks every 1000 ms. With duration 5000 the view gets values near 5000, 4000, 3000 and
        // so on, until onFinish opens the main page with a fade.
        countDownTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (v != null) v.setCountDown(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                turnMain(true, true);
            }
        };
        countDownTimer.start();
    }

    /**
     * 隐藏启动图后进入主页
     */
    public void hideLaunchAndTurnMain(boolean toMain, boolean withAnim) {
        if (v != null) {
            // -1 with animation false means hide at once; the alpha is not used in that case.
            v.hideLaunch(-1, false);
            v.showCountDownTimer(false, false);
        }
        turnMain(toMain, withAnim);
    }

    /**
     * 结束启动页；toMain 为 true 时打开主页（main_activity_path），withAnim 为 true 时渐变过渡。
     * 只执行一次。
     */
    public void turnMain(boolean toMain, boolean withAnim) {
        // Guards against a double exit, since the timer's onFinish and other callers can both
        // reach here.
        if (isTurnMain || v == null) return;
        isTurnMain = true;
        // Stops the timer first so it cannot call back into a finishing activity.
        cancelCountDown();
        // Requires the view's context to be an Activity; the cast throws otherwise.
        Activity activity = (Activity) v.getMyContext();
        if (toMain) {
            JumpUtils.activityJump(activity, R.string.main_activity_path);
        }
        activity.finish();
        // Called after finish so the fade applies to this activity's exit.
        if (withAnim) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so onFinish cannot open the main page after the screen is destroyed.
        cancelCountDown();
        super.onDestroy();
    }
}
