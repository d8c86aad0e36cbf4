/*
 * Shows one topic group's news as a list that can be refreshed and extended. onCreateView reads
 * the group, builds the request and an XRecyclerView, and starts the first load. Pull to refresh
 * and load more both go through loadData with their LoadType. loadData sets the request's paging
 * start and hands the call to CreateTaskFactory. The annotated methods below then take the result
 * with that same LoadType. One request object is kept and reused, so its start is rewritten on
 * every load.
 */
package com.pribevan.xsb_news.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribevan.api.ApiCallFactory;
import com.pribevan.listener.OnItemClickListener;
import com.pribevan.utils.NewsJumpUtils;
import com.pribevan.utils.ToastUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.adapter.NewsDetailTopicAdapter;
import com.pribevan.xsb_news.adapter.NewsTopicTabAdapter;
import com.pribevan.xsb_news.bean.NewsTopicGroup;
import com.pribevan.xsb_news.request.NewsDetailTopicListRequest;
import com.pribevan.xsb_news.response.NewsListResponse;
import com.pribevan.xsb_news_common.bean.NewsBean;

/**
 * 专题的一个小组：小组新闻列表，下拉刷新、上拉加载更多
 */
public class NewsTopicTabFragment extends Fragment {
    XRecyclerView xrv_newsList;
    NewsDetailTopicAdapter adapter;
    NewsDetailTopicListRequest request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must carry a NewsTopicGroup under NewsTopicTabAdapter.groupKey. Its
        // group_id fixes the request for this fragment's lifetime.
        NewsTopicGroup group = getArguments().getParcelable(NewsTopicTabAdapter.groupKey);
        request = new NewsDetailTopicListRequest(group.group_id);
        // The list view itself is returned as the fragment's root view.
        xrv_newsList = new XRecyclerView(getContext());
        ViewUtils.applyDefaultStyle(xrv_newsList);
        adapter = new NewsDetailTopicAdapter(getContext());
        // A click casts the item data to NewsBean and passes it to NewsJumpUtils, together with
        // this fragment and the clicked view.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                NewsJumpUtils.openNews((NewsBean) data, NewsTopicTabFragment.this, view);
            }
        });
        xrv_newsList.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onFlash() {
                loadData(LoadType.FLASH);
            }

            @Override
            public void loadMore() {
                loadData(LoadType.MORE);
            }
        });
        xrv_newsList.setAdapter(adapter);
        // The first load starts as soon as the view is built.
        loadData(LoadType.LOAD);
        return xrv_newsList;
    }

    /**
     * 首页和刷新从头取，加载更多从已加载最后一条的 sort_number 接着取
     */
    public void loadData(LoadType loadType) {
        // Example: with 20 items loaded, MORE takes the sort_number of item 19. LOAD and FLASH
        // reset start to null. The reset is needed because the same request object serves every
        // load.
        request.start = loadType == LoadType.MORE ? adapter.getNewsBean(adapter.getData().size() - 1).sort_number : null;
        // The LoadType is passed as the task parameter under request code 0. This lets the result
        // methods tell the list which indicator to finish.
        CreateTaskFactory.createTask(this, loadType, ApiCallFactory.getInstance().createCall(request), 0);
    }

    @MvpNetResult
    public void getGroupNewsListSuccess(NewsListResponse response, LoadType loadType) {
        // The page goes back to the list under the LoadType it was requested with, together with
        // ViewUtils.isFullPage of that page.
        xrv_newsList.notifyComplete(loadType, response.article_list, ViewUtils.isFullPage(response.article_list));
    }

    @MvpNetResult(isSuccess = false)
    public void getGroupNewsListFail(String message, int code, LoadType loadType) {
        // On failure the server message is shown as a top toast. The indicator started for this
        // LoadType is then stopped with the load-more error text.
        ToastUtils.showTopToast(getContext(), message);
        xrv_newsList.stopFlashOrLoad(loadType, getString(R.string.news_load_more_error));
    }
}
