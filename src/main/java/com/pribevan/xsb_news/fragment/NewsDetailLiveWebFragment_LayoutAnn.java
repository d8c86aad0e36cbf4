/*
 * Inflates the web fragment's layout and, if asked, wires a title bar through reflection. The
 * two-argument constructor sets the layout as the target's content view. The three-argument
 * constructor only builds the view and keeps it for getView. Both hand an optional found view to
 * initTitleView, which acts only on a class whose name ends in TitleView.
 */
package com.pribevan.xsb_news.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_news.R;

/**
 * -----ButterKnife+添加layout的工具，不要改动此文件-----
 */
public class NewsDetailLiveWebFragment_LayoutAnn {
    /**
     * Passing 0 as the title view id skips the title lookup entirely.
     */
    public NewsDetailLiveWebFragment_LayoutAnn(NewsDetailLiveWebFragment target) {
        this(target, 0);
    }

    public NewsDetailLiveWebFragment_LayoutAnn(NewsDetailLiveWebFragment target, int titleViewId) {
        int layoutId = R.layout.news_fragment_detail_live_web;
        // The target's layoutId() is a fallback used only when the layout constant is 0.
        if (layoutId == 0) {
            layoutId = target.layoutId();
        }
        View contentView = target.createSwipeBackView(layoutId);
        // When createSwipeBackView returns null, the layout id is set directly instead of a
        // wrapped view.
        if (contentView != null) {
            target.setContentView(contentView);
        } else {
            target.setContentView(layoutId);
        }
        // The arguments here are fixed (null title, zero ids, null arrays), so only
        // setTitle(String) with null is invoked.
        initTitleView(target,
                titleViewId == 0 ? null : target.findViewById(titleViewId),
                null, 0, 0, null, null);
    }

    public View view;

    /**
     * container is not used, and the target's content view is not changed. The result is only
     * stored for getView.
     */
    public NewsDetailLiveWebFragment_LayoutAnn(NewsDetailLiveWebFragment target, int titleViewId, ViewGroup container) {
        view = target.createSwipeBackView(R.layout.news_fragment_detail_live_web);
        initTitleView(target,
                titleViewId == 0 ? null : view.findViewById(titleViewId),
                null, 0, 0, null, null);
    }

    /**
     * Reflection uses getDeclaredMethod, so each setter must be declared on the exact title view
     * class. Any reflection failure is printed and swallowed, and setters already called stay
     * applied.
     */
    private void initTitleView(NewsDetailLiveWebFragment target, View view, String title, int titleRes, int leftOneImgRes, int[] rightImgRes, int[] rightTextRes) {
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
                // Positive ids are set as given, and negative ids are sent as 0.
                if (leftOneImgRes > 0) {
                    titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, leftOneImgRes);
                } else if (leftOneImgRes < 0) {
                    titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, 0);
                }
            }
            if (rightImgRes != null) {
                // Only lengths 1 and 2 set right images, and other lengths are ignored.
                if (rightImgRes.length == 1) {
                    titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rightImgRes[0]);
                } else if (rightImgRes.length == 2) {
                    titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rightImgRes[0]);
                    titleView.getClass().getDeclaredMethod("setRightTwoImge", int.class).invoke(titleView, rightImgRes[1]);
                }
            }
            if (rightTextRes != null) {
                // A 0 entry becomes null text rather than a string lookup.
                if (rightTextRes.length == 1) {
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
