/*
 * Builds and shows the news share dialog and routes every tap in it. The top row lists only
 * platforms that UMengTools reports as supported and is handled by ShareItemClickListener. The
 * bottom row always starts with copy link, may hold caller items, and is handled inline, sending
 * report, blacklist and add-to-desktop taps to an ActionCallback. Platform shares are wrapped by
 * createShareListener, which forwards events to the caller's ShareCallback and listener, shows
 * toasts and reports analytics, while notifyShareResult dismisses the dialog once a share starts.
 * Helpers also map platforms to labels and tags and add a launcher shortcut.
 */
package com.pribevan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import cn.torvavel.news.analytics.Analytics;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.pribevan.dialog.ShareDialog;
import com.pribevan.mvp.utils.ClickTracker;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.utils.UMengToolsInit;
import com.pribevan.mvp.widget.TitleView;
import com.pribevan.umeng_tools.UMengTools;
import com.pribevan.umeng_tools.common.PlatformType;
import com.pribevan.umeng_tools.share.listener.UMengShareSimpleListener;
import com.pribevan.view.dialog.XSBBottomDialog;
import com.pribevan.view.dialog.XSBBottomGridDialog;
import com.pribevan.view.dialog.XSBDialog;
import com.pribevan.web.IWebView;
import com.pribevan.web.bean.Zjrb_Save_cp_subscribe_event;
import com.pribevan.web.bean.Zjrb_cp_subscribe_event;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.activity.NewsLocalNumberDetailActivity;
import com.pribevan.xsb_news.bean.NewsDetailBean;
import com.pribevan.xsb_news.presenter.NewsDetailPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareUtils {
    /**
     * Legacy launcher broadcast action used by addDesktopShortcut below Android O.
     */
    public static final String ACTION_INSTALL_SHORTCUT =
            "com.android.launcher.action.INSTALL_SHORTCUT";

    ActionCallback actionCallback;

    public static void setShareIcon(TitleView titleView, int drawableId) {
        // A null title view or a non-positive resource id leaves the title unchanged.
        if (titleView == null || drawableId <= 0) return;
        titleView.setRightTextDrawableLeft(drawableId);
    }

    /**
     * Tag sent to a subscribed web page when a share starts; a platform not listed gives an empty
     * string.
     */
    static String getPlatformShareTag(PlatformType platformType) {
        switch (platformType) {
            case QQ:
                return "ShareQQ";
            case SINA:
                return "WeiBo";
            case QZONE:
                return "QQZone";
            case WEIXIN:
                return "AppMessage";
            case DINGDING:
                return "DingDing";
            case WEIXIN_CIRCLE:
                return "Timeline";
        }
        return "";
    }

    public static ShareDialog createShareDialog(Activity context, UMengToolsInit.ShareBean shareBean, NewsDetailBean detailBean) {
        // Convenience overloads pass no listener, no ActionCallback and no extra bottom items.
        return createShareDialog(context, shareBean, detailBean, null);
    }

    public static ShareDialog createShareDialog(Activity context, UMengToolsInit.ShareBean shareBean, NewsDetailBean detailBean, ShareCallback callback) {
        return createShareDialog(context, shareBean, detailBean, null, callback, null);
    }

    /**
     * Returns null without showing anything when shareBean or its link is null. Otherwise the
     * dialog is shown before its rows are filled. shareBean is mutated here and on a click, so
     * callers see the changed type and link.
     */
    public static ShareDialog createShareDialog(Activity activity, UMengToolsInit.ShareBean shareBean, NewsDetailBean newsDetail, UMengShareSimpleListener listener, ShareCallback callback, ActionCallback actionCallback, XSBBottomGridDialog.GridItem... bottomItems) {
        if (shareBean == null || shareBean.link == null) return null;
        // List types 107, 108 and 111 force shareBean.type to 1 before any share; other types keep
        // the caller's value.
        if (newsDetail != null && (newsDetail.list_type == 107 ||
                newsDetail.list_type == 108 ||
                newsDetail.list_type == 111)) {
            shareBean.type = 1;
        }
        List<XSBBottomGridDialog.GridItem> dataList = new ArrayList<>();
        // Top row order is WeChat, Moments, QQ, Qzone, DingDing, Weibo, skipping any platform that
        // is not supported; a position in this row is what callbacks later receive as poi.
        if (UMengTools.isSupported(activity, PlatformType.WEIXIN, null)) {
            dataList.add(XSBBottomGridDialog.getGridItem(R.mipmap.app_share_icon_wechat, "微信"));
            dataList.add(XSBBottomGridDialog.getGridItem(R.mipmap.app_share_icon_moments, "朋友圈"));
        }

        if (UMengTools.isSupported(activity, PlatformType.QQ, null)) {
            dataList.add(XSBBottomGridDialog.getGridItem(R.mipmap.app_share_icon_qq, "QQ"));
            dataList.add(XSBBottomGridDialog.getGridItem(R.mipmap.app_share_icon_qzone, "Qzone"));
        }

        if (UMengTools.isSupported(activity, PlatformType.DINGDING, null)) {
            dataList.add(XSBBottomGridDialog.getGridItem(R.mipmap.app_share_icon_dingding, "钉钉"));
        }

        if (UMengTools.isSupported(activity, PlatformType.SINA, null)) {
            dataList.add(XSBBottomGridDialog.getGridItem(R.mipmap.app_share_icon_weibo, "微博"));
        }

        List<XSBBottomGridDialog.GridItem> bottomList = new ArrayList<>();
        // Copy link is always the first bottom item, so the bottom row is never empty, and caller
        // items follow it in order.
        bottomList.add(XSBBottomGridDialog.getGridItem(R.mipmap.app_share_icon_link, "复制链接"));
        if (bottomItems != null && bottomItems.length > 0) {
            bottomList.addAll(Arrays.asList(bottomItems));
        }
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.showCard(newsDetail == null ? null : newsDetail.card_url, newsDetail);
        shareDialog.show();

        int topSize = ViewUtils.getSize(dataList);
        // Only the top row can end up empty, when no platform is supported; it is then hidden.
        ViewUtils.setVisibility(shareDialog.getTopRecyclerView(), topSize > 0 ? View.VISIBLE : View.GONE);

        int bottomSize = ViewUtils.getSize(bottomList);
        ViewUtils.setVisibility(shareDialog.getBottomRecyclerView(), bottomSize > 0 ? View.VISIBLE : View.GONE);

        shareDialog.setTopData(dataList);
        shareDialog.setBottomData(bottomList);
        shareDialog.setBottomOnItemClickListener(new XSBBottomDialog.OnDialogItemClickListener<XSBBottomGridDialog.GridItem>() {
            @Override
            public void onItemClick(View itemView, XSBBottomGridDialog.GridItem item, int poi,
                           XSBBottomDialog mDialog) {
                if (ClickTracker.isDoubleClick()) return;//防止重复点击
                // Every bottom tap dismisses first, so the action callbacks and the copy-link
                // share run with the dialog already closed.
                mDialog.dismiss();
                // The three action icons map to tags 0, 1 and 2; with no ActionCallback they do
                // nothing beyond closing the dialog.
                if (item.iconRes == R.mipmap.app_share_icon_inform) {
                    if (actionCallback != null)
                        actionCallback.onAction(0);
                } else if (item.iconRes == R.mipmap.app_share_icon_blacklist) {
                    if (actionCallback != null)
                        actionCallback.onAction(1);
                } else if (item.iconRes == R.mipmap.app_share_icon_add_desktop) {
                    if (actionCallback != null)
                        actionCallback.onAction(2);
                } else {
                    // Copy link and any caller item without an action icon reach here;
                    // getPlatformTypeByIcon returns null for them unless the icon matches a
                    // platform.
                    PlatformType platformType = getPlatformTypeByIcon(item.iconRes);
                    if (!TextUtils.isEmpty(shareBean.link) && Uri.parse(shareBean.link).getQueryParameter("newsList_ImgLocation") == null) {
                        int requestImgLocation = XSBCoreApplication.getInstance().getResources().getInteger(R.integer.news_listType_singlePicType);
                        //链接追加图片位置参数
                        Uri uri = Uri.parse(shareBean.link);
                        shareBean.link = uri.buildUpon().
                                appendQueryParameter("newsList_ImgLocation", String.valueOf(requestImgLocation))
                                .build().toString();
                        LogUtils.d("-----------showShareDialog------>" + shareBean.link);
                    }
                    // Uses the overload without a share listener, so this path fires no
                    // ShareCallback events or toasts and skips notifyShareResult.
                    UMengToolsInit.sharePlatformType(activity, platformType, shareBean);
                    // The analytics event is named after copy link for every item that reaches
                    // this branch.
                    if (newsDetail != null) {
                        String analyticsType = getPageTypeName(newsDetail.pageType);
                        Analytics.newPageBuilder(activity, "A0030", analyticsType, false)
                                .setEventName("复制链接")
                                .setMlfId(newsDetail.mlf_id)
                                .setArticleId(newsDetail.id)
                                .setChannelId(newsDetail.channel_id)
                                .setChannelName(newsDetail.channel_name)
                                .setArticleTitle(newsDetail.list_title)
                                .setArticleUrl(newsDetail.url)
                                .setObjectType("C01")
                                .build()
                                .reportEvent();
                    }
                }
            }
        });
        // Platform taps go to ShareItemClickListener, which shares this same shareBean instance.
        shareDialog.setTopOnItemClickListener(new ShareItemClickListener(shareBean, shareDialog, activity, callback, listener, newsDetail));
        return shareDialog;
    }

    /**
     * Shares a WeChat mini program card. newsDetail must be non-null since its list_type and id
     * build the page path: list type 104 uses the subject path and any other type the detail path,
     * so id 42 with type 104 gives /pages/subject?id=42.
     */
    public static void shareMiniProgram(Activity activity, Bitmap bitmap, NewsDetailBean newsDetail, UMengToolsInit.ShareBean shareBean, ShareCallback callback, UMengShareSimpleListener listener, PlatformType platformType) {
        UMImage image = new UMImage(activity, bitmap);
        UMMin umMin = new UMMin(shareBean.link);
        umMin.setThumb(image);
        umMin.setTitle(shareBean.title);
        umMin.setDescription(shareBean.message);
        if (newsDetail.list_type == 104) {
            umMin.setPath("/pages/subject?id=" + newsDetail.id);
        } else {
            umMin.setPath("/pages/detail?id=" + newsDetail.id);
        }

        //小程序原始ID
        String id = activity.getResources().getString(R.string.news_openMiniProgramAppId);
        LogUtils.d("----------news_openMiniProgramAppId---->" + id);
        umMin.setUserName(id);
        final UMengShareSimpleListener shareListener = createShareListener(callback, activity, listener, newsDetail);
        // The platform is fixed to WeChat, and each SDK callback is forwarded with the
        // platformType passed in rather than the SDK media value, so the wrapped listener sees the
        // same type as on other paths.
        new ShareAction(activity).withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN).
                setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA shareMedia) {
                        shareListener.onStart(platformType);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA shareMedia) {
                        shareListener.onResult(platformType);
                    }

                    @Override
                    public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                        // Only the error message is passed on; it is null if the throwable carries
                        // none.
                        shareListener.onError(platformType, throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA shareMedia) {
                        shareListener.onCancel(platformType);
                    }
                }).share();
    }

    /**
     * Wraps the caller's callback and listener, starts the share, then lets notifyShareResult act
     * on whether it started.
     */
    public static void shareToPlatform(XSBBottomDialog mDialog, int poi, NewsDetailBean newsDetail, UMengShareSimpleListener listener, ShareCallback callback, PlatformType platformType, Activity activity, UMengToolsInit.ShareBean shareBean) {
        UMengShareSimpleListener shareListener = createShareListener(callback, activity, listener, newsDetail);
        boolean flag = UMengToolsInit.sharePlatformType(activity, platformType, shareBean, shareListener);
        notifyShareResult(mDialog, flag, callback, platformType, poi, activity, newsDetail);
    }

    /**
     * Acts only when flag is true, meaning the share was started. In that case the callback gets
     * onSelected with the tapped position, the dialog is dismissed, and for WeChat or Moments with
     * a news detail the success analytics and event 4 are reported at once. A false flag leaves
     * the dialog open and reports nothing.
     */
    public static void notifyShareResult(XSBBottomDialog mDialog, boolean flag, ShareCallback callback, PlatformType platformType, int poi, Activity activity, NewsDetailBean newsDetail) {
        if (flag) {
            if (callback != null) {
                callback.onSelected(platformType, poi);
            }
            mDialog.dismiss();
            //点击微信回调
            if (newsDetail != null) {
                // WeChat and Moments are counted at launch because createShareListener.onResult
                // returns before reporting for these two, so each platform is counted once.
                if (platformType == PlatformType.WEIXIN || platformType == PlatformType.WEIXIN_CIRCLE) {
                    String analyticsType = getPageTypeName(newsDetail.pageType);
                    Analytics.newPageBuilder(activity, "A0022", analyticsType, false)
                            .setEventName("分享到" + getPlatformName(platformType) + "成功")
                            .setSharePlatform(getPlatformName(platformType))
                            .setMlfId(newsDetail.mlf_id)
                            .setArticleId(newsDetail.id)
                            .setChannelId(newsDetail.channel_id)
                            .setChannelName(newsDetail.channel_name)
                            .setArticleTitle(newsDetail.list_title)
                            .setArticleUrl(newsDetail.url)
                            .setObjectType("C01")
                            .build()
                            .reportEvent();
                    new NewsDetailPresenter().onSHWAnalyticsEvent(newsDetail, 4, null);
                }
            }
        }
    }

    /**
     * Returns a listener that sends each share event to the optional ShareCallback and, for
     * results and errors only, to the optional wrapped listener. Start also notifies a web page
     * subscribed to sub_share and runs the share task when there is a news detail; result and
     * error show toasts; cancel only reaches the callback.
     */
    public static UMengShareSimpleListener createShareListener(final ShareCallback callback, final Activity activity, final UMengShareSimpleListener listener, NewsDetailBean newsDetail) {
        return new UMengShareSimpleListener() {
            @Override
            public void onStart(PlatformType type) {
                LogUtils.d("-------分享开始--->");
                if (callback != null) callback.onStart(type);
                // Web pages get the event only when the activity implements IWebView and its saved
                // events contain a sub_share entry, matched by equals. The stored entry's key is
                // sent with shareTo and the platform tag, so a QQ share sends ShareQQ.
                if (activity instanceof IWebView) {
                    IWebView iActivity = (IWebView) activity;
                    Zjrb_Save_cp_subscribe_event save_cp_subscribe_event = ((IWebView) activity).getSubscribeEvent();
                    Zjrb_cp_subscribe_event event = new Zjrb_cp_subscribe_event("sub_share");
                    if (save_cp_subscribe_event != null && save_cp_subscribe_event.events != null && save_cp_subscribe_event.events.contains(event)) {
                        int index = save_cp_subscribe_event.events.indexOf(event);
                        iActivity.subscribe_event(save_cp_subscribe_event.events.get(index).key, "shareTo", getPlatformShareTag(type), save_cp_subscribe_event._cp_event);
                    }
                }

                // The share task runs only for shares tied to a news detail.
                if (newsDetail != null) {
                    UMengToolsInit.doTask(activity, activity.getResources().getInteger(R.integer.xsb_mvp_task_share_name));
                }
            }

            @Override
            public void onResult(PlatformType type) {
                LogUtils.d("-----------分享-onResult--------->" + type.getName());
                if (callback != null) callback.onResult(type);
                // The success toast is shown for every platform, including WeChat, even though
                // analytics for WeChat and Moments are skipped below.
                ToastUtils.showCornerToast(activity, "分享成功");
                if (listener != null) listener.onResult(type);
                if (type != null) {
                    if (newsDetail != null) {
                        // These two are reported by notifyShareResult when the share starts, so
                        // returning here avoids counting them twice.
                        if (type == PlatformType.WEIXIN || type == PlatformType.WEIXIN_CIRCLE) {
                            return;
                        }
                        String analyticsType = ShareUtils.getPageTypeName(newsDetail.pageType);
                        Analytics.newPageBuilder(activity, "A0022", analyticsType, false)
                                .setEventName("分享到" + ShareUtils.getPlatformName(type) + "成功")
                                .setSharePlatform(ShareUtils.getPlatformName(type))
                                .setMlfId(newsDetail.mlf_id)
                                .setArticleId(newsDetail.id)
                                .setChannelId(newsDetail.channel_id)
                                .setChannelName(newsDetail.channel_name)
                                .setArticleTitle(newsDetail.list_title)
                                .setArticleUrl(newsDetail.url)
                                .setObjectType("C01")
                                .build()
                                .reportEvent();
                        //分享埋点
                        new NewsDetailPresenter().onSHWAnalyticsEvent(newsDetail, 4, null);
                    }
                }
            }

            @Override
            public void onError(PlatformType type, String msg) {
                if (callback != null) callback.onError(type, msg);
                ToastUtils.showCornerToast(activity, "分享失败");
                if (listener != null) listener.onError(type, msg);
            }

            @Override
            public void onCancel(PlatformType type) {
                // Cancel is not forwarded to the wrapped listener and shows no toast.
                if (callback != null) callback.onCancel(type);
            }
        };
    }

    /**
     * Display name used in analytics events; a null platform is the copy-link case and gets its
     * own label, and an unlisted platform gets an empty string.
     */
    public static String getPlatformName(PlatformType platformType) {
        if (platformType == null) return "复制链接";
        switch (platformType) {
            case QQ:
                return "QQ";
            case SINA:
                return "微博";
            case QZONE:
                return "QQ空间";
            case WEIXIN:
                return "微信";
            case DINGDING:
                return "钉钉";
            case WEIXIN_CIRCLE:
                return "朋友圈";
        }
        return "";
    }

    /**
     * Maps a top-row position to a platform label in the order createShareDialog adds items. The
     * labels match dialog positions only when all six platforms are supported, since unsupported
     * ones are skipped and later items move up. Positions outside 0 to 5 give an empty string.
     */
    public static String getShareNameByIndex(int poi) {
        switch (poi) {
            case 0:
                return "微信";
            case 1:
                return "朋友圈";
            case 2:
                return "QQ";
            case 3:
                return "QQ空间";
            case 4:
                return "钉钉";
            case 5:
                return "微博";
        }
        return "";
    }

    /**
     * Page types 0 and 2 share one label; any other value gives an empty string, which is then
     * passed as the analytics page type.
     */
    public static String getPageTypeName(int pageType) {
        switch (pageType) {
            case 0:
                return "新闻详情页";
            case 1:
                return "专题页";
            case 2:
                return "新闻详情页";
        }
        return "";
    }

    /**
     * Receives bottom-row actions from createShareDialog, with the tag chosen by the tapped icon.
     */
    public interface ActionCallback {
        /**
         * @param tag 0 举报 1 黑名单 2 添加到桌面
         */
        public void onAction(int tag);
    }

    /**
     * Every method has an empty body, so callers override only the events they need; onSelected
     * comes from notifyShareResult and the rest from createShareListener.
     */
    public static abstract class ShareCallback {
        public void onStart(PlatformType type) {

        }

        public void onSelected(PlatformType type, int poi) {

        }

        public void onError(PlatformType type, String msg) {

        }

        public void onResult(PlatformType type) {

        }

        public void onCancel(PlatformType type) {

        }
    }

    /**
     * 根据icon图标索引判断平台类型
     */
    public static PlatformType getPlatformTypeByIcon(int imageResource) {
        // The copy-link icon and any unknown icon both yield null, and getPlatformName labels null
        // as copy link.
        if (imageResource == R.mipmap.app_share_icon_qzone) {//空间
            return PlatformType.QZONE;
        } else if (imageResource == R.mipmap.app_share_icon_weibo) {//微博
            return PlatformType.SINA;
        } else if (imageResource == R.mipmap.app_share_icon_link) {//复制连接
            return null;
        } else if (imageResource == R.mipmap.app_share_icon_moments) {//朋友圈
            return PlatformType.WEIXIN_CIRCLE;
        } else if (imageResource == R.mipmap.app_share_icon_wechat) {//微信好友
            return PlatformType.WEIXIN;
        } else if (imageResource == R.mipmap.app_share_icon_qq) {//QQ
            return PlatformType.QQ;
        } else if (imageResource == R.mipmap.app_share_icon_dingding) {//钉钉
            return PlatformType.DINGDING;
        }
        return null;
    }

    /**
     * 创建打开本地号详情页的意图
     */
    public static Intent createLocalNumberIntent(Context context) {
        // Explicit intent for the local number detail screen with ACTION_VIEW and no extras.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setClass(context, NewsLocalNumberDetailActivity.class);
        return intent;
    }

    public static void addDesktopShortcut(Context context, String name, Bitmap icon, Intent intent) {
        // From Android O the launcher is asked through ShortcutManager to pin the shortcut. The id
        // is the package name followed by the name, so two shortcuts with the same name share an
        // id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
            ShortcutInfo info = new ShortcutInfo.Builder(context, context.getPackageName() + name)
                    .setIcon(Icon.createWithAdaptiveBitmap(icon))
                    .setShortLabel(name)

                    .setIntent(intent)
                    .build();
            assert shortcutManager != null;
            shortcutManager.requestPinShortcut(info, null);
        } else {
            // Older launchers listen for this install broadcast; with duplicate set, repeated
            // calls may create more than one shortcut.
            Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
            // 是否允许重复创建
            shortcut.putExtra("duplicate", true);
            // 快捷方式的名称
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
            // 快捷方式的动作
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            context.sendBroadcast(shortcut);
        }
    }

    public static void showAddShortcutDialog(final Context context) {
        // Tells the user an add was attempted and, if it failed, to enable the shortcut permission
        // in system settings; the right button opens a help page and either button closes the
        // dialog.
        AddShortCutDialog dialog = new AddShortCutDialog(context);
        dialog.setContentLayout(R.layout.news_dialog_addshortcut_layout);
        dialog.setDialogLeft("返回");
        dialog.setDialogRight("了解详情");
        dialog.setDialogSubTitle("若添加失败，请前往系统设置，为" + context.getString(R.string.app_name) + "打开\"创建桌面快捷方式\"的权限");
        dialog.setDialogTitle("已尝试添加到桌面");
        dialog.setOnDialogClickListener(new XSBDialog.OnDialogClickListener() {
            @Override
            public void onClick(XSBDialog dialog, boolean isRight) {
                if (isRight) {
                    String baseUrl = XSBCoreApplication.getInstance().getBaseUrl();
                    String newsUrl = context.getString(R.string.net_url_path);
                    String newsrRoute = context.getString(R.string.news_add_shortCut_dialog_route);
                    String desUrl;
                    // The help URL replaces the news path inside the base URL with the shortcut
                    // route, or appends the route when the path is absent; base hostA/news with
                    // path /news and route /help gives hostA/help.
                    if (baseUrl.contains(newsUrl)) {
                        desUrl = baseUrl.replace(newsUrl, newsrRoute);
                    } else {
                        desUrl = baseUrl + newsrRoute;
                    }
                    JumpUtils.activityJump(context, desUrl);
                }
                dialog.dismiss();
            }
        }).show(false);
    }
}
