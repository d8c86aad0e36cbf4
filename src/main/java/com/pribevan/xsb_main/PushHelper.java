/*
 * Gathers static helpers that the application and main screen call: building the API base URL from
 * environment fields held on the application, global handling of network task results, process
 * checks, SDK start-up and the push pipeline. The push listener parses each incoming JSON message
 * into a PushBean and rewrites its URL into the app's own scheme, remembering any original http or
 * https protocol. It then shows a warning banner, a short in-app card or a system notification,
 * depending on the message age, the tracked current activity and whether the app is in the
 * foreground. Warning banners share the static warningPushIds list: showWarningBanner appends to
 * it and layoutWarningBanners reads it to stack the views. Tapping a banner or card goes through
 * jumpToPushUrl and reportPushOpen.
 */
package com.pribevan.xsb_main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torvavel.news.analytics.Analytics;
import cn.torvavel.news.listen.PlaybackFacade;

import com.alibaba.fastjson.JSON;
import com.core.network.BaseTask;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tormenix.push.PushConfig;
import com.tormenix.push.PushManager;
import com.tormenix.theme.NotificationUtils;
import com.tormenix.theme.PushMessageListener;
import com.pribevan.mvp.utils.AppManager;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.utils.LogUtils;
import com.pribevan.utils.ScreenUtils2;
import com.pribevan.utils.ToastUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.RoundTextView;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Account;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_core_net.config.MyDeviceInfo;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_core_net.network.AppUrlTransform;
import com.pribevan.xsb_main.bean.PushBean;
import com.pribevan.xsb_news_common.utils.GlideAppUtils;
import com.pribevan.xsb_splash.activity.SplashActivity;
import com.pribevan.xsb_statistics.StatisticsApplication;
import com.pribevan.xsb_statistics.StatisticsManager;
import com.selrovel.passport.ZbConfig;
import com.selrovel.passport.ZbPassport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PushHelper {

    /**
     * jumpToPushUrl puts the original web protocol in the Bundle under this key, so the opened
     * screen can rebuild the link. PUSH_ID is the extra key that carries the push id on the system
     * notification intent.
     */
    public static final String HEADER_URI_OPEN_SCHEME_KEY = "headerUriOpenScheme";
    public static final String PUSH_ID                    = "pushId";
    /**
     * 添加一条警告消息
     */
    public static final String ACTION_ADD_WARNING_MSG = "addWarningMsg";


    /**
     * Any URL starting with "http" (which also covers "https") passes through unchanged. Every
     * other string goes to the base AppUrlTransform handling.
     */
    public static AppUrlTransform createUrlTransform() {
        return new AppUrlTransform() {
            @Override
            public String onUrlTransform(String url) {
                if (url.startsWith("http")) {
                    return url;
                }
                return super.onUrlTransform(url);
            }
        };
    }

    /**
     * 构建后台主地址
     */
    public static String buildApiUrl(XSBApplication application) {
        // This mutates the application's net_url_scheme and net_url_host fields, so later readers
        // see the chosen values. For news_has_change_api values other than 0 and 5, only 10
        // changes anything, and it forces net_url_host_app.
        if (application.news_has_change_api != 0 && application.news_has_change_api != 5) {
            if (application.news_has_change_api == 10) {
                application.net_url_host = application.getString(R.string.net_url_host_app);
            }
        } else {
            // With news_has_change_api at 0 or 5, type picks the host resource. Types 1 and 2 also
            // append "s" to the scheme once, so "http" becomes "https" and "https" stays as it is.
            // Any other type leaves both scheme and host untouched.
            switch (application.type) {
                case 1:
                    if (!application.net_url_scheme.endsWith("s")) {
                        application.net_url_scheme = application.net_url_scheme + "s";
                    }
                    application.net_url_host = application.getString(R.string.net_url_host_test);
                    break;
                case 2:
                    if (!application.net_url_scheme.endsWith("s")) {
                        application.net_url_scheme = application.net_url_scheme + "s";
                    }
                    application.net_url_host = application.getString(R.string.net_url_host_preapp);
                    break;
                case 3:
                    application.net_url_host = application.getString(R.string.net_url_host_app);
                    break;
            }

        }
        String net_url_path = application.getString(R.string.net_url_path);
        // The format string is filled with scheme, host and path in that order, so it must hold
        // three placeholders in that order.
        return String.format(application.format, application.net_url_scheme, application.net_url_host, net_url_path);
    }

    /**
     * 全局处理
     */
    public static <V> boolean handleTaskResult(BaseTask mTask, V t, int code, boolean isSuccess, Object... msg) {
        // On success the first extra may be a BaseResponse carrying score_notify. A zero
        // experience or integral becomes an empty string, so experience 5 with integral 0 gives
        // the second toast line "经验+5 ".
        if (isSuccess) {
            //网络请求是否有经验值和积分值
            if (msg != null && msg.length > 0 && msg[0] instanceof BaseResponse) {
                BaseResponse baseResponse = (BaseResponse) msg[0];
                if (baseResponse.score_notify != null) {
                    String exp = baseResponse.score_notify.experience == 0 ? "" : String.format(Locale.CHINA, "经验+%d", baseResponse.score_notify.experience);
                    String integral = baseResponse.score_notify.integral == 0 ? "" : String.format(Locale.CHINA, "积分+%d", baseResponse.score_notify.integral);
                    ToastUtils.showTwoSideToast(XSBApplication.getInstance(), "完成" + baseResponse.score_notify.name + "任务", String.format("%s %s", exp, integral));
                }
            }
        }

        //全局的账号允许登达处理
        if (!isSuccess && msg != null && msg.length >= 2 && msg[1] instanceof Integer) {
            int _code = (int) msg[1];
            String message = (String) msg[0];
            // For these three codes, loginOut always runs first. A LoginMainActivity or
            // MineFragment* view then makes the method return true, and an IBaseView view also
            // gets a top toast and a dismissed progress. Any other view returns loginOut's result.
            // t must be non-null here because its class name is read.
            if (_code == 50201 || _code == 50101 || _code == 50500) {
                boolean isFill = new MainActivityPresenter().loginOut(message, _code);
                String simpleName = t.getClass().getSimpleName();
                if ("LoginMainActivity".equals(simpleName) || simpleName.startsWith("MineFragment")) {
                    if (t instanceof IBaseView) {
                        IBaseView loginActivity = (IBaseView) t;
                        ToastUtils.showTopToast(loginActivity.getMyContext(), message);
                        loginActivity.disMissProgress();
                        return true;
                    }
                    return true;
                }
                return isFill;
            } else if (_code == 10403) {
                if (t instanceof IBaseView) {
                    IBaseView iBaseView = (IBaseView) t;
                    ViewUtils.handleRequestCode(iBaseView.getMyContext(), 1002);
                }
            }
        }

        return false;
    }


    /**
     * 判断是否是主进程的逻辑
     */
    public static boolean isMainProcess(XSBApplication application) {
        // Compares the running process name with the processName the package declares. If the
        // package lookup fails, the result is false.
        String processName = getCurrentProcessName(application);
        PackageManager pm = application.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(application.getPackageName(), 0);
            return info.processName.equals(processName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Scans the running processes for this pid. The result is an empty string when no process
     * matches, and a fixed placeholder text when there is no ActivityManager.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String msg = "";
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService
                (Context.ACTIVITY_SERVICE);
        if (mActivityManager == null) {
            return "invalid process name";
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses
                ()) {
            if (appProcess.pid == pid) {
                msg = appProcess.processName;
                break;
            }
        }
        return msg;
    }


    /**
     * The listener keeps a reference to the application: it writes pushClientId there and reads
     * the account from it for nickname substitution.
     */
    public static PushMessageListener createPushListener(final XSBApplication application) {
        return new PushMessageListener() {
            @Override
            public void onReceiveClientId(Context context, String clientId) {
                // The id is stored before bindPushCliendId runs, so the bind call can read it from
                // the application.
                application.pushClientId = clientId;
                application.bindPushCliendId();
                LogUtils.d("-------------------bindPush------------>" + clientId);
            }

            @Override
            public void onReceiveMessageData(Context context, String message) {
                // Any exception from parsing, rewriting or display is caught and logged here, so a
                // malformed payload never escapes this callback.
                try {
                    LogUtils.d("-------------------推送消息------------>" + message);
                    PushBean pushBean = JSON.parseObject(message, PushBean.class);
                    if (pushBean == null) {
                        return;
                    }
                    // Every %nickname% in the title is replaced. A missing account or an empty
                    // nick name gets a fixed default greeting instead.
                    if (pushBean.title != null && pushBean.title.contains("%nickname%")) {
                        Account account = application.getAccount();
                        String nickName = account == null ? "" : account.nick_name;
                        pushBean.title = pushBean.title.replace("%nickname%", TextUtils.isEmpty(nickName) ? "读者朋友" : nickName);
                    }
                    String protocol = null;
                    if (TextUtils.isEmpty(pushBean.url)) {
                        pushBean.url = "zjonlinegdzj://";
                    } else if (pushBean.url.startsWith("https")) {
                        pushBean.url = pushBean.url.replace("https", "zjonlinegdzj");
                        protocol = "https";
                    } else if (pushBean.url.startsWith("http")) {
                        pushBean.url = pushBean.url.replace("http", "zjonlinegdzj");
                        protocol = "http";
                    } else {
                        pushBean.url = "zjonlinegdzj://" + pushBean.url;
                    }

                    // The message counts as fresh when its time is within 180000 ms of now in
                    // either direction, or when the time is -1. Sent 2 minutes ago gives true; 5
                    // minutes ago gives false, which leads to a system notification.
                    boolean showNotify = Math.abs(System.currentTimeMillis() - pushBean.time) <= 3 * 60 * 1000 || pushBean.time == -1;
                    Activity currentActivity = AppManager.getAppManager().currentActivity();
                    //如果是警告，还需发一条广播添加一个警告消息
                    if (pushBean.push_type == 1) {
                        sendAddWarningBroadcast((currentActivity != null ? currentActivity : context).getApplicationContext());
                    }
                    boolean isAppInBackground = isAppInBackground(context);
                    LogUtils.d("----------是否在后台-------->" + isAppInBackground);

                    // In-app display needs all three conditions: a fresh message, a tracked
                    // activity and a foreground app. Any miss falls back to the system
                    // notification.
                    if (showNotify && currentActivity != null && !isAppInBackground) {
                        //在警告的时候弹窗消息也处理
                        if (pushBean.push_type == 1) {
                            showWarningBanner(pushBean, protocol);
                        } else {
                            showInAppNotify(context, currentActivity, pushBean, protocol);
                        }
                    } else {
                        showPushNotification(pushBean, currentActivity, context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("onReceiveMessageData", "推送接受异常");
                }
            }
        };
    }

    /**
     * 生成一个系统通知
     */
    public static void showPushNotification(PushBean pushBean, Activity currentActivity, Context mContext) {
        // The intent explicitly targets UriOpenActivity, with the rewritten URL as its data and
        // the push id as an extra. The protocol is not passed on this path.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pushBean.url));
        intent.putExtra(PUSH_ID, pushBean.id);
        intent.setClass(mContext, UriOpenActivity.class);
        NotificationUtils.Builder notBuilder = new NotificationUtils.Builder().setIntent(intent).setTitle(pushBean.title).setChannelId("allNotifications").setContent(pushBean.content);
        NotificationUtils.show(XSBApplication.getInstance(), notBuilder);
    }

    /**
     * 推送
     */
    public static void reportPushOpen(Activity activity, String pushGroundId) {
        // Builds a page event with a fixed page id and object type, using the push id as the
        // object id, and reports it at once.
        Analytics.newPageBuilder(activity, "40001", "通知栏",
                false)
                .setEventName("推送消息打开")
                .setObjectType("C01")
                .setEventDetail("从推送打开")
                .setObjectId(pushGroundId)
                .build()
                .reportEvent();
    }

    /**
     * Insertion order is stacking order, and the last entry is the newest banner. The list is
     * created lazily and, in this class, only touched inside UI-thread callbacks.
     */
    static List<String> warningPushIds;

    /**
     * 显示提示的banner
     */
    public static void showWarningBanner(PushBean data, String protocol) {
        // The banner goes into the content frame of whichever activity is current when this runs,
        // not necessarily the one current when the push arrived.
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {

                FrameLayout contentLayout = activity.getWindow().getDecorView().findViewById(android.R.id.content);

                //因为存再同时发多条的情况 所以有可能多条同时显示 这里维护一个新加进来的id
                if (warningPushIds == null) {
                    warningPushIds = new ArrayList<>();
                }
                // A repeated id keeps its original list position, but another view carrying the
                // same tag is still added below.
                if (!warningPushIds.contains(data.id)) {
                    warningPushIds.add(data.id);
                }
                View warningView = LayoutInflater.from(activity).inflate(R.layout.main_warning_mssage_bg, contentLayout, false);
                //做一个标记方便之后找到它
                warningView.setTag(data.id);
                contentLayout.addView(warningView);
                TextView title = warningView.findViewById(R.id.rtv_warningTitle);
                TextView content = warningView.findViewById(R.id.rtv_warningContent);
                ImageView image = warningView.findViewById(R.id.img_waringImg);
                GlideAppUtils.disPlay(activity, data.img_url, image);
                title.setText(data.title);
                content.setText(data.content);

                //计算通知的半高
                int halfH = ScreenUtils2.dip2px(activity, 40f);

                final int bottomMargin = ScreenUtils2.dip2px(contentLayout.getContext(), 33f);
                //点击删除掉消息
                View deleteButton = warningView.findViewById(R.id.civ_del_content);
                // Removing a banner also removes its id, then restacks with a 33dp bottom margin
                // on whichever banner is now newest.
                deleteButton.setOnClickListener(v -> {
                    contentLayout.removeView(warningView);
                    warningPushIds.remove(data.id);
                    layoutWarningBanners(contentLayout, halfH, bottomMargin);
                });
                // A tap opens the target, removes the banner, restacks and reports the open
                // whatever jumpToPushUrl returned.
                warningView.setOnClickListener(v -> {
                    jumpToPushUrl(activity, data, protocol);
                    //通知消失
                    contentLayout.removeView(warningView);
                    warningPushIds.remove(data.id);
                    layoutWarningBanners(contentLayout, halfH, bottomMargin);
                    //上报
                    reportPushOpen(activity, data.id);
                });
                // Measuring with UNSPECIFIED specs gives the banner a measured height before any
                // layout pass, and layoutWarningBanners reads that height.
                warningView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                //布局整个banners
                layoutWarningBanners(contentLayout, halfH, -1);

            });
        }
    }

    /**
     * 布置warning banner的位置 包括重叠在一起 错开一定的空间等
     */
    public static void layoutWarningBanners(View contentLayout, int halfH, int bottomMargin) {
        //如果bottomMargin是>0代表是新添加的
        if (bottomMargin > 0 && warningPushIds.size() > 0) {
            String newestId = warningPushIds.get(warningPushIds.size() - 1);
            View newestBanner = contentLayout.findViewWithTag(newestId);
            if (newestBanner != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) newestBanner.getLayoutParams();
                layoutParams.bottomMargin = bottomMargin;
                newestBanner.setLayoutParams(layoutParams);
            }
        }
        //排序好的warningids
        int size = warningPushIds.size();
        // A screen height of 1920 px, for example, gives maxToBottom = 768 px.
        int maxToBottom = (int) (ScreenUtils2.getScreenHeight(contentLayout.getContext()) / 2.5f);
        // Walks from the second-newest id down to the oldest, pairing each older banner with the
        // next newer one. This way every newer banner already has its final margin when the older
        // one is placed.
        for (int index = size - 2; index >= 0; index--) {
            View afterBanner = contentLayout.findViewWithTag(warningPushIds.get(index + 1));
            View preBanner = contentLayout.findViewWithTag(warningPushIds.get(index));
            if (preBanner != null) {
                // hb is the newer banner's measured height plus its bottom margin, which is the
                // height of its top edge above the frame bottom.
                int hb = afterBanner == null ? 0 : afterBanner.getMeasuredHeight() + (afterBanner == null ? 0 : ((FrameLayout.LayoutParams) afterBanner.getLayoutParams()).bottomMargin);
                //下边的高度+名字的高度-半高   代表要重合的空间
                int jumpDistance = hb + halfH - preBanner.getMeasuredHeight();

                //5.0以上让后一条显示在上层
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && afterBanner != null) {
                    // On API 21 and above, each newer banner is raised 3 above the older one's
                    // translationZ, so newer banners draw on top.
                    afterBanner.setTranslationZ(preBanner.getTranslationZ() + 3f);
                }
                //超过一定距离时与后一条使用相同的底部间距
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) preBanner.getLayoutParams();
                // Example: newer height 200 and margin 33, halfH 80, older height 200 gives
                // 33+200+80-200 = 113, so the older top sits 80 px above the newer top. Once the
                // value reaches maxToBottom, the older banner reuses the newer one's margin and
                // sits directly behind it.
                layoutParams.bottomMargin = jumpDistance >= maxToBottom ? afterBanner == null ? 0 : ((FrameLayout.LayoutParams) afterBanner.getLayoutParams()).bottomMargin : jumpDistance;
                preBanner.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 发送广播做一些警告数据的添加
     */
    public static void sendAddWarningBroadcast(Context applicationContext) {
        // The action-only intent has no extras. Only receivers registered with
        // LocalBroadcastManager in this process receive it.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(applicationContext);
        //发送一条警告信息
        Intent intent = new Intent();
        intent.setAction(ACTION_ADD_WARNING_MSG);
        localBroadcastManager.sendBroadcast(intent);
    }


    /**
     * 请求appConfig
     */
    public static void requestAppConfig(MainActivity activity) {
        // A null activity means no request is made at all.
        if (activity != null) {
            //请求配置内容
            CreateTaskFactory.createTask(activity, CreateTaskFactory.createService(HomeConfigService.class).getAppConfig(), 3);
        }
    }

    /**
     * @param con ApplicationContext or Activity
     * @param key meta-data中的key
     * @return 对应的值，未配置时为空字符串，获取失败时为null
     * 用于获取AndroidManifest的meta-data的值
     */
    public static String getMetaDataString(Context con, String key) {
        // A missing key yields "", and an Integer value is turned into text, so 1001 becomes
        // "1001". Any failure, including an application with no metaData bundle, is caught and
        // leaves null as the result.
        PackageManager pm = con.getPackageManager();
        String channel = null;
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(con.getPackageName(), PackageManager.GET_META_DATA);
            Object value = appInfo.metaData.get(key);
            if (value == null) {
                channel = "";
            } else if (value instanceof String) {
                channel = (String) value;
            } else if (value instanceof Integer) {
                channel = String.valueOf((int) value);
            } else {
                channel = value.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * 初始化腾讯全局错误捕捉
     */
    public static void initCrashReport(Context context, String channel) {
        // Crash upload is enabled only in the process whose name equals the package name, or when
        // the name cannot be read. The channel is attached to every report.
        String packageName = context.getPackageName();
        String processName = getProcessNameByPid(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context.getApplicationContext());
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        strategy.setAppChannel(channel);
        CrashReport.initCrashReport(context.getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);
    }

    /**
     * 初始化推送相关设置
     */
    public static void initPush(StatisticsApplication application, PushMessageListener mPushListener, String channel) {
        // Statistics start before the push service. The filter set holds PushEmptyActivity and
        // SplashActivity by canonical name, and the listener given here receives every push
        // callback.
        StatisticsManager.init(application, channel, MyDeviceInfo.getDeviceId(), false);
        //初始化推送

        Set<String> filterActivityList = new HashSet<>();
        filterActivityList.add(PushEmptyActivity.class.getCanonicalName());
        filterActivityList.add(SplashActivity.class.getCanonicalName());
        PushConfig pushConfig = new PushConfig.Builder()
                .setSmallIcon(R.mipmap.app_logo)
                .setLargeIcon(R.mipmap.app_logo)
                .setPushListener(mPushListener)
                .setFilterActivities(filterActivityList)
                .build();
        PushManager.init(application.getApplicationContext(), pushConfig);

        Activity activity = AppManager.getAppManager().currentActivity();
        // When an activity is already tracked, PushEmptyActivity is launched from it right after
        // push initialisation. With no current activity, nothing is started.
        if (activity != null) {
            Intent intent = new Intent(activity, PushEmptyActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * 一些重要初始化方法
     */
    public static void initSdks(XSBApplication application) {
        // Passport starts first, then playback, then the WebView SDK flags.
        initZbPassport(application);
        PlaybackFacade.init(application);

        //初始化组件
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
    }

    private static void initZbPassport(XSBApplication application) {
        //初始化passport
        ZbPassport.init(application, new ZbConfig.Builder()
                .setEnvType(application.news_has_change_api == 10 || application.type == 3 ? 3 : 1).setDebug(false)
                .setAppVersion(MyDeviceInfo.getAppVersion())
                .setClientId(56));
    }

    //==============================================================================前后台和进入到系统通知的逻辑 Start==============================================================================

    /**
     * @param pid 进程的id
     * @return 应用使用的进程名称
     */
    public static String getProcessNameByPid(int pid) {
        // cmdline holds the process name followed by NUL bytes, and trim drops those because it
        // strips characters up to space. Any failure returns null, and the reader is closed in
        // finally on every path.
        String processName = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return processName;
    }

    /**
     * 是否在后台
     */
    public static boolean isAppInBackground(Context context) {
        //如果通过了 手动设置activity数量为0 说明肯定在后台  直接返回
        if (XSBCoreApplication.getInstance() instanceof XSBApplication && ((XSBApplication) XSBCoreApplication.getInstance()).activityCounter == 0) {
            return true;
        }
        // Otherwise the method finds the process named after the package and treats any importance
        // other than IMPORTANCE_FOREGROUND as background. A missing ActivityManager or an
        // unmatched process gives false.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 通过url来跳转到内容界面
     */
    public static boolean jumpToPushUrl(Activity activity, PushBean pushUrl, String protocol) {
        // The bare scheme root is the value the listener assigns to empty URLs, so such pushes
        // open nothing and return false.
        if (TextUtils.isEmpty(pushUrl.url) || TextUtils.equals(pushUrl.url, "zjonlinegdzj://")) {
            return false;
        }
        Bundle bundle = null;
        // The protocol goes into the Bundle only when it was recorded. Otherwise activityJump
        // receives a null bundle.
        if (!TextUtils.isEmpty(protocol)) {
            bundle = new Bundle();
            bundle.putString(PushHelper.HEADER_URI_OPEN_SCHEME_KEY, protocol);
        }
        JumpUtils.activityJump(activity, pushUrl.url, bundle);
        return true;
    }

    /**
     * 显示应用内通知
     */
    public static void showInAppNotify(Context context, Activity activity, PushBean pushData, String protocol) {
        // The card is inflated into the current content frame. A tap removes it and, unless the
        // activity is finishing, opens the target, reporting the open only when the jump actually
        // happened.
        activity.runOnUiThread(() -> {
            FrameLayout contentLayout = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            View customView = LayoutInflater.from(activity).inflate(R.layout.main_dialog_custom_notify_layout, contentLayout, false);
            contentLayout.addView(customView);
            RoundTextView title = customView.findViewById(R.id.update_title);
            RoundTextView content = customView.findViewById(R.id.update_msg);
            title.setText(pushData.title);
            content.setText(pushData.content);
            customView.findViewById(R.id.cv_content).setOnClickListener(v -> {
                contentLayout.removeView(customView);
                if (activity.isFinishing()) {
                    return;
                }
                if (jumpToPushUrl(activity, pushData, protocol)) {
                    reportPushOpen(activity, pushData.id);
                }
            });
            // The card is removed automatically after 3000 ms, unless the activity is finishing by
            // then.
            customView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        contentLayout.removeView(customView);
                    }
                }
            }, 3000);
        });
    }
    //==============================================================================前后台和进入到系统通知的逻辑 End==============================================================================
}
