/*
 * Sets up the comment screen's layout and, when given a title view id, configures that title view
 * through reflection. The first two constructors install the layout as the activity's content. The
 * third only builds the view and keeps it for getView. Each constructor then passes fixed title
 * settings to initTitleView; with the values here, only the title text is applied.
 */
package com.pribevan.xsb_news.activity;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_news.R;

import java.lang.reflect.Method;

public class NewsDetailLiveCommentActivity_LayoutAnn {


    public View view;

    public NewsDetailLiveCommentActivity_LayoutAnn(NewsDetailLiveCommentActivity activity) {
        this(activity, 0);
    }

    public NewsDetailLiveCommentActivity_LayoutAnn(NewsDetailLiveCommentActivity activity, int idTitelView) {
        int id = R.layout.news_activity_news_detail_live_comment;
        // Uses the fixed layout id unless it is 0, in which case it falls back to the activity's
        // layoutId().
        int resId = (id != 0) ? id : activity.layoutId();


        View contentView = activity.createSwipeBackView(resId);
        // The swipe-back wrapper is preferred; a null from createSwipeBackView means the plain
        // layout resource is set instead.
        if (null != contentView) {
            activity.setContentView(contentView);
        } else {
            activity.setContentView(resId);
        }
        View titleView = null;
        // With idTitelView 0, as the one-argument constructor passes, titleView stays null and
        // initTitleView returns at once, so no title is applied.
        if (idTitelView != 0) {
            titleView = activity.findViewById(idTitelView);
        }
        String title = "评论";
        int title_res = 0;
        int leftImage_res = 0;
        int[] rightImage_res = null;
        int[] rightText_res = null;
        initTitleView(activity, titleView, title, title_res, leftImage_res, rightImage_res, rightText_res);
    }

    public NewsDetailLiveCommentActivity_LayoutAnn(NewsDetailLiveCommentActivity activity, int idTitelView, ViewGroup parent) {
        // Unlike the other constructors this does not call setContentView; the built view is only
        // stored in the field that getView returns.
        view = activity.createSwipeBackView(R.layout.news_activity_news_detail_live_comment);
        View titleView = null;
        if (idTitelView != 0) {
            titleView = view.findViewById(idTitelView);
        }
        String title = "评论";
        int title_res = 0;
        int leftImage_res = 0;
        int[] rightImage_res = null;
        int[] rightText_res = null;
        initTitleView(activity, titleView, title, title_res, leftImage_res, rightImage_res, rightText_res);
    }

    private void initTitleView(NewsDetailLiveCommentActivity activity, View titleView, String title, int title_res, int leftImage_res, int[] rightImage_res, int[] rightText_res) {
        if(null == titleView){
            return;
        }
        // Only a view whose runtime class name ends in TitleView is registered and configured; any
        // other view at that id is ignored.
        if(!titleView.getClass().getName().endsWith("TitleView")){
            return;
        }
        activity.setTitleView(titleView);
        try {
            if (title_res != 0) {
                // getDeclaredMethod finds only methods declared on the title view's own class, not
                // inherited ones. A missing method throws, is caught below, and skips every later
                // setter.
                Method method = titleView.getClass().getDeclaredMethod("setTitle", int.class);
                method.invoke(titleView, title_res);
            }else {
                Method method = titleView.getClass().getDeclaredMethod("setTitle", String.class);
                method.invoke(titleView, title);
            }
            if (leftImage_res != 0) {
                // Positive values are image resources, negative ones are passed on as 0, and 0
                // leaves the left image alone.
                if (leftImage_res > 0) {//资源
                    Method method = titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class);
                    method.invoke(titleView, leftImage_res);
                } else if (leftImage_res < 0) {//隐藏
                    Method method = titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class);
                    method.invoke(titleView, 0);
                }
            }
            if (null != rightImage_res) {//资源
                // Only arrays of length 1 or 2 are applied; an empty or longer array changes
                // nothing.
                if (rightImage_res.length == 1) {
                    Method method = titleView.getClass().getDeclaredMethod("setRightOneImge", int.class);
                    method.invoke(titleView, rightImage_res[0]);
                }else if (rightImage_res.length == 2){
                    Method method = titleView.getClass().getDeclaredMethod("setRightOneImge", int.class);
                    method.invoke(titleView, rightImage_res[0]);
                    method = titleView.getClass().getDeclaredMethod("setRightTwoImge", int.class);
                    method.invoke(titleView, rightImage_res[1]);
                }
            }
            if (null != rightText_res) {
                if (rightText_res.length == 1) {
                    Method method = titleView.getClass().getDeclaredMethod("setRightOneText", String.class);
                    // An entry of 0 is passed as null text; other entries are resolved as string
                    // resources through the activity.
                    method.invoke(titleView, rightText_res[0] == 0 ? null : activity.getString(rightText_res[0]));//0 代表隐藏
                }else if (rightText_res.length == 2){
                    Method method = titleView.getClass().getDeclaredMethod("setRightOneText", String.class);
                    method.invoke(titleView, rightText_res[0] == 0 ? null : activity.getString(rightText_res[0]));//0 代表隐藏
                    method = titleView.getClass().getDeclaredMethod("setRightTwoText", String.class);
                    method.invoke(titleView, rightText_res[1] == 0 ? null : activity.getString(rightText_res[1]));//0 代表隐藏
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null unless the ViewGroup constructor was used.
     */
    public View getView() {
        return view;
    }

}
