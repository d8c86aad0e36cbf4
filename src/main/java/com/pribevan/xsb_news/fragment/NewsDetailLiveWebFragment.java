/*
 * Hosts a web page for a live detail screen inside a fragment and hands web setup and JavaScript
 * bridging to a BaseWebPresenter. setQ stores the link, and initView reads it when it registers
 * the fragment for reload taps and loads the page. Through IProgressWebView the fragment exposes
 * its web view, progress bar and the web view's parent to the presenter. It forwards permission
 * and activity results to the web view and the JavaScript interface. A network receiver stays
 * registered from onResume to onPause, and subscribe events saved from JavaScript are kept here
 * until they are read back.
 */
package com.pribevan.xsb_news.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.pribevan.gdzj.R;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.BaseFragment;
import com.pribevan.umeng_tools.UMengTools;
import com.pribevan.utils.NetworkUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.LoadingView;
import com.pribevan.view.webview.BaseWebView;
import com.pribevan.web.BaseWebPresenter;
import com.pribevan.web.IProgressWebView;
import com.pribevan.web.bean.Zjrb_Save_cp_subscribe_event;
import com.pribevan.web.weblistener.NewsJavaScriptObjectInterface;
import com.pribevan.xsb_news_common.NewsVideoManager;
import com.pribevan.xsb_uploader_media.MediaUploader;

public class NewsDetailLiveWebFragment<P> extends BaseFragment<BaseWebPresenter> implements LoadingView.ReloadListener, IProgressWebView {
    String liveTitle;
    @BindView(R.layout.dialog_word_captcha) public BaseWebView bwv_news_tab;         //栏目web页
    /**
     * lv_loading and pb_load are optional bindings and may be null, so each use of lv_loading is
     * checked.
     */
    @BindView(com.pribevan.xsb_news.R.layout.notification_template_part_chronometer) @Nullable protected LoadingView lv_loading;        //默认的加载控件
    @BindView(R.layout.xsb_mine_activity_edit_info) @Nullable ProgressBar pb_load;
    /**
     * Set by loadData from the presenter, and still null while link is empty.
     */
    protected NewsJavaScriptObjectInterface javaScriptObjectInterface;
    /**
     * Replaced on each registerNetReceiver call, and onPause unregisters the latest one.
     */
    BroadcastReceiver receiver;
    String link;


    public void setQ(String liveTitle, String link) {
        this.liveTitle = liveTitle;
        this.link = link;
    }

    @Override
    public void initView(View rootView, BaseWebPresenter presenter) {
        if (lv_loading != null) {
            lv_loading.setListener(this);
        }
        loadData();
    }

    protected void loadData() {
        // With no link there is nothing to load, so the spinner stops and the web view is left
        // untouched.
        if (TextUtils.isEmpty(link)) {
            disMissProgress();
            return;
        }
        // The host activity must be a BaseActivity, otherwise this cast throws.
        javaScriptObjectInterface = presenter.initUrlWebView((BaseActivity) getActivity(), link, bwv_news_tab, false);
    }

    //加载框管理
    @Override
    public void showProgressDialog(String string) {
        if (lv_loading != null) {
            lv_loading.startLoading(string);
        }
    }

    @Override
    public void disMissProgress() {
        if (lv_loading != null) {
            lv_loading.stopLoading();
        }
    }

    //取消加载框加载失败提示
    @Override
    public void disMissProgressError(String errorString, int defaultErrorViewTag) {
        // The loader hides only when there is network and the tag is not CODE_BAD_URL. Otherwise
        // CODE_BAD_URL is kept and any other tag becomes CODE_EMPTY. For example, no network with
        // some other tag shows the empty page.
        if (NetworkUtils.isNetworkAvailable(getContext()) && defaultErrorViewTag != LoadingView.CODE_BAD_URL) {
            //当前有网络 隐藏网络错误页
            disMissProgress();
        } else {
            //否则显示错误页
            ViewUtils.showLoadError(lv_loading, (defaultErrorViewTag == LoadingView.CODE_BAD_URL) ? LoadingView.CODE_BAD_URL : LoadingView.CODE_EMPTY);
        }
    }

    //web相关
    @Override
    public void onLoadUrlTitle(BaseWebView view, String title) {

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
        return bwv_news_tab == null ? null : (View) bwv_news_tab.getParent();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go to the web view first and then to the static JavaScript helper, which
        // receives javaScriptObjectInterface even while it is still null.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (bwv_news_tab != null) {
            bwv_news_tab.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        NewsJavaScriptObjectInterface.onRequestPermissionsResult(javaScriptObjectInterface, requestCode, permissions,
                grantResults, bwv_news_tab);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (bwv_news_tab != null) {
            bwv_news_tab.onActivityResult(requestCode, resultCode, data);
        }
        NewsJavaScriptObjectInterface.onActivityResult(javaScriptObjectInterface, resultCode, requestCode, bwv_news_tab,
                data);
        // The analytics helper also receives each activity result, after both web handlers.
        UMengTools.onActivityResult(getContext(), requestCode, resultCode, data);
    }

    @Override
    public boolean reLoad(View view) {
        // Reloading reruns loadData, so an empty link just stops the spinner again. The method
        // always returns true.
        loadData();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the receiver is active only while the
        // fragment is resumed.
        registerNetReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Unregistering can throw, for example when the receiver was never registered. The
            // exception is ignored so onPause always finishes.
            if (receiver != null) getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bwv_news_tab != null) {
            // The web view is destroyed before all pending MediaUploader work is cancelled.
            bwv_news_tab.destroy();
        }
        MediaUploader.cancelAll();
    }

    @Override
    public NewsJavaScriptObjectInterface getJavaScriptObjectInterface() {
        return javaScriptObjectInterface;
    }

    @Override
    public void registerNetReceiver() {
        // The presenter supplies the receiver, and it is kept in the receiver field so onPause can
        // unregister it.
        getActivity().registerReceiver(receiver = presenter.getNetChangeReceiver(), NewsVideoManager.createNetworkFilter());
    }

    /**
     * Holds only the latest event, and each save replaces the previous one.
     */
    Zjrb_Save_cp_subscribe_event events;//供js调cp监听的保存
    @Override
    public void saveSubscribeEvent(Zjrb_Save_cp_subscribe_event event) {
        events = event;
    }

    @Override
    public Zjrb_Save_cp_subscribe_event getSubscribeEvent() {
        return events;
    }
    @Override
    public void subscribe_event(String event, String key, String values, String _cp_event) {
        // Handed to the presenter with this fragment's web view as the target.
        presenter.subscribe_event(getWebView(), event, key, values, _cp_event);
    }
}
