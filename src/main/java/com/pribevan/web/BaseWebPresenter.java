/*
 * Contains the logic behind the web pages. News detail calls are handed to a new
 * NewsDetailPresenter each time, so no state is kept between them. initUrlWebView and
 * initHtmlWebView install the load, operation, download, touch and long-press listeners and the
 * "xsb" JS bridge on a web view, then load content. Subscription events reach the page as script
 * run through loadUrl; the network receiver sends the current network name when the page has
 * subscribed to "sub_network_change". isNeedRedirectUrl decides whether an article should open
 * through a jump link instead.
 */
package com.pribevan.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.BaseFragment;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.mvp.widget.TitleView;
import com.pribevan.utils.LogUtils;
import com.pribevan.utils.NetworkUtils;
import com.pribevan.utils.ShareUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.webview.BaseWebView;
import com.pribevan.web.bean.Zjrb_Save_cp_subscribe_event;
import com.pribevan.web.bean.Zjrb_cp_subscribe_event;
import com.pribevan.web.weblistener.NewsJavaScriptObjectInterface;
import com.pribevan.web.weblistener.WebDownloadListener;
import com.pribevan.web.weblistener.WebLoadListener;
import com.pribevan.web.weblistener.WebOperationListener;
import com.pribevan.web.weblistener.WebTouchListener;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.activity.NewsDetailWebActivity;
import com.pribevan.xsb_news.bean.NewsDetailBean;
import com.pribevan.xsb_news.presenter.NewsDetailPresenter;
import com.pribevan.xsb_news.request.GetNewsDetailRequest;

import java.util.List;
import java.util.regex.Pattern;

/**
 * description: 页面加载的业务逻辑层
 */

public class BaseWebPresenter extends IBasePresenter<IBaseView> {
    public <V extends IBaseView> BaseWebPresenter(V view) {
        super(view);
    }

    /**
     * 获取新闻详情数据
     */
    public void getNewsDetail(GetNewsDetailRequest request) {
        // Each call builds a fresh NewsDetailPresenter bound to the same view v.
        new NewsDetailPresenter().getNewsDetail(v,request,true);
    }

    /**
     * 收藏/取消收藏
     */
    public void newsCollection(String newsId, boolean isCollection) {
        new NewsDetailPresenter().newsCollection(v,newsId,isCollection);
    }

    /**
     * 赞/取消赞
     */
    public void newsZan(String newsId, boolean isZan) {
        new NewsDetailPresenter().newsZan(null,v,newsId,isZan);
    }

    /**
     * 加载带操作功能的页面
     */
    public NewsJavaScriptObjectInterface initUrlWebView(BaseActivity activity, final String mUrl, final BaseWebView webView, boolean newApp) {
        // With no web view, nothing is shown or loaded and null is returned.
        if (webView == null) return null;
        // A nonzero result shows the right-side text button, and zero hides it.
        int shareControll = ViewUtils.parseInt(mUrl,0);
        TitleView titleView;
        // The title view comes from the fragment's getter, or from the activity field of v, and
        // only otherwise from the activity argument.
        if (v instanceof BaseFragment) {
            titleView = ((BaseFragment) v).getTitleView();
        } else if (v instanceof BaseActivity) {
            titleView = ((BaseActivity) v).titleView;
        } else {
            titleView = activity.titleView;
        }
        if (titleView != null){
            ViewUtils.setVisibility(titleView.getTv_right_one(), shareControll != 0 ? View.VISIBLE : View.GONE);
            ShareUtils.setShareIcon(titleView,R.drawable.app_navigation_icon_share);
        }
        // The progress view is shown before loading; the load listener later dismisses it or
        // reports the error.
        v.showProgressDialog("正在加载");
        final WebLoadListener listener = WebLoadListener.create(v,false);
        // Listeners and the bridge are installed before loadUrl so that events from the first page
        // reach them.
        NewsJavaScriptObjectInterface nsi = initWebViewListener(listener, webView,newApp,false);
        if (verifyUrl(mUrl)) {//地址格式正确
            webView.loadUrl(mUrl);
        } else {
            // For an address that fails the check, nothing is loaded: the error goes straight to
            // the activity and the listener is marked as failed.
            activity.disMissProgressError("地址无效", 804);
            listener.hasError = true;
        }
        return nsi;
    }

    public static boolean verifyUrl(String url) {
        String regex = "[a-zA-z]+://[^\\s]*";
        return Pattern.compile(regex).matcher(url).matches();
    }

    public NewsJavaScriptObjectInterface initHtmlWebView(BaseWebView webView, String baseUrl, List<String> htmlContext, List<String> contextMimeType) {
        webView.loadDataWithBaseURL(baseUrl, htmlContext, contextMimeType);
        // Content is loaded first; the listener is created with its flag set to true, and the
        // touch listener is installed here because disallowInterceptTouchEvent is true.
        return initWebViewListener(WebLoadListener.create(v,true), webView,false,true);
    }

