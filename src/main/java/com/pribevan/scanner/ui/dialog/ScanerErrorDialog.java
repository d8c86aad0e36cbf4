/*
 * Tells the user that no code was found and reports the outcome through an optional
 * ErrorDialogListener. The listener can be set before or after the dialog is shown. onCreate
 * builds the layout and wires both exits: the OK button dismisses the dialog and calls onOkClick,
 * and a cancel calls the inherited onCancel.
 */
package com.pribevan.scanner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.pribevan.scanner.R;
import com.pribevan.scanner.callback.ScanCancelListener;

/**
 * Tells the user that no code was found; OK (or backing out of it) lets scanning go on.
 */
public class ScanerErrorDialog extends Dialog {

    /**
     * Adds the OK callback to the onCancel inherited from ScanCancelListener, so one listener
     * hears both exits.
     */
    public interface ErrorDialogListener extends ScanCancelListener {
        void onOkClick(View v);
    }

    private ErrorDialogListener listener;

    public ScanerErrorDialog(Context context) {
        super(context);
    }

    public void setListener(ErrorDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_scaner_dialog_error);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Touches outside the dialog do nothing, so it closes only through OK or a cancel.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.scaner_error_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not fire the cancel listener, so OK reports only onOkClick and
                // never onCancel.
                dismiss();
                if (listener != null) {
                    listener.onOkClick(v);
                }
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }
}
