package com.pribevan.xsb_uploader_video.response;

/**
 * Note: 保存视频返回的视频 id 和地址
 */
public class SaveVideoResponse {
  /**
   * A long here, turned into a string for UploadedVideo.
   */
  public long video_id;
  public String video_url;
}
