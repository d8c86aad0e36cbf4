/*
 * Overlay that adds one heart ImageView per onClick, so rapid taps run several animations at once,
 * and each heart removes only itself when its animation ends.
 */
package com.pribevan.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pribevan.xsb_news.R;

/**
 * 点赞飘心：每次点赞在点赞按钮上方放一颗心，向上飘起并淡出后移除
 */
public class ChristmasView extends FrameLayout {
    public ChristmasView(Context context) {
        super(context);
    }

    public ChristmasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChristmasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param anchor 点赞按钮，心从它的位置升起
     */
    public void onClick(View anchor) {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.mipmap.news_live_like_heart);
        // 28dp in pixels, e.g. 84 px at density 3.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        int[] mine = new int[2];
        int[] at = new int[2];
        getLocationInWindow(mine);
        anchor.getLocationInWindow(at);
        // Subtracting this view's window position gives local coordinates; the heart is then
        // centered over the anchor, e.g. anchor at x 300 width 100, this view at x 0, size 84: x =
        // 300 + 8 = 308.
        heart.setX(at[0] - mine[0] + (anchor.getWidth() - size) / 2f);
        // Sits just above the anchor, clamped to 0 so it never starts above this view's top.
        heart.setY(Math.max(0, at[1] - mine[1] - size));
        addView(heart, params);
        // Rises four heart heights while fading out over 1200 ms.
        heart.animate().translationYBy(-4f * size).alpha(0f).setDuration(1200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeView(heart);
                    }
                }).start();
    }
}
