/*
 * Lets a page get its layout and title bar from a companion class named after the page class plus
 * _LayoutAnn, searched from the page class up through its superclasses. For an Activity the
 * companion's constructor does all the work. For a Fragment the companion's public view field
 * supplies the root view. Without a companion, an IBaseView page's non-zero layoutId is used
 * instead: it is set as the content of an Activity, or inflated unattached for a Fragment.
 */
package com.pribevan.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribevan.mvp.view.IBaseView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * 按类名创建 TARGET_LayoutAnn（由页面类起，沿父类向上找），由它设置布局和标题栏；
 * 找不到时使用页面的 layoutId()。
 */
public class TitleHelper {

    public static void bindTitle(Activity activity, int titleViewId) {
        Constructor<?> constructor = findLayoutAnn(activity.getClass(), int.class);
        if (constructor != null) {
            newInstance(constructor, activity, titleViewId);
            return;
        }
        if (activity instanceof IBaseView) {
            int layoutId = ((IBaseView) activity).layoutId();
            if (layoutId != 0) activity.setContentView(layoutId);
        }
    }

    public static View bindTitle(Fragment fragment, ViewGroup container, int titleViewId) {
        Constructor<?> constructor = findLayoutAnn(fragment.getClass(), int.class, ViewGroup.class);
        if (constructor != null) {
            Object ann = newInstance(constructor, fragment, titleViewId, container);
            try {
                // Reads the public view field by reflection; a missing field or any other
                // reflection failure becomes an IllegalStateException.
                return (View) ann.getClass().getField("view").get(ann);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        int layoutId = fragment instanceof IBaseView ? ((IBaseView) fragment).layoutId() : 0;
        // Returns null when the page gives no layout, which leaves the fragment without a view.
        if (layoutId == 0) return null;
        return LayoutInflater.from(fragment.getContext()).inflate(layoutId, container, false);
    }

    /**
     * 构造参数为（页面类或其父类, 其余参数）的 _LayoutAnn 构造方法
     */
    private static Constructor<?> findLayoutAnn(Class<?> targetClass, Class<?>... rest) {
        for (Class<?> k = targetClass; k != null && k != Object.class; k = k.getSuperclass()) {
            Class<?> annClass;
            try {
                // Loads through the page's class loader and initializes the class, so a
                // superclass's companion comes from the same loader as the page.
                annClass = Class.forName(k.getName() + "_LayoutAnn", true, targetClass.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Constructor<?> c : annClass.getConstructors()) {
                Class<?>[] types = c.getParameterTypes();
                // Accepts a constructor whose first parameter can hold the page and whose other
                // parameter types equal rest exactly, for example (MyActivity, int) for an
                // Activity.
                if (types.length != rest.length + 1 || !types[0].isAssignableFrom(targetClass)) continue;
                boolean match = true;
                for (int i = 0; i < rest.length; i++) {
                    if (types[i + 1] != rest[i]) match = false;
                }
                if (match) return c;
            }
        }
        return null;
    }

    private static Object newInstance(Constructor<?> constructor, Object... args) {
        try {
            return constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // Unwraps the exception thrown inside the constructor, so callers see the original
            // RuntimeException rather than InvocationTargetException.
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            throw new IllegalStateException(cause);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
