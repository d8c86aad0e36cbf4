/*
 * Receives the uploaded image addresses, a failure message with a code, or a cancel from
 * ImageUploader.
 */
package com.pribevan.xsb_uploader_image.i;

import java.util.List;

/**
 * Note: 图片上传结果回调
 */
public interface IUploadImageListener {
  void onUploadImageSuccess(List<String> filesPath);

  void onUploadImageFailed(String e, int code);

  void onUploadImageCanceled();
}
