/*
 * Builds the double-list fragment's content view from the single-list layout resource and wires in
 * an optional title bar. One constructor installs the view on the fragment. The constructor that
 * takes a container only creates the swipe-back view and stores it for getView. In each case the
 * title view found by id goes to initTitleView, which sets it up through reflection.
 */
package com.pribevan.xsb_news.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_news.R;

public class NewsDetailLiveDoubleListFragment_LayoutAnn {
    /**
     * Filled only by the constructor that takes a container; the two-argument constructor shadows
     * it with a local, so getView returns null after that path.
     */
    public View view;

    public NewsDetailLiveDoubleListFragment_LayoutAnn(NewsDetailLiveDoubleListFragment activity) {
        this(activity, 0);
    }

    public NewsDetailLiveDoubleListFragment_LayoutAnn(NewsDetailLiveDoubleListFragment activity, int titleViewId) {
        int layoutId = R.layout.news_fragment_news_detail_live_single_list;
        // The fragment's layoutId() is consulted only if the resource constant is zero.
        if (layoutId == 0) layoutId = activity.layoutId();
        View view = activity.createSwipeBackView(layoutId);
        // When no swipe-back view is produced, the layout id itself is set as content.
        if (view != null) activity.setContentView(view);
        else activity.setContentView(layoutId);
        // No title bar is wired when titleViewId is 0; otherwise, with all other arguments empty,
        // the title text is simply set to null.
        initTitleView(activity, titleViewId == 0 ? null : activity.findViewById(titleViewId), null, 0, 0, null, null);
    }

    public NewsDetailLiveDoubleListFragment_LayoutAnn(NewsDetailLiveDoubleListFragment activity, int titleViewId, ViewGroup container) {
        int layoutId = R.layout.news_fragment_news_detail_live_single_list;
        // The container is ignored, and the title id is searched within the created view instead
        // of through the fragment.
        view = activity.createSwipeBackView(layoutId);
        initTitleView(activity, titleViewId == 0 ? null : view.findViewById(titleViewId), null, 0, 0, null, null);
    }

    public View getView() {
        return view;
    }

    private void initTitleView(NewsDetailLiveDoubleListFragment activity, View titleView, String title, int titleRes, int leftOneImge,
                               int[] rightImges, int[] rightTexts) {
        if (titleView == null) return;
        // Only a class name ending in "TitleView" is accepted; other views are ignored without
        // being handed to the fragment.
        if (!titleView.getClass().getName().endsWith("TitleView")) return;
        activity.setTitleView(titleView);
        try {
            // Lookup uses getDeclaredMethod, so setters inherited from a superclass are not found;
            // the resulting exception stops the remaining setters, while earlier ones stay in
            // effect.
            if (titleRes != 0) titleView.getClass().getDeclaredMethod("setTitle", int.class).invoke(titleView, titleRes);
            else titleView.getClass().getDeclaredMethod("setTitle", String.class).invoke(titleView, title);
            // Zero means no change, a positive number is the image resource, and a negative number
            // clears it by passing 0.
            if (leftOneImge != 0) {
                if (leftOneImge > 0) {
                    titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, leftOneImge);
                } else if (leftOneImge < 0) {
                    titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, 0);
                }
            }
            // Arrays with one or two entries set one or two right images; other lengths do
            // nothing.
            if (rightImges != null) {
                if (rightImges.length == 1) {
                    titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rightImges[0]);
                } else if (rightImges.length == 2) {
                    titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rightImges[0]);
                    titleView.getClass().getDeclaredMethod("setRightTwoImge", int.class).invoke(titleView, rightImges[1]);
                }
            }
            // Each text id of 0 is passed as null, and any other id is turned into a string with
            // getString.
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
            // Exceptions from reflection or resource lookup are printed and swallowed, so
            // construction still completes.
            e.printStackTrace();
        }
    }
}
