/*
 * Drives the service home screen. Pull-to-refresh asks the presenter for data, and a successful
 * result fills a looping banner, a category tab strip and a grid of services. The tab strip is
 * bound to the grid, so choosing a tab collapses the app bar and scrolls the grid, and each
 * selection is reported to statistics. A refresh starts in initView, when the fragment is shown
 * again after being hidden, and on a LoadingView reload. A page-stay analytics session starts on
 * resume or show and ends on pause or hide. initView reads spanCount before it builds the tabs and
 * the grid, because both depend on it.
 */
package com.pribevan.xsb_service.fragment;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.torvavel.news.analytics.Analytics;

import com.pribevan.listener.OnItemClickListener;
import com.pribevan.mvp.BaseTitleFragment;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.utils.UMengToolsInit;
import com.pribevan.utils.ScreenUtils2;
import com.pribevan.utils.ToastUtils;
import com.pribevan.view.LoadingView;
import com.pribevan.view.MyViewPager;
import com.pribevan.view.tablayout.ViewPagerTabLayout;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_service.R;
import com.pribevan.xsb_service.R2;
import com.pribevan.xsb_service.adapter.BannerAdapter;
import com.pribevan.xsb_service.adapter.ServiceAdapter;
import com.pribevan.xsb_service.adapter.ServiceTabAdapter;
import com.pribevan.xsb_service.bean.BannerBean;
import com.pribevan.xsb_service.bean.ServiceBean;
import com.pribevan.xsb_service.bean.ServiceCategoryBean;
import com.pribevan.xsb_service.bean.ServiceTab;
import com.pribevan.xsb_service.presenter.ServicePresenter;
import com.pribevan.xsb_service.response.ServiceResponse;
import com.pribevan.xsb_service.utils.StatisticsUtils;
import com.pribevan.xsb_service.widget.BannerIndicatorLayout;
import com.pribevan.xsb_service.widget.ServiceGridDecoration;
import com.pribevan.xsb_service.widget.ServiceTabLayout;

import java.util.Collections;
import java.util.List;

import mandy.com.refreshlib.callback.DataStuffer;
import mandy.com.refreshlib.callback.OnRefreshCompleteListener;
import mandy.com.refreshlib.coreview.RefreshLayout;

public class ServiceFragment extends BaseTitleFragment<ServicePresenter> implements OnItemClickListener<ServiceBean>, LoadingView.ReloadListener {
    //刷新控件
    @BindView(R2.id.refresh) RefreshLayout refreshLayout;
    @BindView(R2.id.app_bar_container) LinearLayout appBarContainer;
    @BindView(R2.id.app_bar) AppBarLayout appBar;
    //banner 容器
    @BindView(R2.id.banner_container) LinearLayout bannerContainer;
    //banner 控件
    @BindView(R2.id.vp_banner) MyViewPager vpBanner;
    @BindView(R2.id.cv_banner) View cv_banner;
    //分类容器
    @BindView(R2.id.tabs_container) LinearLayout tabsContainer;
    @BindView(R2.id.stl_service_tab) ServiceTabLayout stl_service_tab;
    @BindView(R2.id.rv_service) RecyclerView rv_service;
    @BindView(R2.id.tab_divider) View tab_divider;
    //分类适配器
    private ServiceTabAdapter serviceTabAdapter;
    //服务列表适配器
    private ServiceAdapter serviceListAdapter;

    /**
     * Number of grid columns, defaulting to 3 and replaced from a resource in initView. It sets
     * each title row's span, decides whether the grid decoration is added (only at 3) and whether
     * the tab divider can show (only at 4).
     */
    private int spanCount=3;
    @BindView(R2.id.banner_indicator) BannerIndicatorLayout bannerIndicator;
    /**
     * Starts true, so the first onHiddenChanged(false) triggers a refresh. Every hide sets it back
     * to true, so each reappearance refreshes once.
     */
    private boolean isHideView=true;

