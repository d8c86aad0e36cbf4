/*
 * Binds an ExoPlayer Player to a custom control layer. playerListener, the ticking
 * updateProgressAction and hideAction keep the play/pause buttons, the time texts and two
 * VideoTimeBars in step with the player. Clicks on play and pause go first to an optional
 * ControlClickListener, which can consume them, and only then to the ControlDispatcher. While the
 * user scrubs, a flag stops progress refreshes from overwriting the dragged position until the
 * seek is dispatched. setPlayer attaches the listener, and onDetachedFromWindow drops pending
 * runnables so none outlive the view.
 */
package com.pribevan.video;

import android.content.Context;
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
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.TimeBar;
import com.pribevan.xsb_vr.TimeFormatUtils;

/**
 * The video player's controls: play/pause, position, time bar, duration, full screen, mute, replay
 * and a thin bottom progress bar shown while the controls are hidden. Progress is refreshed every
 * second while the player plays; the controls hide themselves after a few seconds of playing.
 */
public class PlayerControlView extends FrameLayout {

    /**
     * Receives VISIBLE from show and GONE from hide.
     */
    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    /**
     * onUpdateProgress runs on each progress refresh that has a positive duration; onSeekTo runs
     * after a scrub that finishes without being canceled.
     */
    public interface OnUpDateProgressListener {
        void onUpdateProgress(VideoPlayerView videoPlayerView, long duration, long position);

        void onSeekTo(VideoPlayerView videoPlayerView, long position);
    }

    /**
     * Mirrors the time bar's scrub callbacks, passing the owning VideoPlayerView in place of the
     * TimeBar.
     */
    public interface TimeBarUpdateListener {
        void onScrubStart(VideoPlayerView videoPlayerView, long position);

        void onScrubMove(VideoPlayerView videoPlayerView, long position);

        void onScrubStop(VideoPlayerView videoPlayerView, long position, boolean canceled);
    }

    /**
     * How often progress refreshes while the player is playing.
     */
    private static final long UPDATE_INTERVAL_MS = 1000;
    /**
     * Delay before the controls hide themselves during playback.
     */
    private static final int SHOW_TIMEOUT_MS = 3000;

    private final View ll_control;
    private final FrameLayout fl_controlView;
    private final ImageView exo_play;
    private final ImageView exo_pause;
    private final ImageView exo_replay;
    private final ImageView civ_noVoice;
    private final TextView exo_position;
    private final TextView exo_duration;
    private final VideoTimeBar exo_progress;
    private final VideoTimeBar exo_bottom_progress;

    private Player player;
    private ControlDispatcher controlDispatcher = new DefaultControlDispatcher();
    private PlaybackPreparer playbackPreparer;
    private VideoPlayerView playView;
    private VisibilityListener visibilityListener;
    private OnUpDateProgressListener onUpDateProgressListener;
    private TimeBarUpdateListener timeBarUpdateListener;
    private VideoPlayerView.ControlClickListener controlClickListener;
    /**
     * Decides whether hide shows the thin bottom bar.
     */
    private boolean bottomProgressEnable;
    /**
     * When true, show and complete keep ll_control hidden, while progress still updates.
     */
    private boolean neverShowControl;
    /**
     * True from scrub start to scrub stop; during that time updateProgress leaves the large bar
     * and the position text to the drag.
     */
    private boolean scrubbing;
    /**
     * Duration to show until the player reports one; TIME_UNSET is shown as 0.
     */
    private long maxDuration = C.TIME_UNSET;

