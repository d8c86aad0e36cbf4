/*
 * Binds the edit-tab dialog to its layout and sets up its title bar by reflection. The
 * two-argument constructor sets the dialog content and prefers the swipe-back wrapper view. The
 * three-argument one only builds that wrapper into view for getView. Both pass the title string, a
 * cleared left icon and one right close icon to initTitleView.
 */
package com.pribevan.xsb_news.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pribevan.xsb_news.R;

@SuppressWarnings("unchecked")
public class EditNewTabFragment_LayoutAnn{
    public View view;
    public EditNewTabFragment_LayoutAnn(EditNewTabFragment t)
    {
        this(t,0);
    }
    public EditNewTabFragment_LayoutAnn(EditNewTabFragment t,int titleViewId)
    {
        int layoutId = com.pribevan.xsb_news.R.layout.news_fragment_edit_news_tab;
        // The layout resource is fixed here, so the fallback to layoutId() applies only if that
        // constant is zero.
        if(layoutId==0)
            layoutId=t.layoutId();
        View tView = t.createSwipeBackView(layoutId);
        // When createSwipeBackView returns null, the raw layout id is set instead.
        if(tView!=null)
            t.setContentView(tView);
        else
            t.setContentView(layoutId);
        // A zero titleViewId means there is no title view, and initTitleView then does nothing.
        View titleView = titleViewId==0?null:t.findViewById(titleViewId);
        initTitleView(t,titleView,null, com.pribevan.xsb_news.R.string.news_edit_newsTab_title,-1, new int[]{R.mipmap.app_navigation_icon_close_dark},null);
    }
    public EditNewTabFragment_LayoutAnn(EditNewTabFragment t, int titleViewId, ViewGroup parent)
    {
        view = t.createSwipeBackView(com.pribevan.xsb_news.R.layout.news_fragment_edit_news_tab);
        View titleView = titleViewId==0?null:view.findViewById(titleViewId);
        initTitleView(t,titleView,null, com.pribevan.xsb_news.R.string.news_edit_newsTab_title,-1, new int[]{R.mipmap.app_navigation_icon_close_dark},null);
    }
    private void initTitleView(EditNewTabFragment t,View titleView,String title,int titleId,int leftOne,int[] rightOne,int[] rightTwo)
    {
        if(titleView!=null)
        {
            // Only views whose class name ends with "TitleView" are set up. Each setter is found
            // by getDeclaredMethod, which sees methods declared on that exact class but not
            // inherited ones. Any reflection failure is printed and skips the remaining setters.
            if(!titleView.getClass().getName().endsWith("TitleView"))
                return;
            t.setTitleView(titleView);
            try {
                // A nonzero titleId takes precedence over the title string.
                if(titleId!=0)
                    titleView.getClass().getDeclaredMethod("setTitle", int.class).invoke(titleView, titleId);
                else
                    titleView.getClass().getDeclaredMethod("setTitle", String.class).invoke(titleView, title);
                // The sign of leftOne picks the action: positive sets that image, negative sets 0,
                // and zero leaves it alone. Here -1 is passed, so the left icon is cleared.
                if(leftOne!=0)
                {
                    if(leftOne>0)
                        titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView, leftOne);
                    else if(leftOne<0)
                        titleView.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(titleView,  0);
                }
                if(rightOne!=null)
                {
                    // One entry sets the first right icon and two entries set both; longer arrays
                    // are ignored.
                    if(rightOne.length==1)
                        titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rightOne[0]);
                    else if(rightOne.length==2)
                    {
                        titleView.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(titleView, rightOne[0]);
                        titleView.getClass().getDeclaredMethod("setRightTwoImge", int.class).invoke(titleView, rightOne[1]);
                    }
                }
                if(rightTwo!=null)
                {
                    // Entries are string resource ids turned into text, with 0 meaning null text.
                    // More than two entries end the setup early.
                    if(rightTwo.length==1)
                        titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView, rightTwo[0]==0?null:t.getString(rightTwo[0]));
                    else if(rightTwo.length==2)
                    {
                        titleView.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(titleView, rightTwo[0]==0?null:t.getString(rightTwo[0]));
                        titleView.getClass().getDeclaredMethod("setRightTwoText", String.class).invoke(titleView, rightTwo[1]==0?null:t.getString(rightTwo[1]));
                    }
                    else
                        return;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public View getView()
    {
        return view;
    }

}
