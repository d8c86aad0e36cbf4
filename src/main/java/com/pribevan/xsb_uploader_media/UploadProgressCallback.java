package com.pribevan.xsb_uploader_media;

/**
 * Note: 带上传进度的回调接口，实现本接口的回调可以获得视频上传进度
 */
public interface UploadProgressCallback extends UploadCallback {
  /**
   * 视频上传进度
   */
  void onUploadProgress(long bytesWritten, long total, boolean done, String filePath);
}
