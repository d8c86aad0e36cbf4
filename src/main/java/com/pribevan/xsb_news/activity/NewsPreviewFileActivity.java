/*
 * Shows one news attachment, passed in the intent, inside the activity, downloading it first when
 * no local copy exists. initView fills in the file info, starts the X5 (Tencent TBS) core for
 * non-image files and opens any existing copy. onClick either opens the local file or runs an
 * OkHttp download into it, and the download callback then calls open. open draws images with the
 * image loader and all other types with a TbsReaderView, falling back to an external reader when
 * the X5 reader cannot handle the type. The isDownloading flag and the button text openingText
 * keep repeated clicks from starting a second download or reopening.
 */
package com.pribevan.xsb_news.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.core.network.okhttp.SSLSocketManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.smtt.sdk.ValueCallback;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.utils.FileUtils;
import com.pribevan.utils.LogUtils;
import com.pribevan.utils.NetworkUtils;
import com.pribevan.utils.ToastUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.RoundTextView;
import com.pribevan.view.dialog.XSBBottomDialog;
import com.pribevan.widget.DownloadProgressView;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.R2;
import com.pribevan.xsb_news.adapter.NewsDetailAppendixAdapter;
import com.pribevan.xsb_news.bean.Appendix;
import com.pribevan.xsb_news.presenter.NewsDetailPresenter;
import com.selrovel.core.image.glide.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NewsPreviewFileActivity extends BaseActivity<NewsDetailPresenter> {


    @BindView(R2.id.rtv_fileName)
    TextView rtv_fileName;
    @BindView(R2.id.rtv_fileSize)
    TextView rtv_fileSize;

    @BindView(R2.id.rtv_error)
    TextView rtv_error;
    @BindView(R2.id.rtv_down)
    RoundTextView rtv_down;
    TbsReaderView preview_TbsReaderView;
    /**
     * The attachment read from the intent extra "appendixKey"; it stays null when the extra is
     * missing, and initView then stops before setting up anything else.
     */
    Appendix appendix;
    /**
     * Download target and open source, named by the last path part of appendix.name in the app's
     * local dir, so a name of "docs/a.pdf" is stored as "a.pdf".
     */
    File localFile;
    @BindView(R2.id.img_file)
    ImageView img_file;
    @BindView(R2.id.preview_Content)
    FrameLayout preview_Content;
    @BindView(R2.id.rl_file)
    View rl_file;
    @BindView(R2.id.civ_img)
    ImageView civ_img;
    /**
     * 文件是否在下载中
     */
    boolean isDownloading;

    /**
     * Button text meaning the file is already shown or being opened; onClick compares against it
     * to ignore clicks while it is set.
     */
    public static final String openingText = "正在打开";
    @BindView(R2.id.downloadProgressView)
    DownloadProgressView downloadProgressView;

    @Override
    public void initView(NewsDetailPresenter presenter) {
        appendix = getIntent().getParcelableExtra("appendixKey");
        if(appendix==null)return;
        NewsDetailAppendixAdapter.showFileImg(civ_img, appendix.file_type);
        rtv_fileName.setText(appendix.name);
        rtv_fileSize.setText(String.format("文件大小：%s", ViewUtils.formatFileSize(appendix.size)));
        NewsDetailAppendixAdapter.showFileImg(img_file, appendix.file_type);
        preview_TbsReaderView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer actionType, Object args, Object result) {
            }
        });
        // An empty file left by an interrupted download would still pass exists() and be opened
        // instead of downloaded again, so it is removed here.
        localFile = new File(ViewUtils.getLocalDir(this), new File(String.valueOf(appendix.name)).getName());
        if (localFile.exists() && localFile.length() == 0) {
            localFile.delete();
        }

        ViewUtils.setVisibility(rl_file,View.VISIBLE);

        ViewUtils.setVisibility(img_file,View.GONE);
        ViewUtils.setVisibility(titleView.getLl_right(),View.GONE);
        // Images are drawn by the image loader, so only other file types need the X5 core that
        // open() checks with isTbsCoreInited.
        if (!NewsDetailAppendixAdapter.isImage(appendix.file_type)) {
            QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                    LogUtils.d("-------------onCoreInitFinished---------->");
                    // open() returns early while the core is not ready, so this callback retries
                    // the open that the call at the end of initView may have skipped.
                    open(localFile.getPath());
                }

                @Override
                public void onViewInitFinished(boolean success) {
                }
            });
            QbSdk.setTbsListener(new TbsListener() {
                @Override
                public void onDownloadFinish(int code) {
                    LogUtils.d("-------------onDownloadFinish---------->" + code);
                }

                @Override
                public void onInstallFinish(int code) {
                    LogUtils.d("-------------onInstallFinish---------->" + code);
                }

                @Override
                public void onDownloadProgress(int progress) {
                    LogUtils.d("-------------onDownloadProgress---------->" + progress);
                }
            });
        }
        // With no local copy the button offers a download; otherwise the file is opened at once
        // and the button shows openingText.
        if (!localFile.exists())
            rtv_down.setText("下载");
        else {
            rtv_down.setText(openingText);
            open(localFile.getPath());
        }

    }

    Call downLoadCall;

    @OnClick({R2.id.rtv_down, R2.id.rtv_error})
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rtv_error) {
            // The error text acts as a retry button, but only while it is shown.
            if (rtv_error.getVisibility() == View.VISIBLE)
                onClick(rtv_down);

        } else if (i == R.id.rtv_down) {
            // A null localFile only happens when the intent had no attachment; in that case the
            // click is ignored, since the preOpen call below would fail on a null reader view.
            if (localFile == null) return;
            if (localFile.exists()) {
                if (!isDownloading) {
                    // openingText means the file is already displayed or on its way, so a second
                    // click does nothing.
                    if (TextUtils.equals(rtv_down.getText(), openingText))
                        return;
                    // When the X5 reader cannot show this file type, it goes to an external reader
                    // and the title's right-side menu is hidden.
                    if (preview_TbsReaderView.preOpen(appendix.file_type, false)) {
                        open(localFile.getPath());
                        ViewUtils.setVisibility(titleView.getLl_right(),View.VISIBLE);
                    } else {
                        ViewUtils.setVisibility(titleView.getLl_right(),View.GONE);
                        openByOtherApp();
                    }
                }
            } else {
                if (TextUtils.isEmpty(appendix.file_url)) {
                    ToastUtils.showCornerToast(this, "地址无效");
                    return;
                }
                // Request code 700 makes onRequestPermissionsResult call this click again once
                // storage write permission is granted.
                boolean hasPermission = ViewUtils.requestPermission(this, 700, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                if (hasPermission)//下载
                {
                    // Hides the button and shows the progress bar: the arguments are file size,
                    // error text, button and progress view, in that order.
                    showWitch(View.VISIBLE, View.INVISIBLE, View.GONE, View.VISIBLE);
                }
                if (!hasPermission || isDownloading) return;
                //创建文件
                if (!localFile.exists()) {
                    try {
                        // The file made here is what exists() sees on later clicks, so a duplicate
                        // click during a download takes the open branch, where isDownloading stops
                        // it.
                        boolean newFile = localFile.createNewFile();
                        if (!newFile) return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
                //开始下载
                isDownloading = true;
                Request request = new Request.Builder()
                        .url(appendix.file_url)
                        .get()
                        .build();
                // The client is built per download with the SSL factory, trust manager and
                // hostname verifier from SSLSocketManager.
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                SSLSocketManager sslSocketManager = new SSLSocketManager();
                clientBuilder.sslSocketFactory(sslSocketManager.getSSLSocketFactory(), sslSocketManager.getX509TrustManager())
                        .hostnameVerifier(sslSocketManager.getHostnameVerifier());
                downLoadCall = clientBuilder
                        .build().newCall(request);
                downLoadCall.enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (e != null) e.printStackTrace();
                        isDownloading = false;
                        if (localFile.exists()) localFile.delete();
                        //检测错误码
                        int errorCode = FileUtils.getNetErrorCode(e);
                        // A code of 0 switches to the error panel; any other code is used as a
                        // string resource id for the toast, and the download button comes back.
                        if (errorCode == 0) {
                            showError();
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //下载
                                showWitch(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.GONE);
                                rtv_down.setText("下载");
                                if (!isFinishing())
                                    ToastUtils.showTopToast(NewsPreviewFileActivity.this, getString(errorCode));
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.code() == 200 && null != response.body()) {
                            //进度
                            long currentProgress = 0;
                            InputStream is = null;
                            byte[] buf = new byte[1024];
                            int len = 0;
                            FileOutputStream fos = null;
                            try {
                                // contentLength is -1 when the server sends no length, and then -1
                                // is reported as progress instead of a percentage.
                                long total = response.body().contentLength();
                                is = response.body().byteStream();
                                fos = new FileOutputStream(localFile);
                                int progress = 0;
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                    currentProgress += len;
                                    // For a 2048-byte body, the first 1024-byte read gives 1024 /
                                    // 2048 * 100 = 50.
                                    progress = (int) ((currentProgress * 1.0f / total) * 100);
                                    showDownProgress(total == -1 ? -1 : progress);
                                }
                                fos.flush();
                                isDownloading = false;
                                //下载完成 通知刷新
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(localFile)));
                                try {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //下载成功 打开
                                            showWitch(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.GONE);
                                            rtv_down.setText(openingText);
                                        }
                                    });
                                    // open() posts its own UI work, so it is called here from the
                                    // network thread after the button text is set to openingText.
                                    open(localFile.getPath());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    open(localFile.getPath());
                                }
                            } catch (IOException e) {
                                // A read or write error goes through the same path as a network
                                // failure, which deletes the incomplete file.
                                onFailure(call, e);
                            } finally {
                                if (is != null) {
                                    is.close();
                                }
                                if (fos != null) {
                                    fos.close();
                                }
                            }
                        } else {
                            // A status other than 200, or a missing body, counts as a failure.
                            onFailure(call, null);
                        }
                    }
                });
            }
        }
    }

    public void openByOtherApp() {
        // Opens the file in the X5 file reader after a 300 ms delay; the Handler uses the looper
        // of the calling thread, which is the UI thread for both callers here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                QbSdk.openFileReader(NewsPreviewFileActivity.this, localFile.getPath(), null, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            }
        }, 300);
    }

    @Override
    protected void onRightOneClick(View v) {
        // The dialog's only item, at position 0, opens the file in another app.
        XSBBottomDialog.show(this, new XSBBottomDialog.OnDialogItemClickListener<String>() {
            @Override
            public void onItemClick(View view, String item, int pos, XSBBottomDialog dialog) {
                dialog.dismiss();
                if (pos == 0) {
                    openByOtherApp();
                }
            }
        }, new String[]{"用其他应用打开"});
    }

    /**
     * Called from the download loop on the OkHttp thread, with a percentage or -1 when the total
     * size is unknown.
     */
    public void showDownProgress(int progress) {
        downloadProgressView.setProgress(progress);
    }

    public void showError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //显示错误
                showWitch(View.GONE, View.VISIBLE, View.GONE, View.GONE);
                // The message depends on connectivity: with a network up, the failure is blamed on
                // the file being gone from the server.
                rtv_error.setText(NetworkUtils.isNetworkAvailable(NewsPreviewFileActivity.this) ? "文件已过期或已被清理" : "网络连接失败，请检查网路链接");
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked: code 700 resumes the download click and code 800
        // resumes open().
        if (requestCode == 700 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            onClick(rtv_down);
        if (requestCode == 800 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            open(localFile.getPath());

    }

    public void openImg(final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setVisibility(rl_file,View.GONE);
                ViewUtils.setVisibility(img_file,View.VISIBLE);
                ImageLoader.with(NewsPreviewFileActivity.this).load(path).override(Integer.MIN_VALUE).placeholder(R.color.color_img_bg_line).error(R.color.color_img_bg_line).centerCrop().into(img_file);
                ViewUtils.setVisibility(titleView.getLl_right(),View.VISIBLE);
            }
        });
    }

    /**
     * Result of the most recent preOpen check in open(), which also decides whether the title's
     * right-side menu is shown.
     */
    boolean preOpen;

    public void open(String path) {
        // Code 800 makes onRequestPermissionsResult call open again once read permission is
        // granted.
        boolean hasPermission = ViewUtils.requestPermission(this, 800, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        if (!hasPermission) return;
        if (NewsDetailAppendixAdapter.isImage(appendix.file_type)) {
            openImg(path);
            return;
        }
        if (!QbSdk.isTbsCoreInited()) {
            return;
        }
        if (localFile == null || !localFile.exists()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                File tempFile = new File(Environment.getExternalStorageDirectory(), "temp");
                // The reader view is removed before it may be added again, because adding a view
                // that already has a parent throws, which would happen on a second open.
                preview_Content.removeView(preview_TbsReaderView);
                if (!tempFile.exists())
                    tempFile.mkdir();

                Bundle localBundle = new Bundle();
                localBundle.putString("filePath", path);
                localBundle.putString("tempPath", tempFile.getAbsolutePath());
                // preOpen false keeps the reader view out of the layout and changes the button to
                // offer another app; the next click then fails the same check in onClick and calls
                // openByOtherApp.
                preOpen = preview_TbsReaderView.preOpen(appendix.file_type, false);

                ViewUtils.setVisibility(titleView.getLl_right(), preOpen ? View.VISIBLE : View.GONE);
                if (preOpen) {
                    preview_TbsReaderView.openFile(localBundle);
                    preview_Content.addView(preview_TbsReaderView);
                }
                if (preOpen) {
                    rtv_down.setText(openingText);
                    showWitch(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.GONE);
                } else {
                    showWitch(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.GONE);
                    rtv_down.setText("用其他应用打开");
                }
            }
        });
    }

    /**
     * The parameters share names with the fields they set, so the fields are reached through this.
     */
    public void showWitch(int rtv_fileSize, int rtv_error, int rtv_down, int downloadProgressView) {
        ViewUtils.setVisibility(this.rtv_fileSize, rtv_fileSize);
        ViewUtils.setVisibility(this.rtv_error, rtv_error);
        ViewUtils.setVisibility(this.rtv_down, rtv_down);
        ViewUtils.setVisibility(this.downloadProgressView, downloadProgressView);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the reader, closes any X5 file reader and cancels a running download; the cancel
        // reaches onFailure, which deletes the partial file.
        if (preview_TbsReaderView != null)
            preview_TbsReaderView.onStop();
        QbSdk.closeFileReader(NewsPreviewFileActivity.this);
        isDownloading = false;
        if (downLoadCall != null)
            downLoadCall.cancel();
    }
}
