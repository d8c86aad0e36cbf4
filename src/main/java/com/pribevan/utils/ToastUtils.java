/*
 * Shows short custom toasts, either at the top of the screen or at the default position with a
 * rounded-corner background. Every public method ends in showToastInternal, which inflates a text
 * layout when no view is given, builds a LENGTH_SHORT Toast around the view and, for top toasts,
 * sets a custom window animation through the toast's private fields. showTwoSideToast builds its
 * own full-width view and takes the top-view path.
 */
package com.pribevan.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pribevan.view.R;

import java.lang.reflect.Field;

/**
 * Toast工具类
 */
public class ToastUtils
{
    /**
     * Toast内部显示方式
     *
     * @param context     上下文
     * @param text        要显示的文字
     * @param isShowOnTop 是否居顶显示
     * @param view        非null，则用此view显示。
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void showToastInternal( Context context, CharSequence text, boolean isShowOnTop, View view ) {
        // With a null view the text is the only content, so both being null means no toast is
        // shown.
        if ( view == null && text == null )
            return;
        if ( view == null ) {
            view = LayoutInflater.from( context ).inflate( R.layout.xsb_view_layout_toast, null );
            view.setBackgroundResource(
                    isShowOnTop ? R.drawable.xsb_view_bg_toast_rect : R.drawable.xsb_view_bg_toast_corner );
            TextView rtvShowText = (TextView) view.findViewById( R.id.rtv_showText );
            rtvShowText.setText( text );
            if ( isShowOnTop ) {
                // The cast needs the text view's parent in that layout to be a FrameLayout.
                FrameLayout.LayoutParams showTextLayoutParams = (FrameLayout.LayoutParams) rtvShowText.getLayoutParams();
                showTextLayoutParams.width = ScreenUtils2.getScreenWidth( context );
                rtvShowText.setLayoutParams( showTextLayoutParams );// 顶部显示时宽度设为屏宽
            }
        }
        Toast t = new Toast( context );
        if ( isShowOnTop ) {
            t.setGravity( Gravity.TOP, 0, 0 );
        }
        t.setView( view );
        t.setDuration( Toast.LENGTH_SHORT );
        // Lays the view out as if the status bar were hidden, so a top toast can reach the top
        // edge of the screen.
        t.getView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN );//使toast全屏显示
        if ( isShowOnTop )
            try {
                // Reflection reads the toast's private mTN object and its mParams window
                // parameters to set the XSB_VIEW_Toast animation; if a field is absent, the
                // exception is printed and the toast still shows with the default animation.
                Field field = t.getClass().getDeclaredField( "mTN" );
                field.setAccessible( true );
                Object tn = field.get( t );
                Field tnField = tn.getClass().getDeclaredField( "mParams" );
                tnField.setAccessible( true );
                ( (WindowManager.LayoutParams) tnField.get( tn ) ).windowAnimations = R.style.XSB_VIEW_Toast;
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        t.show();
    }

    /**
     * 显示在顶部的Toast
     */
    public static void showTopToast( Context context, CharSequence text ) {
        showToastInternal( context, text, true, null );
    }

    /**
     * 显示在屏幕底部的Toast
     */
    public static void showCornerToast( Context context, CharSequence text ) {
        showToastInternal( context, text, false, null );
    }

    /**
     * 显示在顶部的view
     */
    public static void showTopView( Context context, View view ) {
        showToastInternal( context, null, true, view );
    }

    /**
     * 显示在屏幕底部的view
     */
    public static void showCornerView( Context context, View view ) {
        showToastInternal( context, null, false, view );
    }

    /**
     * 白色背景+阴影效果的，宽度同屏宽的toast，两端各显示一个文字
     */
    public static void showTwoSideToast( Context context, String leftText, String rightText ) {
        // The shadow view sits in a LinearLayout; forcing it to the screen width makes the white
        // toast span the screen.
        View toastView = LayoutInflater.from( context ).inflate( R.layout.xsb_view_layout_toast_white, null );
        View v = toastView.findViewById( R.id.view_shadow );
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
        layoutParams.width = ScreenUtils2.getScreenWidth( context );
        v.setLayoutParams( layoutParams );
        ( (TextView) toastView.findViewById( R.id.rtv_showText_left ) ).setText( leftText );
        ( (TextView) toastView.findViewById( R.id.rtv_showText_right ) ).setText( rightText );
        // The texts are already set in the view, so the top-view path passes a null text and adds
        // TOP gravity and the custom animation.
        showTopView( context, toastView );
    }
}
