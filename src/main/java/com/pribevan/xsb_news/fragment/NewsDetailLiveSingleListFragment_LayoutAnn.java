/*
 * Inflates the list fragment's layout and, if asked, wires a title bar through reflection. The
 * two-argument constructor installs the layout as the target's content view. The three-argument
 * constructor only builds the view and keeps it for getView. Both pass an optional found view to
 * initTitleView, which acts only when the view's class name ends in TitleView.
 */
package com.pribevan.xsb_news.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_news.R;

/**
 * -----ButterKnife+添加layout的工具，不要改动此文件-----
 */
public class NewsDetailLiveSingleListFragment_LayoutAnn {
    /**
     * A title view id of 0 means no view is looked up, so initTitleView returns at once.
     */
    public NewsDetailLiveSingleListFragment_LayoutAnn(NewsDetailLiveSingleListFragment target) {
        this(target, 0);
    }

    public NewsDetailLiveSingleListFragment_LayoutAnn(NewsDetailLiveSingleListFragment target, int titleViewId) {
        int layoutId = R.layout.news_fragment_news_detail_live_single_list;
        // The target's own layoutId() is used only when the layout constant is 0.
        if (layoutId == 0) {
            layoutId = target.layoutId();
        }
        View contentView = target.createSwipeBackView(layoutId);
        // createSwipeBackView may return null. In that case the plain layout id is set as content
        // instead of a wrapped view.
        if (contentView != null) {
            target.setContentView(contentView);
        } else {
            target.setContentView(layoutId);
        }
        // With the fixed arguments here (null title, all ids 0, no arrays), only setTitle(String)
        // runs, with null, and every image and text branch is skipped.
        initTitleView(target,
                titleViewId == 0 ? null : target.findViewById(titleViewId),
                null, 0, 0, null, null);
    }

    public View view;

    /**
     * container is not used. The built view is stored in view and returned by getView.
     */
    public NewsDetailLiveSingleListFragment_LayoutAnn(NewsDetailLiveSingleListFragment target, int titleViewId, ViewGroup container) {
        view = target.createSwipeBackView(R.layout.news_fragment_news_detail_live_single_list);
        initTitleView(target,
                titleViewId == 0 ? null : view.findViewById(titleViewId),
                null, 0, 0, null, null);
    }

    /**
     * getDeclaredMethod finds only methods declared on the title view's own class, not inherited
     * ones. A missing method throws NoSuchMethodException, which the catch prints, and setter
     * calls made before it stay applied.
     */
    private void initTitleView(NewsDetailLiveSingleListFragment target, View view, String title, int titleRes, int leftOneImgRes, int[] rightImgRes, int[] rightTextRes) {
        View titleView = view;
        if (titleView == null) {
            return;
        }
        if (!titleView.getClass().getName().endsWith("TitleView")) {
            return;
        }
        target.setTitleView(view);
        try {
            if (titleRes == 0) {
                titleView.getClass().getDeclaredMethod("setTitle", String.class).invoke(titleView, title);
            } else {
                titleView.getClass().getDeclaredMethod("setTitle", int.class).invoke(titleView, titleRes);
            }
            if (leftOneImgRes != 0) {
                // A positive id is passed through, and a negative id is sent as 0.
                if (leftOneImgRes > 0) {
                    titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, leftOneImgRes);
                } else if (leftOneImgRes < 0) {
                    titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, 0);
                }
            }
            if (rightImgRes != null) {
                // An array of length 1 or 2 sets that many right images, and any other length sets
                // none.
                if (rightImgRes.length == 1) {
                    titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rightImgRes[0]);
                } else if (rightImgRes.length == 2) {
                    titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rightImgRes[0]);
                    titleView.getClass().getDeclaredMethod("setRightTwoImge", int.class).invoke(titleView, rightImgRes[1]);
                }
            }
            if (rightTextRes != null) {
                if (rightTextRes.length == 1) {
                    // An entry of 0 sends null text instead of looking up a string resource.
                    titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView, rightTextRes[0] != 0 ? target.getString(rightTextRes[0]) : null);
                } else if (rightTextRes.length == 2) {
                    titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView, rightTextRes[0] != 0 ? target.getString(rightTextRes[0]) : null);
                    titleView.getClass().getDeclaredMethod("setRightTwoText", String.class).invoke(titleView, rightTextRes[1] != 0 ? target.getString(rightTextRes[1]) : null);
                } else {
                    return;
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
