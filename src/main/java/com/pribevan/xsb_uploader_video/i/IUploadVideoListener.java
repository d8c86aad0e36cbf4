/*
 * Receives the uploaded videos, a failure message, or a cancel at the end of a video upload.
 */
package com.pribevan.xsb_uploader_video.i;

import com.pribevan.xsb_uploader_video.bean.UploadedVideo;

import java.util.List;

/**
 * Note: 视频上传结果回调
 */
public interface IUploadVideoListener {
  void onUploadVideoSuccess(List<UploadedVideo> uploadedVideos);

  void onUploadVideoFailed(String errorMsg);

  void onUploadVideoCanceled();
}
