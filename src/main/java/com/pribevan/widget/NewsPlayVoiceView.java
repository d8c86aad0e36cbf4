/*
 * Shows a play/pause button, an elapsed-time label, a total-time label and a disabled seek bar for
 * one audio clip, and plays that clip through an ExoPlayer built by VideoManager. setBean must
 * come before setPath, because setPath reads the bean's voiceTime and extraUrl. The first tap
 * builds and prepares a media source, and later taps flip playWhenReady on the prepared player.
 * The listener swaps the button icon and starts or stops a one-second repeating task that advances
 * the elapsed time, while load events write the measured duration back into the bean. Reaching the
 * end resets progress and swaps in a new player, and detaching from the window does the same and
 * then frees that new player as well.
 */
package com.pribevan.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.pribevan.utils.ToastUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.video.VideoManager;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsDetailLiveInformationBean;
import com.pribevan.xsb_news.listener.NewsPlayListener;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;

import java.io.IOException;

public class NewsPlayVoiceView extends FrameLayout {
    ImageView img_playVoice;
    TextView tv_progressTime;
    TextView rtv_totalTime;
    SeekBar video_tool_SeekBar;
    SimpleExoPlayer player;
    NewsPlayListener listener;
    /**
     * Elapsed time in milliseconds, advanced by updateProgress in fixed steps of 1000 rather than
     * read from the player; it is reset to 0 by a first tap and by release.
     */
    long currentPosition;
    /**
     * Clip length in milliseconds, -1 until a duration comes from the probe MediaPlayer or from a
     * completed load; updateProgress uses it to clamp currentPosition and to scale the seek bar.
     */
    public long voiceTotalTime = -1;
    String path;
    /**
     * Null means the next tap must build and prepare a source; the error path (idle player) and
     * release set it back to null so the clip is loaded again.
     */
    MediaSource mediaSource;
    NewsDetailLiveInformationBean bean;
    OnPlayVoiceListener onPlayVoiceListener;
    /**
     * Set to true in playEnd and back to false by release and by a first tap.
     */
    public boolean isEnd;
    /**
     * Tells onAttachedToWindow that detaching freed the player, so it must create another before
     * the view is used again.
     */
    private boolean playerReleased;

