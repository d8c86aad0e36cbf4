/*
 * Shows the user's own submitted tip-off reports as a paged list. initView wires the adapter and
 * list listeners and issues the first LOAD, and loadData sends every page request through
 * CreateTaskFactory with request code 0. The MvpNetResult methods receive the replies:
 * getListSuccess and getListFail for the list, delSuccess and delFail (marked netRequestCode 1)
 * for deletes started from the confirmation dialog. Paging is cursor-based, with the shared
 * request's start field carrying the postTime of the last loaded row. The reply's phone number
 * drives the title bar's right action, and returns from the submit page or from login re-query the
 * list.
 */
package com.pribevan.xsb_mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevan.listener.OnItemClickListener;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.utils.ClickTracker;
import com.pribevan.utils.ToastUtils;
import com.pribevan.view.LoadingView;
import com.pribevan.view.dialog.XSBDialog;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_mine.R;
import com.pribevan.xsb_mine.R2;
import com.pribevan.xsb_mine.adapter.MineBrokeNewsAdapter;
import com.pribevan.xsb_mine.bean.MineBrokeNewsBean;
import com.pribevan.xsb_mine.request.MineBrokeNewsRequest;
import com.pribevan.xsb_mine.response.MineBrokeNewsListResponse;
import com.pribevan.xsb_mine.utils.EmptyViewHelper;
import com.pribevan.xsb_mine.utils.MineTaskRequests;
import com.pribevan.xsb_mine.utils.PageRouter;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;

/**
 * detail:我要爆料列表
 */
public class MineBrokeNewsActivity extends BaseActivity implements OnItemClickListener<MineBrokeNewsBean>, LoadingView.ReloadListener, MineBrokeNewsAdapter.OnDelClickListener {
    @BindView(R2.id.xrv_content) XRecyclerView xrv_content;
    @BindView(R2.id.loadingView) LoadingView loadingView;

    /**
     * Created in initView; its data list is both the source of the paging cursor in loadData and
     * the emptiness test in getListFail and delSuccess.
     */
    MineBrokeNewsAdapter adapter;
    /**
     * One request object reused for every list page; only start is rewritten per call, so any
     * other field set on it carries over to later pages.
     */
    MineBrokeNewsRequest request;
    /**
     * 爆料列表的编辑跳转
     */
    static final int brokeNewRequestCode = 1001;
    /**
     * 空页面的编辑跳转
     */
    static final int brokeNewRequestCodeWithNoData = 1002;


    /**
     * 传递给下一页使用的key
     */
    public static final String WANT_BROKE_NEWS_key = "WANT_BROKE_NEWS_key";
    /**
     * 空页面的按钮文字
     */
    public static final String WANT_BROKE_NEWS = "我要报料";

    /**
     * Taken from revelation_phone on each non-null list reply; while it is null or empty the
     * title's right text is hidden and onRightOneClick does nothing.
     */
    public String feedback_phoneNum;


