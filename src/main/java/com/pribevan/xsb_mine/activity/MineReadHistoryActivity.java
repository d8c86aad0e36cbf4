/*
 * Shows the user's reading history as a paged news list. Data is fetched through CreateTaskFactory
 * with the getReadHistory request and arrives in the @MvpNetResult methods, split by load type. An
 * initial load, a pull refresh and a load-more differ only in the start cursor. An empty first
 * page shows an empty state whose button leads to the main page, and a failure shows a retry state
 * or a toast. The shared NewsVideoManager listens for network changes from onResume to onPause and
 * gets the first chance at back presses.
 */
package com.pribevan.xsb_mine.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import butterknife.BindView;

import com.pribevan.listener.OnItemClickListener;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.utils.LogUtils;
import com.pribevan.utils.ToastUtils;
import com.pribevan.view.LoadingView;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_mine.R2;
import com.pribevan.xsb_mine.request.MineBrokeNewsRequest;
import com.pribevan.xsb_mine.response.MineReadHistoryListResponse;
import com.pribevan.xsb_mine.utils.EmptyViewHelper;
import com.pribevan.xsb_mine.utils.MineTaskRequests;
import com.pribevan.xsb_mine.utils.NewsJumper;
import com.pribevan.xsb_mine.utils.PageRouter;
import com.pribevan.xsb_news_common.NetworkChangeListener;
import com.pribevan.xsb_news_common.NewsVideoManager;
import com.pribevan.xsb_news_common.adapter.newsbeanadapter.NewsBeanListAdapter;
import com.pribevan.xsb_news_common.bean.NewsBean;

/**
 * 阅读历史
 */
public class MineReadHistoryActivity extends BaseActivity implements OnItemClickListener<NewsBean>,LoadingView.ReloadListener,NetworkChangeListener {
    /**
     * This text is compared in reLoad to tell the "go read" button from the retry button.
     */
    public static final String GO_LOOK = "去阅读";
    NewsVideoManager manager ;
    protected BroadcastReceiver networkChangeReceiver;
    @BindView(R2.id.xrv_content) XRecyclerView xrv_content;
    NewsBeanListAdapter adapter;
    MineBrokeNewsRequest request;
    @BindView(R2.id.loadingView) LoadingView loadingView;
    @Override
    public void initView(IBasePresenter presenter) {
        manager = NewsVideoManager.getInstance();
        // Items are reported to this activity through onItemClick.
        adapter = new NewsBeanListAdapter(this).setFirstNeedRadios(false);
        adapter.setOnItemClickListener(this);
        xrv_content.setAdapter(adapter);

        xrv_content.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onFlash() {
                LogUtils.d("------------onFlash------------->");
                loadData(LoadType.FLASH);
            }

            @Override
            public void loadMore() {
                loadData(LoadType.MORE);
            }
        });
        request = new MineBrokeNewsRequest();

        loadingView.startLoading();
        loadData(LoadType.LOAD);
    }

    public void loadData(LoadType loadType)
    {
        // LOAD and FLASH send no cursor. MORE sends the last item's sort_number, which must be a
        // numeric string; a last value of "1024" sends 1024. An empty adapter also sends null.
        request.start = loadType == LoadType.LOAD||loadType == LoadType.FLASH?null:(adapter.getItemCount()>0?Long.parseLong(adapter.getData().get(adapter.getItemCount()-1).sort_number):null);
        CreateTaskFactory.createTask(this, loadType, MineTaskRequests.getInstance().getReadHistory(request),0);
    }

    @MvpNetResult
    public void getHistorySuccess(MineReadHistoryListResponse response, LoadType loadType){
        // The full-screen spinner is used only for the first load.
        if(loadType == LoadType.LOAD)
            loadingView.stopLoading();
        // Only an empty first load shows the empty state. Empty refresh or load-more results still
        // go to the list.
        if(loadType == LoadType.LOAD && (response == null||response.article_list == null||response.article_list.size()== 0)){
            EmptyViewHelper.showState(loadingView, 0, com.pribevan.xsb_mine.R.mipmap.defaultpage_history, "历史睡了，时间醒着", GO_LOOK, this);
        }else{
            // In other cases a missing response or article_list is treated as an empty list.
            if(response == null) response = new MineReadHistoryListResponse();
            if(response.article_list == null) response.article_list = new ArrayList<>();
            // Whether more pages exist is judged by EmptyViewHelper from the returned list.
            xrv_content.notifyComplete(loadType, response.article_list, EmptyViewHelper.hasMore(response.article_list));
        }
    }

    @Override
    public boolean reLoad(View view)
    {
        // Views that are not a TextView return false and do nothing.
        if(view instanceof TextView)
        {
            // The "go read" button opens the main page and finishes, returning false; any other
            // text reloads and returns true.
            if(TextUtils.equals(GO_LOOK, ((TextView) view).getText()))
            {
                PageRouter.jump(MineReadHistoryActivity.this, getString(com.pribevan.xsb_mine.R.string.main_activity_path_withParams));
                finish();
            }else
            {
                loadData(LoadType.LOAD);
                return true;
            }
        }
        return false;
    }

    @MvpNetResult(isSuccess = false)
    public void getHistoryFail(String message, int code, LoadType loadType){
        if(loadType == LoadType.LOAD)
            loadingView.stopLoading();
        // With nothing shown yet, the error becomes a retry state carrying its code; otherwise a
        // toast keeps the existing list.
        if (adapter.getItemCount() == 0) {
            EmptyViewHelper.showState(loadingView,code,com.pribevan.xsb_mine.R.mipmap.defaultpage_history,message,"重新加载",this);
        } else {
            ToastUtils.showTopToast(this, message);
        }
    }

    @Override
    public void onItemClick(View view, NewsBean data, int position) {
        NewsJumper.openNews(data,this);
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // The receiver is kept so that onPause can unregister it.
        if(manager!=null)networkChangeReceiver = manager.registerNetworkReceiver(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        try
        {
            // Exceptions on unregistering, such as a receiver that was never registered, are
            // ignored.
            if(networkChangeReceiver != null)unregisterReceiver(networkChangeReceiver);
        }catch (Exception e){}
    }

    @Override
    public void onBackPressed()
    {
        // The video manager handles back first, and the normal back runs only when it returns
        // false.
        if(!manager.onBackPressed(this)) super.onBackPressed();
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Any full-screen video is exited when the page is destroyed.
        if(manager != null)manager.exitFullScreen();
    }
    @Override
    public Activity getActivity()
    {
        return this;
    }
}
