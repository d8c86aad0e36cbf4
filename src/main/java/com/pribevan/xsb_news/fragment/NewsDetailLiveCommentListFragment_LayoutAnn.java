/*
 * Builds the comment-list fragment's content view from a fixed layout resource and attaches an
 * optional title bar to the fragment. The two-argument constructor installs the view through the
 * fragment's setContentView. The three-argument constructor only creates the swipe-back view and
 * keeps it for getView. Both then pass the title view, when an id was given, to initTitleView,
 * which configures it by reflection.
 */
package com.pribevan.xsb_news.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_news.R;

public class NewsDetailLiveCommentListFragment_LayoutAnn {
    /**
     * Only the three-argument constructor sets this field; after the others it stays null, because
     * the two-argument constructor keeps its view in a local variable of the same name.
     */
    public View view;

    public NewsDetailLiveCommentListFragment_LayoutAnn(NewsDetailLiveCommentListFragment activity) {
        this(activity,0);
    }

    public NewsDetailLiveCommentListFragment_LayoutAnn(NewsDetailLiveCommentListFragment activity, int titleViewId) {
        int layoutId = R.layout.news_fragment_news_detail_live_information;
        // Falls back to the fragment's own layoutId() only when the resource constant is zero.
        if (layoutId == 0) layoutId = activity.layoutId();
        View view = activity.createSwipeBackView(layoutId);
        // A null swipe-back view means none was created, so the plain layout id is installed
        // instead.
        if (view != null) activity.setContentView(view);
        else activity.setContentView(layoutId);
        // A titleViewId of 0 means no title bar; every setter argument here is null or zero, so
        // the only effect is setting the title text to null.
        initTitleView(activity, titleViewId == 0 ? null : activity.findViewById(titleViewId), null, 0, 0, null, null);
    }

    public NewsDetailLiveCommentListFragment_LayoutAnn(NewsDetailLiveCommentListFragment activity, int titleViewId, ViewGroup container) {
        int layoutId = R.layout.news_fragment_news_detail_live_information;
        // The container argument is not used, and the title view is looked up inside the new view
        // rather than through the fragment.
        view = activity.createSwipeBackView(layoutId);
        initTitleView(activity, titleViewId == 0 ? null : view.findViewById(titleViewId), null, 0, 0, null, null);
    }

    public View getView() {
        return view;
    }

    private void initTitleView(NewsDetailLiveCommentListFragment activity, View titleView, String title, int titleRes, int leftOneImge,
                               int[] rightImges, int[] rightTexts) {
        // Views whose class name does not end with "TitleView" are skipped and never registered
        // with the fragment.
        if (titleView == null) return;
        if (!titleView.getClass().getName().endsWith("TitleView")) return;
        activity.setTitleView(titleView);
        try {
            // getDeclaredMethod finds only methods declared on the title view's exact class, not
            // inherited ones; a missing method throws, which skips every later setter but keeps
            // those already applied.
            if (titleRes != 0) titleView.getClass().getDeclaredMethod("setTitle", int.class).invoke(titleView, titleRes);
            else titleView.getClass().getDeclaredMethod("setTitle", String.class).invoke(titleView, title);
            // A value of 0 leaves the left image alone, a positive value is used as the image
            // resource, and any negative value is passed on as 0.
            if (leftOneImge != 0) {
                if (leftOneImge > 0) {
                    titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, leftOneImge);
                } else if (leftOneImge < 0) {
                    titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, 0);
                }
            }
            // Only arrays of length 1 or 2 are applied; an empty or longer array sets nothing.
            if (rightImges != null) {
                if (rightImges.length == 1) {
                    titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rightImges[0]);
                } else if (rightImges.length == 2) {
                    titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rightImges[0]);
                    titleView.getClass().getDeclaredMethod("setRightTwoImge", int.class).invoke(titleView, rightImges[1]);
                }
            }
            // A text id of 0 becomes a null string; any other id is resolved through the
            // fragment's getString.
            if (rightTexts != null) {
                if (rightTexts.length == 1) {
                    titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView,
                            rightTexts[0] == 0 ? null : activity.getString(rightTexts[0]));
                } else if (rightTexts.length == 2) {
                    titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView,
                            rightTexts[0] == 0 ? null : activity.getString(rightTexts[0]));
                    titleView.getClass().getDeclaredMethod("setRightTwoText", String.class).invoke(titleView,
                            rightTexts[1] == 0 ? null : activity.getString(rightTexts[1]));
                }
            }
        } catch (Exception e) {
            // Failures in the reflective calls are only logged, so they never abort construction.
            e.printStackTrace();
        }
    }
}
