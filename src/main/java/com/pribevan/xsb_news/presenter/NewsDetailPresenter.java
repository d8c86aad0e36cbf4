/*
 * Holds the shared logic of the news detail screens: fetching the article, sending like,
 * collection and topic-group requests, filling the title bar, bottom bar and topic header from a
 * NewsDetailBean, and reporting analytics. Instance methods work against the attached
 * NewsDetailActivity v, through its titleView and scrollHeight. The static helpers take their
 * views and activity as arguments and need no presenter instance. Requests go out through
 * CreateTaskFactory or getHttpData, each with its own number. For reading progress, the scroll
 * listener adds each downward move to v.scrollHeight, and readPercent turns a scroll distance into
 * a fraction of the content height.
 */
package com.pribevan.xsb_news.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.network.BaseTask;
import com.pribevan.api.ApiCallFactory;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.utils.ScreenUtils2;
import com.pribevan.utils.ToastUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.LoadingView;
import com.pribevan.view.RoundTextView;
import com.pribevan.view.item.ImgTextLayout;
import com.pribevan.view.tablayout.ViewPagerTabLayout;
import com.pribevan.view.webview.BaseWebView;
import com.pribevan.view.xrecyclerview.FlowLayoutManager;
import com.pribevan.view.xrecyclerview.SpaceItemDecoration;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.web.BaseWebPresenter;
import com.pribevan.web.weblistener.NewsJavaScriptObjectInterface;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.activity.NewsDetailActivity;
import com.pribevan.xsb_news.activity.NewsDetailPhotoActivity;
import com.pribevan.xsb_news.activity.NewsDetailTopicActivity;
import com.pribevan.xsb_news.bean.NewsDetailBean;
import com.pribevan.xsb_news.request.GetNewsDetailRequest;
import com.pribevan.xsb_news.request.NewsDetailTopicListRequest;
import com.pribevan.xsb_news.request.NewsDetailZanOrCollectionRequest;
import com.pribevan.xsb_news.response.NewsDetailResponse;
import com.pribevan.xsb_news_common.bean.NewsCommentBean;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;
import com.pribevan.xsb_statistics.StatisticsBuilder;
import com.pribevan.xsb_statistics.StatisticsHelper;
import com.pribevan.xsb_statistics.StatisticsUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewsDetailPresenter extends IBasePresenter<NewsDetailActivity> {

    private boolean isFirstNetCome = true;

    /**
     * The checks run in this order, so list_type wins over the activity check. A
     * NewsDetailPhotoActivity whose bean has list_type 108 is reported as video, not as a gallery.
     * Types 107 and 104 are only reached when the activity is not a photo one, and anything else
     * gets the plain type.
     */
    public static String getNewsType(Activity newsDetailActivity, NewsDetailBean articleBean) {
        if (articleBean.list_type == 106) {
            return "活动";
        } else if (articleBean.list_type == 108) {
            return "视频";
        } else if (newsDetailActivity instanceof NewsDetailPhotoActivity) {
            return "图集";
        } else if (articleBean.list_type == 107) {
            return "直播";
        } else if (articleBean.list_type == 104) {
            return "专题";
        }
        return "普通";
    }

    /**
     * The divisor is the larger of the web view's content height and its on-screen height.
     * Example: content 2000, view 800 and scrollHeight 500 give "0.25"; a scrollHeight of 2000 or
     * more gives "1.00"; a zero divisor gives "0.00". The middle case is the raw float string, not
     * rounded to two places.
     */
    public static String readPercent(BaseWebView details, int scrollHeight) {
        if (details != null) {
            int maxScroll = details.getContentHeight();
            int bottom = details.getBottom();
            int top = details.getTop();
            int height = bottom - top;
            if (maxScroll < height) maxScroll = height;
            if (maxScroll <= 0) return "0.00";
            if (scrollHeight >= maxScroll) return "1.00";
            return String.valueOf(scrollHeight * 1.0f / maxScroll);
        } else {
            return "100%";
        }
    }


    //-------------------------展示通用business--------------------------------------------------------------
    public void setTimeAnReadCount(TextView time, TextView sourceName, TextView readCount, NewsDetailBean articleBean) {
        // Source and author are joined with one space, and either may be empty. For example,
        // source "src" alone gives "src ", and both empty hides sourceName.
        if (articleBean != null) {
            String source = articleBean.source;
            String author = articleBean.author;
            String sourceNameBuilder = "";
            if (!TextUtils.isEmpty(source)) {
                sourceNameBuilder += source + " ";
            }
            if (!TextUtils.isEmpty(author)) {
                sourceNameBuilder += author;
            }
            if (!TextUtils.isEmpty(sourceNameBuilder) && sourceName != null)
                ViewUtils.setVisibility(sourceName, View.VISIBLE).setText(sourceNameBuilder);
            else ViewUtils.setVisibility(sourceName, View.GONE);
        } else ViewUtils.setVisibility(sourceName, View.GONE);
        if (articleBean != null && time != null) {
            ViewUtils.setVisibility(time,View.VISIBLE);
            // The read count is added after four spaces only when read_count_general is non-empty
            // and the view is not the photo detail screen. Otherwise only the publish time is
            // shown.
            time.setText(!TextUtils.isEmpty(articleBean.read_count_general) && !(v instanceof NewsDetailPhotoActivity) ?
                    String.format("%s    %s%s",
                            NewsCommonUtils.displayTimeByMS(articleBean.published_at), articleBean.read_count_general, "阅读") :
                    NewsCommonUtils.displayTimeByMS(articleBean.published_at));
        } else ViewUtils.setVisibility(time,View.GONE);
    }

    /**
     * 获取 RecyclerView 滚动监听，累计向下滚动的距离
     */
    public RecyclerView.OnScrollListener getScrollListener() {
        // Only downward movement (positive dy) is added, so scrolling up never lowers the total.
        // For example, dy 100, then -50, then 30 raises v.scrollHeight by 130.
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) v.scrollHeight += dy;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        };
    }

    /**
     * 初始化专题的 header 头
     */
    public void initNewsTopicHeader(NewsDetailResponse newsDetailResponse, XRecyclerView xrecyclerview, ViewPagerTabLayout vp
    ) {
        // The topic adapter and tab listener are used only when v is a NewsDetailTopicActivity.
        // Otherwise the group list gets no adapter and the tabs get a null listener.
        if (xrecyclerview == null) return;
        NewsDetailTopicActivity newsDetailTopicActivity = null;
        if (v instanceof NewsDetailTopicActivity)
            newsDetailTopicActivity = (NewsDetailTopicActivity) v;
        final NewsDetailTopicActivity finalNewsDetailTopicActivity = newsDetailTopicActivity;

        Context context = xrecyclerview.getContext();
        //init header
        int groupSize = ViewUtils.size(newsDetailResponse.article.subject_groups);
        View header = LayoutInflater.from(context).inflate(R.layout.news_header_newsdetail_topic, xrecyclerview, false);
        RoundTextView tvTitle = header.findViewById(R.id.rtv_topic_title);
        RoundTextView tvSummary = header.findViewById(R.id.rtv_topic_summary);
        tvTitle.setText(newsDetailResponse.article.doc_title);
        tvSummary.setText(newsDetailResponse.article.summary);
        ViewUtils.setVisibility(tvSummary, TextUtils.isEmpty(newsDetailResponse.article.summary) ? View.GONE : View.VISIBLE);

        XRecyclerView groupRv = header.findViewById(R.id.vpt_group);
        // Group navigation appears only when there are two or more subject groups. With zero or
        // one group, both the group list and the tab layout are hidden.
        if (groupSize > 1) {
            ViewUtils.setVisibility(groupRv, View.VISIBLE);
            groupRv.setFlashEnable(false).setLoadMoreEnable(false);
            if (finalNewsDetailTopicActivity != null) {
                groupRv.setAdapter(finalNewsDetailTopicActivity.getGroupAdapter(newsDetailResponse));
            }
            FlowLayoutManager layoutManager = new FlowLayoutManager();
            groupRv.addItemDecoration(new SpaceItemDecoration((int) context.getResources().getDimension(R.dimen.news_topic_group_space)));
            groupRv.setLayoutManager(layoutManager);

            //tab init
            vp.setTabAdapter(new ViewPagerTabLayout.TabAdapter() {
                @Override
                public View initItemView(ViewGroup parent, int position) {
                    TextView v_tab = (TextView) LayoutInflater.from(context).inflate(R.layout.news_news_topic_group_layout, parent, false);
                    // Tab labels and the tab count are read from subject_groups each time the tab
                    // layout asks for them, not copied here.
                    v_tab.setText(newsDetailResponse.article.subject_groups.get(position).group_name);
                    return v_tab;
                }

                @Override
                public int getCount() {
                    return ViewUtils.size(newsDetailResponse.article.subject_groups);
                }
            });
            vp.setOnTabChangeListener(finalNewsDetailTopicActivity != null ? finalNewsDetailTopicActivity.getTabChangeListener(newsDetailResponse) : null);
            // This runs after the adapter and listener are set, so position 0 is handled with both
            // in place.
            vp.onPagerChange(0);
        } else {
            ViewUtils.setVisibility(groupRv, View.GONE);
            ViewUtils.setVisibility(vp, View.GONE);
        }

        // Any existing header is removed and the header list cleared before the new one is added.
        // Repeated calls therefore leave one topic header instead of stacking them.
        if (!ViewUtils.isEmpty(xrecyclerview.getheaderViews())) {
            xrecyclerview.removeView(xrecyclerview.getheaderViews().get(0));
            xrecyclerview.getheaderViews().clear();
        }
        xrecyclerview.addHeaderView(header);
    }

