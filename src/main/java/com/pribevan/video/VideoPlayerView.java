/*
 * Wraps an ExoPlayer SimpleExoPlayer in a FrameLayout. It inflates a VideoSimplePlayerView with
 * its PlayerControlView, a cover image, and replay, mute, play and full-screen buttons. The player
 * is created lazily through VideoManager when a play or prepare method first runs, and is bound to
 * the shared path, mediaSource and playbackPreparer fields. Listeners attached to each new player
 * move their work onto the main thread, update the overlay views, and report state, first-frame
 * and error events to an optional VideoInfoListener. release or detaching from the window tears
 * the player down, nulls player and mediaSource, and releases the old source on VideoManager's
 * executor.
 */
package com.pribevan.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.video.VideoListener;
import com.pribevan.utils.LogUtils;
import com.selrovel.core.image.glide.ImageLoader;

/**
 * The STATE_* codes share VideoInfoListener.onStateChanged with raw ExoPlayer playback states (1
 * to 4) passed through by updateState. Values in the hundreds keep the two sets apart. The codes
 * are public static but not final, so any caller can change them.
 */
public class VideoPlayerView extends FrameLayout {
    /**
     * 播放器已释放
     */
    public static int STATE_release = 500;
    /**
     * 当前为播放状态
     */
    public static int STATE_PLAY = 300;
    /**
     * 播放时 暂停状态
     */
    public static int STATE_PAUSE = 400;
    /**
     * 已经播放完毕
     */
    public static int STATE_END = 200;
    /**
     * window into
     */
    public static int STATE_ATTACH_WINDOW = 600;


    /**
     * Routes seeks and play/pause changes in play, playNoCache and pause, and is also handed to
     * the player view for its own controls.
     */
    private ControlDispatcher controlDispatcher;
    private PlaybackPreparer playbackPreparer;
    /**
     * Null until initializePlayer, initializePlayerNoPlay, playNoCache or setPlayer creates or
     * adopts a player. It is set back to null by releaseOnly and by the replay button.
     */
    private SimpleExoPlayer player;

    private VideoSimplePlayerView pv_playerView;
    private PlayerControlView playerControlView;
    /**
     * Built only while null, so a new path needs release first to get a new source. play and
     * playNoCache do this when the path changes.
     */
    private MediaSource mediaSource;
    VideoListener videoListener;
    Player.EventListener defaultEventListener;
    /**
     * The last path given to a play or prepare method. play() and the preparer built in initView
     * read it at call time.
     */
    private String path;
    ImageView civ_cover;
    private boolean isLive;
    /**
     * The value set here is overwritten in initView from the isShowVoiceButton boolean resource.
     */
    boolean isShowVoiceButton = true;
    private ImageView civ_noVoice;

    /**
     * -1 means no volume has been saved yet. The first mute click stores the player's volume here
     * so unmuting can restore it.
     */
    float audioVolume = -1;
    /**
     * True while the mute button has set the volume to 0.
     */
    boolean isNoVoice;
    int height = -1;
    private ImageView img_full;
    private ImageView img_overlayFull;
    private FrameLayout overlayFrameLayout;
    private ImageView exo_replay;
    /**
     * 列表的播放视图 list 特态定做
     */
    boolean isViewPagerItem;
    /**
     * 特指  onRenderedFirstFrame
     */
    boolean onRenderedFirstFrame;


    /**
     * The same placeholder resource serves as both placeholder and error image. The scale type is
     * changed only when a non-null value is given. Nothing happens before initView has found
     * civ_cover.
     */
    public void showCover(String cover, ImageView.ScaleType scaleType, int placeholder) {
        if (civ_cover != null) {
            if (scaleType != null) {
                civ_cover.setScaleType(scaleType);
            }
            ImageLoader.with(getContext()).load(cover).placeholder(placeholder).error(placeholder).into(civ_cover);
        }
    }

    /**
     * Passes -1 as the placeholder resource and keeps the given scale type.
     */
    public void showCover(String cover, ImageView.ScaleType scaleType) {
        if (civ_cover != null) {
            showCover(cover, scaleType, -1);
        }
    }

