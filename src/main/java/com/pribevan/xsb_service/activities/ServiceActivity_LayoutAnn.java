/*
 * Sets up the layout and title bar for ServiceActivity. The two-argument constructor sets the
 * activity's content, wrapped in a swipe-back view when createSwipeBackView returns one. The
 * three-argument constructor keeps the swipe-back view in the view field for getView. Both pass a
 * title view found by id to initTitleView, which calls the view's setters by reflection with the
 * service title string. An id of 0 skips the title setup.
 */
package com.pribevan.xsb_service.activities;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_service.R;

/**
 * Des:服务页面Activity的布局与标题栏初始化
 */

public class ServiceActivity_LayoutAnn {
    public View view;

    public ServiceActivity_LayoutAnn(ServiceActivity activity) {
        this(activity, 0);
    }

    public ServiceActivity_LayoutAnn(ServiceActivity activity, int titleViewId) {
        int layoutId;
        layoutId = R.layout.service_activity_main;
        // The activity's own layoutId is used only when the resource id is 0.
        if (layoutId == 0) layoutId = activity.layoutId();

        View view = activity.createSwipeBackView(layoutId);
        if (view != null) {
            // When no swipe-back wrapper is returned, the plain layout id becomes the content
            // instead.
            activity.setContentView(view);
        } else {
            activity.setContentView(layoutId);
        }
        initTitleView(activity, titleViewId == 0 ? null : activity.findViewById(titleViewId), null, R.string.service_title, 0, null, null);
    }

    public ServiceActivity_LayoutAnn(ServiceActivity activity, int layoutId, ViewGroup parent) {
        view = activity.createSwipeBackView(R.layout.service_activity_main);
        initTitleView(activity, layoutId == 0 ? null : view.findViewById(layoutId), null, R.string.service_title, 0, null, null);
    }

    private void initTitleView(ServiceActivity activity, View titleView, String title, int titleRes, int leftRes, int[] rightRes, int[] rightTxt) {
        // Only views whose class name ends in TitleView are set up, and a null or any other view
        // leaves the activity's title view unset.
        if (titleView == null || !(titleView.getClass().getName().endsWith("TitleView"))) return;
        activity.setTitleView(titleView);
        try {
            if (titleRes != 0) {//设置title
                // getDeclaredMethod finds only methods declared on the view's own class. A missing
                // one throws, and the catch below then skips every setter that follows.
                titleView.getClass().getDeclaredMethod("setTitle", int.class).invoke(titleView, titleRes);
            } else {
                titleView.getClass().getDeclaredMethod("setTitle", String.class).invoke(titleView, title);
            }

            if (leftRes != 0) {
                // A positive leftRes sets that image, a negative one passes 0, and zero leaves the
                // left image untouched.
                if (leftRes > 0) {
                    titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, leftRes);
                } else if (leftRes < 0) {
                    titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, 0);
                }
            }
            if (rightRes != null) {
                // Arrays of any other length are ignored, and for text an id of 0 is passed as
                // null.
                if (rightRes.length == 1) {//仅支持到最多两个icon
                    titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rightRes[0]);
                } else if (rightRes.length == 2) {
                    titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rightRes[0]);
                    titleView.getClass().getDeclaredMethod("setRightTwoImge", int.class).invoke(titleView, rightRes[1]);
                }
            }
            if (rightTxt != null) {
                if (rightTxt.length == 1) {//仅支持到最多两个文字
                    titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView, rightTxt[0] == 0 ? null : activity.getString(rightTxt[0]));
                } else if (rightTxt.length == 2) {
                    titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView, rightTxt[0] == 0 ? null : activity.getString(rightTxt[0]));
                    titleView.getClass().getDeclaredMethod("setRightTwoText", String.class).invoke(titleView, rightTxt[1] == 0 ? null : activity.getString(rightTxt[1]));
                }
            }
        } catch (Exception e) {
            // Reflection failures are printed but not rethrown, so building the layout still
            // finishes.
            e.printStackTrace();
        }
    }

    public View getView() {
        return view;
    }
}
