/*
 * Runs a camera preview that repeatedly captures frames and sends them for OCR, then shows the
 * result in a full-screen dialog. onResume builds a fresh CameraManager and hands it to the
 * flow-line overlay. The camera opens through initCamera, either at once when the surface still
 * exists or later from the surface callback, and a CaptureActivityHandler is created alongside it.
 * Captured bitmaps arrive in rotateMyBitmap, which skips the first one and uploads the rest
 * through the presenter. Success and failure callbacks, and the dialog button, schedule message
 * 1006 on the handler after three seconds or close the screen.
 */
package com.pribevan.xsb.ocr;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevan.mvp.BaseActivity;
import com.pribevan.utils.LogUtils;
import com.pribevan.view.RoundTextView;
import com.pribevan.xsb.ocr.camera.CameraViewCallback;
import com.pribevan.xsb.ocr.camera.FlowLineView;
import com.pribevan.xsb.ocr.camera.CameraManager;
import com.pribevan.xsb.ocr.camera.open.CaptureActivityHandler;
import com.pribevan.xsb.ocr.mvp.CameraPresenter;
import com.pribevan.xsb.ocr.mvp.OcrResponse;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.selrovel.core.image.glide.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Sends every close path through onBackPressed, which sets RESULT_OK before finishing.
 */
public class CameraPreviewActivity extends BaseActivity<CameraPresenter> {

