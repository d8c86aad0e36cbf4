/*
 * Reports the end of a combined upload: image addresses and uploaded videos on success, an error
 * code and message on failure, or a cancel.
 */
package com.pribevan.xsb_uploader_media;

import com.pribevan.xsb_uploader_video.bean.UploadedVideo;

import java.util.List;

/**
 * Note: 图片、视频上传回调
 */
public interface UploadCallback {
  void onUploadSuccess(List<String> imageUrls, List<UploadedVideo> videos);

  void onUploadFailed(int errorCode, String errorMsg);

  void onUploadCanceled();
}
