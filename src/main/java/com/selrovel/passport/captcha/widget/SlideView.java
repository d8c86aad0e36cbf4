/*
 * A slide-to-verify control built as a ViewGroup with two children: a centered TextView and a
 * draggable SlideIcon. The icon's touch events go to a private MotionListener on the outer view.
 * That listener stores the drag offset and triggers a relayout that places the icon at mIconX +
 * mDistanceX, pinned inside the track. It also reports a 0–100 progress to an OnSlideListener,
 * while onDraw fills a rounded bar behind the dragged part. The style setters swap the border
 * color, fill color and icon drawable. The two-argument constructor must read the attributes
 * before init(), because init() builds the paints and children from them.
 */
package com.selrovel.passport.captcha.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrovel.passport.R;
import com.selrovel.passport.captcha.utils.DisplayUtil;

public class SlideView extends ViewGroup {

    /**
     * Resting offset of the icon from the left margin, taken from the clamped position the icon
     * reports on release; reset() sets it back to zero.
     */
    private int mIconX = 0;
    /**
     * Offset of the gesture in progress; it is added to mIconX for layout and drawing and zeroed
     * when the finger lifts.
     */
    private int mDistanceX = 0;

    private String mBgText = "";
    private String mBgTextComplete = "";
    private Paint mBgTextPaint;
    private Paint.FontMetrics mBgTextFontMetrics;

    private Paint mDragPaint;
    private Paint mDragBorderPaint;

    private MotionListener mMotionListener = null;

    private SlideIcon mSlideIcon;
    private TextView mTextView;

    private OnSlideListener mListener = null;


    /**
     * Static, so every SlideView shares these margins; init() overwrites them with pixel values
     * converted from 4 and 3 dp.
     */
    private static int
            MARGIN_HORIZONTAL = 4,
            MARGIN_VERTICAL = 3;

    public SlideView(Context context) {
        this(context, null);
    }

    /**
     * Runs after the attributes are read, because the paints, colors, background and icon drawable
     * all come from fields the constructor fills. The TextView is added before the icon, and
     * onMeasure relies on that child order.
     */
    private void init() {
        MARGIN_HORIZONTAL = DisplayUtil.dip2px(getContext(), 4F);
        MARGIN_VERTICAL = DisplayUtil.dip2px(getContext(), 3F);

        mBgTextPaint = new Paint();
        mBgTextPaint.setTextAlign(Paint.Align.CENTER);
        mBgTextPaint.setColor(mBgTextColor);
        mBgTextPaint.setTextSize(mBgTextSize);
        mBgTextPaint.setAntiAlias(true);
        mBgTextFontMetrics = mBgTextPaint.getFontMetrics();

        setDragPaint(mSecondaryColor);
        setBorderPaint(mBorderColor);


        setBackgroundResource(mBgResId);

        mTextView = new TextView(getContext());
        mTextView.setText(mBgText);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        mTextView.setLayoutParams(layoutParams);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(20);

        addView(mTextView);

        mSlideIcon = new SlideIcon(getContext());
        mSlideIcon.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.dip2px(getContext(),64F),ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mSlideIcon);


