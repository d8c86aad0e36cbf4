/*
 * Sets up the comment list screen's content view and gives any found title bar the comment list
 * title. The two-argument constructor installs the layout on the activity, wrapped in a swipe-back
 * view when createSwipeBackView returns one. The three-argument constructor only builds that
 * wrapped view into the view field, which getView returns for a caller to attach. Both hand any
 * found title view to initTitleView, which calls its setters by reflection.
 */
package com.pribevan.xsb_news.activity;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_news.R;

/**
 * 文章评论列表页的布局与标题
 */
public class NewsDetailCommentActivity_LayoutAnn {
    public View view;

    public NewsDetailCommentActivity_LayoutAnn(NewsDetailCommentActivity activity) {
        // Passing 0 means no title view is looked up, so initTitleView returns at once.
        this(activity, 0);
    }

    public NewsDetailCommentActivity_LayoutAnn(NewsDetailCommentActivity activity, int titleViewRes) {
        // activity.layoutId() is used only if the layout constant is 0.
        int layoutRes = R.layout.news_activity_news_detail_comment != 0 ? R.layout.news_activity_news_detail_comment : activity.layoutId();
        View swipeView = activity.createSwipeBackView(layoutRes);
        // A null swipe-back view means the plain layout resource is set as content instead.
        if (swipeView != null) activity.setContentView(swipeView);
        else activity.setContentView(layoutRes);
        View titleView = titleViewRes == 0 ? null : activity.findViewById(titleViewRes);
        initTitleView(activity, titleView, null, R.string.news_comment_list_title, 0, null, null);
    }

    public NewsDetailCommentActivity_LayoutAnn(NewsDetailCommentActivity activity, int titleViewRes, ViewGroup rootViewGroup) {
        view = activity.createSwipeBackView(R.layout.news_activity_news_detail_comment);
        // The title view is searched inside the newly built view, because that view is not the
        // activity's content yet.
        View titleView = titleViewRes == 0 ? null : view.findViewById(titleViewRes);
        initTitleView(activity, titleView, null, R.string.news_comment_list_title, 0, null, null);
    }

    private void initTitleView(NewsDetailCommentActivity activity, View titleView, String title, int titleRes, int leftImgRes, int[] rightImgRes, int[] rightTextRes) {
        // Only a view whose class name ends in "TitleView" is touched; otherwise setTitleView is
        // not called either.
        if (titleView == null || !titleView.getClass().getName().endsWith("TitleView"))
            return;
        activity.setTitleView(titleView);
        try {
            if (titleRes != 0) {//设置标题
                // The int overload is used when titleRes is non-zero, as it is from both
                // constructors here; the String overload only when titleRes is 0.
                titleView.getClass().getDeclaredMethod("setTitle", int.class).invoke(titleView, titleRes);
            } else {
                titleView.getClass().getDeclaredMethod("setTitle", String.class).invoke(titleView, title);
            }
            if (leftImgRes != 0) {//设置左侧图片
                // A negative leftImgRes is passed on as 0.
                titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, leftImgRes > 0 ? leftImgRes : 0);
            }
            if (rightImgRes != null && rightImgRes.length > 0) {//设置右侧图片
                titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rightImgRes[0]);
                if (rightImgRes.length == 2)
                    titleView.getClass().getDeclaredMethod("setRightTwoImge", int.class).invoke(titleView, rightImgRes[1]);
            }
            if (rightTextRes != null && rightTextRes.length > 0) {//设置右侧文字，0 为隐藏
                // A 0 in the array sets null text for that slot.
                titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView, rightTextRes[0] != 0 ? activity.getString(rightTextRes[0]) : null);
                if (rightTextRes.length == 2)
                    titleView.getClass().getDeclaredMethod("setRightTwoText", String.class).invoke(titleView, rightTextRes[1] != 0 ? activity.getString(rightTextRes[1]) : null);
            }
        } catch (Exception e) {
            // Any reflection failure skips the remaining setters and is only printed, so the
            // constructor still completes.
            e.printStackTrace();
        }
    }

    public View getView() {
        return view;
    }
}
