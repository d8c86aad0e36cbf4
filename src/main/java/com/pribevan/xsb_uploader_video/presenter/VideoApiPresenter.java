/*
 * Runs a video upload in three steps. It asks the server for an upload token under a freshly
 * generated file name. It then posts the file as a multipart form to the URL in that token,
 * reporting progress to the view. On an HTTP 200 it sends the upload id with mType to the save
 * endpoint. Results of the token and save calls go through getHttpData with indexes 0 and 1, while
 * the upload call goes straight to OkHttp. The mCancel flag is shared by all steps and each
 * returns early once it is set, so reset must run before a new upload that follows a cancel.
 */
package com.pribevan.xsb_uploader_video.presenter;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONException;
import com.core.network.BaseTask;
import com.core.network.api.ApiCall;
import com.core.network.utils.ParamsBuilder;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_uploader_video.R;
import com.pribevan.xsb_uploader_video.VideoUploader;
import com.pribevan.xsb_uploader_video.digest.VideoApiService;
import com.pribevan.xsb_uploader_video.i.IUploadVideoView;
import com.pribevan.xsb_uploader_video.request.SaveVideoRequest;
import com.pribevan.xsb_uploader_video.request.UploadTokenRequest;
import com.pribevan.xsb_uploader_video.response.UploadTokenResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class VideoApiPresenter extends IBasePresenter<IUploadVideoView> {
    /**
     * Gives the year-month-day prefix of generated upload names.
     */
    SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    int mType;
    /**
     * Set by cancel and cleared only by reset; checked before each step and inside the upload
     * callbacks.
     */
    boolean mCancel = false;
    /**
     * Kept so cancel can stop whichever call is still in flight.
     */
    BaseTask getTokenTask, completeTask;
    Call uploadFileTask;

    /**
     * 获取上传token
     *
     * @param file 文件
     *
     */
    private void getToken(@NonNull String file) {
        // The argument is used only for its extension: the name sent becomes date + "_" + random
        // UUID + extension, so clip.mp4 yields a name of the form yyyy-MM-dd_<uuid>.mp4, and a
        // name without a dot gets no extension.
        try {
            File f=new File(file);
            String name=f.getName();
            String extension="";
            int s=name.lastIndexOf('.');
            if (s>=0)
                extension=name.substring(s);
            file = mDateFormat.format(new Date()) + "_" + UUID.randomUUID() + (extension.contains(File.separator) ? "" : extension);
        } catch (Exception e) {
            // If building the name fails, the argument is sent for the token unchanged.
            ThrowableExtension.printStackTrace(e);
        }
        if (mCancel) return;
        getHttpData(getTokenTask = VideoApiService.getInstance().getUploadToken(new UploadTokenRequest(file)), 0);
    }
    public void getToken(List<String> file) {
        if (mCancel) return;
        // Only the first path is used, and only its file name is passed on; an empty list throws
        // before any request.
        String name= new File(file.get(0)).getName();
        getToken(name);
    }

    /**
     * 上传文件
     *
     * @param filePath 上传的文件路径
     * @param tokenResponse 上传token接口请求的返回数据
     */
    public void uploadVideo(String filePath, UploadTokenResponse tokenResponse) {
        if (mCancel) return;
        try {
            // Without an upload token the view gets a failure at once and nothing is sent.
            if (tokenResponse.uploadToken != null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                Map<String, String> fileParams = new HashMap<>();
                fileParams.put("file", filePath);

                Map<String, Object> datas = new HashMap<>();
                datas.put("key", tokenResponse.uploadToken.key);
                // cloudType 1 sends only key and token; cloudType 2 sends the signed form fields,
                // with the token value as signature; any other type sends only key.
                if (tokenResponse.uploadToken.cloudType == 1) {
                    datas.put("token", tokenResponse.uploadToken.token);
                }else if(tokenResponse.uploadToken.cloudType == 2){
                    datas.put("name", filePath);
                    datas.put("policy", tokenResponse.uploadToken.policy);
                    datas.put("OSSAccessKeyId", tokenResponse.uploadToken.accessid);
                    datas.put("callback", tokenResponse.uploadToken.callback);
                    datas.put("signature", tokenResponse.uploadToken.token);
                }
                RequestBody pairs = ParamsBuilder.buildUpload(datas, fileParams);

                Request request = new Request.Builder().url(tokenResponse.uploadToken.uploadUrl)
                        .post(new ProgressRequestBody(pairs, new ProgressRequestBody.ProgressListener() {
                            @Override
                            public void onProgress(long writtenBytesCount, long totalBytesCount, boolean done) {
                                VideoUploader.println("上传中" + writtenBytesCount + "-总长度->" + totalBytesCount + "-->" + done);
                                v.onUploadVideoProgress(writtenBytesCount, totalBytesCount, done, filePath);
                            }
                        })).build();

                // Write and read timeouts are one hour each; the connect timeout keeps the builder
                // default.
                OkHttpClient client = builder.writeTimeout(1, TimeUnit.HOURS).readTimeout(1, TimeUnit.HOURS).build();

                // Stored so cancel can stop it; enqueue runs the call on OkHttp's own threads.
                uploadFileTask = client.newCall(request);
                VideoUploader.println("开始上传");
                uploadFileTask.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        VideoUploader.println("上传失败");
                        ThrowableExtension.printStackTrace(e);
                        // A failure after cancel is not reported to the view, including the one
                        // the cancel itself causes.
                        if (mCancel) return;
                        // The exception passes through an observable observed on the Android main
                        // thread, so the view is called there.
                        Observable.just(e).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<IOException>() {
                                    @Override
                                    public void accept(IOException e) throws Exception {
                                        handleError(e);
                                    }

                                    void handleError(final IOException e) throws Exception {
                                        v.onUploadVideoFailed(e.getMessage());
                                    }
                                });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        VideoUploader.println("上传成功");
                        if (mCancel) return;
                        // A 200 moves on to the save step with the id from the token response; any
                        // other status becomes a failure with the generic service error text and
                        // takes the same main-thread failure path.
                        if (response.code() == 200)
                            saveVideo(tokenResponse.uploadToken.id);
                        else
                            onFailure(call, new IOException(XSBCoreApplication.getInstance().getString(R.string.xsb_core_api_service_error)));
                    }
                });
            } else v.onUploadVideoFailed("上传文件失败");

        } catch (JSONException e) {
            if (mCancel) return;
            v.onUploadVideoFailed(e.getMessage());
        }
    }

    /**
     * 保存视频（上传完成的操作）
     */
    public void saveVideo(long id) {
        // Uses the type from the last reset call; the result comes back through getHttpData with
        // index 1.
        getHttpData(completeTask = VideoApiService.getInstance().saveVideo(new SaveVideoRequest(mType, id)), 1);
    }


    /**
     * Must run before an upload that follows a cancel, since nothing else clears mCancel.
     */
    public void reset(int type) {
        mCancel = false;
        mType = type;
    }

    public void cancel() {
        mCancel = true;
        // Each stored call is canceled only if it has started and is not already canceled. The
        // view is told of the cancel afterwards. An exception along the way is printed and skips
        // that notice.
        try {
            if (getTokenTask != null && getTokenTask.getApiCall() != null) {
                ApiCall call = getTokenTask.getApiCall();
                if (call.isExecuted() && !call.isCanceled())
                    call.cancel();
            }
            if (uploadFileTask != null && uploadFileTask.isExecuted() && !uploadFileTask.isCanceled())
                uploadFileTask.cancel();

            if (completeTask != null && completeTask.getApiCall() != null) {
                ApiCall call = completeTask.getApiCall();
                if (call.isExecuted() && !call.isCanceled())
                    call.cancel();
            }
            v.onUploadVideoCanceled();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public boolean isCancel() {
        // True from cancel until the next reset.
        return mCancel;
    }
}
