/*
 * Shows one news article and handles everything the reader can do on it. initView reads the "id"
 * and "from_channel" extras and asks the presenter for the detail. The success callback
 * (netRequestCode 1) fills the title bar, share data and bottom bar. It also builds a recycler
 * whose header holds the web body, illustrations and appendix, followed by hot comments and
 * related topics and news. Clicks from the header, bottom bar and list all pass through onClick,
 * which dispatches by view id. Actions that need login store a request code, and onActivityResult
 * resumes them on RESULT_OK. Lifecycle callbacks drive page analytics, web view pause and resume,
 * and a read-time upload in finish measured from startReadTime.
 */
package com.pribevan.xsb_news.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import cn.torvavel.news.analytics.Analytics;
import cn.torvavel.news.listen.PlaybackEngine;
import cn.torvavel.news.listen.PlaybackFacade;
import cn.torvavel.news.listen.PlayerListenerAdapter;
import cn.torvavel.news.listen.PlayerManager;

import com.amap.api.location.AMapLocation;
import com.pribevan.api.ApiCallFactory;
import com.pribevan.listener.OnItemClickListener;
import com.pribevan.commone.listener.OnAnimationListener;
import com.pribevan.dialog.ShareDialog;
import com.pribevan.gdzj.R;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.utils.SPUtil;
import com.pribevan.mvp.utils.UMengToolsInit;
import com.pribevan.umeng_tools.UMengTools;
import com.pribevan.umeng_tools.common.PlatformType;
import com.pribevan.utils.NewsJumpUtils;
import com.pribevan.utils.ShareUtils;
import com.pribevan.utils.ToastUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.LoadingView;
import com.pribevan.view.RoundTextView;
import com.pribevan.view.item.ImgTextLayout;
import com.pribevan.view.webview.BaseWebView;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.web.BaseWebPresenter;
import com.pribevan.web.IWebView;
import com.pribevan.web.bean.Zjrb_Save_cp_subscribe_event;
import com.pribevan.web.weblistener.NewsJavaScriptObjectInterface;
import com.pribevan.web.weblistener.WebTextSizeUtils;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_news.adapter.NewsDetailAppendixAdapter;
import com.pribevan.xsb_news.adapter.NewsDetailIllustrationAdapter;
import com.pribevan.xsb_news.bean.NewsDetailBean;
import com.pribevan.xsb_news.presenter.NewsDetailPresenter;
import com.pribevan.xsb_news.request.GetNewsCommentZanRequest;
import com.pribevan.xsb_news.request.GetNewsDetailRequest;
import com.pribevan.xsb_news.request.ReadTimeRequest;
import com.pribevan.xsb_news.response.NewsDetailResponse;
import com.pribevan.xsb_news_common.NewsListConstants;
import com.pribevan.xsb_news_common.NewsVideoManager;
import com.pribevan.xsb_news_common.adapter.newsbeanadapter.NewsBeanListAdapter;
import com.pribevan.xsb_news_common.adapter.newsbeanadapter.NewsCommentHeaderViewHolder;
import com.pribevan.xsb_news_common.adapter.newsbeanadapter.NewsNoPicViewHolder;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.bean.NewsCommentBean;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;
import com.pribevan.xsb_statistics.StatisticsBuilder;
import com.pribevan.xsb_statistics.StatisticsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 新闻详情
 */
