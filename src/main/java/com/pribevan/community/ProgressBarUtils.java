/*
 * Drives one shared VideoPlayerView for a vertically paged video feed, moving it into whichever
 * page is played and updating that page's cover, play icon, network prompt and bottom progress
 * bar. bindVideoItem inflates or reuses the view, installs scrub, playback and buffering
 * listeners, and attaches it to the page's fl_videoContent. prepareAndPlay, toggleVideoPlayback
 * and showContinuePlayPrompt then start, pause or stop it. Page views are found with
 * findViewWithTag(position), and the player carries its page in the VideoViewPos tag so callbacks
 * can check whether it still belongs to the current page. releaseVideo detaches and releases the
 * player and clears the shared field.
 */
package com.pribevan.community;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torvavel.news.listen.PlayerManager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ui.TimeBar;
import com.pribevan.community.adapter.VerticalViewPagerAdapter;
import com.pribevan.utils.LogUtils;
import com.pribevan.utils.NetworkUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.video.PlayerControlView;
import com.pribevan.video.VideoPlayerView;
import com.pribevan.video.VideoSimplePlayerView;
import com.pribevan.video.VideoTimeBar;
import com.pribevan.view.RoundTextView;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news_common.bean.CommunityVideoBean;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;
import com.pribevan.xsb_vr.TimeFormatUtils;
import com.selrovel.core.image.glide.ImageLoader;

/***********************************
 * Function：视频底部导航栏 管理类
 ***********************************/

public class ProgressBarUtils {

    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static volatile ProgressBarUtils instance;
    /**
     * The single player view shared by all pages. It is null before the first bind and after
     * releaseVideo.
     */
    private VideoPlayerView videoView;

    public static ProgressBarUtils getInstance() {
        if (instance == null) {
            instance = new ProgressBarUtils();
        }
        return instance;
    }

