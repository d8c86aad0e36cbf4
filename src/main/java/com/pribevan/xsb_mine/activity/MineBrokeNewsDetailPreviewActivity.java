/*
 * Pages through the appendixMsg attachments of a MineBrokeNewsBean taken from the launching
 * intent. Each attachment is shown as a zoomable image or a video player, with an index/total
 * counter. A page's views are found by looking up the pager child tagged with its position, then
 * the image or player inside it. Selecting a page releases the player of the last video page
 * (beforePos), starts playback on a video page and switches which of the two views is visible.
 * Video and the shared PlayerManager audio pause each other so they never play together.
 */
package com.pribevan.xsb_mine.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.torvavel.news.listen.PlaybackEngine;
import cn.torvavel.news.listen.PlayerListenerAdapter;
import cn.torvavel.news.listen.PlayerManager;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.video.VideoPlayerView;
import com.pribevan.view.photoview.PhotoView;
import com.pribevan.xsb_mine.R;
import com.pribevan.xsb_mine.R2;
import com.pribevan.xsb_mine.adapter.MineBrokeNewsPreviewAdapter;
import com.pribevan.xsb_mine.bean.MineBrokeAppendixMsgBean;
import com.pribevan.xsb_mine.bean.MineBrokeNewsBean;
import com.pribevan.xsb_mine.utils.NewsJumper;

/**
 * 功能：用于爆料图片、视频预览
 */
public class MineBrokeNewsDetailPreviewActivity extends BaseActivity {
    public static final String MineBrokeNewsBeanKey = "MineBrokeNewsBeanKey";
    public static final String MineBrokeNewsBeanPosKey = "MineBrokeNewsBeanPosKey";
    @BindView(R2.id.fl_content)//内容区域
            ViewGroup fl_content;
    @BindView(R2.id.mvp_viewPager)
    ViewPager mvp_viewPager;  //appendixMsg
    @BindView(R2.id.rtv_pagerIndex)
    TextView rtv_pagerIndex;//当前位置
    @BindView(R2.id.rtv_pagerTotal)
    TextView rtv_pagerTotal;//总数
    @BindView(R2.id.view_BottomVideoControl)
    View view_BottomVideoControl;


