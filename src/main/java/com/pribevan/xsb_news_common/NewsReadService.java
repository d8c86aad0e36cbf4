package com.pribevan.xsb_news_common;

import com.core.network.BaseTask;
import com.pribevan.xsb_core_net.annotation.POST;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_news_common.request.NewsReadRequest;

/**
 * Reports that a news item (a video) was read. The path is relative to the application's API address.
 */
public interface NewsReadService {
    /**
     * A relative path, so the reply carries only the BaseResponse fields.
     */
    @POST("article/read")
    BaseTask<RT<BaseResponse>> reportRead(NewsReadRequest request);
}
