/*
 * Sets up the view of a NewsDetailLiveAboutFragment from the news_fragment_detail_live_about_web
 * layout and, when a title view id is given, hands the matching view to the fragment. The first
 * two constructors install the layout as the fragment's content, preferring the view from
 * createSwipeBackView. The third only inflates the layout and exposes it through getView for the
 * caller to attach. initTitleView then calls setter methods on the title view by reflection.
 */
package com.pribevan.xsb_news.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_news.R;

/**
 * 完成setContentView,titleView的find
 */

public class NewsDetailLiveAboutFragment_LayoutAnn {
    public View view;

    public NewsDetailLiveAboutFragment_LayoutAnn(NewsDetailLiveAboutFragment paramFragment) {
        this(paramFragment, 0);
    }

    /**
     * A topViewId of 0 means no title view is looked up; a non-zero id is searched for in the
     * fragment's installed content.
     */
    public NewsDetailLiveAboutFragment_LayoutAnn(NewsDetailLiveAboutFragment paramFragment, int topViewId) {
        int layoutId = R.layout.news_fragment_detail_live_about_web;
        // 若传入的layoutId值不为0,则不读取注解值
        if (layoutId == 0) {
            layoutId = paramFragment.layoutId();
        }
        // When createSwipeBackView returns null, the plain layout id is set as the content
        // instead.
        View     localView = paramFragment.createSwipeBackView(layoutId);
        if (localView != null) {
            paramFragment.setContentView(localView);
        } else {
            paramFragment.setContentView(layoutId);
        }

        initTitleView(paramFragment, topViewId == 0 ? null : paramFragment.findViewById(topViewId), null, 0, 0, null, null);
    }

    /**
     * Inflates without calling setContentView, so the title view is searched for inside the
     * returned view, and that view is kept in the view field.
     */
    public NewsDetailLiveAboutFragment_LayoutAnn(NewsDetailLiveAboutFragment paramFragment, int topViewId, ViewGroup paramViewGroup) {
        View localView = paramFragment.createSwipeBackView(R.layout.news_fragment_detail_live_about_web);
        initTitleView(paramFragment,topViewId == 0 ? null : localView.findViewById(topViewId), null, 0, 0, null, null);
        view=localView;
    }

    /**
     * Only views whose class name ends in "TitleView" are accepted; null or any other view leaves
     * the fragment untouched. With the arguments every constructor here passes, the only
     * reflective call is setTitle(String) with null. getDeclaredMethod finds only methods declared
     * on the view's own class, not inherited ones. Any failure is printed and skips the remaining
     * setters.
     */
    private void initTitleView(NewsDetailLiveAboutFragment paramFragment, View paramActivity, String title, int titleRes, int leftImageViewRes, int[] rightImageRes, int[] rithtTextRes) {
        if (paramActivity == null) {
            return;
        }
        if (!paramActivity.getClass().getName().endsWith("TitleView")) {
            return;
        }

        paramFragment.setTitleView(paramActivity);
        try {
            // A title resource id takes precedence over the title string.
            if (titleRes != 0) {
                paramActivity.getClass().getDeclaredMethod("setTitle", new Class[]{int.class})
                        .invoke(paramActivity, new Object[]{Integer.valueOf(titleRes)});
            } else {
                paramActivity.getClass().getDeclaredMethod("setTitle", new Class[]{String.class})
                        .invoke(paramActivity, new Object[]{title});
            }

            // A value of 0 leaves the left image alone, a positive value sets that resource, and a
            // negative value passes 0.
            if (leftImageViewRes != 0) {
                if (leftImageViewRes > 0) {
                    paramActivity.getClass().getDeclaredMethod("setLeftOneImge", new Class[]{int.class})
                            .invoke(paramActivity, new Object[]{Integer.valueOf(leftImageViewRes)});
                } else if (leftImageViewRes < 0) {
                    paramActivity.getClass().getDeclaredMethod("setLeftOneImge", new Class[]{int.class})
                            .invoke(paramActivity, new Object[]{Integer.valueOf(0)});
                }
            }

            // One or two right images are supported; arrays of any other length are ignored.
            if (rightImageRes != null) {
                if (rightImageRes.length == 1) {
                    paramActivity.getClass().getDeclaredMethod("setRightOneImge", new Class[]{int.class})
                            .invoke(paramActivity, new Object[]{Integer.valueOf(rightImageRes[0])});
                } else if (rightImageRes.length == 2) {
                    paramActivity.getClass().getDeclaredMethod("setRightOneImge", new Class[]{int.class})
                            .invoke(paramActivity, new Object[]{Integer.valueOf(rightImageRes[0])});
                    paramActivity.getClass().getDeclaredMethod("setRightTwoImge", new Class[]{int.class})
                            .invoke(paramActivity, new Object[]{Integer.valueOf(rightImageRes[1])});
                }
            }

            // A text resource id of 0 becomes a null string; e.g. {0, id} passes null for the
            // first text and the resolved string for the second.
            if (rithtTextRes != null) {
                if (rithtTextRes.length == 1) {
                    paramActivity.getClass().getDeclaredMethod("setRightOneText", new Class[]{String.class})
                            .invoke(paramActivity, new Object[]{(rithtTextRes[0] == 0) ? null : paramFragment.getString(rithtTextRes[0])}
                            );
                } else if (rithtTextRes.length == 2) {
                    paramActivity.getClass().getDeclaredMethod("setRightOneText", new Class[]{String.class})
                            .invoke(paramActivity, new Object[]{(rithtTextRes[0] == 0) ? null : paramFragment.getString(rithtTextRes[0])}
                            );
                    paramActivity.getClass().getDeclaredMethod("setRightTwoText", new Class[]{String.class})
                            .invoke(paramActivity, new Object[]{(rithtTextRes[1] == 0) ? null : paramFragment.getString(rithtTextRes[1])}
                            );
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
