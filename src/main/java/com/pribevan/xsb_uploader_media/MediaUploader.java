/*
 * Gives one callback for uploading a set of images, a set of videos, or both, on top of an image
 * uploader and a video uploader. The convenience overloads wrap single paths in one-element lists
 * and pass everything to uploadAll. uploadAll refuses to start while either inner uploader is
 * busy, then takes one of three paths: images only, videos only, or images first with the videos
 * started from the image success callback. Each instance adds itself to a static registry under
 * the class lock so that cancelAll can reach every instance, while cancel stops whichever inner
 * uploader reports it is uploading. The inner uploaders are created lazily and reused on later
 * calls.
 */
package com.pribevan.xsb_uploader_media;

import com.pribevan.xsb_uploader_image.ImageUploader;
import com.pribevan.xsb_uploader_image.i.IUploadImageListener;
import com.pribevan.xsb_uploader_video.VideoUploader;
import com.pribevan.xsb_uploader_video.bean.UploadedVideo;
import com.pribevan.xsb_uploader_video.i.IUploadVideoProgressListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Note: 图片、视频上传工具类
 */
public final class MediaUploader {

  /**
   * Created on first need in uploadAll and kept for later calls; its isUploading flag is what
   * makes this instance report busy.
   */
  private ImageUploader imageUploader;
  private VideoUploader videoUploader;
  /**
   * Shared by all instances and used only inside synchronized (MediaUploader.class) blocks, in the
   * constructor and in cancelAll.
   */
  private static List<MediaUploader> instances;

  public MediaUploader() {
    synchronized (MediaUploader.class) {
      if (instances == null) {
        instances = new ArrayList<>();
      }
      instances.add(this);
    }
  }

  /**
   * 上传1张图片和1个视频
   *
   * @param imagePath     上传图片地址
   * @param videoPath     上传视频地址
   * @param callback      图片视频上传回调，{@link UploadCallback#onUploadSuccess(List, List)}返回结果为图片和视频集合
   */
  public void uploadImageAndVideo(String imagePath, String videoPath, final UploadCallback callback, int isUploadVideo) {
    // A null imagePath still gives a list of size one, so uploadAll does not treat it as empty.
    List<String> imageList = new ArrayList<String>() {
      {
        add(imagePath);
      }
    };
    List<String> videoList = new ArrayList<String>() {
      {
        add(videoPath);
      }
    };
    // isUploadVideo is only passed on to VideoUploader.upload, which hands it to its presenter's
    // reset.
    uploadAll(imageList, videoList, callback, isUploadVideo);
  }

  /**
   * 上传1张图片和多个视频
   *
   * @param imagePath       上传图片地址
   * @param vidNameArrayStr 上传视频地址列表
   * @param callback        图片视频上传回调，{@link UploadCallback#onUploadSuccess(List, List)}返回结果为图片和视频集合
   */
  public void uploadImageAndVideos(String imagePath, List<String> vidNameArrayStr, final UploadCallback callback, int isUploadVideo) {
    List<String> imageList = new ArrayList<String>() {
      {
        add(imagePath);
      }
    };
    uploadAll(imageList, vidNameArrayStr, callback, isUploadVideo);
  }

  /**
   * 上传多张图片和1个视频
   *
   * @param imagePaths    上传图片地址列表
   * @param videoPath     上传视频地址
   * @param callback      图片视频上传回调，{@link UploadCallback#onUploadSuccess(List, List)}返回结果为图片和视频集合
   */
  public void uploadImagesAndVideo(List<String> imagePaths, String videoPath, final UploadCallback callback, int isUploadVideo) {
    List<String> videoList = new ArrayList<String>() {
      {
        add(videoPath);
      }
    };
    uploadAll(imagePaths, videoList, callback, isUploadVideo);
  }

