/*
 * Shows a news item as a full-screen vertical video. The URL's extension picks the player: a VR
 * item ending in mp4 or m3u8 plays in a PlayerFragment placed in fl_VrVideo, and every other item
 * plays in vp_video. On mobile data, playVideo for vp_video and onBeforeSetSource for the fragment
 * show the ll_videoExtra overlay with a warning and hold playback until the continue button sets
 * isContinuePlayWidthNet. The overlay's alpha also serves as shared state: playPause, the continue
 * button and isShowingExtraLayout all read it to tell whether a warning or error is up. onResume
 * registers the broadcast receiver and, from the second resume on, resumes playback, while onPause
 * pauses and unregisters.
 */
package com.pribevan.xsb_news.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.utovr.player.UVMediaPlayer;
import com.utovr.player.UVMediaType;
import com.pribevan.community.ProgressBarUtils;
import com.pribevan.community.presenter.CommunityVideoFragmentPresenter;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.R2;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.utils.NetworkUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.video.PlayerControlView;
import com.pribevan.video.VideoPlayerView;
import com.pribevan.video.VideoTimeBar;
import com.pribevan.view.item.ImgTextLayout;
import com.pribevan.widget.VrVideoExtraLayout;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_news.broadcast.VerticalVideoBroadcastReceiver;
import com.pribevan.xsb_news.presenter.NewsDetailPresenter;
import com.pribevan.xsb_news.response.NewsDetailResponse;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.NewsVideoManager;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;
import com.pribevan.xsb_vr.PlayerFragment;
import com.pribevan.xsb_vr.TimeFormatUtils;
import com.pribevan.xsb_vr.PlayerEventListener;
import com.selrovel.core.image.glide.ImageLoader;
import cn.torvavel.news.listen.PlayerManager;

public class NewsDetailVerticalVideoActivity<P> extends NewsDetailActivity<NewsDetailPresenter> {
    @BindView(R2.id.img_thumb)
    ImageView img_thumb;
    @BindView(R2.id.img_play)
    ImageView img_play;
    @BindView(R2.id.vp_video)
    VideoPlayerView vp_video;
    @BindView(R2.id.rtv_detail)
    TextView rtv_detail;
    @BindView(R2.id.civ_share)
    ImgTextLayout civ_share;
    @BindView(R2.id.vr_layout)
    VrVideoExtraLayout vr_layout;
    @BindView(R2.id.ll_videoExtra)
    View ll_videoExtra;
    @BindView(R2.id.ll_videoTextContent)
    View ll_videoTextContent;
    @BindView(R2.id.ll_zanPingLunShare)
    View ll_zanPingLunShare;
    @BindView(R2.id.tv_Time)
    TextView tv_Time;
    @BindView(R2.id.tv_title)
    TextView tv_title;
    @BindView(R2.id.rtv_VideoContinue)
    TextView rtv_VideoContinue;
    public NewsBean newsBean;
    @BindView(R2.id.fl_VrVideo)
    FrameLayout fl_VrVideo;
    /**
     * Non-null only on the VR path. onTimeBarMove, onScrubStop, the back button and playPause use
     * its nullness or isVrVideo to choose between the fragment and vp_video.
     */
    PlayerFragment playerFragment;
    /**
     * -1 means vp_video plays the item, 0 means a VR m3u8 stream and 1 means a VR mp4. It is set
     * only in initView, from getIsVrVideo.
     */
    public int isVrVideo = -1;
    /**
     * Counts onResume calls so that the first resume, which follows initView, does not call
     * playPause(true).
     */
    int isFirstOnResume = 0;
    /**
     * Set to true by the continue button and never reset, so later calls to playVideo and
     * onBeforeSetSource skip the network check for the rest of this screen's life.
     */
    public boolean isContinuePlayWidthNet;
    // The VR player whose source was held back on mobile data; continue sets it.
    UVMediaPlayer heldBackVrPlayer;
    /**
     * Found in the fragment's root view by the view-create listener. It exists only on the VR
     * path.
     */
    VideoTimeBar vr_bottom_progress;

