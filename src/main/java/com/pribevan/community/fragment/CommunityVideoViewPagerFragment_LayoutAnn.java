/*
 * Sets up the video pager fragment's layout and title bar. The two-argument constructor sets the
 * layout as the fragment's content, while the three-argument one inflates it into the view field
 * without attaching it. Each constructor passes a fixed back icon and one close icon to
 * initTitleView, which uses reflection to call the setters on the title view.
 */
package com.pribevan.community.fragment;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_news.R;

import java.lang.reflect.Method;

/**
 * 通过注解 自动引入布局 和 绑定 title view。
 */
public class CommunityVideoViewPagerFragment_LayoutAnn {

    /**
     * Set only by the three-argument constructor; in the other cases getView returns null.
     */
    public View view;

    public CommunityVideoViewPagerFragment_LayoutAnn(CommunityVideoViewPagerFragment context) {
        // A res of 0 means no title view is looked up, so initTitleView returns at once.
        this(context, 0);
    }

    public CommunityVideoViewPagerFragment_LayoutAnn(CommunityVideoViewPagerFragment context, int res) {
        // layoutId() is used only if the generated layout id is 0.
        context.setContentView(R.layout.news_fragment_community_viewpager == 0 ? context.layoutId() : R.layout.news_fragment_community_viewpager);
        initTitleView(context, res == 0 ? null : context.findViewById(res),null, 0,R.mipmap.videopage_navigation_btn_video_nomal_white,new int[]{R.mipmap.app_navigation_icon_close_white},null);
    }

    public CommunityVideoViewPagerFragment_LayoutAnn(CommunityVideoViewPagerFragment context, int res, ViewGroup viewGroup) {
        view = context.getLayoutInflater().inflate(R.layout.news_fragment_community_viewpager, viewGroup, false);
        initTitleView(context, res == 0 ? null : view.findViewById(res),null, 0,R.mipmap.videopage_navigation_btn_video_nomal_white,new int[]{R.mipmap.app_navigation_icon_close_white},null);
    }

    /**
     * Does nothing for a null view or for one whose class name does not end in TitleView.
     * getDeclaredMethod finds only setters declared on that exact class, and any failure is
     * printed and skips the remaining setters. For left, a positive value is set, a negative value
     * clears the icon with 0, and 0 leaves it as it is. rightsText holds string resource ids, and
     * an id of 0 becomes null.
     */
    private void initTitleView(CommunityVideoViewPagerFragment context, View titleView, String title, @StringRes int titleRes, @DrawableRes int left, @DrawableRes int[] rights, int[] rightsText){
        if(titleView == null) return;
        if(!titleView.getClass().getName().endsWith("TitleView")) return;
        context.setTitleView(titleView);
        Method method;
        try {
            // With titleRes 0 the String overload is called, so these constructors pass a null
            // title.
            if (titleRes != 0) {
                method = titleView.getClass().getDeclaredMethod("setTitle", int.class);
                method.invoke(titleView, titleRes);
            } else {
                method = titleView.getClass().getDeclaredMethod("setTitle", String.class);
                method.invoke(titleView, title);
            }
            if (left != 0) {
                if(left > 0) {
                    method = titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class);
                    method.invoke(titleView, left);
                } else if(left < 0) {
                    method = titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class);
                    method.invoke(titleView, 0);
                }
            }
            if (rights != null) {
                // Only arrays of length one or two are applied. The constructors pass one close
                // icon, which goes to setRightOneImge; any other length is ignored.
                if (rights.length == 1) {
                    method = titleView.getClass().getDeclaredMethod("setRightOneImge", int.class);
                    method.invoke(titleView, rights[0]);
                } else if (rights.length == 2) {
                    method = titleView.getClass().getDeclaredMethod("setRightOneImge", int.class);
                    method.invoke(titleView, rights[0]);
                    method = titleView.getClass().getDeclaredMethod("setRightTwoImge", int.class);
                    method.invoke(titleView, rights[1]);
                }
            }
            if (rightsText != null) {
                if (rightsText.length == 1) {
                    method = titleView.getClass().getDeclaredMethod("setRightOneText", String.class);
                    method.invoke(titleView, rightsText[0] == 0 ? null : context.getString(rightsText[0]));
                } else if (rightsText.length == 2) {
                    method = titleView.getClass().getDeclaredMethod("setRightOneText", String.class);
                    method.invoke(titleView, rightsText[0] == 0 ? null : context.getString(rightsText[0]));
                    method = titleView.getClass().getDeclaredMethod("setRightTwoText", String.class);
                    method.invoke(titleView, rightsText[1] == 0 ? null : context.getString(rightsText[1]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public View getView() {
        return view;
    }
}
