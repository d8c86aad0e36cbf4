/*
 * Adapts the base view contract to a view-less uploader: the screen-related methods get empty
 * defaults, and implementers supply only the per-file upload callbacks for success, failure,
 * cancel and progress.
 */
package com.pribevan.xsb_uploader_video.i;

import android.view.View;

import com.pribevan.mvp.view.IBaseView;
import com.pribevan.xsb_uploader_video.bean.UploadedVideo;

/**
 * Note: 视频上传回调接口
 */
public interface IUploadVideoView extends IBaseView {
  // 上传视图没有界面：页面相关的方法为空
  default void setTitleView(View titleView) {}
  /**
   * Returns null and 0 because there is no layout to build.
   */
  default View createSwipeBackView(int layoutResId) { return null; }
  default int layoutId() { return 0; }
  default void setContentView(View view) {}
  default void setContentView(int layoutResID) {}
  default <T extends View> T findViewById(int id) { return null; }

  /**
   * 上传成功
   *
   * @param video 视频文件id和地址
   */
  void onUploadVideoSuccess(UploadedVideo video);

  /**
   * 上传失败
   *
   * @param errorMsg 失败原因
   */
  void onUploadVideoFailed(String errorMsg);

  /**
   * 上传取消
   */
  void onUploadVideoCanceled();

  /**
   * 上传进度
   */
  void onUploadVideoProgress(long bytesWritten, long total, boolean done, String filePath);
}
