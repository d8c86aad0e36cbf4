/*
 * Main screen. initView requests the home config with request code 2 and asks PushHelper for the
 * feature config, whose handlers listen on code 3. The tab group from the config is built off the
 * main thread and then swapped into fl_tabGroup, where checking a tab asks the presenter to show
 * the fragment held in that tab's tag. The feature config updates app-wide fields on
 * XSBApplication and refreshes the mine tab's red dot. Key presses go to the presenter first, and
 * the weather receiver is unregistered on destroy.
 */
package com.pribevan.xsb_main;

import android.content.BroadcastReceiver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.pribevan.mvp.BaseActivity;
import com.pribevan.utils.ToastUtils;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_main.bean.HomeConfigResponse;
import com.pribevan.xsb_main.bean.MainFunctionSwitcherResponse;
import com.pribevan.xsb_main.home.HomeTabFactory;
import com.pribevan.xsb_main.maintab.MainTabView;
import com.pribevan.xsb_main.maintab.MainTabViewGroup;

/**
 * 主页：按首页配置建底部 tab，点击 tab 显示它的页面；启动时检查版本、取功能开关。
 */
public class MainActivity extends BaseActivity<MainActivityPresenter> {
    /**
     * Handed to the presenter as the fragment being left; nothing in this class assigns it.
     */
    public Fragment currentShowFragment;
    FrameLayout fl_tabGroup;
    MainTabViewGroup tabGroup;
    LocalBroadcastManager localBroadcastManager;
    BroadcastReceiver warningReceiver;
    /**
     * Bound to the main looper, so the background tab builder can post back to the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void initView(MainActivityPresenter presenter) {
        fl_tabGroup = findViewById(R.id.fl_tabGroup);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // The returned receiver is kept so that onDestroy can unregister it.
        warningReceiver = presenter.getWeatherLogoBroadcast(this, localBroadcastManager);
        // Request code 2 pairs the reply with the two @MvpNetResult methods below that are marked
        // netRequestCode 2.
        CreateTaskFactory.createTask(this, CreateTaskFactory.createService(HomeConfigService.class).getHomeConfig(), 2);
        PushHelper.requestAppConfig(this);
    }

    /**
     * tab 图标要同步等待图片加载，所以在后台线程建 tab，建好后回到主线程显示并选中第一个
     */
    @MvpNetResult(netRequestCode = 2)
    public void onHomeConfigSuccess(final HomeConfigResponse response) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread because building may block on image loads; the views
                // are made here but attached only on the main thread.
                final MainTabViewGroup group = HomeTabFactory.buildTabGroup(response);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips attaching when the activity is finishing, since the thread can
                        // outlive the screen.
                        if (!isFinishing()) showTabs(group);
                    }
                });
            }
        }, "main-tabs").start();
    }

    @MvpNetResult(netRequestCode = 2, isSuccess = false)
    public void onHomeConfigFail(String msg, int code) {
        // Only a toast: no tabs are shown and the request is not retried here.
        ToastUtils.showCornerToast(this, msg);
    }

    void showTabs(MainTabViewGroup group) {
        // Removes any earlier group, so a second config reply replaces the tabs and does not stack
        // them.
        fl_tabGroup.removeAllViews();
        tabGroup = group;
        fl_tabGroup.addView(group);
        group.setOnTabCheckedListener(new MainTabViewGroup.OnTabCheckedListener() {
            @Override
            public void onTabChecked(int position, View tab) {
                // The cast assumes each tab's tag holds a Fragment.
                presenter.showFragment((Fragment) tab.getTag(), MainActivity.this, true, currentShowFragment);
            }

            @Override
            public void onTabReselected(int position, View tab) {
            }
        });
        // The listener is registered before check(0), so the first selection reaches it.
        group.check(0);
        // Refreshed here because the feature config may have arrived before the mine tab existed.
        showMessagePoint();
    }

    /**
     * 功能开关：我的 tab 红点、视频长度上限
     */
    @MvpNetResult(netRequestCode = 3)
    public void onAppConfigSuccess(MainFunctionSwitcherResponse response) {
        XSBApplication application = (XSBApplication) XSBApplication.getInstance();
        application.dynamic_new_message_flag = response.dynamic_new_message_flag;
        // A limit of 0 or less keeps the current value, while the red-dot flag is always copied.
        if (response.video_length_limit > 0) application.video_length_limit = response.video_length_limit;
        showMessagePoint();
    }

    @MvpNetResult(netRequestCode = 3, isSuccess = false)
    public void onAppConfigFail(String msg, int code) {
    }

    void showMessagePoint() {
        // Null until tabs are shown; the instanceof check covers that case, so an early call does
        // nothing.
        View mine = findViewById(R.id.main_tab_mine);
        if (mine instanceof MainTabView)
            ((MainTabView) mine).showPoint(((XSBApplication) XSBApplication.getInstance()).dynamic_new_message_flag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) presenter.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the presenter returns true the key is consumed, and the default handling is
        // skipped.
        if (presenter != null && presenter.onKeyDown(keyCode, false)) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Null if initView never ran.
        if (warningReceiver != null) localBroadcastManager.unregisterReceiver(warningReceiver);
        super.onDestroy();
    }
}
