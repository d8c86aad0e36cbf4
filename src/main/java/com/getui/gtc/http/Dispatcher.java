/*
 * Limits asynchronous calls to 64 running at once, and to 5 per host. enqueue runs a call at once
 * when both limits allow it; otherwise it parks the call in readyAsyncCalls. When an async call
 * reports finishedAsync, it is removed, and waiting calls are promoted to fill the freed slots.
 * Synchronous calls are only recorded in runningSyncCalls and never counted against the limits.
 * Each deque is read and changed only while holding this object's lock.
 */
package com.getui.gtc.http;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class Dispatcher {
    private ExecutorService executorService;
    private int maxRequests = 64;
    private int maxRequestsPerHost = 5;

    private final Deque<RealCall.AsyncCall> readyAsyncCalls = new ArrayDeque<>();
    private final Deque<RealCall.AsyncCall> runningAsyncCalls = new ArrayDeque<>();
    private final Deque<RealCall> runningSyncCalls = new ArrayDeque<>();

    private synchronized ExecutorService getExecutorService() {
        if (executorService == null) {
            // With no core threads and a SynchronousQueue, each execute hands the call to an idle
            // thread or starts a new one. Idle threads exit after 60 seconds, so concurrency is
            // capped only by the dispatcher's own counters.
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                    new SynchronousQueue<>(), new DispatcherThreadFactory(this));
        }
        return executorService;
    }

    private <T> void finished(Deque<T> calls, T call, boolean promoteCalls) {
        synchronized (this) {
            // Each call must be finished exactly once, and only after it was added; a second
            // finish throws AssertionError.
            if (!calls.remove(call)) throw new AssertionError("Call wasn't in-flight!");
            // Only async completions free a slot that a waiting call can use.
            if (promoteCalls) promoteCalls();
        }
    }

    private void promoteCalls() {
        if (runningAsyncCalls.size() >= maxRequests) return; // Already running max capacity.
        if (readyAsyncCalls.isEmpty()) return; // No ready calls to promote.

        // Calls are scanned oldest first, but a call whose host already has 5 running is skipped.
        // A later call to a different host can therefore start before it.
        for (Iterator<RealCall.AsyncCall> i = readyAsyncCalls.iterator(); i.hasNext(); ) {
            RealCall.AsyncCall call = i.next();
            if (runningCallsForHost(call) < maxRequestsPerHost) {
                i.remove();
                runningAsyncCalls.add(call);
                getExecutorService().execute(call);
            }
            if (runningAsyncCalls.size() >= maxRequests) return; // Reached max capacity.
        }
    }

    private int runningCallsForHost(RealCall.AsyncCall call) {
        int result = 0;
        for (RealCall.AsyncCall c : runningAsyncCalls) {
            // Hosts are compared with String.equals, so the match is exact and case-sensitive.
            if (c.realCall.request.url.getHost().equals(call.realCall.request.url.getHost())) result++;
        }
        return result;
    }


    final synchronized void enqueue(RealCall.AsyncCall call) {
        // For example, with 64 calls already running, a new call waits in readyAsyncCalls even if
        // its host has none running.
        if (runningAsyncCalls.size() < maxRequests && runningCallsForHost(call) < maxRequestsPerHost) {
            runningAsyncCalls.add(call);
            getExecutorService().execute(call);
        } else {
            readyAsyncCalls.add(call);
        }
    }

    final synchronized void executed(RealCall call) {
        runningSyncCalls.add(call);
    }

    final void finishedAsync(RealCall.AsyncCall call) {
        finished(runningAsyncCalls, call, true);
    }

    final void finishedSync(RealCall call) {
        finished(runningSyncCalls, call, false);
    }

}
