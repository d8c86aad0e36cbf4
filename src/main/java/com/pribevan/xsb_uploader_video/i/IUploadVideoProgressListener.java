/*
 * Adds per-file byte progress reports to the video upload callbacks.
 */
package com.pribevan.xsb_uploader_video.i;

/**
 * Note: 带上传进度的视频上传回调
 */
public interface IUploadVideoProgressListener extends IUploadVideoListener {
  void onUploadVideoProgress(long bytesWritten, long total, boolean done, String filePath);
}
