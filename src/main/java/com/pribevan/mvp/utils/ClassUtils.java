/*
 * Creates a view's presenter by reflection and turns view paths into explicit intents.
 * getPresenter reads the first type argument of the view's generic superclass, or of the
 * superclass one level up. It builds that class through a no-argument or an IBaseView constructor,
 * falls back to the view's initPresenter, and then points the presenter's v at the view.
 * queryIntents expands each path with handlePath into an ACTION_VIEW intent. queryIntent then pins
 * each intent to one matching activity, preferring one from the calling app's package.
 */
package com.pribevan.mvp.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.pribevan.mvp.R;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ClassUtils {

    /**
     * 通过反射机制 获取 泛式实例
     * @param tClass class对象
     * @param t      调用者实例
     * @return 泛式实例
     */
    private static <T,V extends IBaseView> T getTInstance(Class<T> tClass, V t)
    {
        T instance = null;
        if(tClass != null) {

            try {
                // A no-argument constructor is tried first; only its absence leads to the
                // single-argument attempt below, and any other failure is logged and yields null.
                instance  = tClass.getDeclaredConstructor().newInstance();
            } catch (NoSuchMethodException e) {
                try {
                    // getDeclaredConstructor matches parameter types exactly, so the constructor
                    // must be declared as taking IBaseView itself, not a subtype of it.
                    return tClass.getDeclaredConstructor(IBaseView.class).newInstance(t);
                } catch (NoSuchMethodException e1) {
                    e1.printStackTrace();
                } catch (IllegalAccessException e1) {
                    e1.printStackTrace();
                } catch (InstantiationException e1) {
                    e1.printStackTrace();
                } catch (InvocationTargetException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * 通过Activity 和Fragment 获得 Presenter 实例
     * @param t Activity 或 Fragment的实例
     * @return Presenter的实例
     */
    public static <P extends IBasePresenter,V extends IBaseView> P getPresenter(V t){
        P p = (P) getTInstance(getTClass(t),t);
        if (p==null){
            // Reached when no type argument was found or reflection failed, so the view can supply
            // its presenter by hand.
            p = (P) t.initPresenter();
        }
        // The view is assigned even when the constructor already received it, so the returned
        // presenter always refers to t.
        if(null != p)p.v = t;
        return p;
    }

    /**
     * 获取父类第一个泛型参数的Class
     * @param t Activity 或 Fragment的实例
     * @return 泛型参数的Class，没有时为null
     */
    private static <V> Class getTClass(V t){
        if (null == t)return null;
        Class result = null;
        Type type = t.getClass().getGenericSuperclass();
        // Covers a view class that extends a non-generic subclass of the generic base; only two
        // levels are searched.
        if(!(type instanceof ParameterizedType)&&null != t.getClass().getSuperclass()){
            type = t.getClass().getSuperclass().getGenericSuperclass();
        }
        if(type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            // The first type argument must be a plain class; a type variable or parameterized type
            // is not a Class and the cast throws.
            result = (Class<?>) (parameterizedType.getActualTypeArguments()[0]);
        }
        return result;
    }

    public static Intent[] queryIntents(Context context,String... paths){
        // Returns null rather than an empty array, both here and when no path resolves.
        if(null == paths||paths.length == 0)return null;
        Intent[] result = null;
        Intent temp;
        List<Intent> list = new ArrayList<>();
        for (String path:paths){
            temp = new Intent();
            temp.setAction(Intent.ACTION_VIEW);
            temp.setData(Uri.parse(handlePath(path)));
            temp = queryIntent(context,temp);
            // Unresolved paths are dropped, so positions in the result need not match the input:
            // for "/a" and "/b" with only "/a" resolving, the array has length 1.
            if(temp != null)list.add(temp);
        }
        if(!list.isEmpty()) result = list.toArray(new Intent[0]);
        return result;
    }

    public static Intent queryIntent(Context context,Intent intent){
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> objs = pm.queryIntentActivities(intent, PackageManager.MATCH_ALL);
        try {
            if (objs == null || objs.size() == 0) {
                throw new ActivityNotFoundException("Not match any Activity:" + intent.toString());
            } else {
                // The first match is the default; the loop replaces it with the first match from
                // this app's own package.
                ActivityInfo info = objs.get(0).activityInfo;
                for (int i=0;i<objs.size();i++){
                    if(objs.get(i).activityInfo.packageName.equals(context.getPackageName())){
                        info = objs.get(i).activityInfo;
                        break;
                    }
                }

                // The same intent object is made explicit and returned; no resolution is logged
                // and gives null.
                intent.setClassName(info.packageName, info.name);
                return intent;
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String handlePath(String path){
        String result = path;
        // "/news" becomes default_scheme + "://" + default_host + "/news"; full URIs, null and
        // empty strings are returned unchanged.
        if(!TextUtils.isEmpty(path)
                &&path.startsWith("/"))
            return XSBCoreApplication.getInstance().getString(R.string.default_scheme)+"://"+ XSBCoreApplication.getInstance().getString(R.string.default_host)+path;
        return result;
    }
}
