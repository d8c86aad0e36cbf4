/*
 * Sets the comment-writing layout as content, wrapped in a swipe-back view when one is made, with
 * the write-comment title and send text on the title bar. initTitleView calls the title view's
 * setters by name through reflection and registers it with the activity only when its class name
 * ends in TitleView. The three-argument constructor builds the view without setting content and
 * returns it through getView().
 */
package com.pribevan.xsb_news.activity;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_news.R;

/**
 * 写评论页（回复评论页沿用）的布局，标题栏右侧为发送
 */
public class NewsReplyNewsDetailActivity_LayoutAnn {
    public View view;

    public NewsReplyNewsDetailActivity_LayoutAnn(NewsReplyNewsDetailActivity activity) {
        // A 0 title view id skips title setup.
        this(activity, 0);
    }

    public NewsReplyNewsDetailActivity_LayoutAnn(NewsReplyNewsDetailActivity activity, int titleViewRes) {
        int layoutRes = R.layout.news_activity_news_reply != 0 ? R.layout.news_activity_news_reply : activity.layoutId();
        View swipeView = activity.createSwipeBackView(layoutRes);
        if (swipeView != null) activity.setContentView(swipeView);
        else activity.setContentView(layoutRes);
        View titleView = titleViewRes == 0 ? null : activity.findViewById(titleViewRes);
        // The title comes from a resource, so setTitle(int) is called; no left or right images are
        // set.
        initTitleView(activity, titleView, null, R.string.news_comment_write_title, 0, null, new int[]{R.string.news_comment_send});
    }

    public NewsReplyNewsDetailActivity_LayoutAnn(NewsReplyNewsDetailActivity activity, int titleViewRes, ViewGroup rootViewGroup) {
        // Kept in the field, not set as content.
        view = activity.createSwipeBackView(R.layout.news_activity_news_reply);
        View titleView = titleViewRes == 0 ? null : view.findViewById(titleViewRes);
        initTitleView(activity, titleView, null, R.string.news_comment_write_title, 0, null, new int[]{R.string.news_comment_send});
    }

    private void initTitleView(NewsReplyNewsDetailActivity activity, View titleView, String title, int titleRes, int leftImgRes, int[] rightImgRes, int[] rightTextRes) {
        if (titleView == null || !titleView.getClass().getName().endsWith("TitleView"))
            return;
        activity.setTitleView(titleView);
        // getDeclaredMethod sees only the title view's own declared methods; any missing setter
        // throws, is caught, and skips the rest.
        try {
            if (titleRes != 0) {//设置标题
                titleView.getClass().getDeclaredMethod("setTitle", int.class).invoke(titleView, titleRes);
            } else {
                titleView.getClass().getDeclaredMethod("setTitle", String.class).invoke(titleView, title);
            }
            if (leftImgRes != 0) {//设置左侧图片
                // A negative id clears the left image by passing 0.
                titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, leftImgRes > 0 ? leftImgRes : 0);
            }
            // Any non-empty array sets the first image; the second is set only when the length is
            // exactly 2, so extra entries are ignored.
            if (rightImgRes != null && rightImgRes.length > 0) {//设置右侧图片
                titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rightImgRes[0]);
                if (rightImgRes.length == 2)
                    titleView.getClass().getDeclaredMethod("setRightTwoImge", int.class).invoke(titleView, rightImgRes[1]);
            }
            if (rightTextRes != null && rightTextRes.length > 0) {//设置右侧文字，0 为隐藏
                titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView, rightTextRes[0] != 0 ? activity.getString(rightTextRes[0]) : null);
                if (rightTextRes.length == 2)
                    titleView.getClass().getDeclaredMethod("setRightTwoText", String.class).invoke(titleView, rightTextRes[1] != 0 ? activity.getString(rightTextRes[1]) : null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getView() {
        return view;
    }
}
