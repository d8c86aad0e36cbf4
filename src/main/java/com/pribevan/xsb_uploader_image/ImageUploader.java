/*
 * Uploads a list of local image paths one at a time and reports the collected addresses, in path
 * order, once every upload has succeeded. upload fills the queue and uploadNext sends its head.
 * Each success callback then sends the next path or finishes, and the first failure ends the run.
 * mIsUploading gates the result callbacks, so results arriving after a cancel or failure are
 * ignored.
 */
package com.pribevan.xsb_uploader_image;

import com.core.network.BaseTask;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_uploader_image.i.IUploadImageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Note: 图片上传工具类，按顺序逐张上传，全部成功后回调图片地址列表
 */
public class ImageUploader {
  private IUploadImageListener mListener;
  private final List<String> mPathList = new ArrayList<>();
  private final List<String> mUrlList = new ArrayList<>();
  private BaseTask<RT<String>> mTask;
  private boolean mIsUploading;

  public void upload(List<String> paths, IUploadImageListener listener) {
    mIsUploading = true;
    mListener = listener;
    mPathList.clear();
    mPathList.addAll(paths);
    mUrlList.clear();
    if (mPathList.isEmpty()) {
      mIsUploading = false;
      // An empty list reports success at once with an empty list and sends no request.
      mListener.onUploadImageSuccess(new ArrayList<>(mUrlList));
      return;
    }
    uploadNext();
  }

  private void uploadNext() {
    Map<String, String> files = new HashMap<>();
    // Removes the head, so the queue shrinks; for paths a, b, c the requests go out as a, b, c and
    // the addresses are added in that order.
    files.put("file", mPathList.remove(0));
    // The task is kept so cancel can stop the request in flight; results come back to the
    // annotated methods of this object.
    CreateTaskFactory.createTask(this, mTask = ImageApiService.getInstance().uploadImage(files), 0);
  }

  @MvpNetResult
  public void onUploadImageSuccess(String url) {
    if (!mIsUploading) return;
    mUrlList.add(url);
    if (mPathList.size() > 0) {
      uploadNext();
      return;
    }
    mIsUploading = false;
    // Passes a copy, so a later upload that clears mUrlList does not change what the listener
    // received.
    mListener.onUploadImageSuccess(new ArrayList<>(mUrlList));
  }

  @MvpNetResult(isSuccess = false)
  public void onUploadImageFailed(String e, int code) {
    if (!mIsUploading) return;
    mIsUploading = false;
    mListener.onUploadImageFailed(e, code);
  }

  public boolean isUploading() {
    return mIsUploading;
  }

  public void cancel() {
    mIsUploading = false;
    if (mTask != null && mTask.getApiCall() != null) mTask.getApiCall().cancel();
    // The listener hears about the cancel even when no upload was running.
    if (mListener != null) mListener.onUploadImageCanceled();
  }
}
