/*
 * Shows a caller-supplied list of live-detail items in a recycler view and opens a tapped item in
 * another screen. setQ must run before initView, because initView passes the stored list straight
 * to the adapter. Nothing is fetched here, so loadData only stops the loading view.
 * initRecyclerView, getAdapterLayout and loadData are overridable hooks that initView calls.
 */
package com.pribevan.xsb_news.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.pribevan.listener.OnItemClickListener;
import com.pribevan.mvp.BaseFragment;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.utils.ToastUtils;
import com.pribevan.view.LoadingView;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.adapter.NewsDetailLiveSingleListAdapter;
import com.pribevan.xsb_news.bean.NewsDetailLiveSingleListBean;
import com.pribevan.xsb_news.presenter.NewsDetailLiveInformationPresenter;
import com.pribevan.xsb_news_common.bean.NewsBean;

import java.util.List;

public class NewsDetailLiveSingleListFragment<P> extends BaseFragment<NewsDetailLiveInformationPresenter> {
    @BindView(com.pribevan.gdzj.R.layout.xsb_mine_fragment_mine_3_4_0) XRecyclerView rcv_content;
    @BindView(R.layout.notification_template_lines_media) LoadingView loadingView;
    String liveTitle;
    List<NewsDetailLiveSingleListBean> data;
    NewsDetailLiveSingleListAdapter singleListAdapter;

    public void setQ(String title, List<NewsDetailLiveSingleListBean> data) {
        liveTitle = title;
        this.data = data;
    }

    @Override
    public void initView(View rootView, NewsDetailLiveInformationPresenter presenter) {
        // All three switches are turned off because nothing in this class fetches or pages in more
        // items after the list is set.
        rcv_content
                .setIsHuiTan(false)
                .setFlashEnable(false)
                .setLoadMoreEnable(false);
        // The row layout comes from getAdapterLayout, so a subclass can swap the item layout
        // without touching this setup.
        singleListAdapter = new NewsDetailLiveSingleListAdapter(getAdapterLayout());
        singleListAdapter.setData(data);
        rcv_content.setAdapter(singleListAdapter);
        singleListAdapter.setOnItemClickListener(new OnItemClickListener<NewsDetailLiveSingleListBean>() {
            @Override
            public void onItemClick(View view, NewsDetailLiveSingleListBean bean, int position) {
                // Example: an item with type 4 and a media_url opens the vertical-video route,
                // with that url as video_url, vr false and isOnlyVideoKey true. An item with type
                // 1 takes the else branch and opens its article_url.
                if (bean.type == 3 || bean.type == 4) {
                    NewsBean newsBean = new NewsBean();

                    newsBean.doc_title = bean.title;
                    newsBean.video_url = bean.media_url;
                    newsBean.vr = false;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("news_bean", newsBean);
                    bundle.putBoolean("isOnlyVideoKey", true);
                    JumpUtils.activityJump(NewsDetailLiveSingleListFragment.this, R.string.news_type_NEWSVideoVertical_Path, bundle);
                } else {
                    // An empty or null article_url shows a toast saying the link is missing and
                    // opens nothing.
                    if (TextUtils.isEmpty(bean.article_url)) {
                        ToastUtils.showCornerToast(getContext(), "链接丢失");
                        return;
                    }
                    JumpUtils.activityJump(NewsDetailLiveSingleListFragment.this, bean.article_url);
                }
            }
        });
        // These hooks run after the adapter is attached and its click listener is set, so a
        // subclass can adjust the list or load data with the adapter already in place.
        initRecyclerView();
        loadData(LoadType.LOAD);
    }

    public void initRecyclerView(){

    }

    public int getAdapterLayout() {
        return R.layout.news_item_detail_live_single_list;
    }

    public void loadData(LoadType loadType) {
        disMissProgress();
    }

    @Override
    public void showProgressDialog(String string) {
        // loadingView can be null before binding or after unbind clears it, so both progress
        // methods check it first.
        if (loadingView != null) {
            loadingView.startLoading(string);
        }
    }

    @Override
    public void disMissProgress() {
        if (loadingView != null) {
            loadingView.stopLoading();
        }
    }
}
