/*
 * Shows one video news item inside a vertical pager, reading a NewsBean from its arguments and
 * fetching the full article through the presenter. isVrVideo picks the player for every play,
 * pause, release and progress path: -1 uses the embedded VideoPlayerView, and any other value uses
 * a child PlayerFragment created lazily in fl_VrVideo. The pager's visibility callbacks drive
 * playback: becoming visible plays, hiding releases, onPause records whether it was playing and
 * onResume restarts it. Normal playback positions are saved per path in NewsVideoManager and
 * sought back to when play starts. A shared overlay, ll_videoExtra, shows either a network warning
 * or an error, and while it has any alpha it blocks pause and resume taps.
 */
package com.pribevan.xsb_news.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.TimeBar;
import com.umeng.socialize.UMShareAPI;
import com.utovr.player.UVMediaPlayer;
import com.pribevan.community.ProgressBarUtils;
import com.pribevan.dialog.ShareDialog;
import com.pribevan.mvp.BaseFragment;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.utils.UMengToolsInit;
import com.pribevan.utils.LogUtils;
import com.pribevan.utils.NetworkUtils;
import com.pribevan.utils.ShareUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.video.PlayerControlView;
import com.pribevan.video.VideoPlayerView;
import com.pribevan.video.VideoTimeBar;
import com.pribevan.view.LoadingView;
import com.pribevan.view.item.ImgTextLayout;
import com.pribevan.widget.VrVideoExtraLayout;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.R2;
import com.pribevan.xsb_news.bean.NewsDetailBean;
import com.pribevan.xsb_news.broadcast.VerticalVideoBroadcastReceiver;
import com.pribevan.xsb_news.presenter.NewsDetailPresenter;
import com.pribevan.xsb_news.request.GetNewsDetailRequest;
import com.pribevan.xsb_news.response.NewsDetailResponse;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.NewsVideoManager;
import com.pribevan.xsb_vr.PlayerFragment;
import com.pribevan.xsb_vr.TimeFormatUtils;
import com.pribevan.xsb_vr.PlayerEventListener;
import com.selrovel.core.image.glide.ImageLoader;

/**
 * Description :新闻详情VR视频
 */

public class NewsDetailVerticalVideoFragment extends BaseFragment<NewsDetailPresenter> {
    //不是VRVideo
    public int isVrVideo = -1;
    @BindView(R2.id.lv_loading)
    LoadingView lv_loading;
    @BindView(R2.id.vp_video)
    VideoPlayerView vp_video;
    @BindView(R2.id.img_thumb)
    ImageView img_thumb;
    @BindView(R2.id.img_play)
    ImageView img_play;
    /**
     * Not bound by ButterKnife: it is looked up in the PlayerFragment's view when playVr's
     * view-create callback runs, so it stays null for normal videos and until that callback fires.
     */
    VideoTimeBar vr_bottom_progress;
    @BindView(R2.id.tv_title)
    TextView tv_title;
    @BindView(R2.id.fl_VrVideo)
    FrameLayout fl_VrVideo;
    /**
     * Created anew on each playVr call; null for normal videos and for VR items that have not
     * started playing yet, which is why every VR branch checks it.
     */
    PlayerFragment playerFragment;
    @BindView(R2.id.vr_layout)
    VrVideoExtraLayout vr_layout;
    @BindView(R2.id.ll_videoExtra)
    View ll_videoExtra;
    //继续播放
    @BindView(R2.id.rtv_VideoContinue)
    TextView rtv_VideoContinue;
    /**
     * Set in initView by casting the host, so this fragment must live in
     * NewsDetailVerticalVideoViewPagerActivity; its isContinuePlayWidthNet flag is shared by every
     * page of the pager.
     */
    NewsDetailVerticalVideoViewPagerActivity activity;
    @BindView(R2.id.tv_Time)
    TextView tv_Time;
    @BindView(R2.id.ll_videoTextContent)
    View ll_videoTextContent;
    //是否正在播放
    boolean isPlaying;
    //是否出问题了
    boolean isVideoError;
    //是否点赞
    boolean liked;
    /**
     * Filled from the "NewsBeanKey" argument; play and preLoad re-read it when it is still null
     * because they can run before initView.
     */
    public NewsBean newsBean;
    /**
     * 点赞
     */
    @BindView(R2.id.itl_bottom_zan)
    ImgTextLayout itl_bottom_zan;
    /**
     * 评论
     */
    @BindView(R2.id.itl_comment)
    ImgTextLayout itl_comment;
    @BindView(R2.id.rtv_message)
    TextView rtv_message;
    @BindView(R2.id.rtv_messageTitle)
    TextView rtv_messageTitle;
    ShareDialog shareDialog;
    @BindView(R2.id.ll_zanPingLunShare)
    View ll_zanPingLunShare;
    @BindView(R2.id.rtv_detail)
    TextView rtv_detail;
    @BindView(R2.id.civ_share)
    ImgTextLayout civ_share;
    VerticalVideoBroadcastReceiver videoBroadcastReceiver;

