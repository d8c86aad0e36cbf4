package cn.torvavel.news.listen;

/**
 * Play state of the listen player for other modules, which pause it when their own video starts.
 */
public final class ListenManager {

    /**
     * Single shared instance; both calls go straight to PlayerManager, so no play state is kept
     * here.
     */
    private static final ListenManager instance = new ListenManager();

    public static ListenManager getInstance() {
        return instance;
    }

    public boolean isPlaying() {
        return PlayerManager.getInstance().isPlaying();
    }

    public void pause() {
        PlayerManager.getInstance().pause();
    }
}
