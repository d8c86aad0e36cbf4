/*
 * Builds the content view of NewsPreviewFileActivity from the news_preview_file layout, wrapped in
 * the activity's swipe-back view when it gives one. It then passes the title view to the activity
 * and sets it up by reflection with a single right-side image, navbar_more_btn. The two-argument
 * constructor installs the view as the activity's content, while the three-argument one only
 * inflates it into the view field.
 */
package com.pribevan.xsb_news.activity;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_news.R;

import java.lang.reflect.Method;

/**
 * 使用注解管理该页面的View
 **/
@SuppressWarnings("unused")
public class NewsPreviewFileActivity_LayoutAnn {
    public View view;

    public NewsPreviewFileActivity_LayoutAnn(NewsPreviewFileActivity activity) {
        this(activity, 0);
    }

    public NewsPreviewFileActivity_LayoutAnn(NewsPreviewFileActivity activity, int titleRes) {
        int resId = R.layout.news_preview_file;
        //子页面动态获取 布局 直接使用
        if (resId == 0) resId = activity.layoutId();
        // createSwipeBackView can return null, and then the plain layout id is set as content.
        View contentView = activity.createSwipeBackView(resId);
        if (contentView != null) {
            activity.setContentView(contentView);
        } else {
            activity.setContentView(resId);
        }
        //注入titleView
        initTitleView(activity, titleRes == 0 ? null : activity.findViewById(titleRes), null, 0, 0, new int[]{R.mipmap.navbar_more_btn}, null);
    }

    public NewsPreviewFileActivity_LayoutAnn(NewsPreviewFileActivity activity, int titleRes, ViewGroup parent) {
        view = activity.createSwipeBackView(R.layout.news_preview_file);
        //注入titleView
        initTitleView(activity, titleRes == 0 ? null : view.findViewById(titleRes), null, 0, 0, new int[]{R.mipmap.navbar_more_btn}, null);
    }

    public View getView() {
        return view;
    }


    private void initTitleView(NewsPreviewFileActivity activity, View view, String header, int headerRes, int leftOne, int[] rightImg, int[] rightText) {
        if (view == null) return;
        //如果不是这个title view 就不处理了
        if (!view.getClass().getName().endsWith("TitleView")) return;
        activity.setTitleView(view);
        try {
            //初始化
            if (headerRes != 0) {
                // getDeclaredMethod finds only methods declared on the view's own class, not
                // inherited ones, so a setter defined in a superclass throws here and the rest are
                // skipped.
                Method method = view.getClass().getDeclaredMethod("setTitle", int.class);
                method.invoke(view, headerRes);
            } else {
                Method method = view.getClass().getDeclaredMethod("setTitle", String.class);
                method.invoke(view, header);
            }
            //初始化左边按钮
            if (leftOne != 0) {
                // A positive leftOne sets that image, a negative one passes 0, and 0 leaves the
                // left button alone.
                if (leftOne > 0) {
                    Method method = view.getClass().getDeclaredMethod("setLeftOneImge", int.class);
                    method.invoke(view, leftOne);
                } else if (leftOne < 0) {
                    Method method = view.getClass().getDeclaredMethod("setLeftOneImge", int.class);
                    method.invoke(view, 0);
                }
            }
            //初始化右边按钮
            if (rightImg != null) {
                // Only arrays of length 1 or 2 are applied; other lengths are ignored.
                if (rightImg.length == 1) {
                    Method method = view.getClass().getDeclaredMethod("setRightOneImge", int.class);
                    method.invoke(view, rightImg[0]);
                } else if (rightImg.length == 2) {
                    Method method = view.getClass().getDeclaredMethod("setRightOneImge", int.class);
                    method.invoke(view, rightImg[0]);
                    method = view.getClass().getDeclaredMethod("setRightTwoImge", int.class);
                    method.invoke(view, rightImg[1]);
                }
            }
            if (rightText != null) {
                if (rightText.length == 1) {
                    Method method = view.getClass().getDeclaredMethod("setRightOneText", String.class);
                    // rightText holds string resource ids, and an id of 0 sets a null text.
                    method.invoke(view, rightText[0] == 0 ? null : activity.getString(rightText[0]));
                } else if (rightText.length == 2) {
                    Method method = view.getClass().getDeclaredMethod("setRightOneText", String.class);
                    method.invoke(view, rightText[0] == 0 ? null : activity.getString(rightText[0]));
                    method = view.getClass().getDeclaredMethod("setRightTwoText", String.class);
                    method.invoke(view, rightText[1] == 0 ? null : activity.getString(rightText[1]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
