/*
 * Builds a prompt dialog from one layout with a title, a subtitle, an optional inflated body, and
 * left and right buttons. Every text setter hides its view when given null or empty text. So the
 * constructor starts with all four hidden, and the factories show only the parts they are given.
 * Button taps go to the OnDialogClickListener with a flag for the right button; with no listener,
 * a tap just dismisses the dialog.
 */
package com.pribevan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pribevan.view.R;

/**
 * 通用提示框：标题、副标题、可选的自定义内容，左右两个按钮（只给一个按钮文字时只显示右按钮）
 */
public class XSBDialog extends Dialog implements View.OnClickListener {
    private final TextView tv_title;
    private final TextView tv_sub_title;
    private final TextView tv_left;
    private final TextView tv_right;
    private final ViewGroup fl_content;
    private OnDialogClickListener onDialogClickListener;

    public XSBDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xsb_dialog_layout);
        // Replaces the window's default background with a transparent one, so only the layout's
        // own background is drawn.
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        fl_content = (ViewGroup) findViewById(R.id.fl_content);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        // All four parts start hidden; for example, createDialog with only a right text leaves the
        // left button GONE.
        setDialogTitle(null);
        setDialogSubTitle(null);
        setDialogLeft(null);
        setDialogRight(null);
    }

    public static XSBDialog createDialog(Context context, String title, String subTitle, String button) {
        // The single button text goes to the right button; the left button stays hidden because
        // its text is null.
        return createDialog(context, title, subTitle, null, button);
    }

    public static XSBDialog createDialog(Context context, String title, String subTitle, String left, String right) {
        XSBDialog dialog = new XSBDialog(context);
        dialog.setDialogTitle(title);
        dialog.setDialogSubTitle(subTitle);
        dialog.setDialogLeft(left);
        dialog.setDialogRight(right);
        return dialog;
    }

    public static XSBDialog show(Context context, String title, String subTitle, String left, String right) {
        XSBDialog dialog = createDialog(context, title, subTitle, left, right);
        dialog.show();
        return dialog;
    }

    /**
     * @param canceledOnTouchOutside 点击外部是否关闭
     */
    public XSBDialog show(boolean canceledOnTouchOutside) {
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        show();
        return this;
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        // Null and empty text both give GONE, so passing null is how a caller hides a part.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public XSBDialog setDialogTitle(String title) {
        setText(tv_title, title);
        return this;
    }

    public XSBDialog setDialogSubTitle(String subTitle) {
        setText(tv_sub_title, subTitle);
        return this;
    }

    public XSBDialog setDialogLeft(String left) {
        setText(tv_left, left);
        return this;
    }

    public XSBDialog setDialogRight(String right) {
        setText(tv_right, right);
        return this;
    }

    /**
     * 在标题与按钮之间放入自定义内容
     */
    public XSBDialog setContentLayout(int layoutId) {
        // Clearing first means each call replaces the previous content instead of stacking it.
        fl_content.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, fl_content, true);
        return this;
    }

    public XSBDialog setOnDialogClickListener(OnDialogClickListener listener) {
        this.onDialogClickListener = listener;
        return this;
    }

    /**
     * Exposes the left button view itself, for example for styling beyond its text.
     */
    public TextView getTv_left() {
        return tv_left;
    }

    @Override
    public void onClick(View v) {
        if (onDialogClickListener != null) {
            // With a listener set, the dialog stays open and the listener has to call dismiss.
            // Only the left and right buttons route here, so a left tap reports false.
            onDialogClickListener.onClick(this, v == tv_right);
        } else {
            dismiss();
        }
    }

    /**
     * 按钮点击，isRight 为右（确定）按钮
     */
    public interface OnDialogClickListener {
        void onClick(XSBDialog dialog, boolean isRight);
    }

    /**
     * OnDialogClickListener 的另一名字
     */
    public interface DialogClickListener extends OnDialogClickListener {
    }
}
