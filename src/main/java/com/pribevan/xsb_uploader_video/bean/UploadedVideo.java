/*
 * Holds one uploaded video's id and address, both as strings.
 */
package com.pribevan.xsb_uploader_video.bean;

/**
 * Note: 上传完成的视频：视频 id 和地址
 */
public class UploadedVideo {
  public String video_id;
  public String video_url;

  public UploadedVideo(String video_id, String video_url) {
    this.video_id = video_id;
    this.video_url = video_url;
  }
}
