/*
 * Runs the live-news detail screen through the fields of v: network and playback events decide
 * whether an overlay warning or error is shown, and detail, notice, like and favourite calls go to
 * getHttpData with numeric tags. showLiveStatus works out the live status from start and end
 * times. When that status is 1 it starts one CountDownRunnable, stored in myRunnable, which posts
 * itself every second and switches to playback at zero. closeOrOpen folds the video area to an
 * 84dp strip or unfolds it, and isClose tells the two states apart by that height.
 * changeOrientation moves fl_video between fl_live and the window's decor view for full screen.
 */
package com.pribevan.xsb_news.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.pribevan.api.ApiCallFactory;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.utils.SPUtil;
import com.pribevan.mvp.utils.StatusBarUtils;
import com.pribevan.utils.NetworkUtils;
import com.pribevan.utils.ScreenUtils2;
import com.pribevan.utils.ViewUtils;
import com.pribevan.video.PlayerControlView;
import com.pribevan.video.VideoPlayerView;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.activity.NewsDetailLiveActivity;
import com.pribevan.xsb_news.fragment.NewsCommentInputFragment;
import com.pribevan.xsb_news.fragment.NewsCommentNoticeFragment;
import com.pribevan.xsb_news.request.GetNewsDetailRequest;
import com.pribevan.xsb_news.request.NewsDetailLiveCommentRequest;
import com.pribevan.xsb_news.request.NewsDetailLiveRequest;
import com.pribevan.xsb_news.request.NewsDetailZanOrCollectionRequest;
import com.pribevan.xsb_news_common.NewsVideoManager;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;

/**
 * The only state of its own is myRunnable; every method reads and writes fields of v directly, so
 * those fields must be set before a method that uses them is called.
 */
