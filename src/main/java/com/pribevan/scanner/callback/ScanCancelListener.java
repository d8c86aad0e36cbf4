package com.pribevan.scanner.callback;

/**
 * Told when the user cancels the result of a scan, so scanning may start again.
 */
public interface ScanCancelListener {

    /**
     * How scanning resumes is up to the implementer. CaptureActivityHandler's restart_preview
     * message is one way.
     */
    void onCancel();
}
