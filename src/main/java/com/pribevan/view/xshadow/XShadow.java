/*
 * Frame layout that paints a shadow behind its children by reading color, blur radius, corner
 * radius, shadow width and sides from XML attributes, with resource values as fallbacks. It packs
 * these into an XShadowProperty and hands that to setProperty, which installs a ShadowDrawable as
 * the background. setProperty can also be called later to replace the drawable.
 */
package com.pribevan.view.xshadow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pribevan.view.R;
import com.pribevan.view.xshadow.config.ShadowSides;
import com.pribevan.view.xshadow.config.XShadowProperty;
import com.pribevan.view.xshadow.drawable.ShadowDrawable;

/**
 *阴影控件
 */
public class XShadow extends FrameLayout {

    public XShadow(@NonNull Context context) {
        this(context, null);
    }

    public XShadow(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as the style attribute to the three-argument constructor, where all attribute
        // reading happens.
        this(context, attrs, -1);
    }

    public XShadow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        XShadowProperty xShadowProperty = new XShadowProperty();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XShadow, 0, 0);
        // If no attribute array comes back, the constructor returns before setProperty, so no
        // shadow background is installed.
        if (typedArray == null) {
            return;
        }
        try {
            int shadow_color = typedArray.getColor(R.styleable.XShadow_shadow_color, getResources().getColor(R.color.shadow_color));
            float shadow_radius = typedArray.getDimension(R.styleable.XShadow_shadow_radius, getResources().getDimension(R.dimen.shadow_radius));
            float corner_radius = typedArray.getDimension(R.styleable.XShadow_corner_radius, getResources().getDimension(R.dimen.corner_radius));
            float shadow_width = typedArray.getDimension(R.styleable.XShadow_shadow_width, getResources().getDimension(R.dimen.shadow_width));
            // Without the attribute every side gets a shadow; values combine ShadowSides bits.
            int shadow_side = typedArray.getInteger(R.styleable.XShadow_shadow_side, ShadowSides.ALL);
            xShadowProperty.setShadowColor(shadow_color);
            xShadowProperty.setShadowRadius(shadow_radius);
            xShadowProperty.setCornerRadius(corner_radius);
            xShadowProperty.setShadowWidth(shadow_width);
            xShadowProperty.setShadowSide(shadow_side);
        } finally {
            // Recycled in finally so the array is released even if reading a value throws.
            typedArray.recycle();
        }
        setProperty(xShadowProperty);
    }

    public void setProperty(XShadowProperty xShadowProperty) {
        Drawable shadowDrawable = new ShadowDrawable(xShadowProperty);
        setBackgroundDrawable(shadowDrawable);
        // A software layer makes the paint's shadow layer render for the rounded rectangle, which
        // hardware-accelerated drawing may not do.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
