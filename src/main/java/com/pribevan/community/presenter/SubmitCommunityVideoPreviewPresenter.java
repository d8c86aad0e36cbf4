/*
 * Builds a connectivity receiver for the video preview activity held in v. It toasts network
 * switches, warns on types 2 and 3 unless the wayward_mode preference is on, and resumes playback
 * when an overlay is showing. Each receiver instance keeps its own isFirst and switchCount, so
 * every call to getNetChangeReceiver starts fresh.
 */
package com.pribevan.community.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.pribevan.community.activity.SubmitCommunityVideoPreviewActivity;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.utils.SPUtil;
import com.pribevan.utils.NetworkUtils;
import com.pribevan.utils.ToastUtils;
import com.pribevan.xsb_news_common.NewsVideoManager;

public class SubmitCommunityVideoPreviewPresenter extends IBasePresenter<SubmitCommunityVideoPreviewActivity> {
    //网络状态改变 的广播接收者
    public BroadcastReceiver getNetChangeReceiver() {
        return new BroadcastReceiver() {
            boolean isFirst = true;
            // Counts consecutive type 1 broadcasts; any other type resets it to 0.
            int switchCount;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (isFirst) {
                    isFirst = false;
                    return;
                }
                int netWorkType = NetworkUtils.getNetworkType(context);
                String networkTypeName = NewsVideoManager.networkTypeName(netWorkType);
                // An empty name or a missing video_view stops here, before switchCount changes.
                if (TextUtils.isEmpty(networkTypeName)) return;
                if (v.video_view == null) return;
                if (netWorkType == 1) {
                    switchCount++;
                } else {
                    switchCount = 0;
                }
                // The first type 1 broadcast makes switchCount 1 and toasts; a second in a row
                // makes it 2 and stays silent. Other types keep it at 0, so they always toast.
                if (switchCount < 2) {
                    String showMessage = String.format("切换至%s", networkTypeName);
                    ToastUtils.showTopToast(v, showMessage);
                }
                // With wayward_mode off, types 2 and 3 show the warning and return, so playback is
                // not resumed below.
                if (!SPUtil.get().getBoolean("wayward_mode")) {
                    if (netWorkType == 3
                            || netWorkType == 2) {
                        v.showWarning();
                        return;
                    }
                }
                // && binds before ||, so the isPlayingEnd check applies only to the rtv_error
                // case; type 1 with ll_extra visible resumes regardless.
                if ((netWorkType == 1 && v.ll_extra != null && v.ll_extra.getVisibility() == View.VISIBLE)
                        || (v.rtv_error != null && v.rtv_error.getVisibility() == View.VISIBLE)
                        && !v.video_view.isPlayingEnd()) {
                    v.playStill(true);
                }
            }
        };
    }

}
