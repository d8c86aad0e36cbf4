/*
 * Lets a page add photos or videos, either from the camera or from the system picker.
 * showPhotoPicker records the limits, then opens the camera, opens the album or asks the user
 * which of the two. Album results come back to a headless PickFragment, which hands the URIs to
 * onPicked; onPicked checks each file against the stored limits and gives the view the files that
 * pass, one at a time. Camera results go to the page's own onActivityResult under REQUEST_CAMERA.
 */
package com.pribevan.xsb_mine.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.view.dialog.XSBDialog;
import com.pribevan.xsb_mine.bean.MediaBean;
import com.pribevan.xsb_mine.i.IPhotoPickerView;
import com.pribevan.xsb_mine.i.PermissionRequestListener;
import com.pribevan.xsb_mine.utils.PickedImageFiles;
import com.pribevan.xsb_mine.utils.MediaFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图：拍摄（请求码 1，结果由页面按 PickedImageFiles.cameraFile 收）或从相册选取（结果在这里按限制检查后逐个交给页面）
 */
public class PhotoPickerPresenter<V extends IPhotoPickerView> extends IBasePresenter<V> {
    /**
     * Public so the page can match the camera result in its own onActivityResult.
     */
    public static final int REQUEST_CAMERA = 1;
    static final int REQUEST_ALBUM = 2;
    /**
     * Tag that lets openAlbum find and reuse the headless fragment, so it does not add another one
     * on every call.
     */
    static final String PICK_FRAGMENT_TAG = "xsb_mine_photo_picker";

    /**
     * Limits stored by showPhotoPicker and read later by openAlbum and onPicked. They hold
     * whatever the last showPhotoPicker call set; if maxCount is still 0, onPicked gives the view
     * nothing.
     */
    IPhotoPickerView.MediaType mediaType;
    int maxCount;
    Integer minWidth, minHeight, maxDuration, maxSize;

    /**
     * @param maxDuration 视频最长秒数，null 不限
     * @param maxSize     文件最大 KB，null 不限
     * @param showCamera  先让用户在拍摄与相册间选择
     * @param openCamera  直接拍摄
     */
    public void showPhotoPicker(final FragmentActivity activity, IPhotoPickerView.MediaType mediaType, int maxCount, Integer minWidth, Integer minHeight,
                                Integer maxDuration, Integer maxSize, boolean showCamera, boolean openCamera) {
        // Stored before branching, so the dialog path and the album result see the same limits.
        this.mediaType = mediaType;
        this.maxCount = maxCount;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxDuration = maxDuration;
        this.maxSize = maxSize;
        if (openCamera) {
            openCamera(activity);
        } else if (!showCamera) {
            openAlbum(activity);
        } else {
            // Left button opens the camera, right button opens the album.
            XSBDialog.show(activity, "添加图片或视频", null, "拍摄", "相册")
                    .setOnDialogClickListener(new XSBDialog.OnDialogClickListener() {
                        @Override
                        public void onClick(XSBDialog dialog, boolean isRight) {
                            dialog.dismiss();
                            if (isRight) openAlbum(activity);
                            else openCamera(activity);
                        }
                    });
        }
    }

    /** 拍照存到 PickedImageFiles.cameraFile */
    public void openCamera(final Activity activity) {
        // The capture starts only after the camera permission is granted through the view.
        v.requestPermissions(new PermissionRequestListener() {
            @Override
            public void onPermissionsGranted(String... permissions) {
                // The photo path is kept in the static PickedImageFiles.cameraFile, because the
                // camera result reaches the page, not this presenter. The file name is the current
                // time in milliseconds.
                PickedImageFiles.cameraFile = new File(MediaFileUtils.dir(activity, "camera"), System.currentTimeMillis() + ".jpg");
                // The authority must match a FileProvider the app declares as packageName +
                // ".provider"; otherwise getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", PickedImageFiles.cameraFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.startActivityForResult(intent, REQUEST_CAMERA);
            }

            @Override
            public void onPermissionsDenied(String... permissions) {
                // The view may already be detached by the time the user denies the permission.
                if (v != null) v.onAddMediaFailed("没有相机权限，无法拍摄");
            }
        }, Manifest.permission.CAMERA);
    }

