/*
 * Sends follow and push-switch requests for a local account. Both methods build the call the same
 * way and differ only in the request body and the code.
 */
package com.pribevan.xsb_news.presenter;

import com.pribevan.api.ApiCallFactory;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_news.request.NewsLocalNumberAttentionRequest;
import com.pribevan.xsb_news.request.NewsLocalNumberPushRequest;

/**
 * 地方号页和地方号列表：关注（请求码 3）与推送开关（请求码 4）；param 原样交回结果方法
 */
public class NewsLocalNumberDetailPresenter extends IBasePresenter<IBaseView> {

    public void attention(Object param, String id, boolean attention) {
        // The task is created against the view v, not against the presenter, so the view's
        // annotated result methods receive the reply.
        CreateTaskFactory.createTask(v, param, ApiCallFactory.getInstance().createCall(new NewsLocalNumberAttentionRequest(id, attention)), 3);
    }

    public void push(Object param, String id, boolean push) {
        CreateTaskFactory.createTask(v, param, ApiCallFactory.getInstance().createCall(new NewsLocalNumberPushRequest(id, push)), 4);
    }
}
