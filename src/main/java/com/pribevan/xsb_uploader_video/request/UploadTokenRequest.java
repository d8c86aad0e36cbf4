package com.pribevan.xsb_uploader_video.request;

/**
 * Note: 上传 token 请求：file_name 为要上传的文件名
 */
public class UploadTokenRequest {
  public String file_name;

  public UploadTokenRequest(String file_name) {
    // The name of the file to upload, sent when asking for a token.
    this.file_name = file_name;
  }
}
