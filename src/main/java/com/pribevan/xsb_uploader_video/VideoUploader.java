/*
 * Uploads a list of video files one after another through a presenter, keeping a queue of pending
 * paths and a list of finished results. upload copies the paths, resets the presenter with the
 * given flag and asks for a token; each token result removes the head path and uploads it. A save
 * result (netRequestCode 1) records an UploadedVideo and either requests the next token or reports
 * the whole list. mIsUploading blocks overlapping runs and is cleared by cancel, by each failure,
 * by the cancel callback and by the final success.
 */
package com.pribevan.xsb_uploader_video;

import android.content.Context;

import com.pribevan.mvp.utils.ClassUtils;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_uploader_video.bean.UploadedVideo;
import com.pribevan.xsb_uploader_video.i.IUploadVideoListener;
import com.pribevan.xsb_uploader_video.i.IUploadVideoProgressListener;
import com.pribevan.xsb_uploader_video.i.IUploadVideoView;
import com.pribevan.xsb_uploader_video.presenter.VideoApiPresenter;
import com.pribevan.xsb_uploader_video.response.SaveVideoResponse;
import com.pribevan.xsb_uploader_video.response.UploadTokenResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Note: 视频上传工具类
 */
public class VideoUploader implements IUploadVideoView {

  /**
   * Set in the constructor through ClassUtils.getPresenter; it issues the token, upload and save
   * requests and holds the cancel state checked by the result handlers.
   */
  protected VideoApiPresenter mPresenter;
  protected IUploadVideoListener mIUploadVideoListener;
  /**
   * Queue of paths still to upload; its head is removed when that path's token arrives.
   */
  protected List<String> mPathList;
  /**
   * The listener receives this list object itself, so a later upload or cancelUpload clears what
   * it was given.
   */
  protected List<UploadedVideo> mUploadedVideoList;
  //标志是否正在上传，防止重复调用上传工具产生bug
  protected boolean mIsUploading;

  public VideoUploader() {
    mPresenter = ClassUtils.getPresenter(this);
  }

  /**
   * 上传单个视频
   *
   * @param path             视频地址
   * @param iUploadVideoListener 视频上传回调
   */
  public void upload(String path, IUploadVideoListener iUploadVideoListener, int is_local_video_up) {
    upload(new ArrayList<String>() {
      {
        add(path);
      }
    }, iUploadVideoListener, is_local_video_up);
  }

  /**
   * 上传多个视频，按顺序先后上传
   *
   * @param paths            视频地址列表
   * @param iUploadVideoListener 视频上传回调
   */
  public void upload(List<String> paths, IUploadVideoListener iUploadVideoListener, int is_local_video_up) {
    // Rejections report only a message; this listener interface has no error code.
    if (mIsUploading) {
      if (iUploadVideoListener != null) {
        iUploadVideoListener.onUploadVideoFailed("已经有文件正在上传");
      }
      return;
    }
    if (paths == null || paths.size() == 0) {
      if (iUploadVideoListener != null) {
        iUploadVideoListener.onUploadVideoFailed("没有文件要上传");
      }
      return;
    }
    // Set before any request so that a second call during the run is rejected.
    mIsUploading = true;
    mIUploadVideoListener = iUploadVideoListener;
    // Both lists are reused across runs and cleared here, so results from an earlier run are not
    // carried over.
    if (mPathList == null) {
      mPathList = new ArrayList<>();
    } else {
      mPathList.clear();
    }
    mPathList.addAll(paths);
    if (mUploadedVideoList == null) {
      mUploadedVideoList = new ArrayList<>();
    } else {
      mUploadedVideoList.clear();
    }
    mPresenter.reset(is_local_video_up);
    // The whole queue is passed, but only its head is uploaded when the token arrives.
    mPresenter.getToken(mPathList);
  }

  /**
   * 取消上传
   */
  public void cancelUpload() {
    // Results that still arrive after cancelling are dropped by the isCancel checks in the token
    // and save handlers.
    mIsUploading = false;
    if (mPathList != null) {
      mPathList.clear();
    }
    if (mUploadedVideoList != null) {
      mUploadedVideoList.clear();
    }
    mPresenter.cancel();
  }

  @MvpNetResult
  public void onGetTokenSuccess(UploadTokenResponse uploadTokenResponse) {
    if (!mPresenter.isCancel()) {
      // Example: with paths [a, b], the first token uploads a and leaves [b] for the next round.
      mPresenter.uploadVideo(mPathList.remove(0), uploadTokenResponse);
    }
  }

  @MvpNetResult(isSuccess = false)
  public void onGetTokenFailed(String e, int code) {
    mIsUploading = false;
    // After a cancel, the run still ends but the listener is not told about the failure.
    if (mIUploadVideoListener != null && !mPresenter.isCancel()) {
      mIUploadVideoListener.onUploadVideoFailed(e);
    }
  }

  @Override
  public void onUploadVideoSuccess(UploadedVideo uploadedVideo) {
    mUploadedVideoList.add(uploadedVideo);
    // A non-empty queue starts the next file's token request; only an empty queue ends the run
    // with success.
    if (mPathList.size() > 0) {
      mPresenter.getToken(mPathList);
      return;
    }
    mIsUploading = false;
    if (mIUploadVideoListener != null) {
      mIUploadVideoListener.onUploadVideoSuccess(mUploadedVideoList);
    }
  }

  @Override
  public void onUploadVideoFailed(String errorMsg) {
    mIsUploading = false;
    if (mIUploadVideoListener != null) {
      mIUploadVideoListener.onUploadVideoFailed(errorMsg);
    }
  }

  @Override
  public void onUploadVideoCanceled() {
    mIsUploading = false;
    if (mIUploadVideoListener != null) {
      mIUploadVideoListener.onUploadVideoCanceled();
    }
  }

  @Override
  public void onUploadVideoProgress(long bytesWritten, long total, boolean done, String filePath) {
    // Progress is forwarded only to listeners that implement the progress subtype.
    if (mIUploadVideoListener instanceof IUploadVideoProgressListener){
      ((IUploadVideoProgressListener) mIUploadVideoListener).onUploadVideoProgress(bytesWritten, total, done, filePath);
    }
  }

  @MvpNetResult(netRequestCode = 1)
  public void onSaveVideoSuccess(SaveVideoResponse saveVideoResponse) {
    if (!mPresenter.isCancel()) {
      // video_id is turned into a string before it is wrapped with the URL and run through the
      // same per-file success step.
      onUploadVideoSuccess(new UploadedVideo(String.valueOf(saveVideoResponse.video_id), saveVideoResponse.video_url));
    }
  }

  @MvpNetResult(isSuccess = false, netRequestCode = 1)
  public void onSaveVideoFailed(String e, int code) {
    mIsUploading = false;
    if (mIUploadVideoListener != null && !mPresenter.isCancel()) {
      mIUploadVideoListener.onUploadVideoFailed(e);
    }
  }

  public static void println(String s) {
  }

  @Override
  public Context getMyContext() {
    // With no screen of its own, the uploader returns the core application's application context.
    return XSBCoreApplication.getInstance().getApplicationContext();
  }

  /**
   * These dialog methods are empty: uploading shows no UI.
   */
  @Override
  public void showProgressDialog(String msg) {

  }

  @Override
  public void showProgressDialog(String msg, boolean isCustom) {

  }

  @Override
  public void disMissProgress() {

  }

  @Override
  public void disMissProgressError(String errorMsg, int errorCode) {

  }

  public boolean isUploading() {
    return mIsUploading;
  }

  @Override
  public VideoApiPresenter initPresenter() {
    return new VideoApiPresenter();
  }
}
