/*
 * Sets up this activity's content view and title bar. It inflates the voice detail layout,
 * wrapping it in a swipe-back view when the activity supplies one, and then configures a title
 * view found by id through reflection. The two-argument constructor installs the layout as the
 * activity's content. The three-argument constructor only builds the view and keeps it in view for
 * getView.
 */
package com.pribevan.xsb_news.activity;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_news.R;

import java.lang.reflect.Method;

public class NewsVoiceDetailActivity_LayoutAnn {
    /**
     * Assigned only by the three-argument constructor; otherwise it stays null.
     */
    public View view;

    public NewsVoiceDetailActivity_LayoutAnn(NewsVoiceDetailActivity act) {
        this(act, 0);
    }

    public NewsVoiceDetailActivity_LayoutAnn(NewsVoiceDetailActivity act, int titleViewId) {
        int layoutId = R.layout.news_activity_news_detail_voice;
        // A zero layout id falls back to the id returned by the activity's layoutId().
        if (layoutId == 0) {
            layoutId = act.layoutId();
        }
        View swipeBackView = act.createSwipeBackView(layoutId);
        // When no swipe-back view is returned, the plain layout id is set as the content.
        if (swipeBackView != null) {
            act.setContentView(swipeBackView);
        } else {
            act.setContentView(layoutId);
        }
        // A titleViewId of 0 means there is no title view. Both calls in this class pass null or 0
        // for the rest, so at most setTitle(String) runs, and it runs with null.
        initTitleView(act, titleViewId == 0 ? null : act.findViewById(titleViewId), null, 0, 0, null, null);
    }

    public NewsVoiceDetailActivity_LayoutAnn(NewsVoiceDetailActivity act, int titleViewId, ViewGroup root) {
        this.view = act.createSwipeBackView(R.layout.news_activity_news_detail_voice);
        initTitleView(act, titleViewId == 0 ? null : this.view.findViewById(titleViewId), null, 0, 0, null, null);
    }


    private void initTitleView(NewsVoiceDetailActivity act, View titleView, String title, int titleStr,
                               int leftRes, int[] rightImageRes, int[] rightStrRes) {
        // Only views whose class name ends in TitleView are touched; getDeclaredMethod finds only
        // methods declared on that exact class, not inherited ones.
        if (titleView != null && titleView.getClass().getName().endsWith("TitleView")) {
            act.setTitleView(titleView);
            try {
                // A nonzero titleStr is used as a string resource id for setTitle(int); otherwise
                // the String title is passed, and it may be null.
                if (titleStr != 0) {
                    titleView.getClass().getDeclaredMethod("setTitle", int.class).invoke(titleView, new Object[]{titleStr});
                } else {
                    titleView.getClass().getDeclaredMethod("setTitle", String.class).invoke(titleView, new Object[]{title});
                }
                if (leftRes != 0) {
                    // A positive leftRes sets that image, a negative one passes 0 to
                    // setLeftOneImge, and zero leaves the left image untouched.
                    if (leftRes > 0) {
                        titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, new Object[]{leftRes});
                    } else if (leftRes < 0) {
                        titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, new Object[]{0});
                    }
                }
                if (rightImageRes != null) {
                    // Arrays of length 1 or 2 set one or two right images; any other length is
                    // ignored.
                    if (rightImageRes.length == 1) {
                        titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, new Object[]{rightImageRes[0]});
                    } else if (rightImageRes.length == 2) {
                        titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, new Object[]{rightImageRes[0]});
                        titleView.getClass().getDeclaredMethod("setRightTwoImge", int.class).invoke(titleView, new Object[]{rightImageRes[1]});
                    }
                }
                if (rightStrRes == null) {
                    return;
                }
                if (rightStrRes.length == 1) {
                    Method method = titleView.getClass().getDeclaredMethod("setRightOneText", String.class);
                    Object[] args = new Object[1];
                    // A zero entry becomes null text instead of a resource lookup.
                    args[0] = rightStrRes[0] != 0 ? act.getString(rightStrRes[0]) : null;
                    method.invoke(titleView, args);
                } else if (rightStrRes.length == 2) {
                    titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView, new Object[]{rightStrRes[0] == 0 ? null : act.getString(rightStrRes[0])});
                    Method setRightTwoText = titleView.getClass().getDeclaredMethod("setRightTwoText", String.class);
                    Object[] rightTwoArgs = new Object[1];
                    rightTwoArgs[0] = rightStrRes[1] != 0 ? act.getString(rightStrRes[1]) : null;
                    setRightTwoText.invoke(titleView, rightTwoArgs);
                }
            } catch (Exception e) {
                // The first reflection failure skips all remaining steps and is only printed.
                e.printStackTrace();
            }
        }
    }

    public View getView() {
        return this.view;
    }
}
