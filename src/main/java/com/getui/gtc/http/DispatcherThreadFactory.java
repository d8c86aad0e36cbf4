/*
 * Builds non-daemon worker threads named after the dispatcher's identity hash in hex, so threads
 * of different dispatchers can be told apart.
 */
package com.getui.gtc.http;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the worker threads of a Dispatcher.
 */
final class DispatcherThreadFactory implements ThreadFactory {
    private final Dispatcher dispatcher;

    DispatcherThreadFactory(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "gtc-http-" + Integer.toHexString(System.identityHashCode(dispatcher)));
        thread.setDaemon(false);
        return thread;
    }
}
