/*
 * Sets up the content view for the photo-album activity and binds its title bar. The constructors
 * inflate news_activity_news_detail_photo through the activity's swipe-back wrapper. They either
 * install it as the content view or, in the three-argument form, only keep it for getView. For a
 * nonzero titleId, initTitleView registers that view with the activity and sets it up by
 * reflection, with a null title and the share string as right-hand text.
 */
package com.pribevan.xsb_news.activity;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_news.R;

import java.lang.reflect.Method;

public  class NewsDetailPhotoActivity_LayoutAnn {
    public View view;
    public NewsDetailPhotoActivity_LayoutAnn(NewsDetailPhotoActivity activity){
        this(activity, 0);
    }
    public NewsDetailPhotoActivity_LayoutAnn(NewsDetailPhotoActivity activity, int titleId) {
        int layoutId = R.layout.news_activity_news_detail_photo;
        // Falls back to the activity's own layoutId() when the resource id is 0.
        if (layoutId == 0) layoutId = activity.layoutId();
        View contentView = activity.createSwipeBackView(layoutId);
        // Uses the swipe-back wrapper when the activity returns one, otherwise the plain layout.
        if(contentView!=null) activity.setContentView(contentView);
        else activity.setContentView(layoutId);
        initTitleView(activity,titleId == 0 ? null : activity.findViewById(titleId),null,0,0,null,new int[]{R.string.news_title_share});
    }
    /**
     * Inflates without setting the content view; the caller gets the view through getView.
     */
    public NewsDetailPhotoActivity_LayoutAnn(NewsDetailPhotoActivity activity, int titleId, ViewGroup setting_body_ll){
        view = activity.createSwipeBackView(R.layout.news_activity_news_detail_photo);
        // Here the title view is looked up inside the inflated view, not in the activity.
        initTitleView(activity,titleId == 0 ? null : view.findViewById(titleId),null,0,0,null,new int[]{R.string.news_title_share});
    }

    public View getView(){ return view;}




    private void initTitleView(NewsDetailPhotoActivity activity, View ll_title, String title,int title_res, int leftImage, int[] rightImage, int[] rightStr) {
        // Acts only on views whose class name ends in TitleView. getDeclaredMethod finds only
        // methods declared on that exact class, not inherited ones.
        if (ll_title == null || !ll_title.getClass().getName().endsWith("TitleView")) {
            return;
        }
        activity.setTitleView(ll_title);
        Method method;
        Object[] objects;
        try {
            // title_res takes priority over title: a nonzero value calls setTitle(int); otherwise
            // setTitle(String) gets title, which both constructors pass as null.
            if (title_res != 0) { //标题
                method = ll_title.getClass().getDeclaredMethod("setTitle", int.class);
                objects = new Object[]{title_res};
            } else {
                method = ll_title.getClass().getDeclaredMethod("setTitle", String.class);
                objects = new Object[]{title};
            }
            method.invoke(ll_title, objects);
            // A positive leftImage sets that image, a negative one passes 0, and 0 leaves the left
            // image as it is.
            if (leftImage != 0) {//左边图片
                if (leftImage > 0) {
                    method = ll_title.getClass().getDeclaredMethod("setLeftOneImge", int.class);
                    objects = new Object[]{leftImage};
                } else if (leftImage < 0) {
                    method = ll_title.getClass().getDeclaredMethod("setLeftOneImge", int.class);
                    objects = new Object[]{0};
                }
                method.invoke(ll_title, objects);
            }
            // One or two right images go to setRightOneImge and setRightTwoImge; arrays of other
            // lengths are ignored.
            if (rightImage != null) {//右边显示图片
                if (rightImage.length == 1) {
                    method = ll_title.getClass().getDeclaredMethod("setRightOneImge", int.class);
                    objects = new Object[]{rightImage[0]};
                    method.invoke(ll_title, objects);
                } else if (rightImage.length == 2) {
                    method = ll_title.getClass().getDeclaredMethod("setRightOneImge", int.class);
                    objects = new Object[]{rightImage[0]};
                    method.invoke(ll_title, objects);

                    method = ll_title.getClass().getDeclaredMethod("setRightTwoImge", int.class);
                    objects = new Object[]{rightImage[1]};
                    method.invoke(ll_title, objects);
                }
            }
            // A string id of 0 becomes null text. One id sets only the first text, as with the
            // share string from the constructors; any length other than 1 or 2 returns without a
            // call.
            if (rightStr != null) {
                if (rightStr.length == 1) {//右边显示文字
                    method = ll_title.getClass().getDeclaredMethod("setRightOneText", String.class);
                    objects = new Object[]{rightStr[0] == 0 ? null : activity.getString(rightStr[0])};
                } else if (rightStr.length == 2) {
                    method = ll_title.getClass().getDeclaredMethod("setRightOneText", String.class);
                    objects = new Object[]{rightStr[0] == 0 ? null : activity.getString(rightStr[0])};
                    method.invoke(ll_title, objects);

                    method = ll_title.getClass().getDeclaredMethod("setRightTwoText", String.class);
                    objects = new Object[]{rightStr[1] == 0 ? null : activity.getString(rightStr[1])};
                } else return;
                method.invoke(ll_title, objects);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
