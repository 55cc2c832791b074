package com.basic.thread;

import java.util.HashMap;
import java.util.Map;

/**
 * Named worker threads, one per name (see the names in {@link BelvatixThread}), each started on
 * first use and kept for the life of the process. Work posted under one name runs in order.
 */
public class BelvatixThreadPool {

    private static final BelvatixThreadPool INSTANCE = new BelvatixThreadPool();

    private final Map<String, BelvatixHandler> handlers = new HashMap<>();

    private BelvatixThreadPool() {
    }

    public static BelvatixThreadPool getInstance() {
        return INSTANCE;
    }

    /**
     * The handler of the thread with this name.
     */
    public synchronized BelvatixHandler get(String name) {
        BelvatixHandler handler = handlers.get(name);
        // A thread whose looper has quit is started anew.
        if (handler == null || !handler.getLooper().getThread().isAlive()) {
            BelvatixThread thread = new BelvatixThread(name);
            thread.start();
            handler = new BelvatixHandler(thread.getLooper());
            handlers.put(name, handler);
        }
        return handler;
    }
}
