/*
 * Sets up the user-protocol screen: it picks a layout, wraps it with createSwipeBackView and, when
 * given a title view id, configures that view through reflection. The two-argument constructor
 * installs the layout as the activity's content view. The three-argument constructor only builds
 * the wrapped view and keeps it in view, for getView to return. Both constructors end in
 * initTitleView. That method acts only on a view whose class name ends in TitleView and calls
 * setters found by name on that class.
 */
package com.pribevan.xsb.loginregister.activity;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb.loginregister.R;

import java.lang.reflect.Method;

/**
 * 为 UserProtocolActivity 设置布局和标题栏
 */
public class UserProtocolActivity_LayoutAnn {

    /**
     * Set only by the three-argument constructor; it stays null when either of the other two is
     * used.
     */
    public View view;
    /**
     * Passes 0 as the title view id, so no title view is looked up and initTitleView returns at
     * once.
     */
    public UserProtocolActivity_LayoutAnn(UserProtocolActivity mActivity) {
        this(mActivity, 0);
    }
    public UserProtocolActivity_LayoutAnn(UserProtocolActivity mActivity, int titleViewId) {
        int contentId = R.layout.loginregister_activity_webview;
        if (contentId == 0)
            contentId = mActivity.layoutId();
        // Prefers the swipe-back wrapper; if createSwipeBackView returns null, the plain layout id
        // is installed instead.
        View rootView = mActivity.createSwipeBackView(contentId);
        if (null != rootView)
            mActivity.setContentView(rootView);
        else
            mActivity.setContentView(contentId);

        View titleView = null;
        // The lookup runs after setContentView so the id can be found in the hierarchy just
        // installed; an id of 0 leaves titleView null.
        if (titleViewId != 0) {
                titleView = mActivity.findViewById(titleViewId);
            }
        initTitleView(mActivity, titleView, null, 0, R.mipmap.app_navigation_icon_close_dark, null,
                null);
    }

    public UserProtocolActivity_LayoutAnn(com.pribevan.xsb.loginregister.activity.UserProtocolActivity mActivity,
                                          int titleViewId, ViewGroup view_Layout) {
        // The activity's content view is not set here, and the title view is searched inside the
        // wrapped view, so createSwipeBackView must not return null on this path.
        view = mActivity.createSwipeBackView(R.layout.loginregister_activity_webview);
        View titleView = null;
        if (titleViewId != 0) {
                titleView = view.findViewById(titleViewId);
            }
        initTitleView(mActivity, titleView, null, 0, R.mipmap.app_navigation_icon_close_dark, null,
                null);
    }

    // 通过反射设置标题栏
    private void initTitleView(UserProtocolActivity mActivity, View titleView, String title, int titleRes,
                               int leftRes, int[] rightImgs, int[] rightTexts) {
        // A missing view, or one whose runtime class name does not end in TitleView, is left
        // untouched, and setTitleView is then not called.
        if (null == titleView)
            return;
        if (!titleView.getClass().getName().endsWith("TitleView"))
            return;
        mActivity.setTitleView(titleView);
        // getDeclaredMethod finds only methods declared on the view's own runtime class, not
        // inherited ones; any failure lands in the catch below, so the setters after the failing
        // one are skipped.
        try {
            // A nonzero titleRes takes the int overload; otherwise the String overload runs, and
            // both callers here pass null as the title.
            if (titleRes != 0) {
                Method method = titleView.getClass().getDeclaredMethod("setTitle", int.class);
                method.invoke(titleView, titleRes);
            } else {
                Method method = titleView.getClass().getDeclaredMethod("setTitle", String.class);
                method.invoke(titleView, title);
            }
            if (leftRes != 0) {
                Method method;
                // A positive id is passed through unchanged, while a negative value calls
                // setLeftOneImge with 0.
                if (leftRes > 0) {
                    method = titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class);
                    method.invoke(titleView, leftRes);
                } else if (leftRes < 0) {
                    method = titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class);
                    method.invoke(titleView, 0);
                }
            }
            if (null != rightImgs) {
                // Only arrays of length 1 or 2 are applied; any other length, empty included,
                // changes nothing.
                if (rightImgs.length == 1) {
                    titleView.getClass().getDeclaredMethod("setRightOneImge", int.class)
                            .invoke(titleView, rightImgs[0]);
                } else if (rightImgs.length == 2) {
                    titleView.getClass().getDeclaredMethod("setRightOneImge", int.class)
                            .invoke(titleView, rightImgs[0]);
                    titleView.getClass().getDeclaredMethod("setRightTwoImge", int.class)
                            .invoke(titleView, rightImgs[1]);
                }
            }
            if (null != rightTexts) {
                if (rightTexts.length == 1) {
                    // An entry of 0 becomes a null text instead of a string-resource lookup.
                    titleView.getClass().getDeclaredMethod("setRightOneText", String.class)
                            .invoke(titleView, rightTexts[0] != 0 ? mActivity.getString(rightTexts[0]) : null);
                } else if (rightTexts.length == 2) {
                    titleView.getClass().getDeclaredMethod("setRightOneText", String.class)
                            .invoke(titleView, rightTexts[0] != 0 ? mActivity.getString(rightTexts[0]) : null);
                    titleView.getClass().getDeclaredMethod("setRightTwoText", String.class)
                            .invoke(titleView, rightTexts[1] != 0 ? mActivity.getString(rightTexts[1]) : null);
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
