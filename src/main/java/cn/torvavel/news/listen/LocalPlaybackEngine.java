/*
 * Implements PlaybackEngine on ExoPlayer, playing a list of beans' audio URLs as one concatenated
 * source. The first loadPlaylist creates the player, the concatenated source and the data source
 * factory together, so append and insert do nothing until a playlist is loaded. An analytics
 * listener turns player events into listener callbacks for buffering, play state, window and
 * timeline changes. It also starts a main-thread runnable that reports progress about once a
 * second while playback is wanted. An error shows a toast and pauses, and the next play retries;
 * after release, loadPlaylist builds a fresh player.
 */
package cn.torvavel.news.listen;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.List;

public class LocalPlaybackEngine implements PlaybackEngine {

    private Context context;
    private SimpleExoPlayer player;
    private ConcatenatingMediaSource concatenatedSource;
    private DataSource.Factory dataSourceFactory;

    /**
     * Set by setListeners and walked by each notify method; while null, events are dropped.
     */
    private List<OnEngineEventListener> listeners;

    /**
     * Set by the error callback and cleared by play, which then calls retry before resuming.
     */
    private boolean errorOccurred;

    /**
     * Bound to the main looper, so progress updates always run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reports position and duration, then reschedules itself while playWhenReady is true; the
     * READY state callback starts it.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (player == null) return;
            long position = player.getCurrentPosition();
            long duration = player.getDuration();
            // Skips values that cannot be shown, such as an unknown duration, which ExoPlayer
            // reports as a negative constant.
            if (0 <= position && position <= duration) {
                notifyProgress(position, duration);
            }
            if (player.getPlayWhenReady()) {
                // schedule the next update on the next whole second, or at the end of the track
                long offset = 1000 - position % 1000;
                // Example: at position 2350 the offset is 1000 - 350 = 650, so the next tick lands
                // at 3000; with a duration of 2800, 2350 + 650 exceeds it, so the offset becomes
                // 450 and the tick lands on the end.
                if (duration > 0 && (position + offset) > duration)
                    offset = duration - position;
                // Removing first keeps at most one pending update when run is called again from a
                // READY callback.
                handler.removeCallbacks(progressUpdater);
                handler.postDelayed(progressUpdater, offset);
            }
        }
    };

    public LocalPlaybackEngine(Context context) {
        this.context = context;
    }

    @Override
    public <T extends IPlayerBean> void loadPlaylist(List<T> playlist) {
        // The first load builds the player and sources; later loads empty the existing
        // concatenated source and refill it.
        if (player == null) {
            setupPlayer();
        } else {
            concatenatedSource.clear();
        }
        // Each bean becomes one progressive source in list order, so window index i plays playlist
        // item i.
        for (@SuppressWarnings("rawtypes") T item :
                playlist) {
                ProgressiveMediaSource source = new ProgressiveMediaSource
                        .Factory(dataSourceFactory).createMediaSource(Uri.parse(item.getAudio_url()));
                concatenatedSource.addMediaSource(source);
        }
        player.prepare(concatenatedSource);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends IPlayerBean> void appendPlaylist(List<T> items) {
        // Before the first load there is no source to add to; new sources go on the end of the
        // live concatenated source without a new prepare.
        if (player == null) return;
        if (items != null && concatenatedSource != null) {
            for (@SuppressWarnings("rawtypes") T item :
                    items) {
                ProgressiveMediaSource source = new ProgressiveMediaSource
                        .Factory(dataSourceFactory).createMediaSource(Uri.parse(item.getAudio_url()));
                concatenatedSource.addMediaSource(source);
            }
        }
    }

    @Override
    public <T extends IPlayerBean> void insertIntoPlaylist(int postion, T item) {
        if (player == null || item == null) return;
        if (concatenatedSource != null) {
            ProgressiveMediaSource source = new ProgressiveMediaSource
                    .Factory(dataSourceFactory).createMediaSource(Uri.parse(item.getAudio_url()));
            // Accepts positions from 0 to the current size, where the size means append; larger
            // positions drop the item. With 3 sources, position 3 appends and position 4 is
            // ignored.
            if (postion <= concatenatedSource.getSize()) {
                concatenatedSource.addMediaSource(postion, source);
                player.prepare(concatenatedSource);
            }
        }
    }

    @Override
    public void play() {
        if (player != null) {
            // An error left the player paused in its error state; retry re-prepares it so setting
            // playWhenReady can resume playback.
            if (!player.getPlayWhenReady() && errorOccurred) {
                errorOccurred = false;
                player.retry();
            }
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.stop();
            // Listeners get onPlayingChanged(false) directly here, in addition to whatever the
            // analytics listener reports.
            notifyPlayingChanged(false);
        }
    }

    @Override
    public void togglePlayPause() {
        if (player != null) {
            // Decides from playWhenReady, so a player that is buffering but meant to play counts
            // as playing and gets paused.
            boolean playing = player.getPlayWhenReady();
            if (playing) {
                pause();
            } else {
                play();
            }
        }
    }

    @Override
    public void seekToWindow(int windowIndex) {
        if (player != null) {
            // Always starts the chosen window from its beginning.
            player.seekTo(windowIndex, 0);
        }
    }

    @Override
    public int getCurrentWindowIndex() {
        // A missing player reads as -1 here, as position 0 below and as duration -1, so callers
        // can tell an unloaded or released engine apart.
        return player != null ? player.getCurrentWindowIndex() : -1;
    }

    @Override
    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return player != null ? player.getDuration() : -1;
    }

    @Override
    public void next() {
        if (player != null) {
            player.next();
        }
    }

    @Override
    public void previous() {
        if (player != null) {
            player.previous();
        }
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
            // Listeners hear onReleased only when a player existed; the concatenated source is
            // cleared either way.
            notifyReleased();
        }
        if (concatenatedSource != null) {
            concatenatedSource.clear();
        }
    }

    @Override
    public void seekTo(long position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    @Override
    public float getProgress() {
        // Fraction of the track played, or 0 without a player or with an unknown or zero duration;
        // 30000 ms of 120000 ms gives 0.25.
        float progress = 0;
        if (player != null) {
            long duration = player.getDuration();
            if (duration > 0) {
                progress = (float) player.getCurrentPosition() / (float) duration;
            }
        }
        return progress;
    }

    @Override
    public boolean hasNext() {
        // Next is offered only when the show_next_btn resource flag is true, besides the player
        // having a next window.
        return player != null && player.hasNext()
                && context.getResources().getBoolean(R.bool.show_next_btn);
    }

    @Override
    public boolean hasPrevious() {
        return player != null ? player.hasPrevious() : false;
    }

    @Override
    public void setListeners(List<OnEngineEventListener> listeners) {
        this.listeners = listeners;
    }

    @Override
    public boolean isPlaying() {
        // Reports the wish to play rather than audible output, so it stays true while buffering
        // after play.
        return player != null ? player.getPlayWhenReady() : false;
    }

    @Override
    public boolean isBuffering() {
        return player != null
                && player.getPlaybackState() == Player.STATE_BUFFERING;
    }

    /**
     * Builds the player, its event listener, the concatenated source and the data source factory
     * that the load, append and insert methods all depend on.
     */
    private void setupPlayer() {
        player = new SimpleExoPlayer.Builder(context).build();
        player.addAnalyticsListener(new AnalyticsListener() {

            // Last window reported to listeners; each timeline change resets it, so the next
            // transition is reported even when it lands on the same index.
            private int currentWindow = C.INDEX_UNSET;
            private boolean playing;
            private boolean buffering;

            @Override
            public void onPositionDiscontinuity(EventTime eventTime, int reason) {
                // Only automatic transitions and seeks are considered, and a window is reported
                // only when its index differs from the last one sent.
                switch (reason) {
                    case Player.DISCONTINUITY_REASON_AUTO_TRANSITION:
                    case Player.DISCONTINUITY_REASON_SEEK:
                        if (this.currentWindow != eventTime.windowIndex) {
                            notifyWindowChanged(this.currentWindow = eventTime.windowIndex);
                        }
                        break;
                }
            }

            @Override
            public void onPlayerError(EventTime eventTime, ExoPlaybackException error) {
                // Shows a short message, ends the buffering state for listeners, pauses and marks
                // the error so the next play retries.
                Toast.makeText(context, "音频加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
                notifyBufferingChanged(false);
                player.setPlayWhenReady(false);
                errorOccurred = true;
            }

            @Override
            public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case Player.STATE_READY:
                        if (buffering) {
                            buffering = false;
                            notifyBufferingChanged(false);
                        }
                        // Each READY state restarts the progress loop, which keeps going only
                        // while playWhenReady is true.
                        progressUpdater.run();
                        break;
                    case Player.STATE_BUFFERING:
                        if (!buffering) {
                            buffering = true;
                            notifyBufferingChanged(true);
                        }
                        break;
                    case Player.STATE_ENDED:
                        // At the end the player rewinds to the start of the current window and
                        // pauses instead of staying ended.
                        player.seekTo(0);
                        player.setPlayWhenReady(false);
                        break;
                    case Player.STATE_IDLE:
                        break;
                }
                // Runs for every state, so play-state changes are reported once each, deduplicated
                // against the last value sent.
                if (this.playing != playWhenReady) {
                    notifyPlayingChanged(this.playing = playWhenReady);
                }
            }

            @Override
            public void onTimelineChanged(EventTime eventTime, int reason) {
                // Any timeline change forgets the reported window, but listeners hear only
                // playlist changes and source updates.
                this.currentWindow = C.INDEX_UNSET;
                switch (reason) {
                    case Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED:
                    case Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE:
                        notifyTimelineChanged();
                        break;
                }
            }
        });
        concatenatedSource = new ConcatenatingMediaSource();
        // The HTTP user agent carries the app's label, or this class name when the lookup fails.
        dataSourceFactory = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, getAppName()));
    }

    private void notifyProgress(long position, long duration) {
        if (listeners != null) {
            for (OnEngineEventListener listener : listeners) {
                listener.onProgress(position, duration);
            }
        }
    }

    private void notifyWindowChanged(int window) {
        if (listeners != null) {
            for (OnEngineEventListener listener : listeners) {
                listener.onWindowChanged(window);
            }
        }
    }

    private void notifyTimelineChanged() {
        if (listeners != null) {
            for (OnEngineEventListener listener : listeners) {
                listener.onTimelineChanged();
            }
        }
    }

    private void notifyPlayingChanged(boolean playing) {
        if (listeners != null) {
            for (OnEngineEventListener listener : listeners) {
                listener.onPlayingChanged(playing);
            }
        }
    }

    private void notifyBufferingChanged(boolean buffering) {
        if (listeners != null) {
            for (OnEngineEventListener listener : listeners) {
                listener.onBufferingChanged(buffering);
            }
        }
    }

    private void notifyReleased() {
        if (listeners != null) {
            for (OnEngineEventListener listener : listeners) {
                listener.onReleased();
            }
        }
    }

    /**
     * Falls back to this class's simple name if the package lookup or the label load throws.
     */
    private String getAppName() {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            return info.applicationInfo.loadLabel(pm).toString();
        } catch (Exception e) {
            return getClass().getSimpleName();
        }
    }
}
