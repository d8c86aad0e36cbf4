/*
 * Process-wide holder of one playback engine and its queue; every play, pause, skip and seek
 * passes through it. setPlaylist always ends on a local engine, which is reused across queues.
 * release drops the engine but keeps the queue and saves its index and position, so a later play,
 * skip, seek or index change can rebuild it through restorePlayer. Audio focus is requested while
 * a local engine plays and abandoned on release or when a non-local engine is set. The
 * notification service starts with each new queue or engine and stops on release.
 */
package cn.torvavel.news.listen;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频播放器代理类 - 整合多种播放方式
 *
 */
public class PlayerManager {

    private PlaybackEngine player;
    /**
     * Same list object the caller passed to setPlaylist; appendPlaylist and insertItem change it
     * in place.
     */
    private List playlist;
    private List<PlaybackEngine.OnEngineEventListener> listeners = new ArrayList<>();
    private OnPlayerTypeListener stateListener;
    
    // 应用程序上下文，用于启动服务和获取系统服务
    private static Context appContext;
    
    // 位置和索引缓存，用于在播放器变化时恢复状态
    private long savedPosition;
    /**
     * Saved by release and adjusted while no engine exists; restorePlayer reads both to resume
     * where playback stopped.
     */
    private int savedIndex;
    
    /**
     * 播放器类型变化监听器
     */
    public interface OnPlayerTypeListener {
        /**
         * 播放器类型变化时调用
         * @param isLocalPlayer 是否是本地播放器
         */
        void onPlayerTypeChanged(boolean isLocalPlayer);
    }
    
    /**
     * 获取播放器管理单例
     */
    public static PlayerManager getInstance() {
        // The holder class is loaded on first call, so the instance is created lazily and without
        // locking.
        return InstanceHolder.instance;
    }

    /**
     * 初始化PlayerManager，设置应用上下文
     * @param context 应用程序上下文
     */
    public static void init(Context context) {
        // Keeps only the application context, so no activity is held by this singleton; must run
        // before any call that starts a service or builds an engine.
        appContext = context.getApplicationContext();
    }

    /**
     * 添加播放状态监听器
     */
    public PlayerManager addListener(PlaybackEngine.OnEngineEventListener listener) {
        // Listeners are handed to each engine when it is set or created.
        listeners.add(listener);
        return this;
    }

    /**
     * 移除播放状态监听器
     */
    public PlayerManager removeListener(PlaybackEngine.OnEngineEventListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
        return this;
    }
    
