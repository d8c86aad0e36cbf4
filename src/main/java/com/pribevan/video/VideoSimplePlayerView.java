/*
 * Hosts a player's video output and the overlays around it. The constructor inflates the layout
 * and inserts a SurfaceView at index 0 of the aspect-ratio frame, ahead of the frame's other
 * children. setPlayer moves the surface and two listeners from the old player to the new one: the
 * video-size listener reshapes the frame, and the state listener recomputes buffering. The control
 * view, dispatcher and preparer can be set in any order, because each setter forwards whatever is
 * already stored. Lifting a finger on the view toggles the control view.
 */
package com.pribevan.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.video.VideoListener;

/**
 * The video surface with its play button, buffering view, line progress, overlay and controls.
 * The surface keeps the video's aspect ratio (resize mode as ExoPlayer's AspectRatioFrameLayout).
 */
public class VideoSimplePlayerView extends FrameLayout {

    /**
     * Called only when the buffering view actually switches between shown and hidden, not on every
     * player event.
     */
    public interface BufferingVisibilityListener {
        void onBufferingVisibilityChanged(VideoSimplePlayerView videoSimplePlayerView, boolean visible);
    }

    public ImageView civ_play;
    private final AspectRatioFrameLayout contentFrame;
    private final SurfaceView surfaceView;
    private final View bufferingView;
    private final View fl_lineProgress;
    private final LineProgressBar exo_lineProgress;
    private final FrameLayout overlayFrameLayout;
    private PlayerControlView controlView;
    private SimpleExoPlayer player;
    private PlaybackPreparer playbackPreparer;
    private ControlDispatcher controlDispatcher;
    private BufferingVisibilityListener bufferingVisibilityListener;
    /**
     * Defaults to true, so the line progress appears with the buffering view until
     * setShowLineProgress(false) is called.
     */
    private boolean showLineProgress = true;

    /**
     * Both callbacks recompute buffering because the spinner depends on the playback state and on
     * playWhenReady together.
     */
    private final Player.EventListener bufferingListener = new Player.EventListener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            updateBuffering();
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            updateBuffering();
        }
    };

    private final VideoListener videoListener = new VideoListener() {
        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            // The display ratio is width times pixel aspect over height; e.g. 1920x1080 with
            // square pixels gives 1920*1.0/1080 ≈ 1.78. A zero height falls back to 1 to avoid
            // dividing by zero.
            contentFrame.setAspectRatio(height == 0 ? 1 : width * pixelWidthHeightRatio / height);
        }
    };

    public VideoSimplePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_simple_player_view, this);
        contentFrame = findViewById(R.id.exo_content_frame);
        surfaceView = new SurfaceView(context);
        // The surface is created in code and added at full size, so a player can render into it as
        // soon as one is attached.
        contentFrame.addView(surfaceView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        civ_play = findViewById(R.id.civ_play);
        bufferingView = findViewById(R.id.exo_buffering);
        fl_lineProgress = findViewById(R.id.fl_lineProgress);
        exo_lineProgress = findViewById(R.id.exo_lineProgress);
        overlayFrameLayout = findViewById(R.id.exo_overlay);
    }

    public void setPlayer(SimpleExoPlayer player) {
        // Passing the same player again returns early, so its listeners are not added twice.
        if (this.player == player) return;
        // Detaches the previous player first, so it stops rendering into this surface and stops
        // calling back here.
        if (this.player != null) {
            this.player.removeListener(bufferingListener);
            this.player.removeVideoListener(videoListener);
            this.player.clearVideoSurfaceView(surfaceView);
        }
        this.player = player;
        if (player != null) {
            player.setVideoSurfaceView(surfaceView);
            player.addListener(bufferingListener);
            player.addVideoListener(videoListener);
        }
        if (controlView != null) controlView.setPlayer(player);
        // Syncs the buffering view with the new player's state at once; with a null player it is
        // hidden.
        updateBuffering();
    }

    /**
     * Pushes the current player and any dispatcher or preparer set earlier, so the control view
     * can be attached after them; controlView must not be null here.
     */
    public void setControlView(PlayerControlView controlView) {
        this.controlView = controlView;
        controlView.setPlayer(player);
        if (controlDispatcher != null) controlView.setControlDispatcher(controlDispatcher);
        if (playbackPreparer != null) controlView.setPlaybackPreparer(playbackPreparer);
    }

    public void setControlDispatcher(ControlDispatcher controlDispatcher) {
        this.controlDispatcher = controlDispatcher;
        if (controlView != null) controlView.setControlDispatcher(controlDispatcher);
    }

    public void setPlaybackPreparer(PlaybackPreparer playbackPreparer) {
        this.playbackPreparer = playbackPreparer;
        if (controlView != null) controlView.setPlaybackPreparer(playbackPreparer);
    }

    public void setResizeModeRaw(int resizeMode) {
        contentFrame.setResizeMode(resizeMode);
    }

    public FrameLayout getOverlayFrameLayout() {
        return overlayFrameLayout;
    }

    public View getBufferingView() {
        return bufferingView;
    }

    public LineProgressBar getExo_lineProgress() {
        return exo_lineProgress;
    }

    public void setShowLineProgress(boolean showLineProgress) {
        this.showLineProgress = showLineProgress;
        updateBuffering();
    }

    public void setOnBufferingViewVisibilityListener(BufferingVisibilityListener listener) {
        bufferingVisibilityListener = listener;
    }

    public void showController(boolean showForever) {
        if (controlView != null) controlView.show();
    }

    public void hideController() {
        if (controlView != null) controlView.hide();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a touch release toggles the controls. Every other event, and every event when no
        // control view is set, is still consumed by returning true, so this view keeps receiving
        // the rest of the gesture.
        if (event.getActionMasked() != MotionEvent.ACTION_UP || controlView == null) return true;
        if (controlView.isVisible()) {
            controlView.hide();
        } else {
            controlView.show();
        }
        return true;
    }

    private void updateBuffering() {
        // Buffering counts only while the player is in STATE_BUFFERING and wants to play; a paused
        // player that is buffering shows no spinner.
        boolean buffering = player != null && player.getPlaybackState() == Player.STATE_BUFFERING && player.getPlayWhenReady();
        int visibility = buffering ? VISIBLE : GONE;
        // Changes visibility and notifies the listener only on a real change, so repeated player
        // events do not fire duplicate callbacks.
        if (bufferingView.getVisibility() != visibility) {
            bufferingView.setVisibility(visibility);
            if (bufferingVisibilityListener != null) bufferingVisibilityListener.onBufferingVisibilityChanged(this, buffering);
        }
        // The line progress follows buffering, is also gated by showLineProgress, and is set on
        // every call, so toggling the flag takes effect immediately.
        fl_lineProgress.setVisibility(buffering && showLineProgress ? VISIBLE : GONE);
    }
}
