/*
 * Wraps the UMeng tooling for the app: one-time setup from manifest meta-data, page analytics,
 * sharing of images or links to third-party platforms, and a member-task report to the server.
 * initUMengTools reads platform ids from the application's meta-data through getMetaDataValue and
 * registers only the platforms whose id is present. Both share entry points follow the same path.
 * A null platform copies text to the clipboard, and an unsupported platform shows a toast.
 * Otherwise a builder is prepared, stored on a BaseActivity, and either sent through share or held
 * back while storage permission is requested. After that prompt, onRequestPermissionsResult takes
 * the stored builder and completes the share, and doTask posts task completion only for a
 * logged-in user.
 */
package com.pribevan.mvp.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.core.network.BaseTask;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.BaseTaskRequest;
import com.pribevan.mvp.R;
import com.pribevan.umeng_tools.UMengTools;
import com.pribevan.umeng_tools.analytics.UMengAnalytics;
import com.pribevan.umeng_tools.common.AnalyticsType;
import com.pribevan.umeng_tools.common.PlatformType;
import com.pribevan.umeng_tools.share.UMengShare;
import com.pribevan.umeng_tools.share.builder.UMengShareBuilder;
import com.pribevan.umeng_tools.share.listener.UMengShareSimpleListener;
import com.pribevan.xsb_core_net.annotation.POST;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;

/**
 * <p>Description :UMeng基础类<p>
 */

public class UMengToolsInit
{
    /**
     * 解析元数据中的字符串
     */
    private static String getMetaDataValue(ApplicationInfo info, String key, boolean isLog) {
        // The result is the empty string when info, its meta-data or the key is missing; callers
        // test it with TextUtils.isEmpty to skip a platform.
        String metaValue = "";
        if (null != info && null != info.metaData) {
            // An application with no meta-data entries has a null metaData and yields an empty
            // string.
            Object temp = info.metaData.get(key);
            if (isLog) {
                // 只记录是否配置，不输出具体值（可能包含密钥）
                Log.e("----UMengToolsInit--->", "---key:" + key + "---value:" + (temp != null ? "<set>" : null));
            }
            if (temp != null) {
                // Meta-data values come back typed: a numeric id such as 12345 is stored as an
                // Integer and becomes "12345" here, and any other type falls back to toString.
                if (temp instanceof String) {
                    metaValue = (String) temp;
                } else if (temp instanceof Integer) {
                    metaValue = String.valueOf(temp);
                } else {
                    metaValue = temp.toString();
                }
            }
        }
        return metaValue;
    }