    private AlertDialog dialogProtocol;
    @BindView(R2.id.cameraclose_btn)
    Button mButton;
    @BindView(R2.id.flowLineCameraView)
    FlowLineView mFlowLineView;
    @BindView(R2.id.surfaceView)
    SurfaceView mSurfaceView;
    private final String TAG = getClass().getSimpleName();
    public CameraManager cameraManager;
    private CaptureActivityHandler handler;
    private CameraViewCallback viewCallback;
    private boolean hasSurface;
    /**
     * Defaults used when the launching intent has no extras; initView overwrites them with any
     * api_url or api_params extra.
     */
    private String api_url  =  "https://test-html5.example/app/?m=api&subm=zscollect&action=clienttake&pid=YOUR_PID";
    private String api_params  =  "androidtest";
    /**
     * Equals 1 only until the first captured bitmap, which rotateMyBitmap skips instead of
     * uploading.
     */
    private int index = 1;
    /**
     * Counts "continue" presses in the result dialog; once it reaches 5, the next button press
     * closes the screen.
     */
    private int count = 0;
    @Override
    public void initView(CameraPresenter presenter) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            if (bundle.containsKey("api_url")) {
                // A key present with a null value replaces the default with null.
                api_url = bundle.getString("api_url");
            }
            if (bundle.containsKey("api_params")) {
                api_params = bundle.getString("api_params");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new manager is created on every resume because onPause closes the previous camera.
        cameraManager = new CameraManager(getApplication());
        viewCallback = mFlowLineView;
        if (viewCallback != null){
            viewCallback.setCameraManager(cameraManager);
        }
        // Cleared so initCamera builds a new handler for the new camera manager.
        handler = null;
        mFlowLineView.setCameraManager(cameraManager);
        // isPause stays true after the first onPause, so every later resume calls Pause on the
        // overlay.
        if (isPause){
            mFlowLineView.Pause();
        }
        if (mSurfaceView == null) {
            throw new RuntimeException("SurfaceView can not be null");
        }
        SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);//translucent  半透明 transparent 透明
        // The surface survives a pause only when surfaceDestroyed has not run; otherwise the
        // camera waits for surfaceCreated.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(mSurfaceCallback);//SurfaceHolder加载的时候调用
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.quit();
            // With the handler null, the retry scheduling in getOcrResultFail and in
            // showOcrDialog's failure branch is skipped until onResume sets up a new one.
            handler = null;
        }
        cameraManager.closeCamera();
        if (!hasSurface) {
            if (mSurfaceView == null) {
                throw new RuntimeException("SurfaceView can not be null");
            }
            SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
            // Removing the callback while no surface exists prevents a late surfaceCreated from
            // opening the camera after pause.
            surfaceHolder.removeCallback(mSurfaceCallback);
        }
        mFlowLineView.Pause();
        isPause = true;
    }

    /**
     * 获取OCR识别成功接口回调
     * @param response
     */
    @MvpNetResult(netRequestCode = 1)
    protected void getOcrResultSuccess(OcrResponse response){
        // The dialog, or a scheduled retry when the result is unusable, decides what happens next.
        showOcrDialog(response);
        LogUtils.d("------getOcrResultSuccess--------->" + response.middle_content);

    }

    /**
     * 获取OCR识别失败接口回调
     * @param msg
     * @param code
     */
    @MvpNetResult(netRequestCode = 1,isSuccess = false)
    protected void getOcrResultFail(String msg, int code){
        // Message 1006 is scheduled 3s later to restart scanning after a failed request. Without a
        // handler (paused, or camera setup failed) nothing is scheduled; onResume builds a new one.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1006,3000);
        }
        LogUtils.d("--------getOcrResultFail------->" + msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * surfaceCreated opens the camera only on the first creation since the last destroy. A null
     * holder is logged and then makes initCamera throw IllegalStateException.
     */
    private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (holder == null) {
                Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
            }
            if (!hasSurface) {
                hasSurface = true;
                initCamera(holder);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Cleared so the next onResume registers the callback again instead of opening the
            // camera at once.
            hasSurface = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    };


    //初始化摄像头
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Returns without touching the handler, so the one built on the earlier open stays in use.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            //打开Camera硬件设备
            cameraManager.openCamera(surfaceHolder);
            // The handler is created only after openCamera succeeds; if it throws, the errors
            // below are only logged and the handler stays null.
            if (handler == null) {
                handler = new CaptureActivityHandler(this, cameraManager);
            }
        } catch (IOException ioe) {
            Log.w(TAG, ioe);

        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);

        }
    }

    public void drawViewfinder() {
        if (viewCallback != null){
            viewCallback.drawViewfinder();
        }
    }

    @OnClick({R2.id.cameraclose_btn})
    public void onClick(View v){
        // The binding uses R2 ids while this check compares against the matching R id.
        if (v.getId() == R.id.cameraclose_btn){
            onBackPressed();
        }
    }

    private boolean isPause = false;
    private void showOcrDialog(final OcrResponse response){
        // Only a positive result with non-empty text opens the dialog. While a dialog is already
        // open (dialogProtocol not null), further successes are ignored.
        if (response.result && !TextUtils.isEmpty(response.middle_content)){
            if (dialogProtocol == null){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = LayoutInflater.from(this).inflate(R.layout.ocr_dialog,null);
                builder.setView(view);
                dialogProtocol = builder.create();
                dialogProtocol.setCanceledOnTouchOutside(false);
                dialogProtocol.setCancelable(false);
                // The dialog is shown before the lookups because an AlertDialog's custom view is
                // attached only when it is first shown.
                dialogProtocol.show();
                ImageView middle_image = dialogProtocol.findViewById(R.id.ocr_img);
                Button button_content = dialogProtocol.findViewById(R.id.ocr_btn);
                RoundTextView middle_content = dialogProtocol.findViewById(R.id.ocr_tip);
                middle_content.setText(response.middle_content);
                if (!TextUtils.isEmpty(response.middle_image)){
                    middle_image.setVisibility(View.VISIBLE);
                    ImageLoader.with(CameraPreviewActivity.this)
                            .load(response.middle_image)
                            .placeholder(R.mipmap.dialog_ocr_cyf)
                            .into(middle_image);
                }
                // A null label is mapped to "" because switching on a null String throws
                // NullPointerException; unknown labels keep the layout's default background.
                switch (response.button_content == null ? "" : response.button_content){
                    case "明天再来":
                        button_content.setBackground(getResources().getDrawable(R.mipmap.dialog_ocr_finished_btn));
                        break;
                    case "收下":
                        button_content.setBackground(getResources().getDrawable(R.mipmap.dialog_ocr_received_btn));
                        break;
                    case "继续扫描":
                        button_content.setBackground(getResources().getDrawable(R.mipmap.dialog_ocr_goon_btn));
                        break;
                }
                button_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(response.button_action)){
                            // Example: after five "continue" presses count is 5, so the sixth
                            // press closes the screen whatever the action is.
                            if (response.button_action.equals("close") || count == 5){
                                onBackPressed();
                            }else if(response.button_action.equals("continue")){
                                count++;
                                handler.sendEmptyMessageDelayed(1006,3000);
                            }
                        }else{
                            handler.sendEmptyMessageDelayed(1006,3000);
                        }
                        // Clearing the field lets the next successful result build a new dialog.
                        dialogProtocol.dismiss();
                        dialogProtocol = null;
                    }
                });
                Window window = dialogProtocol.getWindow();
                window.setWindowAnimations(R.style.dialog_style);
                // Colour 0 is fully transparent, and the window is stretched to fill the screen.
                ColorDrawable background = new ColorDrawable(0);
                window.setBackgroundDrawable(background);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }else if (handler != null){
            handler.sendEmptyMessageDelayed(1006,3000);
        }

    }

    /**
     * 将摄像头所拍图片顺时针旋转90度后上传识别
     */
    public void rotateMyBitmap(Bitmap bmp){
        //首次回调不上传，延时重新预览
        if (index == 1){
            // index is never reset here, so only the very first bitmap of the activity's life is
            // skipped.
            index ++;
            handler.sendEmptyMessageDelayed(1006,3000);
            return;
        }
        //*****旋转一下
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        // Swaps width and height, e.g. a 1280x720 frame becomes 720x1280.
        Bitmap nbmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 40 keeps the uploaded payload small at the cost of JPEG detail.
        nbmp.compress(Bitmap.CompressFormat.JPEG, 40, bos);//将bitmap放入字节数组中
        byte[] byteArray = bos.toByteArray();
        // Base64.DEFAULT inserts line breaks into the encoded string.
        presenter.getOrcResult(Base64.encodeToString(byteArray,Base64.DEFAULT),api_url,api_params);

    }

    @Override
    public void onBackPressed() {
        // The result is RESULT_OK on every exit that goes through this method.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }
}
