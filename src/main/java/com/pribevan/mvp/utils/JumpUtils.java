/*
 * Starts screens by path through a Navigator made from a Context or a Fragment, and reads values
 * passed into a screen. Each activityJump overload ends in activityObjectJump. The overloads use
 * null for a missing bundle and -1 for a missing request code, and turn a string resource id into
 * its text as the path. getString and getInt read an incoming intent's extras first and fall back
 * to query parameters of its data URI. queryIntent builds an ACTION_VIEW intent from the default
 * scheme and host and makes it explicit.
 */
package com.pribevan.mvp.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.torvavel.router.Navigator;

import com.pribevan.mvp.R;

import java.util.List;

public class JumpUtils {
    public static void activityObjectJump(Object object, String path, @Nullable Bundle bundle, int requestCode){
        // An empty path, or a caller that is neither a Context nor a Fragment, makes the jump do
        // nothing and report nothing.
        if (TextUtils.isEmpty(path)) return;
        Navigator toPath;
        if (object instanceof Context){
            toPath = Nav.with((Context) object);
        }else if (object instanceof Fragment){
            toPath = Nav.with((Fragment)object);
        }else{
            return;
        }

        // Extras are attached only when a bundle is given; none are set otherwise.
        if (bundle != null) toPath.setExtras(bundle);

        // Paths starting with "/" go through toPath, while anything else, such as a full URI, goes
        // through to.
        if (path.startsWith("/")){
            toPath.toPath(path,requestCode);
        }else
            toPath.to(path,requestCode);
    }
    public static void activityJump(Fragment fragment,String path,@Nullable Bundle bundle,int requestCode){
        activityObjectJump(fragment,path,bundle,requestCode);
    }

    public static void activityJump(Context context, String path, @Nullable Bundle bundle, int requestCode){
        activityObjectJump(context,path,bundle,requestCode);
    }

    public static void activityJump(Fragment fragment, String path, Bundle bundle){
        activityJump(fragment,path,bundle,-1);
    }
    public static void activityJump(Fragment fragment, String path, int requestCode){
        activityJump(fragment,path,null,requestCode);
    }
    public static void activityJump(Fragment fragment, String path){
        activityJump(fragment,path,-1);
    }
    public static void activityJump(Fragment fragment, int resId){
        activityJump(fragment,resId,-1);
    }
    public static void activityJump(Fragment fragment, @StringRes int resId, int requestCode){
        activityJump(fragment,resId,null,requestCode);
    }

    public static void activityJump(Fragment fragment, @StringRes int resId, Bundle bundle){
        activityJump(fragment,resId,bundle,-1);
    }
    public static void activityJump(Fragment fragment, @StringRes int resId, Bundle bundle, int requestCode){
        // Resolving the resource needs the fragment's Context, which getContext() only returns
        // while the fragment is attached.
        activityJump(fragment,fragment.getContext().getString(resId),bundle,requestCode);
    }

    public static void activityJump(Context context, String path){
        activityJump(context,path,null,-1);
    }
    public static void activityJump(Context context, String path, int requestCode){
        activityJump(context,path,null,requestCode);
    }
    public static void activityJump(Context context, String path, Bundle bundle){
        activityJump(context,path,bundle,-1);
    }
    public static void activityJump(Context context, int resId){
        activityJump(context,resId,-1);
    }
    public static void activityJump(Context context, @StringRes int resId, int requestCode){
        activityJump(context,resId,null,requestCode);
    }
    public static void activityJump(Context context, @StringRes int resId, Bundle bundle){
        activityJump(context,resId,bundle,-1);
    }
    public static void activityJump(Context context, @StringRes int resId, Bundle bundle, int requestCode){
        activityJump(context,context.getString(resId),bundle,requestCode);
    }

    /**
     * 获取跳转传递的String参数
     */
    public static String getString(String key, Intent intent) {
        if (intent == null) {
            return null;
        }
        Bundle bundle = intent.getExtras();
        // containsKey is checked so that an extra present under the key wins even if its value is
        // not a String, in which case null is returned.
        if (bundle != null && bundle.containsKey(key)) {
            return bundle.getString(key);
        }
        // A null key asks for the whole data URI as a string instead of a single parameter.
        if(key == null){
            return intent.getDataString();
        }
        Uri uri = intent.getData();

        String temp = null;
        // Query parameters exist only on hierarchical URIs; an opaque one such as "mailto:x"
        // yields null.
        if (uri != null && !uri.isOpaque()) {
            temp = uri.getQueryParameter(key);
        }
        return temp;
    }
    public static Bundle getToWebBundle(String title, String share){
        // Returns null when both values are empty, and otherwise stores only the non-empty ones
        // under "web_title" and "web_share".
        if(TextUtils.isEmpty(title)&&TextUtils.isEmpty(share)) return null;
        Bundle result = new Bundle();
        if(!TextUtils.isEmpty(title))result.putString("web_title", title);
        if(!TextUtils.isEmpty(share))result.putString("web_share",share);
        return result;
    }
    /**
     * 获取跳转传递的int参数
     */
    public static int getInt(String key, Intent intent) {
        if (intent == null) {
            return -1;
        }
        // -1 stands for missing or unreadable, so a value of -1 actually passed in cannot be told
        // apart from no value.
        int result = -1;
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey(key)) {
            // An extra under the key that is not an int also comes back as the default -1.
            return bundle.getInt(key, -1);
        }
        Uri uri = intent.getData();
        if(uri!=null) {
            String temp = !uri.isOpaque()?uri.getQueryParameter(key):null;
            if (!TextUtils.isEmpty(temp)){
                try {
                    // "?id=12" gives 12; "?id=abc" throws NumberFormatException, which is
                    // swallowed and leaves -1.
                    result = Integer.valueOf(temp);
                }catch (Exception e){}
            }
        }
        return result;
    }
    public static Intent queryIntent(Context context,String path){
        if(TextUtils.isEmpty(path))return  null;
        Intent temp = new Intent();
        temp.setAction(Intent.ACTION_VIEW);
        temp.setData(Uri.parse(context.getString(R.string.default_scheme)+"://"+context.getString(R.string.default_host)+path));
        temp = queryIntent(context,temp);
        return temp;
    }
    public static Intent queryIntent(Context context,Intent intent){
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> objs = pm.queryIntentActivities(intent, PackageManager.MATCH_ALL);
        try {
            if (objs == null || objs.size() == 0) {
                throw new ActivityNotFoundException("Not match any Activity:" + intent.toString());
            } else {
                // Falls back to the first match unless a match from this app's package is found;
                // when nothing matches, the thrown exception is only logged and null is returned.
                ActivityInfo info = objs.get(0).activityInfo;
                for (int i=0;i<objs.size();i++){
                    if(objs.get(i).activityInfo.packageName.equals(context.getPackageName())){
                        info = objs.get(i).activityInfo;
                        break;
                    }
                }

                intent.setClassName(info.packageName, info.name);
                return intent;
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