public class NewsDetailActivity<P> extends BaseActivity<NewsDetailPresenter>
        implements  View.OnClickListener, OnItemClickListener<Object>,
        OnAnimationListener, LoadingView.ReloadListener, IWebView , NewsCommentHeaderViewHolder.CommentActionListener{

    /**
     * Request codes handed to ViewUtils.ensureLogin; onActivityResult matches
     * TO_LOGIN_REPLY_REQUEST and TO_LOGIN_COMMENT_REQUEST to resume the "say something" jump or
     * the comment reply once login returns RESULT_OK.
     */
    public static final int TO_LOGIN_collection_REQUEST = 5001;
    public static final int TO_LOGIN_COMMENT_REQUEST = 4001;
    public static final int TO_LOGIN_REPLY_REQUEST = 3001;
    public static final int TO_LOGIN_notice_REQUEST = 6001;

    /**
     * Built in onPageStart whenever article is set; onPause writes the read percent into
     * analyticsBuilder and then calls reportPageEnd on this object.
     */
    Analytics analytics;
    Analytics.AnalyticsBuilder analyticsBuilder;
    StatisticsBuilder builder;
    /**
     * Kept so onRequestPermissionsResult can forward permission results to the dialog while it is
     * showing.
     */
    ShareDialog shareDialog;
    String title;
    /**
     * Assigned as a side effect inside loadNewsDetail; used by the failure handler and by comment
     * replies.
     */
    String articleId;
    long start;
    /** 分享数据 */
    UMengToolsInit.ShareBean shareBean;
    /**
     * Returned by NewsDetailPresenter.handleNewsDetailFail and cancelled in onDestroy when
     * non-null.
     */
    Timer timer;

    /** 顶部和底部插图 */
    NewsDetailIllustrationAdapter topImgAdapter,bottomImgAdapter;
    /**
     * Created lazily on the first response that has documents, then reused with new data on later
     * loads.
     */
    NewsDetailAppendixAdapter appendixAdapter;
    /** 是否收藏 */
    protected boolean isKeep;
    /**
     * 是否点赞
     */
    protected boolean liked;
    /**
     * Set elsewhere; cleared in onAnimationIng once an animation reports equal from and to values.
     */
    public boolean isBottomAnim;//是否正在做底部动画
    /**
     * Non-null only after a successful load with an article, so handlers that can fire earlier
     * (like, page start, read time) check it first.
     */
    public NewsDetailBean article;
    /**
     * Built once in loadNewsDetail and reused by reLoad and by both collection paths, which read
     * its id; collection therefore relies on initView having run.
     */
    GetNewsDetailRequest mRequest;
    /** 设置评论布局 */
    @BindView(R.id.itl_comment)
    @Nullable ImgTextLayout itl_comment;
    /** 设置点赞布局  */
    @BindView(R.id.itl_bottom_zan)
    @Nullable ImgTextLayout itl_bottom_zan;
    /** 设置收藏布局  */
    @BindView(R.id.itl_collection)
    @Nullable ImgTextLayout itl_collection;
    /** 设置 "说两句"  */
    @BindView(R.id.rtv_bottom_comment)
    @Nullable RoundTextView rtv_bottom_comment;

    /**
     * Passed to NewsDetailPresenter.handleNewsDetailFail together with lv_loading when the detail
     * request fails.
     */
    @BindView(R.id.ll_bottom)
    @Nullable
    public LinearLayout ll_bottom;

    @BindView(R.id.lv_loading)
    @Nullable LoadingView lv_loading;

    /**
     * Created in initRecyclerView only when xrv_newsDetail was bound; initHotComment and
     * initRecyclerViewData dereference it.
     */
    protected NewsBeanListAdapter adapter;

    NewsJavaScriptObjectInterface javaScriptObjectInterface;

    /**
     * When false, onClick, onRightClick (share) and onLeftOneClick only call disMissTitle and do
     * nothing else.
     */
    protected boolean isShow = true;

    /** 用于计算阅读百分比的滚动高度 */
    public int scrollHeight;
    /**用于回显评论数*/
    long commentNum;
    /**用于回显点赞数*/
    long likeCount;

    /**
     * Looked up from a header only while still null, so a later reload that inflates a new header
     * keeps using this first instance.
     */
    private BaseWebView bwv_news_detail;
    @BindView(R.id.xrv_newsDetail)
    @Nullable XRecyclerView xrv_newsDetail;

    /**
     * Order matters: the adapter must exist before detail data arrives, and the share text button
     * stays hidden until getNewsDetailSuccess knows article.support_share.
     */
    @Override
    public void initView(NewsDetailPresenter presenter) {
        if(lv_loading!=null){
            lv_loading.setListener(this);
        }
        initRecyclerView();
        setShareTitleRight();
        if(titleView != null){
            //隐藏右侧文字按钮
            ViewUtils.setVisibility(titleView.getTv_right_one(),View.GONE);
        }
        loadNewsDetail();
        registerNetReceiver();
        // Baseline for the read duration that finish uploads.
        startReadTime = System.currentTimeMillis();
    }

    /**
     * The assignment inside the constructor argument stores the intent's "id" in articleId while
     * building the request; the same request object is reused on reload.
     */
    public void loadNewsDetail(){
        // 请求新闻详情数据
        mRequest = new GetNewsDetailRequest(articleId = JumpUtils.getString("id", getIntent()),
                JumpUtils.getString("from_channel",getIntent()));
        loadData(mRequest,true);
    }

    public void setShareTitleRight(){
        //设置分享图标
        ShareUtils.setShareIcon(titleView,com.pribevan.xsb_news.R.drawable.app_navigation_icon_share);
    }

    /**
     * showLoading is passed through unchanged to the presenter, which reports back via
     * getNewsDetailSuccess or getNewsDetailFail.
     */
    public void loadData(GetNewsDetailRequest getNewsDetailRequest, boolean showLoading) {
        presenter.getNewsDetail(this,getNewsDetailRequest,showLoading);
    }

    /** 动画执行页面消失，执行其他事件时，标题栏需要复原*/
    public void disMissTitle(){
    }

    /**
     * Dispatches by view id in a fixed order: comment entries, illustration jump, collection,
     * bottom like, comment like, bottom "say something", then share platforms; any unmatched id
     * falls into the final else and is ignored.
     */
    @Override
    @OnClick({R.id.rtv_bottom_comment, R.id.itl_comment, R.id.itl_bottom_zan, R.id.itl_collection})
    @Optional
    public void onClick(View v) {
        if (!isShow) {
            disMissTitle();
            return;
        }
        int id=v.getId();
        // Comment-related ids. itl_comment and rtv_more jump without login; rtv_say and rtv_empty
        // need login first. For example, tapping rtv_empty while logged out returns here, and
        // after login onActivityResult jumps with the rtv_say id instead.
        if(id == com.pribevan.xsb_news.R.id.itl_comment || id == com.pribevan.xsb_news.R.id.rtv_more || id == com.pribevan.xsb_news.R.id.rtv_say

                || id == com.pribevan.xsb_news.R.id.rtv_empty){
            if(id == com.pribevan.xsb_news.R.id.itl_comment || id == com.pribevan.xsb_news.R.id.rtv_more) {
                // 评论入口和查看更多不需要登录
            }else {
                if (!ViewUtils.ensureLogin(this, TO_LOGIN_REPLY_REQUEST)) {
                    return;
                }
            }
            // getVideo_rel_id returns null in this class, so the presenter gets no related video
            // id.
            NewsDetailPresenter.jump(getVideo_rel_id(),this, article, id);
            // Only itl_comment, rtv_more and rtv_say report a tab event; rtv_empty jumps without
            // one.
            if(id == com.pribevan.xsb_news.R.id.itl_comment){
                presenter.onEvent("点击“评论”，进入评论列表","900003","AppTabClick",
                        "新闻详情页",article,null,null,null,null
                        ,"评论按钮");
            }
            if(id == com.pribevan.xsb_news.R.id.rtv_more){
                presenter.onEvent("评论→点击“查看更多神评论”","900007","AppTabClick",
                        "新闻详情页",article,null,null,null,null
                        ,"查看更多神评论");
            }
            if(id == com.pribevan.xsb_news.R.id.rtv_say){
                presenter.onEvent("评论→点击“来，说两句“","900008","AppTabClick",
                        "新闻详情页",article,null,null,null,null
                        ,"来，说两句");
            }
            return;
        }


        // The tag under tag_item_position holds an IllustrationBean; its relation_data drives the
        // jump, and the bundle flag asks the target not to destroy its video player.
        if(id == com.pribevan.xsb_news.R.id.civ_extra){
            Object obj=v.getTag(com.pribevan.xsb_news.R.id.tag_item_position);
            if(obj instanceof NewsDetailBean.IllustrationBean){
                Bundle b=new Bundle();
                //此视频播放器不用销毁
                b.putBoolean("isDestroyVideoWhenDestroy",false);
                JumpUtils.activityJump(this,((NewsDetailBean.IllustrationBean) obj).relation_data,b);
            }
            return;
        }
        // 收藏
        if( id == com.pribevan.xsb_news.R.id.itl_collection){
            this.collectionOrZan(true);
            return;
        }
        // 底部栏点赞
        if(id == com.pribevan.xsb_news.R.id.itl_bottom_zan){
            this.collectionOrZan(false);
            return;
        }

        // Like on a single comment; the tag must hold a NewsCommentBean, and the adapter is passed
        // so the presenter can refresh that row.
        if (v.getId() == com.pribevan.xsb_news.R.id.itl_zan) {
            NewsCommentBean commentBean = (NewsCommentBean) v.getTag(com.pribevan.xsb_news.R.id.xsb_view_tag_item);
            GetNewsCommentZanRequest request = new GetNewsCommentZanRequest(commentBean.id);
            presenter.commentZan(this, commentBean, adapter, ApiCallFactory.getInstance().createCall(request));
            return;
        }

        // Bottom "say something" uses the same login code as rtv_say, so a successful login
        // resumes it through onActivityResult.
        if (v.getId()==com.pribevan.xsb_news.R.id.rtv_bottom_comment) {
            if (!ViewUtils.ensureLogin(this,TO_LOGIN_REPLY_REQUEST)){
                return;
            }
            NewsDetailPresenter.jump(getVideo_rel_id(),this, article, id);
            return;
        }

        // Maps header share buttons to platforms; img_share_more opens the full dialog instead,
        // and any other id ends the click.
        PlatformType type;
        if (v.getId() == com.pribevan.xsb_news.R.id.img_share_weChat) {
            type = PlatformType.WEIXIN;
        } else if (v.getId() == com.pribevan.xsb_news.R.id.img_share_weChatFriend) {
            type = PlatformType.WEIXIN_CIRCLE;
        } else if (v.getId() == com.pribevan.xsb_news.R.id.img_share_qq) {
            type = PlatformType.QQ;
        } else if (v.getId() == com.pribevan.xsb_news.R.id.img_share_dingDing) {
            type = PlatformType.DINGDING;
        } else if (v.getId() == com.pribevan.xsb_news.R.id.img_share_more) {
            showShare();
            return;
        }else {
            return;
        }

        sharePlatformType(type);

    }


    /**
     * Shares only when UMengTools reports the platform usable; otherwise it shows a toast built
     * from the platform's name. shareBean stays null until a detail has loaded.
     */
    public void sharePlatformType(PlatformType type) {
        //检查分享平台是否可用
        if (UMengTools.isSupported(this, type, null)) {
            UMengToolsInit.sharePlatformType(this,type,shareBean);
        }else {
            ToastUtils.showCornerToast(this,"您尚未安装"+type.getName());
        }

    }

    /**
     * The comment tapped before a login redirect, kept so onActivityResult can reply to it
     * afterwards.
     */
    private Object item;
    /**
     * 收藏或点赞
     *
     * @param isCollection true-收藏，false-点赞
     */
    public void collectionOrZan(boolean isCollection){
        // Collection needs login under code 1001. The current isKeep is sent as-is, and the flag
        // flips only in newsCollectionSuccess.
        if (isCollection) {
            if (!ViewUtils.ensureLogin(this,1001)){
                return;
            }
            presenter.newsCollection(this, mRequest.id, isKeep);
        } else {
            // Before the detail loads there is nothing to like, so the tap is ignored.
            if (article == null) {
                return;
            }
            // Like is optimistic: the request goes out with the old liked value, and if it was
            // false the local state updates at once. For example, likeCount 7 shows 8 and liked
            // becomes true. Tapping when already liked only sends the request and changes nothing
            // here.
            presenter.newsZan(article,this, mRequest.id, liked);
            if(!liked){
                article.liked=true;
                article.like_count ++ ;
                // The argument expressions set liked to true and pre-increment likeCount before
                // the bottom view is updated.
                NewsDetailPresenter.setZanNum(itl_bottom_zan,liked=true,++likeCount);

                //仅点赞时埋点，取消赞不埋点
                Analytics.newPageBuilder(getApplicationContext(), "A0021", "新闻详情页"
                        , false)
                        .setEventName("点击点赞")
                        .setMlfId(article.mlf_id)
                        .setArticleId(article.id)
                        .setChannelId(article.channel_id)
                        .setChannelName(article.channel_name)
                        .setArticleTitle(article.doc_title)
                        .setArticleUrl(article.url)
                        .setObjectType("C01")
                        .build().reportEvent();
            }
        }

    }

    /** 收藏成功 */
    @CallSuper
    @com.pribevan.xsb_core_net.annotation.MvpNetResult(netRequestCode = 2)
    public void newsCollectionSuccess(BaseResponse baseResponse) {
        // Uses !isKeep as the new state before flipping isKeep at the end; flipping first would
        // invert the toast and text. Example: isKeep false gives "收藏成功", a collected label, an
        // A0024 event, article.followed true, then isKeep true.
        ToastUtils.showCornerToast(this, !isKeep?"收藏成功":"取消收藏成功");
        NewsDetailPresenter.setBottomCollectionText(itl_collection, !isKeep);
        if (article!=null){
            //收藏成功和取消埋点
            collectionAnalytics(!isKeep);
            article.followed=!isKeep;
        }
        isKeep = !isKeep;
    }

    /**
     * Picks event code A0024 with name "点击收藏" when isCollect is true, else A0124 "取消收藏"; the page
     * name comes from getSWPagerMsg so subclasses can change it.
     */
    public void collectionAnalytics(boolean isCollect){
        //收藏成功和取消埋点
        if (article!=null){
            Analytics.newPageBuilder(getApplicationContext(), isCollect?"A0024":"A0124", getSWPagerMsg()
                    , false)
                    .setEventName(isCollect?"点击收藏":"取消收藏")
                    .setMlfId(article.mlf_id)
                    .setArticleId(article.id)
                    .setChannelId(article.channel_id)
                    .setChannelName(article.channel_name)
                    .setArticleTitle(article.doc_title)
                    .setArticleUrl(article.url)
                    .setObjectType("C01")
                    .build().reportEvent();
        }
    }

    /** 收藏失败 */
    @CallSuper
    @com.pribevan.xsb_core_net.annotation.MvpNetResult(isSuccess = false, netRequestCode = 2)
    public void newsCollectionFail(String msg, int errorCode) {
        // Failure only shows the message; isKeep and the bottom label keep their previous state.
        ToastUtils.showTopToast(this, msg);
    }

    /**
     * 标题栏右边按钮的处理
     * 4 分享；2 语音播放
     *
     * @param v 实际被点击的view
     * @param position 点击位置（TitleView：2 右图一，4 右文字一）
     */
    @Override
    public void onRightClick(View v, int position) {
        // Position 4 opens sharing, gated by isShow like other clicks. Position 2 plays the
        // article's audio through PlaybackFacade and sets RESULT_OK for the calling screen.
        if (4 == position) {
            if (!isShow) {
                disMissTitle();
                return;
            }
            showShare();
        } else if (2 == position) {

            PlaybackFacade.playBean(article, System.currentTimeMillis());
            setResult(RESULT_OK);
        }
    }

    @Override
    protected void onRightTwoClick(View v) {
    }


    /**
     * Creates and keeps the dialog through ShareUtils from the current shareBean and article, then
     * reports the share tab event.
     */
    public void showShare() {
        shareDialog = ShareUtils.createShareDialog(this, shareBean, article);

        String clickTabName = "点击“分享”";
        String seid = "900001";
        String pageName = "新闻详情页";
        boolean isVideo = this instanceof NewsDetailVideoActivity;
        StatisticsUtils.onEvent(ViewUtils.createStatisticsBuilder(clickTabName, seid, "AppTabClick", pageName)
                .addParam("clickTabName", "分享")
                .addParam(null, "se_objectType","C01")
        );
    }


    /**
     * 标题栏点击左边处理
     *
     * @param v
     */
    @Override
    protected void onLeftOneClick(View v) {
        // The back event is reported after super.onLeftOneClick has handled the click.
        if (!isShow) {
            disMissTitle();
            return;
        }
        super.onLeftOneClick(v);

        StatisticsUtils.onEvent(ViewUtils.createStatisticsBuilder("点击“返回”", "900002", "AppTabClick", "新闻详情页")
                .addParam("clickTabName", "返回")
                .addParam(null, "se_objectType","C01")
        );
    }

    /**
     * 是否监听定位回调，这里需要监听
     *
     * @return
     */
    @Override
    protected boolean isOnCallBackLocation() {
        //添加监听
        return true;
    }

    /**
     * Passes each location fix to the web page through the JavaScript interface.
     */
    @Override
    public void onLocationCallBack(AMapLocation amapLocation, int result) {
        NewsJavaScriptObjectInterface.onLocationCallBack(getWebView(),amapLocation);
    }

    @Override
    public void onAnimationIng(int animType, int from, int to) {
        //动画到达终点后结束底部动画状态
        if (to == from) {
            isBottomAnim = false;
        }
    }

    /** 详情数据返回后初始化列表 */
    private void initRecyclerViewData(NewsDetailResponse response) {
        // Runs only when the recycler was bound. Old headers are removed before the new one is
        // added so a reload does not stack them.
        NewsDetailBean newsDetailBean = response.article;
        if (xrv_newsDetail!= null) {
            if(lv_loading!=null){
                lv_loading.startLoading();
            }
            //清理掉老的头布局
            xrv_newsDetail.removeAllHeaderView();
            View headerView = getHeaderView();
            initWebViewAndTitle(headerView,response);
            // getVideoView returns the header itself here, so the ViewStub is searched in the
            // header; subclasses can return another parent.
            initVideoView((ViewStub) getVideoView(headerView).findViewById(com.pribevan.xsb_news.R.id.vs_video),response);
            xrv_newsDetail.addHeaderView(headerView);
            //热门评论
            initHotComment(response.article);
            // datas stays null when both related lists are empty, so both addRecommend calls
            // return early and the adapter gets null. Topics go first, then news, each led by a
            // title item; 2 subjects and no news give [title, s1, s2].
            List<NewsBean> datas;
            if (ViewUtils.isEmpty(newsDetailBean.related_news) && ViewUtils.isEmpty(newsDetailBean.related_subjects)) {
                datas = null;
            } else {
                datas = new ArrayList<>();
            }
            addRecommend(datas, newsDetailBean.related_subjects, true);
            addRecommend(datas, newsDetailBean.related_news, false);
            adapter.setData(datas);

            //分享按钮点击事件
            View wechat = headerView.findViewById(com.pribevan.xsb_news.R.id.img_share_weChat);
            // Header share buttons route to onClick, whose platform branch handles them.
            if (wechat != null) wechat.setOnClickListener(this);

            View weChatFriend = headerView.findViewById(com.pribevan.xsb_news.R.id.img_share_weChatFriend);
            if (weChatFriend != null) weChatFriend.setOnClickListener(this);

            View qq = headerView.findViewById(com.pribevan.xsb_news.R.id.img_share_qq);
            if (qq != null) qq.setOnClickListener(this);

            View dingDing = headerView.findViewById(com.pribevan.xsb_news.R.id.img_share_dingDing);
            if (dingDing != null) dingDing.setOnClickListener(this);

            View more = headerView.findViewById(com.pribevan.xsb_news.R.id.img_share_more);
            if (more != null) more.setOnClickListener(this);

            RecyclerView rcv_topImg = (RecyclerView) headerView.findViewById(com.pribevan.xsb_news.R.id.rcv_topImg);

            RecyclerView rcv_bottomImg = (RecyclerView) headerView.findViewById(com.pribevan.xsb_news.R.id.rcv_bottomImg);

            RecyclerView rcv_appendix = (RecyclerView) headerView.findViewById(com.pribevan.xsb_news.R.id.rcv_appendix);
            // The appendix is set up before the illustration early return below, so it still shows
            // when either illustration list view is missing.
            if(rcv_appendix!=null){
                rcv_appendix.setItemViewCacheSize(10);
                rcv_appendix.setHasFixedSize(true);
                rcv_appendix.setNestedScrollingEnabled(false);
                if(ViewUtils.isEmpty(response.article.documents)){
                    ViewUtils.setVisibility(rcv_appendix,View.GONE);
                }else {
                    //有数据再处理
                    ViewUtils.setVisibility(rcv_appendix,View.VISIBLE);
                    if(appendixAdapter== null)appendixAdapter=new NewsDetailAppendixAdapter(com.pribevan.xsb_news.R.layout.news_detail_item_appendix);
                    appendixAdapter.setData(response.article.documents);
                    rcv_appendix.setAdapter(appendixAdapter);
                }
            }
            // Without both illustration views the rest of the header setup is skipped.
            if(rcv_topImg ==null || rcv_bottomImg ==null){
                return;
            }

            rcv_topImg.setItemViewCacheSize(5);
            rcv_topImg.setHasFixedSize(true);
            rcv_topImg.setNestedScrollingEnabled(false);

            rcv_bottomImg.setItemViewCacheSize(5);
            rcv_bottomImg.setHasFixedSize(true);
            rcv_bottomImg.setNestedScrollingEnabled(false);

            boolean topNoData = ViewUtils.isEmpty(response.article.head_illustration);
            boolean bottomNoData = ViewUtils.isEmpty(response.article.down_illustration);

            View topLine = headerView.findViewById(com.pribevan.xsb_news.R.id.view_TopLine);
            View bottomLine = headerView.findViewById(com.pribevan.xsb_news.R.id.view_BottomLine);

            // Each divider line is visible only when its illustration list has items.
            ViewUtils.setVisibility(topLine,topNoData?View.GONE:View.VISIBLE);
            ViewUtils.setVisibility(bottomLine,bottomNoData?View.GONE:View.VISIBLE);
            //顶部插图
            if(!topNoData){
                ViewUtils.setVisibility(rcv_topImg,View.VISIBLE);
                // Adapters are created once and refilled, so reloads reuse them.
                if(topImgAdapter== null)topImgAdapter=new NewsDetailIllustrationAdapter(com.pribevan.xsb_news.R.layout.news_detail_item_illustration);
                topImgAdapter.setData(response.article.head_illustration);
                rcv_topImg.setAdapter(topImgAdapter);
            }else {
                ViewUtils.setVisibility(rcv_topImg,View.GONE);
            }

            if(!bottomNoData){
                ViewUtils.setVisibility(rcv_bottomImg,View.VISIBLE);

                if(bottomImgAdapter== null)bottomImgAdapter=new NewsDetailIllustrationAdapter(com.pribevan.xsb_news.R.layout.news_detail_item_illustration);
                bottomImgAdapter.setData(response.article.down_illustration);
                rcv_bottomImg.setAdapter(bottomImgAdapter);
            }else {
                ViewUtils.setVisibility(rcv_bottomImg,View.GONE);
            }

        }
    }

    /**
     *
     * @param parentView 用于初始化视频播放器控件的父布局,方便子类复写初始化视频播放器
     * @return
     */
    public View getVideoView(View parentView) {
        // Hook: the parent in which initVideoView's ViewStub is looked up.
        return parentView;
    }

    /**
     * Empty here; the ViewStub is left uninflated.
     */
    public void initVideoView(ViewStub videoStub,NewsDetailResponse response) {
        //新闻详情不需要初始化视频，由子类复写
    }

    /**
     * Inflated with attachToRoot false because initRecyclerViewData adds it through addHeaderView.
     */
    public View getHeaderView() {
        return LayoutInflater.from(this).inflate(com.pribevan.xsb_news.R.layout.news_header_newsdetail_webview, xrv_newsDetail, false);
    }

    public void initWebViewAndTitle(View view, NewsDetailResponse response) {
        // Reads the field article, which getNewsDetailSuccess sets to response.article just before
        // this runs, so both name the same bean.
        if (response.article == null) {
            return;
        }
        if (bwv_news_detail == null) {
            bwv_news_detail = (BaseWebView) view.findViewById(com.pribevan.xsb_news.R.id.bwv_news_detail);
            if (bwv_news_detail != null) {
                //全局字体大小改变
                bwv_news_detail.setTextSize(WebTextSizeUtils.getTextSize(SPUtil
                        .get().getInt("font_size", XSBCoreApplication.getInstance().getResources()
                                .getInteger(com.pribevan.xsb_news.R.integer.default_textSize))));

                // The presenter loads the content with its JS and CSS lists and returns the
                // JavaScript interface. It is kept for permission and activity-result forwarding.
                javaScriptObjectInterface = presenter.initWebView(bwv_news_detail,article.content ,
                        article.content_js_list,article.content_css_list);
            }
        }
        ((TextView) view.findViewById(com.pribevan.xsb_news.R.id.tv_title)).setText(article.doc_title);
        TextView timeAndReadCount = (TextView) view.findViewById(com.pribevan.xsb_news.R.id.tv_timeAndReadCount);
        TextView newsSources = (TextView) view.findViewById(com.pribevan.xsb_news.R.id.tv_newsSources);
        TextView tv_Author = (TextView) view.findViewById(com.pribevan.xsb_news.R.id.tv_Author);
        // Title is set from the article; time, read count, source and author are filled by the
        // presenter.
        presenter.setTimeAnReadCount(timeAndReadCount, newsSources,tv_Author,response.article );

    }

    /**
     * 初始化热门评论，并标记最后一条
     */
    public void initHotComment(NewsDetailBean newsDetailBean) {
        // Flags the last hot comment, for example index 2 of 3, so the adapter can style it.
        // comment_level not equal to 0 is passed as the adapter's boolean comment flag.
        if (!NewsCommonUtils.isListEmpty(newsDetailBean.hot_comments)) {
            int size=newsDetailBean.hot_comments.size();
            newsDetailBean.hot_comments.get(size-1).isLastOne=true;
        }
        adapter.setComment(newsDetailBean.hot_comments,newsDetailBean.comment_level!=0).setCommentNum(newsDetailBean.comment_count);
    }

    /**
     * 添加专题和相关新闻
     *
     * @param datas 具体填充的数据
     * @param relatedNews 需要填充的数据
     * @param isTopic true-填充推荐专题，false-填充相关新闻
     */
    public void addRecommend(List<NewsBean> datas, List<NewsBean> relatedNews, boolean isTopic) {
        // Null datas means "no recommendation section" and is left untouched; an empty source list
        // adds neither a title nor items.
        if (datas == null) {
            return;
        }
        if (!ViewUtils.isEmpty(relatedNews)) {
            datas.add(new NewsBean(NewsListConstants.TYPE_RECOMMEND_TITLE,
                    isTopic ? getString(com.pribevan.xsb_news.R.string.news_news_detail_recommendTopic_header_text) : getString(com.pribevan.xsb_news.R.string.news_news_detail_recommend_header_text)));
            datas.addAll(relatedNews);
        }
    }

    @Override
    public void onItemClick(View view, Object obj, int position) {
        if(view.getId() == com.pribevan.xsb_news.R.id.rtv_empty){
            onClick(view);
            return;
        }
        if (obj instanceof NewsCommentBean) {
            this.item = obj;
            if (!ViewUtils.ensureLogin(this,TO_LOGIN_COMMENT_REQUEST)){
                return;
            }
            jumToReplyComment(obj);
            return;
        }

        if (obj instanceof NewsBean) {
            // Related news and topics open through NewsJumpUtils; any other object type is
            // ignored.
            NewsJumpUtils.openNews((NewsBean) obj, this, view);
        }
    }

    @Override
    public void onLongClick(View view, NewsCommentBean newsCommentBean, int position) {

    }
    /**
     * item is null if no comment was tapped before a login return; otherwise it is cast to
     * NewsCommentBean.
     */
    private void jumToReplyComment(Object obj) {
        if(obj == null)return;
        presenter.jumpComment((NewsCommentBean) obj,articleId);

        StatisticsUtils.onEvent(presenter.getSWBuilder("评论点击回复","900009","Comment","新闻详情页",article)
                .addParam("commentType","评论")
                .addParam(null, "se_objectType","C01"));
    }

    protected void initRecyclerView() {
        // Refresh, load-more and bounce are turned off. The adapter is wired for both "say
        // something" and item clicks, and the presenter supplies the scroll listener.
        if (xrv_newsDetail != null) {
            xrv_newsDetail.setFlashEnable(false).setLoadMoreEnable(false);
            ViewUtils.applyDefaultStyle(xrv_newsDetail);
            //关闭回弹
            xrv_newsDetail.setIsHuiTan(false);
            adapter = new NewsBeanListAdapter(this);
            adapter.setOnSaySomethingClickListener(this)
                    .setOnItemClickListener(this);
            xrv_newsDetail.setAdapter(adapter);
            //滚动监听
            xrv_newsDetail.addOnScrollListener(presenter.getScrollListener());
        }
    }

    @Override
    public boolean reLoad(View view) {
        //重新加载详情
        loadData(mRequest,true);
        return true;
    }

    @Override
    public void disMissProgress() {
        // lv_loading is nullable, so both progress methods do nothing without it.
        if (lv_loading != null) {
            lv_loading.stopLoading();
        }
    }

    /**
     * 显示进度条对话框
     *
     * @param message 要显示的消息
     */
    @Override
    public void showProgressDialog(String message) {
        if (lv_loading != null) {
            lv_loading.startLoading(message);
        }
    }

    /** 获取新闻详情成功 */
    @com.pribevan.xsb_core_net.annotation.MvpNetResult(netRequestCode = 1)
    @CallSuper
    public void getNewsDetailSuccess(NewsDetailResponse response) {
        // article is set before showTitleVoice, which reads its id and audio_url. isKeep and liked
        // are copied before initBottomLayout and initRecyclerViewData use them. A null response or
        // article shows the empty state instead.
        if (response != null && response.article!=null) {

            article = response.article;
            if(titleView != null){
                ViewUtils.setVisibility(titleView.getTv_right_one(),article.support_share?View.VISIBLE:View.GONE);
                showTitleVoice();
            }
            // The first list picture becomes the share image, or null when the list is empty.
            String img = ViewUtils.size(article.list_pics) == 0 ? null : article.list_pics.get(0);
            // Falls back to the article url when share_url is empty.
            shareBean = new UMengToolsInit.ShareBean(article.doc_title, TextUtils.isEmpty(article.share_url) ? article.url : article.share_url, img, article.summary);

            title = article.doc_title;
            commentNum = article.comment_count;
            likeCount = article.like_count;
            if(lv_loading!=null){
                lv_loading.stopLoading();
            }
            isKeep = article.followed;
            liked = article.liked;
            initBottomLayout();
            initRecyclerViewData(response);
            onPageStart();
            // Type 0 is the same event onResume sends; onStop sends type 1.
            presenter.onSHWAnalyticsEvent(article,0,null);
        }else {
            //没有详情数据时显示404
            ViewUtils.showLoadError(lv_loading,LoadingView.CODE_EMPTY);
        }
    }


    public void initBottomLayout(){
        NewsDetailPresenter.initBottomLayout(itl_comment,itl_bottom_zan,itl_collection,rtv_bottom_comment,article);
    }

    //获取详情失败，交给presenter处理并保存返回的定时器
    @com.pribevan.xsb_core_net.annotation.MvpNetResult(isSuccess = false, netRequestCode = 1)
    public void getNewsDetailFail(String msg, int errorCode) {
        // The presenter decides how to show the error and may return a timer, which is kept for
        // cancellation in onDestroy.
        timer = NewsDetailPresenter.handleNewsDetailFail(ll_bottom,lv_loading,errorCode,msg,articleId,this,false);
    }


    @Override
    public WebView getWebView() {
        // Null until the first header with a web view is built.
        return bwv_news_detail;
    }

    @Override
    public View getWebViewParentView() {
        return xrv_newsDetail;
    }

    @Override
    public void onLoadUrlTitle(BaseWebView webView, String title) {

    }


    @Override
    protected void onDestroy() {
        // Removes the player listener from showTitleVoice, exits video fullscreen, cancels the
        // failure timer and destroys the web view. Any exception from unregistering the receiver
        // is swallowed.
        super.onDestroy();

        PlayerManager.getInstance().removeListener(playerCallbacks);
        NewsVideoManager.getInstance().exitFullScreen();
        if (timer != null) {
            timer.cancel();
        }

        if (bwv_news_detail != null) {
            bwv_news_detail.destroy();
        }

        try {
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        }catch (Exception e){ }
    }

    /**
     * Set by registerNetReceiver and unregistered in onDestroy.
     */
    BroadcastReceiver receiver;


    /**
     * The builder is kept as a field so onPause can add the read percent before reportPageEnd.
     * Without an article, neither object is created.
     */
    public void onPageStart() {
        if (article != null) {
            analyticsBuilder = Analytics.newPageBuilder(getApplicationContext(), "A0010", getSWPagerMsg()
                    , true)
                    .setEventName(getSWPagerTitle())
                    .setMlfId(article.mlf_id)
                    .setArticleId(article.id)
                    .setChannelId(article.channel_id)
                    .setChannelName(article.channel_name)
                    .setArticleTitle(article.doc_title)
                    .setArticleUrl(article.url)
                    .setObjectType("C01");
            analytics = analyticsBuilder.build();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume sends the type 0 event and starts a new page analytics object, pairing with
        // the report in onPause.
        presenter.onSHWAnalyticsEvent(article,0,null);
        onPageStart();
        if (bwv_news_detail != null) {
            bwv_news_detail.onResume();
        }
    }

    public String readPercent() {
        // Computed by the presenter from the web view and scrollHeight.
        return NewsDetailPresenter.readPercent(bwv_news_detail,scrollHeight);
    }

    @Override
    protected void onPause() {

        // The web view pauses before super.onPause; the page end is reported only when onPageStart
        // built an analytics object.
        if (bwv_news_detail != null) {
            bwv_news_detail.onPause();
        }
        super.onPause();
        if (analytics != null) {
            //记录阅读百分比
            analyticsBuilder.setReadPercent(readPercent());
            analytics.reportPageEnd();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Type 1 pairs with the type 0 events sent on load and resume.
        presenter.onSHWAnalyticsEvent(article,1,null);
    }

    /**
     * Page name used by collection and page analytics; overridable.
     */
    public String getSWPagerMsg() {
        return "新闻详情页";
    }

    public String getSWPagerTitle() {
        return "页面停留时长";
    }

    /**
     * Hook letting subclasses turn off the upload in finish.
     */
    public boolean isUploadReadTime(){
        return true;
    }

    long startReadTime;

    @Override
    public void finish() {
        if (article != null&&isUploadReadTime()) {
            long time = System.currentTimeMillis() - startReadTime;
            ReadTimeRequest request = new ReadTimeRequest(article.id, time);
            CreateTaskFactory.createTask(XSBCoreApplication.getInstance(), ApiCallFactory.getInstance().createCall(request), 100);

        }

        super.finish();
    }

    @Override
    public Zjrb_Save_cp_subscribe_event getSubscribeEvent() {
        return events;
    }

    /**
     * 处理js栏目订阅
     * @param event 事件名
     * @param key 数据键
     * @param values 数据值
     * @param _cp_event 网页订阅时带来的 _cp_event
     */
    @Override
    public void subscribe_event(String event,String key,String values,String _cp_event){
        // A new BaseWebPresenter is created for each call and applied to the current web view.
        new BaseWebPresenter(this).subscribe_event(getWebView(),event,key,values,_cp_event);

    }
    @Override
    public void registerNetReceiver() {
        BaseWebPresenter mBaseWebPresenter = new BaseWebPresenter(this);
        receiver=mBaseWebPresenter.getNetChangeReceiver();
        registerReceiver(receiver, NewsVideoManager.createNetworkFilter());
    }

    Zjrb_Save_cp_subscribe_event events;

    @Override
    public NewsJavaScriptObjectInterface getJavaScriptObjectInterface() {
        return javaScriptObjectInterface;
    }

    @Override
    public void saveSubscribeEvent(Zjrb_Save_cp_subscribe_event event) {
        this.events = event;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMengTools.onActivityResult(this, requestCode, resultCode, data);

        if(bwv_news_detail!=null){
            bwv_news_detail.onActivityResult(requestCode,resultCode,data);
        }
        if (resultCode == RESULT_OK) {

            if (requestCode == 1001) {
                //从登录页返回的收藏
                presenter.newsCollection(this, mRequest.id, false);

            }else if (requestCode == TO_LOGIN_REPLY_REQUEST) {

                //说两句
                NewsDetailPresenter.jump(getVideo_rel_id(),this, article, com.pribevan.xsb_news.R.id.rtv_say);

            }else if (requestCode == TO_LOGIN_COMMENT_REQUEST) {

                //点击评论回复
                jumToReplyComment(item);

            }else {
                //其他返回结果交给js接口处理
                if (bwv_news_detail != null) {
                    NewsJavaScriptObjectInterface.onActivityResult(javaScriptObjectInterface,resultCode,requestCode,bwv_news_detail,data);
                }
            }
        }
    }

    /**
     * 视频详情的关联id，由子类复写
     * @return
     */
    public String getVideo_rel_id(){
        return null;
    }

    /**
     * Needs titleView and article set; getNewsDetailSuccess calls it only after both. The play
     * button shows only when audio_url is non-empty, and its icon marks whether this article is
     * the one playing. The listener is stored in playerCallbacks so onDestroy can remove it.
     */
    public void showTitleVoice() {
        ViewUtils.setVisibility(titleView.getImb_right_one(), TextUtils.isEmpty(article.audio_url) ? View.GONE : View.VISIBLE);
        if(titleView.getImb_right_one() != null){
            boolean isCurrentVoice = NewsNoPicViewHolder.isPlayCurrent(article.id);
            titleView.getImb_right_one().setImageResource(isCurrentVoice ? com.pribevan.xsb_news.R.drawable.nav_bar_play_btn_select : com.pribevan.xsb_news.R.drawable.nav_bar_play_btn_normal);
            PlayerManager.getInstance().addListener(playerCallbacks = new PlayerListenerAdapter() {
                @Override
                public void onPlayingChanged(boolean playing) {
                    if (playing && NewsNoPicViewHolder.isPlayCurrent(article.id)) {
                        titleView.getImb_right_one().setImageResource(com.pribevan.xsb_news_common.R.drawable.nav_bar_play_btn_select);
                    } else {
                        titleView.getImb_right_one().setImageResource(com.pribevan.xsb_news_common.R.drawable.nav_bar_play_btn_normal);
                    }
                }

                @Override
                public void onReleased() {
                    titleView.getImb_right_one().setImageResource(com.pribevan.xsb_news_common.R.drawable.nav_bar_play_btn_normal);
                }
            });
        }
    }

    PlaybackEngine.OnEngineEventListener playerCallbacks;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if(bwv_news_detail!=null){
            bwv_news_detail.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        //提供处理js传递存储权限处理
        NewsJavaScriptObjectInterface.onRequestPermissionsResult(javaScriptObjectInterface,requestCode, permissions, grantResults, getWebView());
    }


    @Override
    public void onBackPressed() {
        if (!NewsVideoManager.getInstance().onBackPressed(this)) {
            //webView的返回
            if(bwv_news_detail!=null){
                if(bwv_news_detail.canGoBack()){
                    bwv_news_detail.goBack();
                }else {
                    finish();
                }
            }else {
                finish();
            }
        }
    }

}
