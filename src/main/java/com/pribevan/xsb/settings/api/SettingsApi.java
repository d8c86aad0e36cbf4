package com.pribevan.xsb.settings.api;

import com.core.network.BaseTask;
import com.pribevan.xsb.settings.response.AboutUsCheckVersionResponse;
import com.pribevan.xsb.settings.response.AgreementResponse;
import com.pribevan.xsb.settings.response.CopyRightInfoResponse;
import com.pribevan.xsb.settings.response.CopyRightResponse;
import com.pribevan.xsb.settings.response.LogoutResponse;
import com.pribevan.xsb_core_net.annotation.GET;
import com.pribevan.xsb_core_net.annotation.POST;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;

public interface SettingsApi {
    /**
     * 接口实例，第一次取时由 CreateTaskFactory 创建
     */
    static SettingsApi getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The JVM initialises this nested class only when getInstance first reads INSTANCE, so the
     * service is created lazily and only once per class loader.
     */
    final class Holder {
        static final SettingsApi INSTANCE = CreateTaskFactory.createService(SettingsApi.class);
    }

    @POST("zbtxz/log_out")
    BaseTask<RT<LogoutResponse>> logout();

    //用户与应用使用协议
    @GET("account/agreement")
    BaseTask<RT<AgreementResponse>> getAgreement();


    //关于-相关版权声明
    @GET("about/copyright_notice")
    BaseTask<RT<CopyRightResponse>> getCopyrightNotice();

    //app版权信息
    @GET("about/copyright_info")
    BaseTask<RT<CopyRightInfoResponse>> getCopyrightInfo();

    //检查版本
    @GET("app_version/detail")
    BaseTask<RT<AboutUsCheckVersionResponse>> checkVersion();

}
