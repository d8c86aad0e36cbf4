/*
 * Sets up the service fragment's layout and optional title view. One constructor sets
 * R.layout.fragment_service as the fragment's content. The other inflates it into a parent without
 * attaching and keeps it in view. When a non-zero title view id resolves to a view whose class
 * name ends in TitleView, the view is registered on the fragment and filled by reflection.
 */
package com.pribevan.xsb_service.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_service.R;

public class ServiceFragment_LayoutAnn {
    public View view;
    public View getView() {
        return view;
    }
    public ServiceFragment_LayoutAnn(ServiceFragment fragment, int titleViewId)
    {
        // If the layout id is 0, the fragment's own layoutId() is used instead.
        fragment.setContentView(R.layout.fragment_service == 0 ? fragment.layoutId() : R.layout.fragment_service);
        // A titleViewId of 0 means no title view. The title uses R.string.service_title,
        // leftImageRes -1 and no right buttons.
        initTitleView(fragment, (titleViewId == 0 ? null : fragment.findViewById(titleViewId)), null, R.string.service_title, -1, null, null);    
    }
    
    public ServiceFragment_LayoutAnn(ServiceFragment fragment,int titleViewId,ViewGroup viewGroup)
    {
        view = fragment.getLayoutInflater().inflate(R.layout.fragment_service, viewGroup,false);
        initTitleView(fragment, (titleViewId == 0 ? null : view.findViewById(titleViewId)), null, R.string.service_title, -1, null, null);

    }

    public ServiceFragment_LayoutAnn(ServiceFragment fragment) {
        // Delegating with 0 skips title view setup.
        this(fragment,0);        
    }

    private void initTitleView(ServiceFragment fragment, View view, String title, int titleRes, int leftImageRes, int[] rightImageRes, int[] rightTextRes) {
        if (view == null) {
            return;
        }
        // Setters are looked up by name, so only views whose class name ends in TitleView are
        // accepted.
        if (!view.getClass().getName().endsWith("TitleView")) {
            return;
        }
        fragment.setTitleView(view);
        //向titleView注入相应的数据
        try {
            //Step1 设置主标题
            if (titleRes != 0) {
                view.getClass().getDeclaredMethod("setTitle", int.class).invoke(view, titleRes);
            } else {
                view.getClass().getDeclaredMethod("setTitle", String.class).invoke(view, title);
            }
            //Step2 设置左边按钮图标
            if (leftImageRes != 0) {
                // A positive value sets that icon and a negative one passes 0, so -1 here calls
                // setLeftOneImge(0). A value of 0 leaves the icon untouched.
                if (leftImageRes > 0) {
                    view.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(view, leftImageRes);
                } else if (leftImageRes < 0) {
                    view.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(view, 0);
                }
            }
            //Step3 设置右边按钮图标
            if (rightImageRes != null) {
                // Only arrays of length 1 or 2 are applied, and other lengths are ignored.
                if (rightImageRes.length == 1) {
                    view.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(view, rightImageRes[0]);
                } else if (rightImageRes.length == 2) {
                    view.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(view, rightImageRes[0]);
                    view.getClass().getDeclaredMethod("setRightTwoImge", int.class).invoke(view, rightImageRes[1]);
                }
            }

            //Step4 设置右边文本按钮
            if (rightTextRes != null) {
                if (rightTextRes.length == 1) {
                    // A 0 entry sends null text instead of a string.
                    String text = rightTextRes[0] != 0 ? fragment.getString(rightTextRes[0]) : null;
                    view.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(view, text);
                } else if (rightTextRes.length == 2) {
                    String text1 = rightTextRes[0] != 0 ? fragment.getString(rightTextRes[0]) : null;
                    view.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(view, text1);
                    String text2 = rightTextRes[1] != 0 ? fragment.getString(rightTextRes[1]) : null;
                    view.getClass().getDeclaredMethod("setRightTwoText", String.class).invoke(view, text2);
                }
            }


        } catch (Exception e) {
            // getDeclaredMethod finds only methods declared on the view's own class, not inherited
            // ones. Any lookup or invoke failure is printed, and the remaining steps are skipped.
            e.printStackTrace();
        }
    }

}
