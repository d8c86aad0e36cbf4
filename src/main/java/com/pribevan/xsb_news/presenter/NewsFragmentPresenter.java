/*
 * Loads and displays data for the home news screen, and computes analytics labels for it. Channel
 * tabs, news lists, local and subordinate tabs, and weather each become a task from the shared API
 * factory, which getHttpData runs with an integer tag (0, 1 or 2). getProxyView binds the banner
 * header to a looping ViewPager and can wrap it in an EventProxyView. The page counter, tag label,
 * indicator dots and title are kept in step through setBannerText, called once at bind time and
 * then by HeaderViewPagerChangeListener on each page change. The title view's tag stores the
 * banner now shown, and the proxy's click handler reads it. The rest merges saved channel order
 * with the server list, stores the chosen subordinate channel as JSON in SPUtil, maps doc_type
 * values to analytics strings, offers a long-press environment switch, and listens for a local
 * login broadcast.
 */
package com.pribevan.xsb_news.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torvavel.news.analytics.Analytics;

import com.alibaba.fastjson.JSONObject;
import com.core.network.BaseTask;
import com.pribevan.api.ApiCallFactory;
import com.pribevan.commone.api.CommonApi;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.utils.AppManager;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.utils.SPUtil;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.subordinate.fragment.SubordinateEditTabFragment;
import com.pribevan.subordinate.fragment.SubordinateFragment;
import com.pribevan.utils.BannerUtils;
import com.pribevan.utils.ColorUtils;
import com.pribevan.utils.LogUtils;
import com.pribevan.utils.ScreenUtils2;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.MyViewPager;
import com.pribevan.view.dialog.XSBBottomDialog;
import com.pribevan.view.dialog.XSBDialog;
import com.pribevan.view.tablayout.ViewPagerTabLayout;
import com.pribevan.view.webview.BaseWebView;
import com.pribevan.view.xrecyclerview.EventProxyView;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.web.BaseWebPresenter;
import com.pribevan.web.weblistener.NewsJavaScriptObjectInterface;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Account;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_local.request.GetNewsLocalTabRequest;
import com.pribevan.xsb_local.request.LocalFragmentRequest;
import com.pribevan.xsb_local.response.OtherCityListResponse;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.adapter.NewsTabBannerAdapter;
import com.pribevan.xsb_news.bean.NewsBeanBanner;
import com.pribevan.xsb_news.bean.NewsTab;
import com.pribevan.xsb_news.fragment.EditNewTabFragment;
import com.pribevan.xsb_news.fragment.NewsFragment;
import com.pribevan.xsb_news.fragment.NewsTabFragment;
import com.pribevan.xsb_news.request.BatchSubscribeRequest;
import com.pribevan.xsb_news.request.GetWeatherDataRequest;
import com.pribevan.xsb_news.request.NewsListRequest;
import com.pribevan.xsb_news.response.NewsListResponse;
import com.pribevan.xsb_news_common.adapter.newsbeanadapter.NewsHorizontalViewPagerViewHolder;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;
import com.pribevan.xsb_news_common.widget.AlignCornerTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * description:首页控制器
 */

public class NewsFragmentPresenter extends IBasePresenter<IBaseView> {

    public NewsFragmentPresenter(IBaseView iBaseView) {
        super(iBaseView);
    }

    /**
     * banner点击事件埋点
     */
    public static void bannerClickEvent(NewsTab newsTab, NewsBeanBanner newsBeanBanner) {
        // Without a tab, the banner's own channel_id is used; with a tab, nav_parameter wins when
        // non-empty and the tab id otherwise. For example, a tab with id "12" and an empty
        // nav_parameter reports "12". newsBeanBanner is dereferenced on every path, so it must not
        // be null.
        String channelId = newsTab == null ? newsBeanBanner.channel_id : TextUtils.isEmpty(newsTab.nav_parameter) ?
                newsTab.id : newsTab.nav_parameter;
        String topicName = newsTab == null ? newsBeanBanner.channel_name : newsTab.name;
        // Builds one page event and reports it at once; the page code "20003" and object type
        // "C01" are passed as they stand, with the title, URL, mlf_id and id taken from the
        // banner.
        Analytics.newPageBuilder( XSBCoreApplication.getInstance() , "20003", "首页", false)
                .setEventName("焦点图点击").setMlfId(newsBeanBanner.mlf_id).setArticleId(newsBeanBanner.id)
                .setChannelId(channelId).setChannelName(topicName).setArticleTitle(newsBeanBanner.title)
                .setArticleUrl(newsBeanBanner.url).setObjectType("C01").build().reportEvent();
    }

