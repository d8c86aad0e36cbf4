/*
 * Shows a paged list of articles for an article id and type taken from the intent, with a share
 * action. loadData records the load type and asks the presenter for a page. getListSuccess uses
 * the recorded type so the recycler view knows whether to replace or append, and it also stores
 * the share fields from the response. Paging passes the last item's sort_number as the cursor.
 * More pages are assumed whenever a page returns at least PAGE_SIZE items.
 */
package com.pribevan.xsb_news.activity;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.pribevan.listener.OnItemClickListener;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.utils.UMengToolsInit;
import com.pribevan.utils.ShareUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.LoadingView;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.presenter.NewsHorizontalListPresenter;
import com.pribevan.xsb_news.response.NewsHorizontalListResponse;
import com.pribevan.xsb_news_common.adapter.NewsHorizontalListAdapter;
import com.pribevan.xsb_news_common.bean.NewsHorizontalListBean;

import java.util.Collection;
import java.util.List;

public class NewsHorizontalListActivity extends BaseActivity<NewsHorizontalListPresenter> {
    @BindView(R.id.rv_horizontal)
    XRecyclerView mRvHorizontal;
    @BindView(R.id.lv_loading)
    LoadingView mLvLoading;

    /**
     * Read as an int from the intent and widened, so ids beyond int range cannot arrive here.
     */
    Long mArticleId;
    int mType;
    /**
     * Built once on the first share tap; later responses do not change an existing bean.
     */
    UMengToolsInit.ShareBean shareBean;

    String mShareUrl;
    String mShareTitle;
    String mShareIcon;
    NewsHorizontalListAdapter mHorizontalListAdapter;
    /**
     * Type of the most recent request. A response is handled with whatever this holds when it
     * arrives, so overlapping requests share it.
     */
    LoadType mLoadType;

    /**
     * Threshold for hasMoreData; it should match the page size the server returns.
     */
    public static int PAGE_SIZE = 20;


    @Override
    public void initView(NewsHorizontalListPresenter presenter) {
        Intent intent = getIntent();
        ShareUtils.setShareIcon(titleView, R.drawable.app_navigation_icon_share);
        //获取文章id
        mArticleId = (long) JumpUtils.getInt("articleId", intent);
        // 获取横划列表类型
        mType = JumpUtils.getInt("type", intent);
        mHorizontalListAdapter = new NewsHorizontalListAdapter(R.layout.news_item_horizontal).setType(mType);
        mRvHorizontal.setAdapter(mHorizontalListAdapter);
        // A refresh sends a null cursor to get the first page again.
        mRvHorizontal.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onFlash() {
                loadData(LoadType.FLASH, null);
            }

            @Override
            public void loadMore() {
                // With an empty list no request is made, since there is no last item to page from.
                int count = mHorizontalListAdapter.getItemCount();
                if (count > 0) {
                    List<NewsHorizontalListBean> data = mHorizontalListAdapter.getData();
                    // With 20 items loaded, item 19's sort_number becomes the cursor for the next
                    // page.
                    NewsHorizontalListBean newsHorizontalListBean = data.get(count - 1);
                    loadData(LoadType.MORE, newsHorizontalListBean.sort_number);
                }
            }
        });

        //Item点击跳转
        mHorizontalListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                if (o instanceof NewsHorizontalListBean) {
                    NewsHorizontalListBean bean = (NewsHorizontalListBean) o;
                    JumpUtils.activityJump(view.getContext(), bean.url);
                }
            }
        });

        // Retry repeats a full load with the loading indicator, and returning true reports that
        // the retry was handled.
        mLvLoading.setListener(new LoadingView.ReloadListener() {
            @Override
            public boolean reLoad(View retryView) {
                loadData(LoadType.LOAD, null);
                return true;
            }
        });
        loadData(LoadType.LOAD, null);
    }

    @Override
    protected void onRightOneClick(View view) {
        //分享
        if (shareBean == null) {
            // If no response has arrived yet, the title, URL and icon are all null.
            shareBean = new UMengToolsInit.ShareBean(mShareTitle, mShareUrl, mShareIcon, null);
        }
        ShareUtils.createShareDialog(this, shareBean, null);
    }

    private void loadData(LoadType loadType, Long sortNumber) {
        mLoadType = loadType;
        // Only full loads show the loading indicator; refresh and load-more rely on the list's own
        // indicators.
        if (loadType == LoadType.LOAD) {
            mLvLoading.startLoading("正在加载");
        }
        presenter.getHorizontalMessageList(mType, mArticleId, sortNumber);
    }

    @MvpNetResult
    private void getListSuccess(NewsHorizontalListResponse newsHorizontalListResponse) {
        // A null response leaves the list unchanged but still stops the loading indicator.
        if (newsHorizontalListResponse != null) {
            mShareUrl = newsHorizontalListResponse.share_url;
            mShareTitle = newsHorizontalListResponse.share_title;
            mShareIcon = newsHorizontalListResponse.share_icon;
            mRvHorizontal.notifyComplete(mLoadType
                    , newsHorizontalListResponse.article_banner_list
                    , hasMoreData(newsHorizontalListResponse.article_banner_list));

        }
        mLvLoading.stopLoading();
    }

    @MvpNetResult(isSuccess = false)
    private void getListFail(String msg, int errorCode) {
        // Failure goes to the loading view whatever the load type.
        ViewUtils.showLoadFail(mLvLoading, msg, errorCode);
    }

    /**
     * True only for a non-null list of at least PAGE_SIZE items: 20 gives true, 19 or null gives
     * false.
     */
    private boolean hasMoreData(Collection list) {
        return list != null && list.size() >= PAGE_SIZE;
    }
}
