/*
 * Shows a topic's groups as tabs over a pager and lets the user collect or uncollect the topic.
 * initView reads the article from the intent, sets the title and collection icon, then wires the
 * pager and tabs. isKeep is the shared state. The right-button click sends it with the request,
 * the success callback flips it and redraws the icon, and finish returns it to the caller.
 */
package com.pribevan.xsb_news.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.pribevan.mvp.BaseActivity;
import com.pribevan.utils.ToastUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.tablayout.ViewPagerTabLayout;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.adapter.NewsTopicTabAdapter;
import com.pribevan.xsb_news.bean.NewsDetailBean;
import com.pribevan.xsb_news.presenter.NewsDetailPresenter;

/**
 * 专题更多：专题的小组作标签，每个小组一页（NewsTopicTabFragment 分页加载小组新闻），
 * 从专题页所示的小组开始；标题栏右侧收藏专题，关闭时把收藏状态（followed 1/0）回给专题页
 */
public class NewsDetailTopicMoreActivity extends BaseActivity<NewsDetailPresenter> {
    ViewPagerTabLayout vtb_groups;
    ViewPager vp_groups;
    NewsDetailBean article;
    boolean isKeep;

    @Override
    public void initView(NewsDetailPresenter presenter) {
        article = getIntent().getParcelableExtra(NewsDetailTopic_NewActivity.articleKey);
        // The intent must carry the article. A missing extra leaves article null, and this line
        // throws.
        isKeep = article.followed;
        // An empty doc_title keeps the layout's own title.
        if (!TextUtils.isEmpty(article.doc_title)) titleView.setTitle(article.doc_title);
        setCollectionImg();
        vtb_groups = findViewById(R.id.vtb_groups);
        vp_groups = findViewById(R.id.vp_groups);
        vp_groups.setAdapter(new NewsTopicTabAdapter(getSupportFragmentManager(), article.subject_groups));
        // The starting page is the group index passed in the intent, 0 by default. false switches
        // without a scroll animation.
        vp_groups.setCurrentItem(getIntent().getIntExtra(NewsDetailTopic_NewActivity.newsBeanKey, 0), false);
        vtb_groups.setupWithViewPager(vp_groups);
        // The tabs are shown only with two or more groups. For 0 or 1 group they are GONE.
        ViewUtils.setVisibility(vtb_groups, ViewUtils.getSize(article.subject_groups) > 1 ? View.VISIBLE : View.GONE);
    }

    void setCollectionImg() {
        titleView.setRightOneImge(isKeep ? R.drawable.newsdetailspage_navigation_collection_red_selected : R.drawable.newsdetailspage_navigation_collection_dark_default);
    }

    @Override
    protected void onRightOneClick(View v) {
        //收藏专题
        if (!ViewUtils.ensureLogin(this, 1001)) return;
        // The current isKeep is sent as it is. It changes only in the success callback, so a
        // failed request leaves the state and icon untouched.
        presenter.newsCollection(this, article.id, isKeep);
    }

    @MvpNetResult(netRequestCode = 2)
    public void newsCollectionSuccess(BaseResponse response) {
        // For example, if isKeep was false, a success makes it true, shows the collected toast and
        // sets the red icon.
        isKeep = !isKeep;
        ToastUtils.showCornerToast(this, isKeep ? "收藏成功" : "取消收藏成功");
        setCollectionImg();
    }

    @MvpNetResult(isSuccess = false, netRequestCode = 2)
    public void newsCollectionFail(String message, int code) {
        // On failure only the server message is shown, and isKeep is not changed.
        ToastUtils.showTopToast(this, message);
    }

    @Override
    public void finish() {
        // 专题页在 onActivityResult 里按 followed 更新收藏状态
        setResult(Activity.RESULT_OK, new Intent().putExtra("followed", isKeep ? 1 : 0));
        // The result is set before super.finish so the caller receives it. followed is 1 when
        // collected and 0 otherwise.
        super.finish();
    }
}