    @Override
    public void initView(View view, ServicePresenter presenter) {
        // onRefresh starts the request through loadService. onLoadMore is empty, so load-more
        // gesture does nothing.
        refreshLayout.addDataStuffer(new DataStuffer() {
            @Override
            public void onRefresh()//加载数据
            {
                loadService();
            }

            @Override
            public void onLoadMore()//加载更多
            {
            }
        });
        // Integer.parseInt throws NumberFormatException if the service_item_count string is not a
        // plain integer. This runs before initTabLayout and initServiceList, which read spanCount.
        spanCount=Integer.parseInt(getResources().getString(R.string.service_item_count));
        switchStyle();
        initTabLayout();
        initServiceList();
        // autoRefresh leads to onRefresh, then loadService, then presenter.getService.
        refreshLayout.autoRefresh();

        if (cv_banner != null) {
            // getFraction with base and pbase 1 returns the raw height-to-width ratio. For
            // example, a 1080 px screen with 30 px margins gives maxWidth 1020, and a ratio of 0.4
            // gives height 408. A ratio of 0 or less leaves the banner height as laid out.
            float ratio = getResources().getFraction(R.fraction.service_banner_pic_ratio, 1, 1);
            if (ratio > 0) {
                float screenWidth = ScreenUtils2.getScreenWidth(XSBCoreApplication.getInstance());
                float bannerMargin = getResources().getDimension(R.dimen.service_banner_margin_horizontal);
                int maxWidth = (int) (screenWidth - (2 * bannerMargin));
                int maxHeight = (int) (maxWidth * ratio);
                ViewGroup.LayoutParams params = cv_banner.getLayoutParams();
                params.height = maxHeight;
                cv_banner.setLayoutParams(params);
            }
        }
    }

    @Override
    public int isShowHomeFloatView() {
        return 2;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // On hide, this marks the view hidden and ends page analytics. On show, it refreshes only
        // if the view was marked hidden, then starts a new analytics session.
        if (hidden)//隐藏改变 再可见的时候刷新
        {
            isHideView=true;
            onPageEnd();
        } else {
            if (isHideView)
            {
                notifyFragmentFlash();
                isHideView=false;
            }
            onPageStart();
        }
    }

    @Override
    public void notifyFragmentFlash() {
        refreshLayout.autoRefresh();
    }

    private void initBanner(List<BannerBean> list) {
        final BannerAdapter bannerAdapter = new BannerAdapter(list, R.layout.item_banner);
        // The adapter is cleared and the indicator reset before the new adapter is set, so every
        // reload starts from an empty pager.
        vpBanner.setAdapter(null);
        bannerIndicator.resetBannerView();
        vpBanner.setAdapter(bannerAdapter);
        // 滑动到中间位置
        vpBanner.setCurrentPos(list.size() * 5000);
        vpBanner.setCurrentItem(list.size() * 5000, false);
    }

