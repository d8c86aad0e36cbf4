/*
 * Static helpers that open other screens. One routes to a voice detail page: it puts the bean's
 * channel id, its id and the bean itself into a bundle, then hands the bundle to the router with
 * the bean's route URL. The other starts an installed app through its launch intent and only logs
 * when no such intent exists.
 */
package cn.torvavel.news.listen;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.torvavel.router.Navigator;

public final class AppNavigator {

    /**
     * Bundle key for the bean passed to the voice detail page
     */
    public static final String VOICE_DETAIL_BEAN_KEY = "TO_VOICE_DETAIL_BEAN_KEY";


    public static <T extends IPlayerBean> void openVoiceDetail(Context context, T bean) {
        // A null bean or one without a route URL does nothing, so the router is never called
        // without a path.
        if (bean == null || TextUtils.isEmpty(bean.getRouterUrl())) return;
        Bundle bundle = new Bundle();
        // An empty channel id or id is left out of the bundle rather than stored as an empty
        // string.
        if (!TextUtils.isEmpty(bean.getChannel_id())) {
            bundle.putString("CHANNEL_ID", bean.getChannel_id());
        }
        if (!TextUtils.isEmpty(bean.getId())) {
            bundle.putString("ID", bean.getId());
        }
        bundle.putParcelable(VOICE_DETAIL_BEAN_KEY, bean);
        Navigator.with(context).setExtras(bundle).toPath(bean.getRouterUrl());
    }

    public static void launchApp(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        // The intent is null when the package has no launchable activity or is not installed.
        Intent i = manager.getLaunchIntentForPackage(packageName);
        if (i != null) {
            context.startActivity(i);
        } else {
            Log.i("startApp", "应用没有安装");
        }
    }
}