    public void openAlbum(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // Reuses an existing headless fragment, or adds one. commitNow attaches it at once, so it
        // can start an activity on the next lines.
        PickFragment fragment = (PickFragment) fm.findFragmentByTag(PICK_FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PickFragment();
            fm.beginTransaction().add(fragment, PICK_FRAGMENT_TAG).commitNow();
        }
        // Set on every call, so a reused fragment reports to the presenter that opened it last.
        fragment.presenter = this;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(mediaType == IPhotoPickerView.MediaType.Image ? "image/*" : mediaType == IPhotoPickerView.MediaType.Video ? "video/*" : "*/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        if (mediaType == IPhotoPickerView.MediaType.All)
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        // Started from the fragment, so the result arrives in PickFragment.onActivityResult.
        fragment.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * 相册返回的文件按类型、尺寸、时长与大小检查，合格的逐个交给页面，最多 maxCount 个
     */
    void onPicked(Context context, List<Uri> uris) {
        // index counts only the files the view accepted. It is passed to the view as the slot
        // number and compared with maxCount.
        int index = 0;
        for (Uri uri : uris) {
            // Once maxCount files are accepted, or the view is gone, the remaining URIs are
            // dropped without a message.
            if (v == null || index >= maxCount) return;
            File file = MediaFileUtils.fromUri(context, uri);
            if (file == null) {
                v.onAddMediaFailed("文件读取失败");
                continue;
            }
            // If the content resolver has no type, the type is guessed from the file extension. A
            // type that stays null is treated as an image.
            String mime = context.getContentResolver().getType(uri);
            if (mime == null)
                mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
            boolean video = mime != null && mime.startsWith("video");
            // A video in Image mode gets "只能选择图片", and an image in Video mode gets "只能选择视频"; All
            // accepts both.
            if (video ? mediaType == IPhotoPickerView.MediaType.Image : mediaType == IPhotoPickerView.MediaType.Video) {
                v.onAddMediaFailed(video ? "只能选择图片" : "只能选择视频");
                continue;
            }
            // maxSize is in KB. With 20480 the limit is 20971520 bytes, and the message shows
            // 20480 / 1024 = 20, "20M".
            if (maxSize != null && file.length() > maxSize * 1024L) {
                v.onAddMediaFailed("文件不能超过" + maxSize / 1024 + "M");
                continue;
            }
            MediaBean bean;
            if (video) {
                long duration = videoDuration(file);
                // duration is in milliseconds and maxDuration in seconds. 60 gives a 60000 ms
                // limit, so a 61000 ms video is rejected.
                if (maxDuration != null && duration > maxDuration * 1000L) {
                    v.onAddMediaFailed("视频不能超过" + maxDuration + "秒");
                    continue;
                }
                bean = new MediaBean(file.getPath(), duration);
            } else {
                // inJustDecodeBounds reads only the width and height, without decoding the pixels.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), options);
                if ((minWidth != null && options.outWidth < minWidth) || (minHeight != null && options.outHeight < minHeight)) {
                    v.onAddMediaFailed("图片尺寸太小");
                    continue;
                }
                bean = new MediaBean(file.getPath());
            }
            // A file the view declines does not use up a slot, so the next file is offered at the
            // same index.
            if (v.onAddMediaSuccess(index, bean)) index++;
        }
    }

    /**
     * Video length in milliseconds. A missing or unreadable value counts as 0, which always passes
     * the duration check.
     */
    private static long videoDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A non-numeric value makes parseLong throw a NumberFormatException, which the
            // RuntimeException catch turns into 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // The retriever is released on every path. An error while releasing is ignored, so it
            // cannot replace the return value.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 收相册结果的无界面 Fragment
     */
    public static class PickFragment extends Fragment {
        /**
         * Set by openAlbum before each album launch.
         */
        PhotoPickerPresenter presenter;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Ignores other request codes, cancelled picks and results that arrive when no
            // presenter is attached.
            if (requestCode != REQUEST_ALBUM || resultCode != Activity.RESULT_OK || data == null || presenter == null) return;
            List<Uri> uris = new ArrayList<>();
            // A multiple selection comes back as ClipData; a single pick comes back only as
            // getData.
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            presenter.onPicked(getActivity(), uris);
        }
    }
}
