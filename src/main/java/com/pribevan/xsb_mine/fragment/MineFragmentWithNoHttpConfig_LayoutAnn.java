/*
 * Creates the content view of MineFragment from the xsb_mine_fragment layout, and sets up its
 * title view by reflection. The two-argument path sets the fragment's content view, while the
 * three-argument path inflates into the view field that getView returns. Both paths set no title
 * text, clear the left image and show a single right settings icon.
 */
package com.pribevan.xsb_mine.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_mine.R;

import java.lang.reflect.Method;

/**
 * 我的页面
 * 注解生成类
 */
public class MineFragmentWithNoHttpConfig_LayoutAnn {
    /**
     * Set only by the three-argument constructor, so getView returns null after the other
     * constructors.
     */
    public View view;

    public MineFragmentWithNoHttpConfig_LayoutAnn(MineFragment activity) {
        this(activity, 0);
    }

    public MineFragmentWithNoHttpConfig_LayoutAnn(MineFragment activity, int TitleViewID) {
        // The fragment's own layoutId() is used only when the R value is 0.
        activity.setContentView(R.layout.xsb_mine_fragment != 0 ? R.layout.xsb_mine_fragment : activity.layoutId());
        // The title view is looked up only for a non-zero id; with 0 it is null, and initTitleView
        // returns at once.
        initTitleView(activity, TitleViewID == 0 ? null : activity.findViewById(TitleViewID), null, 0, NO_LEFT_SPRITE, new int[]{R.mipmap.personalpage_icon_setting}, null);
    }

    public MineFragmentWithNoHttpConfig_LayoutAnn(MineFragment activity, int layoutId, ViewGroup container) {
        // Inflated without attaching to container; the caller gets it through getView.
        view = activity.getLayoutInflater().inflate(R.layout.xsb_mine_fragment, container, false);
        initTitleView(activity, layoutId == 0 ? null : view.findViewById(layoutId), null, 0, NO_LEFT_SPRITE, new int[]{R.mipmap.personalpage_icon_setting}, null);
    }

    /**
     * A negative marker that clears the left image: any negative value makes initTitleView pass 0
     * to setLeftOneImge, a positive value is applied as is, and 0 leaves the image untouched.
     */
    private static final int NO_LEFT_SPRITE = -1;

    /**
     * @param rightSprites should has one or two numbers
     * @param rightTexts   should has one or two titles
     */
    private void initTitleView(MineFragment activity, View titleView, String title, int titleId, int leftSprite, int[] rightSprites, int[] rightTexts) {
        // Only views whose class name ends in "TitleView" are set up; the view is registered on
        // the fragment before the reflective calls.
        if (titleView == null) return;
        if (!titleView.getClass().getName().endsWith("TitleView")) return;
        activity.setTitleView(titleView);
        try {
            if (titleId != 0) {
                // getDeclaredMethod finds only methods declared on the view's own class, not
                // inherited ones. Any lookup or invoke failure is printed and skips the remaining
                // setup.
                Method method = titleView.getClass().getDeclaredMethod("setTitle", int.class);
                method.invoke(titleView, titleId);
            } else {
                Method method = titleView.getClass().getDeclaredMethod("setTitle", String.class);
                method.invoke(titleView, title);
            }
            if (leftSprite != 0) {
                if (leftSprite > 0) {
                    Method method = titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class);
                    method.invoke(titleView, leftSprite);
                } else if (leftSprite < 0) {
                    Method method = titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class);
                    method.invoke(titleView, 0);
                }
            }
            if (rightSprites != null) {
                // Arrays of length one or two are applied; any other length is ignored, and the
                // same holds for rightTexts.
                if (rightSprites.length == 1) {
                    Method method = titleView.getClass().getDeclaredMethod("setRightOneImge", int.class);
                    method.invoke(titleView, rightSprites[0]);
                } else if (rightSprites.length == 2) {
                    Method method = titleView.getClass().getDeclaredMethod("setRightOneImge", int.class);
                    method.invoke(titleView, rightSprites[0]);
                    Method secondMethod = titleView.getClass().getDeclaredMethod("setRightTwoImge", int.class);
                    secondMethod.invoke(titleView, rightSprites[1]);
                }
            }
            if (rightTexts != null) {
                if (rightTexts.length == 1) {
                    Method method = titleView.getClass().getDeclaredMethod("setRightOneText", String.class);
                    // A 0 entry sets null text; any other entry is resolved as a string resource.
                    method.invoke(titleView, rightTexts[0] == 0 ? null : activity.getString(rightTexts[0]));
                } else if (rightTexts.length == 2) {
                    Method method = titleView.getClass().getDeclaredMethod("setRightOneText", String.class);
                    method.invoke(titleView, rightTexts[0] == 0 ? null : activity.getString(rightTexts[0]));
                    Method secondMethod = titleView.getClass().getDeclaredMethod("setRightTwoText", String.class);
                    secondMethod.invoke(titleView, rightTexts[1] == 0 ? null : activity.getString(rightTexts[1]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getView() {
        return view;
    }
}