    /**
     * 初始化分类列表
     */
    private void initTabLayout() {
        // The divider is visible only when there are 4 columns and is_show_banner_divider is true.
        // Otherwise it is INVISIBLE, so it still takes up its space.
        tab_divider.setVisibility(spanCount == 4 ? (getResources().getBoolean(R.bool.is_show_banner_divider) ? View.VISIBLE : View.INVISIBLE) : View.INVISIBLE);

        serviceTabAdapter = new ServiceTabAdapter();
        stl_service_tab.setTabAdapter(serviceTabAdapter);
        stl_service_tab.setOnTabClickListener(new ViewPagerTabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int previousPosition, int position) {

                // Collapses the app bar before selecting, so the grid scroll is not fighting an
                // expanded header.
                appBar.setExpanded(false);//滚动页面 伸缩同时触发 收缩一次
                selectTab(position);

            }
        });
    }

    /**
     * 初始化服务列表
     */
    private void initServiceList() {
        serviceListAdapter = new ServiceAdapter();
        serviceListAdapter.setOnItemClickListener(this);
        // Only one decoration is ever created. It is removed before it may be added again, so
        // repeated calls cannot stack duplicates, and it is attached only at 3 columns.
        gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        rv_service.setLayoutManager(gridLayoutManager);
        if(gridDecoration==null)
        {

            gridDecoration = new ServiceGridDecoration(getContext());
        }
        rv_service.removeItemDecoration(gridDecoration);
        if(spanCount==3)rv_service.addItemDecoration(gridDecoration);
        rv_service.setAdapter(serviceListAdapter);
        stl_service_tab.bindRecyclerView(rv_service);
        // Needs gridLayoutManager to be assigned, so it must come after setLayoutManager.
        calculateSpanSize();
    }

    private GridLayoutManager gridLayoutManager;
    private ServiceGridDecoration gridDecoration;

    /**
     * 计算spanSize大小
     */
    private void calculateSpanSize() {
        if (gridLayoutManager == null) return;
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //判断是否为标题类型
                return serviceListAdapter.getItemViewType(position) == ServiceAdapter.TYPE_TITLE ? spanCount : 1;
            }
        });
    }

    /**
     * 请求服务首页数据
     */
    private void loadService() {
        // Expands the header before requesting, so a refresh always starts with the banner and
        // tabs in view.
        appBar.setExpanded(true);
        presenter.getService();
    }

    /**
     * Paired with loadServiceFail by netRequestCode 1. The response is applied only after
     * completeRefresh finishes, in the order banner, tabs, then service list.
     */
    @MvpNetResult(netRequestCode = 1)
    public void loadServiceSuccess(final ServiceResponse serviceResponse) {
        refreshLayout.completeRefresh(new OnRefreshCompleteListener() {
            @Override
            public void onComplete()//刷新数据页面状态改变时
            {
                loadBannerData(serviceResponse.top_list);

                loadTabData(serviceResponse.category_list);

                loadServiceData(serviceResponse.category_list);
            }
        });
    }

    /**
     * Runs after the refresh indicator finishes. It shows the message as a toast, then passes
     * message and code to the error state.
     */
    @MvpNetResult(isSuccess = false, netRequestCode = 1)
    public void loadServiceFail(final String message, final int code) {
        refreshLayout.completeRefresh(new OnRefreshCompleteListener() {
            @Override
            public void onComplete()//刷新数据页面状态改变时
            {
                ToastUtils.showTopToast(getContext(), message);
                disMissProgressError(message, code);
            }
        });
    }

    /**
     * 加载Banner
     *
     * @param list
     */
    private void loadBannerData(List<BannerBean> list) {
        if (list != null && !list.isEmpty()) {
            // Sorts the response's own list in place by BannerBean's natural order, so the banner
            // order depends on its compareTo.
            Collections.sort(list);//排序
            bannerContainer.setVisibility(View.VISIBLE);
            // Passing null removes the divider when is_show_banner_divider is false.
            bannerContainer.setDividerDrawable(getResources().getBoolean(R.bool.is_show_banner_divider) ? getResources().getDrawable(R.drawable.line1) : null);
            initBanner(list);
            //banner 启动循环
            vpBanner.startLoop();
            //banner 指示器
            bannerIndicator.setAdapter(new BannerIndicatorLayout.IndicatorAdapter() {
                @Override
                public View getView(int position, View convertView, ViewGroup container) {
                    // A reused dot is reset to scale 1 because the scroll callback may have
                    // enlarged it. Otherwise a new dot is inflated.
                    if (convertView != null) {
                        convertView.setScaleX(1f);
                        convertView.setScaleY(1f);
                    } else {
                        convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_banner_dot, container, false);
                    }
                    return convertView;
                }

                @Override
                public void onPagerScrolled(int position, View current, float positionOffset, int offsetPixels, View next, float actualPosition) {
                    //静止状态恢复初始大小
                    int childCount = bannerIndicator.getChildCount();
                    if (childCount > 0) {
                        for (int i = 0; i < childCount; i++) {
                            View child = bannerIndicator.getChildAt(i);
                            if (child == null) continue;
                            if (child != next && child != current) {
                                child.setScaleX(1f);
                                child.setScaleY(1f);
                            }
                        }
                    }

                    if (next != null) {
                        // As positionOffset goes from 0 to 1, next grows from 1 to 1.6667 and
                        // current shrinks from 1.6667 to 1. At offset 0.5 both are 1.3333, and at
                        // rest the current dot sits at 1.6667.
                        float scaleNext = 1 + 0.6666667f * positionOffset;
                        next.setScaleX(scaleNext);
                        next.setScaleY(scaleNext);
                    }

                    if (current != null) {
                        float scaleCurrent = 1.6666666f - 0.6666667f * positionOffset;
                        current.setScaleX(scaleCurrent);
                        current.setScaleY(scaleCurrent);
                    }
                }
            });
            // Attached after the indicator adapter is set, so the dots are built from it.
            bannerIndicator.setupWithViewPager(vpBanner);
            //判断 banner 是否显示小圆点 若显示，确定 是否超过 1个banner 来控制是否显示小圆点
            bannerIndicator.setVisibility(getResources().getBoolean(R.bool.is_show_banner_dot) ? (bannerIndicator.getChildCount() > 1 ? View.VISIBLE : View.GONE) : View.GONE);
        } else {
            // A null or empty banner list hides the whole banner area.
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 加载分类
     *
     * @param list
     */
    private void loadTabData(List<ServiceCategoryBean> list) {
        // Tabs appear only with at least three categories. Null, empty, one or two categories hide
        // the strip and reset the container's minimum height to 0.
        if (list != null && !list.isEmpty() && list.size() >= 3) {
            //动态控件高度到达滚动标准
            appBarContainer.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.service_min_height));
            tabsContainer.setVisibility(View.VISIBLE);
            List<ServiceTab> tabList = presenter.handleServiceCategoryList(list);
            serviceTabAdapter.setTabs(tabList);
            // Always selects the first tab after a load. This also reports a statistics event that
            // refers to the previously selected index.
            selectTab(0);
        } else {
            tabsContainer.setVisibility(View.GONE);
            //动态控件高度到达滚动标准
            appBarContainer.setMinimumHeight(0);
        }
    }

    /**
     * 加载服务列表
     *
     * @param list
     */
    private void loadServiceData(List<ServiceCategoryBean> list) {

        // The presenter receives spanCount, so it can shape the list for the column count. The
        // same list goes to the tab layout and the adapter, which keeps tab and grid positions in
        // step.
        List<ServiceBean> serviceList = presenter.handleServiceList(list,spanCount);
        stl_service_tab.setList(serviceList);
        serviceListAdapter.setData(serviceList);
    }

    /**
     * -1 means no earlier selection, so the refer fields are sent as empty strings.
     */
    int beforePos = -1;

    /**
     * 选中分类
     *
     * @param pos
     */
    private void selectTab(final int pos) {
        stl_service_tab.setCurrentTab(pos);
        // Scrolls to the category with an offset of -10 dp, converted to pixels.
        stl_service_tab.scrollRecyclerView(pos, ScreenUtils2.dip2px(getContext(), -10));

        // size is 0 when there are no tabs. beforePos is used only while it is below size, so
        // after a reload that shrinks the tabs from 6 to 3, a stale beforePos of 5 sends empty
        // refer fields.
        int size= (serviceTabAdapter.getTabs()==null?0: serviceTabAdapter.getTabs().size());
        //导航上分类服务的切换（点击或滑动页面）
        StatisticsUtils.onEvent(StatisticsUtils.getBuilder("导航上分类服务的切换（点击或滑动页面）", "600003", "ClassNavigationSwitch", "服务首页")
                .addParam("classID", serviceTabAdapter.getTabs().get(pos).category_id)
                .addParam("className", serviceTabAdapter.getTabs().get(pos).category_name)
                .addParam("referClassID", beforePos != -1&&beforePos<size ? serviceTabAdapter.getTabs().get(beforePos).category_id : "")
                .addParam("referClassName", beforePos != -1&&beforePos<size ? serviceTabAdapter.getTabs().get(beforePos).category_name : "")
        );
        //数据埋点 end
        beforePos = pos;
    }

    /**
     * 点击item事件
     */

    @Override
    public void onItemClick(View view, ServiceBean bean, int position) {
        // An empty or null service_url makes the click do nothing, including no analytics.
        if (!TextUtils.isEmpty(bean.service_url)) {
            //友盟自定义事件
            UMengToolsInit.doTask(getContext(), getResources().getInteger(R.integer.service_task_name));
            //数据埋点事件 start
            Bundle bundle = new Bundle();
            // The id and name travel in the bundle to the page opened by JumpUtils.
            bundle.putString("x_serviceID", bean.id);
            bundle.putString("x_serviceName", bean.name);
            JumpUtils.activityJump(getContext(), bean.service_url, bundle);
            Analytics.newPageBuilder(getContext(), "30001", "服务", false).setEventDetail("点击服务").setObjectId(bean.id).setObjectName(bean.name).build().reportEvent();
            //数据埋点事件 end

        }
    }


    @Override
    public boolean reLoad(View view) {
        // Returns true after starting a new request.
        loadService();
        return true;
    }


    /*********
     * *****数据埋点 begin
     **********/
    Analytics analytics;

    /**
     * 页面结束
     */
    public void onPageEnd() {
        // Reports only if onPageStart has created a session. The field is not cleared, so a second
        // call reports on the same instance.
        if (analytics != null) {
            analytics.reportPageEnd();
        }
    }

    /**
     * 页面开始
     */
    private void onPageStart() {
        // Each call replaces the session with a new one. onPause and a hide end it through
        // onPageEnd first.
        analytics = Analytics.newPageBuilder(getContext(), "A0010", "服务", true)
                .setEventDetail("服务页停留时长")
                .build();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPageEnd();
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageStart();
    }
    /*********
     *****数据埋点 end
     **********/


    /**
     * activity样式下切换标题栏样式
     */
    private void switchStyle() {
        Bundle bundle = getArguments();
        // Only a "style" argument equal to "activity", ignoring case, restyles the title. Without
        // arguments the default title stays.
        if (bundle != null && "activity".equalsIgnoreCase(bundle.getString("style"))) {
            if (newsTitleView != null) {
                newsTitleView.setBackgroundImageDrawable(R.drawable.news_title_bg_default_white);
                // 0xFF000000 is opaque black for the title text.
                newsTitleView.setTitleText(getString(R.string.service_title), 0xFF000000);
                newsTitleView.showOnlyTitle();
            }
        }
    }

}
