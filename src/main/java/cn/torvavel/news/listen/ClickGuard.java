/*
 * Decides whether a click should be ignored because it repeats too soon, keyed by the code
 * location that calls it. isThrottledWithin reads the caller's class and line from the current
 * stack and looks up that site's last accepted time in a 15-entry LRU cache of soft references.
 * When no call site can be found, it falls back to one shared timestamp. All state is static, so
 * every caller in the process shares the same cache and fallback time.
 */
package cn.torvavel.news.listen;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

/**
 * 点击防抖工具类
 *
 */
public class ClickGuard {
    // 最大缓存大小，超过此大小时使用LruCache淘汰策略
    private static final int MAX_CACHE_SIZE = 15;
    private static final long DEFAULT_INTERVAL = 500L;
    /**
     * Time of the last accepted click, used only when the caller's frame cannot be identified.
     */
    private static long lastTriggerTime;

    /**
     * Holds at most 15 call sites; evicting the least recently used site resets its throttle, so
     * its next click is accepted.
     */
    private static final LruCache<String, SoftReference<ClickGuard>> cache = new LruCache<>(MAX_CACHE_SIZE);
    private static ReferenceQueue<ClickGuard> referenceQueue = new ReferenceQueue<>();

    protected ClickGuard(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Uptime of the last accepted click at this site; a rejected click does not move it.
     */
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    private static ClickGuard findCached(String id) {
        if (id == null) {
            return null;
        }
        SoftReference<ClickGuard> reference = cache.get(id);
        // A cleared soft reference reads as null here, and the caller treats that as a first click
        // and accepts it.
        return reference != null && reference.get() != null ? reference.get() : null;
    }

    private static SoftReference<ClickGuard> obtainRef(ClickGuard target, long currentTime) {
        // 从引用队列获取可回收对象
        if (target == null) {
            // With no cached guard, the queue is polled and its referent reused if it can still be
            // read; otherwise a new guard is created.
            Reference<? extends ClickGuard> ref = referenceQueue.poll();
            target = ref != null ? ref.get() : null;
        }
        if (target == null) {
            target = new ClickGuard(currentTime);
        } else {
            target.setTimestamp(currentTime);
        }
        // Registering with the queue lets a later poll see references the collector has cleared.
        return new SoftReference<>(target, referenceQueue);
    }

    /**
     * 检查是否在防抖时间内 - 使用默认防抖时间
     * @return 是否应该忽略点击（在防抖时间内返回true）
     */
    public static boolean isThrottled() {
        return isThrottledWithin(DEFAULT_INTERVAL);
    }

    /**
     * 检查是否在防抖时间内
     * @return 是否应该忽略点击（在防抖时间内返回true）
     */
    public static boolean isThrottledWithin(long interval) {
        long current = SystemClock.uptimeMillis();
        ClickGuard cached;

        String targetId = null;
        String ownClass = ClickGuard.class.getName();
        String stackClass;
        try {
            StackTraceElement[] els = Thread.currentThread().getStackTrace();
            boolean select = false;
            for (StackTraceElement el : els) {
                if (select) {
                    if (!ownClass.equals(el.getClassName())) {
                        stackClass = el.getClassName();
                        targetId = stackClass + el.getLineNumber();
                        break;
                    }
                }
                else if (ownClass.equals(el.getClassName())) {
                    select = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean ignore;
        if (TextUtils.isEmpty(targetId)) {
            ignore = current - lastTriggerTime < interval;
            if (!ignore)
                lastTriggerTime = current;
        }
        else {
            cached = findCached(targetId);
            // Example with interval 500: last accepted at 1000, a click at 1300 gives 300 < 500
            // and is ignored; a click at 1600 gives 600, is accepted and becomes the new reference
            // time.
            ignore = cached != null && current - cached.getTimestamp() < interval;
            if (!ignore)
                cache.put(targetId, obtainRef(cached, current));
        }
        return ignore;
    }

    /**
     * Sets visibility only when it differs from the current value and returns the same view for
     * chaining; a null view returns null.
     */
    public static <T extends View> T applyVisibility(T view, int v) {
        if (view == null)
            return null;
        if (view.getVisibility() != v)
            view.setVisibility(v);
        return view;
    }

}