public class NewsDetailLivePresenter extends IBasePresenter<NewsDetailLiveActivity> {
    /**
     * 监听网络更改的通知
     */
    public BroadcastReceiver getNetChangeReceiver() {
        // Each call builds a new receiver with its own skipFirst flag, so the first broadcast that
        // instance receives is dropped and only later ones are acted on.
        return new BroadcastReceiver() {
            boolean skipFirst = true;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (skipFirst) {
                    skipFirst = false;
                    return;
                }
                int netType = NetworkUtils.getNetworkType(context);
                String netTypeName = NewsVideoManager.networkTypeName(netType);
                // With isPlayWithNet set, no warning and no replay happen, whatever the new
                // network is.
                if (v.isPlayWithNet) return;//禁止显示
                // An empty name from networkTypeName means the change is ignored. Network types 2
                // or 3 stop playback and show the type 1 overlay unless the wayward_mode
                // preference is true.
                if (!TextUtils.isEmpty(netTypeName)) {
                    if (!SPUtil.get().getBoolean("wayward_mode") && (netType == 3 || netType == 2)) {
                        showExtra(1);
                        return;
                    }
                    // Otherwise the current album's url is played again; with no currentAlbumBean
                    // nothing restarts.
                    if (v.currentAlbumBean != null)
                        v.playLive(v.currentAlbumBean.url);
                }
            }
        };
    }

    /**
     * 初始化播放器功能
     */
    public void initPlayerView() {
        v.vpl_Live.setReleaseOnDetach(false);
        //显示隐藏状态回调
        v.vpl_Live.getPlayerControlView().setVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                // The title is shown and hidden together with the controller, using the same
                // visibility value.
                v.rtv_currentTittle.setVisibility(visibility);
            }
        });
        //播放器某些功能按钮监听器
        v.vpl_Live.setControlClickListener(new VideoPlayerView.ControlClickListener() {
            @Override
            public boolean onControlClick(ImageView imageView, int controlClick) {
                if (VideoPlayerView.CLICK_FULL_SCREEN == controlClick) {
                    // Passing true when in portrait switches to landscape. The icon is chosen
                    // after the switch, so going full screen shows the small-screen icon and
                    // coming back shows the full-screen one.
                    changeOrientation(v.curOrientation == Configuration.ORIENTATION_PORTRAIT);
                    imageView.setImageResource(v.curOrientation == Configuration.ORIENTATION_PORTRAIT ? R.mipmap.newsdetailspage_video_icon_fullscreen : R.mipmap.newsdetailspage_video_icon_smallscreen);
                }
                return false;
            }
        });
        v.vpl_Live.setVideoInfoListener(new VideoPlayerView.VideoInfoListener() {

            @Override
            /**
             * 监听播放状态改变
             */
            public void onStateChanged(int state, VideoPlayerView source) {
                // Only the play state hides the overlay; other states leave it as it is.
                if (state == VideoPlayerView.STATE_PLAY) {
                    showExtra(0);//隐藏提示信息扩展view
                }
            }

            @Override
            /**
             * 监听第一帧渲染情况
             */
            public void onFirstFrame(VideoPlayerView source) {
                showExtra(0);//隐藏提示信息扩展view
            }

            @Override
            /**
             * 监听播放失败情况
             */
            public void onPlaybackError(ExoPlaybackException error, VideoPlayerView source) {
                // A playback error shows the type 2 overlay without stopping the player, unlike
                // type 1.
                showExtra(2);//显示提示信息扩展view
            }
        });
    }

    /**
     * 网络变化提示组件
     *
     * @param type 0 移除，1 网络提示，2错误提示
     */
    public void showExtra(int type) {
        // Only the network warning stops the player; the error overlay does not.
        if (type == 1) {
            v.vpl_Live.stop();
        }
        // The overlay is faded through alpha rather than visibility, which is why isShowVideoExtra
        // reads alpha.
        v.ll_videoExtra.animate().alpha(type == 0 ? 0 : 1).start();//根据类型显示或隐藏
        String messageTitle = "";
        if (type == 1) {
            messageTitle = v.getString(R.string.video_net_warning);
        } else if (type == 2) {
            messageTitle = v.getString(R.string.news_commnuityVideo_playError);
        }
        v.rtv_messageTitle.setText(messageTitle);
        String messageText = "";
        if (type == 1) {
            messageText = v.getString(R.string.video_net_warning_with_no_net);
        } else if (type == 2) {
            // The error overlay has a title only; type 0 clears both texts.
            messageText = "";
        }
        v.rtv_message.setText(messageText);
    }

    /**
     * 是否显示视频扩展view
     */
    public boolean isShowVideoExtra() {
        // Alpha fades over time, so just after showExtra(0) starts this still returns true until
        // the fade reaches 0.
        float alpha = v.ll_videoExtra.getAlpha();
        return alpha > 0;
    }

    /**
     * 收藏或取消收藏
     *
     * @param is_zan true 收藏状态
     */
    public void collection(String kc, boolean is_zan) {
        // The request gets the negation of is_zan, so passing true (currently favourited) asks to
        // remove it. The result comes back under tag 2.
        NewsDetailZanOrCollectionRequest request = new NewsDetailZanOrCollectionRequest(kc, !is_zan);
        getHttpData(ApiCallFactory.getInstance().collectNews(request), 2);
    }

    /**
     * 加载数据
     *
     * @param liveRequest 加载直播详情
     * @param request     加载新闻详情
     */
    public void loadData(NewsDetailLiveRequest liveRequest, GetNewsDetailRequest request) {
        // Both requests are sent at once without waiting for each other; their results are told
        // apart by the tags 0 and 4.
        getHttpData(ApiCallFactory.getInstance().getLiveDetail(liveRequest), 0);
        getHttpData(ApiCallFactory.getInstance().getNewsDetail(request), 4);
    }

    /**
     * 获取直播通知
     */
    public void getNotice(NewsDetailLiveRequest liveRequest) {
        getHttpData(ApiCallFactory.getInstance().getLiveNotice(liveRequest), 5);
    }

    /**
     * 直播点赞
     */
    public void zan(NewsDetailLiveRequest liveRequest) {
        getHttpData(ApiCallFactory.getInstance().zanLive(liveRequest), 1);
    }

    /**
     * 发布评论
     */
    public void showCommentDialog(String parent_comment_id) {
        // Nothing opens while v.response is null, because getCommentRequest returns null then.
        NewsDetailLiveCommentRequest commentRequest = getCommentRequest(parent_comment_id);
        if (commentRequest != null) {
            NewsCommentInputFragment fragment = new NewsCommentInputFragment(v);
            fragment.setCommentRequest(commentRequest);//传递参数
            fragment.show();
        }
    }

    /**
     * 获取评论请求对象
     */
    public NewsDetailLiveCommentRequest getCommentRequest(String parent_comment_id) {
        if (v.response == null) return null;
        // One request object is kept on v and reused for every dialog. It is built once from the
        // first response's onair_id, and only parent_comment_id is replaced each time, so passing
        // null clears an earlier reply target.
        if (v.commentRequest == null)
            v.commentRequest = new NewsDetailLiveCommentRequest(v.response.onair_id, v.q);
        v.commentRequest.parent_comment_id = parent_comment_id;
        return v.commentRequest;
    }

    /**
     * 显示直播状态信息
     */
    public void showLiveStatus() {
        if (v.response == null) return;
        // Start and end times are in seconds and are scaled to milliseconds. Example: start 1000,
        // end 2000, now 1,500,000 ms gives status 2, whatever status was stored before.
        long nowTime = System.currentTimeMillis();
        if (v.response.start_time * 1000 < nowTime && v.response.end_time * 1000 > nowTime) {//直播正在进行中
            v.response.live_status_int = 2;
        } else if (v.response.live_status_int == 5) {
            if (v.response.start_time * 1000 > nowTime) {//当前时间在开播时间之前,为预约
                v.response.live_status_int = 1;
            } else if (!(v.response.start_time * 1000 < nowTime && v.response.end_time * 1000 > nowTime)) {//当前时间不在开播时间与结束时间之间
                if (v.response.end_time * 1000 < nowTime) {//当前时间在结束时间之后,为已经结束
                    v.response.live_status_int = 3;
                }
            } else {//直播正在进行中
                v.response.live_status_int = 2;
            }
        }

        // Status 4 shows the play button, 2 and 4 hide the status row, and only 1 shows the
        // countdown text.
        ViewUtils.setVisibility(v.vpl_Live.getCiv_play(), v.response.live_status_int == 4 ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(v.ll_liveStatus, (v.response.live_status_int == 2 || v.response.live_status_int == 4) ? View.GONE : View.VISIBLE);
        ViewUtils.setVisibility(v.rtv_countTimeText, v.response.live_status_int == 1 ? View.VISIBLE : View.GONE);
        if (v.response.live_status_int == 3) {//已结束
            v.rtv_countText.setText(TextUtils.isEmpty(v.response.live_status) ? "直播已结束" : v.response.live_status);
        } else if (v.response.live_status_int == 1) {//直播未开始
            // A template with on_count_time 2 shows fixed text with no countdown and returns
            // before any runnable is created.
            if (v.response.template != null && v.response.template.on_count_time == 2) {//直播未开始
                v.rtv_countText.setText("直播未开始");
                ViewUtils.setVisibility(v.rtv_countTimeText, View.GONE);
                return;
            }
            if (v.response.template != null)
                v.rtv_countText.setText(v.response.template.on_count_text);//直播未开始
            // Once myRunnable is set this block is skipped, so repeated calls don't start parallel
            // countdowns. Example: start 90,500 ms away shows that value now, and the first tick
            // follows one second later.
            if (myRunnable == null) {
                long remainingMillis = v.response.start_time * 1000 - System.currentTimeMillis();
                v.rtv_countTimeText.setText(NewsCommonUtils.millisToStringShort(remainingMillis));
                myRunnable = new CountDownRunnable();
                myRunnable.setRemainingMillis(remainingMillis);
                v.rtv_countTimeText.postDelayed(myRunnable, 1000);//倒计时刷新
            }
        }
    }

    public CountDownRunnable myRunnable;

    /**
     * run shows remainingMillis and then subtracts 1000, so the first tick repeats the value
     * already shown. Example: 2500 shows 2500, 2500, 1500, 500, and the fourth run finds -500 and
     * switches to live.
     */
    public class CountDownRunnable implements Runnable {
        long remainingMillis;

        public void setRemainingMillis(long remainingMillis) {
            this.remainingMillis = remainingMillis;
        }

        @Override
        public void run() {
            // At zero the status row is hidden and the first banner attachment becomes current.
            // Only banner type 2 starts playback, but the status is set to 2 in every case and the
            // runnable is not posted again.
            if (remainingMillis <= 0) {
                ViewUtils.setVisibility(v.ll_liveStatus, View.GONE);
                if (v.response.template != null && v.response.template.banner != null && !ViewUtils.isEmpty(v.response.template.banner.attachment)) {
                    v.currentAlbumBean = v.response.template.banner.attachment.get(0);
                    if (v.response.template.banner.type == 2) {
                        v.setIsLive(v.currentAlbumBean.url, 2);
                        v.playLive(v.currentAlbumBean.url);
                    }
                }
                v.response.live_status_int = 2;//直播开播中
                v.rtv_countTimeText.removeCallbacks(this);
            } else {
                v.rtv_countTimeText.setText(NewsCommonUtils.millisToStringShort(remainingMillis));
                v.rtv_countTimeText.postDelayed(this, 1000);
            }
            remainingMillis -= 1000;
        }
    }

    /**
     * 滚动专辑列表,使指定位置的条目对齐
     */
    public void moveRcl_videoAlbumItem(final int position) {
        final LinearLayoutManager layoutManager = (LinearLayoutManager) v.rcv_album.getLayoutManager();
        // If the item isn't laid out, the list jumps to it first; the post waits for that layout
        // before measuring.
        View snapView = layoutManager.findViewByPosition(position);
        if (snapView == null) {
            v.rcv_album.scrollToPosition(position);
        }
        v.rcv_album.post(new Runnable() {
            @Override
            public void run() {
                final View snapView = layoutManager.findViewByPosition(position);
                if (snapView != null) {
                    final int[] distances = v.startSnapHelper.calculateDistanceToFinalSnap(layoutManager, snapView);//获取滑动总距离
                    // A horizontal snap distance equal to one step (item width plus spacing) is
                    // left alone. Otherwise the list moves one step: with item 100 and space 10,
                    // distance -30 scrolls by -140 and distance 50 scrolls by 110.
                    if (distances != null && distances[0] != v.news_videoAlbum_itemWidth + v.videoAlbumSpace) {
                        v.rcv_album.post(new Runnable() {
                            @Override
                            public void run() {
                                if (distances[0] <= 0)
                                    v.rcv_album.smoothScrollBy(-(Math.abs(distances[0]) + v.news_videoAlbum_itemWidth + v.videoAlbumSpace), distances[1]);//往左边移动一个点
                                else
                                    v.rcv_album.smoothScrollBy(v.news_videoAlbum_itemWidth + v.videoAlbumSpace, distances[1]);//往前移动一个点
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 是否关闭状态
     */
    public boolean isClose() {
        ViewGroup.LayoutParams layoutParams = v.ll_video.getLayoutParams();
        // Folded means the height equals 84dp in pixels; any other height, WRAP_CONTENT included,
        // counts as unfolded.
        return layoutParams.height == ScreenUtils2.dp2px(v, 84);
    }

    /**
     * 打开或关闭直播
     */
    public void closeOrOpen() {
        if (isClose()) {//当前为关闭状态,展开
            ViewUtils.setVisibility(v.civ_titleImg, View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.ll_video.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            v.ll_video.setLayoutParams(layoutParams);
            ViewUtils.setVisibility(v.ll_open, View.GONE);
            // Without a template, a null url and status 2 give the no-ad title style.
            boolean notNeedShow = v.response == null || v.response.template == null;
            setTitleImageRes(notNeedShow ? null : v.response.template.ad_pic, notNeedShow ? 2 : v.response.template.on_ad);//设置标题栏按钮样式
            if (v.response == null) return;
            // Playback resumes only for statuses 2 or 4, and only with a current album whose
            // banner type is 2.
            if (v.response.live_status_int == 2 || v.response.live_status_int == 4) {//直播播放中
                if (v.currentAlbumBean != null && v.response.template.banner.type == 2)
                    v.vpl_Live.play();
                v.civ_openLive.setImageResource(R.mipmap.newsdetailspage_live_tabbar_packup_btn);
            }
        } else {//当前为展开状态,关闭
            ViewUtils.setVisibility(v.civ_titleImg, View.GONE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.ll_video.getLayoutParams();
            // Folding sets exactly the height isClose checks, so the two methods stay in step.
            layoutParams.height = ScreenUtils2.dp2px(v, 84);
            v.ll_video.setLayoutParams(layoutParams);
            ViewUtils.setVisibility(v.ll_open, View.VISIBLE);
            if (v.currentAlbumBean != null && v.response.template.banner.type == 2)
                v.vpl_Live.stop();
            v.civ_openLive.setImageResource(R.mipmap.newsdetailspage_live_infor_unfold_btn);
            setTitleImageRes(null, 2);//设置标题栏按钮样式
            // These run after setTitleImageRes has set the dark icons, so the folded bar keeps the
            // no-ad padding and background but shows white icons; swapping the order would leave
            // them dark.
            v.civ_back.setImageResource(R.mipmap.app_navigation_icon_back_white);
            v.civ_share.setImageResource(R.drawable.app_navigation_icon_share_white);
        }
    }

    /**
     * 初始化banner的点
     */
    public void initBannerPoint() {
        int count = ViewUtils.getSize(v.response.template.banner.attachment);
        // Dots appear only for two or more attachments; the list is emptied first so repeated
        // calls don't duplicate dots.
        ViewUtils.setVisibility(v.ll_point, count > 1 ? View.VISIBLE : View.GONE);
        v.ll_point.removeAllViews();
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                View view = LayoutInflater.from(v).inflate(R.layout.news_detail_live_viewpager_item_point, v.ll_point, false);
                v.ll_point.addView(view);
                bannerPoint(view, i == 0);
            }

            v.vp_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    int childCount = v.ll_point.getChildCount();
                    // The modulo maps page positions past the dot count back onto a dot: with 3
                    // dots, page 7 selects dot 1.
                    int childIndex = position % childCount;
                    for (int j = 0; j < childCount; j++) {
                        View point = v.ll_point.getChildAt(j);
                        bannerPoint(point, j == childIndex);
                    }
                }
            });
        }
    }

    /**
     * 设置点点的状态
     *
     * @param view
     * @param selected true 选中状态
     */
    public void bannerPoint(View view, boolean selected) {
        view.setBackgroundResource(selected ? R.drawable.news_point_round_selector : R.drawable.news_point_round_normal);
    }

    /**
     * 设置顶部图片和左右标题的状态
     *
     * @param url
     * @param titleStatus 显示广告状态 1 显示广告 2 不显示广告
     */
    public void setTitleImageRes(String url, int titleStatus) {
        if (v.response == null) return;
        // Either an empty url or a status other than 1 gives the plain style: no padding or
        // background, dark icons.
        if (TextUtils.isEmpty(url) || titleStatus != 1) {//无广告状态
            v.civ_back.setPadding(0, 0, 0, 0);
            v.civ_share.setPadding(0, 0, 0, 0);
            v.civ_back.setBackground(null);
            v.civ_share.setBackground(null);
            v.civ_back.setImageResource(R.mipmap.app_navigation_icon_back_dark);
            v.civ_share.setImageResource(R.drawable.app_navigation_icon_share);
            return;
        }
        // Ad style: 4dp padding around the back and share icons, a circle background behind each,
        // and white icons.
        int padding4 = ScreenUtils2.dp2px(v, 4);
        v.civ_back.setPadding(padding4, padding4, padding4, padding4);
        v.civ_share.setPadding(padding4, padding4, padding4, padding4);
        v.civ_back.setBackgroundResource(R.drawable.news_title_back_circle_bg);
        v.civ_share.setBackgroundResource(R.drawable.news_title_back_circle_bg);
        v.civ_back.setImageResource(R.mipmap.app_navigation_icon_back_white);
        v.civ_share.setImageResource(R.drawable.app_navigation_icon_share_white);
    }

    /**
     * 显示直播消息通知
     */
    public void showNoticeDialog() {
        NewsCommentNoticeFragment fragment = new NewsCommentNoticeFragment(v);
        fragment.setQ(v.q, v.onair_id);
        fragment.show();
    }

    /**
     * 初始化直播未读通知栏目
     */
    public void initItl_msgNotify() {
        TextView tv_point = v.itl_msgNotify.getTv_point();
        tv_point.setTextColor(v.getResources().getColor(R.color.color_normal_theme));
        // The unread dot becomes a 5dp square, and its container is pulled down by a negative 5dp
        // bottom margin.
        int dp5 = ScreenUtils2.dp2px(v, 5);
        tv_point.setMinHeight(dp5);
        tv_point.setMinHeight(dp5);
        ViewGroup.LayoutParams layoutParams = tv_point.getLayoutParams();
        layoutParams.height = dp5;
        layoutParams.width = dp5;
        tv_point.setLayoutParams(layoutParams);

        View fl_point = v.itl_msgNotify.findViewById(R.id.fl_point);
        ViewGroup.MarginLayoutParams margin5 = (ViewGroup.MarginLayoutParams) fl_point.getLayoutParams();
        margin5.bottomMargin = ScreenUtils2.dp2px(v, -5);

        fl_point.setLayoutParams(margin5);
    }

    /**
     * 改变屏幕旋转
     */
    public void changeOrientation(boolean isLand) {
        if (isLand) {
            v.curOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            StatusBarUtils.bottomUIMenuVisibility(v, true);
            ((ViewGroup) v.fl_video.getParent()).removeView(v.fl_video);
            ViewGroup decorView = (ViewGroup) v.getWindow().getDecorView();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            v.fl_video.setLayoutParams(layoutParams);
            decorView.addView(v.fl_video);
            v.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            v.curOrientation = Configuration.ORIENTATION_PORTRAIT;
            StatusBarUtils.bottomUIMenuVisibility(v, false);
            ((ViewGroup) v.fl_video.getParent()).removeView(v.fl_video);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            v.fl_video.setLayoutParams(layoutParams);
            v.fl_live.addView(v.fl_video);
            v.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
