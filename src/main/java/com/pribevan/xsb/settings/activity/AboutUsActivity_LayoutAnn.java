/*
 * Applies the About screen's layout and title bar to AboutUsActivity. The one- and two-argument
 * constructors set the activity's content, preferring a swipe-back wrapper view, then configure a
 * title bar looked up by containerId. The three-argument constructor builds the wrapper view
 * without setting it as content and keeps it for getView. initTitleView configures the title bar
 * by calling its setter methods by name through reflection.
 */
package com.pribevan.xsb.settings.activity;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb.settings.R;

/**
 * 此类是系统生成,请不要修改类中的变量...如果类中代码编译错误,请先build一下项目,会重新生成本类
 */
public class AboutUsActivity_LayoutAnn{
    public View view;

    public AboutUsActivity_LayoutAnn(AboutUsActivity that) {
        this(that,0);
    }

    public AboutUsActivity_LayoutAnn(AboutUsActivity that, int containerId ) {
        // A zero layout resource id falls back to the activity's own layoutId().
        int layoutId = R.layout.settings_activity_about_us;
        if(layoutId==0)
            layoutId =that.layoutId();
        // If no swipe-back view is created (null), the plain layout id is set as content instead.
        View view = that.createSwipeBackView(layoutId);
        if (view != null) {
            that.setContentView(view);
        }else{
            that.setContentView(layoutId);
        }

        // A containerId of 0 skips the title bar lookup. titleRes is 0 here, so the literal title
        // string is what gets set.
        initTitleView(that,containerId==0?null:that.findViewById(containerId),"关于我们",0,R.mipmap.app_navigation_icon_back_dark,null,null);

    }

    public AboutUsActivity_LayoutAnn(AboutUsActivity that, int containerId, ViewGroup group) {
        // In this constructor the title bar is looked up inside the new view rather than in the
        // activity.
        view = that.createSwipeBackView(R.layout.settings_activity_about_us);
        initTitleView(that,containerId==0?null:view.findViewById(containerId),"关于我们",0,R.mipmap.app_navigation_icon_back_dark,null,null);
    }

    /**
     * getDeclaredMethod finds only methods declared on the title view's own class, not inherited
     * ones. All calls share one try block, so the first reflection failure is printed and the
     * remaining steps are skipped.
     */
    private  void initTitleView(AboutUsActivity that,View titleView, String title,int titleRes,  int leftOneImageRes,
                                   int rightImages[],int rightTexts[]){

        //titleView可能没有在该界面定义,没有定义不做处理
        if(titleView==null)
            return;
        //titleView存在但是不是标题栏的类型,不做处理
        if(!titleView.getClass().getName().endsWith("TitleView"))
            return;
        that.setTitleView(titleView);

        try{
            //设置标题
            if(titleRes!=0){
                titleView.getClass().getDeclaredMethod("setTitle",int.class).invoke(titleView,titleRes);
            }else{
                titleView.getClass().getDeclaredMethod("setTitle",String.class).invoke(titleView,title);
            }

            // A positive id sets the left image, a negative id passes 0, and 0 leaves the left
            // image as it is.
            if(leftOneImageRes!=0){
                if(leftOneImageRes>0)
                    titleView.getClass().getDeclaredMethod("setLeftOneImge",int.class).invoke(titleView,leftOneImageRes);
                else if(leftOneImageRes<0)
                    titleView.getClass().getDeclaredMethod("setLeftOneImge",int.class).invoke(titleView,0);
            }

            // Only arrays of length 1 or 2 are applied; other lengths are ignored. The same holds
            // for rightTexts, where an entry of 0 becomes a null text.
            if(rightImages!=null){
                if(rightImages.length==1) {
                    titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rightImages[0]);
                }else if(rightImages.length==2){
                    titleView.getClass().getDeclaredMethod("setRightOneImge",int.class).invoke(titleView,rightImages[0]);
                    titleView.getClass().getDeclaredMethod("setRightTwoImge",int.class).invoke(titleView,rightImages[1]);
                }
            }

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
