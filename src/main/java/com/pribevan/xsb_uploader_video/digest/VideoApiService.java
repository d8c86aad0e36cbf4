/*
 * Declares the two video calls: getting an upload token for a file name, and afterwards saving the
 * video by the token's id. One lazily created service instance is shared.
 */
package com.pribevan.xsb_uploader_video.digest;

import com.core.network.BaseTask;
import com.pribevan.xsb_core_net.annotation.POST;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_uploader_video.request.SaveVideoRequest;
import com.pribevan.xsb_uploader_video.request.UploadTokenRequest;
import com.pribevan.xsb_uploader_video.response.SaveVideoResponse;
import com.pribevan.xsb_uploader_video.response.UploadTokenResponse;

/**
 * 视频上传接口
 */
public interface VideoApiService {
    static VideoApiService getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Created on the first getInstance through holder-class loading, so only one service exists.
     */
    final class Holder {
        static final VideoApiService INSTANCE = CreateTaskFactory.createService(VideoApiService.class);
    }

    //获取上传token
    @POST("video/upload_token")
    BaseTask<RT<UploadTokenResponse>> getUploadToken(UploadTokenRequest request);

    //保存上传完成的视频
    @POST("video/save")
    BaseTask<RT<SaveVideoResponse>> saveVideo(SaveVideoRequest request);
}
