/*
 * Indeterminate spinner whose start and stop only toggle visibility; stop uses INVISIBLE, so the
 * spinner keeps its space in the layout.
 */
package com.pribevan.view.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中的转圈：start 显示并转动，stop 停下
 */
public class XRecycleViewFlashView extends ProgressBar {

    public XRecycleViewFlashView(Context context) {
        this(context, null);
    }

    public XRecycleViewFlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void start() {
        setVisibility(VISIBLE);
    }

    public void stop() {
        setVisibility(INVISIBLE);
    }
}
