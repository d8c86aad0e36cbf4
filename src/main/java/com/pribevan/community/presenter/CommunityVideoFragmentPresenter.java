/*
 * Presenter for the community video pager fragment held in v. It sends like and pull-black
 * requests through CreateTaskFactory, and builds a connectivity receiver that shows or re-shows
 * the continue-play prompt. A like updates the bound CommunityVideoBean and the view before the
 * request is sent. The receiver reads fragment fields such as adapter, vvp_video and isOnPause.
 * getIntentFilter gives the matching CONNECTIVITY_ACTION filter for registering it.
 */
package com.pribevan.community.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.pribevan.api.ApiCallFactory;
import com.pribevan.community.ProgressBarUtils;
import com.pribevan.community.fragment.CommunityVideoViewPagerFragment;
import com.pribevan.community.request.CommunityZanRequest;
import com.pribevan.community.request.PullBlackRequest;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.utils.AnimatorUtils;
import com.pribevan.utils.NetworkUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.item.ImgTextLayout;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_news_common.bean.CommunityVideoBean;

public class CommunityVideoFragmentPresenter extends IBasePresenter<CommunityVideoViewPagerFragment> {

    /**
     * The view's tag must hold the CommunityVideoBean, or the cast throws. The count changes
     * locally before the network call: a like_count of 99 becomes 100, is shown through
     * ViewUtils.formatCount, and is_like is set. The request then goes to CreateTaskFactory with
     * this presenter as receiver, the layout as tag and code 0.
     */
    public void getCommunityAndCommentZan(ImgTextLayout luv_zan, CommunityZanRequest request) {
        luv_zan.setChoose(true);
        AnimatorUtils.likeAnimator(luv_zan.getCiv_img()).start();
        CommunityVideoBean dataBean = (CommunityVideoBean) luv_zan.getTag();
        dataBean.like_count = dataBean.like_count + 1L;
        dataBean.is_like = true;
        luv_zan.setText(ViewUtils.formatCount(dataBean.like_count, true));
        CreateTaskFactory.createTask(this, luv_zan, ApiCallFactory.getApi().communityZan(request), 0);
    }

    public static void communityTaskToast(BaseResponse response) {
    }

    /**
     * 点赞回调
     */
    @MvpNetResult
    public void onCommunityZanSuccess(BaseResponse response) {
        communityTaskToast(response);
    }

    public VideoBroadcastReceiver getNetChangeReceiver() {
        return new VideoBroadcastReceiver();
    }

    /**
     * Static, and holds only the connectivity change action that VideoBroadcastReceiver handles.
     */
    public static IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        return intentFilter;
    }

    //网络状态改变 的广播接收者
    public class VideoBroadcastReceiver extends BroadcastReceiver {
        /**
         * While true, the next broadcast is dropped. CONNECTIVITY_ACTION is sticky, so registering
         * delivers the current state at once; setSkipFirst(false) lets that first delivery
         * through.
         */
        boolean isFirst = true;

        public VideoBroadcastReceiver setSkipFirst(boolean skipFirst) {
            isFirst = skipFirst;
            return this;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFirst) {
                isFirst = false;
                return;
            }
            //列表无数据时不处理
            if (ViewUtils.isEmpty(v.adapter.data)) return;
            //页面暂停或隐藏时不处理
            if (v.isOnPause || v.isHidden()) return;
            if (!v.isAdded()) return;
            // Only types 1, 2 and 3 act; any other value leaves the prompt alone. Type 1 shows the
            // prompt with true only while the extra layout is visible. Types 2 and 3 clear
            // isContinuePlayWidthNet and show it with false only if it is not yet visible.
            int netWorkType = NetworkUtils.getNetworkType(context);
            if (netWorkType == 1) {
                if (v.isShowingExtraLayout()) {
                    ProgressBarUtils.getInstance().showContinuePlayPrompt(v.adapter, v.vvp_video.getCurrentItem(), true);
                }
            } else if (netWorkType == 2
                    || netWorkType == 3) {
                if (!v.isShowingExtraLayout()) {
                    v.isContinuePlayWidthNet = false;
                    ProgressBarUtils.getInstance().showContinuePlayPrompt(v.adapter, v.vvp_video.getCurrentItem(), false);
                }
            }
        }
    }

    //拉黑
    public void pull_black(CommunityVideoBean communityBean) {
        PullBlackRequest request = new PullBlackRequest();
        request.thread_id = communityBean.id;
        // Unlike the like request, this passes the fragment v as the task receiver, with the bean
        // as tag and code 7. The bean's id is sent as thread_id.
        CreateTaskFactory.createTask(v, communityBean, ApiCallFactory.getApi().pullBlack(request), 7);
    }
}
