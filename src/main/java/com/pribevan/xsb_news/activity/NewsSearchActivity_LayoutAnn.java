/*
 * Puts the news search layout on screen for a NewsSearchActivity and sets up an optional title
 * view. The layout is wrapped in the activity's swipe-back view when createSwipeBackView returns
 * one. The two-argument constructor sets that as the window content. The three-argument
 * constructor only builds the wrapped view and keeps it for getView, so the caller must attach it.
 * initTitleView finds setters on the title view's class by name through reflection.
 */
package com.pribevan.xsb_news.activity;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_news.R;

public class NewsSearchActivity_LayoutAnn {
    /**
     * Set only by the three-argument constructor; after the other constructors it stays null.
     */
    public View view;//如果使用了滑动返回侧滑功能，这个view是最顶部布局

    public NewsSearchActivity_LayoutAnn(NewsSearchActivity context) {
        // An id of 0 means no title view is looked up, so initTitleView returns at once.
        this(context, 0);
    }

    public NewsSearchActivity_LayoutAnn(NewsSearchActivity context, int titleViewId) {
        int layoutId = R.layout.news_activity_news_search;
        // When the layout resource id is 0, the activity's own layoutId() is used instead.
        if (layoutId == 0) {
            layoutId = context.layoutId();
        }
        // When no swipe-back wrapper comes back (null), the raw layout id is set as the content.
        View view = context.createSwipeBackView(layoutId);
        if (view != null) {
            context.setContentView(view);
        } else {
            context.setContentView(layoutId);
        }
        // Only a title view is passed, so setTitle gets a null String and the left and right steps
        // are skipped.
        initTitleView(context, (titleViewId != 0 ? context.findViewById(titleViewId) : null), null, 0, 0, null, null);
    }

    public NewsSearchActivity_LayoutAnn(NewsSearchActivity context, int titleViewId, ViewGroup parent) {
        view = context.createSwipeBackView(R.layout.news_activity_news_search);
        // The title view is searched inside the wrapped view, because that view is not yet
        // attached to the window.
        initTitleView(context, (titleViewId != 0 ? view.findViewById(titleViewId) : null), null, 0, 0, null, null);
    }

    private void initTitleView(NewsSearchActivity activity, View titleView, String title, int titleResId, int leftOneId, int[] rightIds, int[] rights) {
        // Only views whose class name ends in TitleView are accepted; anything else leaves the
        // activity's title view unset.
        if (titleView == null || !titleView.getClass().getName().endsWith("TitleView")) return;
        activity.setTitleView(titleView);
        try {
            // A nonzero resource id wins over the title string.
            if (titleResId != 0)
                titleView.getClass().getDeclaredMethod("setTitle", int.class).invoke(titleView, titleResId);
            else titleView.getClass().getDeclaredMethod("setTitle", String.class).invoke(titleView, title);
            // A positive id sets that image, a negative id is passed as 0 to hide the left image,
            // and 0 makes no call.
            if (leftOneId != 0) {
                if (leftOneId > 0)
                    titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, leftOneId);
                //leftOneId小于0，用0表示，不显示左边
                else if (leftOneId < 0)
                    titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, 0);
            }
            //右边按钮
            if (rightIds != null) {
                // Arrays longer than two entries are ignored entirely.
                if (rightIds.length == 1)
                    titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rightIds[0]);
                else if (rightIds.length == 2) {
                    titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rightIds[0]);
                    titleView.getClass().getDeclaredMethod("setRightTwoImge", int.class).invoke(titleView, rightIds[1]);
                }
            }
            // Entries are string resource ids; an entry of 0 sends null text instead of resolving
            // a string.
            if (rights != null) {
                if (rights.length == 1)
                    titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView, rights[0] != 0 ? activity.getString(rights[0]) : null);
                else if (rights.length == 2) {
                    titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView, rights[0] != 0 ? activity.getString(rights[0]) : null);
                    titleView.getClass().getDeclaredMethod("setRightTwoText", String.class).invoke(titleView, rights[1] != 0 ? activity.getString(rights[1]) : null);
                }
            }
        } catch (Exception e) {
            // Any reflection failure, such as a missing setter, is printed and the setters after
            // it are skipped.
            e.printStackTrace();
        }
    }

    public View getView() {
        return view;
    }
}
