/*
 * Item click callback receiving the clicked view, its value and its position.
 */
package com.pribevan.listener;

import android.view.View;

/**
 * 列表条目点击回调
 */
public interface OnItemClickListener<T> {
    void onItemClick(View v, T value, int position);
}
