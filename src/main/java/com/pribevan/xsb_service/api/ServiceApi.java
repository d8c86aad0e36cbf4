package com.pribevan.xsb_service.api;

import com.core.network.BaseTask;
import com.pribevan.xsb_core_net.annotation.GET;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_service.response.ServiceResponse;

/**
 * 服务页接口
 */
public interface ServiceApi {
    //服务首页：banner 与分类服务
    @GET("service/index")
    BaseTask<RT<ServiceResponse>> getService();
}
