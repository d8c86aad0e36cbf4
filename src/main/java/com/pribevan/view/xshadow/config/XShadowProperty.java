/*
 * Plain mutable holder for one shadow's settings; fields start at zero except the side, which
 * defaults to ShadowSides.ALL, and setters store values unchecked, so callers keep radii and width
 * non-negative themselves.
 */
package com.pribevan.view.xshadow.config;

/**
 * 阴影属性：颜色、模糊半径、圆角、阴影宽度、所在边（ShadowSides）
 */
public class XShadowProperty {
    private int shadowColor;
    private float shadowRadius;
    private float cornerRadius;
    private float shadowWidth;
    /**
     * Defaults to every side, so a property whose side is never set draws its shadow all around.
     */
    private int shadowSide = ShadowSides.ALL;

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public float getShadowWidth() {
        return shadowWidth;
    }

    public void setShadowWidth(float shadowWidth) {
        this.shadowWidth = shadowWidth;
    }

    public int getShadowSide() {
        return shadowSide;
    }

    public void setShadowSide(int shadowSide) {
        this.shadowSide = shadowSide;
    }
}
