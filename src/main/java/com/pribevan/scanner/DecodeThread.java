/*
 * Runs a looper thread that owns a MultiFormatReader limited to ten barcode formats. The
 * main-thread handler gets this thread's Handler through getHandler and posts decode messages
 * carrying camera frames. Each decode turns the luminance plane upright, crops its centre to the
 * scan frame size and posts exactly one reply. A quit message ends the looper and so ends the
 * thread.
 */
package com.pribevan.scanner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Decodes preview frames off the main thread: each R.id.decode message carries one NV21 frame;
 * the answer goes back to the scanner's handler as R.id.decode_succeeded (with the Result) or
 * R.id.decode_failed.
 */
public final class DecodeThread extends Thread {

    private final CaptureActivityHandler activityHandler;
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(CaptureActivityHandler activityHandler) {
        this.activityHandler = activityHandler;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF));
        multiFormatReader.setHints(hints);
    }

    public Handler getHandler() {
        try {
            // Blocks until run counts the latch down, so the thread must already have been
            // started; after an interrupt it returns whatever handler is set, possibly null.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Created after Looper.prepare, so this Handler is bound to this thread's looper.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == R.id.quit) {
                    Looper.myLooper().quit();
                }
            }
        };
        handlerInitLatch.countDown();
        Looper.loop();
    }

    /**
     * The frame lies on its side (landscape); it is turned upright first, so the scan frame's size
     * set by the screen applies, then its centre is read.
     */
    private void decode(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Reads the first width times height bytes, the NV21 luminance plane, and turns
                // them clockwise: with width 4 and height 2, pixel (x 3, y 1) goes to 3 * 2 + 2 -
                // 1 - 1 = 6, which is row 3, column 0 of the 2-wide result.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        int rotatedWidth = height;
        int rotatedHeight = width;
        int cropWidth = CameraManager.cropWidth <= 0 ? rotatedWidth : Math.min(CameraManager.cropWidth, rotatedWidth);
        // A crop size of zero or less means the whole frame, and a larger one is clamped: a 1280
        // by 720 frame becomes 720 wide and 1280 tall, so a 600 by 600 crop starts at left 60, top
        // 340.
        int cropHeight = CameraManager.cropHeight <= 0 ? rotatedHeight : Math.min(CameraManager.cropHeight, rotatedHeight);
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, rotatedWidth, rotatedHeight,
                (rotatedWidth - cropWidth) / 2, (rotatedHeight - cropHeight) / 2, cropWidth, cropHeight, false);
        Result rawResult = null;
        try {
            rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // no code in this frame
        } finally {
            // Resetting after every attempt carries no reader state from this frame into the next.
            multiFormatReader.reset();
        }
        if (rawResult != null) {
            Message.obtain(activityHandler, R.id.decode_succeeded, rawResult).sendToTarget();
        } else {
            Message.obtain(activityHandler, R.id.decode_failed).sendToTarget();
        }
    }
}
