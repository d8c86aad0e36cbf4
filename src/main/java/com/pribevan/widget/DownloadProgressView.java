/*
 * Horizontal progress bar fixed to a 0 to 100 range.
 */
package com.pribevan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 文件下载进度条（0~100）
 */
public class DownloadProgressView extends ProgressBar {

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        // Passing the horizontal style as the default attribute makes the bar a horizontal bar
        // rather than the spinning default.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