    @BindView(R2.id.rtv_message)
    TextView rtv_message;
    @BindView(R2.id.rtv_messageTitle)
    TextView rtv_messageTitle;
    VerticalVideoBroadcastReceiver videoBroadcastReceiver;

    /**
     * Only the URL's path is checked, so a query string does not matter. A path "/v/clip.MP4" with
     * "?x=1" after it gives 1. "m3u8" and "M3U8" give 0, while mixed case such as "Mp4" or an
     * empty path gives -1.
     */
    public static int getIsVrVideo(String videoPath) {
        Uri uri = Uri.parse(videoPath);
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) return -1;
        if (path.endsWith("m3u8") || path.endsWith("M3U8")) return 0;
        if (path.endsWith("mp4")) return 1;
        if (path.endsWith("MP4")) return 1;
        return -1;
    }

    /**
     * 只播放视频  tag
     */
    public static final String isOnlyVideoKey = "isOnlyVideoKey";
    /**
     * 只播放视频
     */
    boolean isOnlyVideo;

    @Override
    public void initView(NewsDetailPresenter presenter) {
        newsBean = getIntent().getParcelableExtra("news_bean");
        isOnlyVideo = getIntent().getBooleanExtra(NewsDetailVerticalVideoActivity.isOnlyVideoKey, false);
        if (isOnlyVideo) {//播放视频 隐藏 点赞，评论，分享 布局
            ViewUtils.setVisibility(ll_zanPingLunShare, View.GONE);
            ViewUtils.setVisibility(rtv_detail, View.GONE);
            tv_title.setText(newsBean.doc_title);
        }
        // Only items flagged vr with a non-empty URL are classified. Every other item keeps -1 and
        // uses the ordinary player.
        if (newsBean.vr && !TextUtils.isEmpty(newsBean.video_url))
            isVrVideo = getIsVrVideo(newsBean.video_url);
        ViewUtils.setVisibility(lv_loading, View.GONE);

        loadNewsDetail();
        // A vr item whose extension is not recognised also ends up here, so it plays in vp_video
        // like an ordinary video.
        if (newsBean != null && isVrVideo == -1) {
            playVideo(newsBean.video_url);
        }
        // The fragment receives the URL, the 0/1 type and a flag that turns off its own
        // controller. It is then added into fl_VrVideo.
        if (newsBean != null && newsBean.vr && isVrVideo != -1) {
            playerFragment = PlayerFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString(PlayerFragment.videoPathKey, newsBean.video_url);
            bundle.putInt(PlayerFragment.videoTypeKey, isVrVideo);
            bundle.putBoolean(PlayerFragment.showControllerTypeKey, false);
            playerFragment.setArguments(bundle);
            playerFragment.setVrPlayerEventListener(new PlayerEventListener() {
                                                        @Override
                                                        public void onPlayerEvent(Exception e, int errorCode, int state, int videoWidth, int videoHeight, int eventType, UVMediaPlayer player) {
                                                            // Only eventType == 1 is handled, as a play error; all
                                                            // other events are ignored.
                                                            if (eventType == 1) onPlayerErrorLayout(null);
                                                        }

                                                        @Override
                                                        public boolean onBeforeSetSource(UVMediaPlayer uvMediaPlayer) {
                                                            // Returning false while not on Wi-Fi, unless the user
                                                            // accepted mobile data, is what lets the fragment
                                                            // hold back setting the source on mobile data.
                                                            boolean canSet = isContinuePlayWidthNet || NetworkUtils.isWifi(NewsDetailVerticalVideoActivity.this);
                                                            // When held back, this shows the same mobile-data
                                                            // warning overlay that playVideo shows. It brings
                                                            // ll_videoExtra to alpha 1, which the continue
                                                            // button requires before it acts.
                                                            if (!canSet) {
                                                                heldBackVrPlayer = uvMediaPlayer;
                                                                img_play.animate().alpha(0).start();
                                                                ll_videoExtra.animate().alpha(1).start();
                                                                rtv_VideoContinue.setText(R.string.news_video_play_continue);
                                                                rtv_messageTitle.setText("");
                                                                ViewUtils.setVisibility(rtv_message, View.VISIBLE);
                                                                rtv_message.setText(R.string.video_net_warning);
                                                            }
                                                            return canSet;
                                                        }

                                                        @Override
                                                        public void onProgressUpdate(long position) {
                                                            // Each tick reads duration, buffered position and
                                                            // current position from the fragment instead of
                                                            // using the position argument.
                                                            vr_bottom_progress.setDuration(playerFragment.getDuration());
                                                            vr_bottom_progress.setBufferedPosition(playerFragment.getBufferedPosition());
                                                            vr_bottom_progress.setPosition(playerFragment.getCurrentPosition());
                                                        }

                                                        @Override
                                                        public void onToolbarVisibilityChanged(int state) {

                                                        }
                                                    }
                    );

            // The VR time bar is part of the fragment's layout, so it can be looked up and set up
            // only after the fragment has created its view.
            playerFragment.setOnViewCrateListener(new PlayerFragment.ViewCreateListener() {
                @Override
                public void onViewCreate(View rootView) {
                    vr_bottom_progress = rootView.findViewById(R.id.vr_bottom_time_bar);
                    initBottomProgress(vr_bottom_progress);
                }
            }

            );
            getSupportFragmentManager().

                    beginTransaction().

                    add(R.id.fl_VrVideo, playerFragment).

                    commit();

        } else {
            // On the ordinary path, the bar that vp_video provides gets the same setup instead.
            vp_video.getPlayerControlView().setBottomProgressEnable(true);
            initBottomProgress(vp_video.getExo_bottom_progress());
        }
        civ_share.setOnClickListener(this);
        // vp_video listeners are registered on both paths. They react only to playback done
        // through vp_video.
        vp_video.setNeverShowControl(true);
        vp_video.setVideoInfoListener(new VideoPlayerView.VideoInfoListener() {
                                          @Override
                                          public void onStateChanged(int state, VideoPlayerView playerView) {
                                              // Once the player knows the real duration, the bar
                                              // height is recomputed from it instead of from
                                              // newsBean.video_duration.
                                              if (playerView != null && playerView.getPlayer() != null)
                                                  initBottomProgressHeight(playerView.getExo_bottom_progress(), playerView.getPlayer().getDuration());
                                              if (state == VideoPlayerView.STATE_PLAY) hideOther();
                                          }

                                          @Override
                                          public void onFirstFrame(VideoPlayerView playerView) {
                                              hideOther();
                                              if (playerView != null && playerView.getPlayer() != null)
                                                  initBottomProgressHeight(playerView.getExo_bottom_progress(), playerView.getPlayer().getDuration());
                                          }

                                          @Override
                                          public void onPlaybackError(ExoPlaybackException error, VideoPlayerView playerView) {
                                              // 正在播放时不显示出错布局
                                              if (playerView.isPlaying())
                                                  return;
                                              // Shows the error overlay with a try-again button,
                                              // and hides vp_video's own play icon.
                                              onPlayerErrorLayout(playerView);
                                              ThrowableExtension.printStackTrace(error);

                                          }

                                      }

        ).

                setOnUpDateProgressListener(new PlayerControlView.OnUpDateProgressListener() {
                                                @Override
                                                public void onUpdateProgress(VideoPlayerView playerView, long duration, long progress) {
                                                    // A finished video drops its saved position.
                                                    // Otherwise the latest position is stored under the
                                                    // path, and playVideo later asks NewsVideoManager
                                                    // for it to resume.
                                                    if (progress >= duration) {
                                                        NewsVideoManager.getInstance().getPlayProgress().remove(playerView.getPath());
                                                    } else {
                                                        NewsVideoManager.getInstance().getPlayProgress().put(playerView.getPath(), progress);
                                                    }

                                                }

                                                @Override
                                                public void onSeekTo(VideoPlayerView playerView, long progress) {
                                                    // Seeking while paused starts playback. Seeking
                                                    // while playing needs nothing more.
                                                    if (playerView == null || playerView.isPlaying()) return;
                                                    playerView.play();

                                                }
                                            }

        );

        // The cover only applies to vp_video. Only the first list_pics URL is loaded, into both
        // vp_video's cover and img_thumb, with black shown while loading or on error.
        if (isVrVideo == -1) {
            NewsCommonUtils.setVisibility(vp_video.getCiv_cover(), View.VISIBLE);
            NewsCommonUtils.setVisibility(vp_video.getCiv_play(), View.GONE);
            String imgUrl = ViewUtils.isEmpty(newsBean.list_pics) ? null : newsBean.list_pics.get(0);//只取第一张图片作为单图
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLoader.with(this).load(imgUrl).placeholder(R.color.black).error(R.color.black).diskCacheStrategy(DiskCacheStrategy.DATA).into(vp_video.getCiv_cover());
                ImageLoader.with(this).load(imgUrl).placeholder(R.color.black).error(R.color.black).diskCacheStrategy(DiskCacheStrategy.DATA).into(img_thumb);
            }
        }

        vr_layout.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // The play icon's alpha stands for the paused state:
                                             // visible means paused, so a tap plays, and hidden
                                             // means playing, so a tap pauses. While the overlay
                                             // shows, playPause does nothing.
                                             playPause(img_play.getAlpha() > 0);//点击图标 显示播放
                                         }
                                     }

        );

        // Created here but registered only in onResume through registerReceiver.
        videoBroadcastReceiver = new VerticalVideoBroadcastReceiver(this);
    }


    /**
     * Durations under 31000 ms pass true as the last flag. For example, 30000 gives true and 31000
     * gives false. A zero or negative duration, which means it is not known yet, leaves the bar
     * unchanged.
     */
    public void initBottomProgressHeight(VideoTimeBar bottomProgress, long duration) {
        if (duration > 0) {
            if (duration < 31 * 1000) {
                ProgressBarUtils.adjustBottomProgress(bottomProgress, true, getResources(), true);
            } else {
                ProgressBarUtils.adjustBottomProgress(bottomProgress, true, getResources(), false);
            }
        }
    }

    public void initBottomProgress(VideoTimeBar bottom_progress) {
        if (bottom_progress != null) {
            bottom_progress.setEnabled(true);
            bottom_progress.setClickable(true);
            // video_duration is multiplied by 1000 to compare with millisecond limits. For
            // example, 45 becomes 45000, which is not under 31000. A zero value skips the sizing
            // until the player reports a duration.
            if (newsBean != null && newsBean.video_duration != 0) {
                long duration = newsBean.video_duration * 1000L;
                initBottomProgressHeight(bottom_progress, duration);
            }
            // Scrub start, move and stop map to actions 0, 1 and 2 of onTimeBarMove. Only the
            // fragment is sought explicitly, on stop.
            bottom_progress.addListener(new TimeBar.OnScrubListener() {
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
                    if (playerFragment != null) playerFragment.seekTo(position);
                    onTimeBarMove(2, position);
                }
            });
        }
    }

    /**
     * On the VR path, the label comes from the scrub position and the fragment's duration. On the
     * ordinary path, position is ignored: the text comes from vp_video's position view, and the
     * duration comes from the player or, if that is not positive, from the duration view's text.
     */
    public void onTimeBarMove(int action, long position) {
        String current;
        String duration;
        if (playerFragment != null) {
            current = TimeFormatUtils.formatTime(position);
            long durationMs = playerFragment.getDuration();
            duration = TimeFormatUtils.formatTime(durationMs);
        } else {
            current = vp_video.getPositionView().getText().toString();
            if (vp_video.getPlayer() != null && vp_video.getPlayer().getDuration() > 0) {
                long durationMs = vp_video.getPlayer().getDuration();
                duration = TimeFormatUtils.formatTime(durationMs);
            } else {
                duration = vp_video.getDurationView().getText().toString();
            }
        }
        ProgressBarUtils.setMoveTimeText(tv_Time, current, duration);
        // Start fades out the title text and the like/comment/share bar and fades in the time
        // label. Stop reverses this, and moves change only the text.
        switch (action) {
            case 0: //start
                if (ll_videoTextContent.getAlpha() > 0) ll_videoTextContent.animate().alpha(0).start();
                if (ll_zanPingLunShare.getAlpha() > 0) ll_zanPingLunShare.animate().alpha(0).start();
                if (tv_Time.getAlpha() == 0) tv_Time.animate().alpha(1).start();
                break;
            case 1://move
                break;
            case 2://end
                ll_videoTextContent.animate().alpha(1).start();
                ll_zanPingLunShare.animate().alpha(1).start();
                tv_Time.animate().alpha(0).start();
                break;
        }
    }

    /**
     * 播放出错显示布局
     */
    public void onPlayerErrorLayout(VideoPlayerView playerView) {
        // A null playerView is passed for VR errors, so only vp_video's play icon is ever hidden
        // here.
        rtv_messageTitle.setText(R.string.news_commnuityVideo_playError);
        ViewUtils.setVisibility(rtv_message, View.GONE);
        rtv_VideoContinue.setText(R.string.news_video_play_tryAgain);
        ll_videoExtra.animate().alpha(1).start();
        if (playerView != null) ViewUtils.setVisibility(playerView.getCiv_play(), View.GONE);
        img_play.animate().alpha(0).start();
    }

    /**
     * Called on the first frame and on every change to the playing state, to clear the thumbnail,
     * the play icon and any overlay.
     */
    public void hideOther() {
        ViewUtils.setVisibility(img_thumb, View.GONE);
        img_play.animate().alpha(0).start();
        ll_videoExtra.animate().alpha(0).start();
    }

    @Override
    @MvpNetResult(netRequestCode = 1)
    public void getNewsDetailSuccess(NewsDetailResponse response) {
        super.getNewsDetailSuccess(response);
        // article is filled in by the parent's handling of the response. Share shows only when the
        // article exists and allows sharing.
        ViewUtils.setVisibility(civ_share, article != null && article.support_share ? View.VISIBLE : View.GONE);
        if (article != null) tv_title.setText(article.doc_title);
    }

    /**
     * On failure, the page stays as built in initView, and playback does not depend on the detail
     * response.
     */
    @Override
    @MvpNetResult(isSuccess = false, netRequestCode = 1)
    public void getNewsDetailFail(String msg, int code) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**防止同时播放音频*/
        if (PlayerManager.getInstance().isPlaying()) {
            PlayerManager.getInstance().pauseAndShowFloat();
        }
        registerReceiver();
        // From the second resume on, playback is restored. playPause(true) does nothing if a
        // warning or error overlay is showing.
        isFirstOnResume++;
        if (isFirstOnResume > 1)//回来恢复播放状态
            playPause(true);
    }

    public void registerReceiver() {
        // Unregistering first keeps repeated resumes from registering the receiver twice. Android
        // throws if the receiver is not registered, which is why unregisterReceiver swallows
        // exceptions.
        unregisterReceiver();
        registerReceiver(videoBroadcastReceiver.setSkipFirstReceive(true), CommunityVideoFragmentPresenter.getIntentFilter());
    }

    public void unregisterReceiver() {
        try {
            if (videoBroadcastReceiver != null)
                unregisterReceiver(videoBroadcastReceiver);
        } catch (Exception e) {
        }
    }

    @OnClick({R2.id.rtv_detail, R2.id.img_back, R2.id.rtv_VideoContinue})
    @Override
    public void onClick(View view) {
        // civ_share is not in the @OnClick list, but initView points its listener here, so its
        // branch below is reached too.
        if (view.getId() == R.id.rtv_detail) {
            //跳转普通新闻详情
            Bundle bundle = new Bundle();
            bundle.putParcelable("news_bean", newsBean);
            JumpUtils.activityJump(this, newsBean.url, bundle);
            finish();
        } else if (view.getId() == R.id.img_back) {
            if (playerFragment != null) playerFragment.onBack();
            finish();
        } else if (view.getId() == R.id.civ_share) {
            showShare();
        } else if (view.getId() == R.id.rtv_VideoContinue) {
            // The flag is set before any early return below, so data-use consent is kept even when
            // the tap does nothing else.
            isContinuePlayWidthNet = true;
            if (isVrVideo != -1) {//vr
                if (playerFragment == null)
                    return;
                // The button acts only while the overlay is fully shown at alpha 1. A tap during
                // its fade animation is ignored.
                if (ll_videoExtra.getAlpha() != 1) return;
                if (heldBackVrPlayer != null) {
                    // The source was held back on mobile data; the user has agreed, so set it now.
                    ll_videoExtra.animate().alpha(0).start();
                    // The held-back player gets MP4 when isVrVideo is 1 and M3U8 otherwise. It is
                    // then cleared so a later tap retries instead.
                    heldBackVrPlayer.setSource(isVrVideo == 1 ? UVMediaType.UVMEDIA_TYPE_MP4 : UVMediaType.UVMEDIA_TYPE_M3U8, newsBean.video_url);
                    heldBackVrPlayer = null;
                    return;
                }
                // Reached from the error overlay, where no source was held back.
                playerFragment.reTryPlay();
            } else {
                if (ll_videoExtra.getAlpha() != 1)
                    return;
                // With the flag now true, playVideo skips the network check and starts at once.
                playVideo(newsBean.video_url);
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Has no effect while an overlay shows, because playPause returns early.
        playPause(false);
        unregisterReceiver();
    }

    public void playPause(boolean isPlay) {
        // Any visible overlay, even mid-fade, blocks play and pause so they do not override a
        // warning or error.
        if (ll_videoExtra.getAlpha() > 0) return;
        if (isPlay) {
            img_play.animate().alpha(0).start();
            if (isVrVideo == -1) vp_video.play();
            else if (playerFragment != null) playerFragment.play();
        } else {
            img_play.animate().alpha(1).start();
            if (isVrVideo == -1) vp_video.pause();
            else if (playerFragment != null) playerFragment.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (vp_video != null) vp_video.release();
    }

    public void playVideo(String videoUrl) {
        if (vp_video == null) return;
        // The path is set before the empty check, so vp_video gets the error layout for the same
        // (empty) path.
        if (isVrVideo == -1) vp_video.setPath(videoUrl);
        if (TextUtils.isEmpty(videoUrl)) {
            onPlayerErrorLayout(vp_video);
            return;
        }
        // The overlay and play icon are hidden first. The network check below shows them again if
        // playback must wait.
        ll_videoExtra.animate().alpha(0).start();
        img_play.animate().alpha(0).start();
        if (!isContinuePlayWidthNet) {
            int networkType = NetworkUtils.getNetworkType(this);
            // Network types 2 and 3 stop vp_video and show the warning until the user taps
            // continue.
            if (networkType == 3 || networkType == 2) {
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
        // Playback starts before the seek so that the player exists. A saved position of -1 means
        // start from the beginning.
        if (isVrVideo == -1) {
            vp_video.play(videoUrl);
            long progress = NewsVideoManager.getInstance().getSavedProgress(videoUrl);
            // 从记录的位置继续播放
            if (progress != -1 && vp_video.getPlayer() != null)
                vp_video.getPlayer().seekTo(progress);
        } else {
            if (playerFragment != null) playerFragment.play();
        }
    }

    /**
     * 是否在显示布局
     */
    public boolean isShowingExtraLayout() {
        // Any alpha above zero counts, including while the overlay fades in or out.
        if (newsBean == null) return false;
        return ll_videoExtra != null && ll_videoExtra.getAlpha() > 0;
    }

    /**
     * true hides the overlay and resumes the active player. false shows the mobile-data warning
     * and stops it instead of pausing.
     */
    public void videoWifiCome(boolean isWifi) {
        if (newsBean == null) return;
        if (isWifi) {
            if (img_play != null) img_play.animate().alpha(0).start();
            if (ll_videoExtra != null) ll_videoExtra.animate().alpha(0).start();
            if (isVrVideo == -1) vp_video.play();
            else if (playerFragment != null) playerFragment.play();
        } else {
            if (img_play != null) img_play.animate().alpha(0).start();
            if (ll_videoExtra != null) ll_videoExtra.animate().alpha(1).start();
            rtv_VideoContinue.setText(R.string.news_video_play_continue);
            rtv_messageTitle.setText("");
            ViewUtils.setVisibility(rtv_message, View.VISIBLE);
            rtv_message.setText(R.string.video_net_warning);
            if (isVrVideo == -1) vp_video.stop();
            else if (playerFragment != null) playerFragment.stop();
        }
    }

    @Override
    public boolean isAudioFloatDisable() {
        return true;
    }

    @Override
    public void onPageStart() {
    }
}
