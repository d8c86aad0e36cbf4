/*
 * Shows one news channel tab as either an embedded web page or a scrolling article list, and when
 * the server returns sub-navigation it swaps the list for a pager of nested copies of this same
 * fragment. Loading starts in loadData, which routes to the web view or to the presenter's list
 * request; results return through the two netRequestCode 1 handlers, which rebuild headers and
 * synthetic rows before filling the list. The hasLoad flag and the shared mRequest cursor decide
 * whether a request is sent and which page it asks for. Page-stay analytics and a network receiver
 * follow resume, pause and hide, but analytics only run while this fragment is the parent's
 * current tab.
 */
package com.pribevan.xsb_news.fragment;

import android.content.BroadcastReceiver;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import cn.torvavel.news.analytics.Analytics;

import com.pribevan.listener.OnItemClickListener;
import com.pribevan.commone.listener.PullRefreshListener;
import com.pribevan.mvp.BaseTitleFragment;
import com.pribevan.mvp.utils.ClickTracker;
import com.pribevan.utils.NewsJumpUtils;
import com.pribevan.utils.ToastUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.LoadingView;
import com.pribevan.view.MyViewPager;
import com.pribevan.view.tablayout.ViewPagerTabLayout;
import com.pribevan.view.webview.BaseWebView;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.web.BaseWebPresenter;
import com.pribevan.web.IProgressWebView;
import com.pribevan.web.bean.Zjrb_Save_cp_subscribe_event;
import com.pribevan.web.weblistener.NewsJavaScriptObjectInterface;
import com.pribevan.widget.NewsListPlaceholderView;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.R2;
import com.pribevan.xsb_news.adapter.NewsTabWithSecondTabPagerAdapter;
import com.pribevan.xsb_news.bean.NewsTab;
import com.pribevan.xsb_news.presenter.NewsFragmentPresenter;
import com.pribevan.xsb_news.request.NewsListRequest;
import com.pribevan.xsb_news.response.NewsListResponse;
import com.pribevan.xsb_news_common.adapter.newsbeanadapter.NewsBeanListAdapter;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.NewsVideoManager;

import java.util.ArrayList;

/**
 * Acts as the list view, web host, loading-retry target and click handler for its channel, so one
 * instance serves every listener role its adapter, recycler view and loading view need.
 */
