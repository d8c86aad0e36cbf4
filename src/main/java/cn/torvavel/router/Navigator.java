/*
 * Starts an activity for a URL through a chained builder: with() fixes the Context or Fragment,
 * setExtras and addFlags shape the Intent, and toPath or to send it. toPath first turns the path
 * into a URL with ClassUtils.handlePath. to builds an ACTION_VIEW Intent, lets
 * ClassUtils.queryIntent choose the target, and returns false whenever nothing is started.
 */
package cn.torvavel.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.pribevan.mvp.utils.ClassUtils;

/**
 * 页面路由：把路径（"/xxx"，补上默认 scheme 和 host）或完整链接交给声明了对应 intent-filter 的
 * Activity 打开，优先本应用的页面。requestCode 为 -1 时不等待结果。
 */
public class Navigator {
    private final Context context;
    private final Fragment fragment;
    private Bundle extras;
    private int flags;

    protected Navigator(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public static Navigator with(Context context) {
        return new Navigator(context, null);
    }

    public static Navigator with(Fragment fragment) {
        return new Navigator(fragment.getContext(), fragment);
    }

    public Navigator setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public Navigator addFlags(int flags) {
        // Flags accumulate by OR, so addFlags(A) then addFlags(B) gives A|B; nothing clears them
        // on this instance.
        this.flags |= flags;
        return this;
    }

    public boolean toPath(String path) {
        return toPath(path, -1);
    }

    /** 本应用内的路径，如 "/main" */
    public boolean toPath(String path, int requestCode) {
        if (TextUtils.isEmpty(path)) return false;
        return to(ClassUtils.handlePath(path), requestCode);
    }

    public boolean to(String url) {
        return to(url, -1);
    }

    /** 完整链接，如 "scheme://host/path?x=1" */
    public boolean to(String url, int requestCode) {
        if (TextUtils.isEmpty(url) || context == null) return false;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A null result means no activity handles the link, so the method stops before starting
        // anything.
        intent = ClassUtils.queryIntent(context, intent);
        if (intent == null) return false;
        if (extras != null) intent.putExtras(extras);
        if (flags != 0) intent.addFlags(flags);
        if (fragment != null) {
            // Any negative requestCode, not just -1, starts without waiting for a result; the
            // fragment route is taken first so that a result goes back to the fragment.
            if (requestCode >= 0) fragment.startActivityForResult(intent, requestCode);
            else fragment.startActivity(intent);
        } else if (context instanceof Activity) {
            if (requestCode >= 0) ((Activity) context).startActivityForResult(intent, requestCode);
            else context.startActivity(intent);
        } else {
            // Needed when starting from a non-Activity context, where no result can be awaited, so
            // requestCode is ignored on this path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }
}
