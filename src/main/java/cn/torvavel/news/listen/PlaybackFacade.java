/*
 * Static entry point that turns list-screen actions into PlayerManager calls. setCurrent records
 * the tapped item, its list and an uptime stamp. playBean then takes one of three paths: it
 * resumes the item already loaded; or, when the tap came within one second of setCurrent, it
 * starts the recorded item plus every later playable item in that list; or it plays the single
 * item. appendPlayable grows the engine's queue when a screen loads more items after the queue's
 * last entry.
 */
package cn.torvavel.news.listen;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放门面类
 * 封装各种播放场景的业务逻辑
 */
public final class PlaybackFacade {

    private static List playlist;
    private static IPlayerBean currentBean;
    /**
     * Uptime of the last setCurrent call; playBean compares it with the tap time to link a tap to
     * the recorded list.
     */
    private static long setTime;

    /**
     * Must run before playback, since PlayerManager needs the application context to start its
     * service and create the local engine.
     */
    public static void init(Context context) {
        PlayerManager.init(context);
        // 浮窗
        FloatManager.init(context);
    }


    /**
     * 获取当前播放的媒体
     */
    public static IPlayerBean getCurrentBean() {
        return currentBean;
    }

    public static <T extends IPlayerBean> void setCurrent(List list, T current) {
        PlaybackFacade.setTime = SystemClock.uptimeMillis();
        PlaybackFacade.playlist = list;
        PlaybackFacade.currentBean = current;
        // An item without an audio URL cannot be played, so list and item are both dropped; the
        // time stamp is still refreshed.
        if (current == null || TextUtils.isEmpty(current.getAudio_url())) {
            PlaybackFacade.playlist = null;
            PlaybackFacade.currentBean = null;
        }
    }

    /**
     * 获取当前播放的列表
     */
    public static List getPlaylist() {
        return playlist;
    }

    /**
     * 当列表最后一个可播放项是本地播放列表末项时，追加新的可播放媒体
     */
    public static <T extends IPlayerBean> void appendPlayable(List list, List<T> bean) {
        if (list == null || bean == null)
            return;
        PlayerManager manager = PlayerManager.getInstance();
        List playlist = manager.getLocalPlaylist();
        boolean isLast = false;
        // Walks from the end, skipping non-media entries and items without audio, to reach the
        // last playable item; isLast compares object identity with the local queue's last entry.
        // Example: for [A, B without audio, header], A is the one checked.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!(list.get(i) instanceof IPlayerBean)) continue;
            IPlayerBean tempCurrent = (IPlayerBean) list.get(i);
            if (TextUtils.isEmpty(tempCurrent.getAudio_url()))
                continue;
            isLast = playlist != null && !playlist.isEmpty() && tempCurrent == playlist.get(playlist.size() - 1);
            break;
        }
        if (isLast) {
            List addList = new ArrayList();
            // Only items with an audio URL are appended, so the queue holds playable media only.
            for (int i = 0; i < bean.size(); i++) {
                if (TextUtils.isEmpty(bean.get(i).getAudio_url()))
                    continue;
                addList.add(bean.get(i));
            }
            manager.appendPlaylist(addList);
        }
    }

    /**
     * 播放指定媒体
     */
    public static <T extends IPlayerBean> void playBean(T bean, long clickTime) {
        PlayerManager playerManager = PlayerManager.getInstance();
        MediaSideFloat floatView;
        IPlayerBean curPlayable = playerManager.getItem(playerManager.getIndex());
        // Same id as the engine's current item means a repeat tap, so resume toggles play and
        // pause instead of rebuilding the queue.
        if (curPlayable != null && TextUtils.equals(curPlayable.getId(), bean.getId())) {
            playerManager.resume();
            floatView = FloatManager.getFloatWindow();
        } else {
            List<T> AItems = new ArrayList<>();
            // clickTime must come from SystemClock.uptimeMillis to compare with setTime. Example:
            // setCurrent at 5000 and a tap at 5600 gives 600 < 1000, so the queue becomes the
            // current item followed by the later playable items of the stored list.
            if (currentBean != null && TextUtils.equals(currentBean.getId(), bean.getId()) && (Math.abs(clickTime - setTime) < 1000)) {
                AItems.add((T) currentBean);
                int index = -1;
                if (playlist != null) {
                    // indexOf uses equals; if the item is not found, only the item itself is
                    // queued.
                    index = playlist.indexOf(currentBean);
                }
                if (index >= 0) {
                    for (int i = index + 1; i < playlist.size(); i++) {
                        if (!(playlist.get(i) instanceof IPlayerBean)) continue;
                        IPlayerBean item = (IPlayerBean) playlist.get(i);
                        if (TextUtils.isEmpty(item.getAudio_url()))
                            continue;
                        AItems.add((T) item);
                    }
                }
            } else {
                AItems.add(bean);
            }
            playList(AItems);
            floatView = FloatManager.getFloatWindow();
        }
        // The floating window collapses on both paths, after playback has been started or toggled.
        floatView.collapse();
    }

    /**
     * 播放整个列表
     */
    public static <T extends IPlayerBean> void playList(List<T> playlist) {
        PlayerManager playerManager = PlayerManager.getInstance();
        playerManager.setPlaylist(playlist);
        playerManager.playAndShowFloat();
    }

    /**
     * 播放指定索引
     */
    public static void playIndex(int index) {
        PlayerManager playerManager = PlayerManager.getInstance();
        // Both branches play; the index moves only when it differs, so replaying the current index
        // issues no seek.
        if (playerManager.getIndex() != index) {
            playerManager.setIndex(index);
            playerManager.playAndShowFloat();
        } else {
            playerManager.playAndShowFloat();
        }
    }

}
