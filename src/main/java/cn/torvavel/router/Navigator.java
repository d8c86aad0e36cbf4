package cn.torvavel.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.util.List;

/**
 * Opens pages by path or URI. A path starting with "/" is put under the app's default scheme and
 * host (the strings default_scheme and default_host) and opened as an ACTION_VIEW intent, which
 * the manifest's intent filters resolve; an activity of this app wins over other matches.
 * requestCode -1 means no result is expected.
 */
public class Navigator {

    private final Context context;
    private final Fragment fragment;
    private Bundle extras;

    private Navigator(Context context, Fragment fragment) {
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

    public boolean toPath(String path) {
        return toPath(path, -1);
    }

    public boolean toPath(String path, int requestCode) {
        if (TextUtils.isEmpty(path)) return false;
        return to(path.startsWith("/") ? string("default_scheme") + "://" + string("default_host") + path : path, requestCode);
    }

    /**
     * Returns false when the URI is empty or no activity can open it.
     */
    public boolean to(String uri, int requestCode) {
        if (TextUtils.isEmpty(uri)) return false;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
        if (found == null || found.isEmpty()) return false;
        ResolveInfo info = found.get(0);
        for (ResolveInfo item : found) {
            if (item.activityInfo.packageName.equals(context.getPackageName())) {
                info = item;
                break;
            }
        }
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        if (extras != null) intent.putExtras(extras);
        if (requestCode >= 0 && fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }

    private String string(String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
