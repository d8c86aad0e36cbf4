/*
 * Drives the scan loop on the main looper with three states. setDecodeThread starts the preview
 * and asks for one frame, each failed decode asks for the next, and a success stops the loop and
 * reports to the callback. Starting in SUCCESS lets the first restart pass its check. PREVIEW
 * marks a frame in flight, and DONE, set by quit, turns every later message into a no-op.
 */
package com.pribevan.scanner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.Result;
import com.pribevan.scanner.callback.ScanCallback;
import com.pribevan.scanner.timer.InactivityTimer;

/**
 * Runs the scan on the main thread: asks the camera for frames, gives them to the decode thread
 * until one holds a code, and reports that code to the callback. R.id.restart_preview scans
 * again after a result.
 */
public final class CaptureActivityHandler extends Handler {

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private ScanCallback callback;
    private InactivityTimer inactivityTimer;
    private DecodeThread decodeThread;
    private State state = State.SUCCESS;

    public CaptureActivityHandler(Activity activity) {
        super(Looper.getMainLooper());
    }

    public void setCallback(ScanCallback callback) {
        this.callback = callback;
    }

    public void setInactivityTimer(InactivityTimer inactivityTimer) {
        this.inactivityTimer = inactivityTimer;
    }

    /** With the decode thread given, the preview starts and the first frame is asked for. */
    public void setDecodeThread(DecodeThread decodeThread) {
        this.decodeThread = decodeThread;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (state == State.DONE) {
            return;
        }
        if (message.what == R.id.restart_preview) {
            // This acts only in SUCCESS, so a restart sent while a frame is in flight does not
            // request a second frame.
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            // Leaving PREVIEW here means no new frame is requested until a restart_preview message
            // arrives.
            state = State.SUCCESS;
            if (inactivityTimer != null) {
                inactivityTimer.onActivity();
            }
            if (callback != null) {
                callback.onSuccess((Result) message.obj);
            }
        } else if (message.what == R.id.decode_failed) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    public void quit() {
        state = State.DONE;
        // Stopping the preview also clears the pending one-shot frame callback.
        CameraManager.get().stopPreview();
        if (decodeThread != null) {
            Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
            try {
                // Waits at most half a second for the decode thread's looper to exit, then carries
                // on either way.
                decodeThread.join(500L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Drops results already in the queue so none reach the callback after quit.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
        removeMessages(R.id.restart_preview);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS && decodeThread != null) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }
}
