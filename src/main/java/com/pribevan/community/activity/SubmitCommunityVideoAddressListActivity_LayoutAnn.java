/*
 * Sets the address-list activity's layout and can optionally set up a title view through
 * reflection. The first two constructors set the activity's content, using the swipe-back view
 * when createSwipeBackView returns one and the layout id otherwise. They then look up a title view
 * when referencedId is non-zero. The third constructor builds the view into the view field without
 * setting content. initTitleView acts only on views whose class name ends in TitleView. It
 * registers the view with the activity and calls its setters by reflection, printing and
 * swallowing any failure.
 */
package com.pribevan.community.activity;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_news.R;

/**
 * 提示<br>
 * ButterKnife不支持TitleView布局及使用见字段'view',请注意<br>
 * ＊使用方法1、与ButterKnife相同,在子类或Fragment中创建ButterKnife实例前创建此对象<br>
 * 例：SubmitCommunityVideoAddressListActivity_LayoutAnn annotation =new SubmitCommunityVideoAddressListActivity_LayoutAnn(this);<br>
 * ＊方法2、referencedId非0即可,需要配合'上层父容器container'的view<br>
 */

public class SubmitCommunityVideoAddressListActivity_LayoutAnn {
    /**
     * Set only by the three-argument constructor; it stays null after the other two, and getView
     * returns it either way.
     */
    public View view;

    public SubmitCommunityVideoAddressListActivity_LayoutAnn(SubmitCommunityVideoAddressListActivity target) {
        // A referencedId of 0 means no title view is looked up.
        this(target, 0);
    }

    public SubmitCommunityVideoAddressListActivity_LayoutAnn(SubmitCommunityVideoAddressListActivity target, int referencedId) {
        int layoutId = R.layout.news_activity_community_submit_address_list;
        // The layout id is checked for 0 before it is used. With a non-zero resource id the value
        // stays as it is, and target.layoutId() is used only when the id is 0.
        layoutId = layoutId == 0 ? target.layoutId() : layoutId;
        //判断是滑动返回布局创建
        View swipeBackView = target.createSwipeBackView(layoutId);
        // A non-null swipe-back view becomes the content. Otherwise the layout is inflated
        // straight from its id.
        if (swipeBackView != null) {
            target.setContentView(swipeBackView);
        } else {
            target.setContentView(layoutId);
        }
        // The lookup runs after setContentView, so it searches the hierarchy that was just set.
        initTitleView(target, referencedId == 0 ? null : target.findViewById(referencedId)
                , "定位", 0, 0, null, null);
    }

    public SubmitCommunityVideoAddressListActivity_LayoutAnn(SubmitCommunityVideoAddressListActivity target, int referencedId, ViewGroup container) {
        // Looks up the title view inside the returned view rather than the activity, because
        // nothing is attached to the activity here.
        view = target.createSwipeBackView(R.layout.news_activity_community_submit_address_list);
        initTitleView(target, referencedId == 0 ? null : view.findViewById(referencedId)
                , "定位", 0, 0, null, null);
    }

    private void initTitleView(SubmitCommunityVideoAddressListActivity target, View titleView, String title, int titleRes, int leftRes, int[] rightRes, int[] rightTextRes) {
        // The view is null when referencedId is 0 or the id is not found, and then nothing is
        // configured.
        if (titleView == null) {
            return;
        }
        String name = titleView.getClass().getName();
        // The check goes by the runtime class name's suffix, so a class named differently is
        // skipped even if it has the same setters.
        if (!name.endsWith("TitleView")) {
            return;
        }
        target.setTitleView(titleView);
        try {
            if (titleRes != 0) {
                // With the arguments used here, titleRes is 0, so the String setTitle is called
                // with the fixed title. leftRes is 0 and both arrays are null, so nothing else
                // runs. getDeclaredMethod sees only methods declared on the runtime class itself.
                titleView.getClass().getDeclaredMethod("setTitle", int.class).invoke(titleView, titleRes);
            } else {
                titleView.getClass().getDeclaredMethod("setTitle", String.class).invoke(titleView, title);
            }
            if (leftRes != 0) {
                // A positive id sets that image, and a negative id calls the same setter with 0.
                if (leftRes > 0) {
                    titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, leftRes);
                } else if (leftRes < 0) {
                    titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, 0);
                }
            }
            if (rightRes != null) {
                // Only arrays of length 1 or 2 are applied; any other length is ignored.
                if (rightRes.length == 1) {
                    titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rightRes[0]);
                } else if (rightRes.length == 2) {
                    titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rightRes[0]);
                    titleView.getClass().getDeclaredMethod("setRightTwoImge", int.class).invoke(titleView, rightRes[1]);
                }
            }
            if (rightTextRes != null) {
                if (rightTextRes.length == 1) {
                    // A zero text id passes null instead of being resolved through getString.
                    titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView, rightTextRes[0] != 0 ? target.getString(rightTextRes[0]) : null);
                } else if (rightTextRes.length == 2) {
                    titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView, rightTextRes[0] != 0 ? target.getString(rightTextRes[0]) : null);
                    titleView.getClass().getDeclaredMethod("setRightTwoText", String.class).invoke(titleView, rightTextRes[1] != 0 ? target.getString(rightTextRes[1]) : null);
                }
            }
        } catch (Exception e) {
            // Any reflection failure prints its trace and skips the remaining setters, but
            // setTitleView has already run by then.
            e.printStackTrace();
        }
    }

    public View getView() {
        return view;
    }
}
