/*
 * Shows the QR bitmap passed to the constructor in a dialog with the member_dialog2 theme. The
 * bitmap is stored in a field and applied in onCreate, because the qrcode ImageView exists only
 * after setContentView has inflated member_dialog_headline. The close view dismisses the dialog.
 */
package com.tormenix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import pribevan.com.xsb_vip.R;

/**
 * 邀请卡片的大图预览：卡片上是邀请二维码，点关闭收起
 */
public class HeadLineDialog extends Dialog {
    private Bitmap qrCodeBitmap;

    public HeadLineDialog(@NonNull Context context, Bitmap qrCodeBitmap) {
        super(context, R.style.member_dialog2);
        this.qrCodeBitmap = qrCodeBitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_dialog_headline);
        ((ImageView) findViewById(R.id.qrcode)).setImageBitmap(qrCodeBitmap);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
