/*
 * Scrolls a single line of text horizontally, one pixel every 3 ms, in a loop. run moves the
 * view's scroll offset and reposts itself until isStop is set. startScroll and restartScroll start
 * the loop, and stopScroll ends it at the next step. onMeasure widens the view to the screen width
 * or the text width, whichever is larger, so the whole line fits. Attaching the view starts the
 * loop and detaching it stops the loop.
 */
package com.pribevan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pribevan.utils.ScreenUtils2;
import com.pribevan.view.RoundTextView;

public class MarqueeTextView extends RoundTextView implements Runnable{

    //当前的滑动距离
    private int currentScrollX;
    //是否停止
    private boolean isStop=false;
    //文字长度
    private int textWidth;
    //获取文字长度的标志位
    private boolean isMeasure=false;
    //记录起点的滑动距离
    int start;

    public MarqueeTextView(Context context) {
        super(context);
    }


    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth=ScreenUtils2.getScreenWidth(getContext());
        // A negative scroll offset shifts the text right; with a 1080-pixel screen the offset
        // starts at -960, so the text begins 960 pixels from the view's left edge.
        currentScrollX = -screenWidth + 120;
        start = -screenWidth + 120;
    }
    int screenWidth;

    /**
     * 根据文字长度与屏幕宽度确定控件宽度
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //step01 拿到文字显示的长度
        getTextWidth();

        //step02 需要根据textWidth 与 screenWidth 对比，判断最终使用什么 模式
        int realWidthSize = 0;
        int realWidthMode = View.MeasureSpec.UNSPECIFIED;
        //文字总长度测量 小于 屏幕宽度
        if (textWidth < screenWidth) {
            //使用 exactly 模式
            realWidthSize = screenWidth;
            realWidthMode = View.MeasureSpec.EXACTLY;
        } else {
            //超出或等于 ，控件的宽度需要大于等于 文字测量宽度，所以 使用 UNSPECIFIED 模式
            realWidthSize = textWidth;
            // Wider text keeps its own width so the line is not cut before it scrolls.
            realWidthMode = View.MeasureSpec.UNSPECIFIED;
        }

        super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(realWidthSize, realWidthMode),
                heightMeasureSpec
        );

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isMeasure) {
            getTextWidth();
            isMeasure = true;
        }

    }

    private void getTextWidth() {
        TextPaint paint = getPaint();
        String str = getText().toString();
        textWidth = (int) paint.measureText(str);
    }


    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        //文字变化后需要重新测量文字长度
        isMeasure = false;
    }
    @Override
    public void run() {
        //每次滚动一个像素
        currentScrollX++;
        scrollTo(currentScrollX, 0);
        // After a stop request one more step is drawn and the loop is not reposted.
        if (isStop) {
            return;
        }
        // Once the offset reaches the text width the whole line has moved past the left edge, so
        // it jumps back to start.
        if (getScrollX() >= textWidth) {
            scrollTo(start, 0);
            currentScrollX = start;
        }
        postDelayed(this, 3);
    }

    /**
     * 开始滚动
     */
    public void startScroll() {
        isStop = false;
        // Removing pending posts first keeps only one loop running when startScroll is called
        // repeatedly.
        removeCallbacks(this);
        post(this);
    }

    /**
     * 暂停滚动
     */
    public void stopScroll() {

        isStop = true;

    }

    /**
     * 从头开始滚动
     */
    public void restartScroll() {



        // Offset 0 lines up the text's left edge with the view's left edge.
        currentScrollX = 0;

        startScroll();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startScroll();
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        isStop = true;

        // Drops a pending step so no callback runs after detach.
        removeCallbacks(this);

    }


}