    /**
     * 绑定视频View
     */
    public void bindVideoItem(final VerticalViewPagerAdapter adapter, final int pos, final boolean fullScreen) {
        // Pages are looked up by tag, so the page view for pos must already be laid out; otherwise
        // the bind does nothing and videoView may stay null.
        if (adapter == null || ViewUtils.isEmpty(adapter.data)) return;
        final View itemView = adapter.fragment.vvp_video.findViewWithTag(pos);
        if (itemView == null) return;//没有获取到itemView
        final FrameLayout fl_videoContent = (FrameLayout) itemView.findViewById(R.id.fl_videoContent);
        // One player view is inflated and kept until releaseVideo; later binds reconfigure and
        // reattach the same object.
        if (videoView == null) {
            // The container is passed only so the inflated layout gets fitting params; it is
            // attached later by addView once it has been detached from any earlier page.
            videoView = (VideoPlayerView) LayoutInflater.from(adapter.fragment.getActivity()).inflate(R.layout.news_layout_video, fl_videoContent, false);
        }
        //================视频控制
        videoView.setNeverShowControl(true);//不显示控制栏
        videoView.setLoop(true);//循环
        videoView.setReleaseOnDetach(false);
        //底部进度条相关 视频界面的
        videoView.getPlayerControlView().setBottomProgressEnable(true);//底部进度条
        // The time bar is sized as visible for now; whether it is hidden depends on the duration,
        // which is only known once playback reports in onFirstFrame or onStateChanged.
        adjustBottomProgress(videoView.getPlayerControlView().getExo_bottom_progress(), fullScreen, adapter.fragment.getResources(), false);
        //隐藏 屏幕中央加载loading
        videoView.getBufferingView().setAlpha(0f);

        // Scrub start, move and stop map to states 0, 1 and 2 of updateProgressUi. A finished
        // scrub also resumes a paused player.
        videoView.setOnTimeBarUpdateProgressListener(new PlayerControlView.TimeBarUpdateListener() {
            @Override
            public void onScrubStart(VideoPlayerView videoPlayerView, long position) {
                updateProgressUi(adapter, videoPlayerView, 0);
            }

            @Override
            public void onScrubMove(VideoPlayerView videoPlayerView, long position) {
                updateProgressUi(adapter, videoPlayerView, 1);
            }

            @Override
            public void onScrubStop(VideoPlayerView videoPlayerView, long position, boolean canceled) {
                updateProgressUi(adapter, videoPlayerView, 2);
                if (!videoPlayerView.isPlaying()) {
                    videoPlayerView.play();
                }
            }
        });
        //播放状态监听
        videoView.setVideoInfoListener(new VideoPlayerView.VideoInfoListener() {
            @Override
            public void onFirstFrame(VideoPlayerView videoPlayerView) {
                //首帧
                applyBottomProgress(videoPlayerView, fullScreen, adapter.fragment.getResources());
                // The tag holds the page this player was last bound or prepared for. The cover is
                // hidden only if that page is still the one on screen.
                int position = (int) videoPlayerView.getTag(R.id.VideoViewPos);
                if (position == adapter.fragment.vvp_video.getCurrentItem()) {
                    hideThumbAndControls(adapter, position);
                }
            }

            @Override
            public void onPlaybackError(ExoPlaybackException error, VideoPlayerView videoPlayerView) {
                // Errors are ignored while the player still reports playing. Otherwise the current
                // page shows the error layout, and a page the user has left only has its player
                // released.
                if (videoPlayerView.isPlaying()) return;
                int position = (int) videoPlayerView.getTag(R.id.VideoViewPos);
                LogUtils.d("--------onPlayerError----------->" + position + "--->" + adapter.fragment.vvp_video.getCurrentItem());
                if (position == adapter.fragment.vvp_video.getCurrentItem()) {
                    adapter.onPlayerErrorLayout(videoPlayerView);
                } else {
                    releasePlayer(videoPlayerView);
                }
                error.printStackTrace();
            }

            @Override
            public void onStateChanged(int playstate, VideoPlayerView videoPlayerView) {
                //进度条高度 兼容视频时长问题
                applyBottomProgress(videoPlayerView, fullScreen, adapter.fragment.getResources());
                //播放视频
                if (playstate == VideoPlayerView.STATE_PLAY) {
                    // Playback that starts after the user has swiped to another page is released
                    // at once. On the current page it is paused if the fragment is paused, and
                    // otherwise the cover and controls are hidden.
                    int position = (int) videoPlayerView.getTag(R.id.VideoViewPos);
                    if (position == adapter.fragment.vvp_video.getCurrentItem()) {
                        //如果只是页面暂停，视频暂停
                        if (adapter.fragment.isOnPause) {
                            videoPlayerView.pause();
                        } else {
                            hideThumbAndControls(adapter, position);
                        }
                    } else {
                        releasePlayer(videoPlayerView);
                    }
                }
                //视频播放的时候暂停音频
                if (playstate == VideoPlayerView.STATE_PLAY
                        && PlayerManager.getInstance().isPlaying()) {
                    // Any audio running through PlayerManager is paused when a video starts
                    // playing.
                    PlayerManager.getInstance().pauseAndShowFloat();
                }
            }
        });
        // The line progress shown is the one on the current page, not the page in the player's
        // tag.
        videoView.setOnBufferingViewVisibilityListener(new VideoSimplePlayerView.BufferingVisibilityListener() {
            @Override
            public void onBufferingVisibilityChanged(VideoSimplePlayerView videoSimplePlayerView, boolean visible) {
                //缓存显示进度条
                ViewUtils.setVisibility(adapter.fragment.vvp_video.findViewWithTag(adapter.fragment.vvp_video.getCurrentItem()).findViewById(R.id.lineProgress), visible ? View.VISIBLE : View.GONE);
            }
        });
        //取消渲染完第一帧重置进度条
        videoView.setOnRenderedFirstFrame(false);
        //===============
        //默认显示封面，隐藏播放icon
        NewsCommonUtils.setVisibility(videoView.getCiv_cover(), View.VISIBLE);
        NewsCommonUtils.setVisibility(videoView.getCiv_play(), View.GONE);
        //=================
        ImageLoader.with(adapter.fragment).load(adapter.getData().get(pos).cover).diskCacheStrategy(DiskCacheStrategy.DATA).into(videoView.getCiv_cover());
        // A View can have only one parent, so the player is released and removed from its old page
        // before being added to this one; addView would throw otherwise.
        if (videoView.getParent() != null) {
            ViewGroup parent = (ViewGroup) videoView.getParent();
            releasePlayer(videoView);
            parent.removeView(videoView);
        }
        // The tag is set before attaching so callbacks fired from now on see the new page.
        videoView.setTag(R.id.VideoViewPos, pos);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fl_videoContent.addView(videoView, params);
    }

