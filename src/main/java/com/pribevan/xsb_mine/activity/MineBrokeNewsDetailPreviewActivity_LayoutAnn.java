/*
 * Installs a fixed layout as the preview activity's content, taking the activity's swipe-back view
 * when it returns one, or builds that swipe-back view into the view field only. The title view it
 * finds goes through reflective setup. The first two constructors search the activity for the
 * title view, and the three-argument one searches the built view. initTitleView acts only on views
 * whose class name ends in TitleView and calls setters by name, so the title view's class must
 * declare them directly.
 */
package com.pribevan.xsb_mine.activity;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_mine.R;

public class MineBrokeNewsDetailPreviewActivity_LayoutAnn
{
    /**
     * Assigned only by the three-argument constructor; after the other two constructors it stays
     * null, and getView returns that null.
     */
    public View view;

    public MineBrokeNewsDetailPreviewActivity_LayoutAnn(MineBrokeNewsDetailPreviewActivity activity) {
        this(activity, 0);
    }

    public MineBrokeNewsDetailPreviewActivity_LayoutAnn(MineBrokeNewsDetailPreviewActivity activity, int resTitleView) {
        int layout = R.layout.xsb_mine_activity_broke_new_preview;
        // A zero layout id falls back to the activity's own layoutId().
        if (layout == 0) {
            layout = activity.layoutId();
        }
        // 优先使用支持侧滑返回的视图
        View v = activity.createSwipeBackView(layout);
        if (v != null){
            activity.setContentView(v);
        }else {
            activity.setContentView(layout);
        }
        View tv = null;
        // A title id of 0 leaves tv null, which initTitleView ignores.
        if (resTitleView != 0) {
            tv = activity.findViewById(resTitleView);
        }
        // All constructors pass a null title string and no button settings, so a matching view
        // only gets setTitle(String) called with null.
        initTitleView(activity, tv, null, 0, 0, null, null);
    }

    public MineBrokeNewsDetailPreviewActivity_LayoutAnn(MineBrokeNewsDetailPreviewActivity activity, int resTitleView, ViewGroup ContainViewGroup) {
        this.view = activity.createSwipeBackView(R.layout.xsb_mine_activity_broke_new_preview);
        View tv = null;
        if (resTitleView != 0){
            tv =this.view.findViewById(resTitleView);
        }
        initTitleView(activity, tv, null, 0, 0, null, null);
    }

    /**
     * 初始化公共标题控件
     *
     * @param titleViewObj   标题控件视图
     * @param titleResId     标题文字  资源Id
     * @param titleString    标题文字  字符串，与titleResId互斥
     * @param leftResId      左边返回按钮：0 不设置，>0    显示并设置背景,<0    显示无背景色
     * @param rightOneImageResIds 右边按钮(可单个或双个)
     * @param rightOneTextResIds  右边按钮(可单个或双个)
     */
    private void initTitleView(MineBrokeNewsDetailPreviewActivity activity, View titleViewObj, String titleString, int titleResId, int leftResId, int[] rightOneImageResIds, int[] rightOneTextResIds) {
        if (titleViewObj == null) return;
        // 判断视图的类名是否以TitleView结尾
        if (!titleViewObj.getClass().getName().endsWith("TitleView")) return;
        activity.setTitleView(titleViewObj);
        // getDeclaredMethod does not see inherited methods. If any lookup or invocation throws,
        // the exception is printed and every setter after it in the block is skipped.
        try {
            // 设置标题
            if (titleResId != 0) {
                titleViewObj.getClass().getDeclaredMethod("setTitle", int.class).invoke(titleViewObj, titleResId);
            } else {
                titleViewObj.getClass().getDeclaredMethod("setTitle", String.class).invoke(titleViewObj, titleString);
            }
            if (leftResId != 0) {
                // 左边返回按钮
                if (leftResId > 0) {
                    titleViewObj.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleViewObj, leftResId);// 设置背景
                } else if (leftResId < 0) {
                    // A negative leftResId, e.g. -5, still becomes setLeftOneImge(0).
                    titleViewObj.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleViewObj, 0);// 无背景
                }
            }
            // 设置右按钮图标：可单个或双个
            if (rightOneImageResIds != null) {
                // Arrays of length 0 or longer than 2 are skipped.
                if (rightOneImageResIds.length == 1) {
                    titleViewObj.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleViewObj, rightOneImageResIds[0]);
                } else if (rightOneImageResIds.length == 2) {
                    titleViewObj.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleViewObj, rightOneImageResIds[0]);
                    titleViewObj.getClass().getDeclaredMethod("setRightTwoImge", int.class).invoke(titleViewObj, rightOneImageResIds[1]);
                }
            }
            // 右按钮文字设置，两个按钮，要保证顺序
            if (rightOneTextResIds != null) {
                if (rightOneTextResIds.length == 1) {
                    // A text id of 0 sends null instead of calling getString(0).
                    titleViewObj.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleViewObj, rightOneTextResIds[0] == 0 ? null : activity.getString(rightOneTextResIds[0]));
                } else if (rightOneTextResIds.length == 2) {
                    titleViewObj.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleViewObj, rightOneTextResIds[0] == 0 ? null : activity.getString(rightOneTextResIds[0]));
                    titleViewObj.getClass().getDeclaredMethod("setRightTwoText", String.class).invoke(titleViewObj, rightOneTextResIds[1] == 0 ? null : activity.getString(rightOneTextResIds[1]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getView() {
        return this.view;
    }


}
