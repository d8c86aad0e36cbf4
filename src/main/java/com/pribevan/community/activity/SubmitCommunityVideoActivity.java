/*
 * Lets the user publish one picked video with a required title and an optional location. The
 * upload starts as soon as the screen opens. The post is sent only once an uploaded video id
 * exists. Three fields tie the flow together: isVideoUploadIng blocks a second upload, video_id
 * holds the uploaded id, and isSubmit marks that a post should follow the upload. submit() posts
 * at once when video_id is set; otherwise, if no upload is running, it restarts the upload and the
 * success callback posts. Picking, clearing or previewing a video and choosing an address all
 * return through onActivityResult, which resets the upload state where needed. onSubmitSuccess and
 * onSubmitFail, marked @MvpNetResult, close the progress dialog and either finish with RESULT_OK
 * or show the message.
 */
package com.pribevan.community.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.PoiItem;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pribevan.api.ApiCallFactory;
import com.pribevan.commone.listener.TextWatcherAdapter;
import com.pribevan.community.presenter.CommunityVideoFragmentPresenter;
import com.pribevan.community.request.CommunitySubmitVideoRequest;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.utils.ClickTracker;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.utils.ProgressDialogUtils;
import com.pribevan.mvp.widget.CustomProgressDialog;
import com.pribevan.utils.LogUtils;
import com.pribevan.utils.ToastUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.RoundEditTextView;
import com.pribevan.view.RoundTextView;
import com.pribevan.view.item.ItemLayout;
import com.pribevan.widget.DownloadProgressView;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.R2;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;
import com.pribevan.xsb_uploader_media.MediaUploader;
import com.pribevan.xsb_uploader_media.UploadProgressCallback;
import com.pribevan.xsb_uploader_video.bean.UploadedVideo;
import com.selrovel.core.image.glide.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SubmitCommunityVideoActivity extends BaseActivity {

    /**
     * Request code for the preview screen; a RESULT_OK coming back from it clears the chosen
     * video.
     */
    public static final int JUMP_TO_PREVIEW_VIDEO_CODE = 2001;
    /**
     * Request code for the address list; its result carries the chosen PoiItem, or none.
     */
    public static final int JUMP_TO_ADDRESS_LIST_CODE = 3001;
    /**
     * Bundle key that passes the location text shown now to the address list.
     */
    public static final String hasChooseAddressKey = "hasChooseAddressKey";

    @BindView(R2.id.civ_videoImg)
    ImageView civ_videoImg;
    @BindView(R2.id.rtv_textCount)
    RoundTextView rtv_textCount;
    @BindView(R2.id.rtv_textTotal)
    TextView rtv_textTotal;
    @BindView(R2.id.ret_videoTitle)
    RoundEditTextView ret_videoTitle;
    @BindView(R2.id.il_chooseLocation)
    ItemLayout il_chooseLocation;
    @BindView(R2.id.civ_AddVideoIcon)
    ImageView civ_AddVideoIcon;
    @BindView(R2.id.view_BG)
    View view_BG;
    @BindView(R2.id.download_progress_view)
    DownloadProgressView downloadProgressView;
    @BindView(R2.id.tv_progress)
    TextView tv_progress;
    @BindView(R2.id.pb_buffering)
    ProgressBar pb_buffering;
    /**
     * Local file path of the chosen video, or null when none is chosen; clicks and submit() branch
     * on null.
     */
    String path;
    /**
     * Set when uploadPath starts and cleared by every upload callback and by each reset in
     * onActivityResult, so only one upload runs at a time.
     */
    boolean isVideoUploadIng;
    /**
     * Title captured when submit() runs, so the post that follows the upload sends the text as it
     * was when the user submitted.
     */
    String title;
    /**
     * Id from the last successful upload; when it is non-empty, submit() can post without
     * uploading again.
     */
    String video_id;
    /**
     * True while the user waits for a post that depends on the upload; the callbacks read it to
     * decide whether to post or to show a failure toast.
     */
    boolean isSubmit;
    MediaUploader uploader;
    /**
     * The default of 50 is replaced in initView by the integer resource before any input arrives.
     */
    public int maxInputLength = 50;
    String forum_id;

    @Override
    public void initView(IBasePresenter basePresenter) {
        maxInputLength = getResources().getInteger(R.integer.CommunitySubmitVideoTitleMaxInputLength);
        // The video arrives as an intent string and is turned into a file path before the
        // thumbnail and the upload use it.
        path = ViewUtils.toFilePath(JumpUtils.getString("COMMUNITY_VIDEO_URI_KEY", getIntent()));
        // May be empty; submit(title, video_id) then falls back to R.string.forum_id.
        forum_id = JumpUtils.getString("forum_idKey", getIntent());
        displayVideoFirstFrame(civ_videoImg, path);
        il_chooseLocation.getTextLeft().setTextColor(Color.parseColor("#8E96A9"));
        il_chooseLocation.getTextLeft().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Shows the limit beside the live count, e.g. "/50".
        rtv_textTotal.setText(String.format(Locale.CHINA, "/%d", maxInputLength));
        ret_videoTitle.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Text over the limit is cut and setText runs this watcher again; the count is
                // updated on that second pass. Example with a limit of 50: pasting 55 chars cuts
                // them to 50, and the second pass shows "50".
                if (editable.length() > maxInputLength) {
                    ret_videoTitle.setText(editable.toString().substring(0, maxInputLength));
                    // Moves the cursor to the end of the cut text.
                    ret_videoTitle.setSelection(maxInputLength);
                } else {
                    int length = editable.toString().length();
                    rtv_textCount.setText(String.format(Locale.CHINA, "%d", length));
                }
                // The count turns to the theme colour once the title is at or over the limit.
                rtv_textCount.setTextColor(editable.length() >= maxInputLength ? getResources().getColor(R.color.color_normal_theme) : Color.parseColor("#8E96A9"));
            }
        });
        ret_videoTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // keyEvent can be null for IME actions, so no key code is read then.
                int keyCode = keyEvent == null ? KeyEvent.KEYCODE_UNKNOWN : keyEvent.getKeyCode();
                // When the title already ends with a newline, returning true consumes the Enter
                // key, so two newlines in a row can't be typed; false leaves the default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    String contentDataText = ret_videoTitle.getText().toString();
                    if (!TextUtils.isEmpty(contentDataText)
                            && contentDataText.charAt(contentDataText.length() - 1) == '\n')
                        return true;
                }
                return false;
            }
        });

        // The uploader must exist before uploadPath, which calls it; the upload starts early so
        // the id may be ready by the time the user submits.
        uploader = new MediaUploader();
        uploadPath(path);
    }

    @OnClick({R2.id.civ_videoImg, R2.id.il_chooseLocation, R2.id
            .civ_AddVideoIcon, R2.id.imb_right_one})
    @SuppressLint("RestrictedApi")
    public void onClick(View v) {
        // Rapid repeat taps are dropped so a screen isn't opened twice and a post isn't sent
        // twice.
        if (ClickTracker.isDoubleClick()) return;
        if (v.getId() == R.id.civ_videoImg || v.getId() == R.id.civ_AddVideoIcon) {
            // Without a video the picker opens; with one, the preview opens under
            // JUMP_TO_PREVIEW_VIDEO_CODE, whose result can clear the video.
            if (path == null) {
                ViewUtils.openPhotoPicker(this, null);
            } else {
                NewsCommonUtils.toPreviewVideoActivity(this,
                        getString(R.string.SubmitCommunityVideoPreviewActivity), civ_videoImg, ViewUtils
                                .toFilePath(path), JUMP_TO_PREVIEW_VIDEO_CODE);
            }
        } else if (v.getId() == R.id.il_chooseLocation) {
            turnToAddressList();
        } else if (v.getId() == R.id.imb_right_one) {
            submit();
        }
    }

    private void turnToAddressList() {
        Bundle bundle = new Bundle();
        // The shown text is sent even when it is still the placeholder.
        bundle.putString(hasChooseAddressKey, il_chooseLocation.getTextLeft().getText().toString());
        JumpUtils.activityJump(this, R.string.SubmitCommunityVideoAddressListActivity, bundle,
                JUMP_TO_ADDRESS_LIST_CODE);
    }

    public void submit() {
        // Without a video or a title, only a toast is shown and nothing is posted.
        if (path == null) {
            ToastUtils.showCornerToast(this, "请选择发布的视频");
            return;
        }
        title = ret_videoTitle.getText().toString();

        if (TextUtils.isEmpty(title)) {
            ToastUtils.showCornerToast(this, "请输入视频描述内容");
            return;
        }
        // Set before branching so that a restarted upload posts in its success callback.
        isSubmit = true;
        if (!TextUtils.isEmpty(video_id)) {
            // Kept in a field so the upload and network callbacks can dismiss it later.
            customProgressDialog = ProgressDialogUtils.showProgressDialog(this, null, "正在发布...", false);
            submit(title, video_id);
        } else {
            if (isVideoUploadIng) {
                ToastUtils.showCornerToast(this, "视频正在上传中，请稍后再试");
                // Cleared so the running upload's success callback stores the id but does not
                // post; the user must submit again.
                isSubmit = false;
                return;
            }
            // No id and no upload running, e.g. after a failed or cancelled upload, so the upload
            // restarts with isSubmit set.
            uploadPath(path);
        }
    }

    CustomProgressDialog customProgressDialog;

    public void submit(String title, String video_id) {
        CommunitySubmitVideoRequest request = new CommunitySubmitVideoRequest();
        request.forum_id = TextUtils.isEmpty(forum_id) ? getString(R.string.forum_id) : forum_id;
        String data = il_chooseLocation.getTextLeft().getText().toString();
        // The placeholder text means no location was chosen, so location_name is sent as null.
        if (TextUtils.equals(getString(R.string.community_submitVideo_addLocation), data)) data = null;
        request.location_name = data;
        request.content = title;
        request.video_id = video_id;
        request.thread_type = 3;
        CreateTaskFactory.createTask(this, ApiCallFactory.getInstance().createRequest(request), 0);
    }


    /**
     * Shows or hides the progress overlay, its percent text and its dimmed background.
     */
    public void showUploadVideoProgress(boolean isUploading) {
        if (isUploading) {
            ViewUtils.setVisibility(downloadProgressView, View.VISIBLE);
            ViewUtils.setVisibility(tv_progress, View.VISIBLE);
            ViewUtils.setVisibility(view_BG, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(downloadProgressView, View.GONE);
            ViewUtils.setVisibility(tv_progress, View.GONE);
            ViewUtils.setVisibility(view_BG, View.GONE);
            // Hiding also resets the text to 0% and the bar to 0, so the next upload starts from
            // empty.
            tv_progress.setText("0%");
            downloadProgressView.setProgress(0);
        }

    }


    public void uploadPath(String path) {
        // A call made while an upload is running does nothing.
        if (!isVideoUploadIng) {
            isVideoUploadIng = true;
            // Uploads no images and a single video.
            uploader.uploadAll(new ArrayList<String>(), Collections.singletonList(path), new UploadProgressCallback() {
                @Override
                public void onUploadProgress(final long current, final long total, boolean done, final String
                        videoPath) {
                    // The views are updated through runOnUiThread, because the callback is not
                    // assumed to run on the UI thread.
                    runOnUiThread(new Runnable() {
                        @SuppressLint("DefaultLocale")
                        @Override
                        public void run() {
                            // If a reset has already cleared isVideoUploadIng, the overlay is
                            // hidden instead of shown.
                            showUploadVideoProgress(isVideoUploadIng);
                            // Multiplies before dividing in long arithmetic; e.g. 45 of 60 gives
                            // 4500 / 60 = 75.
                            int progress = (int) (100 * current / total);
                            // The text stops at 99% and the bar at 93, so only onUploadSuccess
                            // shows 100.
                            tv_progress.setText(String.format("%d%%", Math.min(progress, 99)));
                            downloadProgressView.setProgress(Math.min(progress, 93));
                        }
                    });
                }

                @Override
                public void onUploadSuccess(List<String> imgs, List<UploadedVideo> videos) {
                    // An empty result leaves video_id unchanged, but both flags below are still
                    // cleared.
                    if (!ViewUtils.isEmpty(videos)) {
                        downloadProgressView.setProgress(100);
                        tv_progress.setText("100%");
                        showUploadVideoProgress(false);
                        // Only the first video's id is used, matching the single path that was
                        // uploaded.
                        video_id = videos.get(0).video_id;
                        LogUtils.d("----------uploadPath---------->" + video_id);
                        // Posts only when the user is already waiting on this upload.
                        if (isSubmit) {
                            submit(title, video_id);
                        }
                    }
                    isVideoUploadIng = false;
                    isSubmit = false;
                }

                @Override
                public void onUploadFailed(int errorCode, String errorMsg) {
                    isVideoUploadIng = false;
                    showUploadVideoProgress(false);
                    // The toast and dialog dismissal apply only when a post was waiting on this
                    // upload.
                    if (isSubmit) {
                        ToastUtils.showTopToast(SubmitCommunityVideoActivity.this, "发布失败，请重试");
                        ProgressDialogUtils.disProgressDialog(customProgressDialog);
                    }
                    isSubmit = false;
                    LogUtils.d("----------onMediaUploadFailed---------->" + errorMsg);
                }

                @Override
                public void onUploadCanceled() {
                    LogUtils.d("----------onMediaUploadCanceled---------->");
                    showUploadVideoProgress(false);
                    isVideoUploadIng = false;
                    // As with failure, the user is told only if a post was waiting.
                    if (isSubmit) {
                        ToastUtils.showTopToast(SubmitCommunityVideoActivity.this, "发布取消");
                        ProgressDialogUtils.disProgressDialog(customProgressDialog);
                    }

                    isSubmit = false;
                }
            }, 1);
        }
    }

    @MvpNetResult
    public void onSubmitSuccess(BaseResponse response) {

        ProgressDialogUtils.disProgressDialog(customProgressDialog);
        ToastUtils.showCornerToast(SubmitCommunityVideoActivity.this, "视频发布成功");
        CommunityVideoFragmentPresenter.communityTaskToast(response);
        setResult(RESULT_OK);
        finish();
    }

    @MvpNetResult(isSuccess = false)
    public void onSubmitFail(String message, int code) {
        ProgressDialogUtils.disProgressDialog(customProgressDialog);
        ToastUtils.showTopToast(this, message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Video picker results come back under these two request codes;
        // ViewUtils.getCommunityVideoPath reads the new path from them.
        if (resultCode == RESULT_OK && (requestCode == 701 || requestCode == 5001) && data != null) {
            path = ViewUtils.getCommunityVideoPath(data, requestCode, this, null);
            // The old upload is cancelled and its state cleared first, so uploadPath's guard lets
            // the new upload start and any old id is dropped.
            uploader.cancel();
            video_id = null;
            isSubmit = false;
            isVideoUploadIng = false;
            if (!TextUtils.isEmpty(path)) {
                downloadProgressView.setProgress(0);
                tv_progress.setText("0%");
                path = ViewUtils.toFilePath(path);
                uploadPath(path);
            }
            // With an empty path the thumbnail is reset and the add icon is shown again.
            displayVideoFirstFrame(civ_videoImg, path);
            ViewUtils.setVisibility(civ_AddVideoIcon, TextUtils.isEmpty(path) ? View.VISIBLE : View.GONE);
        } else if (resultCode == RESULT_OK && requestCode == JUMP_TO_PREVIEW_VIDEO_CODE) {// 预览视频逻辑
            // Returns the screen to its no-video state: path and id are cleared, the upload is
            // cancelled and the add icon returns.
            showUploadVideoProgress(false);
            downloadProgressView.setProgress(0);
            tv_progress.setText("0%");
            path = null;
            video_id = null;
            isSubmit = false;
            isVideoUploadIng = false;
            uploader.cancel();
            ViewUtils.setVisibility(civ_AddVideoIcon, View.VISIBLE);
            civ_videoImg.setImageResource(R.color.color_img_bg_line);
        } else if (resultCode == RESULT_OK && requestCode == JUMP_TO_ADDRESS_LIST_CODE && data != null) {// 选择地址逻辑
            PoiItem chooseItem = data.getParcelableExtra("SubmitCommunityAddressBeanKey");
            // No item restores the placeholder, which submit(title, video_id) then sends as a null
            // location.
            if (chooseItem != null) {
                il_chooseLocation.setTextLeft(chooseItem.j());
                il_chooseLocation.getTextLeft().setTextColor(Color.parseColor("#2E353C"));
            } else {
                il_chooseLocation.setTextLeft(getString(R.string.community_submitVideo_addLocation));
                il_chooseLocation.getTextLeft().setTextColor(Color.parseColor("#8E96A9"));
            }

        } else if (resultCode == RESULT_OK && requestCode == 1002) {
            submit();
        }
    }

    public void displayVideoFirstFrame(ImageView view, String vkey) {
        // An empty path shows the background colour and skips loading.
        if (TextUtils.isEmpty(vkey)) {
            view.setImageResource(R.color.color_img_bg_line);
            return;
        }
        // The spinner fades in here, and each listener callback fades it out again.
        pb_buffering.animate().alpha(1).start();
        String url = ViewUtils.toFilePath(vkey);
        ImageLoader.with(SubmitCommunityVideoActivity.this).load(url).placeholder(R.color
                .color_img_bg_line).error(R.color.color_img_bg_line).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean
                    isFirstResource) {
                pb_buffering.animate().alpha(0).start();
                // Returning false lets Glide go on to show the error drawable or the loaded frame.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource
                    dataSource, boolean isFirstResource) {
                pb_buffering.animate().alpha(0).start();
                return false;
            }
        }).into(view);//将第一帧图片做为视频占位图
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancelAll also lets go of every uploader, as the other upload screens do at destroy.
        MediaUploader.cancelAll();
    }
}
