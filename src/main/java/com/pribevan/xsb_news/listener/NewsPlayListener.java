/*
 * Reduces ExoPlayer events to three callbacks: playOrPause when the effective playing state flips,
 * playEnd at the end of playback, and error with the exception's message.
 */
package com.pribevan.xsb_news.listener;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

/**
 * 语音播放监听：播放/暂停、出错、播放结束
 */
public abstract class NewsPlayListener implements Player.EventListener, AnalyticsListener {
    private boolean playing;

    public abstract void playOrPause(boolean playWhenReady);

    public abstract void error(AnalyticsListener.EventTime eventTime, String errorMessage);

    public abstract void playEnd();

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Reaching the end clears playing without calling playOrPause, so the next start reports
        // true again.
        if (playbackState == Player.STATE_ENDED) {
            playing = false;
            playEnd();
            return;
        }
        // Counts as playing whenever playback is wanted and the player is not idle. Buffering with
        // playWhenReady true therefore still counts.
        boolean now = playWhenReady && playbackState != Player.STATE_IDLE;
        if (now != playing) {
            playing = now;
            playOrPause(now);
        }
    }

    @Override
    public void onPlayerError(AnalyticsListener.EventTime eventTime, ExoPlaybackException error) {
        error(eventTime, error.getMessage());
    }
}