public class NewsTabFragment extends BaseTitleFragment<NewsFragmentPresenter> implements OnItemClickListener<Object>,
        PullRefreshListener, LoadingView.ReloadListener, XRecyclerView.XRecyclerViewListener, IProgressWebView, NewsTabListener,
        NewsBeanListAdapter.OnAttentionClickListener {
    @BindView(R2.id.xrv_news_tab)
    @Nullable
    XRecyclerView xrv_news_tab;
    @BindView(R2.id.lv_loading)
    @Nullable
    public LoadingView lv_loading;
    @BindView(R2.id.pb_load)
    @Nullable
    ProgressBar pb_load;
    @BindView(R2.id.mvp_news)
    @Nullable
    ViewPager mvp_news;
    @BindView(R2.id.npv_placeHolder)
    @Nullable
    NewsListPlaceholderView npv_placeHolder;
    @BindView(R2.id.fl_recylerView)
    @Nullable
    FrameLayout fl_recylerView;
    @BindView(R2.id.bwv_news_tab)
    @Nullable
    BaseWebView bwv_news_tab;
    @BindView(R2.id.fl_web)
    @Nullable
    FrameLayout fl_web;
    @BindView(R2.id.fl_tab)
    @Nullable
    FrameLayout fl_tab;
    /**
     * Set after the first LOAD request or the first web view setup; while true, a further LOAD
     * sends nothing. reLoad clears it so a retry can go through.
     */
    public boolean hasLoad;
    /**
     * Created only for list tabs in initRecyclerView and reused for every request; its start
     * cursor is cleared on refresh and moved to the last item on load-more.
     */
    protected NewsListRequest mRequest;
    protected NewsBeanListAdapter mAdapter;
    @BindView(R2.id.vs_secondTabFragment)
    @Nullable
    ViewStub vs_secondTabFragment;
    @BindView(R2.id.vs_homeTabFragment)
    @Nullable
    ViewStub vs_homeTabFragment;
    ViewPagerTabLayout vtl_vTab;
    View headView;
    /**
     * Channel from the latest successful response; onItemClick stamps its id onto clicked items.
     */
    NewsTab currentTab;
    /**
     * Read from a resource flag; it picks the cached banner header over a freshly inflated one and
     * is passed on to the adapters.
     */
    private boolean canChangeTitle = true;
    public boolean loadCache = true;
    /**
     * Resolved in initView from the parent or grandparent; stays null when neither is a
     * NewsFragment, which turns off the enable check, the analytics gate and the scroll
     * forwarding.
     */
    public NewsFragment newsFragment;
    AppBarLayout appBar;
    /**
     * Captured from the tab strip's layout height once it is inflated.
     */
    int searchHeight;
    NewsJavaScriptObjectInterface javaScriptObjectInterface;

    @Override
    public void initView(View v, NewsFragmentPresenter presenter) {
        // A second-level page's parent is another NewsTabFragment, so its NewsFragment sits one
        // level higher.
        Fragment parentFragment = getParentFragment();
        canChangeTitle = getResources().getBoolean(R.bool.news_canChangeTitle_height);
        //二级tab get Fragment
        if (parentFragment instanceof NewsFragment) {
            newsFragment = (NewsFragment) parentFragment;
        } else {
            if (parentFragment instanceof NewsTabFragment) {
                parentFragment = parentFragment.getParentFragment();
                if (parentFragment instanceof NewsFragment) {
                    newsFragment = (NewsFragment) parentFragment;
                }
            }
        }
        appBar = (AppBarLayout) v.findViewById(com.pribevan.xsb_news.R.id.appBar);
        // tab_type 0 inflates the second-tab strip and any other value the home strip. getTab must
        // not be null here, since its field is read directly.
        if (getTab().tab_type == 0) {
            if (vs_secondTabFragment != null) {
                vtl_vTab = (ViewPagerTabLayout) vs_secondTabFragment.inflate();
            }
        } else {
            if (vs_homeTabFragment != null) {
                vtl_vTab = (ViewPagerTabLayout) vs_homeTabFragment.inflate();
            }
        }
        // Must run before the attention listener is set, because it creates mAdapter; for web tabs
        // mAdapter stays null and that step is skipped.
        initRecyclerView();
        if (vtl_vTab != null) {
            searchHeight = vtl_vTab.getLayoutParams().height;
        }
        if (lv_loading != null) {
            lv_loading.setListener(this);
        }
        if (mAdapter != null) {
            mAdapter.setOnAttentionClickListener(this);
        }
    }

    public void initRecyclerView() {
        // A web tab only swaps containers; no request object or adapter is made.
        if (NewsJumpUtils.isWebTab(getTab())) {//网页地址
            ViewUtils.setVisibility(fl_recylerView, View.GONE);
            ViewUtils.setVisibility(fl_web, View.VISIBLE);

        } else {
            ViewUtils.setVisibility(fl_recylerView, View.VISIBLE);
            ViewUtils.setVisibility(fl_web, View.GONE);
            // A missing tab gives an empty nav parameter instead of failing.
            mRequest = new NewsListRequest(getTab() == null ? "" : getTab().nav_parameter);

            if (xrv_news_tab == null)
                return;
            ViewUtils.show(xrv_news_tab);
            // The adapter is built and stored in mAdapter within the same chained call.
            xrv_news_tab.setXRecyclerViewListener(this)
                    .setAdapter(mAdapter = new NewsBeanListAdapter(getActivity()).setFirstNeedRadios(canChangeTitle)
                            .setOnHorizontalLayoutClickListener(this));
            mAdapter.setOnItemClickListener(this);
            // Clearing first keeps repeated calls from stacking scroll listeners.
            xrv_news_tab.clearOnScrollListeners();
            xrv_news_tab.addOnScrollListener(getOnScrollListener());
            xrv_news_tab.setOnHeaderHeightChangeListener(new XRecyclerView.OnHeaderHeightChangeListener() {
                @Override
                public void heightChange(float height) {
                    // Any header growth is passed on as a fixed upward scroll of -15 so that the
                    // parent's search bar reacts as if the list scrolled.
                    if (height > 0) {
                        onRecyclerViewScroll(-15);
                    }
                }
            });
        }
    }

    /**
     * Reached from the presenter for request code 1; loadType tells whether this was a first load,
     * refresh or load-more.
     */
    @MvpNetResult(netRequestCode = 1)
    protected void getNewsListSuccess(NewsListResponse body, LoadType loadType) {
        // A late response after the fragment is detached is dropped.
        if (!isAdded())
            return;
        disMissProgress();
        currentTab = body.channel;
        if (xrv_news_tab == null) {
            return;
        }
        // Without sub-navigation, or without a pager or tab strip, the plain list is used.
        if (ViewUtils.isEmpty(body.app_nav) || mvp_news == null || vtl_vTab == null) {//数据为空采用原样式
            ViewUtils.setVisibility(fl_recylerView, View.VISIBLE);
            ViewUtils.setVisibility(fl_tab, View.GONE);
        } else {
            // One nav entry hides the strip. The app bar also needs tab_type 0: with 3 entries and
            // tab_type 0 it shows, with 1 entry or tab_type 1 it is hidden.
            ViewUtils.setVisibility(vtl_vTab, ViewUtils.size(body.app_nav) <= 1 ? View.GONE : View.VISIBLE);
            ViewUtils.setVisibility(appBar, (ViewUtils.size(body.app_nav) <= 1 || getTab().tab_type != 0) ? View.GONE : View.VISIBLE);
            ViewUtils.setVisibility(fl_recylerView, View.GONE);
            ViewUtils.setVisibility(fl_tab, View.VISIBLE);
            // A later response (network after cache, or a refresh) reuses the adapter, so
            // setFragments removes the previous pages from the child FragmentManager.
            final NewsTabWithSecondTabPagerAdapter pagerAdapter = mvp_news.getAdapter() instanceof NewsTabWithSecondTabPagerAdapter
                    ? (NewsTabWithSecondTabPagerAdapter) mvp_news.getAdapter() : new NewsTabWithSecondTabPagerAdapter(getChildFragmentManager());
            pagerAdapter.setFragments(body.app_nav, body, canChangeTitle);
            mvp_news.setAdapter(pagerAdapter);
            // The limit equals the page count, so every child page is kept alive once created.
            mvp_news.setOffscreenPageLimit(ViewUtils.size(body.app_nav));
            vtl_vTab.setupWithViewPager(mvp_news);
            // Switching pages stops any playing video and asks the chosen child to load. A child
            // whose presenter view is not yet attached gets one retry after 300 ms.
            ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(final int position) {
                    NewsVideoManager.getInstance().release();
                    final NewsTabFragment item = pagerAdapter.getItem(position);
                    if (item != null) {
                        if (item.isAdded() && item.presenter != null && item.presenter.v != null) {
                            item.loadData(LoadType.LOAD);
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    item.loadData(LoadType.LOAD);
                                }
                            }, 300);
                        }
                    }
                }
            };
            mvp_news.addOnPageChangeListener(pageChangeListener);
            // onPageSelected does not fire for the initial page, so it is called by hand to load
            // page 0.
            pageChangeListener.onPageSelected(0);
            // The nested pages hold the content, so this fragment's own list is not filled.
            return;
        }
        // Only first loads and refreshes rebuild headers and synthetic rows; load-more just
        // appends articles.
        if (loadType == LoadType.LOAD || loadType == LoadType.FLASH) {
            boolean hasBanner = (!ViewUtils.isEmpty(body.focus_list));
            //清除全部的headView
            for (int i = 0, size = ViewUtils.size(xrv_news_tab.getheaderViews()); i < size; i++) {
                xrv_news_tab.removeView(xrv_news_tab.getheaderViews().get(i));
            }
            xrv_news_tab.removeAllHeaderView();
            if (hasBanner) {
                // The banner header is built by the presenter from focus_list.
                xrv_news_tab.addHeaderView(presenter.getProxyView(body.channel, xrv_news_tab, getHeaderView(), getViewPager(), body.focus_list, canChangeTitle));
            }
            if (canChangeTitle) {
                ViewUtils.setVisibility(getHeaderView(), hasBanner ? View.VISIBLE : View.GONE);
            }
            // A recommend list replaces all articles with one horizontal row (list_type 1222) and
            // turns off load-more.
            if (!ViewUtils.isEmpty(body.recommend_list)) {//显示横向类型
                body.article_list = new ArrayList<>();
                NewsBean recommendNewsBean = new NewsBean();
                recommendNewsBean.recommend_list = body.recommend_list;
                recommendNewsBean.list_type = 1222;
                if (body.channel != null) {
                    recommendNewsBean.channel_name = body.channel.place_number_parent_name;
                }
                body.article_list.add(0, recommendNewsBean);
                xrv_news_tab.setLoadMoreEnable(false);
            } else {
                xrv_news_tab.setLoadMoreEnable(true);
            }
            // Each synthetic row is inserted at index 0, so later ones land on top. With all three
            // present the order is 1220, 1210, then 1222.
            if (!ViewUtils.isEmpty(body.channel_children) && getResources().getBoolean(R.bool.newsListHasMoreLocalNumber)) {
                if (body.article_list == null)
                    body.article_list = new ArrayList<>();
                NewsBean recommendNewsBean = new NewsBean();
                recommendNewsBean.channel_children = body.channel_children;
                recommendNewsBean.list_type = 1210;
                if (body.channel != null) {
                    recommendNewsBean.channel_name = body.channel.place_number_parent_name;
                }
                body.article_list.add(0, recommendNewsBean);
            }
            if (!ViewUtils.isEmpty(body.local_number_classfication_names)
                    && getResources().getBoolean(R.bool.news_classfication_names)) {
                if (body.article_list == null)
                    body.article_list = new ArrayList<>();
                NewsBean recommendNewsBean = new NewsBean();
                recommendNewsBean.local_number_classifications = body.local_number_classfication_names;
                recommendNewsBean.list_type = 1220;
                if (body.channel != null) {
                    recommendNewsBean.channel_name = body.channel.place_number_parent_name;
                }
                body.article_list.add(0, recommendNewsBean);
            }
        }
        // For MORE the articles are appended; for LOAD and FLASH they replace the list.
        xrv_news_tab.notifyComplete(loadType, body.article_list, ViewUtils.count(body.article_list));
    }

    /**
     * Failure path for request code 1; code is handed to the loading view to pick its error state.
     */
    @MvpNetResult(netRequestCode = 1, isSuccess = false)
    protected void getNewsListFail(String message, int code, LoadType loadType) {
        if (!isAdded())
            return;
        disMissProgress();
        if (xrv_news_tab != null) {
            // A null loadType skips stopping the refresh or load-more indicator.
            if (loadType != null) {
                xrv_news_tab.stopFlashOrLoad(loadType, getString(com.pribevan.xsb_news.R.string.news_load_more_error));
            }
            ViewUtils.setVisibility(getHeaderView(), (!ViewUtils.isEmpty(xrv_news_tab.getheaderViews())) ? View.VISIBLE : View.GONE);
            // With nothing on screen the loading view shows the error; otherwise a toast reports
            // it and current content stays. mAdapter is assumed to exist here.
            if (ViewUtils.isEmpty(xrv_news_tab.getheaderViews()) && ViewUtils.isEmpty(mAdapter.getData())) {
                showPlaceHolder(false);
                ViewUtils.setVisibility(lv_loading, code);
            } else {
                ToastUtils.showTopToast(getContext(), message);
            }
        }
    }

    @Override
    public void loadData(LoadType loadType) {
        NewsTab tab = getTab();
        if (presenter != null) {
            if (tab == null) {
                return;
            }
            // The disabled check runs before either the web path or the list path.
            if (loadEnableLayout(tab)) return;
            if (NewsJumpUtils.isWebTab(tab)) {
                loadWebView();
            } else {
                loadRecyclerData(tab, loadType);
            }
        }
    }

    /**
     * 增加判断停用的 逻辑
     */
    public boolean loadEnableLayout(NewsTab tab) {
        // Only applies when the parent asks for enable checks; a missing tab counts as disabled.
        if (newsFragment != null && newsFragment.isNeedJudgeEnable() && (tab == null || !tab.enabled)) {
            disMissProgress();
            ViewUtils.setVisibility(lv_loading, LoadingView.CODE_DISABLED);
            return true;
        }

        return false;
    }

    public void loadWebView() {
        // The web view is set up once per load cycle; the presenter returns the JavaScript bridge
        // kept for getJavaScriptObjectInterface.
        if (!hasLoad) {
            javaScriptObjectInterface = presenter.initUrlWebView(this, getTab().nav_parameter, bwv_news_tab);
            hasLoad = true;
        }
    }

    /**
     * Channel fields are copied from the tab on each call, so a reused request always targets the
     * current tab.
     */
    public void loadRecyclerData(final NewsTab tab, final LoadType loadType) {
        mRequest.channel_code = tab.code;
        mRequest.channel_id = tab.nav_parameter;
        // LOAD asks the server only the first time; FLASH and MORE always ask.
        if (loadType == LoadType.LOAD) {
            if (!hasLoad) {
                presenter.getNewsList(mRequest, loadType);
            }
            hasLoad = true;
        } else {
            presenter.getNewsList(mRequest, loadType);
        }
    }

    @Override
    public void onFlash() {
        mRequest.start = null;//将清空原有的start
        loadData(LoadType.FLASH);
    }

    @Override
    public void loadMore() {
        // The cursor is the last item's sort_number; with 20 items it comes from index 19. An
        // empty list leaves start unchanged.
        int size = ViewUtils.size(mAdapter.getData());
        if (size > 0) {
            mRequest.start = mAdapter.getNewsBean(size - 1).sort_number;
        }
        loadData(LoadType.MORE);
    }

    @Override
    public NewsTab getTab() {
        // Read from the arguments on every call rather than cached.
        return (NewsTab) getArguments().getParcelable("NewsTab");
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(View v, Object value, int position) {
        // Rapid repeated taps are ignored.
        if (ClickTracker.isDoubleClick())
            return;

        if (value instanceof NewsBean) {
            NewsBean newsBean = (NewsBean) value;
            // Unless the item keeps its own channel, the id of the channel from the last response
            // replaces its channel_id before opening and reporting.
            if (!newsBean.isUseSelfChannelId && getCurrentTab() != null && !TextUtils.isEmpty(getCurrentTab().id)) {
                //当父频道 id 不为空，将父频道id 存入当前 NewsBean 频道id
                newsBean.channel_id = getCurrentTab().id;
            }
            NewsJumpUtils.openNews(newsBean, this, v);
            Analytics.newPageBuilder(getContext(), "20002", "首页", false)
                    .setEventName("新闻列表点击")
                    .setMlfId(newsBean.mlf_id)
                    .setArticleId(newsBean.id).setChannelId(newsBean.channel_id)
                    .setChannelName(newsBean.channel_name)
                    .setArticleTitle(newsBean.list_title)
                    .setArticleUrl(newsBean.url)
                    .setObjectType("C01")
                    .build()
                    .reportEvent();
        }
    }

    @Override
    public void onLoadUrlTitle(BaseWebView wv, String title) {

    }

    @Override
    public boolean reLoad(View v) {
        // Cleared so that the LOAD below is not suppressed.
        hasLoad = false;
        loadData(LoadType.LOAD);
        return true;
    }

    @Override
    public boolean isRecyclerViewFragment() {
        return true;
    }

    @Override
    public void notifyFragmentFlash() {
        // With the list showing, it jumps to the top and starts the refresh animation 200 ms
        // later; with nested pages showing, a FLASH load is sent instead.
        if (xrv_news_tab != null && fl_recylerView != null && fl_recylerView.getVisibility() == View.VISIBLE) {
            xrv_news_tab.getLayoutManager().scrollToPosition(0);
            xrv_news_tab.postDelayed(new Runnable() {
                @Override
                public void run() {
                    xrv_news_tab.removeCallbacks(this);
                    xrv_news_tab.startFlashing(true);
                }
            }, 200);
        }
        if (fl_tab != null && fl_tab.getVisibility() == View.VISIBLE) {
            loadData(LoadType.FLASH);
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        if (lv_loading != null) {
            lv_loading.startLoading(msg);
        }
        // showPlaceHolder(true) stops the spinner again whenever a placeholder view exists, so the
        // placeholder takes its place.
        showPlaceHolder(true);
    }


    /**
     * true shows the placeholder, and when both views exist it stops the loading spinner; false
     * hides the placeholder.
     */
    public void showPlaceHolder(boolean netLoad) {
        ViewUtils.setVisibility(npv_placeHolder, netLoad ? View.VISIBLE : View.GONE);
        if (npv_placeHolder != null && lv_loading != null && netLoad) {
            lv_loading.stopLoading();
        }
    }

    @Override
    public void disMissProgress() {
        if (lv_loading != null) {
            lv_loading.stopLoading();
        }
        showPlaceHolder(false);
    }

    @Override
    public RecyclerView.OnScrollListener getOnScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onRecyclerViewScroll(dy);
            }
        };
    }

    /**
     * Scrolls are not forwarded under the two home tab parents. Otherwise they go to the
     * NewsFragment and also to a parent NewsTabFragment that has a tab strip.
     */
    public void onRecyclerViewScroll(int dy) {
        if (getParentFragment() instanceof HomeNewsWebTabFragment) {
            return;
        }
        if (getParentFragment() instanceof HomeNewsTabFragment) {
            return;
        }
        if (newsFragment != null) {
            newsFragment.changeSearchHeight(dy);
        }
        if (getParentFragment() instanceof NewsTabFragment) {
            NewsTabFragment newsTabFragment = (NewsTabFragment) getParentFragment();
            if (newsTabFragment.vtl_vTab != null) {
                newsTabFragment.changeSearchHeight(dy);
            }
        }
    }

    public void changeSearchHeight(int dy) {
        if (vtl_vTab != null) {
        }
    }

    /**
     * True while an animation's start and end values differ.
     */
    boolean isSearchHeightChangeIng = false;

    @Override
    public void onAnimationIng(int percent, int start, int end) {
        isSearchHeightChangeIng = end != start;
    }

    @Override
    public void disMissProgressError(String message, int errorCode) {
        ViewUtils.setVisibility(lv_loading, errorCode);
        showPlaceHolder(false);
    }

    /**
     * The banner header is looked up once and cached when canChangeTitle is true; otherwise each
     * call inflates a new header that is not cached.
     */
    public View getHeaderView() {
        if (canChangeTitle) {
            if (headView == null) {
                headView = findViewById(R.id.fl_banner_header);
            }
            return headView;
        } else {
            return LayoutInflater.from(getActivity()).inflate(R.layout.news_header_newstab, xrv_news_tab, false);
        }
    }

    public MyViewPager getViewPager() {
        // There is no banner pager when canChangeTitle is false, so callers get null.
        return canChangeTitle ? (MyViewPager) getHeaderView().findViewById(R.id.vp_pager) : null;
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

    /**
     * Holds the subscription passed in by the web layer until getSubscribeEvent reads it back.
     */
    Zjrb_Save_cp_subscribe_event events;

    @Override
    public void saveSubscribeEvent(Zjrb_Save_cp_subscribe_event events) {
        this.events = events;
    }

    @Override
    public Zjrb_Save_cp_subscribe_event getSubscribeEvent() {
        return events;
    }

    @Override
    public void subscribe_event(String event, String key, String values, String _cp_event) {
        // A new BaseWebPresenter is made for each call and given the tab's web view.
        new BaseWebPresenter(this).subscribe_event(getWebView(), event, key, values, _cp_event);
    }

    @Override
    public void onResume() {
        super.onResume();
        onTabResume();
    }

    /**
     * Shared by onResume; web tabs also listen for network changes while visible.
     */
    public void onTabResume() {
        onCreateAnalytics(false, true);
        if (NewsJumpUtils.isWebTab(getTab())) {
            registerNetReceiver();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onCreateAnalytics(true, true);
        // Unregistering a receiver that is not registered throws, so errors are ignored; the field
        // is not cleared here.
        try {
            if (receiver != null)
                getContext().unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    public Analytics analytics;

    /**
     * @param isPause          true 时结束页面统计，false 时创建页面统计
     * @param compareShowProcy 需要比较父类
     */
    public void onCreateAnalytics(boolean isPause, boolean compareShowProcy) {
        if (compareShowProcy) {
            if (newsFragment == null || newsFragment.pagerAdapter == null) {
                return;
            }
            if (newsFragment.pagerAdapter.getCurrentTabFragment() != this)
                return;
        }
        if (isPause) {
            if (analytics != null) {
                analytics.reportPageEnd();
            }
        } else {
            //创建analytics
            String nav_parameter = null;
            NewsTab newsTab = getTab();
            if (newsTab != null) {
                // An empty nav_parameter falls back to the tab id: nav_parameter "" and id "12"
                // give channel "12". If both are empty, no timer is created.
                if (TextUtils.isEmpty(newsTab.nav_parameter)) {
                    nav_parameter = newsTab.id;
                } else {
                    nav_parameter = newsTab.nav_parameter;
                }
            }
            if (!TextUtils.isEmpty(nav_parameter)) {
                analytics = Analytics.newPageBuilder(XSBCoreApplication.getInstance(), "A0010", "首页", true)
                        .setEventName("频道停留时长").setChannelId(nav_parameter)
                        .setChannelName(newsTab.name)
                        .setObjectType("C90").build();

            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //create analytics 初始化
        if (hidden) {
            onCreateAnalytics(true, true);
            try {
                if (receiver != null)
                    getContext().unregisterReceiver(receiver);
            } catch (Exception e) {
            }
            NewsVideoManager.getInstance().release();
        } else {
            onCreateAnalytics(false, true);
            if (NewsJumpUtils.isWebTab(getTab())) {
                registerNetReceiver();
            }
        }
    }


    BroadcastReceiver receiver;

    @Override
    public void registerNetReceiver() {
        // Any earlier receiver is unregistered before the field is replaced, so at most one stays
        // registered.
        try {
            if (receiver != null)
                getContext().unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        // The receiver comes from a new BaseWebPresenter and is registered with the network filter
        // from NewsVideoManager.
        receiver = new BaseWebPresenter(this).getNetChangeReceiver();
        getContext().registerReceiver(receiver, NewsVideoManager.createNetworkFilter());
    }

    @Override
    public NewsJavaScriptObjectInterface getJavaScriptObjectInterface() {
        return javaScriptObjectInterface;
    }

    /**
     * When true, destroying the view also releases the shared video player.
     */
    boolean isDestroyVideoWhenDestroy;

    public void setIsDestroyVideoWhenDestroy(boolean isDestroyVideoWhenDestroy) {
        this.isDestroyVideoWhenDestroy = isDestroyVideoWhenDestroy;
    }

    @Override
    public void onDestroyView() {
        // The web view is destroyed before the base class tears down the view.
        if (bwv_news_tab != null) {
            bwv_news_tab.destroy();
        }
        if (isDestroyVideoWhenDestroy) {
            NewsVideoManager.getInstance().release();
        }
        super.onDestroyView();
    }

    /**
     * Null until the first successful list response.
     */
    public NewsTab getCurrentTab() {
        return currentTab;
    }
}
