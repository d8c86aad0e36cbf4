/*
 * Sets up the content view and title bar for LoginMainActivity using the SMS-login layout. When
 * the activity provides a swipe-back wrapper view, that wrapper is used. Title setters are called
 * by reflection on the found view. The three-argument constructor only builds the view and exposes
 * it through getView instead of setting it as content.
 */
package com.pribevan.xsb.loginregister.activity;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb.loginregister.R;

public class LoginMainActivity_LayoutAnn {

    public View view;


    public LoginMainActivity_LayoutAnn(LoginMainActivity own)
    {
        this(own , 0);
    }

    public LoginMainActivity_LayoutAnn(LoginMainActivity own , int mtitleId)
    {
        // The fallback to own.layoutId() is used only when the resource constant is 0.
        int layoutId = R.layout.loginregister_activity_sms_login;
        if(layoutId == 0)
        {
            layoutId = own.layoutId();
        }

        // A non-null swipe-back wrapper is set as content. Otherwise the raw layout id is set.
        View _view = own.createSwipeBackView(layoutId);
        if(_view != null)
            own.setContentView(_view);
        else
            own.setContentView(layoutId);
        // A title id of 0 skips title setup. Otherwise the title text is null, and the left button
        // gets the close-dark icon.
        initTitleView(own , mtitleId == 0 ? null : own.findViewById(mtitleId), null, 0, R.mipmap.app_navigation_icon_close_dark, null, null);
    }


    public LoginMainActivity_LayoutAnn(LoginMainActivity own , int mtitleId , ViewGroup parent)
    {
        this.view = own.createSwipeBackView(R.layout.loginregister_activity_sms_login);
        initTitleView(own , mtitleId == 0 ? null : view.findViewById(mtitleId), null, 0, R.mipmap.app_navigation_icon_close_dark, null, null);
    }

    /**
     * Configures any view whose class name ends in "TitleView". getDeclaredMethod only finds
     * methods declared on that exact class, not on its superclasses. The first exception stops
     * every later setter and is only printed.
     */
    private void initTitleView(LoginMainActivity own , View titleView , String title , int res , int rlimg , int[] rresimg , int[] rrestext)
    {
        if(titleView == null)
            return;

        if (!titleView.getClass().getName().endsWith("TitleView"))
            return;

        own.setTitleView(titleView);
        try
        {
            //设置标题
            if(res != 0)
                titleView.getClass().getDeclaredMethod("setTitle" , int.class).invoke(titleView , res);
            else
                titleView.getClass().getDeclaredMethod("setTitle" , String.class).invoke(titleView , title);


            //设置左侧
            if(rlimg != 0)
            {
                // A positive id sets the left image, a negative value passes 0, and 0 leaves the
                // left side unchanged.
                if(rlimg > 0)
                {
                    titleView.getClass().getDeclaredMethod("setLeftOneImge" , int.class).invoke(titleView , rlimg);
                }
                else if(rlimg < 0)
                {
                    titleView.getClass().getDeclaredMethod("setLeftOneImge" , int.class).invoke(titleView , 0);
                }
            }

            //设置右侧
            if(rresimg != null)
            {
                // Only arrays of length 1 or 2 are applied, and other lengths are ignored.
                if(rresimg.length == 1)
                {
                    titleView.getClass().getDeclaredMethod("setRightOneImge" , int.class).invoke(titleView , rresimg[0]);
                }
                else if(rresimg.length == 2)
                {
                    titleView.getClass().getDeclaredMethod("setRightOneImge" , int.class).invoke(titleView , rresimg[0]);
                    titleView.getClass().getDeclaredMethod("setRightTwoImge" , int.class).invoke(titleView , rresimg[1]);
                }
            }

            if(rrestext != null)
            {
                if(rrestext.length == 1)
                {
                    // A string id of 0 becomes null text instead of a resource lookup.
                    titleView.getClass().getDeclaredMethod("setRightOneText" , String.class).invoke(titleView , rrestext[0] == 0 ? null : own.getString(rrestext[0]));
                }
                else if(rrestext.length == 2)
                {
                    titleView.getClass().getDeclaredMethod("setRightOneText" , String.class).invoke(titleView , rrestext[0] == 0 ? null : own.getString(rrestext[0]));
                    titleView.getClass().getDeclaredMethod("setRightTwoText" , String.class).invoke(titleView , rrestext[1] == 0 ? null : own.getString(rrestext[1]));
                }
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    public View getView()
    {
        return this.view;
    }
}
