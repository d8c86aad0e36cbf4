/*
 * Binds the toolbar views once in the constructor and turns touches into PlayerControls calls; the
 * owner must call updateProgress repeatedly to move the seek bar. The play button's selected state
 * stands for playing. The dragging flag keeps updates from moving the bar under the user's finger,
 * and fullScreen mirrors the last changeOrientation call.
 */
package com.pribevan.xsb_vr;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Drives the VR player's toolbar: play/pause button, seek bar, "position / duration" text and the
 * full/small screen button, all read from and sent to the player through {@link PlayerControls}.
 */
public class VideoController {

    public interface PlayerControls {
        long getDuration();

        long getBufferedPosition();

        long getCurrentPosition();

        void setGyroEnabled(boolean isEnable);

        boolean isGyroEnabled();

        boolean isDualScreenEnabled();

        void toolbarTouch(boolean cancelHide);

        void pause();

        void seekTo(long time);

        void play();

        void setDualScreenEnabled(boolean isEnable);

        void toFullScreen(View v);

        void toSmallScreen(View v);
    }

    private final PlayerControls controls;
    private final ImageView imgPlay;
    private final ImageView imgFullscreen;
    private final SeekBar seekBar;
    private final TextView tvTime;
    /**
     * Set only by changeOrientation; decides which screen call the full-screen button makes.
     */
    private boolean fullScreen;
    /**
     * True from the start to the end of a seek-bar touch; updateProgress does nothing meanwhile.
     */
    private boolean dragging;

    public VideoController(RelativeLayout toolbar, PlayerControls controls, boolean fullScreenButton) {
        this.controls = controls;
        // The toolbar layout must contain these ids; a missing play, full-screen or seek-bar view
        // makes the listener setup below throw.
        imgPlay = (ImageView) toolbar.findViewById(R.id.video_tool_imgPlay);
        imgFullscreen = (ImageView) toolbar.findViewById(R.id.video_tool_imgFullscreen);
        seekBar = (SeekBar) toolbar.findViewById(R.id.video_tool_SeekBar);
        tvTime = (TextView) toolbar.findViewById(R.id.video_tool_tvTime);
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means playing, so a click while selected pauses; the state is flipped
                // after the player call.
                if (v.isSelected()) {
                    VideoController.this.controls.pause();
                } else {
                    VideoController.this.controls.play();
                }
                v.setSelected(!v.isSelected());
            }
        });
        // Hidden when the caller asks for no full-screen button; its listener is attached either
        // way.
        imgFullscreen.setVisibility(fullScreenButton ? View.VISIBLE : View.GONE);
        imgFullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullScreen) {
                    VideoController.this.controls.toSmallScreen(v);
                } else {
                    VideoController.this.controls.toFullScreen(v);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags update the text, showing the target time before the seek;
                // progress 90000 of 3600000 shows "01:30/1:00:00".
                if (fromUser) setTime(progress, VideoController.this.controls.getDuration());
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
                // Passes cancelHide true while dragging and false after the seek.
                VideoController.this.controls.toolbarTouch(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                // Progress uses the same units as getDuration, which formatTime reads as
                // milliseconds.
                VideoController.this.controls.seekTo(bar.getProgress());
                VideoController.this.controls.toolbarTouch(false);
            }
        });
        toolbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                VideoController.this.controls.toolbarTouch(true);
                // Returning false lets the toolbar handle the touch as usual; the listener only
                // reports activity.
                return false;
            }
        });
    }

    /** Moves the seek bar and the time text to the player's position (not while the user drags). */
    public void updateProgress() {
        if (dragging) return;
        long duration = controls.getDuration();
        long position = controls.getCurrentPosition();
        // Max and progress are cast to int, so the bar counts in milliseconds; a 2-minute video
        // gives max 120000.
        seekBar.setMax((int) duration);
        seekBar.setProgress((int) position);
        // Secondary progress shows how far the player has buffered.
        seekBar.setSecondaryProgress((int) controls.getBufferedPosition());
        setTime(position, duration);
    }

    private void setTime(long position, long duration) {
        if (tvTime != null) {
            tvTime.setText(TimeFormatUtils.formatTime(position) + "/" + TimeFormatUtils.formatTime(duration));
        }
    }

    /** The player is playing (buffering over): the button offers pause. */
    public void onBufferingStart() {
        imgPlay.setSelected(true);
    }

    public void onLoadCompleted() {
        updateProgress();
        refreshPlayState();
    }

    public void refreshPlayState() {
        // Like onBufferingStart, marks the button as playing so the next click pauses.
        imgPlay.setSelected(true);
    }

    public void switchDualScreen(boolean dual) {
        controls.setDualScreenEnabled(dual);
    }

    /** full: whether the player now fills the screen; orientation is a Configuration constant or 0. */
    public void changeOrientation(boolean full, int orientation) {
        // Landscape counts as full screen even when full is false; with orientation 0, full alone
        // decides.
        fullScreen = full || orientation == Configuration.ORIENTATION_LANDSCAPE;
        imgFullscreen.setSelected(fullScreen);
    }
}
