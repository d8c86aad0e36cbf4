/*
 * Draws sticky group headers over a RecyclerView. getItemOffsets reserves a band of
 * itemDecorationHeight above each item whose group text differs from the previous item's. onDraw
 * paints a bar with the group text in that band. onDrawOver paints a bar pinned at the top for the
 * first visible child, and pushes it up while the last item of that group scrolls out. Group text
 * comes from GroupCallback by adapter position, and isFirstInGroup compares neighbouring
 * positions.
 */
package com.pribevan.xsb_news.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.pribevan.utils.ScreenUtils2;
import com.pribevan.xsb_news.R;

public class NewsTabLiveItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Screen width in pixels, used as the right edge of every bar instead of the RecyclerView's
     * own width.
     */
    private int wight;
    private Paint paint;
    /**
     * 30dp converted to pixels; this is the header band height and also the top offset given to
     * group-first items.
     */
    private int itemDecorationHeight;
    /**
     * 10dp left inset for the header text.
     */
    private float itemDecorationPadding;
    private GroupCallback callback;
    private TextPaint textPaint;
    /**
     * Filled once in the constructor from the 25dp text size; every baseline is computed as a band
     * bottom minus its descent.
     */
    private Paint.FontMetrics fontMetrics;
    /**
     * Scratch rect filled by getTextBounds in onDraw, kept as a field so no Rect is allocated for
     * each child.
     */
    private Rect text_rect = new Rect();


    /**
     * For any position above 0, the text returned for the previous position must be non-null,
     * because isFirstInGroup calls equals on it.
     */
    public interface GroupCallback {//需要实现的回调函数
        String getGroupText(int pos);     //返回组名字符串
    }

    public NewsTabLiveItemDecoration(Context context, GroupCallback callback) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        wight = dm.widthPixels;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(context.getResources().getColor(R.color.color_img_bg_line));
        itemDecorationHeight = ScreenUtils2.dip2px(context, 30.0F);
        itemDecorationPadding = ScreenUtils2.dip2px(context, 10.0F);

        this.callback = callback;

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(ScreenUtils2.dip2px(context, 25.0F));
        fontMetrics = new Paint.FontMetrics();
        textPaint.getFontMetrics(fontMetrics);
    }

    /**
     * 我们主要是重写这三个方法，简单说一下：
     * <p>
     * getItemOffsets 给每个Item设置偏移量。
     * <p>
     * onDraw　在每个ItemView绘制前回调，若设置有偏移量，绘制在偏移量内
     * <p>
     * onDrawOver 在每个ItemView绘制完成后回调
     */

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        //在每个ItemView绘制前回调，若设置有偏移量，绘制在偏移量内
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            float left = 0;
            // The band sits directly above the child's top, which is exactly the space
            // getItemOffsets reserved for items that start a group.
            float top = child.getTop() - itemDecorationHeight;
            float right = wight;
            float bottom = top + itemDecorationHeight;
            int pos = parent.getChildAdapterPosition(child);
            //获取组名
            String groupName = callback.getGroupText(pos);
            if (!TextUtils.isEmpty(groupName)) {
                textPaint.getTextBounds(groupName, 0, groupName.length(), text_rect);
                // Places the baseline so that descenders end at the band's bottom edge.
                float baseLine = bottom - fontMetrics.descent;
                // For example, with groups A, A, B, only positions 0 and 2 get a bar drawn above
                // them.
                if (isFirstInGroup(pos)) {//判断是否是组内第一个，是则需要重新绘制顶部的悬浮条
                    c.drawRect(left, top, right, bottom, paint);//绘制悬浮条
                    c.drawText(groupName, itemDecorationPadding, baseLine, textPaint);//绘制文字
                }

            }
        }
    }

    /**
     * 在每个ItemView绘制完成后回调
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        //获取某个可视区域的Item
        View child = parent.getChildAt(0);
        if (child == null) {
            return;
        }
        int pos = parent.getChildAdapterPosition(child);
        String groupName = callback.getGroupText(pos);
        if (!TextUtils.isEmpty(groupName)) {
            float baseLine;
            // Suppose the header is 90px and the child's bottom is at 40. If the next position
            // starts a new group, the pinned bar shrinks to 0..40 and its text rises with it, so
            // the incoming header drawn by onDraw appears to push it off.
            if (child.getBottom() <= itemDecorationHeight) {//当前组最后一个ItemView即将移出屏幕

                //判断下个ItemView是否为新组的第一个View
                int next = pos + 1;
                // This asks the callback for pos + 1, so the callback must answer for the position
                // after the first visible child.
                if (isFirstInGroup(next)) {//新组第一个View :开始绘制新的悬浮条

                    c.drawRect(0, 0, wight, child.getBottom(), paint);
                    baseLine = child.getBottom() - fontMetrics.descent;
                } else {//不是新组的第一个View
                    c.drawRect(0, 0, wight, itemDecorationHeight, paint);
                    baseLine = itemDecorationHeight - fontMetrics.descent;

                }
            } else {// 刚开始，当前条目完全显示在屏幕上

                c.drawRect(0, 0, wight, itemDecorationHeight, paint);
                baseLine = itemDecorationHeight - fontMetrics.descent;
            }

            c.drawText(groupName, itemDecorationPadding, baseLine, textPaint);
        }

    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        // Items inside a group get no extra offset, so headers appear only where the group text
        // changes.
        if (isFirstInGroup(pos)) {  //只对组内的第一个条目进行顶部偏移，给header绘制留出空间
            outRect.top = itemDecorationHeight;
        }
    }

    //当前item的position是否是分组的第一个
    private boolean isFirstInGroup(int pos) {
        // Position 0 always starts a group, so the callback is never asked for position -1 here.
        if (pos == 0) {
            return true;

        } else {
            String prevGroupName = callback.getGroupText(pos - 1);   //代表上一组的组名
            String groupName = callback.getGroupText(pos);     //当前组名
            return !prevGroupName.equals(groupName);

        }
    }
}
