/*
 * Shows the video card of a news detail page and drives one of two players: the shared
 * NewsVideoManager when isVrVideo is -1, or a UVMediaPlayer VR player otherwise. initView reads
 * the NewsBean and picks the mode. initVideoView inflates and sizes the card, and initPlayImage
 * either binds the manager or wires a cover click that builds the VR player; createEnv then sets
 * the source and seeks to the position saved in PlayerCache. A RecyclerView scroll listener pauses
 * the video and shows a small title when the card leaves view, and lifecycle methods pause, resume
 * and release. Orientation changes move the VR layout between the card and the window's decor
 * view.
 */
package com.pribevan.xsb_news.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.torvavel.news.listen.PlaybackEngine;
import cn.torvavel.news.listen.PlayerListenerAdapter;
import cn.torvavel.news.listen.PlayerManager;

import com.utovr.ma;
import com.utovr.player.UVEventListener;
import com.utovr.player.UVInfoListener;
import com.utovr.player.UVMediaPlayer;
import com.utovr.player.UVMediaType;
import com.utovr.player.UVPlayerCallBack;
import com.pribevan.mvp.utils.SPUtil;
import com.pribevan.mvp.utils.StatusBarUtils;
import com.pribevan.utils.LogUtils;
import com.pribevan.utils.NetworkUtils;
import com.pribevan.utils.ScreenUtils2;
import com.pribevan.utils.ToastUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.widget.LinearSmoothScroller;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.R2;
import com.pribevan.xsb_news.presenter.NewsDetailPresenter;
import com.pribevan.xsb_news.response.NewsDetailResponse;
import com.pribevan.xsb_news_common.NetworkChangeListener;
import com.pribevan.xsb_news_common.NewsVideoManager;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.utils.GlideAppUtils;
import com.pribevan.xsb_vr.PlayerCache;
import com.pribevan.xsb_vr.TimeFormatUtils;
import com.pribevan.xsb_vr.VideoController;

/**
 * Serves as the VR player's callback context and as the VideoController's PlayerControls, so the
 * controller's play, seek, gyro, dual-screen and screen-size requests come back to the methods
 * near the end of this class.
 */
