/*
 * Inflates a fixed title-bar layout into this FrameLayout and looks up its parts once. Clicks from
 * the six clickable views go through one onClick to a left or a right listener, with a position
 * number. Image and text setters show a part when given content and hide it when given 0 or empty
 * text. Getters expose the inner views for further styling. Either listener may be null, and its
 * clicks are then dropped.
 */
package com.pribevan.mvp.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevan.mvp.R;

/**
 * 通用标题栏：状态栏占位、背景图、左侧两个图标、标题、右侧两个图标和两个文字，底部分割线。
 * 点击位置：0 左一，1 左二，2 右图一，3 右图二，4 右文字一，5 右文字二。
 */
public class TitleView extends FrameLayout implements View.OnClickListener {
    View view_statusBar;
    ImageView view_titleBg;
    LinearLayout ll_left;
    ImageView imb_left_one;
    ImageView imb_left_two;
    TextView tv_title;
    LinearLayout ll_right;
    ImageView imb_right_one;
    ImageView imb_right_two;
    TextView tv_right_one;
    TextView tv_right_two;
    View view_line;
    OnLeftClickListener onLeftClickListener;
    OnRightClickListener onRightClickListener;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A background set through XML attributes wins; the default drawable is applied only when
        // attrs supplied none.
        if (getBackground() == null) setBackgroundResource(R.drawable.xsb_view_title_view_bg);
        // attachToRoot true places the layout's views under this view, so the findViewById calls
        // below search them.
        LayoutInflater.from(context).inflate(R.layout.xsb_view_layout_title, this, true);
        view_statusBar = findViewById(R.id.view_statusBar);
        view_titleBg = findViewById(R.id.view_titleBg);
        ll_left = findViewById(R.id.ll_left);
        imb_left_one = findViewById(R.id.imb_left_one);
        imb_left_two = findViewById(R.id.imb_left_two);
        tv_title = findViewById(R.id.tv_title);
        ll_right = findViewById(R.id.ll_right);
        imb_right_one = findViewById(R.id.imb_right_one);
        imb_right_two = findViewById(R.id.imb_right_two);
        tv_right_one = findViewById(R.id.tv_right_one);
        tv_right_two = findViewById(R.id.tv_right_two);
        view_line = findViewById(R.id.view_line);
        imb_left_one.setOnClickListener(this);
        imb_left_two.setOnClickListener(this);
        imb_right_one.setOnClickListener(this);
        imb_right_two.setOnClickListener(this);
        tv_right_one.setOnClickListener(this);
        // Only these six views route to onClick, so the branches there need handle no other ids.
        tv_right_two.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imb_left_one) {
            if (onLeftClickListener != null) onLeftClickListener.onLeftClick(v, 0);
        } else if (id == R.id.imb_left_two) {
            if (onLeftClickListener != null) onLeftClickListener.onLeftClick(v, 1);
        } else if (onRightClickListener != null) {
            // Any view other than the two left icons and the first three right views gets 5, which
            // among the six registered views is tv_right_two.
            int position = id == R.id.imb_right_one ? 2 : id == R.id.imb_right_two ? 3 : id == R.id.tv_right_one ? 4 : 5;
            onRightClickListener.onRightClick(v, position);
        }
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setTitle(int titleRes) {
        tv_title.setText(titleRes);
    }

    public void setTitleTextColor(int color) {
        tv_title.setTextColor(color);
    }

    /** 0 时隐藏 */
    public void setLeftOneImge(int resId) {
        setImage(imb_left_one, resId);
    }

    public void setLeftTwoImge(int resId) {
        setImage(imb_left_two, resId);
    }

    public void setRightOneImge(int resId) {
        setImage(imb_right_one, resId);
    }

    public void setRightTwoImge(int resId) {
        setImage(imb_right_two, resId);
    }

    public void setRightOneText(String text) {
        setText(tv_right_one, text);
    }

    public void setRightTwoText(String text) {
        setText(tv_right_two, text);
    }

    public void setRightTextDrawableLeft(int resId) {
        // The view is shown even without text, so an icon alone can fill it; resId 0 removes the
        // left drawable.
        tv_right_one.setVisibility(VISIBLE);
        tv_right_one.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    private void setImage(ImageView view, int resId) {
        // Zero hides the view and leaves its previous image in place; a later nonzero id shows it
        // again with the new image.
        view.setVisibility(resId == 0 ? GONE : VISIBLE);
        if (resId != 0) view.setImageResource(resId);
    }

    private void setText(TextView view, String text) {
        // Null or empty text hides the view, but the text is still set, so reading it back gives
        // what was passed.
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        view.setText(text);
    }

    public View getView_statusBar() {
        return view_statusBar;
    }

    public ImageView getView_titleBg(boolean visible) {
        // This getter also sets visibility, so every call decides whether the background image is
        // shown.
        view_titleBg.setVisibility(visible ? VISIBLE : GONE);
        return view_titleBg;
    }

    public LinearLayout getLl_left() {
        return ll_left;
    }

    public LinearLayout getLl_right() {
        return ll_right;
    }

    public ImageView getImb_left_one() {
        return imb_left_one;
    }

    public ImageView getImb_right_one() {
        return imb_right_one;
    }

    public TextView getTv_right_one() {
        return tv_right_one;
    }

    public TextView getTv_right_two() {
        return tv_right_two;
    }

    public View getView_line() {
        return view_line;
    }

    public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        // Passing null removes the listener; ProgressDialogUtils.destroyView does this for both
        // sides.
        this.onLeftClickListener = onLeftClickListener;
    }

    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
    }

    public interface OnLeftClickListener {
        void onLeftClick(View v, int position);
    }

    public interface OnRightClickListener {
        void onRightClick(View v, int position);
    }
}
