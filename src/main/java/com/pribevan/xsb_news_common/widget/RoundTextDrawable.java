/*
 * Draws a text label on a rounded-rectangle background that is either filled or outlined. The text
 * paint starts at 10sp or takes its size from setTextSize. Its FontManager typeface is applied
 * again before every measure and draw. Both setBounds overloads build rectF from the measured text
 * width, and draw and the intrinsic-size methods read rectF. Until a setBounds runs, draw paints
 * nothing and the intrinsic size is 100 by 60.
 */
package com.pribevan.xsb_news_common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextPaint;

import com.pribevan.utils.FontManager;
import com.pribevan.utils.ScreenUtils2;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_news_common.R;

import java.util.Arrays;

public class RoundTextDrawable extends Drawable {
    private final Path mPath;
    /**
     * Corner radius for every corner except array entries 2 and 3, the top-right x and y radii,
     * which are tripled unless news_isListTagSameRadio is true.
     */
    float radio = 3;
    private Paint mPaint, mBg_Paint;
    private String text;
    private RectF rectF;
    /**
     * The last value given to setTextSize, which the no-argument setBounds uses as the bottom
     * edge; it stays 0 until setTextSize is called.
     */
    float textSize;
    /**
     * The size actually set on mPaint, which also drives the rect height in the four-argument
     * setBounds and the baseline in draw.
     */
    private float nowTextSize = 40;
    private Context context;
    private boolean news_isListTagSameRadio = false;

    public RoundTextDrawable(Context context, String text, int bg_color, int text_color, float radio, boolean isStroke) {
        news_isListTagSameRadio = context.getResources().getBoolean(R.bool.news_isListTagSameRadio);
        mPath = new Path();
        this.context = context;
        this.radio = radio;
        this.text = text;
        this.nowTextSize = ScreenUtils2.sp2px(context, 10f);
        mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        //设置文字颜色
        mPaint.setColor(text_color);
        //设置文字大小
        mPaint.setTextSize(nowTextSize);
        //设置字体
        Typeface typeface = FontManager.getInstance(context.getApplicationContext()).getTypeface();
        if (typeface != null) mPaint.setTypeface(typeface);
        //绘制背景
        mBg_Paint = new Paint();
        mBg_Paint.setAntiAlias(true);
        //设置边框
        mBg_Paint.setStyle(isStroke ? Paint.Style.STROKE : Paint.Style.FILL);
        mBg_Paint.setColor(bg_color);

    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Only left is used from the arguments. For example, left 0, text width 60 and size 30
        // give a rect of (0, 8, 90, 55).
        rectF = new RectF(left, 8, getTextWidth() + 30, nowTextSize + 25);
        super.setBounds(0, 8, (int) (getTextWidth() + 50 - left), 0);
    }

    public void setBounds() {
        float textWidth = getTextWidth();
        // The bottom edge is textSize, not nowTextSize, so setTextSize should run before this
        // overload.
        rectF = new RectF(2, 7, textWidth + 30, textSize);
        super.setBounds(0, 0, (int) (textWidth + 50), 0);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        if (rectF != null) {
            float[] rids = new float[8];
            Arrays.fill(rids, radio);
            rids[2] = news_isListTagSameRadio ? radio : (radio * 3);
            rids[3] = news_isListTagSameRadio ? radio : (radio * 3);
            // mPath is reset before addRoundRect, so each draw call holds only the current shape.
            mPath.reset();
            mPath.addRoundRect(rectF, rids, Path.Direction.CW);
            canvas.drawPath(mPath, mBg_Paint);

            // With the example rect (0, 8, 90, 55) and text width 60, x = 45 - 30 = 15 and y =
            // 23.5 + 15 = 38.5, and the text is then drawn at (18, 40).
            float x = (rectF.right - rectF.left) / 2 - getTextWidth() / 2;
            float y = (rectF.bottom - rectF.top) / 2 + nowTextSize / 2;
            Typeface typeface = FontManager.getInstance(context.getApplicationContext()).getTypeface();
            if (typeface != null) mPaint.setTypeface(typeface);
            canvas.drawText(text, x + 3, y + 1.5f, mPaint);
        }

    }

    public void setTextSize(float size) {
        textSize = size;
        float newSize = size;
        if (newSize <= XSBCoreApplication.getInstance().getResources().getDimension(R.dimen.news_homeHeaderBannerTitleTextSize)) {
            // A size at or below the banner title dimension shrinks by 15 and a larger one by 22;
            // if that dimension is 40, a size of 50 becomes 28.
            nowTextSize = newSize - 15;

        } else {
            nowTextSize = newSize - 22;
        }
        mPaint.setTextSize(nowTextSize);
    }

    public void setText(String s) {
        // Null becomes empty, so equals and measureText never receive null, and a redraw is
        // requested only when the text really changes.
        if (s == null) s = "";
        if (!s.equals(text)) {
            text = s;
            invalidateSelf();
        }
    }

    private float getTextWidth() {
        Typeface typeface = FontManager.getInstance(context.getApplicationContext()).getTypeface();
        if (typeface != null) mPaint.setTypeface(typeface);
        return mPaint.measureText(text);//计算文字宽度
    }

    //重写下边的这些方法，没实现的这里就不写了
    @Override
    public int getIntrinsicWidth() {
        if (rectF == null) return 100;
        return (int) (rectF.right - rectF.left);
    }

    @Override
    public int getIntrinsicHeight() {
        if (rectF == null) return 60;
        return (int) (rectF.bottom - rectF.top);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the color filter reach only the text paint, and the background paint keeps its
        // own.
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
