/*
 * Builds a bottom sheet whose content is created on first show. onCreate sets the layout from
 * getLayoutId and calls initView, which inflates one row per item, wires the cancel view, then
 * runs the initOtherView hook and initWindow to pin the window to the bottom at full width. The
 * static show fills the items and listener before show() triggers onCreate, so the rows reflect
 * the items present at that moment.
 */
package com.pribevan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pribevan.view.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 底部弹出的选项框：默认布局是一列文字选项加“取消”；子类换布局时覆写 getLayoutId 与 initView（或只补
 * initOtherView）
 */
public class XSBBottomDialog<T> extends Dialog {
    /**
     * Read only by initView, so items added after the dialog is first shown get no rows.
     */
    private final List<T> items = new ArrayList<>();
    private OnDialogItemClickListener<T> onItemClickListener;

    public XSBBottomDialog(Context context) {
        this(context, R.style.xsb_bottom_dialog);
    }

    public XSBBottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The items and listener are set before show(), which runs onCreate, so the rows exist on
     * first display.
     */
    public static XSBBottomDialog<String> show(Context context, OnDialogItemClickListener<String> listener, String... items) {
        XSBBottomDialog<String> dialog = new XSBBottomDialog<>(context);
        dialog.items.addAll(Arrays.asList(items));
        dialog.onItemClickListener = listener;
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    public int getLayoutId() {
        return R.layout.xsb_bottom_dialog_layout;
    }

    /**
     * 默认布局：每个选项一行，点击回调 onItemClick；“取消”关闭
     */
    public void initView() {
        // The null checks let a subclass layout omit the item list or the cancel view without
        // failing.
        ViewGroup ll_items = (ViewGroup) findViewById(R.id.ll_items);
        if (ll_items != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < items.size(); i++) {
                final T item = items.get(i);
                final int position = i;
                TextView tv = (TextView) inflater.inflate(R.layout.xsb_bottom_dialog_item, ll_items, false);
                // String.valueOf shows any T through toString, and a null item appears as "null".
                tv.setText(String.valueOf(item));
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An item click does not dismiss the dialog; the listener receives the
                        // dialog so it can close it.
                        if (onItemClickListener != null)
                            onItemClickListener.onItemClick(v, item, position, XSBBottomDialog.this);
                    }
                });
                ll_items.addView(tv);
            }
        }
        View tv_cancel = findViewById(R.id.tv_cancel);
        if (tv_cancel != null) {
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        initOtherView();
        initWindow(getWindow());
    }

    public void initOtherView() {
    }

    public void initWindow(Window window) {
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitting the
            // content.
            window.setLayout(-1, -2);
        }
    }

    public interface OnDialogItemClickListener<T> {
        void onItemClick(View itemView, T item, int position, XSBBottomDialog dialog);
    }
}
