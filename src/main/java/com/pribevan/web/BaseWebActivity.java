/*
 * Hosts a web page in an activity. initView reads the address from the intent and, on API 17 and
 * later, lets media play without a tap. It then has the presenter wire the web view and JS bridge
 * and load the page, and builds a default share entry. Presenter callbacks drive the loading view,
 * the title and the close icon. Back navigation walks the web view's history before finishing.
 * Lifecycle events, permission results and activity results go to the web view and the JS bridge,
 * and a network receiver is registered in onResume and unregistered in onPause.
 */
package com.pribevan.web;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.utils.UMengToolsInit;
import com.pribevan.umeng_tools.UMengTools;
import com.pribevan.utils.NetworkUtils;
import com.pribevan.utils.ShareUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.LoadingView;
import com.pribevan.view.webview.BaseWebView;
import com.pribevan.web.bean.Zjrb_Save_cp_subscribe_event;
import com.pribevan.web.weblistener.NewsJavaScriptObjectInterface;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.R2;
import com.pribevan.xsb_news.activity.NewsDetailWebActivity;
import com.pribevan.xsb_news.bean.NewsDetailBean;
import com.pribevan.xsb_news_common.NewsVideoManager;
import com.pribevan.xsb_uploader_media.MediaUploader;

/**
 * description: WebView Activity基础类，继承BaseActivity并实现IProgressWebView接口
 */

public class BaseWebActivity extends BaseActivity<BaseWebPresenter>  implements LoadingView.ReloadListener,IProgressWebView {

    /**
     * 网页加载过程中显示的 进度条
     */
    @BindView(R2.id.pb_load)
    ProgressBar pb_load;
    /**
     * Optional binding, so it can stay null when the layout lacks the view; every use below checks
     * for null first.
     */
    @Nullable
    @BindView(R2.id.bwv_news_tab)
    public BaseWebView bwv_news_tab;
    /**
     * 页面加载时需要使用的UI控件
     */
    @Nullable
    @BindView(R2.id.lv_loading)
    protected LoadingView lv_loading;
    /**
     * 继承类需要使用的页面加载地址
     */
    String url;
    /**
     * 网页js交互类声明
     */
    protected NewsJavaScriptObjectInterface javaScriptObjectInterface;
    /**
     * 页面内容区域
     */
    @BindView(R2.id.ll_webContent)
    public LinearLayout ll_webContent;
    /**
     * Created in initView with default strings and the page address. onLoadUrlTitle then replaces
     * its title and link with the page's own unless isSetShare is true.
     */
    public UMengToolsInit.ShareBean shareBean;
    /**
     * Once set to true through setShareBean, later page titles no longer overwrite the share title
     * and link.
     */
    boolean isSetShare = false;
    /**
     * 订阅事件
     */
    Zjrb_Save_cp_subscribe_event events;

    /**
     * 子类可以重写，获取传递的加载地址
     */
    public String getWebUrl() {
        return JumpUtils.getString(null, getIntent());
    }

