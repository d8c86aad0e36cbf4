/*
 * Extends the video detail page with a list of the article's related videos below the player. The
 * four network callbacks only delegate to super. Request code 1 is the detail load and 2 is the
 * collection request. initVideoView always runs the base setup, then fills the list if related
 * videos exist. Tapping an entry marks it, loads it into the player preview and starts it through
 * a click on civ_videoImg.
 */
package com.pribevan.xsb_news.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.utils.ViewUtils;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.adapter.NewsDetailBeanVideoAlbumAdapter;
import com.pribevan.xsb_news.bean.NewsDetailBean;
import com.pribevan.xsb_news.presenter.NewsDetailPresenter;
import com.pribevan.xsb_news.response.NewsDetailResponse;

/**
 * 视频集详情：视频稿件的播放器下列出稿件关联的视频（article_video_rels），点选一个即在播放器中播放
 */
public class NewsDetailVideoAlbumActivity extends NewsDetailVideoActivity<NewsDetailPresenter> {
    RecyclerView rcv_videoAlbum;
    NewsDetailBeanVideoAlbumAdapter albumAdapter;

    //网络结果只回调到本类声明的方法，故在此重新声明
    @MvpNetResult(netRequestCode = 1)
    @Override
    public void getNewsDetailSuccess(NewsDetailResponse newsDetailResponse) {
        super.getNewsDetailSuccess(newsDetailResponse);
    }

    @MvpNetResult(isSuccess = false, netRequestCode = 1)
    @Override
    public void getNewsDetailFail(String errorMessage, int netRequestCode) {
        super.getNewsDetailFail(errorMessage, netRequestCode);
    }

    @MvpNetResult(netRequestCode = 2)
    @Override
    public void newsCollectionSuccess(BaseResponse baseResponse) {
        super.newsCollectionSuccess(baseResponse);
    }

    @MvpNetResult(isSuccess = false, netRequestCode = 2)
    @Override
    public void newsCollectionFail(String errorMessage, int netRequestCode) {
        super.newsCollectionFail(errorMessage, netRequestCode);
    }

    @Override
    public void initVideoView(ViewStub stubVideoStub, NewsDetailResponse newsDetailResponse) {
        // The base setup runs first in every case. The list is added only after it.
        super.initVideoView(stubVideoStub, newsDetailResponse);
        // With no article or no related videos, the list is not set up and rcv_videoAlbum stays
        // null.
        if (newsDetailResponse.article == null || ViewUtils.isEmpty(newsDetailResponse.article.article_video_rels)) {
            return;
        }
        rcv_videoAlbum = (RecyclerView) findViewById(R.id.rcv_videoAlbum);
        ViewUtils.setVisibility(rcv_videoAlbum, View.VISIBLE);
        // A vertical LinearLayoutManager stacks the related videos one per row.
        rcv_videoAlbum.setLayoutManager(new LinearLayoutManager(this));
        albumAdapter = new NewsDetailBeanVideoAlbumAdapter(newsDetailResponse.article.article_video_rels, R.layout.news_item_news_detail_videoalbum, rcv_videoAlbum);
        albumAdapter.setOnItemClickListener(new NewsDetailBeanVideoAlbumAdapter.VideoAlbumClickListener() {
            @Override
            public void onVideoAlbumClick(NewsDetailBean.NewsDetailBeanVideoAlbum album, int pos, BaseRecycleViewHolder holder, RecyclerView recyclerView) {
                //选中的视频标红并在播放器中播放
                albumAdapter.pos = pos;
                albumAdapter.notifyDataSetChanged();
                // This loads the chosen video's url, title and size into the player preview.
                initPlayImage(album.video_url, album.video_title, album.video_size);
                // performClick runs the preview image's own click handler, so playback starts the
                // same way as a user tap.
                civ_videoImg.performClick();
            }
        });
        rcv_videoAlbum.setAdapter(albumAdapter);
    }
}
