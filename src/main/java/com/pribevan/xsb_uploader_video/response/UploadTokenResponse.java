package com.pribevan.xsb_uploader_video.response;

/**
 * Note: 上传 token 返回：文件发往 uploadUrl，cloudType 决定表单字段（1 key+token，2 policy 表单）
 */
public class UploadTokenResponse {
  public UploadToken uploadToken;

  public static class UploadToken {
    /**
     * Sent back in SaveVideoRequest after the upload.
     */
    public long id;
    public int cloudType;
    public String uploadUrl;
    public String key;
    public String token;
    public String policy;
    public String accessid;
    public String callback;
  }
}
