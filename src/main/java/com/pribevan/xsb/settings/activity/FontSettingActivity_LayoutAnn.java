/*
 * Applies the font settings layout and title bar to FontSettingActivity. The one- and two-argument
 * constructors make the layout the activity's content, preferring a swipe-back wrapper view, then
 * set up a title bar found by containerId. The three-argument constructor only builds the wrapper
 * view and keeps it for getView. initTitleView sets the title, left image and right images or
 * texts by invoking setter methods by name through reflection.
 */
package com.pribevan.xsb.settings.activity;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb.settings.R;

/**
 * 此类是系统生成,请不要修改类中的变量...如果类中代码编译错误,请先build一下项目,会重新生成本类
 */
public class FontSettingActivity_LayoutAnn{
    public View view;

    public FontSettingActivity_LayoutAnn(FontSettingActivity that) {
        this(that,0);
    }

    public FontSettingActivity_LayoutAnn(FontSettingActivity that, int containerId ) {
        // When this resource id is 0, the activity's layoutId() is used instead.
        int layoutId = R.layout.settings_activity_font_settings;
        if(layoutId==0)
            layoutId =that.layoutId();
        // A null swipe-back view means the layout id itself becomes the content.
        View view = that.createSwipeBackView(layoutId);
        if (view != null) {
            that.setContentView(view);
        }else{
            that.setContentView(layoutId);
        }

        // titleRes is non-zero, so setTitle(int) receives settings_title_font_settings and the
        // null title string is not used. A containerId of 0 means no title bar is configured.
        initTitleView(that,containerId==0?null:that.findViewById(containerId),null,R.string.settings_title_font_settings,R.mipmap.app_navigation_icon_back_dark,null,null);

    }

    public FontSettingActivity_LayoutAnn(FontSettingActivity that, int containerId, ViewGroup group) {
        // The wrapper view is not set as content here. The title bar is searched for inside it.
        view = that.createSwipeBackView(R.layout.settings_activity_font_settings);
        initTitleView(that,containerId==0?null:view.findViewById(containerId),null,R.string.settings_title_font_settings,R.mipmap.app_navigation_icon_back_dark,null,null);
    }

    /**
     * Reflection uses getDeclaredMethod, which sees only methods declared directly on the title
     * view's class. Every call sits in one try block, so an exception is printed and the remaining
     * setters are not called.
     */
    private  void initTitleView(FontSettingActivity that,View titleView, String title,int titleRes,  int leftOneImageRes,
                                   int rightImages[],int rightTexts[]){

        //titleView可能没有在该界面定义,没有定义不做处理
        if(titleView==null)
            return;
        //titleView存在但是不是标题栏的类型,不做处理
        if(!titleView.getClass().getName().endsWith("TitleView"))
            return;
        // The activity keeps a reference to the title bar only after both checks pass.
        that.setTitleView(titleView);

        try{
            //设置标题
            if(titleRes!=0){
                titleView.getClass().getDeclaredMethod("setTitle",int.class).invoke(titleView,titleRes);
            }else{
                titleView.getClass().getDeclaredMethod("setTitle",String.class).invoke(titleView,title);
            }

            // Positive ids set the left image, negative ids clear it by passing 0, and 0 changes
            // nothing.
            if(leftOneImageRes!=0){
                if(leftOneImageRes>0)
                    titleView.getClass().getDeclaredMethod("setLeftOneImge",int.class).invoke(titleView,leftOneImageRes);
                else if(leftOneImageRes<0)
                    titleView.getClass().getDeclaredMethod("setLeftOneImge",int.class).invoke(titleView,0);
            }

            if(rightImages!=null){
                if(rightImages.length==1) {
                    titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rightImages[0]);
                }else if(rightImages.length==2){
                    titleView.getClass().getDeclaredMethod("setRightOneImge",int.class).invoke(titleView,rightImages[0]);
                    titleView.getClass().getDeclaredMethod("setRightTwoImge",int.class).invoke(titleView,rightImages[1]);
                }
            }

            // Each non-zero text id is resolved with getString and a zero id gives null. Arrays
            // with lengths other than 1 or 2 are ignored, as with rightImages.
            if(rightTexts!=null){
                if(rightTexts.length==1) {
                    titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView, rightTexts[0]==0?null:that.getString(rightTexts[0]));
                }else if(rightTexts.length==2){
                    titleView.getClass().getDeclaredMethod("setRightOneText",String.class).invoke(titleView,rightTexts[0]==0?null:that.getString(rightTexts[0]));
                    titleView.getClass().getDeclaredMethod("setRightTwoText",String.class).invoke(titleView,rightTexts[1]==0?null:that.getString(rightTexts[1]));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public View getView() {
        return view;
    }

}
