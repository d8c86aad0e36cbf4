/*
 * Gives empty bodies for every engine callback, so listeners override only what they need, plus
 * buffering start and end hooks that MediaSideFloat calls.
 */
package cn.torvavel.news.listen;

public abstract class PlayerListenerAdapter implements PlaybackEngine.OnEngineEventListener {
    @Override
    public void onBufferingChanged(boolean buffering) {

    }

    @Override
    public void onProgress(long position, long duration) {

    }

    @Override
    public void onTimelineChanged() {

    }

    @Override
    public void onWindowChanged(int windowIndex) {

    }

    public void onBufferingEnd() {

    }

    public void onBufferingStart() {

    }

    @Override
    public void onPlayingChanged(boolean playing) {

    }

    @Override
    public void onReleased() {

    }
}
