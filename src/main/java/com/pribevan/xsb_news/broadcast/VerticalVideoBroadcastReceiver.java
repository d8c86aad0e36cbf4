/*
 * Reacts to broadcasts for a vertical video page by checking the network type and telling the
 * activity how to handle playback. The first delivery is ignored by default, which
 * setSkipFirstReceive can turn off. Nothing happens until the activity has a newsBean.
 */
package com.pribevan.xsb_news.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pribevan.utils.NetworkUtils;
import com.pribevan.xsb_news.activity.NewsDetailVerticalVideoActivity;

public class VerticalVideoBroadcastReceiver extends BroadcastReceiver {

    NewsDetailVerticalVideoActivity activity;
    boolean skipFirstReceive=true;

    public VerticalVideoBroadcastReceiver(NewsDetailVerticalVideoActivity activity) {
        this.activity = activity;

    }

    public VerticalVideoBroadcastReceiver setSkipFirstReceive(boolean skipFirstReceive) {
        this.skipFirstReceive = skipFirstReceive;
        return this;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(skipFirstReceive){
            skipFirstReceive=false;
            return;
        }
        if (activity.newsBean == null) return;
        int netWorkState = NetworkUtils.getNetworkType(context);
        // Only two cases act. Type 1 while the extra layout shows calls videoWifiCome(true). Type
        // 2 or 3 while the layout is hidden first clears isContinuePlayWidthNet and then calls
        // videoWifiCome(false). Every other combination is ignored.
        if (netWorkState == 1 && activity.isShowingExtraLayout()) {
            //切换到wifi状态，当前显示额外布局,即为自动播放
            activity.videoWifiCome(true);

        } else if ((netWorkState == 2 || netWorkState == 3) && !activity.isShowingExtraLayout()) {
            activity.isContinuePlayWidthNet = false;
            activity.videoWifiCome(false);
        }
    }
}