    /**
     * 初始化
     */
    public static void initUMengTools(Application application, boolean isLog) {
        try {


            // If the package lookup throws, the exception is printed and UMengTools.create is
            // never reached, so no platform or analytics setting is applied.
            PackageManager pm = application.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            String QQAPPID = getMetaDataValue(info, "QQ_APP_ID", isLog);
            String WXAppId = getMetaDataValue(info, "WiXin_APP_ID", isLog);
            String WeiboAppKey = getMetaDataValue(info, "SinaWeibo_Id", isLog);
            String DingDing = getMetaDataValue(info, "DingDing", isLog);

                // Logging follows isLog, and encryption and third-party login authorization are
                // switched on before any platform is added.
                UMengTools builder = UMengTools.create(application).setLogEnabled(isLog).setEncryptEnabled(true).setNeedAuthOn3rdLogin(true);//是否需要授权
                // Each platform is registered only when its id key is non-empty, and its secret
                // keys are read only in that case, so an app can drop a platform by leaving out
                // its id entry.
                if (!TextUtils.isEmpty(QQAPPID)) {
                    String QQAPPKEY = getMetaDataValue(info, "QQ_APP_KEY",isLog);
                    builder.setQQZone(QQAPPID, QQAPPKEY);
                }
                if (!TextUtils.isEmpty(WXAppId)) {
                    String WXAppSecret = getMetaDataValue(info, "WiXin_APP_Secret", isLog);
                    builder.setWeixin(WXAppId, WXAppSecret);
                }
                if (!TextUtils.isEmpty(WeiboAppKey)) {
                    String WeiboAppSecret = getMetaDataValue(info, "SinaWeibo_Secret",isLog);
                    String WeiboRedirectUrl = getMetaDataValue(info, "SinaWeibo_RedirectUrl",isLog);
                    // Weibo takes three values; a missing secret or redirect entry is passed on as
                    // an empty string rather than skipping the platform.
                    builder.setSinaWeibo(WeiboAppKey, WeiboAppSecret, WeiboRedirectUrl);
                }
                if (!TextUtils.isEmpty(DingDing)) {
                    builder.setDingDing(DingDing);
                }
                // Analytics settings are applied last on the same builder with automatic tracking
                // off, so page statistics rely on onPageStart and onPageEnd being called.
                builder.setAnalyticsAutoTrack(false)
                        .setAnalyticsSessionTimeout(30000L)
                        .setAnalyticsType(AnalyticsType.NORMAL)
                        .setAnalyticsWithExceptions(true); //开启错误追踪
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * UMeng页面统计开始
     */
    public static void onPageStart(AppCompatActivity activity) {
        // The fully qualified class name is the page key, so a start and an end from the same
        // activity class always share a key.
        UMengAnalytics.onPageStart(activity, activity.getClass().getName());
    }

    /**
     * UMeng页面统计结束
     */
    public static void onPageEnd(AppCompatActivity activity) {
        UMengAnalytics.onPageEnd(activity, activity.getClass().getName());
    }

    /**
     * [需要的地方释放]
     */
    public static void release(Context context) {
        // A null context returns early instead of reaching UMengTools.release.
        if (context == null) return;
        UMengTools.release(context);
    }

    /**
     * Returns true when the copy or the share was started, and false when the platform is
     * unsupported or a permission prompt was shown instead.
     */
    public static boolean shareImagePlatformType(Activity activity, PlatformType type, Bitmap bitmap, UMengShareSimpleListener listener, String copyString) {
        if (type == null) {// type 为 null 时复制文本
            // With no platform the bitmap is unused and only copyString goes to the clipboard; the
            // result is true whether or not a clipboard service was found.
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText(ClipDescription.MIMETYPE_TEXT_PLAIN, copyString);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(activity, "已经复制到粘贴板", Toast.LENGTH_SHORT).show();
                return true;
            }
            return true;
        }
        // Support is checked before any builder is made, and the toast fills the
        // share_noSupport_type format with the platform name.
        if (!UMengTools.isSupported(activity, type, null)) {
            Toast.makeText(activity, String.format(activity.getString(R.string.share_noSupport_type), type.getName()), Toast.LENGTH_SHORT).show();
            return false;
        }

        UMengShare.ImageBuilder builder = new UMengShare.ImageBuilder(activity)
                .image(bitmap)
                .platform(type);//指定分享渠道
        // The builder and listener are stored on a BaseActivity before the permission check, so a
        // share stopped by the prompt can be finished later through onRequestPermissionsResult.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setShareBuilder(builder);
            ((BaseActivity) activity).setShareListener(listener);
        }
        // When the isNeedCheckSharePermission resource is true, a missing read or write storage
        // permission stops the share; only write permission is requested, with
        // requestPermissionsCode.
        if (activity.getResources().getBoolean(R.bool.isNeedCheckSharePermission) && (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, requestPermissionsCode);
            return false;
        } else if ((type == PlatformType.QZONE || type == PlatformType.QQ)
                && (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)) {
            // For QQ and QZONE the same storage check applies even when the resource flag is
            // false.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, requestPermissionsCode);
            return false;
        }
        // With permissions in place, the builder gets the forwarding callback and the share starts
        // at once.
        share(activity, builder, listener).share();
        return true;
    }

    /**
     * Request code passed to every requestPermissions call here; an activity's own permission
     * callback can compare against it before calling onRequestPermissionsResult.
     */
    public static final int requestPermissionsCode = 10101;

