/*
 * A bottom-aligned tab cell that holds an icon, a label and a new-message dot, inflated from
 * main_maintab_layout by every constructor. initLayout sizes the cell and label by tab type and
 * anchors the dot. The select and default drawables and the two text colors are stored, and
 * setCheck switches between the two looks. setText must run before setTextColor, because colors
 * are ignored while the label is hidden. The tab whose id is main_tab_mine reads the app-wide
 * new-message flag when it is attached to a window.
 */
package com.pribevan.xsb_main.maintab;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.utils.LogUtils;
import com.pribevan.xsb_main.R;
import com.pribevan.xsb_main.XSBApplication;

public class MainTabView extends FrameLayout {
    ImageView civ_TabImg;
    View fl_tabContent;
    TextView rtv_TabText;
    View main_tab_point;
    public MainTabView(Context context) {
        super(context);
        addView();
    }

    public MainTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addView();
    }

    public MainTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MainTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        addView();
    }

    /**
     * Overloads ViewGroup.addView(View). The content is attached to this view so the findViewById
     * calls can reach its children; BOTTOM gravity keeps it at the bottom when the cell is taller.
     */
    public void addView() {
        fl_tabContent = LayoutInflater.from(getContext()).inflate(R.layout.main_maintab_layout, this, false);
        this.addView(fl_tabContent);
        main_tab_point = findViewById(R.id.main_tab_point);
        rtv_TabText = findViewById(R.id.rtv_TabText);
        civ_TabImg = findViewById(R.id.civ_TabImg);
        LayoutParams layoutParams = (LayoutParams) fl_tabContent.getLayoutParams();
        layoutParams.gravity = Gravity.BOTTOM;
        fl_tabContent.setLayoutParams(layoutParams);
    }

    /**
     * Empty or null text sets the label to GONE, and both setTextColor and setCheck then skip the
     * label.
     */
    public void setText(String text) {
        if (TextUtils.isEmpty(text)) {
            rtv_TabText.setVisibility(GONE);
        } else {
            rtv_TabText.setVisibility(VISIBLE);
            rtv_TabText.setText(text);
        }
    }
    /**
     * Both are kept for setCheck; only the default one is also shown as soon as it is set.
     */
    Drawable selectDrawable, defaultDrawable;

    public void setSelectDrawable(Drawable selectDrawable) {
        this.selectDrawable = selectDrawable;
    }

    public void setDefaultDrawable(Drawable defaultDrawable) {
        this.defaultDrawable = defaultDrawable;
        if (defaultDrawable != null)
            civ_TabImg.setImageDrawable(defaultDrawable);
    }

    int tabType;

    /**
     * Types 0, 1 and 2 get their content height from main_content_paddingBottom; any other type
     * keeps the inflated height.
     */
    public void initLayout(String text, int tabColor_select, int tabColor_default, int tabType) {
        this.tabType = tabType;
        if (tabType == 0 || tabType == 1 || tabType == 2) {
            LayoutParams layoutParams = (LayoutParams) fl_tabContent.getLayoutParams();
            layoutParams.height = (int) getContext().getResources().getDimension(R.dimen.main_content_paddingBottom);
            fl_tabContent.setLayoutParams(layoutParams);
            if (tabType == 0 && !TextUtils.isEmpty(text)) {
                //修改图片大小
                int mainIconSize = (int) (layoutParams.height - rtv_TabText.getTextSize());
                ViewGroup.LayoutParams iconParams = civ_TabImg.getLayoutParams();
                iconParams.width = iconParams.height = mainIconSize-20;
                civ_TabImg.setLayoutParams(iconParams);
            }
            //修改根布局高度
            ViewGroup.LayoutParams rootParams = getLayoutParams();
            // Root params are null until this view has a parent, and in that case the root height
            // is left as it is.
            if (rootParams != null) {
                rootParams.height = layoutParams.height;
                setLayoutParams(rootParams);
            }
        }
        if (!TextUtils.isEmpty(text)) {
            if (tabType == 1) {
                //只有文字的tab，文字要大一些，还要加粗
                rtv_TabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_tabTextSizeOnlyText));
                rtv_TabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                rtv_TabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_tabTextSize));
                rtv_TabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
        setText(text);
        // Called after setText so that the label's visibility is already current.
        setTextColor(tabColor_select, tabColor_default);
        // For text-only tabs the dot is centred on the text and pushed up by one text height. The
        // right offset is 3.8 text sizes for 4 or more characters, otherwise the measured text
        // width. Null text gives no offset.
        if (tabType == 1) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) main_tab_point.getLayoutParams();
            layoutParams.topToTop = rtv_TabText.getId();
            layoutParams.bottomToBottom = rtv_TabText.getId();
            layoutParams.rightToRight = rtv_TabText.getId();
            layoutParams.leftToLeft = rtv_TabText.getId();
            layoutParams.bottomMargin = (int) rtv_TabText.getTextSize();
            if (text != null && text.length() >= 4) {
                layoutParams.leftMargin = (int) (rtv_TabText.getTextSize() * 3.8);
            } else {
                layoutParams.leftMargin = (int) rtv_TabText.getPaint().measureText(text == null ? "" : text);
            }
            main_tab_point.setLayoutParams(layoutParams);
        } else {
            // Icon tabs anchor the dot to the icon's top-right corner, clearing any margins set
            // earlier for a text-only layout.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) main_tab_point.getLayoutParams();
            layoutParams.topToTop = civ_TabImg.getId();
            layoutParams.rightToRight = civ_TabImg.getId();
            layoutParams.bottomMargin = 0;
            layoutParams.leftMargin = 0;
            main_tab_point.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the tab that HomeTabFactory gives this id shows the flag here; the value is read
        // from the application.
        if(getId() == R.id.main_tab_mine){
            // 动态tab
            LogUtils.d("------------onAttachedToWindow----->");
            XSBApplication application = (XSBApplication) XSBApplication.getInstance();
            showPoint(application.dynamic_new_message_flag);
        }
    }

    /**
     * -1 leaves the dot unchanged, 0 hides it, and any other value shows it.
     */
    public void showPoint(int new_message_flag) {
        if(main_tab_point == null){
            return;
        }
        if (new_message_flag != -1) {
            main_tab_point.setVisibility(new_message_flag == 0 ? GONE : VISIBLE);
        }
    }
    public static String ToSBC(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] < '\177') {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }
    public TextView getRtv_TabText() {
        return rtv_TabText;
    }
    int tabColor_select, tabColor_default;

    /**
     * Returns without storing anything when the label is hidden, so setCheck keeps any earlier
     * colors. The label starts in the default color.
     */
    public void setTextColor(int tabColor_select, int tabColor_default) {
        if (rtv_TabText.getVisibility() == GONE) {
            return;
        }
        this.tabColor_select = tabColor_select;
        this.tabColor_default = tabColor_default;
        rtv_TabText.setTextColor(tabColor_default);
    }

    /**
     * true applies the selected color and icon, and false the default ones; if that state has no
     * drawable, the icon is hidden.
     */
    public void setCheck(boolean isCheck) {
        if (isCheck) {
            if (rtv_TabText.getVisibility() != GONE) {
                rtv_TabText.setTextColor(tabColor_select);
            }
            if (selectDrawable != null) {
                civ_TabImg.setVisibility(VISIBLE);
                civ_TabImg.setImageDrawable(selectDrawable);
            } else {
                civ_TabImg.setVisibility(GONE);
            }
        } else {
            if (rtv_TabText.getVisibility() != GONE) {
                rtv_TabText.setTextColor(tabColor_default);
            }
            if (defaultDrawable != null) {
                civ_TabImg.setVisibility(VISIBLE);
                civ_TabImg.setImageDrawable(defaultDrawable);
            } else {
                civ_TabImg.setVisibility(GONE);
            }
        }
    }

}
