package com.pribevan.api;

import com.core.network.BaseTask;
import com.pribevan.commone.api.CommonApi;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_news.request.NewsLiveTabRequest;
import com.pribevan.xsb_news.response.NewsLiveTabFragmentResponse;

/**
 * 接口调用入口：getApi 给出接口代理，createCall 按请求类型给出对应的请求任务
 */
public class ApiCallFactory {
    private static CommonApi api;
    private static final ApiCallFactory instance = new ApiCallFactory();

    public static synchronized CommonApi getApi() {
        if (api == null)
            api = CreateTaskFactory.createService(CommonApi.class);
        return api;
    }

    public static ApiCallFactory getInstance() {
        return instance;
    }

    public BaseTask<RT<NewsLiveTabFragmentResponse>> createCall(NewsLiveTabRequest request) {
        return getApi().getLiveTabList(request);
    }
}
