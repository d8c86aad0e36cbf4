/*
 * Installs the layout of the vertical video pager activity and can configure a title bar looked up
 * by id. The two-argument constructor calls setContentView with the view from createSwipeBackView,
 * or with the layout id when that is null. The three-argument constructor only stores the created
 * view for getView. initTitleView then calls setters on the title view by reflection, so its class
 * must declare each method under the exact name and parameter type used.
 */
package com.pribevan.xsb_news.activity;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_news.R;

public class NewsDetailVerticalVideoViewPagerActivity_LayoutAnn {
    /**
     * Assigned only in the three-argument constructor, so getView returns null otherwise.
     */
    public View view;

    
    public View getView() {
        return view;
    }

    /**
     * Passing 0 skips the title-view lookup.
     */
    public NewsDetailVerticalVideoViewPagerActivity_LayoutAnn(NewsDetailVerticalVideoViewPagerActivity activity) {
        this(activity,0);
    }

    public NewsDetailVerticalVideoViewPagerActivity_LayoutAnn(NewsDetailVerticalVideoViewPagerActivity activity, int layout) {
        int layout_id = R.layout.news_activity_news_detail_vertical_video_viewpager;
        // The activity's own layoutId is consulted only when the resource constant is 0.
        if (layout_id == 0)
            layout_id = activity.layoutId();
        View contentView = activity.createSwipeBackView(layout_id);
        if (contentView != null) {
            activity.setContentView(contentView);
        } else {
            activity.setContentView(layout_id);
        }

        // The lookup runs after setContentView, so findViewById searches the freshly set
        // hierarchy.
        initTitleView(activity,layout == 0 ? null : activity.findViewById(layout), null,0,0, null, null);
    }

    public NewsDetailVerticalVideoViewPagerActivity_LayoutAnn(NewsDetailVerticalVideoViewPagerActivity activity, int layout, ViewGroup contentView) {
        view = activity.createSwipeBackView(R.layout.news_activity_news_detail_vertical_video_viewpager);
        // findViewById is called on the created view alone, so with a nonzero layout
        // createSwipeBackView must not return null here.
        initTitleView(activity,layout == 0 ? null : view.findViewById(layout), null,0,0, null, null);
    }

    /**
     * Any view whose class name ends in TitleView qualifies, whatever its type. Both callers here
     * pass null text and zero resources, so only setTitle(String) is invoked, with null.
     */
    private void initTitleView(NewsDetailVerticalVideoViewPagerActivity activity, View titleView, String titleText, int titleRes, int leftRes, int[] rights, int[] rightTexts) {
        if (titleView != null && titleView.getClass().getName().endsWith("TitleView")) {
            activity.setTitleView(titleView);
            //如果使用的TitleView,则初始化titleView
            try {
                //设置标题
                if (titleRes != 0) {
                    // getDeclaredMethod ignores inherited methods. A missing declaration throws
                    // NoSuchMethodException, which the catch below handles.
                    titleView.getClass().getDeclaredMethod("setTitle", int.class).invoke(titleView, titleRes);
                } else {
                    titleView.getClass().getDeclaredMethod("setTitle", String.class).invoke(titleView, titleText);
                }

                //设置左边第一个按钮图片
                if (leftRes != 0) {
                    // A positive leftRes is applied as the drawable id. A negative value passes 0
                    // to hide the icon.
                    if (leftRes > 0) {
                        titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, leftRes);
                    } else if (leftRes < 0) {//隐藏左一图片
                        titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, 0);
                    }
                }

                //设置右边按钮图标
                if (rights != null) {
                    //只有一个图标
                    if (rights.length == 1) {
                        titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rights[0]);
                    } else if (rights.length == 2) {//两个图标
                        titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rights[0]);
                        titleView.getClass().getDeclaredMethod("setRightTwoImge", int.class).invoke(titleView, rights[1]);
                    }
                }

                //设置右边按钮文本
                if (rightTexts != null) {
                    //只有一个文本
                    if (rightTexts.length == 1) {
                        if (rightTexts[0] == 0) {
                            // The null is wrapped in an array so invoke receives it as the one
                            // String argument.
                            titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView, new Object[]{null});
                        } else {
                            titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView, activity.getString(rightTexts[0]));
                        }
                    } else if (rightTexts.length == 2) {//两个文本
                        if (rightTexts[0] == 0) {
                            titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView, new Object[]{null});
                        } else {
                            titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView, activity.getString(rightTexts[0]));
                        }
                        if (rightTexts[1] == 0) {
                            titleView.getClass().getDeclaredMethod("setRightTwoText", String.class).invoke(titleView, new Object[]{null});
                        } else {
                            titleView.getClass().getDeclaredMethod("setRightTwoText", String.class).invoke(titleView, activity.getString(rightTexts[1]));
                        }
                    }
                }
            }catch (Exception e){
                // A failure is only logged, and the setters after it are skipped. The content set
                // above stays in place.
                e.printStackTrace();
            }
        }
    }
}
