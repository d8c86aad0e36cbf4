/*
 * Extends a rounded edit text with an optional left icon, a right icon that either clears the text
 * or reports a tap, and an optional underline or rounded border drawn in onDraw. The constructor
 * reads the XML attributes first. Then init removes the background, sizes the compound drawables
 * and registers the view as its own focus and text listener. Focus changes and text edits both go
 * through updateDrawable, which shows or hides the right icon, while focus alone swaps the line
 * colour through updateLine.
 */
package com.pribevan.xsb.loginregister.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.pribevan.view.RoundEditTextView;
import com.pribevan.xsb.loginregister.R;

/**
 * 描述：  带清除按钮的输入框
 */
public class EasyEditText extends RoundEditTextView implements
        View.OnFocusChangeListener, TextWatcher {
    //surroundLine style
    public enum LineStyle {NONE, UNDER_LINE, STROKE}

    private Paint mPaint;
    private float lineWidth;
    private int lineSelectColor;
    private int lineNormalColor;
    private LineStyle lineStyle;
    private float lineRadius;
    private static final int DEFAULT_LINE_STYLE = LineStyle.NONE.ordinal();
    private static final int DEFAULT_LINE_COLOR = Color.parseColor("#E6E6E6");
    private static final float DEFAULT_LINE_WIDTH = 0.5f;
    private static final int DEFAULT_LINE_RADIUS = 0;
    private int lineColor;
    private RectF rectF;
    //left drawable
    private Drawable mLeftDrawable;
    private float leftDrawableSize;
    private static final int DEFAULT_LEFT_DRAWABLE_SIZE = 20;
    //right drawable
    private boolean enableClear;
    private Drawable mRightDrawable;
    private float rightDrawableSize;
    private static final int DEFAULT_RIGHT_DRAWABLE_SIZE = 10;
    private static final boolean DEFAULT_DISABLE_CLEAN = true;


    private Context context;
    /**
     * Starts true so text typed or set before any focus event already shows the right icon.
     */
    private boolean hasFocus = true;
    private static final int DRAWABLE_LEFT = 0;
    private static final int DRAWABLE_TOP = 1;
    private static final int DRAWABLE_RIGHT = 2;
    private static final int DRAWABLE_BOTTOM = 3;

    private OnDrawableClickListener mListener;

    public interface OnDrawableClickListener {
        void onDrawableClick();
    }


    public EasyEditText(Context context) {
        this(context, null);
    }

    public EasyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EasyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        // Attributes must be read before init, because init builds the paint from lineWidth and
        // sizes the drawables from the sizes read here.
        initCustomAttrs(context, attrs, defStyle);
        init(context);
    }

    //获取自定义属性
    private void initCustomAttrs(Context context, AttributeSet attrs,
                                 int defStyle) {
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.EasyEditText, defStyle, 0);
        // The attribute value is used as an index into LineStyle (0 NONE, 1 UNDER_LINE, 2 STROKE),
        // so any other integer throws ArrayIndexOutOfBoundsException.
        lineStyle = LineStyle.values()[array.getInt(
                R.styleable.EasyEditText_lineStyle,
                DEFAULT_LINE_STYLE)];
        lineNormalColor = array.getColor(
                R.styleable.EasyEditText_lineColor, DEFAULT_LINE_COLOR);

        // Falls back to the normal colour, so focus leaves the line unchanged unless a select
        // colour is set.
        lineSelectColor = array.getColor(
                R.styleable.EasyEditText_lineSelectColor, lineNormalColor);

        // The 0.5dp default becomes 2px at density 3 (0.5 * 3 + 0.5 = 2.0, truncated to 2).
        lineWidth = array.getDimension(R.styleable.EasyEditText_lineWidth,
                dip2px(context, DEFAULT_LINE_WIDTH));
        lineRadius = array.getDimensionPixelSize(R.styleable.EasyEditText_lineRadius,
                DEFAULT_LINE_RADIUS);
        leftDrawableSize = array.getDimension(
                R.styleable.EasyEditText_leftDrawableSize, dip2px(context, DEFAULT_LEFT_DRAWABLE_SIZE));
        // The clear icon is enabled unless the attribute is set to false.
        enableClear = array.getBoolean(
                R.styleable.EasyEditText_enableClear, DEFAULT_DISABLE_CLEAN);
        rightDrawableSize = array.getDimension(
                R.styleable.EasyEditText_rightDrawableSize, dip2px(context, DEFAULT_RIGHT_DRAWABLE_SIZE));
        array.recycle();
    }

    private void init(Context context) {
        this.context = context;
        this.setGravity(Gravity.CENTER_VERTICAL);
        initDrawLine();
        setDrawable();
        setOnFocusChangeListener(this);
        this.addTextChangedListener(this);
        updateDrawable(true);
        updateLine(false);
    }

    private void initDrawLine() {
        // Clears the default background so only the line drawn in onDraw is visible.
        setBackgroundDrawable(null);
        mPaint = new Paint();
        mPaint.setStrokeWidth(lineWidth);
        mPaint.setAntiAlias(true);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        switch (lineStyle) {
            case NONE:
                break;
            case UNDER_LINE:
                mPaint.setColor(lineColor);
                // The underline sits one pixel above the bottom edge and is inset 2dp from each
                // side.
                canvas.drawLine(EasyEditText.dip2px(context, 2), getHeight() - 1, getWidth() - EasyEditText.dip2px(context, 2),
                        getHeight() - 1, mPaint);
                break;
            case STROKE:
                mPaint.setColor(lineColor);
                mPaint.setStyle(Paint.Style.STROKE);
                // The border rectangle is built from the view size at its first STROKE draw and is
                // reused on every later draw.
                if (rectF == null) {
                    rectF = new RectF(EasyEditText.dip2px(context, 2),
                            EasyEditText.dip2px(context, 2),
                            getWidth() - EasyEditText.dip2px(context, 2),
                            getHeight() - EasyEditText.dip2px(context, 2));
                }
                canvas.drawRoundRect(rectF, lineRadius, lineRadius, mPaint);
                break;
        }
    }

    private void setDrawable() {
        // A right drawable set in XML is kept; the built-in clear icon is loaded only when there
        // is none and enableClear is true.
        mRightDrawable = getCompoundDrawables()[DRAWABLE_RIGHT];
        if (mRightDrawable == null && enableClear) {
            mRightDrawable = getResources().getDrawable(R.mipmap.loginpage_input_delete);
            // Bounds are set by hand because setCompoundDrawables, unlike the intrinsic-bounds
            // variant, draws with whatever bounds the drawable already has.
            mRightDrawable.setBounds(0, 0, (int) rightDrawableSize, (int) rightDrawableSize);
        }
        mLeftDrawable = getCompoundDrawables()[DRAWABLE_LEFT];
        if (mLeftDrawable != null) {
            mLeftDrawable.setBounds(0, 0, (int) leftDrawableSize, (int) leftDrawableSize);
        }
    }

    /**
     * 更新删除图标
     */
    private void updateDrawable(boolean enable) {
        // Example: with enableClear true, a focused field holding "abc" shows the icon, and
        // emptying it or losing focus hides it; with enableClear false the right drawable stays
        // visible in every case.
        if (length() > 0 && enable) {
            setCompoundDrawables(this.mLeftDrawable, getCompoundDrawables()[DRAWABLE_TOP],
                    mRightDrawable, getCompoundDrawables()[DRAWABLE_BOTTOM]);
        } else {
            setCompoundDrawables(this.mLeftDrawable, getCompoundDrawables()[DRAWABLE_TOP],
                    enableClear ? null : mRightDrawable, getCompoundDrawables()[DRAWABLE_BOTTOM]);
        }
    }

    /**
     * 更新下划线颜色
     */
    private void updateLine(boolean haveFocus) {
        lineColor = haveFocus ? lineSelectColor : lineNormalColor;
        // Forces a redraw so onDraw paints the line in the new colour.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reads the icon currently displayed, so a hidden clear icon (null) ignores taps.
        final Drawable drawable = getCompoundDrawables()[DRAWABLE_RIGHT];
        if (drawable != null && event.getAction() == MotionEvent.ACTION_UP) {
            //抬起时判断点击位置
            final float x = event.getX();

            // 判断触摸点是否在水平范围内
            final boolean isInnerWidth = x >= (getWidth() - getPaddingRight() - drawable
                    .getBounds().width());
            if (isInnerWidth) {
                if (enableClear) {
                    // Clearing the text fires afterTextChanged, which hides the clear icon again.
                    setText("");
                } else {
                    if (mListener != null) mListener.onDrawableClick();
                }
            }
        }

        // The event still reaches the base class, so cursor placement and focus handling happen on
        // every touch.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        updateDrawable(this.hasFocus);
        updateLine(this.hasFocus);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before,
                                  int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Uses the last known focus state, so programmatic text changes while unfocused keep the
        // clear icon hidden.
        updateDrawable(hasFocus);
    }

    @Override
    protected void finalize() throws Throwable {
        mRightDrawable = null;
        super.finalize();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 2dp at density 2.75 gives 5.5 + 0.5 = 6.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setListener(OnDrawableClickListener listener) {
        mListener = listener;
    }
}
