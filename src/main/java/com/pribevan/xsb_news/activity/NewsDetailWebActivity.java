/*
 * Shows a news article in a web view with a bottom bar for comments, likes and favourites.
 * initView reads the article id from the intent and calls loadData. The presenter's result comes
 * back through the @MvpNetResult methods: netRequestCode 1 for the detail and 2 for the favourite
 * toggle. A successful detail load fills the shared state (mRequest.id, isKeep, liked, likeCount,
 * commentNum), builds the share data and loads the page URL. Actions that need a login pass
 * request codes 1001 or 3001 to ensureLogin, and onActivityResult uses those codes to resume the
 * action after login.
 */
package com.pribevan.xsb_news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.torvavel.news.analytics.Analytics;
import cn.torvavel.news.listen.PlaybackFacade;

import com.pribevan.commone.callback.PlayVoiceCallback;
import com.pribevan.gdzj.R;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.utils.UMengToolsInit;
import com.pribevan.utils.ShareUtils;
import com.pribevan.utils.ToastUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.LoadingView;
import com.pribevan.view.RoundTextView;
import com.pribevan.view.item.ImgTextLayout;
import com.pribevan.web.BaseWebActivity;
import com.pribevan.web.BaseWebPresenter;
import com.pribevan.web.IProgressWebView;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_news.bean.NewsDetailBean;
import com.pribevan.xsb_news.presenter.NewsDetailPresenter;
import com.pribevan.xsb_news.request.GetNewsDetailRequest;
import com.pribevan.xsb_news.response.NewsDetailResponse;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_statistics.StatisticsBuilder;

import java.util.Timer;