    /**
     * 设置频道标签文字，最多显示4个字
     */
    public static void setTabText(String text, TextView textView) {
        // A null or empty text, or a null view, leaves the view's current text unchanged. Longer
        // text is cut to its first four characters, so a six-character channel name shows only its
        // first four.
        if (!TextUtils.isEmpty(text) && textView != null && !TextUtils.isEmpty(text)) {
            textView.setText(text.length() > 4 ? text.substring(0, 4) : text);
        }
    }

    /**
     * Only the listener attached by the most recent getProxyView call is tracked, so that a rebind
     * can detach it before adding a new one.
     */
    private HeaderViewPagerChangeListener headerViewPagerChangeListener;

    /**
     * datas must hold at least one banner, because datas.get(0) is read unconditionally. When
     * vp_pager is null it is looked up inside originalView. The method returns the proxy view when
     * hasProxy is true and originalView otherwise.
     */
    public View getProxyView(final NewsTab news_home_tab, final XRecyclerView xRecyclerView, View originalView, MyViewPager vp_pager, List<NewsBeanBanner> datas, boolean hasProxy) {
        if (vp_pager == null) {
            vp_pager = originalView.findViewById(R.id.vp_pager);
        }
        if (!hasProxy) {
            // The white background is set only on the unwrapped header; in proxy mode originalView
            // keeps its own background.
            originalView.setBackgroundColor(Color.WHITE);
        }
        BannerUtils.initBannerView(originalView, datas, vp_pager);
        EventProxyView eventProxyView = null;
        if (hasProxy) {//添加代理view
            eventProxyView = new EventProxyView(xRecyclerView.getContext());
            eventProxyView.setView(vp_pager);
            // The proxy copies originalView's top padding and uses its bottom padding reduced by
            // 15dp, converted to pixels for the current screen.
            eventProxyView.setPadding(0, originalView.getPaddingTop(), 0, originalView.getPaddingBottom() - ScreenUtils2.dp2px(xRecyclerView.getContext(), 15.0F));
            eventProxyView.setxRecyclerView(xRecyclerView, originalView, true);
            // The proxy's height is computed by BannerUtils from the banner style derived from
            // datas, at full parent width.
            eventProxyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    BannerUtils.getProxyViewHeight(xRecyclerView.getContext(), eventProxyView, BannerUtils.getBannerStyle(datas))));
        }
        final TextView tv_bannerTitle = originalView.findViewById(R.id.tv_bannerTitle);
        TextView tv_bannerPage = originalView.findViewById(R.id.tv_bannerPage);
        TextView tv_tag = originalView.findViewById(R.id.tv_tag);
        NewsTabBannerAdapter adapter = new NewsTabBannerAdapter(datas,R.layout.news_item_newstab_banner);
        adapter.setNewsTab(news_home_tab);
        vp_pager.setAdapter(adapter);
        int size = ViewUtils.getSize(datas);
        // A single banner neither loops nor auto-scrolls. Any other size enables looping.
        vp_pager.setCanLoop(size != 1);
        if (size != 1) {
            // Starting far from index 0 leaves room to swipe backwards. Because 1000 * size is a
            // multiple of size, the modulo in onPageSelected maps it to banner 0: with 5 banners
            // the start index is 5000, and 5000 % 5 = 0. This matches the text set for position 0
            // below.
            vp_pager.setCurrentItem(1000 * size, false);//初始滑动到中间大量页面
            vp_pager.startLoop();
        }
        //设置初始显示
        final NewsBeanBanner newsBeanBanner = datas.get(0);
        TextView finalTv_bannerTitle = tv_bannerTitle;
        // The initial text is set by hand because the page-change listener is attached only after
        // setCurrentItem has run, so it is not told about the first page.
        setBannerText(0, size, newsBeanBanner, tv_bannerTitle, tv_bannerPage, tv_tag);
        // Detaching the previous listener keeps a rebound pager from carrying two listeners that
        // both rewrite the title and counter.
        if (headerViewPagerChangeListener != null) {
            vp_pager.removeOnPageChangeListener(headerViewPagerChangeListener);
        }
        vp_pager.addOnPageChangeListener(headerViewPagerChangeListener = new HeaderViewPagerChangeListener(this, datas,
                finalTv_bannerTitle, tv_bannerPage, tv_tag));
        if (eventProxyView != null) {
            // Only the proxy gets a click handler. It reads the banner stored in tv_bannerTitle's
            // tag by setBannerText, so a click opens whichever banner is on screen, then reports
            // the click event.
            eventProxyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tv_bannerTitle.getTag() instanceof NewsBeanBanner) {
                        NewsBeanBanner item = (NewsBeanBanner) tv_bannerTitle.getTag();
                        if (item != null) {
                            JumpUtils.activityJump(xRecyclerView.getContext(), item.url);
                            //点击埋点
                            bannerClickEvent(news_home_tab,item);
                        }
                    }
                }
            });
        }
        // A non-zero header style switches from the "n/size" counter to indicator dots. The dots
        // are built here, and setBannerText later highlights the one for the current position.
        if (xRecyclerView.getContext().getResources().getInteger(R.integer.news_home_header_style) != 0) {
            LinearLayout ll_point = originalView.findViewById(com.pribevan.xsb_news_common.R.id.ll_point);
            ViewUtils.setVisibility(ll_point, View.VISIBLE);
            getPagerList(ll_point, size);
        }
        return hasProxy ? eventProxyView : originalView;
    }

    /**
     * Maps the large virtual positions of the looping pager back to indices in data and refreshes
     * the header texts for each selected page.
     */
    public static class HeaderViewPagerChangeListener extends ViewPager.SimpleOnPageChangeListener {
        List<NewsBeanBanner> data;
        NewsFragmentPresenter presenter;
        int size;
        TextView tv_bannerTitle;
        TextView tv_bannerPage;
        TextView tv_tag;
        HeaderViewPagerChangeListener(NewsFragmentPresenter presenter, List<NewsBeanBanner> data, TextView tv_bannerTitle, TextView tv_bannerPage, TextView tv_tag) {
            this.data = data;
            this.presenter = presenter;
            // size is read once at construction, so later changes to the list are not reflected in
            // the modulo below.
            size = ViewUtils.getSize(data);
            this.tv_bannerTitle = tv_bannerTitle;
            this.tv_bannerPage = tv_bannerPage;
            this.tv_tag = tv_tag;
        }

        @Override
        public void onPageSelected(int position) {
            // For example, position 5003 with 5 banners gives index 3, and the counter then reads
            // "4/5".
            position = position % size;
            NewsBeanBanner bean = data.get(position);
            presenter.setBannerText(position, size, bean, tv_bannerTitle, tv_bannerPage, tv_tag);
        }
    }

    /**
     * Rebuilds the indicator row from scratch: one dot per banner, with the first dot selected.
     * For 0 or 1 banners the row is left empty.
     */
    private void getPagerList(LinearLayout ll_point, int size) {
        if (ll_point == null) {
            return;
        }
        ll_point.removeAllViews();
        if (size == 0 || size == 1) {
            return;
        }
        int pointStyle = ll_point.getResources().getInteger(R.integer.new_tab_header_point_style);
        ViewUtils.setVisibility(ll_point, View.VISIBLE);
        for (int i = 0; i < size; i++) {
            View viewPoint = LayoutInflater.from(ll_point.getContext()).inflate(R.layout.news_item_viewpager_item_point, ll_point,
                    false);
            ll_point.addView(viewPoint);
            NewsHorizontalViewPagerViewHolder.pointChoose(viewPoint, 0 == i, pointStyle, R.drawable.news_point_round_selector,
                    R.drawable.news_point_round_normal);
        }
    }

    /**
     * Refreshes the counter, tag label, dot selection and title for one banner. The title's tag is
     * set to bean so that the click handler in getProxyView can find the banner on screen.
     */
    public void setBannerText(int position, int size, NewsBeanBanner bean, TextView tv_bannerTitle, TextView tv_bannerPage, TextView tv_tag) {
        int newsHeaderStyle = tv_bannerTitle.getContext().getResources().getInteger(R.integer.news_home_header_style);
        int pointStyle = tv_bannerTitle.getResources().getInteger(R.integer.new_tab_header_point_style);
        boolean titleHasTag = tv_bannerTitle.getContext().getResources().getBoolean(R.bool.news_banner_titleHasTag);
        // The counter is hidden for a single banner or when dots are used; otherwise it shows a
        // 1-based position, so position 2 of 5 prints "3/5".
        if (size == 1 || newsHeaderStyle != 0) {
            ViewUtils.setVisibility(tv_bannerPage, View.GONE);
        } else {
            ViewUtils.setVisibility(tv_bannerPage, View.VISIBLE).setText(String.format(Locale.CHINESE, "%d/%d", position + 1, size));
        }
        // The tag label is shown only in the counter style and only when the banner has a
        // non-empty tag.
        if (newsHeaderStyle != 0 || TextUtils.isEmpty(bean.tag)) {
            ViewUtils.setVisibility(tv_tag, View.GONE);
        } else {
            ViewUtils.setVisibility(tv_tag, View.VISIBLE).setText(bean.tag);
        }
        tv_bannerTitle.setTag(bean);
        if (newsHeaderStyle != 0) {
            // The dot row is taken as the second child of the title's parent, so the header layout
            // must keep that LinearLayout at index 1. The dot whose index equals position is
            // marked selected and the others are marked normal.
            ViewGroup viewGroup = (ViewGroup) tv_bannerTitle.getParent();
            LinearLayout ll_point = (LinearLayout) viewGroup.getChildAt(1);
            int count = ll_point.getChildCount();
            for (int i = 0; i < count; i++) {
                NewsHorizontalViewPagerViewHolder.pointChoose(ll_point.getChildAt(i), i == position, pointStyle, R.drawable.news_point_round_selector, R.drawable.news_point_round_normal);
            }
        }
        // An AlignCornerTextView receives the banner tag next to the title only when
        // news_banner_titleHasTag is true; it receives null otherwise.
        if (tv_bannerTitle instanceof AlignCornerTextView) {
            ((AlignCornerTextView) tv_bannerTitle).setText(bean.title, titleHasTag ? bean.tag : null);
        } else {
            tv_bannerTitle.setText(bean.title);
        }
    }

    /**
     * 获取新闻(频道)列表
     */
    public void getNewsTab() {
        // Shows a progress dialog before the request starts; the result comes back through
        // getHttpData under tag 1.
        v.showProgressDialog("正在加载");
        getHttpData(ApiCallFactory.getApi().getNewsTab(), 1);
    }

    /**
     * 根据频道id或channel_code获取新闻列表
     */
    public void getNewsList(NewsListRequest newsListRequest, LoadType loadType) {
        // Only the initial LOAD shows a progress dialog, so refreshes and load-more requests run
        // without one.
        if (loadType == LoadType.LOAD && v != null) {
            v.showProgressDialog("正在加载");
        }
        CommonApi commoneCallFactory = ApiCallFactory.getApi();
        BaseTask<RT<NewsListResponse>> newsListResponseRTBaseTask;
        // For DiFangHao requests, LOAD reads the cached list, FLASH fetches a fresh list, and any
        // other load type fetches the next page.
        if (newsListRequest.isDiangHao) {
            if (loadType == LoadType.LOAD) {
                newsListResponseRTBaseTask = commoneCallFactory.getDiFangHaoNewsListCached(newsListRequest);
            } else if (loadType == LoadType.FLASH) {
                newsListResponseRTBaseTask = commoneCallFactory.getDiFangHaoNewsList(newsListRequest);
            } else {
                newsListResponseRTBaseTask = commoneCallFactory.getMoreDiFangHaoNewsList(newsListRequest);
            }
        } else {
            // For ordinary lists, an empty channel_code selects the by-id API and a non-empty one
            // selects the by-code API. The load type then picks the cached, fresh or more variant
            // in the same way as above.
            if (loadType == LoadType.LOAD) {
                // A NewsTabFragment whose loadCache is false gets fresh data even on the initial
                // LOAD; any other v gets the cached variant.
                if (v instanceof NewsTabFragment) {
                    if (((NewsTabFragment) v).loadCache) {
                        if (TextUtils.isEmpty(newsListRequest.channel_code)) {
                            newsListResponseRTBaseTask = commoneCallFactory.getNewsListCached(newsListRequest);
                        } else {
                            newsListResponseRTBaseTask = commoneCallFactory.getNewsListByCodeCached(newsListRequest);
                        }
                    } else {
                        if (TextUtils.isEmpty(newsListRequest.channel_code)) {
                            newsListResponseRTBaseTask = commoneCallFactory.getNewsList(newsListRequest);
                        } else {
                            newsListResponseRTBaseTask = commoneCallFactory.getNewsListByCode(newsListRequest);
                        }
                    }

                } else {
                    if (TextUtils.isEmpty(newsListRequest.channel_code)) {
                        newsListResponseRTBaseTask = commoneCallFactory.getNewsListCached(newsListRequest);
                    } else {
                        newsListResponseRTBaseTask = commoneCallFactory.getNewsListByCodeCached(newsListRequest);
                    }
                }
            } else if (loadType == LoadType.FLASH) {
                if (TextUtils.isEmpty(newsListRequest.channel_code)) {
                    newsListResponseRTBaseTask = commoneCallFactory.getNewsList(newsListRequest);
                } else {
                    newsListResponseRTBaseTask = commoneCallFactory.getNewsListByCode(newsListRequest);
                }
            } else {
                if (TextUtils.isEmpty(newsListRequest.channel_code)) {
                    newsListResponseRTBaseTask = commoneCallFactory.getMoreNewsList(newsListRequest);
                } else {
                    newsListResponseRTBaseTask = commoneCallFactory.getMoreNewsListByCode(newsListRequest);
                }
            }
        }
        // A null task returns before any request is made.
        if (newsListResponseRTBaseTask == null) {
            return;
        }
        // The load type is passed along with the task, unlike the tab requests, which pass only a
        // tag.
        getHttpData(newsListResponseRTBaseTask, loadType, 1);
    }

    /**
     * 资讯url接口
     */
    public <V extends IBaseView> NewsJavaScriptObjectInterface initUrlWebView(V v, String url, BaseWebView mWebView) {
        // Builds a separate BaseWebPresenter for the given view; the method's v parameter hides
        // this presenter's own v. getMyContext() must return a BaseActivity, or the cast throws.
        BaseWebPresenter baseWebPresenter = new BaseWebPresenter(v);
        return baseWebPresenter.initUrlWebView((BaseActivity) v.getMyContext(), url, mWebView,false);
    }

    /**
     * 保存频道
     */
    public void saveNewsTab(List<NewsTab> newsTabs, List<NewsTab> localNewsTabs) {
        // Both lists are serialized, and the request is skipped only when both strings are empty;
        // when only one is empty, it is still sent with the other.
        String newsTabString = ViewUtils.listToString(newsTabs);
        String localNewsTabsString = ViewUtils.listToString(localNewsTabs);
        if (TextUtils.isEmpty(newsTabString) && TextUtils.isEmpty(localNewsTabsString)) {
            return;
        }
        BatchSubscribeRequest batchSubscribeRequest = new BatchSubscribeRequest(newsTabString, localNewsTabsString);
        getHttpData(ApiCallFactory.getApi().batchSubscribe(batchSubscribeRequest), 0);
    }

    /**
     * 显示弹窗
     */
    public void showErrorDialog(Activity activity, String msg, boolean isShowBtn) {
        // When isShowBtn is false, nothing is shown and msg is ignored.
        if (isShowBtn) {
            // The dialog has no title. Both buttons dismiss it, and only "重试" on an
            // EditNewTabFragment reloads the tabs.
            XSBDialog.createDialog(activity, msg, null
                    , "取消", "重试").setOnDialogClickListener(new XSBDialog.OnDialogClickListener() {
                @Override
                public void onClick(XSBDialog dialog, boolean isOkData) {
                    dialog.dismiss();
                    if (isOkData && v instanceof EditNewTabFragment) {
                        ((EditNewTabFragment) v).getNewsTab();
                    }
                }
            }).show();
        }
    }

    /**
     * 获取本地(频道)列表
     */
    public void getLocalTab(LocalFragmentRequest localFragmentRequest) {
        // A null area_id selects the plain local-tab API; otherwise the by-area variant is used.
        // Either way the result returns under tag 1.
        v.showProgressDialog("正在加载");
        getHttpData(localFragmentRequest.area_id == null ? ApiCallFactory.getApi()
                .getLocalTab(localFragmentRequest) : ApiCallFactory.getApi().getLocalTabByArea(localFragmentRequest), 1);
    }

    /**
     * 获取地方号频道
     */
    public void getSubordinateTab(GetNewsLocalTabRequest localFragmentRequest) {
        // A LocalFragmentRequest goes through the local-tab path instead, without the cache step
        // below.
        if (localFragmentRequest instanceof LocalFragmentRequest) {
            getLocalTab((LocalFragmentRequest) localFragmentRequest);
            return;
        }
        v.showProgressDialog("正在加载");
        // Cached data is delivered before the network request starts, so the screen can fill from
        // cache first and update once the response arrives under tag 1.
        getCacheResponse(localFragmentRequest);
        CommonApi commoneCallFactory = ApiCallFactory.getApi();
        getHttpData(commoneCallFactory.getSubordinateTab(localFragmentRequest), 1);
    }

    /**
     * 获取地方号频道缓存数据
     */
    public void getCacheResponse(GetNewsLocalTabRequest localFragmentRequest) {
        // The progress dialog is dismissed early only when the cache holds an own_area. The
        // fragment is called even when nothing is cached, receiving null data, with every boolean
        // argument set to true.
        RT<OtherCityListResponse> response = ViewUtils.getCache(ApiCallFactory.getApi().getSubordinateTabCache(localFragmentRequest));
        if (response != null && response.data != null && response.data.own_area != null) {
            v.disMissProgress();
        }
        if (v instanceof SubordinateFragment) {
            ((SubordinateFragment) v).newsTabSuccess(response == null ? null : response.data, true, true);
        } else if (v instanceof SubordinateEditTabFragment) {
            ((SubordinateEditTabFragment) v).newsTabSuccess(response == null ? null : response.data, true);
        }
    }

    /**
     * 保存地方号活动频道
     */
    public static void saveCacheChooseSubordinate(String key, NewsTab newsTab) {
        // A null tab is stored as an empty string, which getCacheChooseSubordinate reads back as
        // null. Serialization or storage errors are swallowed, so a failed save leaves no trace.
        try {
            String json = newsTab == null ? "" : JSONObject.toJSONString(newsTab);
            SPUtil.get().put(key, json);
        } catch (Exception ex) {
            //序列化或保存失败时忽略
        }
    }

    /**
     * 获取地方号活动频道
     */
    public static NewsTab getCacheChooseSubordinate(String key) {
        // Both a missing key and an empty stored value return null before any parsing is
        // attempted.
        String value = SPUtil.get().getString(key,null);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        NewsTab newsTab = null;
        try {
            newsTab = JSONObject.parseObject(value, NewsTab.class);
        } catch (Exception ex) {
            //解析失败时返回null
        }

        return newsTab;
    }

    /**
     * 地方号保存本地编辑的数据
     */
    public void saveLocalTab(List<NewsTab> localNewsTabs, List<NewsTab> newsTabs, GetNewsLocalTabRequest mGetNewsLocalTabRequest) {
        // Writes a response shaped like a server reply (code 0) into the cache slot that
        // getCacheResponse reads, so the edited area list becomes the next cached result. own_area
        // is taken from the choice stored under "cacheSubordinateKey".
        RT<OtherCityListResponse> response = new RT<>();
        response.code = 0;
        response.data = new OtherCityListResponse();
        response.data.own_area = getCacheChooseSubordinate("cacheSubordinateKey");
        response.data.areas = localNewsTabs;
        ViewUtils.saveCache(ApiCallFactory.getApi().getSubordinateTabCache(mGetNewsLocalTabRequest), response);
    }

    /**
     * 合并本地频道与接口返回的频道
     */
    public List<NewsTab> getMatchingData(List<NewsTab> preNewsTab, List<NewsTab> newsTabs) {
        // An empty saved list returns the server list unchanged, and an empty server list returns
        // an empty list. Tabs are matched through contains and indexOf, so NewsTab.equals defines
        // which tabs count as the same.
        if (ViewUtils.isEmpty(preNewsTab)) {
            return newsTabs;
        }
        if (ViewUtils.isEmpty(newsTabs)) {
            return new ArrayList<>();
        }
        List<NewsTab> matchingTab = new ArrayList();//在preNewsTab和newsTabs中都是普通频道
        List<NewsTab> matchingNewsTab = new ArrayList();//newsTabs中的默认频道
        List<NewsTab> newTabs = new ArrayList();
        List<NewsTab> orignalTab = new ArrayList();//在preNewsTab中是默认频道,newsTabs中是普通频道
        // Tabs saved locally but absent from the server list are dropped. Tabs regular locally but
        // collapsed on the server reach the result only through the collapsed group built below.
        for (NewsTab newsTab : preNewsTab) {
            if (newsTabs.contains(newsTab)) {
                // The saved tab keeps its local position but is updated in place with the server's
                // name, nav_type, nav_parameter and enabled flag, so the caller's preNewsTab items
                // are modified.
                NewsTab currentNewsTab = newsTabs.get(newsTabs.indexOf(newsTab));//用于编辑名称

                if (!newsTab.collapsed && !currentNewsTab.collapsed) {//在preNewsTab中是普通频道，newsTabs中也是普通频道
                    newsTab.name = currentNewsTab.name;
                    newsTab.nav_type = currentNewsTab.nav_type;
                    newsTab.nav_parameter = currentNewsTab.nav_parameter;
                    newsTab.enabled = currentNewsTab.enabled;
                    matchingTab.add(newsTab);//在preNewsTab中是普通频道，newsTabs中也是普通频道
                }
                if (newsTab.collapsed && !currentNewsTab.collapsed) {//在preNewsTab中是默认频道,newsTabs中是普通频道
                    orignalTab.add(currentNewsTab);
                }

            }
        }
        // The result order is: collapsed tabs in server order, then shared regular tabs in saved
        // order, then tabs collapsed locally but regular on the server, then new server tabs. For
        // saved [A collapsed, B, C] and server [A collapsed, C, D, B], the result is [A, B, C, D]:
        // the local order B, C survives and D is appended.
        for (NewsTab currenTab : newsTabs) {
            if (currenTab.collapsed) {//默认频道
                matchingNewsTab.add(currenTab);
            } else {//判断是否是添加进来频道
                if (!preNewsTab.contains(currenTab)) {
                    newTabs.add(currenTab);
                }
            }
        }
        List<NewsTab> reslut = new ArrayList<>(matchingNewsTab);//默认频道
        reslut.addAll(matchingTab);//本地频道
        reslut.addAll(orignalTab);//默认选中添加频道

        reslut.addAll(newTabs);//新增频道
        return reslut;
    }

    /**
     * Returns an empty string when no account is signed in; otherwise the account's id as stored.
     */
    public String getUserId(){
        Account account = XSBCoreApplication.getInstance().getAccount();
        if(account == null) return "";
        return account.id;
    }

    /**
     * 获取活动名称(埋点规范所需)
     *
     * @param doc_type  2直播 3活动 4地方号
     */
    public String getSe_Name(int doc_type, NewsBean newsBean) {
        // A DiFangHao bean takes priority over the doc_type argument. Otherwise the argument
        // decides, and the bean's own doc_type 5 is checked only when the argument is not 2, 3 or
        // 4: an argument of 1 with a bean doc_type of 5 gives "专题新闻列表点击". An argument of 4 keeps
        // the default name.
        String s_name = "新闻列表点击";
        if (NewsCommonUtils.isDiFangHao(newsBean)) {
            return s_name;
        } else if (doc_type == 2) {
            s_name = "直播列表点击进入新闻详情页";
        } else if (doc_type == 3) {
            s_name = "活动列表点击进入新闻详情页";
        } else if (doc_type != 4 && newsBean.doc_type == 5) {
            s_name = "专题新闻列表点击";
        }
        return s_name;
    }

    /**
     * 获取活动标识(埋点规范所需)
     *
     * @param doc_type  2直播 3活动 4地方号
     */
    public String getEvent_Code(int doc_type, NewsBean newsBean) {
        // Follows the same precedence as getSe_Name. A DiFangHao bean and a doc_type argument of 4
        // both give the same code, and the codes are used as they stand.
        String event_code = "200004";
        if (NewsCommonUtils.isDiFangHao(newsBean)) {
            return "130004";
        } else if (doc_type == 2) {
            event_code = "500001";
        } else if (doc_type == 3) {
            event_code = "700001";
        } else {
            if (doc_type == 4) {
                event_code = "130004";
            } else {
                if (newsBean.doc_type == 5) {
                    event_code = "200005";
                }
            }
        }
        return event_code;
    }

    /**
     * 获取页面名称(详情页所需字段,埋点规范所需)
     *
     * @param doc_type  2直播 3活动 4地方号
     */
    public String getPageType(int doc_type, NewsBean newsBean) {
        // Both a DiFangHao bean and a doc_type argument of 4 give "地方号首页". The bean's own doc_type
        // plays no part here.
        String pageType = "新闻页";
        if (NewsCommonUtils.isDiFangHao(newsBean)) {
            return "地方号首页";
        } else if (doc_type == 2) {
            pageType = "直播页面";
        } else if (doc_type == 3) {
            pageType = "活动页面";
        } else {
            if (doc_type == 4) {
                pageType = "地方号首页";
            }
        }
        return pageType;
    }

    /**
     * 获取页面名称(列表页所需字段,埋点规范所需)
     *
     * @param doc_type  2直播 3活动 4地方号
     */
    public String getObjectType(int doc_type, NewsBean newsBean) {
        // Unlike the methods above, this one does not check isDiFangHao. newsBean is read only
        // when doc_type is not 2, 3 or 4, so it may be null for those three values.
        if (doc_type == 2) {
            return "直播新闻列表";
        } else if (doc_type == 3) {
            return "活动新闻列表";
        } else if (doc_type == 4) {
            return "地方号列表";
        } else {
            if (newsBean.doc_type == 5) {
                return "专题新闻列表";
            }
        }
        return "普通新闻列表";
    }

    /**
     * 改变环境
     */
    public void changeApi(Activity activity, View view) {
        // The long-press switcher is attached only when news_has_change_api is 0 or 5 and view is
        // non-null; any other value returns without touching the view.
        if ((activity.getResources().getInteger(R.integer.news_has_change_api) != 0 &&
                activity.getResources().getInteger(R.integer.news_has_change_api) != 5) || view == null) {
            return;
        }
        view.setOnLongClickListener(v -> {
            XSBBottomDialog.show(activity, new XSBBottomDialog.OnDialogItemClickListener<String>() {
                @Override
                public void onItemClick(View itemView, String item, int position, XSBBottomDialog dialog) {
                    // Row 0 is the "当前环境" label row, so tapping it only dismisses the dialog. Rows
                    // 1 to 3 store their index as NEWS_CHANGE_API_TYPE.
                    if (position > 0) {
                        SPUtil.get().put("NEWS_CHANGE_API_TYPE", position);
                        SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
                        // The stored account_id and session_id are removed from the preferences
                        // file named after the package before the app exits.
                        preferences.edit().remove("account_id").remove("session_id").apply();
                        XSBCoreApplication.getInstance().doSomething(10001);
                        // After 500 ms the tag is cleared and the app exits through AppManager.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                XSBCoreApplication.getInstance().clearTag();
                                AppManager.getAppManager().appExit(XSBCoreApplication.getInstance());
                            }
                        }, 500);
                    }
                    dialog.dismiss();
                }
            }, new String[]{
                    "当前环境：" + SPUtil.get().getInt(
                            "NEWS_CHANGE_API_TYPE", activity.getResources().getInteger(R.integer.news_has_change_api) == 5 ?
                                    2 : 1)
                    , "测试环境", "预发布环境", "生产环境"});
            // Returning true consumes the long press, so the view's normal click does not also
            // fire.
            return true;
        });
    }

    /**
     * 将不可用频道的标签置灰
     */
    public void changeTabEnableStatus(ViewPagerTabLayout mViewPagerTabLayout, List<NewsTab> mNewsHomeTabList
            , boolean isCacheGreyStyle, int position) {
        // Greying runs only when isCacheGreyStyle is true and the tab layout has children. The
        // loop stops at whichever is smaller, the tab list or the child count, and skips the tab
        // at position.
        if (!isCacheGreyStyle) {
            return;
        }
        if (mViewPagerTabLayout == null) {
            return;
        }
        ViewGroup viewGroup = mViewPagerTabLayout.getContentLayout();
        int childCount = viewGroup.getChildCount();
        if (childCount == 0) {
            return;
        }
        int size = ViewUtils.getSize(mNewsHomeTabList);
        for (int i = 0; i < size; i++) {
            if (i >= childCount) {
                break;
            }
            NewsTab newsTab = mNewsHomeTabList.get(i);
            if (i != position) {
                changeTextColor(newsTab, viewGroup.getChildAt(i), isCacheGreyStyle);
            }
        }
    }

    /**
     * Only a TextView tab whose NewsTab is disabled is changed, to its current text colour at 0.3
     * alpha; enabled tabs keep their colour.
     */
    public void changeTextColor(NewsTab newsTab, View tabView, boolean isCacheGreyStyle) {
        if (!isCacheGreyStyle) {
            return;
        }
        if (tabView instanceof TextView) {
            TextView textView = (TextView) tabView;
            int color = ColorUtils
                    .withAlpha(textView.getCurrentTextColor(), 0.3f);
            if (!newsTab.enabled) {
                textView.setTextColor(color);
            }
        }
    }

    /**
     * 注册登录成功广播
     */
    public LoginBroadcast registerLoginBroadcast() {
        // The receiver is registered with the LocalBroadcastManager of the application context, so
        // it hears only in-process broadcasts of LOGIN_SUCCESS_ACTION. The caller must keep the
        // returned instance in order to unregister it.
        LoginBroadcast mLoginBroadcast = new LoginBroadcast();
        //创建意图过滤器
        IntentFilter intentFilter = new IntentFilter();
        //添加登录成功动作
        intentFilter.addAction(LOGIN_SUCCESS_ACTION);
        //动态注册广播
         LocalBroadcastManager.getInstance(XSBCoreApplication.getInstance()).registerReceiver(mLoginBroadcast, intentFilter);
        return mLoginBroadcast;
    }
    //登录成功自定义消息广播
    public class LoginBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d("------------登录成功----->");
            // As an inner class the receiver reaches this presenter's v, and it forwards the login
            // callback only when v is a NewsFragment.
            if(v instanceof NewsFragment){
                ((NewsFragment) v).registerLoginBroadcastCallback();
            }
        }
    }
    /**
     * The action string must match the one used by the sender of the login broadcast, or the
     * receiver above never fires.
     */
    public static final String LOGIN_SUCCESS_ACTION="com.pribevan.xsb.login.success";

    public void getWeather(String area_code, String lng, String lat){
        // The area code and coordinates are passed into the request as given, and the weather
        // result returns through getHttpData under tag 2.
        GetWeatherDataRequest weatherDataRequest = new GetWeatherDataRequest(area_code, lng, lat);
        getHttpData(ApiCallFactory.getApi().getWeatherData(weatherDataRequest), 2);
    }
}
