/*
 * Installs the vertical video fragment's layout and can configure a title bar found by id. The
 * two-argument constructor sets the fragment's content. It prefers the view returned by
 * createSwipeBackView and falls back to setContentView with the layout id when that is null. The
 * three-argument constructor only keeps the created view for getView. Both pass an optional child
 * view to initTitleView, which drives the title bar through reflection, so the title class must
 * declare each setter under the exact name and parameter type.
 */
package com.pribevan.xsb_news.activity;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_news.R;

public class NewsDetailVerticalVideoFragment_LayoutAnn {
    /**
     * Set only by the three-argument constructor, so getView returns null after the other two.
     */
    public View view;

    
    public View getView() {
        return view;
    }

    /**
     * Layout 0 means no title view is looked up.
     */
    public NewsDetailVerticalVideoFragment_LayoutAnn(NewsDetailVerticalVideoFragment fragment) {
        this(fragment,0);
    }

    public NewsDetailVerticalVideoFragment_LayoutAnn(NewsDetailVerticalVideoFragment fragment, int layout) {
        int layout_id = R.layout.news_fragment_news_detail_vertical_video;
        // Reached only when the resource constant is 0.
        if (layout_id == 0)
            layout_id = fragment.layoutId();
        View contentView = fragment.createSwipeBackView(layout_id);
        if (contentView != null) {
            fragment.setContentView(contentView);
        } else {
            fragment.setContentView(layout_id);
        }

        // The lookup runs after setContentView, so findViewById searches the hierarchy just
        // installed.
        initTitleView(fragment,layout == 0 ? null : fragment.findViewById(layout), null,0,0, null, null);
    }

    public NewsDetailVerticalVideoFragment_LayoutAnn(NewsDetailVerticalVideoFragment fragment, int layout, ViewGroup contentView) {
        view = fragment.createSwipeBackView(R.layout.news_fragment_news_detail_vertical_video);
        // Only the created view is searched, so with a nonzero layout createSwipeBackView must
        // return a view here.
        initTitleView(fragment,layout == 0 ? null : view.findViewById(layout), null,0,0, null, null);
    }

    /**
     * The title view is matched by class-name suffix, not by type. Both calls in this class pass
     * null text and zeros, so only setTitle(String) runs, with null.
     */
    private void initTitleView(NewsDetailVerticalVideoFragment fragment, View titleView, String titleText, int titleRes, int leftRes, int[] rights, int[] rightTexts) {
        if (titleView != null && titleView.getClass().getName().endsWith("TitleView")) {
            fragment.setTitleView(titleView);
            //如果使用的TitleView,则初始化titleView
            try {
                //设置标题
                if (titleRes != 0) {
                    // getDeclaredMethod sees only methods declared by the class itself, not
                    // inherited ones. A missing method throws NoSuchMethodException, which the
                    // catch below handles.
                    titleView.getClass().getDeclaredMethod("setTitle", int.class).invoke(titleView, titleRes);
                } else {
                    titleView.getClass().getDeclaredMethod("setTitle", String.class).invoke(titleView, titleText);
                }

                //设置左边第一个按钮图片
                if (leftRes != 0) {
                    // A positive leftRes is used as the drawable id. A negative one passes 0 to
                    // hide the icon.
                    if (leftRes > 0) {
                        titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, leftRes);
                    } else if (leftRes < 0) {//隐藏左一图片
                        titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, 0);
                    }
                }

                //设置右边按钮图标
                if (rights != null) {
                    //只有一个图标
                    if (rights.length == 1) {
                        titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rights[0]);
                    } else if (rights.length == 2) {//两个图标
                        titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rights[0]);
                        titleView.getClass().getDeclaredMethod("setRightTwoImge", int.class).invoke(titleView, rights[1]);
                    }
                }

                //设置右边按钮文本
                if (rightTexts != null) {
                    //只有一个文本
                    if (rightTexts.length == 1) {
                        if (rightTexts[0] == 0) {
                            // Wrapping null in an Object array passes it as the single argument
                            // rather than as a null argument list.
                            titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView, new Object[]{null});
                        } else {
                            titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView, fragment.getString(rightTexts[0]));
                        }
                    } else if (rightTexts.length == 2) {//两个文本
                        if (rightTexts[0] == 0) {
                            titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView, new Object[]{null});
                        } else {
                            titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView, fragment.getString(rightTexts[0]));
                        }
                        if (rightTexts[1] == 0) {
                            titleView.getClass().getDeclaredMethod("setRightTwoText", String.class).invoke(titleView, new Object[]{null});
                        } else {
                            titleView.getClass().getDeclaredMethod("setRightTwoText", String.class).invoke(titleView, fragment.getString(rightTexts[1]));
                        }
                    }
                }
            }catch (Exception e){
                // A reflection failure is only logged. The remaining setters are skipped, but the
                // content view stays installed.
                e.printStackTrace();
            }
        }
    }
}