    /**
     * Passes -1 as the placeholder resource and leaves the current scale type unchanged.
     */
    public void showCover(String cover) {
        if (civ_cover != null) {
            showCover(cover, null, -1);
        }
    }

    public ImageView getCiv_cover() {
        return civ_cover;
    }

    /**
     * Starts at 0 and is set from the resize_mode attribute in the constructor. setIsLive(false)
     * restores it after live mode forced 0.
     */
    int resizeMode;

    /**
     * The attribute must be read before initView, because initView passes resizeMode to the player
     * view. recycle runs in finally so the TypedArray is returned even if reading fails.
     */
    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PlayerView, 0, 0);
            try {
                resizeMode = a.getInt(R.styleable.PlayerView_resize_mode, resizeMode);
            } finally {
                a.recycle();
            }
        }
        initView(context);
    }

    public ImageView getCiv_play() {
        return pv_playerView.civ_play;
    }

    public ImageView getImg_full() {
        return img_full;
    }

    public ImageView getImg_overlayFull() {
        return img_overlayFull;
    }

    /**
     * 直播
     */
    public boolean isLive() {
        return isLive;
    }

    /**
     * 设置直播
     */
    public void setIsLive(boolean live) {
        // Live mode hides the time bar, position and duration, sets the bottom progress height to
        // 0 and forces resize mode 0. Leaving live mode shows them again, restores the
        // dimension-based height and re-applies the attribute's resizeMode.
        isLive = live;
        if (isLive) {
            getPlayerControlView().getTimeBar().setVisibility(GONE);
            getPlayerControlView().getPositionView().setVisibility(GONE);
            getPlayerControlView().getDurationView().setVisibility(GONE);
            getPlayerControlView().setBottomProgressHeight(0);
            pv_playerView.setResizeModeRaw(0);
        } else {
            getPlayerControlView().getTimeBar().setVisibility(VISIBLE);
            getPlayerControlView().getPositionView().setVisibility(VISIBLE);
            getPlayerControlView().getDurationView().setVisibility(VISIBLE);
            getPlayerControlView().setBottomProgressHeight((int) getResources().getDimension(R.dimen.video_bottom_seekBar_height));
            pv_playerView.setResizeModeRaw(resizeMode);
        }
    }

    /**
     * Returns null when the control view is missing instead of throwing.
     */
    public VideoTimeBar getExo_bottom_progress() {
        if (playerControlView == null) {
            return null;
        }
        return playerControlView.getExo_bottom_progress();
    }

    public VideoPlayerView addVisibilityListener(PlayerControlView.VisibilityListener listener) {
        playerControlView.addVisibilityListener(listener);
        return this;
    }

    public VideoSimplePlayerView getPv_playerView() {
        return pv_playerView;
    }

    /**
     * Order matters here. The layout must be inflated before any findViewById, and the control
     * view must be found before its replay and mute views are taken from it. This preparer reads
     * the path field when it runs, so it always re-prepares the latest path.
     */
    public void initView(Context context) {
        isShowVoiceButton = context.getResources().getBoolean(R.bool.isShowVoiceButton);
        LayoutInflater.from(context).inflate(R.layout.video_player_view, this);
        pv_playerView = (VideoSimplePlayerView) findViewById(R.id.playerView);
        overlayFrameLayout = pv_playerView.getOverlayFrameLayout();
        img_overlayFull = (ImageView) overlayFrameLayout.findViewById(R.id.img_overlayFull);
        pv_playerView.setResizeModeRaw(resizeMode);
        playerControlView = pv_playerView.findViewById(R.id.exo_controller);
        pv_playerView.setControlView(playerControlView);
        playerControlView.setPlayView(this);
        playbackPreparer = new PlaybackPreparer() {
            @Override
            public void preparePlayback() {
                initializePlayer(path);
            }
        };
        controlDispatcher = new DefaultControlDispatcher();
        pv_playerView.setControlDispatcher(controlDispatcher);
        img_full = findViewById(R.id.img_full);
        // The full-screen button changes no layout itself. It only reports CLICK_FULL_SCREEN to
        // the click listener, whose return value is ignored, and then asks the control frame to
        // lay out again.
        img_full.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onControlClickListener != null) {
                    onControlClickListener.onControlClick(img_full, CLICK_FULL_SCREEN);
                }
                FrameLayout controlView = playerControlView.getFl_controlView();
                if (controlView != null) {
                    controlView.requestLayout();
                }
            }
        });
        // The overlay's full-screen button reuses img_full's handler through performClick, so both
        // buttons follow one path.
        if (img_overlayFull != null) {
            img_overlayFull.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (img_full != null) {
                        img_full.performClick();
                    }
                }
            });
        }
        exo_replay = playerControlView.getExo_replay();
        // A listener returning true consumes the click and nothing is replayed. Otherwise the
        // current player is released and nulled, and prepare(path) builds a new player.
        // mediaSource is not cleared, so the new player is prepared with the same source.
        exo_replay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean clicked = false;
                if (onControlClickListener != null) {
                    //如果拦截 就不用播放了
                    if (onControlClickListener.onControlClick(exo_replay, CLICK_REPLAY)) {
                        clicked = true;
                    }
                }
                if (clicked) {
                    return;
                }
                if (player != null) {
                    player.release();
                    if (videoInfoListener != null)
                        videoInfoListener.onStateChanged(STATE_release, VideoPlayerView.this);
                    player = null;
                    prepare(path);
                }
            }
        });
        civ_noVoice = playerControlView.getCiv_noVoice();
        civ_noVoice.setVisibility(isShowVoiceButton ? View.VISIBLE : View.GONE);
        if (civ_noVoice != null) {
            // Each click toggles mute. Example: with volume 1.0, the first click saves 1.0, sets
            // volume 0 and shows the mute icon; the second click sets 1.0 again and shows the
            // voice icon. A listener returning true stops the toggle, and nothing changes without
            // a player.
            civ_noVoice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onControlClickListener != null) {
                        //如果拦截 就不用播放了
                        if (onControlClickListener.onControlClick(exo_replay, CLICK_NO_VOICE)) {
                            return;
                        }
                    }
                    if (player == null) {
                        return;
                    }
                    if (audioVolume == -1) {
                        audioVolume = player.getVolume();
                    }
                    float volume = isNoVoice ? audioVolume : 0;
                    isNoVoice = !isNoVoice;
                    civ_noVoice.setImageResource(isNoVoice ? R.mipmap.newsdetailspage_video_icon_mute : R.mipmap.newsdetailspage_video_icon_voice);
                    player.setVolume(volume);
                }
            });
        }
        // Acts only while the play icon is visible. It hides the icon before starting, and
        // play(path) then reuses or creates the player for the current path.
        if (pv_playerView.civ_play != null) {
            pv_playerView.civ_play.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getCiv_play().getVisibility() == View.VISIBLE) {
                        if (getCiv_play() != null) {
                            getCiv_play().setVisibility(View.GONE);
                        }
                        VideoPlayerView.this.play(path);
                    }
                }
            });
        }
        // Looked up last. The showCover overloads check civ_cover for null, so they do nothing
        // until this line has run.
        civ_cover = findViewById(R.id.video_civ_cover);
    }

    /**
     * These codes are passed as the position argument of ControlClickListener. CLICK_NO_VOICE has
     * no initializer, so its value is 0.
     */
    public static int CLICK_FULL_SCREEN = 2;
    public static int CLICK_REPLAY = 1;
    public static int CLICK_NO_VOICE;
    public static int CLICK_PAUSE = 3;
    public static int CLICK_CONTINUE = 4;
    ControlClickListener onControlClickListener;

    public ControlClickListener getOnControlClickListener() {
        return onControlClickListener;
    }

    /**
     * Also hands the listener to the control view so its own buttons report to the same callback.
     * Returns this for chaining.
     */
    public VideoPlayerView setControlClickListener(ControlClickListener onControlClickListener) {
        this.onControlClickListener = onControlClickListener;
        if (playerControlView != null) {
            playerControlView.setControlClickListener(onControlClickListener);
        }
        return this;
    }

    public void setOnUpDateProgressListener(PlayerControlView.OnUpDateProgressListener onUpDateProgressListener) {
        playerControlView.setOnUpDateProgressListener(onUpDateProgressListener);
    }

    public void setOnTimeBarUpdateProgressListener(PlayerControlView.TimeBarUpdateListener listener) {
        playerControlView.setTimeBarUpdateListener(listener);
    }

    public TextView getPositionView() {
        return playerControlView.getPositionView();
    }

    public TextView getDurationView() {
        return playerControlView.getDurationView();
    }

    public FrameLayout getOverlayFrameLayout() {
        return overlayFrameLayout;
    }

    public PlayerControlView getPlayerControlView() {
        return playerControlView;
    }

    public PlaybackPreparer getPlaybackPreparer() {
        return playbackPreparer;
    }

    public ControlDispatcher getControlDispatcher() {
        return controlDispatcher;
    }

    /**
     * True while buffering as well as while ready, if playWhenReady is set. Example: state
     * BUFFERING with playWhenReady true gives true, and state READY with playWhenReady false gives
     * false.
     */
    public boolean isPlaying() {
        return player != null && player.getPlaybackState() != Player.STATE_ENDED && player.getPlaybackState() != Player.STATE_IDLE && player.getPlayWhenReady();
    }

    /**
     * True only while buffering with playWhenReady set, meaning the player is waiting for data it
     * intends to play.
     */
    public boolean isLoading() {
        return player != null && player.getPlaybackState() == Player.STATE_BUFFERING && player.getPlayWhenReady();
    }

    public boolean isPlayingEnd() {
        return player != null && player.getPlaybackState() == Player.STATE_ENDED;
    }

    /**
     * Switching from a stored non-empty path to a different one releases the player, which nulls
     * player and mediaSource so a new source is built for the new path. With no player, prepare
     * creates one. With a player, an IDLE state is re-prepared through the preparer, an ENDED
     * state seeks to the window's default position (C.TIME_UNSET), and playback is then requested.
     */
    public void play(String path) {
        /**
         * 路径变化时 去结束当前的播放
         */
        if (!TextUtils.isEmpty(this.path) && !TextUtils.equals(path, this.path)) {
            release();
        }
        if (player == null) {
            prepare(path);
            return;
        } else {
            if (player.getPlaybackState() == Player.STATE_IDLE) {
                if (playbackPreparer != null) {
                    playbackPreparer.preparePlayback();
                }
            } else if (player.getPlaybackState() == Player.STATE_ENDED) {
                controlDispatcher.dispatchSeekTo(player, player.getCurrentWindowIndex(), C.TIME_UNSET);
            }
            controlDispatcher.dispatchSetPlayWhenReady(player, true);
        }
    }

    /**
     * Same flow as play(String), except a new player gets a media source built directly over HTTP.
     * That source uses DefaultHttpDataSourceFactory with a user-agent string resource, instead of
     * VideoManager.createMediaSource. A null path with no player returns without doing anything.
     */
    public void playNoCache(String path) {
        /**
         * 路径变化时 去结束当前的播放
         */
        if (!TextUtils.isEmpty(this.path) && !TextUtils.equals(path, this.path)) {
            release();
        }
        if (player == null) {
            if (path == null) {
                return;
            }
            this.path = path;
            player = initPlayerOnly(isLoop, true);
            pv_playerView.setPlayer(player);
            if (playbackPreparer == null) {
                playbackPreparer = initPlaybackPreparer(path);
            }
            pv_playerView.setPlaybackPreparer(playbackPreparer);
            if (mediaSource == null) {
                DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(getContext().getString(R.string.xsb_view_webView_userAgent_extra));
                mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(path));
            }
            player.prepare(mediaSource, false, false);
            setKeepScreenOnMain();
        } else {
            if (player.getPlaybackState() == Player.STATE_IDLE) {
                if (playbackPreparer != null) {
                    playbackPreparer.preparePlayback();
                }
            } else if (player.getPlaybackState() == Player.STATE_ENDED) {
                controlDispatcher.dispatchSeekTo(player, player.getCurrentWindowIndex(), C.TIME_UNSET);
            }
            controlDispatcher.dispatchSetPlayWhenReady(player, true);
        }
    }

    /**
     * Synchronized with the other play, stop, pause and release methods, so calls from different
     * threads do not interleave on the same player.
     */
    public synchronized void play(boolean isPlay) {
        if (isPlay) {
            play();
        } else {
            pause();
        }
    }

    /**
     * Uses the stored path. When both player and path are null, initializePlayer returns early and
     * nothing happens.
     */
    public synchronized void play() {
        if (player == null) {
            initializePlayer(path);
        } else {
            if (player.getPlaybackState() == Player.STATE_IDLE) {
                if (playbackPreparer != null) {
                    playbackPreparer.preparePlayback();
                }
            } else if (player.getPlaybackState() == Player.STATE_ENDED) {
                controlDispatcher.dispatchSeekTo(player, player.getCurrentWindowIndex(), C.TIME_UNSET);
            }
            controlDispatcher.dispatchSetPlayWhenReady(player, true);
        }
    }

    public synchronized void stop() {
        stop(false);
    }

    /**
     * reset is passed to ExoPlayer's stop. The player object is kept, so a later play() sees
     * STATE_IDLE and re-prepares it.
     */
    public synchronized void stop(boolean reset) {
        if (player != null) {
            player.stop(reset);
        }
    }

    /**
     * Skipped once playback has ended, so an ended player keeps its ended state and its replay
     * button.
     */
    public synchronized void pause() {
        if (player != null) {
            if (!isPlayingEnd()) {
                controlDispatcher.dispatchSetPlayWhenReady(player, false);
            }
        }
    }

    public void prepare(String path) {
        initializePlayer(path);
    }

    public String getPath() {
        return path;
    }

    public void setOnRenderedFirstFrame(boolean onRenderedFirstFrame) {
        this.onRenderedFirstFrame = onRenderedFirstFrame;
    }

    public boolean isOnRenderedFirstFrame() {
        return onRenderedFirstFrame;
    }

    /**
     * One VideoListener and one EventListener are built on first use and reused for every player
     * this view creates or adopts. releaseOnly removes these same instances. Player callbacks may
     * arrive on another thread, so each handler runs directly on the main looper and otherwise
     * posts to the view.
     */
    private void addListener(final SimpleExoPlayer player) {
        if (videoListener == null)
            videoListener = new VideoListener() {
                // Swaps the pre-playback overlays for the video. It hides replay, play icon and
                // cover, shows the mute button per isShowVoiceButton, and tells the control view
                // and the info listener about the first frame.
                private void showFirstFrame() {
                    exo_replay.setVisibility(View.GONE);
                    civ_noVoice.setVisibility(isShowVoiceButton ? View.VISIBLE : View.GONE);
                    playerControlView.onRenderedFirstFrame();
                    if (videoInfoListener != null) {
                        videoInfoListener.onFirstFrame(VideoPlayerView.this);
                    }

                    if (getCiv_play() != null) {
                        getCiv_play().setVisibility(GONE);
                    }

                    if (civ_cover != null) {
                        civ_cover.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onRenderedFirstFrame() {
                    // The flag is set before any posting, so isOnRenderedFirstFrame is already
                    // true when the UI work is still queued.
                    onRenderedFirstFrame = true;
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        showFirstFrame();
                    } else {
                        VideoPlayerView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                showFirstFrame();
                            }
                        });
                    }

                }

                @Override
                public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                }
            };
        player.addVideoListener(videoListener);
        if (defaultEventListener == null)
            defaultEventListener = new Player.EventListener() {

                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                    Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
                }

                // The play icon shows whenever playWhenReady is false. ENDED reports STATE_END,
                // shows replay and completes the controls. READY reports STATE_PLAY or STATE_PAUSE
                // by playWhenReady and hides replay. Any other state is forwarded as the raw
                // ExoPlayer value. Example: buffering with playWhenReady true hides the play icon
                // and reports Player.STATE_BUFFERING.
                private void updateState(final boolean playWhenReady, final int playbackState) {
                    //播放,暂停,加载,
                    if (!playWhenReady) {
                        if (getCiv_play() != null) {
                            getCiv_play().setVisibility(VISIBLE);
                        }
                    } else {
                        if (getCiv_play() != null) {
                            getCiv_play().setVisibility(GONE);
                        }
                    }
                    if ((playbackState == Player.STATE_ENDED)) {
                        if (videoInfoListener != null) {
                            videoInfoListener.onStateChanged(STATE_END, VideoPlayerView.this);
                        }
                        exo_replay.setVisibility(View.VISIBLE);
                        playerControlView.complete();
                    } else if (playbackState == Player.STATE_READY) {
                        if (videoInfoListener != null) {
                            videoInfoListener.onStateChanged(playWhenReady ? STATE_PLAY : STATE_PAUSE, VideoPlayerView.this);
                        }
                        exo_replay.setVisibility(View.GONE);
                    } else if (videoInfoListener != null) {
                        videoInfoListener.onStateChanged(playbackState, VideoPlayerView.this);
                    }
                }

                @Override
                public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        updateState(playWhenReady, playbackState);
                    } else {
                        VideoPlayerView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                updateState(playWhenReady, playbackState);
                            }
                        });
                    }

                }


                // On error the replay button appears and the play icon hides. The cover returns
                // only if no frame was rendered yet, so an error mid-playback leaves the last
                // frame visible.
                private void handlePlaybackError(ExoPlaybackException error) {
                    if (getCiv_play() != null) {
                        getCiv_play().setVisibility(GONE);
                    }
                    exo_replay.setVisibility(View.VISIBLE);
                    if (videoInfoListener != null) {
                        videoInfoListener.onPlaybackError(error, VideoPlayerView.this);
                    }
                    //如果没有发生第一帧 就展示
                    if (!onRenderedFirstFrame) {
                        if (civ_cover != null) {
                            civ_cover.setVisibility(VISIBLE);
                        }
                    } else {
                        if (civ_cover != null) {
                            civ_cover.setVisibility(GONE);
                        }
                    }
                }

                @Override
                public void onPlayerError(final ExoPlaybackException error) {
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        handlePlaybackError(error);
                    } else {
                        VideoPlayerView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                handlePlaybackError(error);
                            }
                        });
                    }

                }
            };
        player.addListener(defaultEventListener);
    }

    /**
     * Prepares the current mediaSource without resetting position or state. It builds a player
     * through initializePlayer only when none exists. Unlike initializePlayer, an existing player
     * does not get keep-screen-on set here.
     */
    public void playOnly(String path) {
        if (player == null) {
            initializePlayer(path);
        }
        if (mediaSource == null) {
            mediaSource = initMediaSource(path);
        }
        player.prepare(mediaSource, false, false);

    }

    /**
     * Read when each player is created. setLoop also updates a live player, using REPEAT_MODE_ALL
     * for true and REPEAT_MODE_OFF for false.
     */
    boolean isLoop;

    public void setLoop(boolean isLoop) {
        this.isLoop = isLoop;
        if (player != null) {
            player.setRepeatMode(isLoop ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
        }
    }

    /**
     * A null path is ignored. The path field is updated even when a player and source already
     * exist, but the source is not rebuilt, so a new path only takes effect after release. prepare
     * with both reset flags false keeps the position and state of the current source.
     */
    public synchronized void initializePlayer(String path) {
        if (path == null) {
            return;
        }
        this.path = path;
        if (player == null) {
            player = initPlayerOnly(isLoop, true);
            pv_playerView.setPlayer(player);
        }
        if (playbackPreparer == null) {
            playbackPreparer = initPlaybackPreparer(path);
        }
        pv_playerView.setPlaybackPreparer(playbackPreparer);
        if (mediaSource == null) {
            mediaSource = initMediaSource(path);
        }
        //不重置 用一个视频
        player.prepare(mediaSource, false, false);
        setKeepScreenOnMain();
    }

    /**
     * Same as initializePlayer, but it passes false to VideoManager.createPlayer and does not set
     * keep-screen-on.
     */
    public synchronized void initializePlayerNoPlay(String path) {
        if (path == null) {
            return;
        }
        this.path = path;
        if (player == null) {
            player = initPlayerOnly(isLoop, false);
            pv_playerView.setPlayer(player);
        }

        if (playbackPreparer == null) {
            playbackPreparer = initPlaybackPreparer(path);
        }
        pv_playerView.setPlaybackPreparer(playbackPreparer);
        if (mediaSource == null) {
            mediaSource = initMediaSource(path);
        }
        //不重置 用一个视频
        player.prepare(mediaSource, false, false);

    }

    /**
     * Every player created here gets this view's shared listeners before it is returned.
     */
    public SimpleExoPlayer initPlayerOnly(boolean isLoop, boolean cancle) {
        SimpleExoPlayer player = VideoManager.createPlayer(getContext(), isLoop, cancle);
        addListener(player);
        return player;
    }

    /**
     * Unlike the preparer built in initView, this one captures path when it is created, so it
     * always re-prepares that path.
     */
    public PlaybackPreparer initPlaybackPreparer(final String path) {
        return new PlaybackPreparer() {
            @Override
            public void preparePlayback() {
                VideoPlayerView.this.initializePlayer(path);
            }
        };
    }

    public MediaSource initMediaSource(String path) {
        return VideoManager.createMediaSource(getContext(), path);
    }

    /**
     * setKeepScreenOn is applied on the main thread. When called from another thread, it is posted
     * to the view.
     */
    public void setKeepScreenOnMain() {

        if (Looper.getMainLooper() == Looper.myLooper()) {
            this.setKeepScreenOn(true);
        } else {
            this.post(new Runnable() {
                @Override
                public void run() {
                    VideoPlayerView.this.setKeepScreenOn(true);
                }
            });

        }
    }

    /**
     * Adopts a player and source built elsewhere. Nothing changes if either is null, the player is
     * already this one, or the source is already this one. Otherwise the current player is
     * released, the new pair is stored with a preparer for the given path, playback is held paused
     * with playWhenReady false, and the shared listeners are attached.
     */
    public void setPlayer(final String path, SimpleExoPlayer player, MediaSource ms) {
        //如果相等或者为空 都不变
        if (player == null || ms == null) {
            return;
        }
        if (this.player == player) {
            return;
        }
        if (mediaSource == ms) {
            return;
        }
        //播放前先释放其他的
        release();
        this.path = path;
        this.player = player;
        this.mediaSource = ms;
        this.playbackPreparer = new PlaybackPreparer() {
            @Override
            public void preparePlayback() {
                VideoPlayerView.this.initializePlayer(path);
            }
        };
        pv_playerView.setPlayer(player);
        pv_playerView.setPlaybackPreparer(playbackPreparer);
        player.setPlayWhenReady(false);
        //先停止再说
        addListener(player);
        setKeepScreenOnMain();
    }

    VideoInfoListener videoInfoListener;

    public VideoPlayerView setVideoInfoListener(VideoInfoListener videoInfoListener) {
        this.videoInfoListener = videoInfoListener;
        return this;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The view only reads these flags in onDetachedFromWindow. stopOnDetach takes priority over
     * releaseOnDetach.
     */
    boolean releaseOnDetach = true;
    boolean stopOnDetach = false;

    public void setReleaseOnDetach(boolean releaseOnDetach) {
        this.releaseOnDetach = releaseOnDetach;
    }

    public void setStopOnDetach(boolean stopOnDetach) {
        this.stopOnDetach = stopOnDetach;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (videoInfoListener != null) {
            videoInfoListener.onStateChanged(STATE_ATTACH_WINDOW, this);
        }
    }

    /**
     * With stopOnDetach the player is only stopped and kept, so it can be re-prepared when the
     * view returns. Exceptions from stop are ignored. Otherwise the player is fully released when
     * releaseOnDetach is set, and left running when it is not.
     */
    @Override
    protected void onDetachedFromWindow() {
        /**
         * 退出时直接stop 节省播放器 用时
         */
        if (stopOnDetach) {
            if (player != null) {
                try {
                    player.stop();
                } catch (Exception e) {
                }
            }
        } else {
            if (player != null) {
                if (releaseOnDetach) {
                    release();
                }
            }
        }
        super.onDetachedFromWindow();
    }

    /**
     * Any exception from releaseOnly is swallowed, so teardown never throws to the caller.
     */
    public synchronized void release() {
        if (player != null) {
            try {
                releaseOnly();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The steps run in this order: stop, release, report STATE_release, remove the shared
     * listeners, then null the fields. The source is copied to a local before mediaSource is
     * nulled, so it can be released later on VideoManager's executor while the field is already
     * free for a new source.
     */
    public synchronized void releaseOnly() {
        if (player != null) {
            try {
                player.stop();
                player.release();
                if (videoInfoListener != null)
                    videoInfoListener.onStateChanged(STATE_release, VideoPlayerView.this);
                //简单置空而已
                if (player != null) {
                    player.removeListener(defaultEventListener);
                    player.removeVideoListener(videoListener);
                }
                player = null;
                final MediaSource releasedSource = mediaSource;
                mediaSource = null;
                VideoManager.getInstance().executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (releasedSource != null) {
                                releasedSource.releaseSource(null);
                            }
                        } catch (Exception e) {
                            LogUtils.d("-----mediaSource---资源释放异常被我抓到了。");
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Delegates to releaseOnly whenever a player exists.
     */
    public synchronized void releaseWithNoStop() {
        if (player != null) {
            releaseOnly();
        }
    }

    /**
     * Returns 0 when there is no player.
     */
    public float getVolume() {
        if (player != null) {
            return player.getVolume();
        }
        return 0;
    }

    /**
     * Has no effect without a player. A volume set here is not recorded in audioVolume, which only
     * the mute button sets.
     */
    public void setVolume(float audioVolume) {
        if (player != null) {
            player.setVolume(audioVolume);
        }
    }

    public void showController(boolean showForever) {
        if (pv_playerView != null) {
            pv_playerView.showController(showForever);
        }
    }

    public void hideController() {
        if (pv_playerView != null) {
            pv_playerView.hideController();
        }
    }

    public View getBufferingView() {
        return pv_playerView.getBufferingView();
    }

    public LineProgressBar getExo_lineProgress() {
        return pv_playerView.getExo_lineProgress();
    }

    /**
     * 下方progress的 展示隐藏
     */
    public void setShowLineProgress(boolean showLineProgress) {
        pv_playerView.setShowLineProgress(showLineProgress);
    }

    /**
     * 下方progress的 底部边距
     */
    public void setLineProgressMarginBottom(int marginBottom) {
        pv_playerView.getExo_lineProgress().setMarginBottom(marginBottom);
    }

    public void setOnBufferingViewVisibilityListener(VideoSimplePlayerView.BufferingVisibilityListener bufferingVisibilityListener) {
        pv_playerView.setOnBufferingViewVisibilityListener(bufferingVisibilityListener);
    }

    /**
     * 设置最大时长
     */
    public void setMaxDuration(long maxDuration) {
        playerControlView.setMaxDuration(maxDuration);
    }

    public void setViewPagerItem(boolean viewPagerItem) {
        isViewPagerItem = viewPagerItem;
    }

    /**
     * As a ViewPager item, the view takes the size its parent offers instead of measuring its
     * children. Example: an EXACTLY or AT_MOST 1080-pixel width spec gives 1080, and an
     * UNSPECIFIED spec gives 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isViewPagerItem) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                    getDefaultSize(0, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setNeverShowControl(boolean neverShowControl) {
        if (playerControlView != null) {
            playerControlView.setNeverShowControl(neverShowControl);
        }

    }

    /**
     * Sets the height of the ll_control view in pixels. It has no effect when the control view or
     * ll_control is missing.
     */
    public void setBottomControlHeight(int height) {
        if (playerControlView != null) {
            View controlView = playerControlView.findViewById(R.id.ll_control);
            if (controlView != null) {
                ViewGroup.LayoutParams params = controlView.getLayoutParams();
                params.height = height;
                controlView.setLayoutParams(params);
            }
        }
    }


    /**
     * position is one of the CLICK_* codes. For replay and mute, returning true stops the view's
     * own handling. The full-screen button ignores the return value.
     */
    public interface ControlClickListener {
        boolean onControlClick(ImageView imageView, int position);
    }

    /**
     * onStateChanged receives either the STATE_* codes above or a raw ExoPlayer state forwarded by
     * updateState, and is always called on the main thread when it comes from a player callback.
     */
    public interface VideoInfoListener {
        void onStateChanged(int playbackState, VideoPlayerView videoPlayerView);

        void onPlaybackError(ExoPlaybackException error, VideoPlayerView videoPlayerView);

        void onFirstFrame(VideoPlayerView videoPlayerView);
    }
}
