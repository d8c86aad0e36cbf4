/*
 * A Dialog built from a fixed style and layout; only its message text view is kept for later
 * updates.
 */
package com.pribevan.mvp.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pribevan.mvp.R;

/**
 * 描述：转圈加提示文字的进度对话框
 */
public class CustomProgressDialog extends Dialog {
    TextView tv_loadingMsg;

    public CustomProgressDialog(Context context) {
        super(context, R.style.xsb_mvp_progress_dialog);
        setContentView(R.layout.xsb_mvp_layout_progress_dialog);
        tv_loadingMsg = findViewById(R.id.tv_loadingMsg);
    }

    public CustomProgressDialog setMessage(String msg) {
        // A null or empty message hides the line; the method returns the dialog so calls can be
        // chained.
        tv_loadingMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        tv_loadingMsg.setText(msg);
        return this;
    }
}
