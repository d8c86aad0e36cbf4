/*
 * Reads the channel, build type, URL scheme and host from resources, plus the saved API switch,
 * before passing the application to PushHelper to build the base URL and URL transform. Crash
 * reporting, SDK setup and push start only in the main process, while every process counts started
 * activities through lifecycle callbacks. bindPushCliendId later sends pushClientId through the
 * HomeConfigService bindPush request.
 */
package com.pribevan.xsb_main;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.pribevan.mvp.utils.SPUtil;
import com.pribevan.mvp.utils.UMengToolsInit;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_main.bean.BindPushRequest;
import com.pribevan.xsb_statistics.StatisticsApplication;

/**
 * 应用：接口地址由 scheme、host（net_url_host_*）、path（net_url_path）按 format 拼成，
 * 启动时初始化分享、统计、崩溃上报、登录、听新闻与推送。
 */
public class XSBApplication extends StatisticsApplication {
    /**
     * 切换接口环境（设置里保存在 NEWS_CHANGE_API_TYPE）：0、5 按 type 选择，10 为正式环境，其他保持当前 host
     */
    public int news_has_change_api;
    /**
     * 打包环境：1 测试，2 预发布，3 正式，其他保持 net_url_host
     */
    public int type;
    public String net_url_scheme;
    public String net_url_host;
    /**
     * 三个 %s 依次为 scheme、host、path
     */
    public String format = "%s://%s/%s";
    /**
     * 我的 tab 红点：-1 未知，0 无更新，1 有更新
     */
    public int dynamic_new_message_flag = -1;
    /**
     * 最大视频长度（秒），由功能开关下发
     */
    public int video_length_limit;
    /**
     * Stays null until assigned; while it is null or empty, bindPushCliendId sends nothing.
     */
    public String pushClientId;
    /**
     * 已启动（onStart 到 onStop 之间）的 Activity 数量，0 表示应用在后台
     */
    public int activityCounter;

    @Override
    public void onCreate() {
        super.onCreate();
        channel = getString(R.string.app_channel);
        type = getResources().getInteger(R.integer.net_url_type);
        net_url_scheme = getString(R.string.net_url_scheme);
        net_url_host = getString(R.string.net_url_host_app);
        // Defaults to 0 when the setting was never saved, and is read before
        // PushHelper.buildApiUrl receives this application.
        news_has_change_api = SPUtil.get().getInt("NEWS_CHANGE_API_TYPE", 0);
        setBaseUrl(PushHelper.buildApiUrl(this));
        setUrlTransform(PushHelper.createUrlTransform());
        UMengToolsInit.initUMengTools(this, false);
        // Application.onCreate runs once in each process of the app, so this check keeps crash
        // reporting, SDK setup and push registration from repeating in secondary processes.
        if (PushHelper.isMainProcess(this)) {
            PushHelper.initCrashReport(this, channel);
            PushHelper.initSdks(this);
            PushHelper.initPush(this, PushHelper.createPushListener(this), channel);
        }
        // Going from screen A to screen B runs B's onStart (1 to 2) before A's onStop (2 to 1), so
        // the counter does not touch 0 while switching screens.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCounter++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCounter--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 把推送 clientId 绑定到当前会话的账号：拿到 clientId、登录后、登出后（匿名账号）都调用；还没有 clientId 时不绑
     */
    @Override
    public void bindPushCliendId() {
        if (TextUtils.isEmpty(pushClientId)) return;
        BindPushRequest request = new BindPushRequest();
        request.client_id = pushClientId;
        CreateTaskFactory.createTask(this, CreateTaskFactory.createService(HomeConfigService.class).bindPush(request), 0);
    }
}
