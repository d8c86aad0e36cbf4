/*
 * Declares the image upload call, with one lazily created service instance shared by all callers.
 */
package com.pribevan.xsb_uploader_image;

import com.core.network.BaseTask;
import com.pribevan.xsb_core_net.annotation.UPLOAD;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;

import java.util.Map;

/**
 * 图片上传接口
 */
public interface ImageApiService {
    static ImageApiService getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * This holder class is loaded on the first getInstance, so the service is created once, on
     * first use, and class loading keeps that thread-safe.
     */
    final class Holder {
        static final ImageApiService INSTANCE = CreateTaskFactory.createService(ImageApiService.class);
    }

    //上传一张图片（字段 file），返回图片地址
    @UPLOAD("image/upload")
    BaseTask<RT<String>> uploadImage(Map<String, String> files);
}
