/*
 * Stacks a header child above a body child and works as a nested-scroll parent: during a drag it
 * scrolls itself within 0..mMaxScrollHeight before the scrolling child moves, and on a fling it
 * animates to either end. Each measure pass resets the scroll to 0 and gives the body a height
 * between mMinHeight (150dp) and mMaxHeight (half the screen). The header is sized to equal the
 * scroll range, so scrolling fully hides it and leaves the body filling the layout.
 * onNestedPreScroll, onNestedPreFling and the smooth-scroll animator share the scroll position,
 * and a running animation is ended before any new drag or fling acts.
 */
package com.pribevan.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.pribevan.utils.ScreenUtils2;

/**
 * 非阻尼滑动
 */
public class PicNestedScrollLayout extends LinearLayout implements NestedScrollingParent {

    /**
     * Taken in onFinishInflate as the first and second children; measuring below needs both to
     * exist.
     */
    private View mTop;
    private View mBody;
    private NestedScrollingParentHelper mParentHelper;
    private ValueAnimator mScrollAnimator;
    /**
     * The body's natural height, measured with no height limit in the last onMeasure.
     */
    private int bodyHeight;
    /**
     * Set in onNestedPreFling and cleared in onStopNestedScroll.
     */
    private boolean mIsFling;
    private int mMaxHeight;//最大高度
    private int mMinHeight;//最小高度
    /**
     * Upper bound for getScrollY, recomputed on every measure; smoothScrollTo also divides by it
     * to scale animation length.
     */
    private int mMaxScrollHeight;//最大可滚动高度

    public PicNestedScrollLayout(Context context) {
        super(context);
        init();
    }