    @Override
    public void initView(IBasePresenter mPresenter) {

        // Assigning inside the call keeps the field and the list on the same adapter instance; the
        // listeners are attached to it afterwards.
        xrv_content.setAdapter(adapter = new MineBrokeNewsAdapter());
        adapter.setOnItemClickListener(this);
        // Pull-to-refresh maps to FLASH and reaching the end maps to MORE; both go through
        // loadData, which picks the cursor from the type.
        xrv_content.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onFlash() {
                loadData(LoadType.FLASH);
            }

            @Override
            public void loadMore() {
                loadData(LoadType.MORE);
            }
        });
        // Must exist before the loadData call below, which writes request.start.
        request = new MineBrokeNewsRequest();
        // The loading view covers the page until getListSuccess or getListFail stops it on the
        // LOAD reply.
        loadingView.startLoading();
        loadData(LoadType.LOAD);
        // titleView is only set when the layout helper found a title bar, so it is checked before
        // use here and in getListSuccess.
        if (null != titleView)
            titleView.getTv_right_one().setTextColor(getResources().getColor(R.color.color_normal_theme));
        adapter.setOnDelClickListener(this);
    }

    /**
     * LOAD and FLASH, and MORE on an empty adapter, send start as null to fetch from the top;
     * otherwise start is the last row's postTime, e.g. with 20 rows loaded it is the postTime of
     * index 19. The trailing 0 is the request code the list callbacks answer to.
     */
    public void loadData(LoadType loadType) {
        request.start = (loadType == LoadType.LOAD || loadType == LoadType.FLASH || adapter.getItemCount() <= 0) ? null : adapter.getData().get(adapter.getItemCount() - 1).postTime;
        CreateTaskFactory.createTask(this, loadType, MineTaskRequests.getInstance().getBrokeNewsList(request), 0);
    }

    /**
     * Runs on every successful list reply: the phone number and title text are updated first, for
     * any load type, before the LOAD-only empty check. The empty state's button label equals
     * WANT_BROKE_NEWS, which is how reLoad later tells it apart from a retry button.
     */
    @MvpNetResult
    public void getListSuccess(MineBrokeNewsListResponse response, LoadType loadType) {
        if (response != null) {
            this.feedback_phoneNum = response.revelation_phone;
        }
        if (null != titleView) {
            NewsCommonUtils.setVisibility(titleView.getTv_right_one(), !TextUtils.isEmpty(feedback_phoneNum) ? View.VISIBLE : View.GONE);
            titleView.getTv_right_one().setText("电话报料");
        }
        // Only the first LOAD shows the full-page empty state; an empty FLASH or MORE page goes to
        // notifyComplete like any other.
        if (loadType == LoadType.LOAD) {
            loadingView.stopLoading();
            if (response == null || response.revelation_list == null || response.revelation_list.size() == 0) {
                EmptyViewHelper.showState(loadingView, 0, R.mipmap.defaultpage_broke_news, "大事小事新鲜事，因你才知道", "我要报料", this);
                return;
            }
        }
        // On LOAD an empty or null response has already returned above; on FLASH or MORE a null
        // response is passed on as a null list.
        xrv_content.notifyComplete(loadType, response == null ? null : response.revelation_list, EmptyViewHelper.hasMore(response == null ? null : response.revelation_list));
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed; nothing happens until a list reply has supplied a number.
     */
    @Override
    protected void onRightOneClick(View v) {
        if (!TextUtils.isEmpty(this.feedback_phoneNum)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + this.feedback_phoneNum));
            startActivity(intent);
        }
    }

    /**
     * While the list has no rows the error becomes a full-page state with a retry button; with
     * rows on screen a toast is used so they stay visible. The retry label differs from
     * WANT_BROKE_NEWS, so reLoad treats its click as a reload.
     */
    @MvpNetResult(isSuccess = false)
    public void getListFail(String msg, int errorCode, LoadType loadType) {
        if (loadType == LoadType.LOAD) {
            loadingView.stopLoading();
        }
        if (adapter.getItemCount() == 0) {
            EmptyViewHelper.showState(loadingView, errorCode, R.mipmap.defaultpage_broke_news, msg, "重新加载", this);
        } else {
            ToastUtils.showTopToast(this, msg);
        }
    }

    /**
     * One handler for both empty-state buttons, told apart by their text: any label other than
     * WANT_BROKE_NEWS re-runs LOAD and returns true, while the WANT_BROKE_NEWS button opens the
     * submit page with brokeNewRequestCodeWithNoData and returns false, as does a view that is not
     * a TextView.
     */
    @Override
    public boolean reLoad(View tv_reLoad) {
        if (tv_reLoad instanceof TextView) {
            if (!TextUtils.equals(WANT_BROKE_NEWS, ((TextView) tv_reLoad).getText())) {
                loadData(LoadType.LOAD);
                return true;
            } else {
                toBrokeNews(brokeNewRequestCodeWithNoData);
            }
        }
        return false;
    }

    /**
     * Uses brokeNewRequestCode so that returning from the submit page refreshes the list already
     * on screen instead of reloading from the empty state.
     */
    @OnClick({R2.id.rtv_wantBrokeNews})
    public void onClick(View view) {
        if (view.getId() == R.id.rtv_wantBrokeNews) {
            toBrokeNews(brokeNewRequestCode);
        }
    }

    /**
     * requestCode decides in onActivityResult whether the return causes a refresh or a full LOAD.
     */
    public void toBrokeNews(int requestCode) {
        PageRouter.jumpForResult(this, getString(R.string.xsb_mine_activity_MineSubmitActivity), requestCode);
    }

    /**
     * Only RESULT_OK returns act; cancelled returns leave the page as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                // This case has no break: once logged in it falls through to the next case and
                // runs a full LOAD, while a still logged-out user returns here.
                case 50101://登录返回，已登录时继续刷新列表
                    if (!XSBCoreApplication.getInstance().isLogin()) {
                        return;
                    }
                // From the empty state there are no rows to refresh, so the list is loaded again
                // through the same LOAD path as the first open.
                case brokeNewRequestCodeWithNoData://编辑报料
                    loadData(LoadType.LOAD);
                    break;
                // With rows showing, the list is refreshed through the list's own refresh, keeping
                // the rows visible meanwhile.
                case brokeNewRequestCode://编辑报料
                    xrv_content.startFlashing(true);
                    break;
            }
    }

    /**
     * ClickTracker drops rapid repeat taps so the detail page is not opened twice. The bean goes
     * under WANT_BROKE_NEWS_key, which MineBrokeNewsDetailActivity reads back.
     */
    @Override
    public void onItemClick(View v, MineBrokeNewsBean data, int pos) {
        if (ClickTracker.isDoubleClick())
            return;
        Bundle bundle = new Bundle();
        bundle.putParcelable(WANT_BROKE_NEWS_key, data);
        PageRouter.jump(this, getString(R.string.xsb_mine_activity_MineBrokeNewsDetailActivity), bundle);
    }

    /**
     * Deletes only when the dialog's right button is pressed. A new request holding just the id
     * leaves the shared list request and its cursor untouched, and the bean is passed to the task
     * so delSuccess and delFail receive the same object.
     */
    @Override
    public void onDelClick(int position, final MineBrokeNewsBean data, View v) {
        XSBDialog.show(this, "确定删除此报料？", "", "取消", "确定")
                .setOnDialogClickListener(new XSBDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(XSBDialog dialog, boolean isRight) {
                        dialog.dismiss();
                        if (isRight) {
                            MineBrokeNewsRequest request = new MineBrokeNewsRequest();
                            request.id = data.id;
                            CreateTaskFactory.createTask(MineBrokeNewsActivity.this, data, MineTaskRequests.getInstance().deleteBrokeNews(request), 1);
                        }
                    }
                });
    }

    /**
     * Removes the bean from the adapter's list by equality and, when that leaves the list empty,
     * shows the same empty state as an empty first load.
     */
    @MvpNetResult(isSuccess = true, netRequestCode = 1)
    public void delSuccess(BaseResponse response, MineBrokeNewsBean data) {
        // Takes the index before removal; if the bean is no longer in the list this is -1 and the
        // notify calls below receive -1. The list offsets its own header rows.
        int i = adapter.getData().indexOf(data);
        adapter.getData().remove(data);
        adapter.notifyItemRemoved(i);
        adapter.notifyItemRangeChanged(i, 1);
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            EmptyViewHelper.showState(loadingView, 0, R.mipmap.defaultpage_broke_news, "大事小事新鲜事，因你才知道", "我要报料", this);
        }

    }

    /**
     * The list is left unchanged; the server message is only shown as a toast.
     */
    @MvpNetResult(isSuccess = false, netRequestCode = 1)
    public void delFail(String msg, int errorCode, MineBrokeNewsBean data) {
        ToastUtils.showCornerToast(this, msg);
    }

}