    public void initWbViewSetting() {
        // setMediaPlaybackRequiresUserGesture exists only from API 17 (JELLY_BEAN_MR1), so the
        // call is skipped on older devices.
        if (bwv_news_tab != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            bwv_news_tab.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
    }

    @Override
    public boolean isAudioFloatDisable() {
        return !TextUtils.isEmpty(url) && "/community/videoPlay".equals(Uri.parse(url).getPath());
    }


    @Override
    public void initView(BaseWebPresenter webPresenter) {
        // url must be read first because loadData, the share entry and bindTitle all use it. The
        // web view settings are applied before loadData so they already hold for the first load.
        url = getWebUrl();
        initWbViewSetting();
        loadData();
        shareBean = new UMengToolsInit.ShareBean(getString(R.string.share_default_title_link), url, null, getString(R.string.share_default_summary));
        webPresenter.initTitleView(titleView, this);
        if (lv_loading != null) {
            lv_loading.setListener(this);
        }
        ViewUtils.bindTitle(url, titleView, ll_webContent);
        if (titleView != null)
            ViewUtils.setVisibility(titleView.getView_statusBar(), View.GONE);
    }

    protected void loadData() {
        // The presenter returns null when the web view is missing, so this field can be null; the
        // static bridge helpers below receive it as it is.
        javaScriptObjectInterface = presenter.initUrlWebView(this, url, bwv_news_tab, false);
    }

    @Override
    public void showProgressDialog(String loadingStr) {
        if (null != lv_loading) lv_loading.startLoading();
    }

    @Override
    public void disMissProgress() {
        // 停止进度条
        if (null != lv_loading) lv_loading.stopLoading();
        /**
         * 根据能否后退重新设置标题左侧关闭图标
         */
        setTitleLeftImg();
    }

    @Override
    public void disMissProgressError(String loadingStr, int errorCode) {
        // 有网络且地址有效时停止进度条，否则展示错误视图
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())
                && errorCode != LoadingView.CODE_BAD_URL) {
            // With a network and any code other than a bad address, the error is treated like a
            // normal finish. Otherwise the error view shows the bad-address state for that code
            // and the empty state for every other code, so an offline timeout shows CODE_EMPTY.
            disMissProgress();
        } else {
            ViewUtils.showLoadError(lv_loading, errorCode != LoadingView.CODE_BAD_URL
                    ? LoadingView.CODE_EMPTY : LoadingView.CODE_BAD_URL);
        }
        /**
         * 根据能否后退重新设置标题左侧关闭图标
         */
        setTitleLeftImg();
    }

    /**
     * 设置标题左侧第二个图标：能返回前一浏览页面时显示关闭图标，否则不显示。
     */
    private void setTitleLeftImg() {
        // Passing 0 clears the second left icon, so the close icon appears only while the web view
        // has history to go back to.
        titleView.setLeftTwoImge(canBack() ? R.mipmap.app_navigation_icon_close_dark : 0);
    }

    @Override
    protected void onLeftOneClick(View v) {
        // Routed through onBackPressed so the first left icon steps back through the page history
        // before closing.
        onBackPressed();
    }

    // 点击关闭图标时，直接关闭当前页面
    @Override
    protected void onLeftTwoClick(View v) {
        finish();
    }

    /**
     * 重写手机返回按键的逻辑
     */
    @Override
    public void onBackPressed() {
        // Steps back inside the web view while it has history; only with no history, or no web
        // view, is the activity finished.
        if (canBack() && bwv_news_tab != null) {
            bwv_news_tab.goBack();
        } else {
            finish();
        }
    }

    private boolean canBack() {
        return bwv_news_tab != null && bwv_news_tab.canGoBack();
    }

    @Override
    public ProgressBar getProgressBar() {
        return pb_load;
    }

    @Override
    public WebView getWebView() {
        return bwv_news_tab;
    }

    @Override
    public View getWebViewParentView() {
        if (null != bwv_news_tab) {
            // Parent of the web view, cast to View; null when the web view is absent.
            return (View) bwv_news_tab.getParent();
        }
        return null;
    }// 获取WebView的parent View

    @Override
    public void onLoadUrlTitle(BaseWebView view, String title) {
        if (bwv_news_tab == null) return;
        // Three conditions apply: the share entry is not locked, the title is not empty, and the
        // current URL does not contain the title. A page whose title is its own address is
        // therefore skipped, and NewsDetailWebActivity keeps its own share data.
        if (!isSetShare && !TextUtils.isEmpty(title) && shareBean != null && !bwv_news_tab.getUrl().contains(title)) {//带Url的标题不分享
            if (!(this instanceof NewsDetailWebActivity)) {
                shareBean.title = title;
                shareBean.link = view.getUrl();
            }
        }

        //设置页面标题
        if (titleView != null) {
            // An empty title is contained in any URL, so it never replaces the title already
            // shown.
            if (!TextUtils.isEmpty(view.getUrl()) && !view.getUrl().contains(title)) {//标题不带Url
                titleView.setTitle(title);
            }
        }
        /**
         * 根据能否后退更新标题左侧关闭图标
         */
        setTitleLeftImg();
    }

    @Override
    public void saveSubscribeEvent(Zjrb_Save_cp_subscribe_event events) {
        // The stored subscriptions are read back by the presenter's network receiver through
        // getSubscribeEvent.
        this.events = events;
    }

    @Override
    public Zjrb_Save_cp_subscribe_event getSubscribeEvent() {
        return events;
    }

    @Override
    public void onRightClick(View v, int index) {
        // Index 4 opens the share dialog with shareBean and getBean(); index 2 calls playVoice,
        // which does nothing here unless a subclass overrides it.
        if (4 == index) {//分享
            ShareUtils.createShareDialog(this, shareBean, getBean());
        } else if (2 == index) {
            playVoice();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (bwv_news_tab != null) {
            bwv_news_tab.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // The bridge helper is called even when the web view or the bridge is null.
        NewsJavaScriptObjectInterface.onRequestPermissionsResult(javaScriptObjectInterface, requestCode, permissions, grantResults, bwv_news_tab);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (bwv_news_tab != null) {
            bwv_news_tab.onActivityResult(requestCode, resultCode, data);
        }
        NewsJavaScriptObjectInterface.onActivityResult(javaScriptObjectInterface, resultCode, requestCode, bwv_news_tab, data);
        UMengTools.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean reLoad(View view) {
        // Re-runs the whole presenter setup, which reinstalls listeners and the JS bridge before
        // loading the address again; returning true reports the reload as handled.
        loadData();
        return true;
    }

    public void setShareBean(boolean isSetShare) {
        this.isSetShare = isSetShare;
    }

    @Override
    public void onLocationCallBack(AMapLocation locationModel, int error) {
        NewsJavaScriptObjectInterface.onLocationCallBack(bwv_news_tab, locationModel);
    }

    @Override
    public void subscribe_event(String event, String key, String values, String _cp_event) {
        presenter.subscribe_event(getWebView(), event, key, values, _cp_event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is registered on every resume and released in onPause, so the two calls
        // stay paired.
        registerNetReceiver();
        if (bwv_news_tab != null) {
            bwv_news_tab.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (bwv_news_tab != null) {
            bwv_news_tab.onPause();
        }
        super.onPause();
        // Any failure while unregistering, for example a receiver that was never registered, is
        // ignored.
        try {
            if (receiver != null)
                unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    /**
     * Assigned in registerNetReceiver; null until the first onResume.
     */
    BroadcastReceiver receiver;

    @Override
    protected boolean isOnCallBackLocation() {
        // Opts in to location callbacks, which onLocationCallBack forwards to the page through the
        // bridge.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after super.onDestroy, and every pending media upload is then
        // cancelled.
        if (bwv_news_tab != null)
            bwv_news_tab.destroy();
        MediaUploader.cancelAll();
    }

    @Override
    public void registerNetReceiver() {
        // The receiver is created and stored in the same statement, so the field always holds the
        // receiver that was last registered.
        registerReceiver(receiver = presenter.getNetChangeReceiver(), NewsVideoManager.createNetworkFilter());
    }

    public void playVoice() {
    }

    @Override
    public NewsJavaScriptObjectInterface getJavaScriptObjectInterface() {
        return javaScriptObjectInterface;
    }

    public String getUrl() {
        return url;
    }

    public NewsDetailBean getBean() {
        // Returns null here; this value is passed to the share dialog, so subclasses with article
        // data return their own.
        return null;
    }
}
