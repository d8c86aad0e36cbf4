/*
 * Provides a shared base for screens that show one paged list. The subclass supplies the adapter,
 * the empty-state resources and the actual request, and this class drives the first load,
 * pull-to-refresh and load-more, then renders the outcome. initView must run first: it installs
 * the adapter and listeners and starts the initial LOAD. Every request goes through the private
 * loadData, which records mLoadType so that getListSuccess and getListFailed, called by the
 * subclass when its request ends, know which kind of request finished.
 */
package com.pribevan.xsb_mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.listener.OnItemClickListener;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.utils.ToastUtils;
import com.pribevan.view.LoadingView;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_mine.R;
import com.pribevan.xsb_mine.R2;
import com.pribevan.xsb_mine.utils.EmptyViewHelper;
import com.pribevan.xsb_mine.utils.NewsJumper;
import com.pribevan.xsb_mine.utils.PageRouter;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.bean.NewsCommentBean;

import java.util.List;

public abstract class MineListActivity<P extends IBasePresenter> extends BaseActivity<P> implements OnItemClickListener {
    @BindView(R2.id.loadingview)
    protected LoadingView mLoadingView;
    @BindView(R2.id.xrv_data)
    protected XRecyclerView mXrvData;
    protected BaseRecyclerAdapter mAdapter;
    /**
     * Kind of the most recent request, read by the result callbacks; a newer request overwrites
     * the value set by an earlier one that has not finished.
     */
    protected LoadType mLoadType;
    /**
     * Index in the adapter data that deleteItemSuccess removes; the subclass must set it before
     * requesting the delete, and it must be in range or remove throws.
     */
    protected int mItemPosition;

    @Override public void initView(P presenter) {
        mXrvData.setAdapter(mAdapter = getAdapter());
        mAdapter.setOnItemClickListener(this);
        mXrvData.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override public void onFlash() {
                onRefreshEvent();
                loadData(LoadType.FLASH, null);
            }

            @Override public void loadMore() {
                // The last loaded item's sort_number is the paging cursor, e.g. a last item with
                // sort_number "120" leads to loadData(MORE, 120L). An empty adapter requests
                // nothing. If the last item is neither bean type, onLoadMoreEvent has already
                // fired but no request is made. A non-numeric sort_number makes parseLong throw
                // NumberFormatException.
                int itemCount = mAdapter.getItemCount();
                if (itemCount > 0) {
                    onLoadMoreEvent();
                    Object item = mAdapter.getData().get(itemCount - 1);
                    if (item instanceof NewsBean) {
                        loadData(LoadType.MORE, Long.parseLong(((NewsBean) item).sort_number));
                    } else if (item instanceof NewsCommentBean) {
                        loadData(LoadType.MORE, Long.parseLong(((NewsCommentBean) item).sort_number));
                    }
                }
            }
        });
        // The initial load passes a null cursor, which asks for the first page and shows the full
        // loading view.
        loadData(LoadType.LOAD,null);
    }


    /**
     * 列表数据源
     */
    protected abstract BaseRecyclerAdapter getAdapter();

    private void loadData(LoadType loadType, Long sortNumber) {
        mLoadType = loadType;
        // Only LOAD shows the loading view; FLASH and MORE rely on the list's own indicators,
        // which notifyComplete or stopFlashOrLoad end later.
        if (loadType == LoadType.LOAD) {
            showProgressDialog(getString(R.string.xsb_mine_loading));
        }
        loadData(sortNumber);
    }

    /**
     * The subclass sends the request, with null meaning the first page, and answers through
     * getListSuccess or getListFailed.
     */
    protected abstract void loadData(Long sortNumber);

    /**
     * 占位图文字描述
     */
    protected abstract int getEmptyTitleRes();

    /**
     * 占位图请求结果成功.
     *
     * @param list 请求数据源
     */
    protected void getListSuccess(List list) {
        //当前状态不是加载更多，且返回数据为空
        if (mLoadType != LoadType.MORE && (list == null || list.size() == 0)) {
            mLoadingView.setVisibility(View.VISIBLE);
            showEmptyOrError();
        } else {//刷新数据
            // Reached for any non-empty result, and also for an empty MORE result; hasMore judges
            // from the returned list whether more pages are offered.
            mXrvData.notifyComplete(mLoadType, list, EmptyViewHelper.hasMore(list));
            disMissProgress();
        }
    }

    protected void deleteItemSuccess(String msg){
        // Removes the row recorded in mItemPosition, then shows the placeholder if that was the
        // last row.
        mAdapter.getData().remove(mItemPosition);
        mAdapter.notifyDataSetChanged();
        if(mAdapter.getItemCount() == 0){
            mLoadingView.setVisibility(View.VISIBLE);
            showEmptyOrError();
        }
        ToastUtils.showCornerToast(MineListActivity.this,msg);
    }

    protected void deleteItemFailed(String msg){
        ToastUtils.showTopToast(MineListActivity.this,msg);
    }

    protected abstract int getEmptyActionRes();

    protected abstract int getEmptyIcon();

    protected void showEmptyOrError() {
        // The state is shown with code 0, and a title or action resource of 0 becomes null. Its
        // reload action opens the main activity route instead of retrying the request.
        EmptyViewHelper.showState(mLoadingView, 0,
                getEmptyIcon(),
                getEmptyTitleRes() == 0 ? null : getString(getEmptyTitleRes()),
                getEmptyActionRes() == 0 ? null : getString(getEmptyActionRes()),
                new LoadingView.ReloadListener() {
                    @Override public boolean reLoad(View v) {
                        PageRouter.jump(MineListActivity.this, getString(R.string.main_activity_path_withParams));
                        return false;
                    }
                });
    }

    /**
     * 请求失败显示界面.
     */
    protected void getListFailed(String msg, int code) {
        // Stops the refresh or load-more indicator that matches mLoadType before showing the
        // failure; the reload action restarts from the first page with LOAD.
        mXrvData.stopFlashOrLoad(mLoadType);
        EmptyViewHelper.showState(mLoadingView, code,
                getEmptyIcon(),
                msg,
                null,
                new LoadingView.ReloadListener() {
                    @Override public boolean reLoad(View v) {
                        loadData(LoadType.LOAD, null);
                        return true;
                    }
                });
    }

    protected void onNewsClicked(NewsBean newsBean) {
    }

    /**
     * Only NewsBean rows react: the onNewsClicked hook runs before the news page opens, and other
     * item types are ignored.
     */
    @Override public void onItemClick(View view, Object o, int position) {
        if (o instanceof NewsBean) {
            NewsBean newsBean = ((NewsBean) o);
            onNewsClicked(newsBean);
            NewsJumper.openNews(newsBean, getMyContext());
        }
    }

    @Override public void showProgressDialog(String des) {
        mLoadingView.startLoading(des);
    }

    @Override public void disMissProgress() {
        mLoadingView.stopLoading();
    }

    protected void onRefreshEvent() {
    }

    protected void onLoadMoreEvent() {
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request code 50101 refreshes the list from the first page,
        // and only while the user is logged in.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 50101:
                    if (XSBCoreApplication.getInstance().isLogin()) {
                        loadData(LoadType.FLASH, null);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