    MineBrokeNewsBean brokeNewsBean;//爆料业务实体
    int currentPos;  //当前图片位置
    int scrollState;//记录滚动状态，0为空闲状态

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Rebuilds the whole screen from the new intent; each call adds another page listener,
        // while the player listener of the last build is replaced.
        setIntent(intent);
        // initView reads getIntent(), so setIntent must run first or the old extras would be shown
        // again.
        this.initView(presenter);
    }

    @Override
    public boolean isAudioFloatDisable() {
        return true;
    }
    @Override
    public void initView(IBasePresenter presenter) {
        brokeNewsBean = getIntent().getParcelableExtra(MineBrokeNewsBeanKey);
        // The code treats -1 as no position given: the pager opens on page 0, and -1 is mapped to
        // 0 before the first selection.
        currentPos = JumpUtils.getInt(MineBrokeNewsBeanPosKey, getIntent());

        // Drops the listener from any earlier build before replacing it, so a rebuild leaves only
        // one registered.
        PlayerManager.getInstance().removeListener(playerCallbacks);
        playerCallbacks = new PlayerListenerAdapter(){
            @Override
            public void onPlayingChanged(boolean isPlaying) {
                if (isPlaying){
                    // When audio starts, the video on the current page is paused, if that page's
                    // view exists.
                    VideoPlayerView playerView = getVideoView(mvp_viewPager.getCurrentItem());
                    if (playerView != null){
                        playerView.pause();
                    }
                }
            }
        };
        PlayerManager.getInstance().addListener(playerCallbacks);

        final MineBrokeNewsPreviewAdapter adapter = new MineBrokeNewsPreviewAdapter(brokeNewsBean.appendixMsg, this);
        mvp_viewPager.setAdapter(adapter);
        // Page 0 is the pager's default, so only a positive position needs setting.
        if (currentPos != -1 && currentPos != 0) {
            mvp_viewPager.setCurrentItem(currentPos);
        }

        setPagerText(currentPos);
        final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(final int state) {
                scrollState = state;
            }

            @Override
            public void onPageSelected(final int position) {
                final MineBrokeAppendixMsgBean appendixMsgBean = brokeNewsBean.appendixMsg.get(position);
                PhotoView img = getImgCover(position);
                VideoPlayerView videoView = getVideoView(position);

                // beforePos moves only when a video page is selected, so moving from a video page
                // to an image page keeps it. With pages 0 video, 1 image and 2 video, selecting 0,
                // 1 and 2 releases page 0's player on both later selections and ends with
                // beforePos 2.
                if (beforePos != -1){
                    VideoPlayerView playerView = getVideoView(beforePos);
                    if (playerView != null){
                        playerView.release();
                    }
                }

                // Any nonzero fileType is treated as video, and 0 as image.
                if (appendixMsgBean.fileType != 0){//视频
                    beforePos = position;

                    if (videoView != null){
                        videoView.setVideoInfoListener(new VideoPlayerView.VideoInfoListener() {
                            @Override
                            public void onFirstFrame(VideoPlayerView playerView) {

                            }

                            @Override
                            public void onStateChanged(int playbackState, VideoPlayerView playerView) {
                                // When the video reaches play state while PlayerManager audio is
                                // playing, the audio is paused and its float is shown.
                                if ((playbackState == VideoPlayerView.STATE_PLAY) && (PlayerManager.getInstance().isPlaying())) {
                                    PlayerManager.getInstance().pauseAndShowFloat();
                                }
                            }

                            @Override
                            public void onPlaybackError(ExoPlaybackException error, VideoPlayerView playerView) {

                            }
                        });
                        videoView.play(appendixMsgBean.url);
                    }
                }

                // Exactly one of the player and the image is made visible, chosen by the same
                // fileType test.
                NewsJumper.setVisibility(videoView, appendixMsgBean.fileType != 0 ? View.VISIBLE : View.GONE);
                NewsJumper.setVisibility(img, appendixMsgBean.fileType == 0 ? View.VISIBLE : View.GONE);
                setPagerText(position);
            }
        };
        // The listener is added after setCurrentItem, so it never sees the start page; the delayed
        // call on attach selects that page by hand.
        mvp_viewPager.addOnPageChangeListener(pageChangeListener);


        // 附加到窗口后延迟触发当前页的onPageSelected
        mvp_viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A preview closed within the delay plays nothing.
                        if (isFinishing() || isDestroyed()) return;
                        if (currentPos == -1) {
                            currentPos = 0;
                        }
                        pageChangeListener.onPageSelected(currentPos);
                    }
                }, 500);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Leaving the window releases both the current page's player and the last video
                // page's player.
                VideoPlayerView playerView =  getVideoView(mvp_viewPager.getCurrentItem());
                if (playerView != null){
                    playerView.release();
                }

                VideoPlayerView _playerView =  getVideoView(beforePos);
                if (_playerView != null){
                    _playerView.release();
                }
            }
        });
    }

    /**
     * Stays -1 until a video page has been selected; the next selection releases this page's
     * player.
     */
    int beforePos = -1;
    /**
     * Kept so that the same listener object can be removed from PlayerManager on a rebuild and in
     * onDestroy.
     */
    PlaybackEngine.OnEngineEventListener playerCallbacks;


    @SuppressLint("DefaultLocale")
    public void setPagerText(int pos) {
        // A literal 0 is prepended, not padded: position 2 shows 03, position 11 shows 012, five
        // items show /05, and a null list shows /00.
        rtv_pagerIndex.setText(String.format("0%d", pos + 1));
        int count = (brokeNewsBean.appendixMsg == null ? 0 : brokeNewsBean.appendixMsg.size());
        rtv_pagerTotal.setText(String.format("/0%d", count == 0 ? 0 : count));
    }

    public PhotoView getImgCover(int pos) {
        // pos is boxed, so this matches only a child tagged with an Integer equal to the position;
        // a page that is not currently in the pager gives null.
        View containerView = mvp_viewPager.findViewWithTag(pos);
        if (containerView != null) {
            PhotoView img = (PhotoView) containerView.findViewById(R.id.pv_img);
            if (img != null) {
                return img;
            }
        }
        return null;
    }

    public VideoPlayerView getVideoView(int pos) {
        View containerView = mvp_viewPager.findViewWithTag(pos);
        if (containerView != null) {
            VideoPlayerView videoPlayer = (VideoPlayerView) containerView.findViewById(R.id.video_Player);
            if (videoPlayer != null) {
                return videoPlayer;
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is an inner class tied to this activity, so it is removed from the shared
        // PlayerManager when the activity is destroyed.
        PlayerManager.getInstance().removeListener(playerCallbacks);
    }
}
