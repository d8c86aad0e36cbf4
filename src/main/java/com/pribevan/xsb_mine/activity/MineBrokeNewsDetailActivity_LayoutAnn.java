/*
 * Builds MineBrokeNewsDetailActivity's content view and its title bar with a fixed title string.
 * With an activity only, the layout is set as the activity's content, wrapped for swipe-back when
 * createSwipeBackView returns a view and set by id otherwise. With a parent argument it only
 * stores the swipe-back view in the view field. Both routes finish in initTitleView, which
 * registers the bar and sets its title by reflection.
 */
package com.pribevan.xsb_mine.activity;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_mine.R;

public class MineBrokeNewsDetailActivity_LayoutAnn {
    /**
     * Filled only by the constructor that takes a parent; the other constructor assigns a local of
     * the same name, leaving getView null.
     */
    public View view;

    public MineBrokeNewsDetailActivity_LayoutAnn(MineBrokeNewsDetailActivity activity) {
        this(activity, 0);
    }

    /**
     * When navResId is 0 no bar is found and initTitleView does nothing, so the activity keeps
     * whatever title view it had.
     */
    public MineBrokeNewsDetailActivity_LayoutAnn(MineBrokeNewsDetailActivity activity, int navResId) {
        int layoutId = R.layout.xsb_mine_activity_mine_broke_news_detail;
        View view = null;
        if (layoutId == 0) {
            layoutId = activity.layoutId();
        }
        if (((view = activity.createSwipeBackView(layoutId)) != null)) {
            activity.setContentView(view);
        } else {
            activity.setContentView(layoutId);
        }
        // title id is 0 and the arrays are null, so only the String title is applied; the left
        // image and right items stay as the layout set them.
        initTitleView(activity, 0 == navResId ? null : activity.findViewById(navResId), "详情", 0, 0, null, null);
    }

    /**
     * parent is unused; the title bar is looked up inside the newly built view, not in the
     * activity's window.
     */
    public MineBrokeNewsDetailActivity_LayoutAnn(MineBrokeNewsDetailActivity activity, int navResId, ViewGroup parent) {
        view = activity.createSwipeBackView(R.layout.xsb_mine_activity_mine_broke_news_detail);
        View titleView = null;
        if (navResId != 0) {
            titleView = view.findViewById(navResId);
        }
        initTitleView(activity, titleView, "详情", 0, 0, null, null);
    }

    /**
     * Reflection lets this class drive the title bar without compiling against its type. A view is
     * accepted only when its class name ends in TitleView, and only then handed to setTitleView.
     * Methods must be declared on that exact class for getDeclaredMethod to find them; the first
     * failure is printed and the remaining setters are skipped. leftImg below zero sets image 0,
     * and rightTexts entries of 0 become null text.
     */
    private void initTitleView(MineBrokeNewsDetailActivity activity, View navView, String titleStr, int title, int leftImg, int[] rightImges, int[] rightTexts) {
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
