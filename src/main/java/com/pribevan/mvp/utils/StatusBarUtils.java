/*
 * Sizes and colours placeholder views that sit behind the status bar, sets system UI flags
 * according to API level, and toggles window translucency by reflection. setStatusBar and
 * setStatusBarTextColor hide the placeholder below API 19. From 19 to 22 they paint it with
 * statusBarColor and lay content out behind the bar. From 23 on they make it transparent, and the
 * text-colour variant can also ask for dark icons. getStatusBarHeight supplies the height used by
 * setTitleViewBg and setStatusBarHeight. bottomUIMenuVisibility reuses setStatusBarTextColor to
 * restore the bars.
 */
package com.pribevan.mvp.utils;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pribevan.mvp.R;
import com.pribevan.mvp.widget.TitleView;

import java.lang.reflect.Method;

/**
 * 描述：$状态栏类
 */
public class StatusBarUtils {
    /**
     * titleView背景
     */
    public static ImageView setTitleViewBg(View view) {
        if (null == view) return null;
        ImageView result = view.findViewById(R.id.view_titleBg);
        if (null == result) return null;
        ViewGroup.LayoutParams params = result.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        float height = StatusBarUtils.getStatusBarHeight(view.getContext());
        // The background covers the status bar, the title bar and 3 extra pixels: a 72 px bar with
        // a 144 px title dimension gives 219 px.
        params.height = (int) (height + view.getContext().getResources().getDimension(R.dimen.xsb_view_title_view_height)) + 3;
        result.setLayoutParams(params);
        return result;
    }

    /**
     * function:设置状态栏字体图标为深色
     *
     * @param window   需要设置的窗口
     * @param lightStatusBar 是否把状态栏字体及图标颜色设置为深色
     */
    public static void setAndroidNativeLightStatusBar(Window window, boolean lightStatusBar) {
        if (window == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces every flag at once, so both branches keep
            // LAYOUT_FULLSCREEN, and any flag set elsewhere is cleared; below API 23 nothing
            // changes.
            window.getDecorView().setSystemUiVisibility(
                    lightStatusBar ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN :
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * function:设置状态栏字体图标为深色
     *
     * @param activity   需要设置的activity
     * @param lightStatusBar 是否把状态栏字体及图标颜色设置为深色
     */
    public static void setAndroidNativeLightStatusBar(Activity activity, boolean lightStatusBar) {
        setAndroidNativeLightStatusBar(activity.getWindow(), lightStatusBar);
    }

    /**
     * 用状态栏填充布局
     *
     * @param activity
     * @param view_statusBar
     */
    public static void setStatusBar(Activity activity, View view_statusBar) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (null != view_statusBar) view_statusBar.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // From API 19 to 22 the status bar icons cannot be darkened, so the placeholder takes
            // the app colour and the content is laid out under the bar.
            if (null != view_statusBar) view_statusBar.setBackgroundColor(activity.getResources().getColor(R.color.statusBarColor));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {//6.0以上可改字体颜色
            if (null != view_statusBar) view_statusBar.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * 状态栏设置为透明背景并改变字体颜色
     *
     * @param activity
     * @param view_statusBar
     */
    public static void setStatusBarTextColor(Activity activity, View view_statusBar) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (null != view_statusBar) view_statusBar.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (null != view_statusBar) view_statusBar.setBackgroundColor(activity.getResources().getColor(R.color.statusBarColor));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {//6.0以上可改字体颜色
            if (null != view_statusBar) view_statusBar.setBackgroundColor(Color.TRANSPARENT);
            // When statusBar_isAlways_light is true the window's flags are left as they are;
            // otherwise content goes under the bar with dark status icons.
            if (!activity.getResources().getBoolean(R.bool.statusBar_isAlways_light))
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setStatusBarTextColor(Activity activity, TitleView titleView) {
        // A null TitleView passes a null placeholder, so only the window flags are changed.
        setStatusBarTextColor(activity, null != titleView ? titleView.getView_statusBar() : null);
    }


    /**
     * 获取状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Reads the platform's own "status_bar_height" dimension; an id of 0 means it was not
        // found and the library dimension is used instead.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        } else {
            height = (int) resources.getDimension(R.dimen.xsb_view_status_bar_height);
        }
        return height;
    }

    public static void setStatusBarHeight(View mView) {
        if (null == mView) return;
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        int statusBarHeight = getStatusBarHeight(mView.getContext());
        // Also covers a platform dimension that exists but resolves to 0 pixels, replacing it with
        // the library height.
        if (statusBarHeight<=0)
            statusBarHeight = (int) mView.getContext().getResources().getDimension(R.dimen.xsb_view_status_bar_height);
        params.height = statusBarHeight;
        mView.setLayoutParams(params);
    }


    public static void bottomUIMenuVisibility(Activity activity, boolean hide){
        View decorView = activity.getWindow().getDecorView();
        int options;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            // Before API 19 only the hide-navigation flag is used; VISIBLE (0) clears all system
            // UI flags.
            options = hide?View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : View.VISIBLE;
        }else {
            if (hide){
                // From API 19 on, hiding also sets the window's FLAG_FULLSCREEN, and
                // IMMERSIVE_STICKY lets a swipe show the bars for a moment without clearing these
                // flags.
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                options = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // Showing the bars again reapplies the normal status bar setup, which on API 23
                // and above replaces the decor view flags. The early return keeps the line below
                // from overwriting that.
                setStatusBarTextColor(activity,null);
                return;
            }
        }

        decorView.setSystemUiVisibility(options);
    }

    public static void setScreenFull(Activity activity,boolean fullScreen){
        if (fullScreen){
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Convert Activity From Translucent
     */
    public static void convertActivityFromTranslucent(Activity activity) {
        try {
            // Invokes Activity's non-public convertFromTranslucent by reflection; any Throwable is
            // swallowed, so where the method is missing the call does nothing.
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Throwable t) {
        }
    }

    /**
     * Convert Activity To Translucent
     */
    public static void convertActivityToTranslucent(Activity activity) {
        // From API 21 the reflective target takes an extra ActivityOptions argument, so a separate
        // variant passes the activity's current options.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            convertActivityToTranslucentAfterL(activity);
        } else {
            convertActivityToTranslucentBeforeL(activity);
        }
    }

    @SuppressWarnings("unchecked")
    public static void convertActivityToTranslucentBeforeL(Activity activity) {
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                // The last nested class whose name contains the text wins. If none matches, the
                // parameter type stays null, the method lookup below throws, and the call quietly
                // does nothing.
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz);
            method.setAccessible(true);
            // Wrapping null in an array passes it as the single listener argument, instead of
            // letting invoke treat a bare null as the whole argument array.
            method.invoke(activity, new Object[]{
                    null
            });
        } catch (Throwable t) {
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private static void convertActivityToTranslucentAfterL(Activity activity) {
        try {
            Method activityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            activityOptions.setAccessible(true);
            // The activity's current options come from its non-public getActivityOptions and are
            // passed on unchanged.
            Object options = activityOptions.invoke(activity);

            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz, ActivityOptions.class);
            method.setAccessible(true);
            // With two trailing arguments, the null is taken as the listener value rather than as
            // the argument array.
            method.invoke(activity, null, options);
        } catch (Throwable t) {
        }
    }

    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        try {
            // Only API 21 and 22 are handled; on other levels the call does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
                Window window = activity.getWindow();
                // setStatusBarColor takes effect only while the window draws the system bar
                // backgrounds, hence this flag first; a failed colour lookup is logged and
                // skipped.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(colorResId));

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
