/*
 * Bottom dialog that fills the screen with one image loaded from a URL, and closes on the close
 * button or an outside touch. showCard only stores the URL and the image is loaded in initView, so
 * the URL has to be set before the view is built; ShareDialog sets it before show().
 */
package com.pribevan.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.pribevan.view.dialog.XSBBottomDialog;
import com.pribevan.view.dialog.XSBBottomGridDialog;
import com.pribevan.xsb_news.R;
import com.selrovel.core.image.glide.ImageLoader;

/**
 * 图片预览弹窗
 */

public class PreviewImgDialog extends XSBBottomDialog<XSBBottomGridDialog.GridItem> {
    ImageView img_preview;

    String imgUrl;

    public PreviewImgDialog(Context context) {
        this(context, R.style.share_dialog_bottom);
    }

    public PreviewImgDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void showCard(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_dialog_preview_img_layout;
    }

    @Override
    public void initView() {
        setCanceledOnTouchOutside(true);
        ImageView img_close = findViewById(R.id.img_close);
        // The close button and preview image are each null-checked, so the layout may leave either
        // out.
        if (img_close != null)
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        img_preview = findViewById(R.id.img_preview);
        // Nothing is loaded when the URL is empty.
        if (img_preview != null && !TextUtils.isEmpty(imgUrl)) {
            ImageLoader.with(img_preview).load(imgUrl).override(Integer.MIN_VALUE).fitCenter().into(img_preview);
        }
        initWindow(getWindow());
    }

    @Override
    public void initWindow(Window window) {
        if (window != null) {
            /*
             *查看控制对话框显示的方法是Window的setGravity(int gravity)方法
             * 参数分别为TOP（位于屏幕顶端）、BOTTOM（屏幕底端）、LEFT（屏幕左端）、RIGHT（屏幕右端）、CENTER（屏幕中间），
             * 要注意的是，同时显示多种效果需要使用|运算符进行连接
             */
            window.setGravity(Gravity.BOTTOM);
            // -1 is MATCH_PARENT for both width and height, unlike ShareDialog's wrapped height.
            window.setLayout(-1, -1);
        }
    }
}
