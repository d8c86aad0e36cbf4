/*
 * Runs the topic (subject) news detail page. initView builds the lists and fires the detail
 * request. getNewsDetailTopicSuccess then renders the header. With several groups, computeData
 * flattens every group's articles into one list with title rows. With a single group, pages are
 * fetched under request code 4. The app bar offset drives the toolbar alpha and the styling of the
 * navigation buttons. List scrolling drives the sticky group title and the selected chip in the
 * group strip. computeData fills titlePosition and the group-click handler reads it. Network
 * results reach the @MvpNetResult methods, matched by netRequestCode.
 */
package com.pribevan.xsb_news.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import cn.torvavel.news.analytics.Analytics;

import com.core.network.api.ApiCall;
import com.pribevan.api.ApiCallFactory;
import com.pribevan.listener.OnItemClickListener;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.utils.StatusBarUtils;
import com.pribevan.mvp.utils.UMengToolsInit;
import com.pribevan.utils.ScreenUtils2;
import com.pribevan.utils.ShareUtils;
import com.pribevan.utils.ToastUtils;
import com.pribevan.utils.ColorUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.xrecyclerview.FlowLayoutManager;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_news.ItemDecoration.NewsTopicGroupItemDecoration;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.R2;
import com.pribevan.xsb_news.adapter.NewsDetailTopicAdapter;
import com.pribevan.xsb_news.adapter.NewsDetailTopicGroupAdapter;
import com.pribevan.xsb_news.bean.NewsDetailBean;
import com.pribevan.xsb_news.bean.NewsTopicGroup;
import com.pribevan.xsb_news.listener.AppBarStateChangeListener;
import com.pribevan.xsb_news.presenter.NewsDetailPresenter;
import com.pribevan.xsb_news.request.GetNewsDetailRequest;
import com.pribevan.xsb_news.request.NewsDetailTopicListRequest;
import com.pribevan.xsb_news.response.NewsDetailResponse;
import com.pribevan.xsb_news.response.NewsListResponse;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.utils.GlideAppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Uses article, isKeep, mRequest, lv_loading, presenter and startReadTime inherited from
 * NewsDetailActivity; the type parameter P is not referenced in this class.
 */
public class NewsDetailTopic_NewActivity<P> extends NewsDetailActivity<NewsDetailPresenter> {

    //专题页
    @BindView(R2.id.img_share)
    ImageView img_share;
    @BindView(R2.id.img_collection)
    ImageView img_collection;
    @BindView(R2.id.civ_back)
    ImageView civ_back;

    @BindView(R2.id.rtv_topic_title)
    TextView rtv_topic_title;
    @BindView(R2.id.rtv_topic_summary)
    TextView rtv_topic_summary;

    /**
     * May be absent from the layout, in which case initTopicGroup returns early and groupAdapter
     * and flowLayoutManager stay null.
     */
    @BindView(R2.id.rcv_group)
    @Nullable RecyclerView rcv_group;

    @BindView(R2.id.xrv_newsList)
    @Nullable
    XRecyclerView xrv_newsList;
    @BindView(R2.id.toolBar)
    Toolbar toolBar;
    @BindView(R2.id.civ_figureImg)
    ImageView civ_figureImg;

    /**
     * Sticky group header drawn over the list; the scroll listener shifts it with translationY and
     * its height sets the probe point for the row beneath it.
     */
    @BindView(R2.id.ll_groupTitle)
    @Nullable
    View ll_groupTitle;
    @BindView(R2.id.tv_groupName)
    @Nullable
    TextView tv_groupName;
    @BindView(R2.id.appBar)
    AppBarLayout appBar;

    NewsDetailTopicGroupAdapter groupAdapter;
    FlowLayoutManager flowLayoutManager;
    NewsDetailTopicAdapter newsBeanAdapter;
    /**
     * How far the app bar has collapsed measured against the figure image height, from 0 when
     * expanded up to 1 (clamped); drives toolbar alpha, button backgrounds, icons and padding.
     */
    float imgPercent;
    /**
     * Kept in a field so scrollToGroupTitle can invoke it by hand after a programmatic jump.
     */
    RecyclerView.OnScrollListener onScrollListener;