  /**
   * 上传多张图片和多个视频，先上传图片，图片成功后再上传视频
   *
   * @param imagePaths        上传图片地址列表
   * @param vidNameArrayStr   上传视频地址列表
   * @param callback          图片视频上传回调，{@link UploadCallback#onUploadSuccess(List, List)}返回结果为图片和视频集合
   */
  public void uploadAll(List<String> imagePaths, List<String> vidNameArrayStr, final UploadCallback callback, int is_local_video_up) {
    // Busy check: if either inner uploader is mid-run, the caller gets code -1000 and nothing
    // starts.
    synchronized (this) {
      if ((imageUploader != null && imageUploader.isUploading()) || (videoUploader != null && videoUploader.isUploading())) {
        if (callback != null) {
          callback.onUploadFailed(-1000, "已经有文件正在上传");
        }
        return;
      }
    }
    // A null list and an empty list both count as empty.
    boolean imageEmpty = imagePaths == null || imagePaths.size() == 0;
    boolean videoEmpty = vidNameArrayStr == null || vidNameArrayStr.size() == 0;
    // Code -2000 is returned only when both lists are empty; one non-empty list is enough to
    // proceed.
    if (imageEmpty && videoEmpty) {
      if (callback != null) {
        callback.onUploadFailed(-2000, "没有文件要上传");
      }
      return;
    }
    // Images only: the success result carries a null video list.
    if (!imageEmpty && videoEmpty) {
      if (imageUploader == null) {
        imageUploader = new ImageUploader();
      }
      imageUploader.upload(imagePaths, new IUploadImageListener() {
        @Override
        public void onUploadImageSuccess(List<String> filesPath) {
          if (callback != null) {
            callback.onUploadSuccess(filesPath, null);
          }
        }

        @Override
        public void onUploadImageFailed(String e, int code) {
          if (callback != null) {
            callback.onUploadFailed(code, e);
          }
        }

        @Override
        public void onUploadImageCanceled() {
          if (callback != null) {
            callback.onUploadCanceled();
          }
        }
      });
      return;
    }
    // Videos only: the success result carries a null image list.
    if (imageEmpty && !videoEmpty) {
      if (videoUploader == null) {
        videoUploader = new VideoUploader();
      }
      videoUploader.upload(vidNameArrayStr, new IUploadVideoProgressListener() {
        @Override
        public void onUploadVideoSuccess(List<UploadedVideo> uploadedVideos) {
          if (callback != null) {
            callback.onUploadSuccess(null, uploadedVideos);
          }
        }

        @Override
        public void onUploadVideoFailed(String errorMsg) {
          if (callback != null) {
            // The video listener gives no error code, so -1 is used for every video failure.
            callback.onUploadFailed(-1, errorMsg);
          }
        }

        @Override
        public void onUploadVideoCanceled() {
          if (callback != null) {
            callback.onUploadCanceled();
          }
        }

        @Override
        public void onUploadVideoProgress(long bytesWritten, long total, boolean done, String filePath) {
          // instanceof is false for a null callback, so no separate null check is needed; plain
          // UploadCallback implementations get no progress.
          if (callback instanceof UploadProgressCallback) {
            ((UploadProgressCallback) callback).onUploadProgress(bytesWritten, total, done, filePath);
          }
        }
      }, is_local_video_up);
      return;
    }
    // Both kinds present: the videos start only inside the image success handler, so an image
    // failure or cancel ends the run without any video being uploaded.
    if (imageUploader == null) {
      imageUploader = new ImageUploader();
    }
    imageUploader.upload(imagePaths, new IUploadImageListener() {
      @Override
      public void onUploadImageSuccess(List<String> filesPath) {
        if (videoUploader == null) {
          videoUploader = new VideoUploader();
        }
        videoUploader.upload(vidNameArrayStr, new IUploadVideoProgressListener() {
          @Override
          public void onUploadVideoSuccess(List<UploadedVideo> uploadedVideos) {
            if (callback != null) {
              // filesPath comes from the enclosing image callback, so the final success reports
              // both the image and video results together.
              callback.onUploadSuccess(filesPath, uploadedVideos);
            }
          }

          @Override
          public void onUploadVideoFailed(String errorMsg) {
            if (callback != null) {
              callback.onUploadFailed(-1, errorMsg);
            }
          }

          @Override
          public void onUploadVideoCanceled() {
            if (callback != null) {
              callback.onUploadCanceled();
            }
          }

          @Override
          public void onUploadVideoProgress(long bytesWritten, long total, boolean done, String filePath) {
            if (callback instanceof UploadProgressCallback) {
              ((UploadProgressCallback) callback).onUploadProgress(bytesWritten, total, done, filePath);
            }
          }
        }, is_local_video_up);
      }

      @Override
      public void onUploadImageFailed(String e, int code) {
        if (callback != null) {
          callback.onUploadFailed(code, e);
        }
      }

      @Override
      public void onUploadImageCanceled() {
        if (callback != null) {
          callback.onUploadCanceled();
        }
      }
    });
  }

  /**
   * 取消所有上传
   */
  public static void cancelAll() {
    // Cancels every registered instance and then empties the registry; instances created
    // afterwards register again in their constructors.
    synchronized (MediaUploader.class) {
      if (instances != null) {
        for (MediaUploader uploader : instances) {
          uploader.cancel();
        }
        instances.clear();
      }
    }
  }

  /**
   * Only cancels an inner uploader that reports it is uploading; the video side uses cancelUpload,
   * which also clears its queued paths.
   */
  public void cancel() {
    if (imageUploader != null && imageUploader.isUploading()) {
      imageUploader.cancel();
    }
    if (videoUploader != null && videoUploader.isUploading()) {
      videoUploader.cancelUpload();
    }
  }
}
