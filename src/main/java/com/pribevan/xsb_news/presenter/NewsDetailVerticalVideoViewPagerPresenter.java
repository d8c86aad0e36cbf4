/*
 * Fetches the vertical-video list for a news detail screen: loadData asks the shared API factory
 * for a getVerticalVideoList task built from the given request, then hands that task, v and the
 * load type to CreateTaskFactory.createTask with the tag 0.
 */
package com.pribevan.xsb_news.presenter;

import com.core.network.BaseTask;
import com.pribevan.api.ApiCallFactory;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_news.activity.NewsDetailVerticalVideoViewPagerActivity;
import com.pribevan.xsb_news.request.NewsDetailVerticalVideoViewPagerRequest;

public class NewsDetailVerticalVideoViewPagerPresenter extends IBasePresenter<NewsDetailVerticalVideoViewPagerActivity> {

    /**
     * 加载数据
     */
    public void loadData(LoadType loadType , NewsDetailVerticalVideoViewPagerRequest newsDetailVerticalVideoViewPagerRequest){
        BaseTask newsListResponseRTBaseTask = ApiCallFactory.getApi().getVerticalVideoList(newsDetailVerticalVideoViewPagerRequest);
        CreateTaskFactory.createTask(v,loadType,newsListResponseRTBaseTask, 0);
    }
}
