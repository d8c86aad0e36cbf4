/*
 * Shows text folded to maxLines with a colored " ...全文" suffix, or in full with a " 收起" suffix,
 * and switches between the two when the suffix is tapped. onMeasure lays out the original text at
 * the measured width. If that text needs more than maxLines lines, onMeasure rebuilds the shared
 * builder as a truncated or full copy plus the suffix and sets it as the displayed text.
 * onTouchEvent checks the tap against getRect, flips isExpand, restores the original text and
 * requests a new layout so onMeasure rebuilds the text. Setting showAllText to true turns off both
 * folding and toggling.
 */
package com.pribevan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pribevan.view.RoundTextView;
import com.pribevan.xsb_news.R;

public class ExpandTextView extends RoundTextView {

    /**
     * Lines kept when folded; onMeasure folds only when the full text needs more lines than this.
     */
    int maxLines = 3;
    static final String expandText = " ...全文";
    static final String closeText = " 收起";
    //保存展开和折叠后的文字资源
    SpannableStringBuilder builder = null;
    //是否展开
    boolean isExpand;
    boolean showExpand;

    //保存原基文字
    CharSequence originalCharSequence;

    public boolean showAllText = false;


    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable makes the view keep receiving the gesture after the down event, so
        // ACTION_UP reaches onTouchEvent.
        setClickable(true);
    }


    /**
     * One span instance is reused for every suffix; setting it again on the builder moves it to
     * the new suffix range.
     */
    final ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_normal_theme));

    /**
     * Ignored when showAllText is set; otherwise the requested layout makes onMeasure rebuild the
     * text in the new state.
     */
    public void setExpand(boolean expand) {
        if (showAllText)
            return;
        isExpand = expand;
        requestLayout();
    }



    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!showAllText) {
            CharSequence currentText = getText();
            // The displayed text equals builder only after onMeasure has set it itself; any other
            // text is new content from outside and becomes the original.
            if (builder == null || !TextUtils.equals(currentText, builder)) {
                originalCharSequence = currentText;
            }
            if (originalCharSequence != null) {
                Layout layout = createLayout(originalCharSequence, widthMeasureSpec);
                if (layout.getLineCount() > maxLines) {
                    showExpand = true;
                    //当前最大行数已经折叠时, 重新设置文字和 展开全文点击文字
                    CharSequence textViewText = originalCharSequence;
                    if (!isExpand) {
                        // Cuts five characters before the visible end of the last kept line to
                        // leave room for the suffix; a visible end of 120 gives a cut at 115, and
                        // a result below zero is clamped to 0.
                        int endIndex = layout.getLineVisibleEnd(maxLines - 1) - 5;
                        endIndex = Math.max(endIndex, 0);
                        textViewText = originalCharSequence.subSequence(0, endIndex);
                    }

                    if (builder == null) {
                        builder = new SpannableStringBuilder(textViewText);
                    } else {
                        builder.clear();
                        builder.append(textViewText);
                    }

                    builder.append(isExpand ? closeText : expandText);
                    builder.setSpan(colorSpan, builder.length() - (isExpand ? closeText.length() : expandText.length()), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // setText here changes only the displayed text; originalCharSequence keeps the
                    // full text, and the touch handler restores the full text before toggling.
                    if (!TextUtils.equals(getText(), builder)) {
                        setText(builder);
                    }

                } else {
                    //最大行数没有超出
                    showExpand = false;
                }
            } else {
                showExpand = false;
            }
        }
        // Measures whatever text is now set, so the folded or expanded text decides the final
        // height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private Layout createLayout(CharSequence text, int widthMeasureSpec) {
        if (text == null) {
            return null;
        }
        // The width available to the text is the spec size minus the left and right compound
        // padding, the same area the TextView lays its text out in.
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        // 将计算好的可用宽度赋值给我们创建的StaticLayout
        int canUseWidth = widthSize - getCompoundPaddingRight() - getCompoundPaddingLeft();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), canUseWidth).build();
        } else {
            return new StaticLayout(text, getPaint(), canUseWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        }
    }

    @SuppressLint("ClickableViewAccessibility") @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!showAllText) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // showExpand keeps taps on ordinary text from toggling when nothing was folded.
                if (showExpand && getRect().contains(x, y)) {
                    isExpand = !isExpand;
                    //重新设置文字
                    setText(originalCharSequence);
                    requestLayout();
                }
            }
        }
        // Passes the event on so normal click handling still runs.
        return super.onTouchEvent(event);
    }

    /**
     * 可点击 收缩 和 展开文字的Rec区域
     */
    public Rect getRect() {
        Layout layout = getLayout();
        //第一个可点击区域为 展开文字
        int index = getLineCount() - 1;
        // The tap area starts three characters before the end of the displayed last line, which
        // falls inside the suffix.
        int firstIndex = layout.getLineEnd(index) - 3;

        //step1: 先获取最后一行字符文字的区域
        Rect firstRect = new Rect();
        layout.getLineBounds(index, firstRect);
        //step2: 以最后一行倒数第三个字符的位置作为左边界
        firstRect.left = (int) layout.getPrimaryHorizontal(firstIndex);

        //step3: 加上 全文后，算出新的右边界
        firstRect.right = (int) (firstRect.left + getPaint().measureText(expandText));

        return firstRect;
    }

}
