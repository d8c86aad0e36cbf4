/*
 * Callback for a confirmed single tap, with the touch coordinates in view pixels.
 */
package com.pribevan.view.photoview;

import android.view.View;

/**
 * 单击图片（不是双击、不是长按）
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
