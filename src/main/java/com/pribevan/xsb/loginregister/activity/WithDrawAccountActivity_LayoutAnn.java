/*
 * Sets up the account-withdrawal screen. It wraps the withdraw layout with createSwipeBackView
 * and, when given a title view id, sets up that title view with a back icon through reflection.
 * The two-argument constructor makes the result the activity's content view. The three-argument
 * constructor only builds the wrapped view and stores it in view for getView. initTitleView works
 * only on a view whose class name ends in TitleView, and it calls setters looked up by name on
 * that class.
 */
package com.pribevan.xsb.loginregister.activity;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb.loginregister.R;

import java.lang.reflect.Method;

/**
 * 为 WithDrawAccountActivity 设置布局和标题栏
 */
public class WithDrawAccountActivity_LayoutAnn {

    /**
     * Filled only by the three-argument constructor; null after either of the other constructors.
     */
    public View view;

    /**
     * Delegates with a title view id of 0, which skips the title setup entirely.
     */
    public WithDrawAccountActivity_LayoutAnn(WithDrawAccountActivity mActivity) {
        this(mActivity, 0);
    }

    public WithDrawAccountActivity_LayoutAnn(WithDrawAccountActivity mActivity, int titleViewId) {
        int contentId = R.layout.loginregister_activity_withdraw;
        if (contentId == 0)
            contentId = mActivity.layoutId();
        // The swipe-back wrapper is used when available; a null result falls back to installing
        // the layout id directly.
        View rootView = mActivity.createSwipeBackView(contentId);
        if (null != rootView)
            mActivity.setContentView(rootView);
        else
            mActivity.setContentView(contentId);

        View titleView = null;
        // Looked up only after setContentView, so the id resolves within the newly installed
        // layout; 0 leaves titleView null.
        if (titleViewId != 0) {
                titleView = mActivity.findViewById(titleViewId);
            }
        initTitleView(mActivity, titleView, null, 0, R.mipmap.app_navigation_icon_back_dark, null,
                null);
    }

    public WithDrawAccountActivity_LayoutAnn(com.pribevan.xsb.loginregister.activity.WithDrawAccountActivity mActivity,
                                               int titleViewId, ViewGroup view_Layout) {
        // Nothing is installed as the activity's content here, and findViewById runs on the
        // wrapped view, so that view must be non-null on this path.
        view = mActivity.createSwipeBackView(R.layout.loginregister_activity_withdraw);
        View titleView = null;
        if (titleViewId != 0) {
                titleView = view.findViewById(titleViewId);
            }
        initTitleView(mActivity, titleView, null, 0, R.mipmap.app_navigation_icon_back_dark, null,
                null);
    }

    // 通过反射设置标题栏
    private void initTitleView(WithDrawAccountActivity mActivity, View titleView, String title, int titleRes,
                               int leftRes, int[] rightImgs, int[] rightTexts) {
        // Views that are null or whose runtime class name lacks the TitleView suffix are ignored,
        // and setTitleView is not called for them.
        if (null == titleView)
            return;
        if (!titleView.getClass().getName().endsWith("TitleView"))
            return;
        mActivity.setTitleView(titleView);
        // Setters are resolved with getDeclaredMethod, which sees only methods declared on the
        // exact runtime class; the first exception is printed and the remaining setters are not
        // attempted.
        try {
            // The int overload is used for a nonzero titleRes; otherwise setTitle(String) is
            // called, here always with null.
            if (titleRes != 0) {
                Method method = titleView.getClass().getDeclaredMethod("setTitle", int.class);
                method.invoke(titleView, titleRes);
            } else {
                Method method = titleView.getClass().getDeclaredMethod("setTitle", String.class);
                method.invoke(titleView, title);
            }
            if (leftRes != 0) {
                Method method;
                // A positive icon id is forwarded; a negative one is turned into 0 for
                // setLeftOneImge.
                if (leftRes > 0) {
                    method = titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class);
                    method.invoke(titleView, leftRes);
                } else if (leftRes < 0) {
                    method = titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class);
                    method.invoke(titleView, 0);
                }
            }
            if (null != rightImgs) {
                // One or two image ids are applied in order; arrays of any other length are
                // ignored.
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
                    // A 0 entry is sent as a null text, so no string resource is read for it.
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
