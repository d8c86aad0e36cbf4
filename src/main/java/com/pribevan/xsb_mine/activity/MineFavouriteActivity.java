/*
 * Fills the shared MineListActivity screen with the user's favourites. It supplies the empty-page
 * icon and texts and a NewsBeanListAdapter with setFirstNeedRadios(false), and it loads pages by
 * sending the favourites request through the presenter.
 */
package com.pribevan.xsb_mine.activity;

import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_mine.R;
import com.pribevan.xsb_mine.request.MineBrokeNewsRequest;
import com.pribevan.xsb_mine.response.MineReadHistoryListResponse;
import com.pribevan.xsb_mine.utils.MineTaskRequests;
import com.pribevan.xsb_news_common.adapter.newsbeanadapter.NewsBeanListAdapter;

/*我的收藏*/
public class MineFavouriteActivity extends MineListActivity<IBasePresenter> {
    @Override
    protected int getEmptyIcon() {
        return R.mipmap.defaultpage_news;
    }

    @Override
    protected int getEmptyTitleRes() {
        return R.string.xsb_mine_favourite_empty;
    }

    @Override
    protected int getEmptyActionRes() {
        return R.string.xsb_mine_favourite_go;
    }

    @Override
    protected BaseRecyclerAdapter getAdapter() {
        return new NewsBeanListAdapter(this).setFirstNeedRadios(false);
    }

    @Override
    protected void loadData(Long sortNumber) {
        MineBrokeNewsRequest request = new MineBrokeNewsRequest();
        // start is set to sortNumber unchanged, null included.
        request.start = sortNumber;
        presenter.getHttpData(MineTaskRequests.getInstance().getFavouriteList(request), 0);
    }

    @MvpNetResult
    public void getFavouriteListSuccess(MineReadHistoryListResponse response) {
        // A null response passes a null list on to getListSuccess.
        getListSuccess(response == null ? null : response.article_list);
    }

    @MvpNetResult(isSuccess = false)
    public void getFavouriteListFail(String msg, int errorCode) {
        // The message and error code go straight to the shared failure handling.
        getListFailed(msg, errorCode);
    }
}