    public PicNestedScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PicNestedScrollLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //最大高度为屏幕高度的一半
        mMaxHeight = ScreenUtils2.getScreenHeight(getContext()) / 2;
        // 150dp in pixels; both bounds can be changed through the setters below.
        mMinHeight = ScreenUtils2.dip2px(getContext(), 150);
        setOrientation(LinearLayout.VERTICAL);
        mParentHelper = new NestedScrollingParentHelper(this);
    }

    public boolean isBottom() {
        // Scroll 0 means the header is fully shown and the body sits at its lowest.
        return getScrollY() == 0;
    }

    public boolean isTop() {
        // True when the header is fully scrolled away; with a range of 0, isTop and isBottom are
        // both true at scroll 0.
        return getScrollY() == mMaxScrollHeight;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //默认第一个view为悬停的头部
        mTop = getChildAt(0);
        //默认第二个view为下拉的内容
        mBody = getChildAt(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //布局完成后获取bodyHeight的高度
        bodyHeight = mBody.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Scroll goes back to 0 on each measure, and the body is then measured unbounded so its
        // natural height picks one of three cases; e.g. with mMaxHeight 960 and mMinHeight 450, a
        // body of 700 gives a header of 250, a layout of 700 and a range of 250.
        if (getScrollY() > 0) {
            scrollTo(0, 0);
        }
        mBody.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        bodyHeight = mBody.getMeasuredHeight();
        // Body shorter than the minimum: header 0, body forced to mMinHeight, nothing scrolls, and
        // the layout keeps the body's natural height.
        if (bodyHeight < mMinHeight) {//如果小于最小高度纠正高度
            //不可滚动
            mMaxScrollHeight = 0;
            //设置顶部 高度为剩余高度
            mTop.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
            mBody.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mMinHeight, MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), bodyHeight);
        } else if (bodyHeight >= mMaxHeight) {
            // Tall body: capped at mMaxHeight in both its LayoutParams and its measure, with a
            // header of mMaxHeight - mMinHeight that scrolls away fully.
            mMaxScrollHeight = mMaxHeight - mMinHeight;
            //设置顶部 高度为剩余高度
            mTop.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mMaxHeight - mMinHeight, MeasureSpec.EXACTLY));
            //设置body最大高度
            mBody.getLayoutParams().height = mMaxHeight;
            mBody.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), mMaxHeight);
        } else {
            // Between the bounds the layout matches the body, and the header above it is exactly
            // as tall as the scroll range.
            mMaxScrollHeight = bodyHeight - mMinHeight;
            //设置顶部 高度为剩余高度
            mTop.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(bodyHeight - mMinHeight, MeasureSpec.EXACTLY));
            mBody.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(bodyHeight, MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), bodyHeight);
        }
    }

    //获取悬停高度
    public int getTopViewHeight() {
        return mTop.getMeasuredHeight();
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Every nested scroll is accepted on any axis; only vertical deltas are used below.
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        mParentHelper.onNestedScrollAccepted(child, target, nestedScrollAxes);
    }

    @Override
    public int getNestedScrollAxes() {
        return mParentHelper.getNestedScrollAxes();
    }

    @Override
    public void onStopNestedScroll(View target) {
        mParentHelper.onStopNestedScroll(target);
        mIsFling = false;
    }


    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        //如果动画正在执行,那么停止动画,防止两个动画同时执行的bug
        if (mScrollAnimator != null && mScrollAnimator.isStarted()) {
            // Ending the animator jumps it to its end value, so the drag continues from where the
            // animation would have stopped.
            mScrollAnimator.end();
        }
        //先滚动父布局,再滚动子布局
        if (canScroll(target, dy)) {
            // dy is taken in full and reported in consumed[1] even when the clamps below cut it;
            // e.g. at 240 of 250 with dy 30 the scroll goes to 270, is clamped to 250, and the
            // child still gets none of the 30.
            scrollBy(0, dy);
            //消费事件
            consumed[1] = dy;
        }
        if (getScrollY() > mMaxScrollHeight) {
            scrollTo(0, mMaxScrollHeight);
        }
        //需要二次判断顶部
        if (getScrollY() < 0) {
            scrollTo(0, 0);
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (mScrollAnimator != null && mScrollAnimator.isStarted()) {
            mScrollAnimator.end();
        }
        mIsFling = true;
        //down fling
        if (velocityY < 0 && !target.canScrollVertically(-1) && getScrollY() > 0) {
            autoSmoothToBottom();
            //top fling
        } else if (velocityY > 0 && mMaxScrollHeight - getScrollY() > 0) {
            autoSmoothToTop();
        } else {
            return false;
        }
        return true;
    }

    /**
     * 滑动到顶部
     */
    public void autoSmoothToTop() {
        if (getScrollY() != mMaxScrollHeight) {
            smoothScrollTo(mMaxScrollHeight);
        }
    }

    /**
     * 滑动到底部
     */
    public void autoSmoothToBottom() {
        if (getScrollY() != 0) {
            smoothScrollTo(0);
        }
    }

    private void smoothScrollTo(int endY) {
        if (getScrollY() == endY) {
            return;
        }
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), endY);
        mScrollAnimator.setInterpolator(new DecelerateInterpolator());
        // Duration scales with distance so the full range takes 500 ms; e.g. 100 of a 250 range
        // gives 200 ms.
        int duration = Math.abs(getScrollY() - endY) * 500 / mMaxScrollHeight;
        mScrollAnimator.setDuration(duration);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentY = (int) animation.getAnimatedValue();
                // Each animation frame scrolls the layout directly, outside the nested-scroll
                // clamps.
                scrollTo(0, currentY);
            }
        });
        mScrollAnimator.start();
    }

    private boolean canScroll(View target, int dy) {
        //分手势
        boolean canDown = dy > 0 && getScrollY() < mMaxScrollHeight;
        boolean canUp = dy <= 0 && ((getScrollY() >= 0) && !target.canScrollVertically(-1));
        return canDown || canUp;
    }



    public int getmMaxHeight() {
        return mMaxHeight;
    }

    public void setmMaxHeight(int mMaxHeight) {
        // Stored only; the new bound takes effect at the next measure pass, and nothing here
        // requests one.
        this.mMaxHeight = mMaxHeight;
    }

    public int getmMinHeight() {
        return mMinHeight;
    }

    public void setmMinHeight(int mMinHeight) {
        this.mMinHeight = mMinHeight;
    }

}
