/*
 * Builds the activity's content from news_activity_news_detail_vertical_video, wrapped in a
 * swipe-back view when the activity can create one. It can then hand a title view to the activity
 * and fill it by reflection, calling title methods chosen from the arguments. The one- and
 * two-argument constructors set the activity's content, while the three-argument one only builds a
 * view and stores it in view.
 */
package com.pribevan.xsb_news.activity;

import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pribevan.xsb_news.R;

import java.lang.reflect.Method;

public class NewsDetailVerticalVideoActivity_LayoutAnn  {
    /**
     * Set only by the three-argument constructor. The others leave it null.
     */
    public View view;
    public View getView() {
        return view;
    }

    public NewsDetailVerticalVideoActivity_LayoutAnn(NewsDetailVerticalVideoActivity container) {
        // Passes 0 as the title view, so no title injection happens.
        this(container, 0);
    }

    /**
     * 根据注解填充title,滑动返回
     */
    public NewsDetailVerticalVideoActivity_LayoutAnn(NewsDetailVerticalVideoActivity container, int titleView) {
        int layoutId = R.layout.news_activity_news_detail_vertical_video;
        // The generated layout id is used unless it is 0, in which case the container's own
        // layoutId() supplies it.
        layoutId = layoutId == 0 ? container.layoutId() : layoutId;
        //尝试创建swipeBack
        View swipeBackView = container.createSwipeBackView(layoutId);
        if (swipeBackView != null) {
            container.setContentView(swipeBackView);
        } else {
            container.setContentView(layoutId);
        }

        //注入title等
        initTitleView(container, titleView != 0 ? container.findViewById(titleView) : null, null, 0, 0, null, null);
    }

    public NewsDetailVerticalVideoActivity_LayoutAnn(NewsDetailVerticalVideoActivity container, int titleView, ViewGroup parent) {
        // Unlike the other constructors, this builds the view without setting the activity's
        // content.
        view = container.createSwipeBackView(R.layout.news_activity_news_detail_vertical_video);
        initTitleView(container, titleView != 0 ? view.findViewById(titleView) : null, null, 0, 0, null, null);
    }

    /**
     * 尝试注入view相应标题参数，找不到直接回退
     * */
    private void initTitleView(NewsDetailVerticalVideoActivity container,View titleView, String title, int title_res,
                                           int left_image_res, int[] right_image_res_array, int[] right_text_res_array) {
        // Views whose class name does not end in "TitleView" are left alone and not handed to the
        // container.
        if (titleView == null) return;
        String className=titleView.getClass().getName();
        if(!className.endsWith("TitleView")){
            return;
        }
        container.setTitleView(titleView);
        try{
            // A non-zero title_res calls setTitle(int). Otherwise setTitle(String) is called, even
            // when title is null.
            if (title_res != 0) {

                // getDeclaredMethod sees only methods declared on the view's exact class, not
                // inherited ones. A missing method throws, and the catch below then skips all
                // remaining steps.
                Method methodSetTitle = titleView.getClass().getDeclaredMethod("setTitle", int.class);
                methodSetTitle.invoke(titleView,title_res);
            }else {

                Method methodSetTitle = titleView.getClass().getDeclaredMethod("setTitle", String.class);
                methodSetTitle.invoke(titleView,title);
            }
            if (left_image_res != 0) {

                // A positive id is passed as given, and a negative one clears the left image by
                // passing 0.
                if (left_image_res > 0) {

                    Method methodSetLeftOneImge = titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class);
                    methodSetLeftOneImge.invoke(titleView,left_image_res);
                } else if (left_image_res < 0) {

                    Method methodSetLeftOneImge = titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class);
                    methodSetLeftOneImge.invoke(titleView,0);
                }
            }

            if (right_image_res_array != null) {

                // Arrays of length 1 or 2 are handled, and any other length is ignored.
                if (right_image_res_array.length == 1) {

                    Method methodSetRightOneImge = titleView.getClass().getDeclaredMethod("setRightOneImge", int.class);
                    methodSetRightOneImge.invoke(titleView,right_image_res_array[0]);
                } else if (right_image_res_array.length == 2) {

                    Method methodSetRightOneImge = titleView.getClass().getDeclaredMethod("setRightOneImge", int.class);
                    methodSetRightOneImge.invoke(titleView,right_image_res_array[0]);

                    Method methodSetRightTwoImge = titleView.getClass().getDeclaredMethod("setRightTwoImge", int.class);
                    methodSetRightTwoImge.invoke(titleView,right_image_res_array[1]);
                }
            }

            if (right_text_res_array != null) {

                if (right_text_res_array.length == 1) {

                    Method methodSetRightOneText = titleView.getClass().getDeclaredMethod("setRightOneText", String.class);
                    // A zero resource id passes null text instead of calling getString.
                    methodSetRightOneText.invoke(titleView,right_text_res_array[0] != 0 ? container.getString(right_text_res_array[0]) : null);
                } else if (right_text_res_array.length == 2) {

                    Method methodSetRightOneText = titleView.getClass().getDeclaredMethod("setRightOneText", String.class);
                    methodSetRightOneText.invoke(titleView,right_text_res_array[0] != 0 ? container.getString(right_text_res_array[0]) : null);

                    Method methodSetRightTwoText = titleView.getClass().getDeclaredMethod("setRightTwoText", String.class);
                    methodSetRightTwoText.invoke(titleView,right_text_res_array[1] != 0 ? container.getString(right_text_res_array[1]) : null);
                }
            }
        }catch (Exception e){
            // Any reflection failure is only printed. setTitleView has already run, but later
            // setters are skipped.
            ThrowableExtension.printStackTrace(e);
        }

    }
}
