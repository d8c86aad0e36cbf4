/*
 * Draws a loading indicator: a horizontal line centred in the view that keeps growing outward from
 * the middle while fading out. start builds an AnimatorSet whose ObjectAnimators call setSpeed,
 * which holds half the line length, and setPaintAlpha; onDraw paints the line from those current
 * values. The animation restarts whenever the size changes or the view is set to any visibility
 * but GONE, and it ends on GONE or on detach.
 */
package com.pribevan.video;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.pribevan.utils.ColorUtils;

/**
 * 加载进度条
 */
public class LineProgressBar extends View {
    boolean isDrawableBg;

    /**
     * Field initialisers have already run when this body starts, so white and 800 ms are the
     * fallbacks when those attributes are absent; the line width falls back to 1 px.
     */
    public LineProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LineProgressBar, defStyleAttr, 0);
        mColor = array.getColor(R.styleable.LineProgressBar_line_color, mColor);
        mLineWidth = array.getDimensionPixelSize(R.styleable.LineProgressBar_line_width, 1);
        mDuration = array.getInteger(R.styleable.LineProgressBar_duration, mDuration);
        array.recycle();
        mPaint = new Paint();
        mPaint.setColor(mColor);
        mPaint.setStrokeWidth(mLineWidth);
    }

    public LineProgressBar(Context context) {
        this(context, null);
    }

    public LineProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setLineWidth(int lineWidth) {
        mLineWidth = lineWidth;
        mPaint.setStrokeWidth(mLineWidth);
    }

    /**
     * The line's growth range comes from the measured width, so each new size rebuilds the
     * animation with the new range.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        start();
    }

    /**
     * getDefaultSize returns the spec size for AT_MOST and the suggested minimum for UNSPECIFIED,
     * so wrap_content takes all the space the parent offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            widthSize = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        }

        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mSpeed is the half-length of the line. In a 400 px wide, 20 px tall view with mSpeed
        // 100, the line runs from x=100 to x=300 at y=10.
        int measuredWidth = getMeasuredWidth() / 2;
        int measuredHeight = getMeasuredHeight() / 2;
        float left = measuredWidth - mSpeed;
        float yPosition = measuredHeight;
        float right = measuredWidth + mSpeed;
        //画线
        canvas.drawLine(left, yPosition, right, yPosition, mPaint);
    }

    private AnimatorSet mAnimatorSet;
    private int mColor = Color.WHITE;
    private int mDuration = 800;
    private int mLineWidth;
    private int mSpeed;
    private Paint mPaint;

    /**
     * Ending a running set first keeps only one animation driving the view. The property names
     * "speed" and "paintAlpha" resolve to setSpeed and setPaintAlpha, so renaming those methods
     * stops the animation.
     */
    private void start() {
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.end();
        }
        ObjectAnimator speedAnim = ObjectAnimator.ofInt(this, "speed", 0, getMeasuredWidth());
        speedAnim.setRepeatCount(ValueAnimator.INFINITE);
        speedAnim.setRepeatMode(ValueAnimator.RESTART);
        ObjectAnimator paintAlphaAnim = ObjectAnimator.ofFloat(this, "paintAlpha", 1.0f, 0.0f);
        paintAlphaAnim.setRepeatCount(ValueAnimator.INFINITE);
        paintAlphaAnim.setRepeatMode(ValueAnimator.RESTART);

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(speedAnim, paintAlphaAnim);
        mAnimatorSet.setDuration(mDuration);
        mAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimatorSet.start();
    }


    /**
     * Only recolours the paint and does not invalidate; the redraw comes from setSpeed, which the
     * same set updates on each frame.
     */
    public void setPaintAlpha(float alpha) {
        int alphaColor = ColorUtils.withAlpha(mColor, alpha);
        mPaint.setColor(alphaColor);
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
        invalidate();
    }

    private void stop() {
        if (mAnimatorSet != null) {
            mAnimatorSet.end();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any value other than GONE, including INVISIBLE, restarts the animation from zero length.
        if (visibility == GONE) {
            stop();
        } else {
            start();
        }
    }

    /**
     * The layout params must already be MarginLayoutParams, as supplied by the parent.
     */
    public void setMarginBottom(int marginBottom) {
        ((ViewGroup.MarginLayoutParams) getLayoutParams()).bottomMargin = marginBottom;
        requestLayout();
    }
}