    /**
     * Index of this page as passed in "PosNewsBeanKey", or -1 when the arguments lack that key.
     */
    public int getCurrentPosition() {
        Bundle arg = getArguments();
        if (arg != null && arg.containsKey("PosNewsBeanKey")) {
            return arg.getInt("PosNewsBeanKey");
        }
        return -1;
    }

    /**
     * Order matters: newsBean must be read before isVrVideo is decided and the request is built,
     * and isVrVideo must be set before preLoad, which only prepares the normal player when it is
     * still -1.
     */
    @Override
    public void initView(View view, NewsDetailPresenter basePresent) {
        activity = (NewsDetailVerticalVideoViewPagerActivity) getActivity();
        getNewsBean();
        //解析是否是vrVideo
        if (newsBean.vr && !TextUtils.isEmpty(newsBean.video_url))
            isVrVideo = getIsVrVideo(newsBean.video_url);
        // mRequest also supplies the id sent with like clicks in onClick.
        mRequest = new GetNewsDetailRequest(newsBean.id,
                newsBean.channel_id);
        loadNewsDetail();
        lv_loading.setListener(new LoadingView.ReloadListener() {
            @Override
            public boolean reLoad(View v) {
                return true;
            }
        });
        vr_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPlaying() covers both players; the VR one counts as paused until playVr has run.
                playPause(!isPlaying());
            }
        });
        preLoad();
    }

    /**
     * 显示thumb
     */
    public void disPlayThumb() {
        // Shows the first list picture, or a null url when the list is empty, in which case the
        // black placeholder/error colour fills the thumb.
        if (newsBean == null) return;
        ViewUtils.setVisibility(img_thumb, View.VISIBLE);
        String url = ViewUtils.isEmpty(newsBean.list_pics) ? null : newsBean.list_pics.get(0);
        ImageLoader.with(this)
                .load(url)
                .placeholder(R.color.black)
                .error(R.color.black)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(img_thumb);
    }

    /**
     * 预加载
     */
    public void preLoad() {
        // Readies the page without starting playback: thumb and play icons are hidden, and for a
        // normal video the controls are suppressed, a thin line progress is shown, and the source
        // is prepared with initializePlayerNoPlay so a later play only has to start it. VR videos
        // are left alone here because their player is only built in playVr.
        if (newsBean == null)
            getNewsBean();
        if (newsBean == null) return;
        ViewUtils.setVisibility(img_thumb, View.GONE);
        img_play.animate().alpha(0).start();
        vp_video.getCiv_play().animate().alpha(0).start();
        if (isVrVideo == -1) {
            //普通视频
            vp_video.setShowLineProgress(true);
            vp_video.getBufferingView().setAlpha(0);
            vp_video.setBottomControlHeight(0);
            vp_video.setNeverShowControl(true);
            vp_video.getPlayerControlView().setBottomProgressEnable(true);
            initBottomProgress(vp_video.getExo_bottom_progress());
            vp_video.initializePlayerNoPlay(newsBean.video_url);
            vp_video.setVideoInfoListener(new VideoPlayerView.VideoInfoListener() {
                @Override
                public void onFirstFrame(VideoPlayerView videoPlayerView) {
                    hideOther();
                    isVideoError = false;
                }

                @Override
                public void onPlaybackError(ExoPlaybackException error, VideoPlayerView videoPlayerView) {
                    // Errors that arrive while the player still reports playing are ignored;
                    // otherwise isVideoError blocks playVideo until the retry button clears it.
                    if (videoPlayerView.isPlaying())
                        return;
                    isVideoError = true;
                    onPlayerErrorLayout(videoPlayerView);
                    error.printStackTrace();
                }

                @Override
                public void onStateChanged(int state, VideoPlayerView videoPlayerView) {
                    if (state == VideoPlayerView.STATE_PLAY) {
                        hideOther();
                    }
                    int pos = getCurrentPosition();
                    if (!isVideoError && pos != -1) {
                        activity.vvp_video.getCurrentItem();
                    }
                    // The error flag is cleared on any state other than Player.STATE_IDLE, so a
                    // player that leaves that state becomes retryable again. playVideo refuses to
                    // start while isVideoError is true.
                    if (state != Player.STATE_IDLE) {
                        isVideoError = false;
                    }
                    // At the end of playback the play icon fades back in so the user can restart.
                    if (state == VideoPlayerView.STATE_END) {
                        img_play.animate().alpha(1).start();
                    }
                }
            }).setOnUpDateProgressListener(new PlayerControlView.OnUpDateProgressListener() {
                @Override
                public void onUpdateProgress(VideoPlayerView videoPlayerView, long total, long pos) {
                    // Keeps the resume point per path: e.g. total 60000, pos 15000 stores 15000
                    // for that path, while pos 60000 removes the entry so the next play starts
                    // from the beginning.
                    if (pos >= total) {
                        NewsVideoManager.getInstance().getPlayProgress().remove(videoPlayerView.getPath());
                    } else {
                        NewsVideoManager.getInstance().getPlayProgress().put(videoPlayerView.getPath(), pos);
                    }
                }

                @Override
                public void onSeekTo(VideoPlayerView videoPlayerView, long position) {
                    // A seek made while paused also resumes playback.
                    if (videoPlayerView != null && !videoPlayerView.isPlaying()) {
                        videoPlayerView.play();
                    }
                }
            });

        }
    }

    /**
     * 播放
     */
    public void play() {
        // Re-reads newsBean because setUserVisibleHint can call this before initView has run.
        if (newsBean == null)
            getNewsBean();
        if (newsBean == null) return;
        if (isVrVideo == -1) {
            //普通视频
            playVideo(newsBean.video_url);
        } else {
            //vr视频
            playVr();
        }
    }

    public void playPause(boolean isPlay) {
        // While the warning/error overlay is showing (any alpha above 0) taps do nothing; it must
        // first be dismissed through rtv_VideoContinue.
        if (ll_videoExtra.getAlpha() > 0) {
            return;
        }
        if (isPlay) {

            // For VR both branches do nothing until playVr has created playerFragment.
            if (isVrVideo == -1) {
                //普通视频
                img_play.animate().alpha(0).start();
                vp_video.play();
            } else {
                //vr视频
                if (playerFragment != null) {
                    img_play.animate().alpha(0).start();
                    playerFragment.play();
                }
            }
        } else {
            if (isVrVideo == -1) {
                //普通视频
                vp_video.pause();
                img_play.animate().alpha(1).start();
            } else {
                //vr视频
                if (playerFragment != null) {
                    img_play.animate().alpha(1).start();
                    playerFragment.pause();
                }
            }
        }
    }


    @OnClick({
            R2.id.rtv_detail,
            R2.id.itl_comment,
            R2.id.itl_bottom_zan,
            R2.id.rtv_VideoContinue,
            R2.id.civ_share
    })
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.civ_share) {
            // When the article has not arrived, getNewsDetail builds a bean from newsBean and also
            // rebuilds shareBean, so shareBean is set before the dialog is created.
            NewsDetailBean bean = article == null ? getNewsDetail() : article;
            shareDialog = ShareUtils.createShareDialog(getActivity(), shareBean, bean);
        } else if (i == R.id.rtv_detail) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("news_bean", newsBean);
            // Opens newsBean.url, passing the NewsBean under "news_bean".
            JumpUtils.activityJump(this, newsBean.url, bundle);
        } else if (i == R.id.itl_comment) {
            NewsDetailPresenter.jump(null, this, article == null ? getNewsDetail() : article, view.getId());
        } else if (i == R.id.itl_bottom_zan) {

            // The request gets the current liked state; only the first like updates the UI right
            // away, e.g. like_count 12 becomes 13 and liked turns true, so later taps pass liked =
            // true. With article still null, getNewsDetail builds a fresh bean on each call, so
            // the shown count is newsBean.like_count plus one.
            presenter.newsZan(article == null ? getNewsDetail() : article, this, mRequest.id, liked);
            if (!liked) {
                NewsDetailBean bean = article == null ? getNewsDetail() : article;
                bean.liked = true;
                bean.like_count++;
                NewsDetailPresenter.setZanNum(itl_bottom_zan, liked = true, bean.like_count);
            }
        } else if (i == R.id.rtv_VideoContinue) {
            // Only when the overlay was the network warning rather than an error is the
            // activity-wide flag set, so later pages play without asking again.
            if (!isVideoError) {
                activity.isContinuePlayWidthNet = true;
            }
            // Cleared in both cases so playVideo, which returns early while it is true, can run.
            isVideoError = false;
            //点击重播
            if (isVrVideo == -1) {
                // Restarts only when the overlay is fully shown (alpha 1); the overlay is faded
                // out afterwards either way.
                if (ll_videoExtra.getAlpha() == 1)
                    playVideo(newsBean.video_url);
            } else {
                if (playerFragment != null && ll_videoExtra.getAlpha() == 1)
                    playerFragment.reTryPlay();
            }
            ll_videoExtra.animate().alpha(0).start();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // isPlaying here is the snapshot taken in onPause. A VR page with an existing player
        // resumes through playPause; otherwise play() runs, which for VR without a player builds
        // one through playVr.
        if (isPlaying) {
            if (isVrVideo != -1 && playerFragment != null) {
                playPause(true);
            } else {
                play();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The state must be captured before playPause(false), which would otherwise make it read
        // as paused.
        isPlaying = isPlaying();
        playPause(false);
    }

    /**
     * For VR it counts as not playing while playerFragment is null.
     */
    public boolean isPlaying() {
        return (isVrVideo == -1 ? vp_video.isPlaying() : (playerFragment != null && playerFragment.isPlaying()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the UMeng share SDK so share flows started here can complete.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results only matter to a share dialog that is still open.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void playVr() {
        // Builds a new PlayerFragment each time, passing the path, the type from getIsVrVideo (0
        // or 1) and a flag hiding its own controller, then adds it to fl_VrVideo.
        // commitAllowingStateLoss lets the add go through even after the host state has been
        // saved.
        img_play.animate().alpha(0).start();
        playerFragment = PlayerFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(PlayerFragment.videoPathKey, newsBean.video_url);
        bundle.putInt(PlayerFragment.videoTypeKey, isVrVideo);
        bundle.putBoolean(PlayerFragment.showControllerTypeKey, false);
        playerFragment.setArguments(bundle);
        playerFragment.setVrPlayerEventListener(new PlayerEventListener() {
            @Override
            public void onPlayerEvent(Exception e, int errorCode, int playerState, int videoWidth, int videoHeight, int eventType, UVMediaPlayer player) {
                // eventType 1 shows the shared error layout; null is passed because there is no
                // VideoPlayerView play button to hide.
                if (eventType == 1) {
                    onPlayerErrorLayout(null);
                }
                if (eventType == 0 && playerState == 4) {
                    img_play.animate().alpha(0).start();
                }
                LogUtils.d("------onStateChanged----->" + playerState);
            }

            @Override
            public boolean onBeforeSetSource(UVMediaPlayer player) {
                // Returning false blocks setting the source, as decided by
                // NetworkUtils.isNetworkAvailable. A detached fragment (no activity) is let through.
                return getActivity() == null ||
                        NetworkUtils.isNetworkAvailable(getActivity());
            }

            @Override
            public void onProgressUpdate(long positionMs) {
                // Mirrors the VR player's duration, buffer and position onto the bar found in
                // onViewCreate.
                vr_bottom_progress.setDuration(playerFragment.getDuration());
                vr_bottom_progress.setBufferedPosition(playerFragment.getBufferedPosition());
                vr_bottom_progress.setPosition(playerFragment.getCurrentPosition());
            }

            @Override
            public void onToolbarVisibilityChanged(int visibility) {

            }
        });
        playerFragment.setOnViewCrateListener(new PlayerFragment.ViewCreateListener() {
            @Override
            public void onViewCreate(View view) {
                // The time bar lives in the PlayerFragment's layout, so it can only be found once
                // that view exists; it then gets the same scrub handling as the normal bar.
                vr_bottom_progress = (VideoTimeBar) view.findViewById(R.id.vr_bottom_time_bar);
                initBottomProgress(vr_bottom_progress);
            }
        });
        getChildFragmentManager().beginTransaction().add(R.id.fl_VrVideo,
                playerFragment).commitAllowingStateLoss();
    }


    /**
     * Turns the overlay into an error prompt with a retry label and no message line; the player's
     * own play button is hidden only when a VideoPlayerView is given.
     */
    public void onPlayerErrorLayout(VideoPlayerView videoPlayerView) {
        rtv_messageTitle.setText(R.string.news_commnuityVideo_playError);
        ViewUtils.setVisibility(rtv_message, View.GONE);
        rtv_VideoContinue.setText(R.string.news_video_play_tryAgain);
        ll_videoExtra.animate().alpha(1).start();
        if (videoPlayerView != null) {
            ViewUtils.setVisibility(videoPlayerView.getCiv_play(), View.GONE);
        }
        img_play.animate().alpha(0).start();
    }

    /**
     * Called on the first frame and on play state, clearing thumb, play icon and overlay.
     */
    public void hideOther() {
        ViewUtils.setVisibility(img_thumb, View.GONE);
        img_play.animate().alpha(0).start();
        ll_videoExtra.animate().alpha(0).start();
    }

    public void playVideo(String url) {
        if (vp_video != null) {
            // Refuses to start while a reported error has not been cleared by the retry button.
            if (isVideoError) {
                return;
            }
            // The path is set even when it is empty, so getPath keys progress saving by whatever
            // url was given.
            vp_video.setPath(url);
            if (TextUtils.isEmpty(url)) {
                onPlayerErrorLayout(vp_video);
                return;
            }
            // Unless the user has already agreed on this activity, network types 2 and 3 stop the
            // player and show the overlay with a continue button and a warning message instead of
            // playing.
            if (!activity.isContinuePlayWidthNet) {
                // 移动网络下先提示，不自动播放
                int type = NetworkUtils.getNetworkType(activity);
                if (type == 3 || type == 2) {
                    img_play.animate().alpha(0).start();
                    ll_videoExtra.animate().alpha(1).start();
                    rtv_VideoContinue.setText(R.string.news_video_play_continue);
                    rtv_messageTitle.setText("");
                    ViewUtils.setVisibility(rtv_message, View.VISIBLE);
                    rtv_message.setText(R.string.video_net_warning);
                    vp_video.stop();
                    return;
                }

            }
            // Seeks to the saved position after starting, e.g. a stored 15000 seeks to 15000 ms;
            // -1 means nothing was saved and playback starts from the beginning.
            vp_video.play(url);
            long savePos = NewsVideoManager.getInstance().getSavedProgress(url);
            if (savePos != -1 && vp_video.getPlayer() != null)
                vp_video.getPlayer().seekTo(savePos);

        }
    }

    /**
     * Used for both the normal and the VR bar. Scrub start, move and stop map to onTimeBarMove
     * types 0, 1 and 2, and only the VR player is sought here on stop.
     */
    public void initBottomProgress(VideoTimeBar bottomProgressBar) {
        if (bottomProgressBar != null) {
            bottomProgressBar.setEnabled(true);
            bottomProgressBar.setClickable(true);
            if (newsBean != null && newsBean.video_duration > 0) {
                // video_duration is in seconds, e.g. 25 becomes 25000 ms before the height rule is
                // applied.
                initBottomProgressHeight(bottomProgressBar, newsBean.video_duration * 1000L);
            }
            bottomProgressBar.addListener(new TimeBar.OnScrubListener() {
                @Override
                public void onScrubStart(TimeBar timeBar, long position) {
                    onTimeBarMove(0, position);
                }

                @Override
                public void onScrubMove(TimeBar timeBar, long position) {
                    onTimeBarMove(1, position);
                }

                @Override
                public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                    if (playerFragment != null) {
                        playerFragment.seekTo(position);
                    }
                    onTimeBarMove(2, position);
                }
            });
        }
    }

    public void onTimeBarMove(int type, long position) {
        String curTime, allTime;
        // For VR the time is formatted from the scrub position and the VR duration. For the normal
        // player it is read from the player's position TextView, and the total comes from its
        // duration TextView whenever the player has no positive duration yet.
        if (playerFragment != null) {
            curTime = TimeFormatUtils.formatTime(position);
            allTime = TimeFormatUtils.formatTime(playerFragment.getDuration());
        } else {
            curTime = vp_video.getPositionView().getText().toString();
            if (vp_video.getPlayer() == null || vp_video.getPlayer().getDuration() <= 0) {
                allTime = vp_video.getDurationView().getText().toString();
            } else {
                allTime = TimeFormatUtils.formatTime(vp_video.getPlayer().getDuration());
            }
        }
        ProgressBarUtils.setMoveTimeText(tv_Time, curTime, allTime
        );
        switch (type) {
            case 0:
                // Type 0 hides the title block and the like/comment/share row and fades the time
                // label in, returning early when the label is already visible. Type 1 only updates
                // the text, and type 2 restores the hidden views and fades the label out.
                if (ll_videoTextContent.getAlpha() > 0) {
                    ll_videoTextContent.animate().alpha(0).start();
                }
                if (ll_zanPingLunShare.getAlpha() > 0) {
                    ll_zanPingLunShare.animate().alpha(0).start();
                }
                if (tv_Time.getAlpha() != 0)
                    return;
                tv_Time.animate().alpha(1).start();
                break;
            case 2:
                ll_videoTextContent.animate().alpha(1).start();
                ll_zanPingLunShare.animate().alpha(1).start();
                tv_Time.animate().alpha(0).start();
                break;
        }
    }

    public void initBottomProgressHeight(VideoTimeBar bottomProgressBar, long totalTime) {
        if (totalTime > 0) {
            // The last argument is true only for items shorter than 31000 ms, e.g. 25000 gives
            // true and 60000 gives false.
            if (totalTime < 31 * 1000) {
                ProgressBarUtils.adjustBottomProgress(bottomProgressBar, true, getResources(), true);

            } else {
                ProgressBarUtils.adjustBottomProgress(bottomProgressBar, true, getResources(), false);
            }
        }
    }

    /*===================================请求网络=======================================*/

    GetNewsDetailRequest mRequest;
    NewsDetailBean article;

    /**
     * 分享
     */
    UMengToolsInit.ShareBean shareBean;

    /**
     * 获取详情
     */
    public void loadNewsDetail() {
        // Results are delivered to the two methods below marked with netRequestCode = 1.
        presenter.getNewsDetail(this, mRequest, false);
    }

    /**
     * 获取详情成功
     */
    @MvpNetResult(netRequestCode = 1)
    public void getNewsDetailSuccess(NewsDetailResponse data) {
        // A missing response or article leaves the page in the empty loading state and keeps the
        // NewsBean fallback for clicks.
        if (data == null || data.article == null) {
            ViewUtils.setVisibility(lv_loading, LoadingView.CODE_EMPTY);
            return;
        }
        if (lv_loading != null)
            lv_loading.stopLoading();
        article = data.article;
        if (article != null) {
            // Syncs the like state from the server so the like click sends the right value.
            liked = article.liked;
            String url = ViewUtils.size(article.list_pics) == 0 ? null : article.list_pics.get(0);
            ViewUtils.setVisibility(civ_share, article.support_share ? View.VISIBLE : View.GONE);
            tv_title.setText(article.doc_title);
            // The share link prefers share_url and falls back to url, with the first list picture
            // as the image.
            shareBean = new UMengToolsInit.ShareBean(article.doc_title, TextUtils.isEmpty(article.share_url) ? article.url : article.share_url, url, article.summary);

        }
        NewsDetailPresenter.initBottomLayout(itl_comment, itl_bottom_zan, null, null, article);
    }

    /**
     * 获取详情失败
     */
    @MvpNetResult(isSuccess = false, netRequestCode = 1)
    public void getNewsDetailFail(String msg, int code) {
        // The failure handler gets newsBean.id, so newsBean must have been read in initView.
        NewsDetailPresenter.handleNewsDetailFail(null, lv_loading, code, msg, newsBean.id, this, true);
    }

    public void getNewsBean() {
        Bundle arg = getArguments();
        if (arg != null) {
            newsBean = arg.getParcelable("NewsBeanKey");
        }
    }

    /**
     * Builds a partial detail bean from the list item for clicks made before the article arrives,
     * and as a side effect replaces shareBean with one built from the same fields. Returns null
     * when newsBean is missing.
     */
    public NewsDetailBean getNewsDetail() {
        if (newsBean != null) {
            NewsDetailBean newsDetailBean = new NewsDetailBean();
            newsDetailBean.id = newsBean.id;
            newsDetailBean.url = newsBean.url;
            newsDetailBean.like_count = newsBean.like_count;
            newsDetailBean.share_url = newsBean.share_url;
            newsDetailBean.summary = newsBean.summary;
            newsDetailBean.doc_title = newsBean.doc_title;
            newsDetailBean.comment_count = newsBean.comment_count;
            newsDetailBean.mlf_id = newsBean.mlf_id;
            newsDetailBean.channel_id = newsBean.channel_id;
            newsDetailBean.channel_name = newsBean.channel_name;
            newsDetailBean.list_pics = newsBean.list_pics;
            String url = ViewUtils.size(newsDetailBean.list_pics) != 0 ? newsDetailBean.list_pics.get(0) : null;
            shareBean = new UMengToolsInit.ShareBean(newsDetailBean.doc_title, TextUtils.isEmpty(newsDetailBean.share_url) ? newsDetailBean.url : newsDetailBean.share_url, url, newsDetailBean.summary);
            return newsDetailBean;
        }
        return null;
    }

    /**
     * 解析是否是Vr视频
     */
    public static int getIsVrVideo(String path) {
        // Only the URI path is checked, so query strings do not matter: "/v.mp4?t=1" gives 1, an
        // m3u8 path gives 0, and anything else, or an empty path, gives -1. Each extension is
        // matched only in all lower or all upper case.
        Uri uri = Uri.parse(path);
        path = uri.getPath();
        if (!TextUtils.isEmpty(path)) {
            if (path.endsWith("m3u8") || path.endsWith("M3U8")) {
                return 0;
            }
            if (path.endsWith("mp4")) {
                return 1;
            } else if (path.endsWith("MP4")) {
                return 1;
            }

        }
        return -1;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager visibility starts playback on show; on hide, onRelease pauses the normal player or
        // tears down the VR player.
        if (isVisibleToUser) {
            play();
        } else {
            onRelease(true);
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean isPlayIng = true;
        // Only a page whose arguments carry FirstPosNewsBeanKey = true starts playing here, and
        // only while it is visible; other pages start through setUserVisibleHint.
        if (getArguments() == null || !getArguments().getBoolean("FirstPosNewsBeanKey", false)) {
            isPlayIng = false;
        }
        if (getUserVisibleHint() && isPlayIng) {
            play();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player once the view is gone.
        onRelease(false);
    }

    public void onRelease(boolean isHide) {
        // The normal player is only paused, keeping its prepared source. The VR player is released
        // and its fragment removed when still added, so the next play() goes through playVr and
        // builds a new PlayerFragment.
        if (isVrVideo == -1) {
            if (vp_video != null) {
                vp_video.pause();
            }
        } else {
            if (playerFragment != null) {
                playerFragment.releasePlayer();
                if (playerFragment.isAdded())
                    getChildFragmentManager().beginTransaction().remove(playerFragment).commitAllowingStateLoss();
            }
        }
    }
}
