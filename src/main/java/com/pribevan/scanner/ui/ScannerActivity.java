/*
 * Full-screen barcode scanner that shows a camera preview with a crop box and an animated scan
 * line, and can also decode a picture picked from the gallery. initView asks for camera
 * permission. Once the preview surface exists, initCamera opens the camera through CameraManager
 * and starts a DecodeThread driven by CaptureActivityHandler, which reports back through onSuccess
 * and onFail. onPause tears down the handler and the camera, and onResume rebuilds them, using
 * hasSurface to choose between opening at once and waiting for surfaceCreated. A decoded text is
 * either returned to the caller or routed onward, depending on handlerResultType.
 */
package com.pribevan.scanner.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.utils.Nav;
import com.pribevan.mvp.utils.StatusBarUtils;
import com.pribevan.scanner.CameraManager;
import com.pribevan.scanner.CaptureActivityHandler;
import com.pribevan.scanner.DecodeThread;
import com.pribevan.scanner.R;
import com.pribevan.scanner.timer.InactivityTimer;
import com.pribevan.scanner.callback.ScanCallback;
import com.pribevan.scanner.callback.ScanCancelListener;
import com.pribevan.scanner.decode.BitmapDecoder;
import com.pribevan.scanner.decode.ScanLineHelper;
import com.pribevan.scanner.ui.dialog.ScanerErrorDialog;
import com.pribevan.utils.ScreenUtils2;
import com.pribevan.utils.ToastUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Desc: 二维码扫描Activity
 */
public class ScannerActivity extends BaseActivity implements View.OnClickListener, ScanCallback, ScanCancelListener, ScanerErrorDialog.ErrorDialogListener
{

    public static final String SCANNER_RESULT_KEY = "SCANNER_RESULT_KEY";
    public static final String handlerResultTypeKey="handlerResultTypeKey";
    /**
     * True only between surfaceCreated and surfaceDestroyed; onResume uses it to choose between
     * opening the camera now and waiting for the surface.
     */
    boolean hasSurface = false;

    private ScanerErrorDialog errDialog;

    /**
     * Non-null only while decoding is set up: initCamera creates it, and onPause and onDestroy
     * quit it and set it to null.
     */
    private CaptureActivityHandler handler;

    private InactivityTimer inactivityTimer;
    private DecodeThread decodeThread;
    RelativeLayout mCropLayout;
    SurfaceView surfaceView;
    // 扫描线
    ImageView mQrLineView;
    RelativeLayout mContainerOver;
    ImageView mIcon;
    TextView iv_ChoosePic;
    private boolean isHasGranted = false;

    private int mCropWidth = 0;

