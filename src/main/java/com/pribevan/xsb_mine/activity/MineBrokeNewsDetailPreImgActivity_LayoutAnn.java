/*
 * Sets an activity's content to a fixed preview layout, preferring the swipe-back view the
 * activity builds, or builds that swipe-back view into a field without installing it, and then
 * passes an optional title view to reflective setup. The one- and two-argument constructors
 * install the content view and look the title view up in the activity. The three-argument one only
 * fills the view field and searches that. initTitleView checks the view's class name and calls its
 * title setters by name, so the title view's class must declare those setters itself.
 */
package com.pribevan.xsb_mine.activity;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_mine.R;

public class MineBrokeNewsDetailPreImgActivity_LayoutAnn
{
    /**
     * Assigned only by the three-argument constructor; after the other two constructors it stays
     * null, and getView returns that null.
     */
    public View view;

    public MineBrokeNewsDetailPreImgActivity_LayoutAnn(MineBrokeNewsDetailPreImgActivity activity) {
        this(activity, 0);
    }

    public MineBrokeNewsDetailPreImgActivity_LayoutAnn(MineBrokeNewsDetailPreImgActivity activity, int resTitleView) {
        int layout = R.layout.xsb_mine_activity_broke_new_preview_img;
        // A zero layout id falls back to the id the activity supplies itself.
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
        // A title id of 0 means no title view, and initTitleView then returns at once.
        if (resTitleView != 0) {
            tv = activity.findViewById(resTitleView);
        }
        // Every constructor passes a null title string and no button settings, so on a matching
        // view only setTitle(String) is called, with null.
        initTitleView(activity, tv, null, 0, 0, null, null);
    }

    public MineBrokeNewsDetailPreImgActivity_LayoutAnn(MineBrokeNewsDetailPreImgActivity activity, int resTitleView, ViewGroup ContainViewGroup) {
        this.view = activity.createSwipeBackView(R.layout.xsb_mine_activity_broke_new_preview_img);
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
    private void initTitleView(MineBrokeNewsDetailPreImgActivity activity, View titleViewObj, String titleString, int titleResId, int leftResId, int[] rightOneImageResIds, int[] rightOneTextResIds) {
        if (titleViewObj == null) return;
        // 判断视图的类名是否以TitleView结尾
        if (!titleViewObj.getClass().getName().endsWith("TitleView")) return;
        activity.setTitleView(titleViewObj);
        // getDeclaredMethod finds only methods declared on the view's own class, not inherited
        // ones. A missing method throws, is printed, and skips every later setter in the block.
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
                    // A negative leftResId, e.g. -1, becomes setLeftOneImge(0).
                    titleViewObj.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleViewObj, 0);// 无背景
                }
            }
            // 设置右按钮图标：可单个或双个
            if (rightOneImageResIds != null) {
                // Arrays of length 0 or longer than 2 set nothing.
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
                    // A text id of 0 passes null instead of calling getString(0).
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