    /**
     * Without a listener, share events still pass through the forwarding callback but go nowhere.
     */
    public static boolean shareImagePlatformType(Activity activity, PlatformType type, Bitmap bitmap, String copyString) {
        return shareImagePlatformType(activity, type, bitmap, null, copyString);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                  @NonNull String[] permissions,
                                                  @NonNull int[] grantResults,
                                                  UMengShare.ImageBuilder builder, UMengShareSimpleListener listener) {
        // Only the builder decides whether the share resumes; requestCode, permissions and
        // grantResults are not examined here, so matching them is left to the caller.
        if (builder != null) {
            //记录权限申请时的builder
            share(activity, builder, listener).share();
        }
    }

    /***
     * 发布至指定的平台
     * @param activity Activity
     * @param type 为 null 时复制链接
     * @param bean 分享内容
     * @param listener 分享回调：onStart、onCancel、onError、onResult、onNotSupported、onCopyLink、onPermissionDenied
     * @return false表示未处理分享事件，true 表示已经接入分享
     */
    public static boolean sharePlatformType(Activity activity, PlatformType type, ShareBean bean, UMengShareSimpleListener listener) {
        if (type == null) {// type 为 null 时复制链接
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                // The link is copied, not the title or message, and the toast shows the
                // xsb_mvp_copy_link text; the result is true even without a clipboard service.
                ClipData clip = ClipData.newPlainText(ClipDescription.MIMETYPE_TEXT_PLAIN, bean.link);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(activity, R.string.xsb_mvp_copy_link, Toast.LENGTH_SHORT).show();
                return true;
            }
            return true;
        }
        if (!UMengTools.isSupported(activity, type, null)) {
            Toast.makeText(activity, String.format(activity.getString(R.string.share_noSupport_type), type.getName()), Toast.LENGTH_SHORT).show();
            return false;
        }

        UMengShare.LinkBuilder builder = new UMengShare.LinkBuilder(activity);
        builder.url(bean.link);
        // An empty or null title or message falls back to the share_default_title_link and
        // share_default_summary strings.
        builder.title(!TextUtils.isEmpty(bean.title) ? bean.title : activity.getString(R.string.share_default_title_link));
        builder.description(!TextUtils.isEmpty(bean.message) ? bean.message : activity.getString(R.string.share_default_summary));
        // The image source is chosen in order: imgUrl, then bitmap, then the bundled launcher
        // share icon, so every link share carries an image.
        if (!TextUtils.isEmpty(bean.imgUrl)) {
            shareBeanImgAddWatermark(builder,bean);
        } else if (bean.bitmap != null) {
            builder.image(bean.bitmap);
        } else {
            builder.image(R.mipmap.ic_launcher_share);//本地图片
        }