public class NewsDetailVideoActivity<P> extends NewsDetailActivity<NewsDetailPresenter> implements UVPlayerCallBack, NetworkChangeListener, VideoController
        .PlayerControls {
    /**
     * Small title bar shown while the video card is scrolled out of view; tapping it scrolls back
     * and restarts playback through onClick.
     */
    @BindView(R2.id.rtv_video_title)
    TextView rtv_video_title;

    /**
     * Kept up to date by the card's attach listener; the scroll listener treats a detached card as
     * out of view even if its last visible rect looked fine.
     */
    boolean isAttachToWindow = false;

    /**
     * Inflated from the view stub in initVideoView; stays null when the response has no article,
     * and every VR view below is looked up inside it.
     */
    FrameLayout cardView;
    /**
     * Assigned only when isVrVideo is -1, so every dereference of it must stay behind that same
     * check.
     */
    NewsVideoManager manager;
    ViewGroup decorView;
    /**
     * Card size computed in initVideoView and handed to the manager together with decorView.
     */
    int width;
    int height;
    NewsBean newsBean;

    /**
     * Registered in onResume for the normal player and unregistered in onPause.
     */
    protected BroadcastReceiver networkChangeReceiver;

    // 是否为vr视频，-1不是
    public int isVrVideo = -1;
    /*不是VR 视频的播放器或者 VR视频*/
    ImageView civ_videoImg;

    //**************************VR视频***********************
    //创建播放器实例
    UVMediaPlayer mMediaPlayer;
    /**
     * Looked up in initPlayImage and toggled by the buffer animation in the player listeners.
     */
    ImageView imgBuffer; //正在缓冲的动画图片

    /**
     * Time bar that is shown when the player hides its toolbar and hidden when the toolbar shows.
     */
    ViewGroup fl_timeBar;
    //VR 播放关联控件
    ViewGroup rlv_vrLayout;
    RelativeLayout rlPlayView, rlToolbar;

    // vr视频流量提示模块
    View ll_VR_videoExtra;
    TextView rtv_VR_messageTitle;
    TextView rtv_VR_VideoContinue;
    TextView rtv_VR_message;

    /**
     * Created in initVRPlayer right after mMediaPlayer; it drives the toolbar UI and calls back
     * into this activity as PlayerControls.
     */
    VideoController mCtrl;

    /**
     * back() compares this with Configuration.ORIENTATION_PORTRAIT: in portrait it finishes, with
     * any other value it only rotates back.
     */
    protected int curOrientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Set once the user taps continue on the network prompt, so createEnv skips the network-type
     * check.
     */
    boolean isPlayByNet;

    /**
     * Registered with PlayerManager in initView and removed in onDestroy.
     */
    PlaybackEngine.OnEngineEventListener playerCallbacks;

    // vr视频流量提示模块 end
    @Override
    public void initView(NewsDetailPresenter presenter) {
        // Falls back to an empty bean so the field reads below and later never hit null.
        newsBean = getIntent().getParcelableExtra("news_bean");
        if (newsBean == null) newsBean = new NewsBean();
        //判断是否为VR 视频
        if (newsBean.vr && !TextUtils.isEmpty(newsBean.video_url)) {
            // Only beans flagged vr with a non-empty video_url are checked; otherwise isVrVideo
            // stays -1 and the shared video manager is used.
            isVrVideo = NewsDetailVerticalVideoActivity.getIsVrVideo(newsBean.video_url);
        }
        super.initView(presenter);
        if (isVrVideo == -1) {
            manager = NewsVideoManager.getInstance();
        }
        // When the PlayerManager starts playing (current is true), the news video is paused so the
        // two do not play together.
        playerCallbacks = new PlayerListenerAdapter() {
            @Override
            public void onPlayingChanged(boolean current) {
                if (current) {
                    NewsVideoManager.getInstance().pause();
                }
            }
        };
        PlayerManager.getInstance().addListener(playerCallbacks);

    }

    public NewsVideoManager.OnPlayStateChangeListener getOnOnPlayCompleteListener() {
        return null;
    }

    @MvpNetResult(netRequestCode = 1)
    @Override
    public void getNewsDetailSuccess(NewsDetailResponse newsDetailResponse) {
        if (newsDetailResponse != null && newsDetailResponse.article != null) {
            // Marks the article with page type 2 before the base class handles the response.
            newsDetailResponse.article.pageType = 2;
            //判断是否为VR 视频
            if (newsDetailResponse.article.vr && !TextUtils.isEmpty(newsDetailResponse.article.video_url)) {
                // Copied into newsBean because createEnv, initVRPlayer and the PlayerCache calls
                // all read the URL from newsBean.
                newsBean.video_url = newsDetailResponse.article.video_url;
                isVrVideo = NewsDetailVerticalVideoActivity.getIsVrVideo(newsDetailResponse.article.video_url);
            }
        }
        super.getNewsDetailSuccess(newsDetailResponse);
    }

    /**
     * 是VR 播显示 的图片和播放按钮
     */
    public void initPlayImage(String videoUrl, String ducTitle, long videoSize) {
        if (isVrVideo == -1) {
            // Normal video: the manager gets the cover image, share data, decor view and card size
            // and takes over playback from here.
            manager.bindVideoWithCallback(civ_videoImg, shareBean, videoUrl, ducTitle, videoSize, decorView, width, height, 0, false, getOnOnPlayCompleteListener(), article);
        } else {
            // VR video: nothing plays yet; the cover click pauses any PlayerManager playback with
            // its float view, hides the cover and play button, looks up the VR views and then
            // builds the player.
            imgBuffer = cardView.findViewById(R.id.vr_imgBuffer);
            ViewUtils.setVisibility(rlv_vrLayout, View.VISIBLE);
            final ImageView playButton = cardView.findViewById(R.id.civ_playButton);
            civ_videoImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //暂停广播
                    if (PlayerManager.getInstance().isPlaying()) {
                        PlayerManager.getInstance().pauseAndShowFloat();
                    }
                    ViewUtils.setVisibility(civ_videoImg, View.GONE);
                    ViewUtils.setVisibility(playButton, View.GONE);
                    ll_VR_videoExtra = cardView.findViewById(R.id.ll_VR_videoExtra);
                    rtv_VR_messageTitle = cardView.findViewById(R.id.rtv_VR_messageTitle);
                    rtv_VR_VideoContinue = cardView.findViewById(R.id.rtv_VR_VideoContinue);
                    rtv_VR_message = cardView.findViewById(R.id.rtv_VR_message);
                    rtv_VR_VideoContinue.setOnClickListener(NewsDetailVideoActivity.this);
                    rlv_vrLayout = cardView.findViewById(R.id.rlv_vrLayout);

                    fl_timeBar = cardView.findViewById(R.id.fl_timeBar);
                    rlPlayView = cardView.findViewById(R.id.vr_rlPlayView);
                    rlToolbar = cardView.findViewById(R.id.vr_rlToolbar);

                    initVRPlayer();
                }
            });
        }
    }

    /**
     * vr 视频播放准备
     */
    public void initVRPlayer() {
        // The first call builds the player; later calls, such as the continue tap, set the source
        // only if createEnv returned before doing so, seek to the saved position and then retry
        // and play.
        if (mMediaPlayer == null) {
            //暂停其他Vr
            PlayerCache.getInstance().detachView();

            ViewUtils.setVisibility(civ_videoImg, View.GONE);

            mMediaPlayer = new UVMediaPlayer(this, //CallbackContext用于维持播放器的生命周期
                    rlPlayView,//播放器内容对应View
                    this//修改方向使用的CallbackContext
            );
            //设置工具栏控件
            mMediaPlayer.setToolbar(rlToolbar,//总工具栏,
                    null,//中心工具栏
                    null);//拖拽条

            mCtrl = new VideoController(rlToolbar, this, true); // 初始化播放控件管理

            // Starts in portrait mode, which keeps the layout inside the card and turns dual
            // screen off.
            changeOrientation(false); // 处理横竖屏切换状态模式
            PlayerCache.getInstance().attachView(rlv_vrLayout, rlPlayView);
        } else {
            // Guards against setting the source twice; createEnv sets the same flag when it
            // reaches setSource.
            if (!mMediaPlayerSetSource) {
                mMediaPlayerSetSource = true;
                // isVrVideo 1 plays as MP4, any other non -1 value as M3U8.
                mMediaPlayer.setSource(isVrVideo == 1 ? UVMediaType.UVMEDIA_TYPE_MP4 : UVMediaType.UVMEDIA_TYPE_M3U8, newsBean.video_url);
                seekTo(PlayerCache.getInstance().getPosition(newsBean.video_url));
            }

            mMediaPlayer.retry();
            mMediaPlayer.play();
        }
    }

    /**
     * 播放错误时的页面状态
     */
    public void onPlayerErrorLayout(int errorCode) {
        // The prompt views are only looked up in the cover click handler, so before that tap
        // nothing can be shown.
        if (ll_VR_videoExtra == null) return;
        ViewUtils.setVisibility(ll_VR_videoExtra, View.VISIBLE);
        // Code -1 shows the play-error title with a retry label; any other code shows the network
        // warning with a continue label. Both labels sit on rtv_VR_VideoContinue, whose tap calls
        // initVRPlayer again.
        if (errorCode == -1) {
            ViewUtils.setVisibility(rtv_VR_messageTitle, View.VISIBLE);
            rtv_VR_messageTitle.setText(R.string.news_commnuityVideo_playError);
            ViewUtils.setVisibility(rtv_VR_message, View.GONE);
            rtv_VR_VideoContinue.setText(R.string.news_video_play_tryAgain);
        } else {
            ViewUtils.setVisibility(rtv_VR_messageTitle, View.GONE);
            ViewUtils.setVisibility(rtv_VR_message, View.VISIBLE);
            rtv_VR_message.setText(R.string.video_net_warning);
            rtv_VR_VideoContinue.setText(R.string.news_video_play_continue);
        }

    }

    @Override
    public void initVideoView(ViewStub stubVideoStub, NewsDetailResponse newsDetailResponse) {
        // Without an article no card is inflated and cardView stays null.
        if (newsDetailResponse.article == null) {
            return;
        }
        decorView = (ViewGroup) getWindow().getDecorView();
        cardView = (FrameLayout) stubVideoStub.inflate();
        // Width is the screen width minus the side margin on both sides, height is width times the
        // ratio fraction; for a 1080 px screen, a 30 px margin and a 0.5625 fraction this gives
        // 1020 and 573 (573.75 truncated).
        width = (int) (ScreenUtils2.getScreenWidth(this) - getResources().getDimension(R.dimen.news_detail_video_marginLeftRight) * 2);

        height = (int) (width * getResources().getFraction(R.fraction.news_video_height_width_ratio, 1, 1));

        ViewGroup.LayoutParams lp = cardView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        cardView.setLayoutParams(lp);
        civ_videoImg = cardView.findViewById(R.id.civ_videoImg);
        String image = null;

        // The first list picture becomes the cover; with no pictures a null URL is passed to
        // Glide.
        if (newsDetailResponse.article.list_pics != null && newsDetailResponse.article.list_pics.size() != 0) {
            image = newsDetailResponse.article.list_pics.get(0);
        }
        GlideAppUtils.disPlay(this, image, civ_videoImg);

        // Must run after cardView and civ_videoImg are set above, since initPlayImage looks up its
        // views inside the card.
        initPlayImage(newsDetailResponse.article.video_url, newsDetailResponse.article.doc_title, newsDetailResponse.article.video_size);
        //保存位置信息的rect
        final Rect visibleRect = new Rect();

        //记录cardView是否附着在窗口上
        cardView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            /**
             * 当view被附加到一个窗口时调用。
             * @param v
             */
            @Override
            public void onViewAttachedToWindow(View v) {
                //当cardView在窗口内时，可以进行playState(false)
                isAttachToWindow = true;

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                isAttachToWindow = false;
            }
        });

        if (cardView != null) {
            if (xrv_newsDetail != null)
                xrv_newsDetail.addOnScrollListener(new RecyclerView.OnScrollListener() {//给RecyclerView添加滑动监听
                    // Trace: if the card is attached with its visible top at 198 or more and the
                    // title is showing, the title is hidden and playback resumes; if the card is
                    // detached or higher up and the title is hidden, the title is shown and
                    // playback pauses. Checking the title's visibility makes each switch fire once
                    // instead of on every scroll event.
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        //(cardView 在屏幕的最顶处，y都会小于等于198)

                        //cardView 在屏幕上的位置信息
                        cardView.getGlobalVisibleRect(visibleRect);

                        //rtv_video_title 小标题外部引用
                        int visibility = rtv_video_title.getVisibility();

                        // cardView留在窗口并且未滑出顶部时，不需要小标题
                        if (isAttachToWindow && visibleRect.top >= 198) {
                            //如果小标题已经出现，那么隐藏
                            if (visibility == View.VISIBLE) {
                                setTitlePlayBtm(View.GONE);
                                playState(false);
                            }
                        } else if (visibility != View.VISIBLE) {
                            setTitlePlayBtm(View.VISIBLE);
                            playState(true);
                        }
                    }
                });
        }
        //出现小标题的点击事件
        rtv_video_title.setOnClickListener(this);
    }

    public void setTitlePlayBtm(int visibility) {
        if (rtv_video_title != null) {
            rtv_video_title.setVisibility(visibility);
        }
    }

    /**
     * Remembers whether the normal player was playing when it was paused, so resuming only
     * restarts video that was playing.
     */
    boolean isPlayingBeforePause;

    /**
     * @param enable 停止播放/继续播放
     */
    private void playState(boolean enable) {
        // true pauses and false resumes, for whichever of the two players this page uses.
        if (enable) {
            //播放中，点暂停
            if (isVrVideo == -1) {
                if (manager.player != null) {
                    isPlayingBeforePause = manager.player.isPlaying();
                    manager.pause();
                }
            } else {
                if (mMediaPlayer == null) return;
                //暂停Vr
                mMediaPlayer.pause();

            }
        } else {
            //暂停中，点播放
            if (isVrVideo == -1) {
                if (manager.player != null) {
                    if (isPlayingBeforePause) {
                        manager.player.play();
                    }

                }
            } else {
                if (mMediaPlayer == null) return;
                //继续播放Vr
                if (rtv_video_title.getVisibility() != View.VISIBLE) {
                    mMediaPlayer.play();
                } else {
                    mMediaPlayer.pause();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();   // 回到视频界面
        if (id == R.id.rtv_video_title) {
            // Smoothly scrolls back to the card; when scrolling stops, a vertical video in the
            // manager's player resumes directly, and any other case re-clicks the cover so its
            // listener starts playback.
            if (xrv_newsDetail != null)

                xrv_newsDetail.getLayoutManager().startSmoothScroll(LinearSmoothScroller.getScroller(this, new LinearSmoothScroller
                        .ScrollerListener() {
                    @Override
                    public void onStop() {

                        if (isVrVideo == -1) {
                            if (manager.player != null) {
                                String path = manager.player.getPath();
                                //判断是否是竖屏
                                boolean b = NewsVideoManager.getInstance().isVerticalVideo(path);

                                if (b) {
                                    manager.player.play();
                                    return;
                                }
                            }
                        }
                        civ_videoImg.performClick();

                    }
                }));
        } else if (id == R.id.rtv_VR_VideoContinue) {  // vr播放点击
            // Without a network only a toast is shown and the prompt stays visible.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.showCornerToast(this, "请检查网络链接");
                return;
            }
            // Marks the user's consent so createEnv no longer stops on metered network types.
            isPlayByNet = true;
            ViewUtils.setVisibility(ll_VR_videoExtra, View.GONE);
            initVRPlayer();
        }
    }

    @MvpNetResult(isSuccess = false, netRequestCode = 1)
    @Override
    public void getNewsDetailFail(String errorMessage, int netRequestCode) {
        super.getNewsDetailFail(errorMessage, netRequestCode);
    }

    @MvpNetResult(netRequestCode = 2)
    @Override
    public void newsCollectionSuccess(BaseResponse baseResponse) {
        super.newsCollectionSuccess(baseResponse);
    }

    @MvpNetResult(isSuccess = false, netRequestCode = 2)
    @Override
    public void newsCollectionFail(String errorMessage, int netRequestCode) {
        super.newsCollectionFail(errorMessage, netRequestCode);

    }

    @Override
    public void onBackPressed() {

        // Normal video uses the default back handling; VR goes through back(), which first leaves
        // landscape.
        if (isVrVideo == -1) {
            super.onBackPressed();
            return;
        }
        // vr  视频播放
        back();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For VR, if rlPlayView has no parent it is added back to rlv_vrLayout, registered again
        // with PlayerCache after 500 ms, and the player replays.
        if (isVrVideo == -1) {
            networkChangeReceiver = manager.registerNetworkReceiver(this);
        } else {
            //重新放回播放容器中
            if (rlv_vrLayout != null && rlPlayView != null && rlPlayView.getParent() == null) {
                rlv_vrLayout.addView(rlPlayView);
                rlv_vrLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PlayerCache.getInstance().attachView(rlv_vrLayout, rlPlayView);
                    }
                }, 500);
                if (mMediaPlayer != null) mMediaPlayer.replay();
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.onResume(this);
            }
        }
        // Resumes playback under the rules in playState.
        playState(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMediaPlayer != null) {
            mMediaPlayer.onPause();
        }
        // Pauses and, for the normal player, records whether it was playing so onResume can
        // restore it.
        playState(true);
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; any exception here is ignored.
            if (networkChangeReceiver != null)
                unregisterReceiver(networkChangeReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the manager's player and leaves full screen only when the video card's parent
        // belongs to this activity, so a card shown by another page is left alone.
        if (manager != null && manager.videoCard != null) {
            manager.player = null;
            ViewParent parent = manager.videoCard.getParent();
            if (parent instanceof View && ((View) parent).getContext() == this) {
                manager.exitFullScreen();
            }
        }
        PlayerManager.getInstance().removeListener(playerCallbacks);
        releasePlayer();
        super.onDestroy();
    }


    /**
     * 所有的播放事件监听会传入这个监听中。
     */
    private UVEventListener mListener = new UVEventListener() {
        @Override
        public void onStateChanged(int playbackState) {
            Log.i("utovr", "+++++++ playbackState:" + playbackState);
            // Case 3 starts the buffer animation only when the player is playing and marks
            // bufferResume; case 4 refreshes the controller and stops the animation; case 5
            // removes the saved position so the next open starts from the beginning; case 2 does
            // nothing.
            switch (playbackState) {
                case 2: {
                    break;
                }
                case 3: {
                    //显示缓冲动画
                    if (needBufferAnim && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        bufferResume = true;
                        TimeFormatUtils.showBufferAnim(imgBuffer, true);
                    }
                    break;
                }
                case 4: {
                    mCtrl.refreshPlayState();
                    if (bufferResume) {
                        bufferResume = false;
                        TimeFormatUtils.showBufferAnim(imgBuffer, false);
                    }
                    break;
                }
                case 5: {
                    //清除播放断点信息
                    PlayerCache.getInstance().removePosition(newsBean.video_url);
                    break;
                }

            }
        }

        @Override
        public void onError(Exception e, int code) {
            // Every player error shows the retry layout.
            onPlayerErrorLayout(-1);
            LogUtils.d("---------onError----------->" + code);
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }
    };

    //开启监听码流变化时使用
    private UVInfoListener mInfoListener = new UVInfoListener() {
        @Override
        public void onLoadStarted() {
        }

        @Override
        public void onLoadCompleted() {
            // Load completion also stops the buffer animation, covering the case where state 4 is
            // not reported.
            if (bufferResume) {
                bufferResume = false;
                TimeFormatUtils.showBufferAnim(imgBuffer, false);
            }
            if (mCtrl != null) mCtrl.onLoadCompleted();
        }

        @Override
        public void onBandwidthSample(int bitrateEstimate, long totalBytesTransferred, long bitrate) {

        }

    };
    /**
     * Set when dual screen was on while switching to portrait; the next switch to landscape turns
     * it back on and clears the flag.
     */
    private boolean closeDualScreen = false;

    /**
     * Starts true, so the first state 4 or load completion hides the animation even if state 3
     * never showed it.
     */
    private boolean bufferResume = true;
    boolean mMediaPlayerSetSource;
    private boolean needBufferAnim = true;

    /**
     * 创建播放器环境
     */
    @Override
    public void createEnv() {
        // Order matters: listeners and gyro/dual-screen defaults are set and the player
        // initialised before any network check. An early return leaves mMediaPlayerSetSource
        // false, so initVRPlayer later sets the source itself.
        try {
            mMediaPlayer.setListener(mListener);
            //开启监听码流变化时使用
            mMediaPlayer.setInfoListener(mInfoListener);

            mMediaPlayer.setGyroEnabled(true); // 默认开启陀螺仪交互模式
            mMediaPlayer.setDualScreenEnabled(false); // 默认关闭双屏

            mMediaPlayer.initPlayer();
            mMediaPlayer.setToolVisibleListener(new ma() {
                @Override
                public void a(int visibility) {
                    // Shows the time bar exactly when the reported toolbar visibility is GONE.
                    if (fl_timeBar != null)
                        fl_timeBar.setVisibility(visibility == View.GONE ? View.VISIBLE : View.GONE);
                }
            });

            if (!NetworkUtils.isNetworkAvailable(this)) {
                onPlayerErrorLayout(-1);
                return;
            }
            int networkType = NetworkUtils.getNetworkType(this);
            // Unless the stored wayward_mode flag is true or the user already tapped continue,
            // network types 2 and 3 stop here with the network prompt (code 0).
            boolean isFree = SPUtil.get().getBoolean("wayward_mode");
            if (!isFree && !isPlayByNet) {
                if (networkType == 3 || networkType == 2) {
                    onPlayerErrorLayout(0);
                    return;
                }
            }
            mMediaPlayerSetSource = true;
            //设置源路径
            mMediaPlayer.setSource(isVrVideo == 1 ? UVMediaType.UVMEDIA_TYPE_MP4 : UVMediaType.UVMEDIA_TYPE_M3U8, newsBean.video_url);
            //指定需要从历史位置播放
            seekTo(PlayerCache.getInstance().getPosition(newsBean.video_url));
        } catch (Exception e) {
            // Any exception during setup shows the retry layout.
            e.printStackTrace();

            onPlayerErrorLayout(-1);
        }
    }

    /***************
     * vr 视频播放相关控制方法
     ***************/
    //视频播放进度 毫秒
    @Override
    public void updateProgress(long position) {
        // Each update stores the position under the video URL; createEnv and initVRPlayer read it
        // back and seek to it.
        if (mCtrl != null) mCtrl.updateProgress();
        if (position >= getDuration()) {
            PlayerCache.getInstance().removePosition(newsBean.video_url);
        }
        PlayerCache.getInstance().savePosition(newsBean.video_url,
                position);
    }

    @Override
    public void seekTo(long position) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(position);
        }
    }

    @Override
    public void play() {
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.play();
        }
    }

    @Override
    public void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public long getDuration() {
        // These getters return 0 or false while no player exists.
        return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public long getBufferedPosition() {
        return mMediaPlayer != null ? mMediaPlayer.getBufferedPosition() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void setGyroEnabled(boolean enable) {
        if (mMediaPlayer != null) mMediaPlayer.setGyroEnabled(enable);
    }

    @Override
    public boolean isGyroEnabled() {
        if (mMediaPlayer != null) return mMediaPlayer.isGyroEnabled();
        return false;
    }

    @Override
    public void setDualScreenEnabled(boolean enable) {
        if (mMediaPlayer != null) mMediaPlayer.setDualScreenEnabled(enable);
    }

    @Override
    public boolean isDualScreenEnabled() {
        if (mMediaPlayer != null) return mMediaPlayer.isDualScreenEnabled();
        return false;
    }

    /**
     * Full screen is only a landscape orientation request; moving the layout happens in
     * changeOrientation.
     */
    @Override
    public void toFullScreen(View v) {
        //设置横屏(即全屏)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void toSmallScreen(View v) {
        //设置竖屏(即退出全屏)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void toolbarTouch(boolean cancelHide) {
        //拖动条左右滑动时，工具栏显示一直保持不隐藏
        if (mMediaPlayer != null) mMediaPlayer.cancelHideToolbar();
    }

    /**
     * 释放播放器
     */
    public void releasePlayer() {
        // Resets PlayerCache before releasing, and nulls the field so the null checks above treat
        // the player as gone and initVRPlayer would build a new one.
        if (mMediaPlayer != null) {
            PlayerCache.getInstance().reset();
            mMediaPlayer.release();// 释放播放器
            mMediaPlayer = null;
        }
    }

    /**
     * 后退事件
     */
    private void back() {
        // In portrait the player is released and the page finishes; in any other orientation the
        // page only rotates back to portrait.
        if (curOrientation == Configuration.ORIENTATION_PORTRAIT) {
            releasePlayer();
            finish();
        } else {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The flag named vertical is true for landscape, which moves the VR layout to full screen.
        boolean vertical = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        changeOrientation(vertical);
    }

    private void changeOrientation(boolean vertical) {
        // Nothing happens before the VR layout is looked up, as with normal videos or before the
        // cover tap.
        if (rlv_vrLayout == null) return;
        //横屏
        if (vertical) {
            curOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

            StatusBarUtils.bottomUIMenuVisibility(this, true);

            // Landscape: rlv_vrLayout is taken out of its parent and added to the decor view at
            // match_parent size, and dual screen is restored if portrait turned it off.
            ViewGroup parent = (ViewGroup) rlv_vrLayout.getParent();
            parent.removeView(rlv_vrLayout);
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rlv_vrLayout.setLayoutParams(lp);
            decorView.addView(rlv_vrLayout);

            if (closeDualScreen && mMediaPlayer != null) {
                //开启双屏
                mCtrl.switchDualScreen(true);
            }
            //重置双屏标记
            closeDualScreen = false;
            mCtrl.changeOrientation(true, 0);
        } else {
            curOrientation = Configuration.ORIENTATION_PORTRAIT;
            StatusBarUtils.bottomUIMenuVisibility(this, false);

            // Portrait: the layout goes back into cardView; if dual screen is on it is switched
            // off and closeDualScreen records that.
            getSmallPlayHeight();

            ViewGroup parent = (ViewGroup) rlv_vrLayout.getParent();
            parent.removeView(rlv_vrLayout);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rlv_vrLayout.setLayoutParams(lp);
            cardView.addView(rlv_vrLayout);

            //窗口模式，暂时关闭双屏
            if (mMediaPlayer != null && mMediaPlayer.isDualScreenEnabled()) {
                //双屏模式暂时关闭
                mCtrl.switchDualScreen(false);

                closeDualScreen = true;
            }

            mCtrl.changeOrientation(false, 0);
        }
    }

    //获取小窗口高度
    private int smallPlayH = 0;

    /**
     * Computed once; the add/subtract swap without a temporary makes width the shorter side. For a
     * 1920 by 1080 display it swaps to 1080 and 1920, and smallPlayH = 1080 * 1080 / 1920 = 607
     * after integer division.
     */
    private void getSmallPlayHeight() {
        if (smallPlayH != 0) {
            return;
        }
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();

        int smallDisplayWidth = width;
        int smallDisplayHeight = height;
        //由于可能为横屏，所以通过宽高计算，防止计算高度错误
        if (smallDisplayWidth > smallDisplayHeight) {
            smallDisplayWidth += smallDisplayHeight;
            smallDisplayHeight = smallDisplayWidth - smallDisplayHeight;
            smallDisplayWidth -= smallDisplayHeight;
        }
        smallPlayH = smallDisplayWidth * smallDisplayWidth / smallDisplayHeight;
    }

    @Override
    public Activity getActivity() {
        // Gives the VideoController this activity.
        return NewsDetailVideoActivity.this;
    }
}