    /**
     * Each player event refreshes the buttons and the progress; updateProgress re-arms the
     * one-second tick on its own, so no separate timer is needed.
     */
    private final Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            updatePlayPause();
            updateProgress();
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            updatePlayPause();
            updateProgress();
            // Starting playback while the controls are visible arms the auto-hide.
            if (playWhenReady && isVisible()) hideAfterTimeout();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            updateProgress();
        }
    };

    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_player_control_view, this);
        ll_control = findViewById(R.id.ll_control);
        fl_controlView = findViewById(R.id.fl_controlView);
        exo_play = findViewById(R.id.exo_play);
        exo_pause = findViewById(R.id.exo_pause);
        exo_replay = findViewById(R.id.exo_replay);
        civ_noVoice = findViewById(R.id.civ_noVoice);
        exo_position = findViewById(R.id.exo_position);
        exo_duration = findViewById(R.id.exo_duration);
        exo_progress = findViewById(R.id.exo_progress);
        exo_bottom_progress = findViewById(R.id.exo_bottom_progress);
        exo_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener that returns true consumes the click, and the player is left alone.
                if (controlClickListener != null && controlClickListener.onControlClick(exo_play, VideoPlayerView.CLICK_CONTINUE)) {
                    return;
                }
                if (player == null) return;
                // From IDLE, the preparer prepares the media again. From ENDED, a seek to the
                // window's default position (TIME_UNSET) restarts it. In both cases, setting
                // playWhenReady then starts playback.
                if (player.getPlaybackState() == Player.STATE_IDLE) {
                    if (playbackPreparer != null) playbackPreparer.preparePlayback();
                } else if (player.getPlaybackState() == Player.STATE_ENDED) {
                    controlDispatcher.dispatchSeekTo(player, player.getCurrentWindowIndex(), C.TIME_UNSET);
                }
                controlDispatcher.dispatchSetPlayWhenReady(player, true);
            }
        });
        exo_pause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlClickListener != null && controlClickListener.onControlClick(exo_pause, VideoPlayerView.CLICK_PAUSE)) {
                    return;
                }
                if (player != null) controlDispatcher.dispatchSetPlayWhenReady(player, false);
            }
        });
        exo_progress.addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubStart(TimeBar timeBar, long position) {
                scrubbing = true;
                // Auto-hide is held off during the drag and armed again in onScrubStop.
                removeCallbacks(hideAction);
                // The position text follows the finger, because updateProgress skips it while
                // scrubbing.
                exo_position.setText(TimeFormatUtils.formatTime(position));
                if (timeBarUpdateListener != null) timeBarUpdateListener.onScrubStart(playView, position);
            }

            @Override
            public void onScrubMove(TimeBar timeBar, long position) {
                exo_position.setText(TimeFormatUtils.formatTime(position));
                if (timeBarUpdateListener != null) timeBarUpdateListener.onScrubMove(playView, position);
            }

            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                // Cleared before the updateProgress call below, so that refresh writes the
                // player's position back to the large bar and the text.
                scrubbing = false;
                // A canceled scrub does not seek, and the bar snaps back on the refresh below.
                if (!canceled && player != null) {
                    controlDispatcher.dispatchSeekTo(player, player.getCurrentWindowIndex(), position);
                    if (onUpDateProgressListener != null) onUpDateProgressListener.onSeekTo(playView, position);
                }
                if (timeBarUpdateListener != null) timeBarUpdateListener.onScrubStop(playView, position, canceled);
                updateProgress();
                hideAfterTimeout();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping toggles on ll_control's visibility, not on the view's own.
                if (ll_control.getVisibility() == VISIBLE) {
                    hide();
                } else {
                    show();
                }
            }
        });
        // With no player yet, this shows play and hides pause.
        updatePlayPause();
    }

    public void setPlayer(Player player) {
        // Passing the same player does nothing, which avoids registering playerListener twice.
        if (this.player == player) return;
        // The old player loses the listener, so its events no longer drive this view.
        if (this.player != null) this.player.removeListener(playerListener);
        this.player = player;
        if (player != null) player.addListener(playerListener);
        updatePlayPause();
        updateProgress();
    }

    public Player getPlayer() {
        return player;
    }

    public void setControlDispatcher(ControlDispatcher controlDispatcher) {
        // null restores the default dispatcher, so controlDispatcher is never null.
        this.controlDispatcher = controlDispatcher == null ? new DefaultControlDispatcher() : controlDispatcher;
    }

    public void setPlaybackPreparer(PlaybackPreparer playbackPreparer) {
        this.playbackPreparer = playbackPreparer;
    }

    public void setPlayView(VideoPlayerView playView) {
        this.playView = playView;
    }

    public void setVisibilityListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    public void addVisibilityListener(VisibilityListener listener) {
        // Replaces any listener set earlier; only one listener is held.
        visibilityListener = listener;
    }

    public void setOnUpDateProgressListener(OnUpDateProgressListener listener) {
        onUpDateProgressListener = listener;
    }

    public void setTimeBarUpdateListener(TimeBarUpdateListener listener) {
        timeBarUpdateListener = listener;
    }

    public void setControlClickListener(VideoPlayerView.ControlClickListener listener) {
        controlClickListener = listener;
    }

    /** Shows the controls (unless they never show) and hides them again after a while of playing. */
    public void show() {
        if (!neverShowControl) {
            // isVisible needs both this view and ll_control to be VISIBLE.
            setVisibility(VISIBLE);
            ll_control.setVisibility(VISIBLE);
            // Showing the full controls hides the thin bottom bar.
            exo_bottom_progress.setVisibility(GONE);
            if (visibilityListener != null) visibilityListener.onVisibilityChange(VISIBLE);
        }
        // Progress refreshes even when neverShowControl keeps the controls hidden.
        updateProgress();
        hideAfterTimeout();
    }

    public void hide() {
        // Drops any pending auto-hide, since the controls are hiding now.
        removeCallbacks(hideAction);
        ll_control.setVisibility(GONE);
        // The thin bar appears only when it is enabled.
        exo_bottom_progress.setVisibility(bottomProgressEnable ? VISIBLE : GONE);
        if (visibilityListener != null) visibilityListener.onVisibilityChange(GONE);
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE && ll_control.getVisibility() == VISIBLE;
    }

    private void hideAfterTimeout() {
        removeCallbacks(hideAction);
        // Auto-hide is armed only while the player wants to play and ll_control is showing;
        // otherwise the removal above leaves nothing pending.
        if (player != null && player.getPlayWhenReady() && ll_control.getVisibility() == VISIBLE) {
            postDelayed(hideAction, SHOW_TIMEOUT_MS);
        }
    }

    /** The first frame is shown: the controls hide, only the bottom progress stays. */
    public void onRenderedFirstFrame() {
        hide();
    }

    /** Playback ended: the controls show for replay. */
    public void complete() {
        // Cancels auto-hide so the controls stay up for replay.
        removeCallbacks(hideAction);
        ll_control.setVisibility(neverShowControl ? GONE : VISIBLE);
        exo_bottom_progress.setVisibility(GONE);
        updatePlayPause();
    }

    public void setNeverShowControl(boolean neverShowControl) {
        this.neverShowControl = neverShowControl;
        // Setting it back to false does not show ll_control again; the next show or complete does.
        if (neverShowControl) ll_control.setVisibility(GONE);
    }

    /** A duration to show while the player does not know the real one yet. */
    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
        // Refreshes at once, so the duration text picks up the new value.
        updateProgress();
    }

    public void setBottomProgressEnable(boolean enable) {
        bottomProgressEnable = enable;
        // Enabling does not show the bar now; the next hide does.
        if (!enable) exo_bottom_progress.setVisibility(GONE);
    }

    public void setBottomProgressHeight(int height) {
        ViewGroup.LayoutParams params = exo_bottom_progress.getLayoutParams();
        // The height is in pixels and is applied through the bar's layout params.
        params.height = height;
        exo_bottom_progress.setLayoutParams(params);
    }

    private void updatePlayPause() {
        // Paused, ended and idle all count as not playing, so the play button shows after the end
        // too.
        boolean playing = player != null && player.getPlayWhenReady()
                && player.getPlaybackState() != Player.STATE_ENDED && player.getPlaybackState() != Player.STATE_IDLE;
        exo_play.setVisibility(playing ? GONE : VISIBLE);
        exo_pause.setVisibility(playing ? VISIBLE : GONE);
    }

    private void updateProgress() {
        // Removing any pending tick first means at most one updateProgressAction is ever queued,
        // however often this method is called.
        removeCallbacks(updateProgressAction);
        long duration = maxDuration;
        long position = 0;
        long buffered = 0;
        if (player != null) {
            long playerDuration = player.getDuration();
            // Once the player knows the duration it wins; until then, maxDuration fills in.
            if (playerDuration != C.TIME_UNSET) duration = playerDuration;
            position = player.getCurrentPosition();
            buffered = player.getBufferedPosition();
        }
        // When neither duration is known, the bars and the text show 0 instead of TIME_UNSET's
        // sentinel value.
        if (duration == C.TIME_UNSET) duration = 0;
        exo_duration.setText(TimeFormatUtils.formatTime(duration));
        exo_progress.setDuration(duration);
        exo_bottom_progress.setDuration(duration);
        exo_progress.setBufferedPosition(buffered);
        exo_bottom_progress.setBufferedPosition(buffered);
        // The thin bar follows the player even while scrubbing, because only the large bar is
        // dragged.
        exo_bottom_progress.setPosition(position);
        if (!scrubbing) {
            exo_position.setText(TimeFormatUtils.formatTime(position));
            exo_progress.setPosition(position);
        }
        // Listeners hear only about positive durations, so nothing is sent while the duration is
        // still unknown and maxDuration is unset.
        if (player != null && onUpDateProgressListener != null && duration > 0) {
            onUpDateProgressListener.onUpdateProgress(playView, duration, position);
        }
        // The tick continues only in READY with playWhenReady set. Buffering, pausing or ending
        // stops it until a player event calls updateProgress again.
        if (player != null && player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY) {
            postDelayed(updateProgressAction, UPDATE_INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing these stops any tick or hide from running after the view is detached.
        removeCallbacks(updateProgressAction);
        removeCallbacks(hideAction);
    }

    public ImageView getCiv_noVoice() {
        return civ_noVoice;
    }

    public ImageView getExo_replay() {
        return exo_replay;
    }

    public FrameLayout getFl_controlView() {
        return fl_controlView;
    }

    /**
     * Any text set here is overwritten on the next progress refresh, unless a scrub is under way.
     */
    public TextView getPositionView() {
        return exo_position;
    }

    public TextView getDurationView() {
        return exo_duration;
    }

    public VideoTimeBar getTimeBar() {
        return exo_progress;
    }

    /**
     * Its visibility is changed by show, hide, complete and setBottomProgressEnable, so any
     * visibility set here lasts only until the next of those calls.
     */
    public VideoTimeBar getExo_bottom_progress() {
        return exo_bottom_progress;
    }
}
