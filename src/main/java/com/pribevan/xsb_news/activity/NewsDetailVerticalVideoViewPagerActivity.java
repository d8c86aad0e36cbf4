/*
 * Shows a vertically paged feed of news videos that starts from one item and grows as the user
 * pages. initView builds the request from a parcelled NewsBean or from intent strings. It wires
 * pull-to-refresh, a page-change preload and the pager's load-more callback, then requests the
 * first page. loadData picks the id to send and calls the presenter. getListSuccess or getListFail
 * then update the shared list and the isLoadMoreIng and hasMore flags before stopLoadMore resets
 * the loading UI. The adapter is attached only when the first result or failure arrives.
 */
package com.pribevan.xsb_news.activity;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.torvavel.news.listen.PlayerManager;

import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.utils.StatusBarUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.MultipleViewPager;
import com.pribevan.view.RoundTextView;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.R2;
import com.pribevan.xsb_news.adapter.NewsDetailVerticalVideoViewPagerAdapter;
import com.pribevan.xsb_news.presenter.NewsDetailVerticalVideoViewPagerPresenter;
import com.pribevan.xsb_news.request.NewsDetailVerticalVideoViewPagerRequest;
import com.pribevan.xsb_news.response.NewsListResponse;
import com.pribevan.xsb_news_common.bean.NewsBean;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailVerticalVideoViewPagerActivity extends BaseActivity<NewsDetailVerticalVideoViewPagerPresenter> {

    @BindView(R2.id.srl_layout)
    SwipeRefreshLayout srl_layout;
    @BindView(R2.id.vvp_video)
    MultipleViewPager vvp_video;
    @BindView(R2.id.lv_more)
    RoundTextView lv_more;

    NewsDetailVerticalVideoViewPagerRequest request;
    NewsDetailVerticalVideoViewPagerAdapter adapter;
    /**
     * The same list object as adapter.data, so a refresh clears and refills it in place.
     */
    List<NewsBean> data;
    public NewsBean newsBean;
    public boolean isContinuePlayWidthNet ;
    String id_2, channel_id;
    boolean isPagerChange;
    /**
     * isLoadMoreIng blocks overlapping page loads. hasMore is recomputed on every result and
     * decides whether pulling up loads again.
     */
    boolean isLoadMoreIng, hasMore;

    @Override
    public void initView(NewsDetailVerticalVideoViewPagerPresenter presenter) {
        StatusBarUtils.setAndroidNativeLightStatusBar(NewsDetailVerticalVideoViewPagerActivity.this, false);
        srl_layout.setEnabled(true);
        data = new ArrayList<>();
        newsBean = getIntent().getParcelableExtra("news_bean");
        if (newsBean != null) {
            id_2 = newsBean.id;
            // The passed bean becomes the first page, ahead of anything the server returns.
            data.add(newsBean);
            channel_id = newsBean.channel_id;
        } else {
            id_2 = JumpUtils.getString("id", getIntent());
            channel_id = JumpUtils.getString("from_channel", getIntent());
            // from_channel takes priority. channel_id is read only when it is empty.
            if (TextUtils.isEmpty(channel_id)){
                channel_id = JumpUtils.getString("channel_id", getIntent());
            }
        }
        request = new NewsDetailVerticalVideoViewPagerRequest();
        request.id = id_2;
        request.channel_id = channel_id;

        adapter = new NewsDetailVerticalVideoViewPagerAdapter(getSupportFragmentManager(), vvp_video);
        adapter.data = data;
        MultipleViewPager.OnViewPagerFlashListener loadMore = new MultipleViewPager.OnViewPagerFlashListener() {
            @Override
            public void onLoadMore() {
                // Pull-up callbacks are ignored while a page load is pending, and the pager's
                // loading state is left as it is.
                if (isLoadMoreIng) return;
                if (hasMore) {
                    lv_more.setText("正在加载");
                    loadData(LoadType.MORE);
                } else {
                    // With nothing more to load, the pager is told at once that loading has
                    // finished.
                    vvp_video.onLoadComplete();
                }
            }
        };
        vvp_video.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                srl_layout.setEnabled(position == 0);//只有在第一个页面时允许下拉刷新
                // With 10 items, for example, selecting index 8 schedules the preload. loadMore
                // checks isLoadMoreIng again when the delayed call runs, so a load started in the
                // meantime is not repeated.
                if (position == ViewUtils.size(adapter.data) - 2 && hasMore && !isLoadMoreIng) {//滚动到倒数第二页时预加载更多
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMore.onLoadMore();
                        }
                    },100);
                }
            }
        });
        srl_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(LoadType.FLASH);
            }
        });
        vvp_video.setOnViewPagerFlashListener(loadMore);
        // The first request uses MORE, and the id sent is still id_2. The list is either empty or
        // holds only newsBean, whose id is id_2.
        loadData(LoadType.MORE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Audio still playing from elsewhere is paused and shown floating whenever this screen
        // resumes.
        if (PlayerManager.getInstance().isPlaying())
            PlayerManager.getInstance().pauseAndShowFloat();
    }

    @Override
    public boolean isAudioFloatDisable() {
        return true;
    }

    public void stopLoadMore() {
        // Results can arrive while the activity is closing, and its views are then left untouched.
        if (isDestroyed() || isFinishing()) return;
        srl_layout.setRefreshing(false);
        vvp_video.onLoadComplete();
        lv_more.setText(hasMore ? "上拉加载更多" : getString(R.string.xsb_view_xRecyclerView_load_more_no));
    }

    public void loadData(LoadType type) {
        if (type == LoadType.MORE) {
            int size = ViewUtils.size(adapter.data);
            if (size > 0) {
                // Paging is keyed by the last loaded item: after items A, B and C, the request
                // carries C's id.
                request.id = adapter.data.get(size - 1).id;
            }
        } else {
            request.id = id_2;
        }
        // The flag is set before the request is sent, so a result delivered at once clears it.
        isLoadMoreIng = type == LoadType.MORE;
        presenter.loadData(type, request);
    }

    @MvpNetResult
    public void getListSuccess(NewsListResponse response, LoadType type) {
        if (type == LoadType.MORE) {
            isLoadMoreIng = false;
        } else if (type == LoadType.FLASH) {
            // A refresh rebuilds the list, keeping the starting bean on top when one was passed
            // in.
            adapter.data.clear();
            if (newsBean != null) {
                adapter.data.add(newsBean);
            }
        }
        if (response.article_list != null) {
            adapter.data.addAll(response.article_list);
        }
        // Attached on the first result only. Later results just notify the adapter already on the
        // pager.
        if (vvp_video.getAdapter() == null) {
            vvp_video.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // An empty or missing page ends paging.
        hasMore = ViewUtils.isNotEmpty(response.article_list);
        stopLoadMore();
    }

    @MvpNetResult(isSuccess = false)
    public void getListFail(String msg, int code, LoadType type) {
        if (vvp_video.getAdapter() == null) {
            vvp_video.setAdapter(adapter);
        }
        if (type == LoadType.MORE) {
            isLoadMoreIng = false;
        }
        // After a failure, paging stays enabled whenever something is already loaded, so the next
        // pull-up retries.
        hasMore = ViewUtils.isNotEmpty(adapter.data);
        stopLoadMore();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded to the fragment of the page being shown.
        adapter.getCurrentFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnClick(R2.id.img_back)
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Only the current page's fragment is released here, before the activity itself is torn
        // down.
        NewsDetailVerticalVideoFragment fragment = adapter.getCurrentFragment();
        if (fragment != null) {
            fragment.onRelease(false);
        }
        super.onDestroy();
    }
}
