// Stands in for UtoVR's panorama player (vendor library, not served). It is a renderer here: the video
// plays through ExoPlayer on a plain SurfaceView added to the given layout (no 360 view, gyro and dual
// screen are only remembered). createEnv is called once the view is laid out, updateProgress every
// half second while playing.
package com.utovr.player;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoListener;
import com.utovr.ma;

public class UVMediaPlayer {
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final Activity activity;
    private final RelativeLayout playView;
    private final UVPlayerCallBack callBack;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SurfaceView surfaceView;
    private SimpleExoPlayer player;
    private UVEventListener listener;
    private UVInfoListener infoListener;
    private ma toolVisibleListener;
    private View toolbar;
    private boolean toolbarShow = true;
    private boolean gyroEnabled;
    private boolean dualScreenEnabled;
    private String source;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player == null) return;
            callBack.updateProgress(player.getCurrentPosition());
            if (isPlaying()) handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public UVMediaPlayer(Activity activity, RelativeLayout playView, UVPlayerCallBack callBack) {
        this.activity = activity;
        this.playView = playView;
        this.callBack = callBack;
        surfaceView = new SurfaceView(activity);
        playView.addView(surfaceView, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (UVMediaPlayer.this.callBack != null && surfaceView != null) UVMediaPlayer.this.callBack.createEnv();
            }
        });
    }

    /** The angles of the panorama view are not used by this renderer. */
    public UVMediaPlayer(Activity activity, RelativeLayout playView, UVPlayerCallBack callBack, float fov, float pitch, float yaw) {
        this(activity, playView, callBack);
    }

    public void initPlayer() {
        if (player != null) return;
        player = new SimpleExoPlayer.Builder(activity).build();
        player.setVideoSurfaceView(surfaceView);
        player.addListener(new Player.EventListener() {
            private boolean loaded;

            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY && !loaded) {
                    loaded = true;
                    if (infoListener != null) infoListener.onLoadCompleted();
                }
                if (listener != null) listener.onStateChanged(state + 1);
                handler.removeCallbacks(progress);
                handler.post(progress);
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                handler.removeCallbacks(progress);
                if (isPlaying) handler.post(progress);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                if (listener != null) listener.onError(error, error.type);
            }
        });
        player.addVideoListener(new VideoListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                if (listener != null) listener.onVideoSizeChanged(width, height);
            }
        });
    }

    public void setListener(UVEventListener listener) {
        this.listener = listener;
    }

    public void setInfoListener(UVInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public void setToolVisibleListener(ma toolVisibleListener) {
        this.toolVisibleListener = toolVisibleListener;
    }

    public void setToolbar(View toolbar, View centerToolbar, View seekBar) {
        this.toolbar = toolbar;
    }

    public void setToolbarShow(boolean show) {
        toolbarShow = show;
        if (toolbar != null) toolbar.setVisibility(show ? View.VISIBLE : View.GONE);
        if (toolVisibleListener != null) toolVisibleListener.a(show ? View.VISIBLE : View.GONE);
    }

    public void cancelHideToolbar() {
        if (toolbarShow && toolbar != null) toolbar.setVisibility(View.VISIBLE);
    }

    public void setSource(UVMediaType type, String path) {
        if (player == null || path == null) return;
        source = path;
        if (infoListener != null) infoListener.onLoadStarted();
        if (listener != null) listener.onStateChanged(2);
        player.setMediaItem(MediaItem.fromUri(Uri.parse(path)));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    public void play() {
        if (player == null) return;
        if (player.getPlaybackState() == Player.STATE_ENDED) player.seekTo(0);
        player.setPlayWhenReady(true);
    }

    public void pause() {
        if (player != null) player.setPlayWhenReady(false);
    }

    public void stop() {
        if (player != null) player.stop();
    }

    /** Prepares the source again, e.g. after an error. */
    public void retry() {
        if (player == null || source == null) return;
        player.prepare();
        player.setPlayWhenReady(true);
    }

    /** Plays again from where it was after the view came back. */
    public void replay() {
        retry();
    }

    /** Seeks to time; a negative time keeps the position. */
    public void seekTo(long time) {
        if (player != null && time >= 0) player.seekTo(time);
    }

    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady()
                && player.getPlaybackState() != Player.STATE_ENDED && player.getPlaybackState() != Player.STATE_IDLE;
    }

    public long getDuration() {
        if (player == null) return 0;
        long duration = player.getDuration();
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    public long getBufferedPosition() {
        return player != null ? player.getBufferedPosition() : 0;
    }

    public void setGyroEnabled(boolean enabled) {
        gyroEnabled = enabled;
    }

    public boolean isGyroEnabled() {
        return gyroEnabled;
    }

    public void setDualScreenEnabled(boolean enabled) {
        dualScreenEnabled = enabled;
    }

    public boolean isDualScreenEnabled() {
        return dualScreenEnabled;
    }

    public void onResume(Activity activity) {
    }

    public void onPause() {
        pause();
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
        if (surfaceView != null) {
            playView.removeView(surfaceView);
            surfaceView = null;
        }
    }
}
