/*
 * Draws a rounded rectangle with a blurred shadow, then erases its fill, leaving the shadow around
 * it. onBoundsChange turns the property's sides and width into an inset rectangle. draw paints
 * that rectangle twice with one shared Paint, switching its transfer mode between the two passes.
 */
package com.pribevan.view.xshadow.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.pribevan.view.xshadow.config.ShadowSides;
import com.pribevan.view.xshadow.config.XShadowProperty;

/**
 * 阴影 Drawable
 */
public class ShadowDrawable extends Drawable {
    private XShadowProperty property;
    private Paint paint;
    private RectF shadowRect;
    private RectF bounds = new RectF();

    /**
     * @param property 阴影的属性
     */
    public ShadowDrawable(XShadowProperty property) {
        this.property = property;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // A shadow radius of 0 removes the paint's shadow layer, so zero or negative radii become
        // 1.
        float shadowLayer = property.getShadowRadius() <= 0 ? 1 : property.getShadowRadius();
        paint.setShadowLayer(shadowLayer, 0, 0, property.getShadowColor());
        shadowRect = new RectF();
    }


    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Empty or inverted bounds keep the previous shadowRect, which starts as an empty
        // rectangle.
        if (bounds.right - bounds.left <= 0 || bounds.bottom - bounds.top <= 0) {
            return;
        }
        this.bounds.left = bounds.left;
        this.bounds.right = bounds.right;
        this.bounds.top = bounds.top;
        this.bounds.bottom = bounds.bottom;
        int boundsWidth = (int) (this.bounds.right - this.bounds.left);
        int boundsHeight = (int) (this.bounds.bottom - this.bounds.top);
        //计算区域
        final int shadowSide = property.getShadowSide();
        final float shadowWidth = property.getShadowWidth();
        // Each flagged side is inset by shadowWidth to leave room for the shadow, and coordinates
        // start at 0,0 rather than bounds.left and bounds.top. Example: LEFT|RIGHT (0x0101) with
        // width 10 and 200x100 bounds gives left 10, top 0, right 190, bottom 100.
        float left = (shadowSide & ShadowSides.LEFT) == ShadowSides.LEFT ? shadowWidth : 0;
        float top = (shadowSide & ShadowSides.TOP) == ShadowSides.TOP ? shadowWidth : 0;
        float right = boundsWidth - ((shadowSide & ShadowSides.RIGHT) == ShadowSides.RIGHT ? shadowWidth : 0);
        float bottom = boundsHeight - ((shadowSide & ShadowSides.BOTTOM) == ShadowSides.BOTTOM ? shadowWidth : 0);
        shadowRect = new RectF(left, top, right, bottom);
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Cleared first because the shared paint still holds SRC_OUT from the previous draw.
        paint.setXfermode(null);
        canvas.drawRoundRect(shadowRect, property.getCornerRadius(), property.getCornerRadius(), paint);
        // SRC_OUT keeps the source only where the destination is transparent. Redrawing the same
        // rectangle therefore clears its filled interior, leaving the shadow outside it visible.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawRoundRect(shadowRect, property.getCornerRadius(), property.getCornerRadius(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // The output mixes transparent and partly transparent shadow pixels, so no single opacity
        // is reported.
        return PixelFormat.UNKNOWN;
    }
}
