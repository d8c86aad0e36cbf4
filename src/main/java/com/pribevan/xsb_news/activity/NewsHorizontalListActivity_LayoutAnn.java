/*
 * Installs the horizontal list layout and sets up a title bar, if one is found. The title bar gets
 * a null title and the share string as its first right-hand text. The two-argument constructor
 * sets the layout, wrapped for swipe-back when possible, as the activity's content. The
 * three-argument constructor only builds the wrapped view for getView. Both pass any found title
 * view to initTitleView, which calls its setters by reflection.
 */
package com.pribevan.xsb_news.activity;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_news.R;

/**
 * 横划列表页的布局，标题栏右侧为分享
 */
public class NewsHorizontalListActivity_LayoutAnn {
    public View view;

    public NewsHorizontalListActivity_LayoutAnn(NewsHorizontalListActivity activity) {
        // Passing 0 means no title view is looked up, so initTitleView returns at once.
        this(activity, 0);
    }

    public NewsHorizontalListActivity_LayoutAnn(NewsHorizontalListActivity activity, int titleViewRes) {
        // activity.layoutId() is used only if the layout constant is 0.
        int layoutRes = R.layout.news_activity_news_horizontal_list != 0?R.layout.news_activity_news_horizontal_list : activity.layoutId();
        View swipeView = activity.createSwipeBackView(layoutRes);
        // A null swipe-back view falls back to the plain layout resource.
        if (swipeView != null) activity.setContentView(swipeView);
        else activity.setContentView(layoutRes);
        View titleView = titleViewRes == 0 ? null:activity.findViewById(titleViewRes);
        // titleRes 0 with a null title means setTitle(String) receives null. The one-element text
        // array sets only the first right text, to the share string.
        initTitleView(activity, titleView, null, 0, 0, null, new int[]{R.string.news_title_share});
    }

    public NewsHorizontalListActivity_LayoutAnn(NewsHorizontalListActivity activity, int titleViewRes, ViewGroup rootViewGroup) {
       view = activity.createSwipeBackView(R.layout.news_activity_news_horizontal_list);
       // The title view is searched inside the new view, which is not the activity's content yet.
       View titleView = titleViewRes == 0 ? null :view.findViewById(titleViewRes);
       initTitleView(activity, titleView, null, 0, 0, null, new int[]{R.string.news_title_share});
    }

    private void initTitleView(NewsHorizontalListActivity activity, View titleView, String title, int titleRes, int leftImgRes, int[] rightImgRes, int[] rightTextRes) {
        // Only a view whose class name ends in "TitleView" is configured, and only then is
        // setTitleView called.
        if (titleView == null || !titleView.getClass().getName().endsWith("TitleView"))
            return;
        activity.setTitleView(titleView);
        try {

            if (titleRes != 0) {//设置标题
                titleView.getClass().getDeclaredMethod("setTitle", int.class).invoke(titleView, titleRes);
            } else {
                titleView.getClass().getDeclaredMethod("setTitle", String.class).invoke(titleView, title);
            }

            if (leftImgRes != 0) {//设置左侧图片
                // A positive id is used as given, and a negative one is passed as 0.
                if (leftImgRes > 0) {
                    titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, leftImgRes);
                } else if (leftImgRes < 0) {
                    titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, 0);
                }
            }
            if (rightImgRes != null) {//设置右侧图片
                // Only lengths 1 and 2 do anything. An empty array, or one with three or more
                // entries, leaves the right images untouched.
                if (rightImgRes.length == 1) {//1个按钮
                    titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rightImgRes[0]);
                } else if (rightImgRes.length == 2) {//两个按钮
                    titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rightImgRes[0]);
                    titleView.getClass().getDeclaredMethod("setRightTwoImge", int.class).invoke(titleView, rightImgRes[1]);
                }
            }
            if (rightTextRes != null) {//设置右侧文字
                if (rightTextRes.length == 1) {//1个按钮
                    // A 0 entry sets null text for that slot, and each non-zero entry is resolved
                    // with getString.
                    titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView, rightTextRes[0] != 0 ? activity.getString(rightTextRes[0]) : null);
                } else if (rightTextRes.length == 2) {//两个按钮
                    titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView, rightTextRes[0] != 0 ? activity.getString(rightTextRes[0]) : null);
                    titleView.getClass().getDeclaredMethod("setRightTwoText", String.class).invoke(titleView, rightTextRes[1] != 0 ? activity.getString(rightTextRes[1]) : null);
                }
            }
        } catch (Exception e) {
            // Any reflection failure skips the remaining setters and is only printed, so
            // construction still completes.
            e.printStackTrace();
        }
    }

    public View getView(){
        return view;
    }
}
