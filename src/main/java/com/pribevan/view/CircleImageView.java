/*
 * Draws the image clipped to a circle or a rounded rectangle, both read once from layout
 * attributes in the constructor. With neither set, it draws exactly like the base image view.
 */
package com.pribevan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.pribevan.view.R;

/**
 * 可裁成圆形（civ_isCircle）或圆角（civ_radius）的 ImageView；都不设时与 ImageView 相同。
 */
public class CircleImageView extends AppCompatImageView {
    private boolean isCircle;
    private float radius;
    /**
     * The path and rect are reused across draws so that onDraw does not allocate.
     */
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
        isCircle = array.getBoolean(R.styleable.CircleImageView_civ_isCircle, false);
        radius = array.getDimension(R.styleable.CircleImageView_civ_radius, 0);
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of zero or less, with no circle flag, means no clipping.
        if (!isCircle && radius <= 0) {
            super.onDraw(canvas);
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        // A circle uses half the shorter side, e.g. a 200x120 view gets radius 60, so a non-square
        // view becomes a pill shape. isCircle takes precedence over civ_radius.
        float r = isCircle ? Math.min(getWidth(), getHeight()) / 2f : radius;
        clipPath.reset();
        clipPath.addRoundRect(rect, r, r, Path.Direction.CW);
        // Saving and restoring to that count confines the clip to this image's drawing, so later
        // drawing on the canvas is not clipped.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