    /**
     * 应用底部进度条
     */
    public static long applyBottomProgress(VideoPlayerView videoPlayerView, boolean fullScreen, android.content.res.Resources resources) {

        // Returns -1 when there is no view or player; otherwise it returns the player's reported
        // duration.
        long videoLength = -1;
        if (videoPlayerView != null && videoPlayerView.getPlayer() != null) {
            boolean hide = false;
            VideoTimeBar timeBar = null;
            // Any duration under 31000 ms hides the bar, including values of zero or below. For
            // example, 30000 ms gives hide true and 31000 ms gives hide false. Both branches use
            // the same time bar.
            if (videoPlayerView.getPlayer().getDuration() < 31000) {
                timeBar = videoPlayerView.getPlayerControlView().getExo_bottom_progress();
                hide = true;
            } else {
                timeBar = videoPlayerView.getPlayerControlView().getExo_bottom_progress();
                hide = false;
            }
            adjustBottomProgress(timeBar, fullScreen, resources, hide);
            videoLength = videoPlayerView.getPlayer().getDuration();
        }
        return videoLength;
    }

    /**
     * 底部 时间条 距离底部高度
     *
     * @param fullScreen false为正常模式 需要适配bottomNavigateion
     * @param hide       true 表示需要隐藏进度条（时长小于某个值的视频）
     */
    public static void adjustBottomProgress(final VideoTimeBar timeBar, boolean fullScreen, android.content.res.Resources resources, boolean hide) {
        // The cast needs the time bar's parent to supply margin layout params.
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) timeBar.getLayoutParams();
        int progressHeight = (int) (fullScreen ? resources.getDimension(R.dimen.news_commnuityVideo_ActivityBottomProgressHeight) : resources.getDimension(R.dimen.news_commnuityVideo_BottomProgressHeight));
        final int barHeight = (int) resources.getDimension(R.dimen.video_bottom_seekBar_height);
        // This centres the thin bar inside the taller progress area. For example, a progressHeight
        // of 20 px and a barHeight of 4 px give 10 - 2 = 8.
        int marginBottom = progressHeight / 2 - barHeight / 2;
        // With marginBottom 8, full screen sets -8. In normal mode, with a paddingBottom of 50 px,
        // it sets 50 - 8 + 10 = 52, which lifts the bar above the bottom navigation.
        layoutParams.bottomMargin = fullScreen ? -marginBottom : (int) resources.getDimension(R.dimen.main_content_paddingBottom) - marginBottom + 10;
        // Hiding sets the height to 0 rather than changing visibility, so the scrub listener's
        // visibility toggle does not undo it.
        layoutParams.height = hide ? 0 : progressHeight;
        timeBar.setLayoutParams(layoutParams);
        //进度条拖动放大 监听
        timeBar.addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubStart(TimeBar bar, long position) {
                // The bar doubles in height while it is dragged. Setting GONE and then VISIBLE
                // requests a new layout pass at the larger height.
                timeBar.setBarHeight(barHeight * 2);
                timeBar.setVisibility(View.GONE);
                timeBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrubMove(TimeBar bar, long position) {

            }

            @Override
            public void onScrubStop(TimeBar bar, long position, boolean canceled) {
                //拖动结束 恢复bar高度
                timeBar.setBarHeight(barHeight);
            }
        });
    }


    /**
     * 更新进度条状态ui
     *
     * @param adapter
     * @param videoPlayerView
     * @param state           0 开始拖动，1 拖动中，2 结束拖动
     */
    private void updateProgressUi(VerticalViewPagerAdapter adapter, VideoPlayerView videoPlayerView, int state) {
        // The item looked up is the one for the player's tagged page. The time label is refreshed
        // for every state, including 1.
        int position = (int) videoPlayerView.getTag(R.id.VideoViewPos);
        final View itemView = adapter.fragment.vvp_video.findViewWithTag(position);
        final View ll_videoTextContent = itemView.findViewById(R.id.ll_videoTextContent);
        final View ll_zanPingLunShare = itemView.findViewById(R.id.ll_zanPingLunShare);
        final RoundTextView tv_Time = (RoundTextView) itemView.findViewById(R.id.tv_Time);
        // The player's duration is preferred when it is positive; otherwise the text already shown
        // in the duration view is reused.
        String duration = videoPlayerView.getPlayer() != null && videoPlayerView.getPlayer().getDuration() > 0 ? TimeFormatUtils.formatTime(videoPlayerView.getPlayer().getDuration()) : videoPlayerView.getDurationView().getText().toString();
        setMoveTimeText(tv_Time, videoPlayerView.getPositionView().getText().toString(), duration);
        switch (state) {
            // On start, the title text and the like/comment/share row fade out and the time label
            // fades in, each only if it is not already in that state.
            case 0:
                //Start
                if (ll_videoTextContent.getAlpha() > 0)
                    ll_videoTextContent.animate().alpha(0).start();
                if (ll_zanPingLunShare.getAlpha() > 0)
                    ll_zanPingLunShare.animate().alpha(0).start();
                if (tv_Time.getAlpha() == 0) {
                    tv_Time.animate().alpha(1).start();
                }
                break;
            case 1:
                //Move
                break;
            // On stop, the page returns to its normal look whatever the current alphas are.
            case 2:
                //Stop
                ll_videoTextContent.animate().alpha(1).start();
                ll_zanPingLunShare.animate().alpha(1).start();
                tv_Time.animate().alpha(0).start();
                break;
        }
    }

    public static void setMoveTimeText(TextView view, String timeMove, String duration) {
        // The string resource is filled with the current and total time, then parsed as HTML so
        // markup in it is rendered.
        view.setText(Html.fromHtml(view.getResources().getString(R.string.news_commnuityVideo_MoveTime, timeMove, duration)));
    }

    /**
     * 预加载播放
     */
    public void prepareAndPlay(VerticalViewPagerAdapter adapter, final int pos, boolean fullScreen) {
        if (adapter == null || ViewUtils.isEmpty(adapter.data)) return;
        if (videoView == null) {
            // A missing player is bound with the fragment's isSingleActivity flag as fullScreen,
            // not with the fullScreen argument.
            bindVideoItem(adapter, pos, adapter.fragment.isSingleActivity());
        }
        String video_url = adapter.data.get(pos).video_url;
        // The bind above may have returned early without a page view, which leaves videoView null.
        if (videoView == null) return;
        videoView.setPath(video_url);
        // The path and tag are set before the page checks below, so the error layout and the
        // network prompt both refer to this page.
        videoView.setTag(R.id.VideoViewPos, pos);

        final View itemView = adapter.fragment.vvp_video.findViewWithTag(pos);
        if (itemView == null) return;//没有获取到itemView
        final ImageView img_play = (ImageView) itemView.findViewById(R.id.img_play);//播放图标
        final LinearLayout ll_videoExtra = (LinearLayout) itemView.findViewById(R.id.ll_videoExtra);//网络提示

        final TextView messageOrTitle = (TextView) itemView.findViewById(R.id.rtv_message);
        final TextView messageTitle = (TextView) itemView.findViewById(R.id.rtv_messageTitle);
        final TextView tvContinuePlay = (TextView) itemView.findViewById(R.id.rtv_VideoContinue);
        // An empty or null URL shows the error layout instead of playing.
        if (TextUtils.isEmpty(video_url)) {
            adapter.onPlayerErrorLayout(videoView);
            return;
        }
        // Both overlays are hidden first, so a prompt left from an earlier attempt does not stay
        // visible when playback starts.
        ll_videoExtra.animate().alpha(0).start();
        img_play.animate().alpha(0).start();
        // The network prompt is skipped in full screen, or once the fragment's
        // isContinuePlayWidthNet flag is set.
        if (!fullScreen && !adapter.fragment.isContinuePlayWidthNet) {
            //网络类型为2或3时显示流量提示
            int netStatus = NetworkUtils.getNetworkType(adapter.fragment.getActivity());
            if (netStatus == 3 || netStatus == 2) {
                img_play.animate().alpha(0).start();
                ll_videoExtra.animate().alpha(1).start();
                CommunityVideoBean content = adapter.data.get(pos);
                tvContinuePlay.setText(R.string.news_video_play_continue);
                messageTitle.setText("");
                ViewUtils.setVisibility(messageOrTitle, View.VISIBLE);
                messageOrTitle.setText(R.string.video_net_warning);
                //必须停止播放让用户重新点击播放才能继续播放
                videoView.stop();
                return;
            }
        }
        // The URL is passed again along with the earlier setPath, and playback starts.
        videoView.play(video_url);
    }

    /**
     * 上下页滑动，VVP控制播放
     */
    public void toggleVideoPlayback(VerticalViewPagerAdapter adapter, boolean playWidthContinue, final int pos) {
        // Unlike prepareAndPlay, a missing page view returns before any bind is tried.
        if (adapter == null || ViewUtils.isEmpty(adapter.data)) return;
        final View itemView = adapter.fragment.vvp_video.findViewWithTag(pos);
        if (itemView == null) return;//没有获取到itemView
        if (videoView == null) {
            bindVideoItem(adapter, pos, adapter.fragment.isSingleActivity());
        }
        final View img_play = itemView.findViewById(R.id.img_play);//播放图标
        final View item_networkHint = itemView.findViewById(R.id.ll_videoExtra);//网络提示
        // While the network prompt is visible (alpha above 0), the page stays stopped. Only the
        // play icon is hidden, so the prompt's own button decides.
        if (item_networkHint.getAlpha() > 0) {
            img_play.animate().alpha(0).start();
            return;
        }
        // true pauses and shows the play icon; false hides the icon and resumes.
        if (playWidthContinue) {
            img_play.animate().alpha(1).start();
            videoView.pause();
        } else {
            img_play.animate().alpha(0).start();
            videoView.play();
        }
    }

    /**
     * Full screen skips the prompt and plays directly. Otherwise the network warning is shown and
     * the player is stopped.
     */
    public void showContinuePlayPrompt(VerticalViewPagerAdapter adapter, int position, boolean fullScreen) {
        if (adapter == null || ViewUtils.isEmpty(adapter.data)) return;
        if (videoView == null) {
            bindVideoItem(adapter, position, adapter.fragment.isSingleActivity());
        }
        final View itemView = adapter.fragment.vvp_video.findViewWithTag(position);
        // The bind above can leave videoView null if the page view was not found.
        if (itemView == null || videoView == null) return;//没有获取到itemView
        final View img_play = itemView.findViewById(R.id.img_play);//播放图标
        final View item_networkHint = itemView.findViewById(R.id.ll_videoExtra);//网络提示
        if (fullScreen) {//fullScreen为true的时候，隐藏真个弹框
            if (img_play != null)
                img_play.animate().alpha(0).start();
            if (item_networkHint != null)
                item_networkHint.animate().alpha(0).start();
            videoView.play();
            return;
        }
        final TextView messageOrTitle = (TextView) itemView.findViewById(R.id.rtv_message);
        final TextView messageTitle = (TextView) itemView.findViewById(R.id.rtv_messageTitle);
        final TextView tvContinuePlay = (TextView) itemView.findViewById(R.id.rtv_VideoContinue);
        if (img_play != null)
            img_play.animate().alpha(0).start();
        if (item_networkHint != null)
            item_networkHint.animate().alpha(1).start();
        tvContinuePlay.setText(R.string.news_video_play_continue);
        messageTitle.setText("");
        ViewUtils.setVisibility(messageOrTitle, View.VISIBLE);
        messageOrTitle.setText(R.string.video_net_warning);
        // Stopping here means playback resumes only through a later play call.
        videoView.stop();
    }

    /**
     * 隐藏视频界面图片  同时隐藏控制条
     */
    public void hideThumbAndControls(VerticalViewPagerAdapter adapter, int position) {
        // No null check here: callers reach this only after matching the position to the current
        // page.
        final View itemView = adapter.fragment.vvp_video.findViewWithTag(position);
        ViewUtils.setVisibility(itemView.findViewById(R.id.img_thumb), View.GONE);
        itemView.findViewById(R.id.img_play).animate().alpha(0).start();
        itemView.findViewById(R.id.ll_videoExtra).animate().alpha(0).start();
    }

    /**
     * 显示视频界面显示图片   停止播放
     */
    public void showThumbAndStop(VerticalViewPagerAdapter adapter, int position, boolean fullScreen) {
        final View itemView = adapter.fragment.vvp_video.findViewWithTag(position);
        if (itemView == null) return;//没有获取到itemView
        // The cover is shown again, but the player stays attached to its container.
        ViewUtils.setVisibility(itemView.findViewById(R.id.img_thumb), View.VISIBLE);
        if (videoView != null) {
            getInstance().videoView.stop();
        }
    }

    /**
     * 显示进度条
     */
    public void showProgressLine(VerticalViewPagerAdapter adapter) {
        // Acts on the page currently shown by the pager, whatever position the player is tagged
        // with.
        final View itemView = adapter.fragment.vvp_video.findViewWithTag(adapter.fragment.vvp_video.getCurrentItem());
        if (itemView == null) return;//没有获取到itemView
        final View lineProgress = itemView.findViewById(R.id.lineProgress);
        ViewUtils.setVisibility(lineProgress, View.VISIBLE);
    }

    /**
     * 视频的停止播放和资源释放
     */
    public void releaseVideo(VerticalViewPagerAdapter adapter, int oldPosition, boolean fullScreen) {
        // Trace of the cases: with no player, the method returns. With a player and empty data,
        // detaching is skipped and the player is released below. With a player, data and a page
        // view, the view is detached and then released. If the page view is missing, the method
        // returns without releasing, and videoView is kept.
        if (videoView == null || !ViewUtils.isEmpty(adapter.data)) {
            if (videoView == null) return;
            if (ViewUtils.isEmpty(adapter.data)) return;
            //显示图片  停止播放
            final View itemView = adapter.fragment.vvp_video.findViewWithTag(oldPosition);
            if (itemView == null) return;//没有获取到itemView
            final View item_img = itemView.findViewById(R.id.img_thumb);
            ViewUtils.setVisibility(item_img, View.VISIBLE);
            // The page goes back to its idle look, with the cover shown and the icons hidden,
            // before the player leaves it.
            itemView.findViewById(R.id.img_play).animate().alpha(0).start();
            itemView.findViewById(R.id.ll_videoExtra).animate().alpha(0).start();
            final FrameLayout fl_videoContent = (FrameLayout) itemView.findViewById(R.id.fl_videoContent);
            fl_videoContent.removeView(videoView);
        }
        releasePlayer(videoView);
        // The next bind inflates a view in its own screen, so no closed screen is held here.
        videoView = null;
    }

    /**
     * 视频的停止播放和资源释放
     */
    public void releasePlayer(VideoPlayerView videoPlayerView) {
        // Null is ignored. The path is cleared before release.
        if (videoPlayerView == null) return;
        videoPlayerView.setPath(null);
        videoPlayerView.release();
    }
}
