/*
 * Sets up MainActivity's layout and optional title bar. One constructor sets activity_main as the
 * activity's content view; another inflates it into a detached view for a container. Both pass the
 * title view found by id to initTitleView, which acts only on views whose class name ends in
 * TitleView and calls their setters through reflection.
 */
package com.pribevan.xsb_main;

import android.view.View;
import android.view.ViewGroup;

public class MainActivity_LayoutAnn {
    /**
     * Set only by the container constructor; it stays null after the other two.
     */
    public View view;
    public MainActivity_LayoutAnn(MainActivity activity) {
        this(activity, 0);
    }

    public MainActivity_LayoutAnn(MainActivity activity, int titleViewId) {
        int layoutId = R.layout.activity_main;
        // activity.layoutId() is used only when the layout resource id is 0.
        activity.setContentView(layoutId == 0 ? activity.layoutId() : layoutId);
        // A titleViewId of 0 means no title view, so initTitleView returns at once.
        initTitleView(activity, titleViewId == 0 ? null : activity.findViewById(titleViewId), null, 0, 0, null, null);
    }

    public MainActivity_LayoutAnn(MainActivity activity, int titleViewId, ViewGroup container) {
        // attachToRoot is false, so the caller has to add view to the container itself.
        view = activity.getLayoutInflater().inflate(R.layout.activity_main, container, false);
        initTitleView(activity, titleViewId == 0 ? null : view.findViewById(titleViewId), null, 0, 0, null, null);
    }

    public View getView() {
        return view;
    }

    /**
     * Every caller here passes a null title, zero ids and null arrays, so only setTitleView and
     * setTitle(String) with null take effect.
     */
    private void
    initTitleView(MainActivity activity, View titleView, String titleName, int titleNameId, int leftImgId, int[] rightImgIds, int[] rightTextIds) {
        if (null == titleView)
            return;
        // Views whose class name doesn't end in TitleView are skipped before setTitleView, so no
        // reflective call is attempted on them.
        if (!titleView.getClass().getName().endsWith("TitleView"))
            return;
        activity.setTitleView(titleView);
        try {
            // A missing setter throws NoSuchMethodException, which the catch below absorbs, and
            // the remaining setters are skipped.
            if (0 != titleNameId) {
                titleView.getClass().getDeclaredMethod("setTitle", int.class).invoke(titleView, titleNameId);
            } else {
                titleView.getClass().getDeclaredMethod("setTitle", String.class).invoke(titleView, titleName);
            }

            if (0 != leftImgId) {
                // A positive leftImgId sets the left image; a negative one clears it by passing 0.
                if (leftImgId > 0) {
                    titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, leftImgId);
                } else if (leftImgId < 0) {
                    titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, 0);
                }
            }
            if (null != rightImgIds) {
                // Arrays of length 1 or 2 set that many right images; other lengths are ignored.
                if (rightImgIds.length == 1) {
                    titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rightImgIds[0]);
                } else if (rightImgIds.length == 2) {
                    titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rightImgIds[0]);
                    titleView.getClass().getDeclaredMethod("setRightTwoImge", int.class).invoke(titleView, rightImgIds[1]);
                }
            }

            if (null != rightTextIds) {
                if (rightTextIds.length == 1) {
                    // A text id of 0 passes null instead of resolving a string.
                    titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView, rightTextIds[0] == 0 ? null : activity.getString(rightTextIds[0]));
                } else if (rightTextIds.length == 2) {
                    titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView, rightTextIds[0] == 0 ? null : activity.getString(rightTextIds[0]));
                    titleView.getClass().getDeclaredMethod("setRightTwoText", String.class).invoke(titleView, rightTextIds[1] == 0 ? null : activity.getString(rightTextIds[1]));
                } else {
                    return;
                }
            }
        } catch (Exception e) {
            // A reflection failure stops the remaining setters, but setTitleView stays in effect.
            e.printStackTrace();
        }
    }

}
