/*
 * Holds the main screen's logic: tab fragment switching, the double-back exit rule, forced logout,
 * a local broadcast hook and an in-app upgrade flow. onResume starts a version check unless one is
 * pending or an update dialog was already shown. The success callback compares the server version
 * code with the installed one and may show an update dialog whose confirm button calls
 * downLoadAPK. That method builds a DownloadManager request and asks for confirmation when not on
 * Wi-Fi. managerDownLoad then enqueues the request and polls its status, and installApk opens the
 * installer only when the archive's package name and signing certificates match the running app.
 */
package com.pribevan.xsb_main;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.utils.AppManager;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.utils.StatusBarUtils;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.utils.LogUtils;
import com.pribevan.utils.NetworkUtils;
import com.pribevan.utils.ToastUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.dialog.XSBDialog;
import com.pribevan.view.webview.BaseWebView;
import com.pribevan.xsb.settings.api.SettingsApi;
import com.pribevan.xsb.settings.response.LogoutResponse;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_main.bean.CheckVersionResponse;
import com.pribevan.xsb_statistics.StatisticsEvent;
import com.pribevan.xsb_statistics.StatisticsUtils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivityPresenter extends IBasePresenter<IBaseView> {
    /**
     * Time of the last back press that only showed the exit hint; a second press within 2000 ms of
     * it exits.
     */
    private long mExitTime;
    /**
     * True while a version request is pending, so repeated onResume calls don't stack requests;
     * both result callbacks clear it.
     */
    private boolean isCheckVersion;

    public MainActivityPresenter() {
    }

    public MainActivityPresenter(IBaseView v) {
        super(v);
    }

    /**
     * Set when an update dialog is shown and never reset in this class, so later onResume calls
     * skip version checks for this presenter's lifetime.
     */
    boolean hasShowDialog = false;

    @Override
    public void onResume() {
        if (!hasShowDialog && !isCheckVersion)
            checkVersion();
    }

    /**
     * Hides the current fragment and shows or adds the target in one transaction, so tab fragments
     * added earlier keep their state instead of being recreated. Returns false only when the
     * target is already showing; a null fragment does nothing but still returns true.
     */
    public boolean showFragment(Fragment fragment, MainActivity activity, boolean isFull, Fragment currentShowFragment) {
        if (null != fragment) {
            if (fragment == currentShowFragment) {
                return false;
            }

            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            if (null != currentShowFragment) {
                transaction.hide(currentShowFragment);
            }

            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.fl_content, fragment);
            }

            // Updated before commit so that the next call compares against the new fragment.
            activity.currentShowFragment = fragment;
            // commitAllowingStateLoss lets the switch go through even after the activity's state
            // was saved; the change is then lost if that state is restored.
            transaction.commitAllowingStateLoss();
            StatusBarUtils.setAndroidNativeLightStatusBar(activity, isFull);
        }
        return true;
    }

    /**************************************** 检查升级 start *******************************************************/

    /**
     * 检查版本升级
     */
    public void checkVersion() {
        // The flag is set before the request goes out; the response comes back through
        // getVersionSuccess or getVersionFail, and each of them clears it.
        isCheckVersion = true;
        CreateTaskFactory.createTask(this, CreateTaskFactory.createService(HomeConfigService.class).getLatestVersion(), 0);
    }

    /**
     * 版本升级返回结果
     */
    @MvpNetResult
    public void getVersionSuccess(CheckVersionResponse response) {
        isCheckVersion = false;
        checkData(response.latest);
    }

    @MvpNetResult(isSuccess = false)
    public void getVersionFail(String msg, int code) {
        isCheckVersion = false;
    }


    public void onSWEvent(String pageCode, String eventId, String clickTabName) {
        StatisticsUtils.onEvent(StatisticsEvent.create(pageCode, eventId, "AppTabClick", "升级页")
                .addParam("clickTabName", clickTabName));
    }

    private void checkData(CheckVersionResponse.VersionBean bean) {
        if (null == bean) return;
        if (v == null) return;
        // A null context makes getVersionCode return 10000000, which hides the dialog unless the
        // server code is higher. E.g. installed 120 against server 121 shows the dialog.
        if (getVersionCode(v.getMyContext()) < bean.version_code) {
            hasShowDialog = true;
            XSBDialog xsbDialog = XSBDialog.createDialog(v.getMyContext(), null, null, "暂不升级", "立即升级")
                    .setContentLayout(R.layout.main_dialog_custom_update_layout)
                    .setOnDialogClickListener((dialog, isRight) -> {
                                if (isRight) {
                                    // For a forced upgrade the dialog stays open and its progress
                                    // bar becomes visible, so the polling in managerDownLoad can
                                    // show progress. For an optional upgrade the dialog closes and
                                    // the bar stays hidden.
                                    if (!bean.force_upgraded) {
                                        dialog.dismiss();
                                    }
                                    ProgressBar pbUpdate = (ProgressBar) dialog.findViewById(R.id.pb_update);
                                    ViewUtils.setVisibility(pbUpdate, bean.force_upgraded ? View.VISIBLE : View.GONE);
                                    downLoadAPK(v.getMyContext(), bean, pbUpdate);
                                    onSWEvent("引导老版本用户立刻升级安装点击", "100006", "升级");
                                } else {
                                    if (bean.force_upgraded) {
                                        Context context = v.getMyContext();
                                        ToastUtils.showCornerToast(context, "请升级后使用");
                                        // Declining a forced upgrade finishes the activity and
                                        // calls onKeyDown with isForce true, which skips the
                                        // double-press window and exits the app.
                                        if (context instanceof Activity) {
                                            ((Activity) context).finish();
                                            onKeyDown(KeyEvent.KEYCODE_BACK, true);
                                        }
                                    } else {
                                        dialog.dismiss();
                                        onSWEvent("暂不升级按钮点击", "100007", "取消升级");
                                    }
                                }
                            }
                    ).show(true);
            // Not cancelable, so back presses and outside touches can't bypass the choice.
            xsbDialog.setCancelable(false);
            BaseWebView baseWebView = (BaseWebView) xsbDialog.findViewById(R.id.update_remark);
            if (baseWebView != null && !TextUtils.isEmpty(bean.remark)) {
                baseWebView.loadDataWithBaseURL(bean.remark, null, null);
            }
        }
    }

    /**
     * Returns without feedback when bean or pkg_url is missing.
     */
    public static void downLoadAPK(final Context context, final CheckVersionResponse.VersionBean bean, final ProgressBar progressBar) {
        if (null == bean) return;
        if (TextUtils.isEmpty(bean.pkg_url))  return;
        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(bean.pkg_url));
        setNotificationStyle(context, bean, request);
        // setNotificationStyle has already turned the dots into underscores, so version "2.3.1"
        // with code 231 gives the file name "<app name>-2_3_1-v231.apk".
        if (!TextUtils.isEmpty(bean.version)) bean.version = bean.version.replace(".", "_");

        String fileName = String.format("%s-%s-v%s.apk", context.getString(R.string.app_name), bean.version, String.valueOf(bean.version_code));
        // When the app's external downloads directory is unavailable, the subdirectory name falls
        // back to the podcasts constant; the file is still placed under the app's external files
        // area.
        String dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) == null ? Environment.DIRECTORY_PODCASTS : Environment
                .DIRECTORY_DOWNLOADS;
        request.setDestinationInExternalFilesDir(context, dir, fileName);

        request.setMimeType("application/vnd.android.package-archive");
        request.setAllowedOverRoaming(true);//漫游网络是否可以下载

        // A network type of 1 limits the download to Wi-Fi and starts it at once; any other type
        // asks the user first.
        if (1 == NetworkUtils.getNetworkType(context)) {
            //设置下载网络环境为WIFI
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            try {
                managerDownLoad(context, request, progressBar);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Once confirmed, the request allows only mobile data; cancelling closes the dialog and
        // nothing is enqueued.
        XSBDialog.show(context, "当前为非WIFI环境确认下载吗？", null, "取消", "确定").setOnDialogClickListener((dialog, isRight) -> {
            dialog.dismiss();
            if (isRight) {//确定更新
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE);
                try {
                    managerDownLoad(context, request, progressBar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing when the system download service is unavailable. Otherwise it enqueues the
     * request and polls that single download's row until it finishes.
     */
    public static void managerDownLoad(Context context, DownloadManager.Request request, ProgressBar progressBar) throws Exception {
        // 获得系统的下载服务
        final DownloadManager downloadManager = getDownManager(context);
        if (downloadManager != null) {
            // 开始下载
            final long downloadId = downloadManager.enqueue(request);
            final DownloadManager.Query query = new DownloadManager.Query();
            // Polls every 500 ms on a Timer thread. The timer stops when the row is missing or the
            // download succeeds or fails.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    Cursor cursor = null;
                    try {
                        cursor = downloadManager.query(query.setFilterById(downloadId));
                        if (cursor == null || !cursor.moveToFirst()) {
                            this.cancel();
                            return;
                        }
                        int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        if (cursor.getInt(statusIndex) == DownloadManager.STATUS_FAILED) {
                            this.cancel();
                            return;
                        }
                        if (cursor.getInt(statusIndex) == DownloadManager.STATUS_SUCCESSFUL) {
                            // Progress is written only when the bar is visible, which is the
                            // forced-upgrade case from checkData.
                            if (progressBar.getVisibility() == View.VISIBLE) {
                                progressBar.setProgress(100);
                            }
                            String downloadPath = null;
                            // COLUMN_LOCAL_FILENAME is deprecated from API 24, so on those
                            // versions the path is taken from the local URI column instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//android7.0专属
                                String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                if (uriString != null) {
                                    downloadPath = Uri.parse(uriString).getPath();
                                }
                            } else {
                                int pathIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                                downloadPath = cursor.getString(pathIndex);
                            }
                            installApk(context, downloadPath);
                            cursor.close();
                            this.cancel();
                        } else {
                            int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            // Progress is floor(downloaded * 100 / total), e.g. 3,500,000 of
                            // 7,000,000 bytes gives 50. The long multiplication avoids int
                            // overflow. A total of 0 makes divide throw; the catch skips that tick
                            // and polling continues.
                            int progress = new BigDecimal(bytes_downloaded * 100L).divide(new BigDecimal(1L * bytes_total), RoundingMode
                                    .DOWN).intValue();
                            LogUtils.d("-------managerDownLoad------>" + bytes_downloaded + "-->" + bytes_total + "-->" + progress);
                            if (progressBar.getVisibility() == View.VISIBLE) {
                                progressBar.setProgress(progress);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                }
            }, 0, 500);
        }
    }

    /**
     * Returns null when the service is missing or isn't a DownloadManager, which managerDownLoad
     * treats as nothing to do.
     */
    public static DownloadManager getDownManager(Context context) {
        Object object = context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (object instanceof DownloadManager) {
            return (DownloadManager) object;
        }
        return null;
    }

    /**
     * Changes bean.version in place, turning dots into underscores, so callers see the new value
     * afterwards. E.g. "2.3.1" gives the title "<app name>-v2_3_1.apk"; the notification shows
     * during and after the download.
     */
    public static void setNotificationStyle(Context context, CheckVersionResponse.VersionBean bean, DownloadManager.Request request) {
        if (!TextUtils.isEmpty(bean.version)) bean.version = bean.version.replace(".", "_");
        request.setTitle(String.format("%s-%s", context.getString(R.string.app_name), "v" + bean.version + ".apk"));//通知栏标题
        request.setDescription(context.getString(R.string.app_name));//通知栏信息
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    }

    /**
     * Cached installed versionCode; 0 means it hasn't been read yet, so a failed lookup is tried
     * again on the next call.
     */
    private int mVersionCode;

    /**
     * 获得当前应用版本标记(只要有数字值都有结果)
     */
    public int getVersionCode(Context context) {
        // Returns 10000000 for a null context, so checkData shows no upgrade unless the server
        // code is higher than that.
        if (context == null) return 10000000;
        if (mVersionCode <= 0) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (pi != null) {
                    mVersionCode = pi.versionCode;
                }
            } catch (Exception e) {
                Log.e("Update", "get version code error", e);
            }
        }
        return mVersionCode;
    }

    /**
     * Does nothing for an empty path, a missing file or an archive that fails
     * isSignedAsCurrentApp.
     */
    public static void installApk(Context context, String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            return;
        }
        File file = new File(apkPath);
        if (file.exists()) {
            if (!isSignedAsCurrentApp(context, file.getAbsolutePath())) {
                Log.e("Update", "apk package or signature mismatch");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Accepts the archive only when its package name equals the running app's and its signature
     * set equals the installed set, ignoring order. Missing package info, empty archive signatures
     * or any exception give false.
     */
    private static boolean isSignedAsCurrentApp(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || installed == null || archive.signatures == null || installed.signatures == null
                    || archive.signatures.length == 0) {
                return false;
            }
            if (!context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            return new HashSet<>(Arrays.asList(archive.signatures)).equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            Log.e("Update", "check apk signature error", e);
            return false;
        }
    }

    /****************************************** 检查升级 end *****************************************************/


    public boolean onKeyDown(int keyCode, boolean isForce) {
        // A back press more than 2000 ms after the last hint shows the hint again and records the
        // time; a press within that window, or isForce, clears tags and exits the app. E.g.
        // presses at 0 and 1500 ms exit, while 0 and 2500 ms show the hint twice. Any back key
        // returns true, so the caller consumes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mExitTime > 2000 && !isForce) {
                ToastUtils.showCornerToast(v.getMyContext(), "再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                XSBCoreApplication.getInstance().clearTag();
                AppManager.getAppManager().appExit(XSBCoreApplication.getInstance());
            }
            return true;
        }
        return false;
    }

    /**
     * 退出登录
     */
    public boolean loginOut(String msg, int errorType) {
        // Clears the local account and session, then opens the login page unless a login screen is
        // already on top. Error type 50101 also sends a server logout whose result arrives in
        // onLogoutSuccess under request code 1. Always returns false.
        int finishSign = 1;
        Activity currentActivity = AppManager.getAppManager().currentActivity();
        if (errorType == 50101) {
            CreateTaskFactory.createTask(this, SettingsApi.getInstance().logout(), 1);
        }
        XSBCoreApplication.getInstance().clearAccount();
        XSBCoreApplication.getInstance().clearSessionId();
        int requestCode_logout = 1001;
        if (currentActivity != null) {
            // Activities are matched by simple class name, so renaming one of them changes this
            // routing.
            String className = currentActivity.getClass().getSimpleName();
            if (className.equals("LoginInputSmsActivity")
                    || className.equals("LoginMainActivity")
                    || className.equals("LoginPasswordActivity")
            ) {
                finishSign = 0;//表示已经处于登录界面，不需要再跳转到登录界面
            }
            // The request code given to the login page depends on the top activity: 1002 for the
            // reply screens, 1001 for NewsDetailActivity and 50101 for any other. A missing
            // activity is marked -1, and the login page is then started from the application
            // context.
            if (className.equals("NewsReplyNewsDetailActivity") || className.equals("NewsReplyCommentActivity")) {
                requestCode_logout = 1002;
            } else if (!className.equals("NewsDetailActivity")) {
                requestCode_logout = 50101;
            }
        } else {
            requestCode_logout = -1;
        }
        if (finishSign != 0) {
            if (requestCode_logout != -1) {
                JumpUtils.activityJump(currentActivity, R.string.loginregister_login_path, requestCode_logout);
            } else {
                JumpUtils.activityJump(XSBCoreApplication.getInstance(), R.string.loginregister_login_path);
            }
        }
        return false;
    }

    /**
     * Stores the account and session returned by the logout call, then binds the push client id
     * again.
     */
    @MvpNetResult(netRequestCode = 1)
    public void onLogoutSuccess(LogoutResponse response) {
        XSBCoreApplication.getInstance().setAccount(response.account);
        XSBCoreApplication.getInstance().setSessionId(response.session);
        XSBCoreApplication.getInstance().bindPushCliendId();//登出成功重新绑定推送
    }

    /**
     * 注册 addWarningMsg 广播，收到后请求应用配置
     */
    public BroadcastReceiver getWeatherLogoBroadcast(MainActivity activity, LocalBroadcastManager localBroadcastManager) {
        // Each addWarningMsg broadcast calls PushHelper.requestAppConfig with the captured
        // activity. The caller owns the returned receiver and has to unregister it from the same
        // LocalBroadcastManager.
        BroadcastReceiver gpsMsgBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.d("-------getWeatherLogoBroadcast--------onReceive------->");
                PushHelper.requestAppConfig(activity);
            }
        };

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("addWarningMsg");
        localBroadcastManager.registerReceiver(gpsMsgBroadcast, myIntentFilter);
        return gpsMsgBroadcast;
    }


}
