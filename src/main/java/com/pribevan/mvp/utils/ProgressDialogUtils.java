/*
 * Static helpers for a page's progress dialog and view teardown. showProgressDialog creates a
 * dialog on first use and reuses the one the caller keeps and passes back. The dismiss helpers
 * close it only while it is showing, and destroyView clears listeners.
 */
package com.pribevan.mvp.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.pribevan.mvp.widget.CustomProgressDialog;
import com.pribevan.mvp.widget.MySlidingPaneLayout;
import com.pribevan.mvp.widget.TitleView;

/**
 * 描述：进度对话框的显示、关闭与页面销毁时的释放
 */
public class ProgressDialogUtils {

    /**
     * 显示进度框；传入的对话框为空时新建，返回正在显示的对话框。页面已结束时不显示。
     */
    public static CustomProgressDialog showProgressDialog(Context context, CustomProgressDialog dialog, String msg, boolean canCancel) {
        if (context == null) return dialog;
        // A finishing activity gets no new dialog; the caller's reference, possibly null, comes
        // back unchanged.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return dialog;
        if (dialog == null) dialog = new CustomProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(canCancel);
        dialog.setCanceledOnTouchOutside(false);
        // Calling again while the dialog is shown only replaces the message and the cancel flag,
        // so one dialog serves repeated requests.
        if (!dialog.isShowing()) dialog.show();
        return dialog;
    }

    public static void disProgressDialog(CustomProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public static void destroyDialog(CustomProgressDialog dialog) {
        disProgressDialog(dialog);
    }

    /**
     * 页面销毁时解除侧滑布局和标题栏的监听
     */
    public static void destroyView(MySlidingPaneLayout slidingPaneLayout, TitleView titleView) {
        if (slidingPaneLayout != null) slidingPaneLayout.setListener(null);
        if (titleView != null) {
            titleView.setOnLeftClickListener(null);
            titleView.setOnRightClickListener(null);
        }
    }
}