    /**
     * Request code for the group "more" screen; onActivityResult only handles results carrying
     * this code.
     */
    public final static int ToMoreActivityRequestCode = 4050;
    public final static String articleKey = "articleKey";
    public final static String newsBeanKey = "newsBeanKey";

    String articleId;
    /**
     * Maps each group name to its title row's index in the flattened list plus one, the position
     * handed to scrollToPositionWithOffset; a repeated name keeps the later index.
     */
    Map<String, Integer> titlePosition;//小组名-小组标题位置

    /**
     * Only built in the single-group case; geTopicNewsListData writes its start cursor before
     * every call.
     */
    NewsDetailTopicListRequest topicListRequest;
    /**
     * Set only when the detail request fails with code 10010; cancelled in finish.
     */
    Timer timer;
    ApiCall detailCall, topicNewsListCall;
    UMengToolsInit.ShareBean shareBean;

    AppBarStateChangeListener appBarListener;
    /**
     * Pixel height of the header image, set by initFigureImg; it stays 0 until the header data has
     * been displayed.
     */
    int figureImgHeight;

    @Override
    public void initView(NewsDetailPresenter presenter) {
        // Load-more starts disabled and is only switched on once the detail response arrives.
        if (xrv_newsList != null) {
            xrv_newsList.setIsHuiTan(false)
                    .setFlashEnable(false)
                    .setLoadMoreEnable(false)
                    .setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
                        @Override
                        public void onFlash() {
                        }

                        @Override
                        public void loadMore() {
                            // Paging continues from the sort_number of the last loaded item.
                            geTopicNewsListData(LoadType.MORE);
                        }
                    });
        }
        // Must exist before initTopicGroup's click handler or computeData can touch it.
        titlePosition = new HashMap<>();
        initTopicGroup();
        initNewsTopicBean();
        articleId = JumpUtils.getString("id", getIntent());
        mRequest = new GetNewsDetailRequest(articleId, JumpUtils.getString("from_channel", getIntent()));
        // Hidden until computeData shows it, which only happens for multi-group topics.
        ViewUtils.setVisibility(ll_groupTitle, View.GONE);
        if (lv_loading != null) lv_loading.setListener(this);
        // Hooks the app bar listener before the request so the first offset callback is already
        // handled.
        initSameData();
        getNewsDetail(LoadType.LOAD);
        startReadTime = System.currentTimeMillis();
    }

    public void initSameData() {
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int total = appBarLayout.getTotalScrollRange();
                // Fraction of the total scroll range already collapsed; verticalOffset is zero or
                // negative.
                float percent = Math.abs(verticalOffset * 1.0f) / total;
                // Reduces to |offset| / figureImgHeight: with total 600, image 400 and offset
                // -200, percent is 0.333 and imgPercent is 0.5; from offset -400 onward it is
                // clamped to 1.
                imgPercent = percent * 1.0f / (figureImgHeight * 1.0f / total);
                if (imgPercent > 1) imgPercent = 1;
                // Toolbar fades from transparent white to opaque white as the image scrolls away.
                toolBar.setBackgroundColor(ColorUtils.withAlpha(Color.WHITE, imgPercent));
                setTitleImgBg(imgPercent);

                // Clears the strip's highlighted group whenever the bar is not fully collapsed,
                // notifying only if a selection was set.
                if (groupAdapter != null && percent < 1 && groupAdapter.getSetCurrentTitle() != null) {
                    groupAdapter.setSetCurrentTitle(null);
                    groupAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void setTitleImgBg(float imgPercent) {
        // Each button background must be a LayerDrawable whose layer 0 is a GradientDrawable, or
        // these casts throw; that layer fades out as the toolbar fades in.
        GradientDrawable collectionBg = (GradientDrawable) ((LayerDrawable) img_collection.getBackground()).getDrawable(0);
        collectionBg.setColor(ColorUtils.withAlpha(getResources().getColor(R.color.news_topic_navigation_bg), 1 - imgPercent));
        GradientDrawable shareBg = (GradientDrawable) ((LayerDrawable) img_share.getBackground()).getDrawable(0);
        shareBg.setColor(ColorUtils.withAlpha(getResources().getColor(R.color.news_topic_navigation_bg), 1 - imgPercent));
        GradientDrawable backBg = (GradientDrawable) ((LayerDrawable) civ_back.getBackground()).getDrawable(0);
        backBg.setColor(ColorUtils.withAlpha(getResources().getColor(R.color.news_topic_navigation_bg), 1 - imgPercent));

        // Re-picks the collection icon, which reads the imgPercent field for its dark or white
        // variant.
        setCollectionImg(isKeep);
        // Icons switch from the white set to the dark set once more than half of the image has
        // scrolled away.
        img_share.setImageResource(imgPercent > 0.5 ? R.drawable.app_navigation_icon_share : R.drawable.app_navigation_icon_share_white);
        civ_back.setImageResource(imgPercent > 0.5 ? R.mipmap.app_navigation_icon_back_dark_transparent : R.mipmap.app_navigation_icon_back_white);

        // Padding shrinks linearly from 29 px when expanded to 21 px when collapsed; at 0.5 it is
        // 25.
        int padding = (int) (21 + 8 * (1 - imgPercent));
        img_share.setPadding(padding, padding, padding, padding);
        img_collection.setPadding(padding, padding, padding, padding);
        civ_back.setPadding(padding, padding, padding, padding);

    }




    public void initNewsTopicBean() {
        if (xrv_newsList == null) return;
        newsBeanAdapter = new NewsDetailTopicAdapter(this);
        // Article clicks come back to this activity's onItemClick.
        newsBeanAdapter.setOnItemClickListener(this);

        ViewUtils.applyDefaultStyle(xrv_newsList);
        xrv_newsList.addOnScrollListener(onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Ignores horizontal-only calls and calls made before the detail has arrived.
                if (dy == 0 || article == null) return;
                // The sticky header logic only applies when there are at least two groups.
                if (ViewUtils.getSize(article.subject_groups) <= 1) return;
                // Probes the row lying just under the bottom edge of the sticky header (or at the
                // top if it is missing).
                View stickyInfoView = xrv_newsList.findChildViewUnder(0,ll_groupTitle==null ? 0 : ll_groupTitle.getHeight());
                if (stickyInfoView != null ) {

                    //找到真实位置
                    int position = xrv_newsList.getChildAdapterPosition(stickyInfoView);

                    // The adapter position is the data index plus one, so after this decrement
                    // position is the data index; get(position-1) reads the row above it. For
                    // example, adapter position 5 gives index 4 and reads row 3, whose group name
                    // becomes the header text.
                    position--;
                    if (position > 0) {
                        NewsBean row = newsBeanAdapter.getData().get(position-1);
                        setGroupTitleText(row.group_name, true);
                    }

                    // Rows tagged with FIRST_STICKY_VIEW type 2 push the sticky header up while
                    // they are still below the top. For example, a top of 30 with a header height
                    // of 100 gives a translationY of -70.
                    if (stickyInfoView.getTag(R.id.FIRST_STICKY_VIEW) != null) {
                        int type = (int) stickyInfoView.getTag(R.id.FIRST_STICKY_VIEW);
                        int top = stickyInfoView.getTop();

                        if (type == 2) {
                            if (top > 0) {
                                float deltaTransY = top - ll_groupTitle.getMeasuredHeight();
                                ll_groupTitle.setTranslationY(deltaTransY);
                                return;
                            }
                        }
                    }

                }
                // In every other case the sticky header sits back in its resting place.
                ll_groupTitle.setTranslationY(0);

            }
        });
        xrv_newsList.setAdapter(newsBeanAdapter);
    }

    @Override
    public void setStatusBarTextColor() {
        super.setStatusBarTextColor();
        // Sizes the status-bar placeholder view after the parent has set the text color.
        StatusBarUtils.setStatusBar(this, findViewById(R.id.view_status_bar));
    }

    /**
     * 设置左上角group title的text,设置FlowLayoutManager的选中
     *
     * @param text        group title
     * @param scrollTitle 是否设置选中group title
     */
    public void setGroupTitleText(String text, boolean scrollTitle) {
        // Skips setText when the name is unchanged, since this runs on every scroll step.
        if (tv_groupName != null && !TextUtils.equals(tv_groupName.getText().toString(), text)) {
            tv_groupName.setText(text);
        }
        // Rebinds the group strip only when the selected title actually changes and scrollTitle is
        // true.
        if (groupAdapter != null && scrollTitle && !TextUtils.equals(text, groupAdapter.getSetCurrentTitle())) {
            groupAdapter.setSetCurrentTitle(text);
            groupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化 小组,添加点击监听
     */
    public void initTopicGroup() {
        if (rcv_group == null) return;
        rcv_group.addItemDecoration(new NewsTopicGroupItemDecoration((int) getResources().getDimension(R.dimen.news_topic_group_space)));
        // Each chip is inflated from the topic-group item layout; FlowLayoutManager wraps the
        // chips across lines.
        groupAdapter = new NewsDetailTopicGroupAdapter(this, R.layout.news_item_newsdetail_topic_group);
        flowLayoutManager = new FlowLayoutManager();
        rcv_group.setLayoutManager(flowLayoutManager);
        groupAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                scrollToGroupTitle(view, (NewsTopicGroup) data, position);
            }

            /**  FlowLayoutManager  item点击监听，跳转到group title
             */
            public void scrollToGroupTitle(View view, NewsTopicGroup data, int position) {
                // Only groups whose title row was recorded by computeData can be jumped to.
                if (titlePosition.get(data.group_name) != null && xrv_newsList != null) {
                    setGroupTitleText(data.group_name, true);

                    // stopNestedScroll is called only on Lollipop and later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        appBar.stopNestedScroll();

                    // Collapses the header instantly, without animation, so the list scroll lands
                    // at the top of the visible area.
                    appBar.setExpanded(false, false);

                    //定位 title
                    LinearLayoutManager layoutManager = (LinearLayoutManager) xrv_newsList.getLayoutManager();
                    // Requires the list to use a LinearLayoutManager; places the group's title row
                    // flush at the top.
                    layoutManager.scrollToPositionWithOffset(titlePosition.get(data.group_name), 0);

                    // Posted so it runs after the new layout. Feeding dy -2 then 2 gets past the
                    // dy == 0 early return and recomputes the sticky header text and offset for
                    // the jumped-to rows.
                    xrv_newsList.post(new Runnable() {
                        @Override
                        public void run() {
                            onScrollListener.onScrolled(xrv_newsList, 0, -2);
                            onScrollListener.onScrolled(xrv_newsList, 0, 2);
                            xrv_newsList.stopScroll();
                        }
                    });
                }
            }

        });
        rcv_group.setAdapter(groupAdapter);
    }

    /**
     * 设置 图片高度
     * @param proportion 长宽比
     */
    public void initFigureImg(float proportion){
        // The proportion is height over width. For example, 0.5 on a 1080 px wide screen gives 540
        // px.
        figureImgHeight = (int) (proportion * ScreenUtils2.getScreenWidth(this));
        ViewGroup.LayoutParams layoutParams = civ_figureImg.getLayoutParams();
        layoutParams.height = figureImgHeight;
        civ_figureImg.setLayoutParams(layoutParams);
    }

    /**
     * 获取新闻详情
     */
    public void getNewsDetail(LoadType loadType) {
        showProgressDialog("正在加载");
        // Uses request code 0, separate from code 4 for group lists and code 2 for collection
        // results.
        detailCall = CreateTaskFactory.createTask(this, loadType, ApiCallFactory.getInstance().getNewsDetail(mRequest), 0);
    }

    public void tongJiData(NewsDetailBean article) {
        // Tags the article as a topic page before the page-start and analytics calls read it.
        article.pageType = 1;
        onPageStart();
        presenter.onSHWAnalyticsEvent(article, 0, null);
        initShareBean(article);
    }


    public void initShareBean(NewsDetailBean article) {
        if (article == null) return;
        String imgUrl = null;
        // Uses the first list picture as the share image and leaves it null when there is none.
        if (ViewUtils.getSize(article.list_pics) != 0) {
            imgUrl = article.list_pics.get(0);
        }
        // Falls back to the article url when share_url is empty.
        shareBean = new UMengToolsInit.ShareBean(article.doc_title,
                TextUtils.isEmpty(article.share_url) ? article.url : article.share_url,
                imgUrl, article.summary);
    }

    /**
     * 渲染 头部数据
     */
    public void displayHeaderData(NewsDetailBean article) {
        if (article == null) return;
        // Seeds isKeep from the server so later collection toggles start from the right state.
        isKeep = article.followed;
        setCollectionImg(isKeep);

        ViewUtils.setVisibility(rtv_topic_summary, TextUtils.isEmpty(article.summary)? View.GONE:View.VISIBLE);
        float proportion = NewsBean.getHeightWidthProportion(article.header_img_width, article. header_img_height);
        // A proportion of -1 means the header size could not be used, so a fraction resource is
        // used instead.
        if (proportion == -1) {
            proportion = getResources().getFraction(R.fraction.news_topic_figureImg, 1, 1);
        }
        // Sizes the image before loading it, and sets figureImgHeight for the app bar math.
        initFigureImg(proportion);

        GlideAppUtils.disPlay(this, article.article_pic, civ_figureImg);
        rtv_topic_title.setText(article.doc_title);
        rtv_topic_summary.setText(article.summary);
    }

    @MvpNetResult
    public void getNewsDetailTopicSuccess(NewsDetailResponse response, LoadType loadType) {
        disMissProgress();
        if (response.article != null) {
            // Stored before the helpers run, because the scroll listener and click handlers read
            // the article field.
            article = response.article;
            tongJiData(response.article);
            displayHeaderData(response.article);

            final int groupListSize = ViewUtils.getSize(response.article.subject_groups);
            //没有小组，隐藏头部
            ViewUtils.setVisibility(rcv_group, groupListSize>1?View.VISIBLE:View.GONE);

            // With several groups, computeData switches has-more off again right away.
            if (xrv_newsList != null) xrv_newsList.setLoadMoreEnable(true);
            // Zero groups leaves the list empty; exactly one group loads that group's articles
            // page by page.
            if (groupListSize >1) {
                computeData(response);
            } else if(groupListSize ==1){
                //一个小组，获取小组新闻
                NewsTopicGroup newsTopicGroup = response.article.subject_groups.get(0);
                topicListRequest = new NewsDetailTopicListRequest(newsTopicGroup.group_id);
                geTopicNewsListData(LoadType.LOAD);
            }
        }
    }

    /**
     * 获取专题分组下的新闻列表
     */
    public void geTopicNewsListData(LoadType loadType) {
        String last_sort_number;
        // LOAD and FLASH start from the beginning; MORE uses the last item's sort_number as the
        // cursor.
        if (loadType == LoadType.LOAD || loadType == LoadType.FLASH) {
            last_sort_number = null;
        } else {
            last_sort_number = newsBeanAdapter.getNewsBean(newsBeanAdapter.getData().size() - 1).sort_number;
        }
        topicListRequest.start = last_sort_number;

        // Request code 4 routes the result to getGroupNewsListSuccess or getGroupNewsListFail.
        topicNewsListCall = CreateTaskFactory.createTask(this, loadType, ApiCallFactory.getInstance().createCall(topicListRequest), 4);

    }


    @MvpNetResult(netRequestCode = 4)
    public void getGroupNewsListSuccess(NewsListResponse response, LoadType loadType){
        if (xrv_newsList != null) {
            // isFullPage decides whether the list keeps offering load-more.
            xrv_newsList.notifyComplete(loadType, response.article_list, ViewUtils.isFullPage(response.article_list));
        }
    }

    @MvpNetResult(netRequestCode = 4, isSuccess = false)
    public void getGroupNewsListFail(String message, int code , LoadType loadType){
        ToastUtils.showTopToast(this, message);
        if (xrv_newsList != null) {
            // Ends the spinner for that load type and shows the load-more error text.
            xrv_newsList.stopFlashOrLoad(loadType, getString(R.string.news_load_more_error));
        }
    }

    /** 计算多个+小组新闻数据
     */
    public void computeData(NewsDetailResponse response) {
        // Builds one flat list: groups A (2 articles) and B (1) give [titleA, a1, a2, titleB, b1]
        // and titlePosition A→1, B→4. Each title row gets list_type 1221, and parseLong throws if
        // a group_id is not numeric.
        groupAdapter.setData(response.article.subject_groups);

        if (!ViewUtils.isEmpty(response.article.subject_groups)) {//小组列表
            titlePosition.clear();
            List<NewsBean> groupDataList= new ArrayList<>();

            //遍历拼接所有小组的新闻列表
            for (NewsTopicGroup item : response.article.subject_groups) {//小组列表
                NewsBean titleRow;
                {//小组标题
                    titleRow = new NewsBean();
                    titleRow.list_type = 1221;
                    titleRow.group_name = item.group_name;
                    titleRow.group_Id = Long.parseLong(item.group_id);
                    groupDataList.add(titleRow);
                }
                // A group with null articles contributes only its title row.
                if(item.group_articles !=null) {
                    //插入分组下的新闻
                    for (NewsBean newsBean : item.group_articles) {
                        //赋值小组名
                        newsBean.group_name = item.group_name;
                    }
                    groupDataList.addAll(item.group_articles);
                }
            }
            //存储小组标题位置
            for (int i = 0; i < ViewUtils.getSize(groupDataList); i++) {
                NewsBean row = groupDataList.get(i);
                if (row.list_type == 1221) {
                    titlePosition.put(row.group_name, i + 1);
                }
            }
            ViewUtils.setVisibility(ll_groupTitle, View.VISIBLE);
            // Row 0 is always the first group's title row, since every group adds its title first.
            if (tv_groupName != null) tv_groupName.setText(groupDataList.get(0).group_name);
            newsBeanAdapter.setData(groupDataList);
        }
        // All articles came with the detail response, so no further pages are requested.
        if (xrv_newsList == null) return;
        //因为拿到小组数据的同时拿到了所有新闻列表数据，所以不需要再次刷新新闻列表
        xrv_newsList.setHasMore(false);
    }

    @MvpNetResult(isSuccess = false)
    public void getNewsDetailTopicFail(String message, int code, LoadType loadType) {
        disMissProgress();
        // Shows the error state on lv_loading; its reload callback re-runs getNewsDetail.
        ViewUtils.showLoadError(lv_loading, code);
        ToastUtils.showTopToast(this, message);
        // For code 10010 a timer is started through the presenter; finish cancels it.
        if (code == 10010)
            timer = NewsDetailPresenter.setResult(this, articleId);
    }


    @Override
    @OnClick({R2.id.civ_back, R2.id.img_share, R2.id.img_collection, R2.id.ll_groupTitle})
    @Optional
    public void onClick(View v) {
        // Sharing also needs support_share, and collection needs a loaded article; clicks on the
        // group title open the group "more" screen.
        int i = v.getId();
        if (i == R.id.civ_back) {
            onBackPressed();
        } else if (i == R.id.img_share && article != null && article.support_share) {
            ShareUtils.createShareDialog(this, shareBean, article);
        } else if (i == R.id.img_collection && article != null) {
            //收藏
            collectionOrZan(true);

        } else if (i == R.id.ll_groupTitle) {//title
            // v is either ll_groupTitle or a title row's view passed on from onItemClick; the name
            // is read from the tv_groupName inside it.
            TextView title = (TextView) v.findViewById(R.id.tv_groupName);
            if(title !=null) {
                String titleName = title.getText().toString();
                int currentPosition = 0;//小组位置
                // Finds the index of the named group, defaulting to 0 when no group matches.
                for (int group = 0; group < ViewUtils.getSize(article.subject_groups); group++) {
                    if (TextUtils.equals(titleName, article.subject_groups.get(group).group_name)) {
                        currentPosition = group;
                        break;
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable(articleKey, article);
                bundle.putInt(newsBeanKey, currentPosition);
                // The result comes back to onActivityResult with ToMoreActivityRequestCode.
                JumpUtils.activityJump(this, R.string.news_type_SUBJECT_Path_newMore, bundle, ToMoreActivityRequestCode);
            }
        }
    }

    @Override
    @MvpNetResult(netRequestCode = 2)
    public void newsCollectionSuccess(BaseResponse response) {
        super.newsCollectionSuccess(response);
        // Copies isKeep into the article so the model and the icon agree after the parent handler
        // runs.
        article.followed = isKeep;
        setCollectionImg(article.followed );

    }

    public void setCollectionImg(boolean followed) {
        // A followed article always shows the red icon; otherwise the dark variant is used once
        // more than half collapsed.
        if (followed) {
            img_collection.setImageResource(R.drawable.newsdetailspage_navigation_collection_red_selected);
        } else {
            img_collection.setImageResource(imgPercent > 0.5 ? R.drawable.newsdetailspage_navigation_collection_dark_default : R.drawable.newsdetailspage_navigation_collection_default);
        }
    }

    @Override
    @MvpNetResult(isSuccess = false,netRequestCode = 2)
    public void newsCollectionFail(String message, int code) {
        super.newsCollectionFail(message, code);
    }

    @Override
    public boolean reLoad(View v) {
        // Re-issues the detail request and returns false.
        getNewsDetail(LoadType.LOAD);
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Cancels the timer so it cannot fire after the page closes.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        // Title rows (list_type 1221) are routed to the same flow as tapping the sticky header.
        if(data instanceof NewsBean && ((NewsBean)data).list_type == 1221 ){//头部更多
            onClick(view.findViewById(R.id.ll_groupTitle));//统一处理、
            return;
        }
        super.onItemClick(view, data, position);
        if (data instanceof NewsBean) {
            NewsBean news = (NewsBean) data;
            // Other news rows report a topic-list click analytics event after the parent's
            // handling.
            Analytics.newPageBuilder(getApplicationContext(), "20002", "专题页",false)
                    .setEventName("专题稿件列表点击")
                    .setMlfId(news.mlf_id)
                    .setArticleId(news.id)
                    .setChannelId(news.channel_id)
                    .setChannelName(news.channel_name)
                    .setArticleTitle(news.list_title)
                    .setArticleUrl(news.url)
                    .setObjectType("C01")
                    .build()
                    .reportEvent();
        }
    }

    @Override
    public String getSWPagerTitle() {
        return "专题详情页停留时长";
    }

    @Override
    public String getSWPagerMsg() {
        return "专题页";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == ToMoreActivityRequestCode) {
            // -1 means the extra is absent; 1 marks followed and any other value unfollowed. The
            // icon is refreshed either way.
            int followed = data.getIntExtra("followed",-1);
            if(followed !=-1){
                article.followed = followed == 1;
                isKeep = article.followed;
            }
            setCollectionImg(isKeep);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending detail or group-list request so no result arrives after destruction.
        if (detailCall != null && !detailCall.isCanceled()) {//取消之前的请求
            detailCall.cancel();
        }
        if (topicNewsListCall != null && !topicNewsListCall.isCanceled()) {//取消之前的请求
            topicNewsListCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public String readPercent() {
        // The whole topic page counts as fully read.
        return "100%";
    }

}