        // Moves are reported relative to the touch-down point, and the release passes both the
        // clamped total position and that gesture's own distance.
        mMotionListener = new MotionListener() {

            @Override
            public void onActionStart(int x) {
                if (mListener != null) {
                    mListener.onSlideStart(x);
                }
            }

            @Override
            public void onActionMove(int distanceX) {
                // Each move switches to the drag colors and requests a layout, so onLayout can
                // reposition the icon and onDraw can repaint the fill.
                if (mSlideIcon != null) {
                    mDistanceX = distanceX;
                    setDragStyle();
                    requestLayout();
                    invalidate();
                }
                if (mListener != null) {
                    System.out.println("sssssss 111: " + getMeasuredWidth() + "   distanceX: " + distanceX);
                    // Progress is the gesture distance over the travel length, which is the view
                    // width minus both margins and the icon width. For example, width 600, margin
                    // 12 and icon 192 give a travel of 384, so a distance of 192 yields 50; the
                    // result is then clamped to the range 0–100.
                    int progress = (int) ((float) distanceX / (getMeasuredWidth() - 2 * MARGIN_HORIZONTAL - mSlideIcon.getMeasuredWidth()) * 100);
                    if (progress < 0) progress = 0;
                    else if (progress > 100) progress = 100;
                    System.out.println("ssssss 111 progress: " + progress);
                    mListener.onSlideMove(distanceX, progress);
                }
            }

            @Override
            public void onActionUp(int x, int distanceX) {
                // The icon's clamped accumulated position becomes the new resting offset, and the
                // gesture offset is cleared so the two are not counted twice.
                mIconX = x;
                mDistanceX = 0;
                if (mListener != null) {
                    // Progress here uses only this gesture's distance, not the accumulated
                    // position, computed the same way as during a move.
                    int progress = (int) ((float) distanceX / (getMeasuredWidth() - 2 * MARGIN_HORIZONTAL - mSlideIcon.getMeasuredWidth()) * 100);
                    if (progress < 0) progress = 0;
                    else if (progress > 100) progress = 100;
                    mListener.onSlideUp(x, progress);
                }
            }
        };