    private int mCropHeight = 0;
    int requestPermissionsCode=100;
    int requestSDCardPermissionsCode=101;
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            finish();
        }else if (v.getId() == R.id.iv_ChoosePic) {
             // The picker itself is launched only after this permission is granted, from
             // onRequestPermissionsResult.
             ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestSDCardPermissionsCode);
        }

    }

    int select_mediaJumpCode;
    /**
     * Read from the launching intent. A value of 0 makes onSuccess return the text to the caller,
     * and any other value routes it within the app.
     */
    int handlerResultType=-1;
    @Override
    public void initView(IBasePresenter presenter) {
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);

        handlerResultType=JumpUtils.getInt(handlerResultTypeKey,getIntent());
        surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        mQrLineView = (ImageView) findViewById(R.id.capture_scan_line);
        mCropLayout=findViewById(R.id.capture_crop_layout);
        mContainerOver=findViewById(R.id.ry_over);
        mIcon=findViewById(R.id.iv_loading);
        findViewById(R.id.iv_close).setOnClickListener(this);
        iv_ChoosePic=findViewById(R.id.iv_ChoosePic);
        iv_ChoosePic.setOnClickListener(this);
        boolean isShowChoosePic= getResources().getBoolean(R.bool.xsb_scanner_TitleShowChoosePic);
        iv_ChoosePic.setVisibility(isShowChoosePic ?View.VISIBLE:View.GONE);
        ScanLineHelper.startScanLineAnimation(mQrLineView);
        // 初始化 CameraManager
        CameraManager.init(getApplicationContext());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

        // The answer arrives in onRequestPermissionsResult, where a denial ends the activity.
        ActivityCompat.requestPermissions(ScannerActivity.this, new String[]{Manifest.permission.CAMERA},requestPermissionsCode);

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == requestPermissionsCode) {
            // An empty grantResults array, which Android delivers when the request is interrupted,
            // counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isHasGranted = true;

            }   else {
                isHasGranted = false;
                String message= getString(R.string.xsb_scanner_cameraPermissions);
                if(!TextUtils.isEmpty(message)) {
                    ToastUtils.showCornerToast(this,message);
                }
                finish();
            }
        }
        if (requestCode == requestSDCardPermissionsCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Options for the image picker; its selection comes back to onActivityResult under
                // select_mediaJumpCode.
                Bundle bundle = new Bundle();
                bundle.putBoolean("ShowSingleMediaType", true);
                bundle.putInt("ChooseType", 1);
                bundle.putBoolean("Capture", false);
                bundle.putInt("MaxSelectable", 1);
                bundle.putInt("SpanCount", 4);

                JumpUtils.activityJump(this, R.string.imagepicker_path_main, bundle, select_mediaJumpCode);
            }   else {
                String message= getString(R.string.xsb_scanner_sdCardPermissions);
                if(!TextUtils.isEmpty(message)) {
                    ToastUtils.showCornerToast(this,message);
                }
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();


        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();

        if (hasSurface) {
            // surface已存在，直接打开相机；否则等待surface创建后再打开
            initCamera(surfaceHolder);
        } else {
            // Each resume that finds no surface adds another callback.
            surfaceHolder.addCallback(new SurfaceHolder.Callback() {

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                           int height) {

                }

                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // Several registered callbacks may all fire, and this check lets only the
                    // first one open the camera.
                    if (!hasSurface) {
                        hasSurface = true;
                        initCamera(holder);
                    }
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    // Clearing the flag makes the next onResume wait for a fresh surface instead
                    // of opening the camera on one that is gone.
                    hasSurface = false;
                }

            });
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handler is quit before the camera is closed. It is set to null so that initCamera
        // builds a new handler and decode thread on resume.
        if (handler != null) {
            handler.quit();
            handler = null;
        }
        CameraManager.get().closeCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.quit();
            handler = null;
        }
        // Releases the inactivity timer and any error dialog, which onPause leaves in place.
        inactivityTimer.shutdown();
        dismissDialog();
        CameraManager.get().closeCamera();
    }

    private void dismissDialog() {
        if (null != errDialog && errDialog.isShowing()) {
            errDialog.dismiss();
        }

    }

    /**
     * Opens the camera on the given surface, converts the crop area to camera pixels, then starts
     * decoding. If opening fails, the method returns early, so no handler or decode thread exists
     * and nothing is scanned until a later call succeeds.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openCamera(surfaceHolder);

            Point point = CameraManager.get().getCameraResolution();
            AtomicInteger viewHeight = new AtomicInteger(point.y);
            AtomicInteger viewWidth = new AtomicInteger(point.x);
            // 计算取景框在camera中的大小
            int width = mCropLayout.getWidth() * viewHeight.get() / ScreenUtils2.getScreenWidth(this);
            int height = mCropLayout.getHeight() * viewWidth.get() / ScreenUtils2.getScreenHeight(this);
            setCropWidth(width);
            setCropHeight(height);
        } catch (IOException | RuntimeException ioe) {
            return;
        }
        // 开启解码线程
        if (handler == null) {
            handler = new CaptureActivityHandler(this);
            handler.setCallback(this);
            handler.setInactivityTimer(inactivityTimer);
            decodeThread = new DecodeThread(handler);
            decodeThread.start();
            handler.setDecodeThread(decodeThread);
        }
    }

    /**
     * Both setters also copy the size into static CameraManager fields, which shares the value
     * beyond this activity.
     */
    private void setCropWidth(int cropWidth) {
        mCropWidth = cropWidth;
        CameraManager.cropWidth = cropWidth;
    }

    private void setCropHeight(int cropHeight) {
        this.mCropHeight = cropHeight;
        CameraManager.cropHeight = cropHeight;
    }


    @Override
    public void onSuccess(Result result) {
        stopLoadingAnim();
        if (result==null){
            onFail();
            return;
        }
        String text=result.getText();
        if(TextUtils.isEmpty(text)){
            onFail();
            onReScaner();
            return;
        }
        if(handlerResultType!=0){
            // Removes every U+FEFF byte order mark, not only a leading one, before the text is
            // tried as a route.
            if (text.startsWith("\uFEFF")){
                text=text.replace("\uFEFF","");
            }
           // When toPath returns false, the raw text is shown on the result screen instead.
           boolean isJumped= Nav.with(this).toPath(text);
           if(!isJumped) {
               Bundle bundle = new Bundle();
               bundle.putString("ScannerResultActivityKey", text);
               JumpUtils.activityJump(this, R.string.ScannerResultActivityPath, bundle);
           }
            finish();
            return;
        }
        // With type 0 the text goes back to the caller under SCANNER_RESULT_KEY.
        Intent intent = new Intent();
        intent.putExtra(SCANNER_RESULT_KEY, text);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Stops the spinner and hides the overlay that is shown while a picked image is decoded.
     */
    private void stopLoadingAnim() {
        mIcon.clearAnimation();
        if (mContainerOver.getVisibility() == View.VISIBLE) {
            mContainerOver.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFail() {
        stopLoadingAnim();
        // A new dialog is created on every failure, and its OK button comes back through onOkClick
        // to restart scanning.
        errDialog=new ScanerErrorDialog(this);
        errDialog.setListener(this);
        errDialog.show();
    }

    @Override
    public void onOkClick(View v) {
        if (mContainerOver.getVisibility() == View.VISIBLE) {
            mContainerOver.setVisibility(View.GONE);
        }
        onReScaner();
    }

    /**
     * Asks the handler to restart the preview; while paused the handler is null, so nothing
     * happens.
     */
    private void onReScaner() {
        if (handler != null) {
            handler.sendEmptyMessage(R.id.restart_preview);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs when the picker returns: it decodes only the first chosen image and passes the
        // outcome to onSuccess or onFail.
        if (resultCode == RESULT_OK && (requestCode == select_mediaJumpCode)) {
            startLoadingAnim();
             List<Uri> paths = data.getParcelableArrayListExtra("extra_result_selection");
            try {
                if (paths == null || paths.size() == 0) {
                    stopLoadingAnim();
                    return;
                }
                Bitmap bitmap =  MediaStore.Images.Media.getBitmap(getContentResolver(), paths.get(0));
                Result result= BitmapDecoder.decode(bitmap);
                if (result!=null){
                    onSuccess(result);
                }else {
                    onFail();
                }
            } catch (Exception e) {
                e.printStackTrace();
                onFail();
            }
        }
    }

    private void startLoadingAnim() {
        if (mContainerOver.getVisibility() == View.GONE) {
            mContainerOver.setVisibility(View.VISIBLE);
        }
        Animation circleWaitAnim = AnimationUtils.loadAnimation(this,R.anim.module_scaner_loading_rotate);
        if (circleWaitAnim != null) {
            mIcon.startAnimation(circleWaitAnim);
        } else {
            mIcon.setAnimation(circleWaitAnim);
            mIcon.startAnimation(circleWaitAnim);
        }
    }

    @Override
    public void onCancel() {
        onReScaner();
    }
    /**
     * Makes the intent explicit by choosing one matching activity and preferring one from this
     * app's package. If another app and this one both match, this app's activity is chosen; if
     * nothing matches, the method returns null.
     */
    protected Intent queryIntent(Context context, Intent intent) {
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
        ActivityInfo firstInfo = null;
        try {
            // The exception thrown here is caught just below, so an empty match list ends in a
            // null return.
            if (resolveInfos == null || resolveInfos.size() == 0) {
                throw new ActivityNotFoundException("Not match any Activity:" + intent.toString());
            }

            firstInfo = resolveInfos.get(0).activityInfo;
            for (int i = 0; i < resolveInfos.size(); i++) {
                if (resolveInfos.get(i).activityInfo.packageName.equals(context.getPackageName())) {
                    firstInfo = resolveInfos.get(i).activityInfo;
                    break;
                }
            }
            intent.setClassName(firstInfo.packageName, firstInfo.name);

            return intent;
        }catch (ActivityNotFoundException e){
            e.printStackTrace();
        }

        return null;
    }


}
