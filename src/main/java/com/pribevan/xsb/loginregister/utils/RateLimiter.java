/*
 * Throttles repeated calls per call site. isThrottled returns true when the same caller line asked
 * again within the interval, and records the time otherwise. The call site is read from the stack
 * and keys an LRU cache of soft-referenced limiters, each holding the last allowed time. If no
 * call site is found, a single global timestamp is used instead.
 */
package com.pribevan.xsb.loginregister.utils;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

public class RateLimiter {
    private static final long INTERVAL_MS = 500;
    private static long lastCallTime;

    private static final int MAX_ENTRIES = 15;
    /**
     * Holds at most 15 call sites. A site that has been evicted is treated as new, so its next
     * call passes.
     */
    private static final LruCache<String, SoftReference<RateLimiter>> cache = new LruCache<>(MAX_ENTRIES);


    private static ReferenceQueue<RateLimiter> refQueue = new ReferenceQueue<>();

    private long timestamp;

    protected RateLimiter(long timestamp){
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    private static RateLimiter findCached(String key) {
        if (key == null) {
            return null;
        }
        RateLimiter limiter = null;
        SoftReference<RateLimiter> reference = cache.get(key);
        if (reference != null && reference.get() != null) {
            limiter = reference.get();
        }
        return limiter;
    }

    /**
     * With no limiter passed, takes the referent of a reference polled from the queue if there is
     * one, and otherwise creates a limiter. Either way the limiter gets curTime and is wrapped in
     * a fresh soft reference on the queue.
     */
    private static SoftReference<RateLimiter> newRef(RateLimiter limiter, long curTime){
        if (limiter == null){
            Reference<? extends RateLimiter> reference = refQueue.poll();
            if (reference != null){
                limiter = reference.get();
            }
        }
        if (limiter == null){
            limiter = new RateLimiter(curTime);
        } else {
            limiter.setTimestamp(curTime);
        }
        return new SoftReference<>(limiter, refQueue);
    }

    public static boolean isThrottled(){
        return isThrottled(INTERVAL_MS);
    }

    /**
     * Example with the 500 ms default: calls at 1000 and 1300 from one line return false, then
     * true. A throttled call does not update the stored time, so a call at 1600 is 600 ms after
     * 1000 and passes.
     */
    public static boolean isThrottled(long interval){
        long curTime = SystemClock.uptimeMillis();
        String tag = null;
        //获取调用者信息来做为tag
        String clazzName = RateLimiter.class.getName();
        try {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            boolean foundLimiter = false;
            for (StackTraceElement ste : stackTraceElements) {
                if (foundLimiter) {
                    String className = ste.getClassName();
                    if (!clazzName.equals(className)) {
                        tag = className + ste.getLineNumber();
                        break;
                    }
                } else if (clazzName.equals(ste.getClassName())) {
                    foundLimiter = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(tag)){
            if (curTime - lastCallTime < interval){
                return true;
            }
            lastCallTime = curTime;
        } else {
            RateLimiter limiter = findCached(tag);
            if (limiter != null && curTime - limiter.getTimestamp() < interval){
                return true;
            }
            cache.put(tag, newRef(limiter, curTime));
        }
        return false;
    }
}
