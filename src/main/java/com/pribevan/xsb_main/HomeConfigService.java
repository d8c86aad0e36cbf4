package com.pribevan.xsb_main;

import com.core.network.BaseTask;
import com.pribevan.xsb_core_net.annotation.GET;
import com.pribevan.xsb_core_net.annotation.POST;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_main.bean.BindPushRequest;
import com.pribevan.xsb_main.bean.CheckVersionResponse;
import com.pribevan.xsb_main.bean.HomeConfigResponse;
import com.pribevan.xsb_main.bean.MainFunctionSwitcherResponse;

/**
 * 主页用到的接口
 */
public interface HomeConfigService {
    /** 底部 tab 配置 */
    @GET("app_home/config")
    BaseTask<RT<HomeConfigResponse>> getHomeConfig();

    /** 最新版本 */
    @GET("app_version/latest")
    BaseTask<RT<CheckVersionResponse>> getLatestVersion();

    /** 功能开关 */
    @GET("app_feature/config")
    BaseTask<RT<MainFunctionSwitcherResponse>> getAppConfig();

    /** 推送 clientId 绑定到登录的账号 */
    @POST("push/bind")
    BaseTask<RT<BaseResponse>> bindPush(BindPushRequest request);
}