        mSlideIcon.setListener(mMotionListener);
    }

    /**
     * Reuses one Paint and only changes its color, so the style methods can be called on every
     * move without allocating.
     */
    private void setDragPaint(int mSecondaryColor) {
        if (mDragPaint == null) {
            mDragPaint = new Paint();
        }
        mDragPaint.setColor(mSecondaryColor);
        mDragPaint.setAntiAlias(true);
    }

    private int mIconResId;
    private int mBgResId;
    private int mBgTextColor;
    private float mBgTextSize;

    private float mIconTextSize;
    private int mIconTextColor;
    private float mIconRatio;
    private String mIconText = "";
    private int mMinHeight;
    private boolean mEnableWhenFull;
    private int mSecondaryColor;
    private boolean mResetWhenNotFull;
    private int mBorderColor;

    public void addSlideListener(OnSlideListener listener) {
        this.mListener = listener;
    }

    public void enableWhenFull(boolean enableWhenFull) {
        mEnableWhenFull = enableWhenFull;
    }

    public boolean isEnableWhenFull() {
        return mEnableWhenFull;
    }

    public boolean isResetWhenNotFull() {
        return mResetWhenNotFull;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The filled bar is drawn only once the icon has left its start position. Its right edge
        // follows the icon's right side plus both margins and is capped at the view width; the
        // radius is 50 dp.
        if ((mIconX + mDistanceX) > 0) {
            canvas.drawRoundRect(new RectF(0, 0, Math.min(mIconX + mDistanceX + MARGIN_HORIZONTAL * 2 + mSlideIcon.getMeasuredWidth(), getMeasuredWidth()), getMeasuredHeight()),
                    DisplayUtil.dip2px(getContext(), 50f), DisplayUtil.dip2px(getContext(), 50f), mDragPaint);
            // The border rectangle is inset by half the stroke width on the top, left and bottom,
            // so the stroke drawn centered on the edge stays inside the view.
            float strokeWidth = mDragBorderPaint.getStrokeWidth();
            canvas.drawRoundRect(
                    new RectF(strokeWidth / 2, strokeWidth / 2, Math.min(mIconX + mDistanceX + MARGIN_HORIZONTAL * 2 + mSlideIcon.getMeasuredWidth(), getMeasuredWidth() - strokeWidth / 2), getMeasuredHeight() - strokeWidth / 2),
                    DisplayUtil.dip2px(getContext(), 50F), DisplayUtil.dip2px(getContext(), 50F), mDragBorderPaint);
        }
        // The label switches to the completion text only when the icon offset plus the icon width
        // reaches the full view width.
        if (mIconX + mDistanceX + mSlideIcon.getMeasuredWidth() >= getMeasuredWidth()) {
            mTextView.setText(mBgTextComplete);
        } else {
            mTextView.setText(mBgText);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //滑块滑动
        if ((mIconX + mDistanceX) <= 0) {
            // Three cases: at or left of the start, the icon sits at the left margin; past the
            // right end, it is pinned against the right margin; otherwise it follows the offset.
            // For example, width 600, margin 12 and icon 192 at offset 500 give 500+192+24 = 716 ≥
            // 600, so the icon's left edge is 396. The bottom edge is the icon's own measured
            // height minus the vertical margin.
            mSlideIcon.layout(MARGIN_HORIZONTAL, MARGIN_VERTICAL, mSlideIcon.getMeasuredWidth() + MARGIN_HORIZONTAL, mSlideIcon.getMeasuredHeight() - MARGIN_VERTICAL);
        } else if ((mIconX + mDistanceX + mSlideIcon.getMeasuredWidth() + MARGIN_HORIZONTAL * 2) >= getMeasuredWidth()) {
            mSlideIcon.layout(getMeasuredWidth() - mSlideIcon.getMeasuredWidth() - MARGIN_HORIZONTAL, MARGIN_VERTICAL, (getMeasuredWidth() - MARGIN_HORIZONTAL), mSlideIcon.getMeasuredHeight() - MARGIN_VERTICAL);
        } else {
            mSlideIcon.layout(mIconX + mDistanceX + MARGIN_HORIZONTAL, MARGIN_VERTICAL,
                    mIconX + mDistanceX + mSlideIcon.getMeasuredWidth() + MARGIN_HORIZONTAL, mSlideIcon.getMeasuredHeight() - MARGIN_VERTICAL);
        }

        // The label is centered in both axes using its measured size, so its bounds do not depend
        // on where the icon is.
        int l2 = getMeasuredWidth() / 2 - mTextView.getMeasuredWidth() / 2;
        int t2 = getMeasuredHeight() / 2 - mTextView.getMeasuredHeight() / 2;
        int r2 = getMeasuredWidth() / 2 + mTextView.getMeasuredWidth() / 2;
        int b2 = getMeasuredHeight() / 2 + mTextView.getMeasuredHeight() / 2;
        mTextView.layout(l2, t2, r2, b2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first, so the icon's measured height is known before this view
        // sets its own.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // The fields are re-read by index, which works only because init() adds the TextView first
        // and the icon second.
        mTextView = (TextView) getChildAt(0);
        mSlideIcon = (SlideIcon) getChildAt(1);

        // 宽度采用measure的原生宽度，高度采用滑动块icon的高度
        setMeasuredDimension(widthMeasureSpec, mSlideIcon.getMeasuredHeight());
    }

    /**
     * Clears both offsets, restores the initial colors and drawable, and re-enables the icon and
     * zeroes its position. The layout request moves the icon back to the left margin.
     */
    public void reset() {
        mIconX = 0;
        mDistanceX = 0;
        setInitStyle();
        if (mSlideIcon != null) {
            mSlideIcon.resetIcon();
        }
        requestLayout();
        invalidate();
    }

    public void resetWhenNotFull(boolean isReset) {
        mResetWhenNotFull = isReset;
    }


    /**
     * The stroke width is fixed at 1 dp; onDraw reads it back to inset the border.
     */
    public void setBorderPaint(int mBorderColor) {
        if (mDragBorderPaint == null) {
            mDragBorderPaint = new Paint();
        }
        mDragBorderPaint.setColor(mBorderColor);
        mDragBorderPaint.setStyle(Paint.Style.STROKE);
        mDragBorderPaint.setAntiAlias(true);
        mDragBorderPaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 1F));
    }


    /**
     * The drag, error, init and success styles differ only in border color, fill color and icon
     * drawable. Each invalidates so the bar repaints in the new colors.
     */
    public void setDragStyle() {
        setBorderPaint(getResources().getColor(R.color.color_3A91F5));
        setDragPaint(getResources().getColor(R.color.color_D6E8FD));
        setIconResId(R.drawable.drag_seek_btn_normal);
        invalidate();
    }

    public void setErrorStyle() {
        setBorderPaint(getResources().getColor(R.color.color_ED6C6C));
        setDragPaint(getResources().getColor(R.color.color_FBE0E0));
        setIconResId(R.drawable.drag_seek_btn_error);
        invalidate();
    }

    /**
     * Has no effect until the icon exists; in init() the icon is created before any style method
     * is called.
     */
    public void setIconResId(int resId) {
        if (mSlideIcon != null) {
            mSlideIcon.setBackgroundResource(resId);
        }
    }

    public void setInitStyle() {
        setBorderPaint(getResources().getColor(R.color.color_f0f0f0));
        setDragPaint(getResources().getColor(R.color.color_f0f0f0));
        setIconResId(R.drawable.drag_seek_btn_init);
        invalidate();
    }

    public void setSuccessStyle() {
        setBorderPaint(getResources().getColor(R.color.color_7CC22E));
        setDragPaint(getResources().getColor(R.color.color_E4F3D4));
        setIconResId(R.drawable.drag_seek_btn_success);
        invalidate();
    }

    public interface OnSlideListener {

        /**
         * Slide start interface
         *
         * @param x x
         */
        void onSlideStart(int x);

        /**
         * Slide moving interface
         *
         * @param distance distance
         */
        void onSlideMove(int distance, int progress);

        /**
         * Slide up interface
         *
         * @param progress progress
         */
        void onSlideUp(int distance, int progress);
    }


    /**
     * Internal channel from the icon's touch handling to the outer view, carrying raw screen X
     * positions and gesture distances in pixels.
     */
    private interface MotionListener {
        void onActionStart(int x);

        void onActionMove(int distanceX);

        void onActionUp(int x, int distanceX);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The defaults apply when an attribute is missing. TypedArray.getString returns null for
        // absent text attributes, so the label text fields can be null. The array is recycled in
        // finally even if a read throws.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SlideView, 0, 0);

        try {
            mResetWhenNotFull = typedArray.getBoolean(R.styleable.SlideView_reset_not_full, false);
            mEnableWhenFull = typedArray.getBoolean(R.styleable.SlideView_enable_when_full, false);

            mBgResId = typedArray.getResourceId(R.styleable.SlideView_bg_drawable, android.R.drawable.btn_default);
            mIconResId = typedArray.getResourceId(R.styleable.SlideView_icon_drawable, android.R.drawable.btn_default);

            mMinHeight = typedArray.getDimensionPixelSize(R.styleable.SlideView_min_height, DisplayUtil.dip2px(getContext(), 52F));

            mIconText = typedArray.getString(R.styleable.SlideView_icon_text);
            mIconTextColor = typedArray.getColor(R.styleable.SlideView_icon_text_color, Color.WHITE);
            mIconTextSize = typedArray.getDimensionPixelSize(R.styleable.SlideView_icon_text_size, 44);
            mIconRatio = typedArray.getFloat(R.styleable.SlideView_icon_ratio, 0.20f);

            mBgText = typedArray.getString(R.styleable.SlideView_bg_text);
            mBgTextComplete = typedArray.getString(R.styleable.SlideView_bg_text_complete);
            mBgTextColor = typedArray.getColor(R.styleable.SlideView_bg_text_color, Color.BLACK);
            mBgTextSize = typedArray.getDimensionPixelSize(R.styleable.SlideView_bg_text_size, 44);

            mSecondaryColor = typedArray.getColor(R.styleable.SlideView_secondary_color, 0);
            mBorderColor = typedArray.getColor(R.styleable.SlideView_drag_border_color, 0);


        } finally {
            typedArray.recycle();
        }
        init();
    }

    /**
     * The draggable thumb. It tracks one touch gesture in screen coordinates and keeps mX as its
     * clamped total position across gestures; the outer view moves it, and it does not move
     * itself.
     */
    private class SlideIcon extends View {
        private Paint mTextPaint = null;
        private MotionListener listener = null;
        private float mDownX = 0f;
        private float mX = 0f;
        private float mDistanceX = 0f;
        private Paint.FontMetrics mFontMetrics;
        private boolean mEnable;

        public SlideIcon(Context context) {
            this(context, null);
        }

        private void init() {
            mTextPaint = new Paint();
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setColor(mIconTextColor);
            mTextPaint.setTextSize(mIconTextSize);
            mFontMetrics = mTextPaint.getFontMetrics();

            setBackgroundResource(mIconResId);
            mEnable = true;
        }

        public boolean getEnable() {
            return mEnable;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Top is negative and bottom positive in the font metrics, so this baseline centers
            // the glyphs vertically within the icon.
            float baseY = (getMeasuredHeight() - mFontMetrics.top - mFontMetrics.bottom) / 2;
            canvas.drawText(mIconText == null ? "" : mIconText, getMeasuredWidth() / 2, baseY, mTextPaint);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            // Under an AT_MOST height constraint, such as MATCH_PARENT inside the wrapping parent,
            // the height value is replaced by the minimum height from the attributes; the width
            // always comes from the spec.
            if (heightMode != MeasureSpec.AT_MOST) {
                // 宽高采用measure的原生宽高
                setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, widthMode), MeasureSpec.makeMeasureSpec(height, heightMode));
            } else {
                // 宽度采用measure的原生宽度，高度采用最小高度
                setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, widthMode), MeasureSpec.makeMeasureSpec(mMinHeight, heightMode));
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // When disabled, every event still returns true, so the icon keeps consuming touches
            // without reporting them.
            if (mEnable) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Raw X is in screen coordinates, so the distance stays correct even though
                    // the icon itself moves under the finger during layout.
                    mDownX = event.getRawX();
                    if (listener != null) {
                        listener.onActionStart((int) mDownX);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // mX accumulates the distance over every gesture, kept within the track the
                    // icon can travel. resetIcon() is the only place that sets it back to zero.
                    float maxX = SlideView.this.getMeasuredWidth() - 2 * MARGIN_HORIZONTAL - getMeasuredWidth();
                    // The maximum travel is the parent width minus both margins and the icon
                    // width. For example, with mX 300, a gesture of 200 and a maximum of 384, mX
                    // becomes 384.
                    mX = Math.max(0f, Math.min(mX + mDistanceX, maxX));
                    if (listener != null) {
                        listener.onActionUp((int) mX, (int) mDistanceX);
                    }
                    mDownX = 0;
                    mDistanceX = 0;

                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    mDistanceX = event.getRawX() - mDownX;
                    // Movements within the system touch slop are not reported, so a tap does not
                    // shift the icon or change the style.
                    if (Math.abs(mDistanceX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        if (listener != null) {
                            listener.onActionMove((int) mDistanceX);
                        }
                    }
                } else {
                    // Other actions, such as a cancel, are left unhandled here, and the gesture
                    // state is kept until the next up or down.
                    return false;
                }
            }

            return true;
        }

        /**
         * Clears the gesture and the accumulated position and re-enables touch; the outer reset()
         * calls it alongside zeroing its own offsets.
         */
        public void resetIcon() {
            mDownX = 0f;
            mDistanceX = 0f;
            mX = 0f;
            mEnable = true;
        }

        public void setEnable(boolean enable) {
            mEnable = enable;
        }

        public void setListener(MotionListener listener) {
            this.listener = listener;
        }

        public SlideIcon(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }
    }

}
