/*
 * Builds MineBrokeNewsActivity's content view and title bar. The two-argument constructors set the
 * activity's content, preferring the wrapper returned by createSwipeBackView and falling back to
 * the plain layout id when that is null. The three-argument constructor only builds the swipe-back
 * view into the view field for getView and never sets the activity's content. Every path ends in
 * initTitleView, which registers the bar with setTitleView and fills it through reflection.
 */
package com.pribevan.xsb_mine.activity;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_mine.R;

public class MineBrokeNewsActivity_LayoutAnn {
    /**
     * Set only by the three-argument constructor; the two-argument one declares a local view of
     * the same name, so after it getView returns null.
     */
    public View view;

    /**
     * navResId 0 means no title bar is looked up, so initTitleView returns at once.
     */
    public MineBrokeNewsActivity_LayoutAnn(MineBrokeNewsActivity activity) {
        this(activity, 0);
    }

    public MineBrokeNewsActivity_LayoutAnn(MineBrokeNewsActivity activity, int navResId) {
        int layoutId = R.layout.xsb_mine_activity_mine_broke_news;
        View view = null;
        if (layoutId == 0) {
            layoutId = activity.layoutId();
        }
        if (((view = activity.createSwipeBackView(layoutId)) != null)) {
            activity.setContentView(view);
        } else {
            activity.setContentView(layoutId);
        }
        // The title id is 0, so the String overload of setTitle receives the literal; leftImg 0
        // and the null arrays leave those parts of the bar unchanged.
        initTitleView(activity, 0 == navResId ? null : activity.findViewById(navResId), "我的报料", 0, 0, null, null);
    }

    /**
     * parent is not used; the title bar is searched inside the built view rather than in the
     * activity.
     */
    public MineBrokeNewsActivity_LayoutAnn(MineBrokeNewsActivity activity, int navResId, ViewGroup parent) {
        view = activity.createSwipeBackView(R.layout.xsb_mine_activity_mine_broke_news);
        View titleView = null;
        if (navResId != 0) {
            titleView = view.findViewById(navResId);
        }
        initTitleView(activity, titleView, "我的报料", 0, 0, null, null);
    }

    /**
     * Calls the bar's setters by reflection, so no compile-time type for it is needed. Views whose
     * class name does not end in TitleView are skipped before setTitleView. getDeclaredMethod
     * finds only methods declared on the view's own class, and any reflection failure is printed
     * and skips the remaining setters. A negative leftImg clears the image by passing 0, and a 0
     * entry in rightTexts passes null text.
     */
    private void initTitleView(MineBrokeNewsActivity activity, View navView, String titleStr, int title, int leftImg, int[] rightImges, int[] rightTexts) {
        if (null == navView) {
            return;
        }
        if (!navView.getClass().getName().endsWith("TitleView")) {
            return;
        }
        activity.setTitleView(navView);
        try {
            if (0 != title) {
                navView.getClass().getDeclaredMethod("setTitle", int.class).invoke(navView, title);
            } else {
                navView.getClass().getDeclaredMethod("setTitle", String.class).invoke(navView, titleStr);
            }

            if (0 != leftImg) {
                if (leftImg > 0) {
                    navView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(navView, leftImg);
                } else if (leftImg < 0) {
                    navView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(navView, 0);
                }
            }

            if (null != rightImges) {
                if (rightImges.length == 1) {
                    navView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(navView, rightImges[0]);
                } else if (rightImges.length == 2) {
                    navView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(navView, rightImges[0]);
                    navView.getClass().getDeclaredMethod("setRightTwoImge", int.class).invoke(navView, rightImges[1]);
                }
            }

            if (null != rightTexts) {
                if (rightTexts.length == 1) {
                    navView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(navView, 0 != rightTexts[0] ? activity.getString(rightTexts[0]) : null);
                } else if (rightTexts.length == 2) {
                    navView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(navView, 0 != rightTexts[0] ? activity.getString(rightTexts[0]) : null);
                    navView.getClass().getDeclaredMethod("setRightTwoText", String.class).invoke(navView, 0 != rightTexts[1] ? activity.getString(rightTexts[1]) : null);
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