//-----------------------------------输出交互接口-------------------------------------------

    /**
     * 主题的自定义title的切换
     */
    public void changeTitle(boolean isTopic, boolean isZhuangtai) {
        // isTopic switches the back icon and the title background to their topic versions.
        // isZhuangtai picks the selected or the default collection icon.
        v.titleView.getImb_left_one().setImageResource(isTopic ? R.mipmap.app_navigation_icon_back_dark_transparent : R.mipmap.app_navigation_icon_back_dark);
        v.titleView.setRightTextDrawableLeft(R.drawable.app_navigation_icon_share);
        v.titleView.getTv_right_two().setTextColor((isTopic ? v.getResources() : v.getResources()).getColor(R.color.color_text_color_important));
        v.titleView.setRightOneImge(isZhuangtai ? R.drawable.newsdetailspage_navigation_collection_red_selected : R.drawable.newsdetailspage_navigation_collection_dark_default);
        v.titleView.setBackgroundResource(isTopic ? R.drawable.news_topic_init_title_bg : R.drawable.xsb_view_title_view_bg);
    }

    /**
     * ########################################输入接口##########################################
     */
    //获取新闻详情
    public void getNewsDetail(IBaseView view, GetNewsDetailRequest newsDetailRequest, boolean progress) {
        // Uses the view passed in rather than v, so any IBaseView can request the detail. The
        // progress dialog is optional.
        if (progress) view.showProgressDialog("正在加载");
        CreateTaskFactory.createTask(view,
                ApiCallFactory.getInstance().getNewsDetail(newsDetailRequest), 1);
    }

    public NewsJavaScriptObjectInterface initWebView(BaseWebView wv_newsDetail, String doc_url, List<String> contentImageUrlsadImageUrls,
                                                     List<String> infoCharUrls) {
        // Web view setup is handed to a new BaseWebPresenter bound to v, and the interface it
        // returns is passed back.
        return new BaseWebPresenter(v).initHtmlWebView(wv_newsDetail, doc_url, contentImageUrlsadImageUrls, infoCharUrls);
    }

    public void newsCollection(IBaseView view, String id, boolean followd) {
        // followd is the current state and the request asks for its opposite, so one call toggles
        // the collection.
        NewsDetailZanOrCollectionRequest request = new NewsDetailZanOrCollectionRequest(id, !followd);
        CreateTaskFactory.createTask(view,
                ApiCallFactory.getInstance().collectNews(request), 2);
    }

    public void newsZan(NewsDetailBean bean, IBaseView view, String id, boolean liked) {
        // An already-liked article only gets the toast from hasLike. Otherwise the praise
        // analytics event and the success toast happen before the request is sent, without waiting
        // for its result. The request always asks for liked = true.
        if (hasLike(view, liked)) return;
        if (bean != null) onSHWAnalyticsEvent(bean, 2, null);
        ToastUtils.showCornerToast(view.getMyContext(), "点赞成功");
        NewsDetailZanOrCollectionRequest request = new NewsDetailZanOrCollectionRequest(id, true);
        CreateTaskFactory.createTask(view,
                ApiCallFactory.getInstance().zanNews(request), 4);
    }

    /**
     * When liked is true, shows the already-liked toast and returns true; otherwise returns false.
     */
    private boolean hasLike(IBaseView view, boolean liked) {
        boolean hasLike = false;
        if (liked) {
            ToastUtils.showCornerToast(view.getMyContext(), "你已经点赞过了");
            hasLike = true;
        }
        return hasLike;
    }

    public void getNewsTopicListGroup(NewsDetailTopicListRequest request) {
        getHttpData(ApiCallFactory.getInstance().getNewsTopicList(request), 3);
    }


    /**
     * Returns true only when the comment was already liked; a null bean or a new like both return
     * false. A new like sets liked, adds one to like_count and refreshes the adapter before the
     * task is sent, so the list changes at once.
     */
    public boolean commentZan(IBaseView view, NewsCommentBean bean, BaseRecyclerAdapter adapter, BaseTask<RT<BaseResponse>> task) {
        if (bean != null) {
            if (hasLike(view, bean.liked)) return true;
            bean.liked = true;
            bean.like_count++;
            adapter.notifyDataSetChanged();
            CreateTaskFactory.createTask(view, task, 10);
        }
        return false;
    }

    /**
     * Hands id back to the calling screen as RESULT_OK, then finishes the activity 2000 ms later
     * on the Timer's thread. The returned Timer lets the caller cancel that pending finish.
     */
    public static Timer setResult(Activity activity, String id) {
        Intent data = new Intent();
        data.putExtra("id", id);
        activity.setResult(Activity.RESULT_OK, data);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.finish();
            }
        }, 2000);
        return timer;
    }

    /**
     * Starts from the common builder and adds the article's ids, title and channel fields when
     * bean is non-null. se_ilurl is added only for a non-empty url.
     */
    public StatisticsBuilder getSWBuilder(String se_pageCode, String pageEntity, String eventName, String se_objectText, NewsDetailBean bean) {
        StatisticsBuilder builder = ViewUtils.createStatisticsBuilder(se_pageCode, pageEntity, eventName, se_objectText);
        if (bean != null) {
            builder
                    .addParam("newsID", bean.mlf_id)
                    .addParam("selfNewsID", bean.id)
                    .addParam("newsTitle", bean.doc_title)
                    .addParam(bean.pageType == 1 ? null : "selfChannelID", bean.channel_id)
                    .addParam(bean.pageType != 1 ? "channelName" : null, bean.channel_name);
            if (!TextUtils.isEmpty(bean.url))
                builder.addParam("se_ilurl", bean.url);

        }
        return builder;
    }

    public void onEvent(String se_pageCode, String pageEntity, String eventName, String se_objectText, NewsDetailBean bean, String shareType, String shareClass,
                        String operationType, String supportType, String clickTabName) {
        // Same as the full overload with needObjectType set to true.
        onEvent(se_pageCode, pageEntity, eventName, se_objectText, bean, shareType, shareClass, operationType, supportType, clickTabName, true);
    }

    public void onEvent(String se_pageCode, String pageEntity, String eventName, String se_objectText, NewsDetailBean bean, String shareType, String shareClass,
                        String operationType, String supportType, String clickTabName, boolean needObjectType) {
        // A null bean sends nothing. Each optional value is added only when non-empty, so empty
        // and null strings are treated the same.
        if (bean == null) return;
        StatisticsBuilder builder = getSWBuilder(se_pageCode, pageEntity, eventName, se_objectText, bean);
        if (!TextUtils.isEmpty(shareType)) builder.addParam("shareType", shareType);
        if (!TextUtils.isEmpty(shareClass)) builder.addParam("shareClass", shareClass);
        if (!TextUtils.isEmpty(clickTabName))
            builder.addParam("clickTabName", clickTabName);
        if (!TextUtils.isEmpty(operationType))
            builder.addParam("operationType", operationType);
        if (!TextUtils.isEmpty(supportType))
            builder.addParam("supportType", supportType);
        if (needObjectType) builder.addParam(null, "se_objectType", "C01");
        StatisticsUtils.onEvent(builder);
    }

    /**
     * These Bundle keys are the ones NewsCommentPresenter reads back in getNewsDetailBean and
     * initNewsTitleAndCommentNun. comment_count goes in as a long under INT_KEY. A null bean does
     * nothing.
     */
    public static void jump(String video_rel_id, Object data, NewsDetailBean newsDetailBean, int id) {
        if (newsDetailBean == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("id", newsDetailBean.id);
        bundle.putString("STRING_KEY", newsDetailBean.doc_title);
        bundle.putLong("INT_KEY", newsDetailBean.comment_count);
        bundle.putString("mlf_id", newsDetailBean.mlf_id);
        bundle.putString("channel_id", newsDetailBean.channel_id);
        bundle.putString("channel_name", newsDetailBean.channel_name);
        bundle.putString("url", newsDetailBean.url);
        if (!TextUtils.isEmpty(video_rel_id)) bundle.putString("video_rel_id", video_rel_id);
        // Clicks on itl_comment or rtv_more open the comment list, and any other id opens the
        // reply screen. If data is neither a Fragment nor an Activity, no screen is opened.
        if (data instanceof Fragment)
            JumpUtils.activityJump(((Fragment) data), (id == R.id.itl_comment || id == R.id.rtv_more) ? R.string.NewsDetailCommentActivity : R.string.NewsReplyNewsDetailActivity, bundle);
        else if (data instanceof Activity)
            JumpUtils.activityJump(((Activity) data), (id == R.id.itl_comment || id == R.id.rtv_more) ? R.string.NewsDetailCommentActivity : R.string.NewsReplyNewsDetailActivity, bundle);

    }


    /**
     * 跳转回复评论
     */
    public void jumpComment(NewsCommentBean bean, String id) {
        // The tapped comment's id becomes parent_id and its nick_name the userName extra, while id
        // is passed through unchanged.
        Bundle bundle = new Bundle();
        bundle.putString("userName", bean.nick_name);
        bundle.putString("parent_id", bean.id);
        bundle.putString("id", id);
        JumpUtils.activityJump(v.getMyContext(), R.string.NewsReplyCommentActivity, bundle);
    }

    public static void setBottomCollectionText(ImgTextLayout bottom_collection, boolean followed) {
        //按钮初始化
        if (bottom_collection == null) return;
        bottom_collection.setText(followed ? bottom_collection.getContext().getString(R.string.news_detail_bottom_collection_true) : bottom_collection.getContext().getString(R.string.news_detail_bottom_collection));
        bottom_collection.setChoose(followed);
    }

    /**
     * A like count of zero or below shows the default label instead of a number.
     */
    public static void setZanNum(ImgTextLayout bottom_zan, boolean liked, long like_count) {
        if (bottom_zan != null)
            bottom_zan.setChoose(liked).setText(like_count <= 0 ? bottom_zan.getContext().getString(R.string.itl_bottom_zan_text)
                    : ViewUtils.formatCount(like_count, true));
    }

    public static void initBottomLayout(ImgTextLayout itl_comment, ImgTextLayout bottom_zan, ImgTextLayout bottom_collection, RoundTextView itl_comment_count, NewsDetailBean newsDetailBean) {
        //按钮初始化
        if (newsDetailBean == null) return;

        setBottomCollectionText(bottom_collection, newsDetailBean.followed);

        setZanNum(bottom_zan, newsDetailBean.liked, newsDetailBean.like_count);

        ViewUtils.setVisibility(itl_comment, newsDetailBean.comment_level != 0 ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(itl_comment_count, newsDetailBean.comment_level != 0 ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(bottom_zan, newsDetailBean.like_enabled ? View.VISIBLE : View.GONE);
        setCommentNum(itl_comment, newsDetailBean);
    }

    public static void setCommentNum(ImgTextLayout itl_comment, NewsDetailBean newsDetailBean) {
        if (itl_comment == null) return;
        // A count of exactly zero shows the default comment text, and other values are formatted
        // by ViewUtils.formatCount.
        itl_comment.setText(newsDetailBean.comment_count == 0 ? itl_comment.getContext().getString(R.string.news_detail_bottom_commentText)
                : ViewUtils.formatCount(newsDetailBean.comment_count, true));
    }

    public static Timer handleNewsDetailFail(View nsl_news_content, LoadingView loadingView, int busiCode, String msg, String intent_id, IBaseView view, boolean needShowstartView) {
        // For busiCode 10010, the message is shown as a toast, the content is hidden, the progress
        // dialog is dismissed, and a delayed finish is scheduled through setResult, whose Timer is
        // returned. view.getMyContext() must then be an Activity because of the cast. Any other
        // code returns null after updating either the progress error view or the loading view, as
        // chosen by needShowstartView.
        if (busiCode == 10010) {
            ToastUtils.showTopToast(view.getMyContext(), msg);

            ViewUtils.setVisibility(nsl_news_content, View.GONE);

            // On the photo screen, the drag view gets the normal background and the photo message
            // area turns transparent, each only when present.
            if (view instanceof NewsDetailPhotoActivity) {
                if (((NewsDetailPhotoActivity) view).v_viewDrag != null)
                    ((NewsDetailPhotoActivity) view).v_viewDrag.setBackgroundColor(((NewsDetailPhotoActivity) view).getResources().getColor(R.color.color_normal_bg));
                if (((NewsDetailPhotoActivity) view).nsl_photoMsg != null)
                    ((NewsDetailPhotoActivity) view).nsl_photoMsg.setBackgroundColor(Color.TRANSPARENT);
            }
            view.disMissProgress();

            return NewsDetailPresenter.setResult((Activity) view.getMyContext(), intent_id);

        } else {
            if (needShowstartView) {
                view.disMissProgressError(msg, busiCode);
            } else {
                ViewUtils.setVisibility(loadingView, busiCode);
            }
        }
        return null;
    }

    public void setExtraImgHeight(ImageView iv_content_icon) {//设置图片最大高度
        // The width is the screen width minus the padding on both sides, and the height is capped
        // at three times that. For example, a screen of 1080 with padding 30 gives a width of 1020
        // and a height of at most 3060.
        int width = ScreenUtils2.getScreenWidth(iv_content_icon.getContext()) - 2 * iv_content_icon.getContext().getResources().getDimensionPixelSize(R.dimen.news_detail_response_padding);
        iv_content_icon.setMaxWidth(width);
        iv_content_icon.setMaxHeight(width * 3);
    }


    /**
     * 上报 SHW 统计事件
     */
    public void onSHWAnalyticsEvent(NewsDetailBean newsDetailArticleBean, int type, String url) {
        // Nothing is sent for a null bean or when the app key resource is empty. userId is null
        // when there is no logged-in account. Types 0 to 4 map to comeIn, leave, praise, comment
        // and forward; only comment passes the url argument, and any other type sends nothing.
        if (newsDetailArticleBean == null) return;
        XSBCoreApplication newsApplication = XSBCoreApplication.getInstance();
        String appKey = newsApplication.getResources().getString(R.string.SHWANALYTICS_APPKEY_organization);
        if (TextUtils.isEmpty(appKey)) return;
        String userId = newsApplication.getAccount() == null ? null : newsApplication.getAccount().id;
        switch (type) {
            case 0:
                StatisticsHelper.sendEvent("comeIn", userId, StatisticsHelper.getDeviceId(newsApplication), newsDetailArticleBean.mlf_id, appKey, null, null, null, null, null, newsDetailArticleBean.url);
                break;
            case 1:
                StatisticsHelper.sendEvent("leave", userId, StatisticsHelper.getDeviceId(newsApplication), newsDetailArticleBean.mlf_id, appKey, null, null, null, null, null, newsDetailArticleBean.url);
                break;
            case 2:
                StatisticsHelper.sendEvent("praise", userId, StatisticsHelper.getDeviceId(newsApplication), newsDetailArticleBean.mlf_id, appKey, null, null, null, null, null, newsDetailArticleBean.url);
                break;
            case 3:
                StatisticsHelper.sendEvent("comment", userId, StatisticsHelper.getDeviceId(newsApplication), newsDetailArticleBean.mlf_id, appKey, null, url, null, null, null, newsDetailArticleBean.url);
                break;
            case 4:
                StatisticsHelper.sendEvent("forward", userId, StatisticsHelper.getDeviceId(newsApplication), newsDetailArticleBean.mlf_id, appKey, null, null, null, null, null, newsDetailArticleBean.url);
                break;
        }
    }
}