        builder.platform(type);//指定分享渠道
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setShareBuilder(builder);
            ((BaseActivity) activity).setShareListener(listener);
        }
        if (activity.getResources().getBoolean(R.bool.isNeedCheckSharePermission) && (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, requestPermissionsCode);
            return false;
        } else if ((type == PlatformType.QQ || type == PlatformType.QZONE)
                && (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, requestPermissionsCode);
            return false;
        }
        // Same final step as the image share: callback attached, share started, true returned.
        share(activity, builder, listener).share();
        return true;
    }

    public static void shareBeanImgAddWatermark(UMengShare.LinkBuilder builder,ShareBean bean) {
        // Only type 1 changes the URL; the suffix comes from the shareBeanImgAddWatermark string
        // resource, read through the application instance.
        if (bean.type == 1) {// type 为 1 时在图片地址后追加参数
            String shareBeanImgAddWatermark = XSBCoreApplication.getInstance().getString(R.string.shareBeanImgAddWatermark);
            if (!TextUtils.isEmpty(shareBeanImgAddWatermark)) {
                String img;
                // The separator depends on whether a query string already exists: "img.jpg"
                // becomes "img.jpg?" plus the suffix, while "img.jpg?w=1" becomes "img.jpg?w=1&"
                // plus the suffix.
                if (bean.imgUrl.contains("?")) {
                    img = bean.imgUrl + "&" + shareBeanImgAddWatermark;
                } else {
                    img = bean.imgUrl + "?" + shareBeanImgAddWatermark;
                }
                builder.image(img);
            } else {
                // An empty suffix leaves the URL unchanged.
                builder.image(bean.imgUrl);
            }
        } else {
            builder.image(bean.imgUrl);
        }
    }

    /**
     * Wraps the caller's listener in a callback that forwards each of the seven events and
     * null-checks it per event, so a null listener is allowed. The builder is returned, so the
     * caller still has to call share on it.
     */
    private static UMengShareBuilder share(Activity activity, UMengShareBuilder builder, UMengShareSimpleListener listener) {
        return builder.callback(new UMengShareSimpleListener() {
            @Override
            public void onStart(PlatformType type) {
                if (listener != null) listener.onStart(type);
            }

            @Override
            public void onCancel(PlatformType type) {
                if (listener != null) listener.onCancel(type);
            }

            @Override
            public void onError(PlatformType type, String errorMsg) {
                if (listener != null) listener.onError(type, errorMsg);
            }

            @Override
            public void onResult(PlatformType type) {
                if (listener != null) listener.onResult(type);
            }

            @Override
            public void onNotSupported(PlatformType type, String action) {
                if (listener != null) listener.onNotSupported(type, action);
            }

            @Override
            public void onCopyLink(boolean success, String errorMsg, String viewUrl) {
                if (listener != null) listener.onCopyLink(success, errorMsg, viewUrl);
            }

            @Override
            public void onPermissionDenied(PlatformType type, String... permissions) {
                if (listener != null) listener.onPermissionDenied(type, permissions);
            }
        });
    }

    /***
     * 发布至指定的平台
     * @param activity Activity
     * @param type 为 null 时复制链接
     * @param bean 分享内容
     * @return false表示未处理分享事件，true 表示已经接入分享
     */
    public static boolean sharePlatformType(Activity activity, PlatformType type, ShareBean bean) {
        return sharePlatformType(activity, type, bean, null);
    }

    /**
     * Holder for share content. The constructor leaves bitmap null and type 0, so a bitmap or the
     * type-1 URL suffix must be set on the fields afterwards.
     */
    public static class ShareBean {
        public String title;
        public String link;
        public String imgUrl;
        public Bitmap bitmap;
        public String message;
        public int type;

        public ShareBean(String title, String link, String imgUrl, String message) {
            this.title = title;
            this.link = link;
            this.imgUrl = imgUrl;
            this.message = message;
        }
    }

    /**
     * Service description handed to CreateTaskFactory.createService; doTask posts the request body
     * to the user_mumber/doTask path.
     */
    private interface Api {
        @POST("user_mumber/doTask")
        BaseTask<RT<BaseResponse>> doTask(BaseTaskRequest request);
    }

    /**
     * 完成分享,点赞等任务
     */
    public static <V> void doTask(V v, int memberType) {
        // A logged-out user returns here before any request is built.
        if (!XSBCoreApplication.getInstance().isLogin()) return;
        BaseTaskRequest request = new BaseTaskRequest();
        // The same value is written to both memberType and member_type, so the request carries it
        // under both names.
        request.memberType = memberType;
        request.member_type = memberType;
        doTask(v, request);
    }

    /**
     * 完成分享,点赞等任务
     */
    public static <V> void doTask(V v, BaseTaskRequest request) {
        // This overload checks login on its own, so it can also be called directly with a prepared
        // request.
        if (!XSBCoreApplication.getInstance().isLogin()) return;
        // v is passed unchanged to createTask together with the service call built from the
        // request.
        CreateTaskFactory.createTask(v, CreateTaskFactory.createService(Api.class).doTask(request), 100);
    }
}
