/*
 * Configures a RecyclerView to turn off nested scrolling, so its scrolls are not passed to a
 * nested-scroll parent, and to keep up to nine off-screen item views cached.
 */
package com.pribevan.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class NoTouchableRecyclerView extends RecyclerView {
    public NoTouchableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);//禁止嵌套滑动
        setHasFixedSize(true);//这几行代码是为了优化
        setItemViewCacheSize(9);
    }
}