    @SuppressLint("AddJavascriptInterface")
    private NewsJavaScriptObjectInterface initWebViewListener(WebLoadListener listener, final BaseWebView webView, boolean newApp, boolean disallowInterceptTouchEvent) {
        NewsJavaScriptObjectInterface nsi = NewsJavaScriptObjectInterface.get(v);
        // The touch listener is added only for HTML content and only when a view exists.
        if (disallowInterceptTouchEvent && v != null)//启用Touch事件监听
            webView.setOnTouchListener(WebTouchListener.create(v));
        webView.setOnWebViewLoadListener(listener);
        webView.setOnWebOperationListener(WebOperationListener.create(v, newApp));
        //注册js交互接口
        webView.addJavascriptInterface(nsi, "xsb");
        webView.addTouchJavascriptInterface("xsb_");
        webView.setIsRequestDisallowInterceptTouchEvent(true);
        //长按图片时的处理
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                boolean handled = false;
                int type = result.getType();
                // Only image and image-link hits are handled and passed with the image URL from
                // getExtra. Other hits return false, so the default long-press behaviour still
                // runs.
                if (type == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    String url = result.getExtra();
                    ViewUtils.onImageLongPress(webView.getContext(), url, null, null, null);
                    handled = true;
                }
                return handled;
            }
        });
        webView.setDownloadListener(WebDownloadListener.create(v));

        return nsi;
    }

    /**
     * 设置页面返回值
     */
    public void setResult(NewsDetailWebActivity activity,String resultData) {
        new NewsDetailPresenter().setResult(activity,resultData);
    }

    //初始化标题栏 title 是否可分享
    public void initTitleView(TitleView titleView, Activity activity) {
        // A non-empty "web_title" extra sets the title. A non-empty "web_share" extra clears the
        // first right text, while its absence shows the share icon instead.
        String title = JumpUtils.getString("web_title", activity.getIntent());
        if (!TextUtils.isEmpty(title)) {
            titleView.setTitle(title);
        }
        String strShare = JumpUtils.getString("web_share", activity.getIntent());
        if (!TextUtils.isEmpty(strShare)) {
            titleView.setRightOneText(null);
        } else {
            //设置分享按钮图片
            ShareUtils.setShareIcon(titleView,R.drawable.app_navigation_icon_share);
        }
    }

    /**
     * 根据Intent的路径获取页面加载地址
     */
    public String getUrl(Intent intent, NewsDetailBean newsDetailBean) {
        // Returns null with no view, no context or no data URI. A URI whose path equals the live
        // path gives live_url, any other gives web_link, so newsDetailBean must be non-null
        // whenever the intent has data.
        if (v == null) return null;
        Context context = v.getMyContext();
        if (context == null) return null;
        Uri uri = intent.getData();
        if (uri != null) {
            String path = uri.getPath();
            if (context.getString(R.string.news_type_LIVE_Path).equals(path)) {
                return newsDetailBean.live_url;
            }
            return newsDetailBean.web_link;
        }
        return null;
    }

    /**
     * 埋点统计
     */
    public void onSHWAnalyticsEvent(NewsDetailBean newsDetailBean, int articleType, String category_name){
        new NewsDetailPresenter().onSHWAnalyticsEvent(newsDetailBean,articleType,category_name);
    }

    /**
     * 订阅事件
     */
    public void subscribe_event(WebView webView, String event, String key, String values, String _cp_event) {
        if (webView == null) return;
        // Sends {event, data:{key: values}, _cp_event} wrapped by getJs into script that the page
        // runs through loadUrl.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(key, values);
        String js = NewsJavaScriptObjectInterface.getJs("subscribe_event", JsonBuilder.create().put("event", event).put("data", jsonObject).put("_cp_event", ViewUtils.toJson(_cp_event)).build());
        LogUtils.d("----------subscribe_event----->" + js);
        webView.loadUrl(js);
    }

    public BroadcastReceiver getNetChangeReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Acts only for views implementing IWebView. contains and indexOf match the stored
                // subscription by the event class's equals, and its stored key and _cp_event are
                // reused in the call.
                if(v instanceof IWebView){
                    int currentStatus= NetworkUtils.getNetworkType(context);
                    String network=getNetName(currentStatus);
                    IWebView iwv=(IWebView)v;
                    Zjrb_Save_cp_subscribe_event events=iwv.getSubscribeEvent();
                    Zjrb_cp_subscribe_event e=new Zjrb_cp_subscribe_event("sub_network_change");
                    if(events!=null && events.events!=null && events.events.contains(e)){
                        LogUtils.d("---------getNetChangeReceiver-------->"+currentStatus);
                        int index=events.events.indexOf(e);
                        iwv.subscribe_event(events.events.get(index).key,"network",network,events._cp_event);
                    }
                }
            }
        };
    }

    public static String getNetName(int status){
        // 0 gives "unavailable", 1 "wifi", 2 or 3 "mobile", and any other value falls back to
        // "unavailable"; for example 5 gives "unavailable".
        switch (status){
            case 0:
                return "unavailable";
            case 1:
                return "wifi";
            case 2:
            case 3:
                return "mobile";
        }
        return "unavailable";
    }

    public boolean isNeedRedirectUrl(Activity activity, NewsDetailBean newsDetailBean) {
        final Uri uri = activity.getIntent().getData();
        // Treated as a live page when the intent has no data URI or its path is the live path;
        // only non-live pages with a web_link can be redirected.
        boolean isLivePath = (uri == null || activity.getString(R.string.news_type_LIVE_Path).equals(activity.getIntent().getData().getPath()));
        if (!isLivePath && newsDetailBean.web_link != null) {
            final Uri link_uri = Uri.parse(newsDetailBean.web_link);
            final Uri live_uri = Uri.parse(newsDetailBean.url);
            if (link_uri != null && live_uri != null) {
                if (link_uri.getHost() == null) return false;
                String path = link_uri.getPath();
                if (path == null) return false;
                String web_detail_path = activity.getString(R.string.news_type_webDetails_Path);
                // Redirects when the link shares the host of the article url, is not the
                // plain-link path and starts with the web-detail path. The page is then opened by
                // jump and this activity finished, and true tells the caller to stop.
                if (link_uri.getHost().equals(live_uri.getHost()) && !activity.getString(R.string.news_type_LINK_Path).equals(path) && path.startsWith(web_detail_path)) {
                    JumpUtils.activityJump(activity, newsDetailBean.web_link);
                    activity.finish();
                    return true;
                }
            }
        }
        return false;
    }
}