    public NewsPlayVoiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.news_layout_play_voice, this, true);
        img_playVoice = findViewById(R.id.img_playVoice);
        tv_progressTime = findViewById(R.id.tv_progressTime);
        rtv_totalTime = findViewById(R.id.rtv_totalTime);
        video_tool_SeekBar = findViewById(R.id.video_tool_SeekBar);
        img_playVoice.setOnClickListener(clickListener);
        // The seek bar only displays progress, so touch input on it stays off; the player exists
        // from construction on, before any path is set.
        video_tool_SeekBar.setEnabled(false);
        initPlayer();
    }

    public void setBean(NewsDetailLiveInformationBean bean) {
        // The bean must be non-null; its voiceTime in milliseconds is shown at once, and setPath
        // later reads this same bean.
        this.bean = bean;
        //设置视频总时长信息
        setTotalTime(bean.voiceTime);
    }

    public void setPath(final String path) {
        this.path = path;
        // A null or empty path shows a zero total and returns; a later tap then only shows a toast
        // instead of loading anything.
        if (TextUtils.isEmpty(path)) {
            setTotalTime(0);
            return;
        }
        try {
            // A voiceTime of zero means the length is unknown, so a throwaway MediaPlayer is
            // prepared only to read the duration. That player is never started and is released
            // once the duration has been read.
            if (bean.voiceTime == 0) {
                MediaPlayer player = new MediaPlayer();
                player.setDataSource(path);
                player.prepareAsync();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        //防止同一个View 播放不同视频，导致错误
                        String voiceUrl = null;
                        // The probe's duration is kept only if the bean's first extra URL still
                        // equals the path this probe started with; if setBean and setPath were
                        // called again for another clip before this prepare finished, the stale
                        // duration is dropped and the current bean's voiceTime is shown, or 0 when
                        // that is still unknown.
                        if (!ViewUtils.isEmpty(bean.extraUrl)) {
                            voiceUrl = bean.extraUrl.get(0);
                        }
                        if (TextUtils.equals(voiceUrl, path)) {
                            // Stored in the bean as well, so a later setPath for the same bean
                            // skips the probe, and in voiceTotalTime for the progress maths.
                            bean.voiceTime = voiceTotalTime = player.getDuration();
                            setTotalTime(player.getDuration());
                        } else {
                            if (bean.voiceTime != 0) {
                                setTotalTime(bean.voiceTime);
                            } else {
                                voiceTotalTime = -1;
                                setTotalTime(0);
                            }
                        }
                        player.release();
                    }
                });
            } else {
                setTotalTime(bean.voiceTime);
            }
        } catch (IOException e) {
            // setDataSource can throw IOException; in that case no total is set and the label
            // keeps whatever it showed before.
            e.printStackTrace();
        }

    }

    /**
     * Builds a new player and one listener object registered both as player listener and analytics
     * listener; called from the constructor, from release and from onAttachedToWindow, and each
     * call replaces both fields.
     */
    public void initPlayer() {
        player = VideoManager.createPlayer(getContext(), false, true);
        listener = new NewsPlayListener() {

            @Override
            public void playOrPause(boolean playWhenReady) {
                // The outside listener hears every state change before the icon and the progress
                // ticker are updated.
                if (onPlayVoiceListener != null)
                    onPlayVoiceListener.onPlayStateChange(playWhenReady, player);
                if (playWhenReady) {
                    img_playVoice.setImageResource(R.mipmap.newsdetailspage_live_infor_voice_pause_btn);
                    // The first tick comes after one second; because each run reposts itself,
                    // removing the callback on pause is what ends the chain.
                    postDelayed(updateProgressAction, 1000);
                } else {
                    img_playVoice.setImageResource(R.mipmap.newsdetailspage_live_infor_voice_play_btn);
                    removeCallbacks(updateProgressAction);
                }
            }

            @Override
            public void error(AnalyticsListener.EventTime eventTime, String errorMessage) {
                ToastUtils.showCornerToast(getContext(), "语音播放失败，请重试");
                // A load error ExoPlayer still retries leaves the player buffering; only a player
                // the error has stopped (idle) drops its source, so the next tap loads it again.
                if (player.getPlaybackState() == Player.STATE_IDLE) {
                    removeCallbacks(updateProgressAction);
                    mediaSource = null;
                }
                // The labels are zeroed on every error, even when the player is still buffering
                // and keeps its source; currentPosition itself is left unchanged.
                tv_progressTime.setText(NewsCommonUtils.getStringForTime(0));
                video_tool_SeekBar.setProgress(0);
            }

            @Override
            public void playEnd() {
                isEnd = true;
                img_playVoice.setImageResource(R.mipmap.newsdetailspage_live_infor_voice_play_btn);
                // release swaps in a new player and clears the source, so the next tap starts the
                // clip from the beginning.
                release();
            }
        };
        player.addListener(listener);
        player.addAnalyticsListener(listener);
    }

    /**
     * Runs once a second while playing, updating the display and posting itself again until
     * removeCallbacks stops it.
     */
    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            postDelayed(updateProgressAction, 1000);
        }
    };

    /**
     * Example with voiceTotalTime 4500: the fourth tick gives 4000, label 4 and progress
     * 4000*100/4500 = 88; the fifth clamps to 4500, label 4 and progress 100.
     */
    public void updateProgress() {
        currentPosition += 1000;
        if (currentPosition >= voiceTotalTime) currentPosition = voiceTotalTime;
        tv_progressTime.setText(NewsCommonUtils.getStringForTime(currentPosition / 1000));
        //进度按已播放时长占总时长的百分比计算
        video_tool_SeekBar.setProgress(voiceTotalTime != 0 ? (int) (currentPosition * 100 / voiceTotalTime) : 0);
    }


    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Without a path no source can be built, so the tap ends after the toast.
            if (TextUtils.isEmpty(path)) {
                ToastUtils.showCornerToast(getContext(), "地址无效");
                return;
            }
            // No source yet: progress is reset to zero before preparing, so a replay after an end
            // or an error starts the display from 0.
            if (mediaSource == null) {
                isEnd = false;
                tv_progressTime.setText(NewsCommonUtils.getStringForTime(0));
                video_tool_SeekBar.setProgress(0);
                currentPosition = 0;
                initMediaSource();
            } else {
                // isPlaying also counts a buffering player with playWhenReady set, so a tap while
                // buffering pauses.
                if (isPlaying()) {
                    player.setPlayWhenReady(false);
                } else {
                    player.setPlayWhenReady(true);
                }
            }
        }

    };

    /**
     * 初始化数据源
     */
    public void initMediaSource() {
        // prepare gets false for both resetPosition and resetState; the event listener is added
        // afterwards on a Handler of the calling thread, so its callbacks run on that thread.
        mediaSource = VideoManager.createMediaSource(getContext(), path);
        //初始化player并设置加载源
        player.prepare(mediaSource, false, false);
        mediaSource.addEventListener(new Handler(), new MediaSourceEventListener() {
            public void onMediaPeriodCreated(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

            }

            public void onMediaPeriodReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
            }

            @Override
            public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

            }

            @Override
            public void onLoadCompleted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                // The completed load's mediaEndTimeMs is taken as the clip length and saved to
                // both the bean and voiceTotalTime.
                bean.voiceTime = voiceTotalTime = mediaLoadData.mediaEndTimeMs;
                setTotalTime(mediaLoadData.mediaEndTimeMs);
            }

            @Override
            public void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

            }

            @Override
            public void onLoadError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
                // Load errors go through the same error handling as playback errors; that method
                // ignores both arguments, so nulls are passed.
                listener.error(null, null);
            }

            public void onReadingStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

            }

            @Override
            public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {

            }

            @Override
            public void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {

            }

        });
    }

    public void setTotalTime(long totalTime) {
        // Takes milliseconds and shows whole seconds; for example 65900 becomes 65 before
        // NewsCommonUtils formats it.
        rtv_totalTime.setText(NewsCommonUtils.getStringForTime(totalTime / 1000));
    }

    public boolean isPlaying() {
        // True only in the ready or buffering state with playWhenReady set; ended and idle players
        // count as stopped.
        return player.getPlaybackState() != Player.STATE_ENDED
                && player.getPlaybackState() != Player.STATE_IDLE
                && player.getPlayWhenReady();
    }

    /**
     * Frees the current player, creates a new unprepared one through initPlayer and resets all
     * progress state, returning the view to how it was before the first tap.
     */
    public void release() {
        isEnd=false;
        player.release();
        player = null;
        initPlayer();
        mediaSource = null;
        removeCallbacks(updateProgressAction);
        tv_progressTime.setText(NewsCommonUtils.getStringForTime(0));
        video_tool_SeekBar.setProgress(0);
        currentPosition = 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Creates a player only when detaching freed the last one, so the first attach after
        // construction keeps the constructor's player.
        if (playerReleased) {
            playerReleased = false;
            initPlayer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        img_playVoice.setImageResource(R.mipmap.newsdetailspage_live_infor_voice_play_btn);
        super.onDetachedFromWindow();
        // Leaving the window frees the player; a new one is created when the view is attached again.
        release();
        // release has just created a new player, and this frees that one too; the field still
        // points at it, which is why playerReleased makes the next attach build another.
        player.release();
        playerReleased = true;
    }

    public void setOnPlayVoiceListener(OnPlayVoiceListener onPlayVoiceListener) {
        // Only one outside listener is kept; a new call replaces the previous one and null turns
        // the callbacks off.
        this.onPlayVoiceListener = onPlayVoiceListener;
    }

    public interface OnPlayVoiceListener {
        /**
         * 播放状态发生改变回调
         *
         * @param playWhenReady true 播放 ；false 暂停
         * @param player
         */
        void onPlayStateChange(boolean playWhenReady, SimpleExoPlayer player);
    }
}