    /**
     * 设置播放器类型监听器
     */
    public void setOnPlayerTypeListener(OnPlayerTypeListener listener) {
        this.stateListener = listener;
    }
    
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    
    private void requestAudioFocus() {
        // Manager and focus listener are created once and reused, so abandonAudioFocus releases
        // the same listener that was registered.
        if (audioManager == null) {
            audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_LOSS:
                            // 永久失去焦点，暂停播放
                            try {
                                // The pause is posted to the main looper, so the engine is paused
                                // on the main thread whatever thread delivers the focus change.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        pause();
                                    }
                                });
                            } catch (Exception e) {
                            }
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            // 临时失去焦点，暂停播放
                            try {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        pause();
                                    }
                                });
                            } catch (Exception e) {
                            }
                            break;
                        // A duck request gets no action, and playback continues.
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            break;
                    }
                }
            };
        }
        try {
            // Failures are swallowed, so playback goes on even without focus.
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
        }
    }
    
    private void abandonAudioFocus() {
        try {
            if (audioManager != null && focusListener != null) {
                audioManager.abandonAudioFocus(focusListener);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置播放列表
     * 总是使用本地播放器
     */
    public <T extends IPlayerBean> PlayerManager setPlaylist(List<T> list) {
        // 释放当前播放器
        if (player != null) {
            // A local engine is only paused and stopped, so ensureLocalPlayer can reuse it; any
            // other engine is released and replaced.
            if (player instanceof LocalPlaybackEngine) {
                player.pause();
                player.stop();
            } else {
                player.release();
            }
        }
        
        this.playlist = list;
        // 确保使用本地播放器
        ensureLocalPlayer(this.playlist);
        
        FloatManager.shouldShowFloat();
        
        // 启动音频通知
        startNotificationService();

        return this;
    }
    
    /**
     * 启动音频通知服务
     */
    private void startNotificationService() {
        // Called with every new queue or engine; startService on a service that is already running
        // delivers another start rather than creating a second instance.
        Intent serviceIntent = new Intent(appContext, MediaNotificationService.class);
        appContext.startService(serviceIntent);
    }
    
    /**
     * 停止音频通知服务
     */
    private void stopNotificationService() {
        Intent serviceIntent = new Intent(appContext, MediaNotificationService.class);
        appContext.stopService(serviceIntent);
    }

    /**
     * 获取指定索引的媒体项
     */
    public <T extends IPlayerBean> T getItem(int index) {
        // Returns an item only while a local engine is active and the index is in range, otherwise
        // null, e.g. getItem(-1) when no engine exists; the cast is unchecked.
        if (player instanceof LocalPlaybackEngine && playlist != null && index >= 0 && index < playlist.size()) {
            return (T) playlist.get(index);
        }
        return null;
    }

    public <T extends IPlayerBean> List<T> getLocalPlaylist() {
        if (player instanceof LocalPlaybackEngine)
            return playlist;
        return null;
    }

    /**
     * 获取当前播放列表
     */
    public <T extends IPlayerBean> List<T> getPlaylist() {
        return playlist;
    }

    /**
     * 获取当前播放位置（毫秒）
     */
    public long getPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    /**
     * 获取当前媒体总时长（毫秒）
     */
    public long getDuration() {
        // -1 signals that no engine exists; position reads 0 in that case.
        return player != null ? player.getDuration() : -1;
    }

    /**
     * 设置自定义播放器
     * @param playbackEngine 播放器实例
     * @return 播放器管理器
     */
    public PlayerManager setPlayer(PlaybackEngine playbackEngine) {
        if (player != null) {
            // release saves position and index, abandons focus and stops the notification service
            // before the new engine is installed.
            release();
        }
        
        // The previous queue is dropped, so restorePlayer has nothing to rebuild until a new queue
        // is set.
        playlist = null;
        player = playbackEngine;
        
        // 通知播放器类型监听器
        if (stateListener != null) {
            stateListener.onPlayerTypeChanged(isLocalPlayer());
        }
        
        // 绑定监听并启动通知服务
        if (player != null) {
            player.setListeners(listeners);
            // The notification service is restarted only when an engine was actually given.
            startNotificationService();
        }
        // 非本地播放器才释放焦点
        if (!(player instanceof LocalPlaybackEngine))
            abandonAudioFocus();
        
        return this;
    }
    
    /**
     * 获取当前播放器
     */
    public PlaybackEngine getPlayer() {
        return player;
    }
    
    /**
     * 确保使用本地播放器
     */
    private <T extends IPlayerBean> void ensureLocalPlayer(List<T> mediaList) {
        // An existing local engine is reused; only a missing or non-local engine is replaced, and
        // only then does the type listener fire.
        if (player == null || !(player instanceof LocalPlaybackEngine)) {
            player = new LocalPlaybackEngine(appContext);
            player.setListeners(listeners);
            
            if (stateListener != null) {
                stateListener.onPlayerTypeChanged(isLocalPlayer());
            }
        }
        player.loadPlaylist(mediaList);
    }

    /**
     * 开始播放
     */
    public void play() {
        // With no engine, restorePlayer rebuilds one from the kept queue and starts it; with no
        // queue, nothing plays. Focus is then requested only if a local engine is in place.
        if (player != null)
            player.play();
        else
            restorePlayer();
        if (player instanceof LocalPlaybackEngine)
            requestAudioFocus();
    }

    /**
     * 启动播放播放并且显示浮窗
     */
    public void playAndShowFloat() {
        play();
        FloatManager.getFloatWindow().collapse();
    }

    /**
     * 暂停播放
     */
    void pause() {
        if (player != null)
            player.pause();
    }

    /**
     * 暂停播放并显示浮窗
     */
    public void pauseAndShowFloat() {
        pause();
        FloatManager.getFloatWindow().collapse();
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (player != null)
            player.stop();
    }

    /**
     * 继续播放
     */
    public void resume() {
        if (player != null) {
            // togglePlayPause flips the state, so resume on a playing engine pauses it; focus is
            // requested only when it ends up playing.
            player.togglePlayPause();
            if (player instanceof LocalPlaybackEngine) {
                if (player.isPlaying())
                    requestAudioFocus();
            }
         } else {
            restorePlayer();
        }
    }

    /**
     * 添加媒体到播放列表末尾
     */
    public <T extends IPlayerBean> void appendPlaylist(List<T> list) {
        if (playlist != null) {
            playlist.addAll(list);
        } else {
            playlist = list;
        }

        if (player != null) {
            // Manager queue and engine both receive the items; with no prior queue, the manager
            // adopts the passed list itself.
            player.appendPlaylist(list);
        }
    }

    /**
     * 在指定位置插入媒体
     */
    public <T extends IPlayerBean> void insertItem(int index, T bean) {
        if (playlist != null) {
            playlist.add(index, bean);
        } else {
            // With no queue, the index is ignored and a one-item list is created.
            playlist = new ArrayList<>();
            playlist.add(bean);
        }

        if (player != null) {
            player.insertIntoPlaylist(index, bean);
        }
    }

    /**
     * 跳转到指定索引
     */
    public void setIndex(int index) {
        // With no engine, the index is cached with position zero and playback is rebuilt from
        // there.
        if (player != null) {
            player.seekToWindow(index);
        } else {
            // 重置位置
            savedPosition = 0;
            // 缓存索引
            savedIndex = index;
            restorePlayer();
        }
    }

    /**
     * 释放所有资源
     */
    public void release() {
        if (player != null) {
            PlaybackEngine old = player;
            // Position and index are read from the old engine before it is released, and the queue
            // is kept, so restorePlayer can resume at the same point.
            player = null;
            // 在释放前保存当前状态
            savedPosition = old.getCurrentPosition();
            savedIndex = old.getCurrentWindowIndex();
            old.release();
        }
        abandonAudioFocus();
        stopNotificationService();
    }

    /**
     * 播放下一个
     */
    public void next() {
        if (player != null) {
            player.next();
        } else {
            // With no engine, the saved index moves and the position resets; restorePlayer clamps
            // it, e.g. index 4 of a five-item queue becomes 5 and is clamped back to 4.
            savedIndex++;
            savedPosition = 0;
            restorePlayer();
        }
    }

    /**
     * 播放上一个
     */
    public void previous() {
        if (player != null) {
            player.previous();
        } else {
            // Likewise, stepping back from index 0 gives -1, which restorePlayer clamps to 0.
            savedIndex--;
            savedPosition = 0;
            restorePlayer();
        }
    }

    /**
     * 获取当前播放索引
     */
    public int getIndex() {
        // -1 means no engine exists.
        return player != null ? player.getCurrentWindowIndex() : -1;
    }

    /**
     * 播放器是否准备好
     */
    public boolean isPrepared() {
        // True only when an engine exists and reports a following item.
        return player != null && player.hasNext();
    }

    /**
     * 是否已暂停
     */
    public boolean isPaused() {
        // With no engine this is false, so isPaused and isPlaying can both be false.
        return player != null && !player.isPlaying();
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * 跳转到指定位置
     */
    public void seekTo(long position) {
        // With no engine, the position is cached and applied by restorePlayer after the index.
        if (player != null) {
            player.seekTo(position);
        } else {
            // 缓存位置
            savedPosition = position;
            restorePlayer();
        }
    }
    
    /**
     * 检查是否使用本地播放器
     * @return 是否使用本地播放器
     */
    public boolean isLocalPlayer() {
        return player instanceof LocalPlaybackEngine;
    }
    
    /**
     * 获取当前播放器（供内部使用）
     */
    PlaybackEngine getCurrentPlayer() {
        return player;
    }
    
    // 单例实现
    private static class InstanceHolder {
        static PlayerManager instance = new PlayerManager();
    }
    
    /**
     * 从缓存状态重新创建播放器，用于播放器释放后恢复播放
     */
    private void restorePlayer() {
        // Runs only with no engine and a non-empty queue. setPlaylist builds the engine first, so
        // the following setIndex and seekTo reach that engine rather than calling back into
        // restorePlayer. The index is clamped into the queue, e.g. -1 becomes 0.
        if (player == null && playlist != null && !playlist.isEmpty()) {
            // 重新设置播放列表
            setPlaylist(playlist);
            
            // 确保索引有效
            if (savedIndex < 0) {
                savedIndex = 0;
            }
            if (savedIndex >= playlist.size()) {
                savedIndex = playlist.size() - 1;
            }
            
            // 设置索引
            setIndex(savedIndex);
            
            // 设置位置
            seekTo(savedPosition);
            
            // 播放
            playAndShowFloat();
        }
    }
}
