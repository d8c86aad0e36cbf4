/*
 * Installs the same news search layout as NewsSearchActivity_LayoutAnn, but for
 * NewsSearch_NewActivity. When the activity provides a swipe-back view, the layout is wrapped in
 * it. The two-argument constructor makes the result the window content. The three-argument
 * constructor keeps the wrapped view for getView without attaching it. A title view found by id is
 * handed to the activity and configured by calling named setters through reflection.
 */
package com.pribevan.xsb_news.activity;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_news.R;

public class NewsSearch_NewActivity_LayoutAnn {
    /**
     * Filled only by the three-argument constructor; otherwise null.
     */
    public View view;//如果使用了滑动返回侧滑功能，这个view是最顶部布局

    public NewsSearch_NewActivity_LayoutAnn(NewsSearch_NewActivity context) {
        // Passing 0 skips the title view lookup.
        this(context, 0);
    }

    public NewsSearch_NewActivity_LayoutAnn(NewsSearch_NewActivity context, int titleViewId) {
        int layoutId = R.layout.news_activity_news_search;
        // If the resource id is 0, the activity's layoutId() supplies the layout.
        if (layoutId == 0) {
            layoutId = context.layoutId();
        }
        // A null result means no wrapper, and the layout id is set directly.
        View view = context.createSwipeBackView(layoutId);
        if (view != null) {
            context.setContentView(view);
        } else {
            context.setContentView(layoutId);
        }
        // Apart from the title view, every argument is empty, so only setTitle(null) runs.
        initTitleView(context, (titleViewId != 0 ? context.findViewById(titleViewId) : null), null, 0, 0, null, null);
    }

    public NewsSearch_NewActivity_LayoutAnn(NewsSearch_NewActivity context, int titleViewId, ViewGroup parent) {
        view = context.createSwipeBackView(R.layout.news_activity_news_search);
        // The search uses the unattached wrapped view rather than the window.
        initTitleView(context, (titleViewId != 0 ? view.findViewById(titleViewId) : null), null, 0, 0, null, null);
    }

    private void initTitleView(NewsSearch_NewActivity activity, View titleView, String title, int titleResId, int leftOneId, int[] rightIds, int[] rights) {
        // Views whose class name does not end in TitleView are not registered or configured.
        if (titleView == null || !titleView.getClass().getName().endsWith("TitleView")) return;
        activity.setTitleView(titleView);
        try {
            // A resource id takes precedence over the string title.
            if (titleResId != 0)
                titleView.getClass().getDeclaredMethod("setTitle", int.class).invoke(titleView, titleResId);
            else titleView.getClass().getDeclaredMethod("setTitle", String.class).invoke(titleView, title);
            // A positive value is an image id. A negative value becomes 0 to hide the left image.
            // Zero leaves the image untouched.
            if (leftOneId != 0) {
                if (leftOneId > 0)
                    titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, leftOneId);
                //leftOneId小于0，用0表示，不显示左边
                else if (leftOneId < 0)
                    titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, 0);
            }
            //右边按钮
            if (rightIds != null) {
                // Only lengths one and two are handled; other lengths do nothing.
                if (rightIds.length == 1)
                    titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rightIds[0]);
                else if (rightIds.length == 2) {
                    titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rightIds[0]);
                    titleView.getClass().getDeclaredMethod("setRightTwoImge", int.class).invoke(titleView, rightIds[1]);
                }
            }
            // Each entry is a string resource id resolved through the activity; 0 yields null
            // text.
            if (rights != null) {
                if (rights.length == 1)
                    titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView, rights[0] != 0 ? activity.getString(rights[0]) : null);
                else if (rights.length == 2) {
                    titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView, rights[0] != 0 ? activity.getString(rights[0]) : null);
                    titleView.getClass().getDeclaredMethod("setRightTwoText", String.class).invoke(titleView, rights[1] != 0 ? activity.getString(rights[1]) : null);
                }
            }
        } catch (Exception e) {
            // A missing or failing setter ends the configuration; the error is only printed.
            e.printStackTrace();
        }
    }

    public View getView() {
        return view;
    }
}
