/*
 * Builds the content view of SubmitCommunityVideoActivity from its layout and sets up the title
 * bar by reflection. The two-argument constructor installs the view in the activity. The
 * three-argument one only creates it and hands it back through getView.
 */
package com.pribevan.community.activity;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_news.R;

import java.lang.reflect.Method;

public class SubmitCommunityVideoActivity_LayoutAnn {
    /**
     * Set only by the three-argument constructor; the other constructors leave it null.
     */
    public View view;

    public SubmitCommunityVideoActivity_LayoutAnn(SubmitCommunityVideoActivity target) {
        // A container id of 0 gives initTitleView a null view, so no title setup is done.
        this(target, 0);
    }

    public SubmitCommunityVideoActivity_LayoutAnn(SubmitCommunityVideoActivity target, int containerResId) {
        int resId = R.layout.news_activity_community_submit_video;
        // The fixed layout id is tried first; the activity's layoutId() is used only if that id is
        // 0.
        if (resId == 0) {
            resId = target.layoutId();
        }
        // The swipe-back wrapper is used when the activity returns one; otherwise the plain layout
        // is set.
        View swipeBackView = target.createSwipeBackView(resId);
        if (swipeBackView != null) {
            target.setContentView(swipeBackView);
        } else {
            target.setContentView(resId);
        }
        initTitleView(target, containerResId == 0 ? null : target.findViewById(containerResId), "发布视频", 0,
                R.mipmap.news_community_submit_video_left, new int[]{R.mipmap.news_submit_community_video_title_right},
                null);
    }

    public SubmitCommunityVideoActivity_LayoutAnn(SubmitCommunityVideoActivity target, int containerResId, ViewGroup parent) {
        // The view is not set as content here; the caller takes it through getView, and the title
        // view is looked up inside it.
        view = target.createSwipeBackView(R.layout.news_activity_community_submit_video);
        initTitleView(target, containerResId == 0 ? null : view.findViewById(containerResId), "发布视频", 0,
                R.mipmap.news_community_submit_video_left, new int[]{R.mipmap.news_submit_community_video_title_right},
                null);
    }

    public View getView() {
        return view;
    }

    private void initTitleView(SubmitCommunityVideoActivity target,View titleView,String titleMainText,int titleMainTextRes,int leftIcon,int[] rightIcons,int[] rightTexts ){
        //反射自动注入titleView
        if(titleView==null) return;
        String className=titleView.getClass().getName();
        // Only a view whose class name ends with "TitleView" is registered and set up; any other
        // view is left alone.
        if(!className.endsWith("TitleView"))return;
        target.setTitleView(titleView);
        try {
            if(titleMainTextRes!=0) {
                // getDeclaredMethod finds only methods declared on the title view's own class, not
                // inherited ones. A title resource id takes priority over the text.
                Method setMethod = titleView.getClass().getDeclaredMethod("setTitle", int.class);
                setMethod.invoke(titleView, titleMainTextRes);
            }else {
                Method setMethod = titleView.getClass().getDeclaredMethod("setTitle", String.class);
                setMethod.invoke(titleView, titleMainText);
            }
            if (leftIcon != 0) {
                // A positive icon is set and a negative one clears the icon with 0; 0 leaves the
                // icon unchanged.
                if (leftIcon > 0) {
                    Method setMethod = titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class);
                    setMethod.invoke(titleView, leftIcon);
                } else if (leftIcon < 0) {
                    Method setMethod = titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class);
                    setMethod.invoke(titleView, 0);
                }
            }

            if(rightIcons!=null){
                // Only arrays of one or two entries are applied; other lengths are ignored.
                if(rightIcons.length==1){
                    Method setMethod = titleView.getClass().getDeclaredMethod("setRightOneImge", int.class);
                    setMethod.invoke(titleView, rightIcons[0]);
                }else if(rightIcons.length==2){
                    Method setMethod = titleView.getClass().getDeclaredMethod("setRightOneImge", int.class);
                    setMethod.invoke(titleView, rightIcons[0]);
                    setMethod = titleView.getClass().getDeclaredMethod("setRightTwoImge", int.class);
                    setMethod.invoke(titleView, rightIcons[1]);
                }
            }

            if(rightTexts!=null){
                if(rightTexts.length==1){
                    Method setMethod = titleView.getClass().getDeclaredMethod("setRightOneText", String.class);
                    // An entry of 0 sets the text to null instead of looking up a string.
                    setMethod.invoke(titleView, rightTexts[0]!=0?target.getString(rightTexts[0]):null);
                }else if(rightTexts.length==2){
                    Method setMethod = titleView.getClass().getDeclaredMethod("setRightOneText", String.class);
                    setMethod.invoke(titleView, rightTexts[0]!=0?target.getString(rightTexts[0]):null);
                    setMethod = titleView.getClass().getDeclaredMethod("setRightTwoText", String.class);
                    setMethod.invoke(titleView, rightTexts[1]!=0?target.getString(rightTexts[1]):null);
                }
            }
        }catch (Exception e){
            // Any reflection failure, such as a missing method, stops the remaining steps, but
            // calls already made stay applied.
            e.printStackTrace();
        }
    }

}
