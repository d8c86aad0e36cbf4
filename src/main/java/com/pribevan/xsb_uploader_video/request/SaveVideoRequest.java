package com.pribevan.xsb_uploader_video.request;

/**
 * Note: 保存视频请求：type 为上传来源（1 社区视频，2 爆料，3 反馈），id 为上传 token 的 id
 */
public class SaveVideoRequest {
  public int type;
  /**
   * The id from UploadTokenResponse.UploadToken, not a video id.
   */
  public long id;

  public SaveVideoRequest(int type, long id) {
    this.type = type;
    this.id = id;
  }
}
