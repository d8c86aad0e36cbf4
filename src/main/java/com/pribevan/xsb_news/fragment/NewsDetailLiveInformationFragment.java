/*
 * Shows a live broadcast's information feed in a pull-to-refresh list and keeps it updated while
 * it is sorted newest first. initView builds the paging request from the values given to setQ, and
 * loadData fetches pages whose results arrive in getInformationSuccess or getInformationFail. Both
 * of these call loopGetData. In descending order only, loopGetData sends a separate ascending
 * request under code 1 for items newer than the list's top and reschedules itself every 10 seconds
 * through noticeRunnable. sort flips the order and reloads, and onDestroyView cancels the pending
 * poll.
 */
package com.pribevan.xsb_news.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.core.network.BaseTask;
import com.pribevan.api.ApiCallFactory;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.mvp.BaseFragment;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.LoadingView;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.R2;
import com.pribevan.xsb_news.adapter.NewsDetailLiveInformationAdapter;
import com.pribevan.xsb_news.bean.NewsDetailLiveInformationBean;
import com.pribevan.xsb_news.presenter.NewsDetailLiveInformationPresenter;
import com.pribevan.xsb_news.request.NewsDetailLiveInformationRequest;
import com.pribevan.xsb_news.response.NewsDetailLiveInformationResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewsDetailLiveInformationFragment<P> extends BaseFragment<NewsDetailLiveInformationPresenter> {
    @BindView(R2.id.rcv_content)
    XRecyclerView rcv_content;

    @BindView(R2.id.loadingView)
    LoadingView loadingView;
    /**
     * Set through setQ, which has to run before initView, because initView copies both values into
     * the request.
     */
    String q;
    String onair_id;
    public NewsDetailLiveInformationRequest request;
    private NewsDetailLiveInformationAdapter adapter;

    public void setQ(String q, String onair_id) {
        this.q = q;
        this.onair_id = onair_id;
    }

    public BaseRecyclerAdapter initAdapter() {
        adapter = new NewsDetailLiveInformationAdapter().setFragment(this);
        return adapter;
    }

    @Override
    public void initView(View view, NewsDetailLiveInformationPresenter presenter) {
        // Shared by loadData and sort; polling builds its own request, so its asc and start never
        // overwrite these paging values.
        request = new NewsDetailLiveInformationRequest(onair_id, q);
        rcv_content.setAdapter(initAdapter());
        rcv_content.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onFlash() {
                loadData(LoadType.FLASH);
            }

            @Override
            public void loadMore() {
                loadData(LoadType.MORE);
            }
        });
        loadingView.setListener(new LoadingView.ReloadListener() {
            @Override
            public boolean reLoad(View view) {
                loadData(LoadType.LOAD);
                return true;
            }
        });
        // 错误布局的底部边距为0
        View ll_error = loadingView.findViewById(R.id.ll_error);
        ViewGroup.MarginLayoutParams llParams = (ViewGroup.MarginLayoutParams) ll_error.getLayoutParams();
        llParams.bottomMargin = 0;
        ll_error.setLayoutParams(llParams);
        // 错误时的图标大小为0
        View civ_error = loadingView.findViewById(R.id.civ_error);
        ViewGroup.LayoutParams civParams = civ_error.getLayoutParams();
        civParams.width = 0;
        civParams.height = 0;
        civ_error.setLayoutParams(civParams);

        loadData(LoadType.LOAD);
    }

    // 加载数据
    public void loadData(LoadType loadType) {
        // 根据不同的刷新方式加载数据
        request.start = loadType == LoadType.MORE ? getLastSortNumber() : null;
        // Code 0 sends results to the untagged handlers, keeping them apart from the polling
        // replies, which use code 1.
        presenter.loadData(loadType, request, 0);
    }

    // 分页时取最后一条数据的时间戳作为起点
    public String getLastSortNumber() {
        // Returns null for an empty list; otherwise it returns the last item's publish_timestamp
        // as text, so a timestamp of 12345 becomes "12345".
        String date = null;
        int size = ViewUtils.size(adapter.getData());
        if (size > 0) {
            date = String.valueOf(adapter.getData().get(size - 1).publish_timestamp);
        }
        return date;
    }

    @MvpNetResult
    public void getInformationSuccess(NewsDetailLiveInformationResponse resp, LoadType loadType) {
        List<NewsDetailLiveInformationBean> list = new ArrayList<>();
        // 合并为一个列表
        if (!ViewUtils.isEmpty(resp.result_list)) {
            int size = resp.result_list.size();
            for (int i = 0; i < size; i++) {
                list.addAll(resp.result_list.get(i).list);
            }
        }
        // isFullPage is judged on the flattened list, not per group.
        rcv_content.notifyComplete(loadType, list, ViewUtils.isFullPage(list));
        disMissProgress();
        // 加载最新数据，并持续获取新数据
        loopGetData();
    }

    @MvpNetResult(isSuccess = false)
    public void getInformationFail(String errorMsg, int errorCode, LoadType loadType) {
        disMissProgress();
        // A null loadType skips stopping the list's refresh or load-more; the error screen appears
        // only when nothing is shown, so a failed page leaves existing items visible.
        if (loadType != null) {
            rcv_content.stopFlashOrLoad(loadType, getString(R.string.news_load_more_error));
        }
        if (isAdapterEmpty()) {
            ViewUtils.showLoadError(loadingView, errorCode);
        }
        // 加载失败也获取一次最新数据
        loopGetData();
    }

    boolean isAdapterEmpty() {
        return ViewUtils.isEmpty(adapter.getData());
    }

    @Override
    public void showProgressDialog(String title) {
        // loadingView is null once the bindings are cleared, hence the null checks here and in
        // disMissProgress.
        if (loadingView != null) loadingView.startLoading(title);
    }

    @Override
    public void disMissProgress() {
        if (loadingView != null) loadingView.stopLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public BaseTask getTask(NewsDetailLiveInformationRequest request) {
        // Builds the network task for a request through the shared ApiCallFactory instance.
        return ApiCallFactory.getInstance().create(request);
    }

    // 切换排序并重新加载
    public void sort() {
        // Switching to ascending stops polling, because loopGetData then only cancels the pending
        // run; switching back to descending restarts it once the reload finishes.
        request.asc = !request.asc;
        loadData(LoadType.LOAD);
    }

    /**
     * Checks the order again when it fires, since sort may have switched to ascending after it was
     * posted.
     */
    Runnable noticeRunnable = new Runnable() {
        @Override
        public void run() {
            // sort=desc排序重新请求数据
            if (!request.asc) loopGetData();
        }
    };

    public void loopGetData() {
        // sort=desc才会获取最新数据
        if (!request.asc) {
            // Cancelling first keeps at most one poll pending, even though several callbacks call
            // this method.
            loadingView.removeCallbacks(noticeRunnable);
            NewsDetailLiveInformationRequest request = new NewsDetailLiveInformationRequest(onair_id, q);
            request.asc = true;  // 轮询请求始终为升序
            // In descending order the top item is the newest, so its timestamp is the starting
            // point; an empty list sends null.
            request.start = !ViewUtils.isEmpty(adapter.getData()) ? String.valueOf(adapter.getData().get(0).publish_timestamp) : null;
            presenter.loadData(LoadType.FLASH, request, 1);
            // Scheduled before any response arrives, so polling repeats every 10000 ms whether or
            // not the request succeeds.
            loadingView.postDelayed(noticeRunnable, 10000);
        } else {
            loadingView.removeCallbacks(noticeRunnable);
        }
    }

    @MvpNetResult(netRequestCode = 1)
    public void getLoopInformationSuccess(NewsDetailLiveInformationResponse resp, LoadType loadType) {
        List<NewsDetailLiveInformationBean> list = new ArrayList<>();
        // 合并为一个列表
        if (!ViewUtils.isEmpty(resp.result_list)) {
            int size = resp.result_list.size();
            for (int i = 0; i < size; i++) {
                list.addAll(resp.result_list.get(i).list);
            }
        }
        // 返回列表为空 或者 全部重复时不刷新数据
        if (ViewUtils.isEmpty(list)) return;
        // Into an empty list the first results go in through notifyComplete, like a normal load.
        if (ViewUtils.isEmpty(adapter.getData())) { // 列表为空时添加数据
            rcv_content.notifyComplete(loadType, list, ViewUtils.isFullPage(list));
        } else { // 过滤列表中重复数据，将新数据插到列表开头
            // Removes duplicates by the bean's equals, so items already shown are not added again.
            list.removeAll(adapter.getData());
            if (!ViewUtils.isEmpty(list)) {
                // Ascending results are reversed to newest first before they go on top: a response
                // of 3, 4, 5 becomes 5, 4, 3, placed ahead of an existing top item 2.
                Collections.reverse(list);
                adapter.getData().addAll(0, list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the 10-second chain so noticeRunnable cannot fire after the view is gone.
        loadingView.removeCallbacks(noticeRunnable);
    }
}
