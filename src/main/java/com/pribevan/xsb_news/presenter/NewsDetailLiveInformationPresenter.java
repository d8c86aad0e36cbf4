/*
 * Loads the live-information list for a live detail page: it shows a loading dialog only for
 * LoadType.LOAD, then lets the fragment build the task for the request and passes it, with
 * loadType and type, to CreateTaskFactory.
 */
package com.pribevan.xsb_news.presenter;

import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_news.fragment.NewsDetailLiveInformationFragment;
import com.pribevan.xsb_news.request.NewsDetailLiveInformationRequest;

/**
 * 直播详情中直播信息的 P
 */
public class NewsDetailLiveInformationPresenter extends IBasePresenter<NewsDetailLiveInformationFragment> {
    public void loadData(LoadType loadType, NewsDetailLiveInformationRequest request, int type) {
        if (loadType == LoadType.LOAD) {
            v.showProgressDialog("正在加载");
        }
        CreateTaskFactory.createTask(v, loadType,
                v.getTask(request), type);
    }
}
