/*
 * Sets up the layout for NewsLocalNumberListFragment. The one- and two-argument constructors
 * install the layout as the content view, using the swipe-back wrapper when one is returned. The
 * container constructor only builds the view and keeps it in the view field for getView. Each path
 * then passes a title view, if one is found, to initTitleView, which registers it with the
 * fragment and calls its setters by reflection.
 */
package com.pribevan.xsb_news.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_news.R;

/**
 * 地方号列表页的布局，无标题栏
 */
public class NewsLocalNumberListFragment_LayoutAnn {
    public View view;

    public NewsLocalNumberListFragment_LayoutAnn(NewsLocalNumberListFragment activity) {
        // Passing 0 means no title view, so initTitleView returns at once.
        this(activity,0);
    }

    public NewsLocalNumberListFragment_LayoutAnn(NewsLocalNumberListFragment activity, int titleViewId) {
        int layoutId = R.layout.news_fragment_localnumber_list;
        if (layoutId == 0) layoutId = activity.layoutId();
        // createSwipeBackView may return null; the raw layout id is then set directly.
        View view = activity.createSwipeBackView(layoutId);
        if (view != null) activity.setContentView(view);
        else activity.setContentView(layoutId);
        // Only the title view id is passed; every other argument is empty, so in practice this
        // registers the view and calls setTitle(String) with null.
        initTitleView(activity, titleViewId == 0 ? null : activity.findViewById(titleViewId), null, 0, 0, null, null);
    }

    public NewsLocalNumberListFragment_LayoutAnn(NewsLocalNumberListFragment activity, int titleViewId, ViewGroup container) {
        int layoutId = R.layout.news_fragment_localnumber_list;
        // Here the view is stored for getView instead of being installed as content.
        view = activity.createSwipeBackView(layoutId);
        initTitleView(activity, titleViewId == 0 ? null : view.findViewById(titleViewId), null, 0, 0, null, null);
    }

    public View getView() {
        return view;
    }

    private void initTitleView(NewsLocalNumberListFragment activity, View titleView, String title, int titleRes, int leftOneImge,
                               int[] rightImges, int[] rightTexts) {
        // A missing view, or one whose class name does not end in "TitleView", is skipped without
        // error.
        if (titleView == null) return;
        if (!titleView.getClass().getName().endsWith("TitleView")) return;
        // Registered before the reflective calls, so it stays set even if one of them fails.
        activity.setTitleView(titleView);
        try {
            // A nonzero title resource uses the int overload; otherwise the String overload
            // receives title, which may be null.
            if (titleRes != 0) titleView.getClass().getDeclaredMethod("setTitle", int.class).invoke(titleView, titleRes);
            else titleView.getClass().getDeclaredMethod("setTitle", String.class).invoke(titleView, title);
            // Positive sets that image, negative passes 0 to the setter, and zero leaves the left
            // image as it is.
            if (leftOneImge != 0) {
                if (leftOneImge > 0) {
                    titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, leftOneImge);
                } else if (leftOneImge < 0) {
                    titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, 0);
                }
            }
            // Only arrays of length 1 or 2 are applied; any other length is ignored.
            if (rightImges != null) {
                if (rightImges.length == 1) {
                    titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rightImges[0]);
                } else if (rightImges.length == 2) {
                    titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rightImges[0]);
                    titleView.getClass().getDeclaredMethod("setRightTwoImge", int.class).invoke(titleView, rightImges[1]);
                }
            }
            if (rightTexts != null) {
                if (rightTexts.length == 1) {
                    // A text id of 0 is passed as null; any other id is resolved to its string.
                    titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView,
                            rightTexts[0] == 0 ? null : activity.getString(rightTexts[0]));
                } else if (rightTexts.length == 2) {
                    titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView,
                            rightTexts[0] == 0 ? null : activity.getString(rightTexts[0]));
                    titleView.getClass().getDeclaredMethod("setRightTwoText", String.class).invoke(titleView,
                            rightTexts[1] == 0 ? null : activity.getString(rightTexts[1]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
