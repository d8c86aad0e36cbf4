/*
 * Contract for an audio player that plays a list of IPlayerBean items addressed by window index.
 * It offers transport controls, position and progress queries, and event delivery to a listener
 * list set by setListeners.
 */
package cn.torvavel.news.listen;

import java.util.List;

public interface PlaybackEngine {

    /**
     * Callbacks sent to the listeners given through setListeners; LocalPlaybackEngine fires them
     * from player events and its progress timer.
     */
    interface OnEngineEventListener {
        void onTimelineChanged();
        void onWindowChanged(int windowIndex);
        void onProgress(long position, long duration);
        void onBufferingChanged(boolean buffering);
        void onReleased();
        void onPlayingChanged(boolean state);
    }

    <T extends IPlayerBean> void loadPlaylist(List<T> playlist);
    <T extends IPlayerBean> void appendPlaylist(List<T> items);
    <T extends IPlayerBean> void insertIntoPlaylist(int postion, T item);
    void play();
    void pause();
    void stop();
    void togglePlayPause();
    void seekToWindow(int windowIndex);
    int getCurrentWindowIndex();
    long getCurrentPosition();
    long getDuration();
    void next();
    void previous();
    void release();
    void seekTo(long position);
    float getProgress();
    /**
     * May depend on more than the playlist: LocalPlaybackEngine also checks a resource flag.
     */
    boolean hasNext();
    boolean hasPrevious();
    void setListeners(List<OnEngineEventListener> listeners);
    boolean isPlaying();
    boolean isBuffering();
}