public class NewsDetailWebActivity extends BaseWebActivity implements PlayVoiceCallback, IProgressWebView {
    /**
     * Cleared by onAnimationIng once an animation reports equal from and to values.
     */
    public boolean isBottomAnim;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.rtv_bottom_comment)
    RoundTextView rtv_bottom_comment;
    @BindView(R.id.itl_comment)
    ImgTextLayout itl_comment;
    @BindView(R.id.itl_bottom_zan)
    ImgTextLayout itl_bottom_zan;
    @BindView(R.id.itl_collection)
    ImgTextLayout itl_collection;
    /**
     * Favourite state, seeded from article.followed and flipped only after the server confirms a
     * toggle.
     */
    protected boolean isKeep;
    /**
     * Seeded from article.liked; a tap sets it to true locally and nothing here clears it.
     */
    protected boolean liked;
    NewsDetailBean article;
    /**
     * Created in loadData only when news_id is non-empty; its id is later replaced by the server's
     * article id, and the like and favourite calls use that id.
     */
    GetNewsDetailRequest mRequest;
    long likeCount;
    long commentNum;
    String title;
    String news_id;
    /**
     * Returned by the failure handler and cancelled in onDestroy so it does not run after the
     * screen is gone.
     */
    Timer timer;
    int scrollHeight;
    NewsBean newsBean;
    long start;
    StatisticsBuilder builder;
    @Override
    public void initView(BaseWebPresenter presenter) {
        initWbViewSetting();
        newsBean = getIntent().getParcelableExtra("news_bean");
        news_id = JumpUtils.getString("id", getIntent());
        ShareUtils.setShareIcon(titleView, R.drawable.app_navigation_icon_share);
        ViewUtils.setVisibility(titleView.getTv_right_one(),View.GONE);
        lv_loading.setListener(this);
        loadData();
        if (titleView != null)
            ViewUtils.setVisibility(titleView.getView_statusBar(),View.GONE);
    }

    @Override
    protected void loadData() {
        // With no id no request is sent, so neither result callback fires and mRequest stays null.
        if (TextUtils.isEmpty(news_id)) return;
        mRequest = new GetNewsDetailRequest(news_id);
        presenter.getNewsDetail(mRequest);
    }

    @MvpNetResult(netRequestCode = 1)
    public void getNewsSuccess(NewsDetailResponse response) {
        // Either a null response or a null article shows the empty state instead of a page.
        if (response == null || response.article == null) {
            ViewUtils.showLoadError(lv_loading,LoadingView.CODE_EMPTY);
            return;
        }
        article = response.article;
        if (titleView != null) {
            // The listen button is shown only when the article carries an audio URL.
            ViewUtils.setVisibility(titleView.getImb_right_one(), TextUtils.isEmpty(article.audio_url) ? View.GONE : View.VISIBLE);
            if (titleView.getImb_right_one() != null)
                titleView.getImb_right_one().setImageResource(R.drawable.nav_bar_play_btn_normal);
        }
        // When the presenter redirects, the method returns before the state fields and the web
        // view are set up.
        if (presenter.isNeedRedirectUrl(this,article)) return;

        // Later favourite and like calls send this server-side id rather than the id from the
        // intent.
        mRequest.id = article.id;
        isKeep = article.followed;
        likeCount = article.like_count;
        liked = article.liked;
        title = article.doc_title;
        commentNum = article.comment_count;
        // Uses the first list picture as the share cover, or null when there are none.
        String cover = ViewUtils.isEmpty(article.list_pics) ? null : article.list_pics.get(0);
        // share_url takes precedence, and the article url is the fallback when it is empty.
        shareBean = new UMengToolsInit.ShareBean(article.doc_title, TextUtils.isEmpty(article.share_url) ? article.url : article.share_url, cover, article.summary);
        //底部bar
        NewsDetailPresenter.initBottomLayout(itl_comment,itl_bottom_zan,itl_collection,rtv_bottom_comment,article);
        String url = presenter.getUrl(getIntent(),article);
        javaScriptObjectInterface = presenter.initUrlWebView(this,url, bwv_news_tab, false);
        // Sharing is shown only if the article allows it.
        boolean hasShare = article.support_share;
        ViewUtils.setVisibility(titleView.getTv_right_one(), hasShare ? View.VISIBLE : View.GONE);
        onPageStart();
        presenter.onSHWAnalyticsEvent(article,0,null);
    }

    @OnClick({R.id.itl_comment, R.id.itl_collection, R.id.itl_bottom_zan,R.id.rtv_bottom_comment})
    public void onClick(View v) {
        int id = v.getId();

        // The comment list opens without a login; only the other id in this branch requires one.
        if (id == R.id.itl_comment || id == R.id.rtv_say) {
            if(id!=R.id.itl_comment)
            if (!ViewUtils.ensureLogin(this,0)) return;
            Bundle bundle = new Bundle();
            bundle.putString("id", news_id);
            bundle.putString("STRING_KEY", title);
            bundle.putLong("INT_KEY", commentNum);
            // The same bundle goes to either screen, picked by which view was clicked.
            JumpUtils.activityJump(this, id == R.id.itl_comment ? R.string.NewsDetailCommentActivity : R.string.NewsReplyNewsDetailActivity, bundle);

        } else if (id == R.id.itl_collection) {
            collectionOrZan(true);

        } else if (id == R.id.itl_bottom_zan) {
            // Reports analytics type 2 before the like request is sent.
            presenter.onSHWAnalyticsEvent(article,2,null);
            collectionOrZan(false);
        }else if(v.getId() == R.id.rtv_bottom_comment){
            // Code 3001 makes onActivityResult repeat this jump after a successful login.
            if (!ViewUtils.ensureLogin(this,3001)) return;
            NewsDetailPresenter.jump(null, this, article, id);
        }
    }

    /**
     * 收听文章
     */
    @Override
    public void playVoice() {
        if(article!=null){
            PlaybackFacade.playBean( article, System.currentTimeMillis());
        }
    }

    @MvpNetResult(isSuccess = false, netRequestCode = 1)
    public void getNewsFail(String msg, int code) {
        timer = NewsDetailPresenter.handleNewsDetailFail(ll_bottom, lv_loading, code, msg, news_id, this, true);
    }


    /**
     * Favourites need a login (code 1001) and send the current isKeep so the presenter can choose
     * the direction. Likes send the current liked value. Only the first like bumps the local
     * count: likeCount 5 and liked false sends false, sets liked, and shows 6. A second tap sends
     * true and leaves 6.
     */
    public void collectionOrZan(boolean collection) {
        if (collection) {
            if (!ViewUtils.ensureLogin(this, 1001)) return;
            presenter.newsCollection(mRequest.id, isKeep);
        } else {
            presenter.newsZan(mRequest.id, liked);
            if (!liked) {
                liked = true;
                NewsDetailPresenter.setZanNum(itl_bottom_zan, liked, ++likeCount);
            }
        }
    }

    @MvpNetResult(netRequestCode = 2)
    public void newsCollectionSuccess(BaseResponse response) {
        // isKeep still holds the old state here, so true produces the "cancelled" toast.
        ToastUtils.showCornerToast(this,isKeep?"取消收藏成功":"收藏成功");
        // !isKeep is the new state, which is why the label is given the negation.
        NewsDetailPresenter.setBottomCollectionText(itl_collection, !isKeep);
        // The event code and name are also chosen from the new state, !isKeep.
        if (article != null)
            Analytics.newPageBuilder(getApplicationContext(), !isKeep ? "A0024" : "A0124", "新闻详情页", false)
                    .setEventName(!isKeep ? "点击收藏" : "取消收藏")
                    .setMlfId(article.mlf_id)
                    .setArticleId(article.id)
                    .setChannelId(article.channel_id)
                    .setChannelName(article.channel_name)
                    .setArticleTitle(article.doc_title)
                    .setArticleUrl(article.url)
                    .setObjectType("C01").build().reportEvent();
        // Flipped last, so every line above reads the state from before the toggle.
        isKeep = !isKeep;

    }

    @MvpNetResult(isSuccess = false, netRequestCode = 2)
    public void newsCollectionFail(String msg, int code) {
        ToastUtils.showTopToast(this,msg);
    }

    @Override
    public void onAnimationIng(int animType, int from, int to) {
        if (from == to)
            isBottomAnim = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The codes match those given to ensureLogin, so only a successful login resumes the
        // pending action.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                collectionOrZan(true);
            }else if(requestCode == 3001){
                // Resumes with the rtv_say id rather than rtv_bottom_comment.
                NewsDetailPresenter.jump(null, this, article, R.id.rtv_say);
            }
        }
    }

    @Override
    public NewsDetailBean getBean() {
        return article;
    }

    /**
     * Called after the page URL is loaded in getNewsSuccess; it does nothing here.
     */
    public void onPageStart() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // With no builder, no read-percent or page-end data is reported.
        if (builder != null) {
            builder.getParams().put("readPercent", readPercent());
            ViewUtils.pageEnd(builder, start);
        }
    }


    public String readPercent() {
        // The percentage is computed by the presenter from the web view and scrollHeight.
        return NewsDetailPresenter.readPercent(bwv_news_tab, scrollHeight);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null)
            timer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Type 0 on resume and type 1 on stop; article is still null on the first resume, before
        // loading finishes.
        presenter.onSHWAnalyticsEvent(article,0,null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onSHWAnalyticsEvent(article,1,null);
    }
}
