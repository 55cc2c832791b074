package com.basic.event;

import android.os.Handler;
import android.os.Looper;

import com.basic.thread.BelvatixThreadPool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app-wide event bus. Every registered subscriber receives every posted event, in the order
 * of posting: an {@link OnEvent} on the main thread, an {@link OnEventBackground} on the bus's
 * background thread. A post from the main thread reaches main-thread subscribers before post
 * returns; from any other thread it is queued to the main thread.
 */
public class LollypopEventBus {

    static final String BACKGROUND_THREAD = "EVENT_BUS";

    private static final List<OnEvent> subscribers = new CopyOnWriteArrayList<>();

    /**
     * Registering the same subscriber twice still delivers each event once.
     */
    public static void register(OnEvent subscriber) {
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public static void unregister(OnEvent subscriber) {
        subscribers.remove(subscriber);
    }

    public static void post(final LollypopEvent event) {
        final boolean onMainThread = Looper.myLooper() == Looper.getMainLooper();
        for (final OnEvent subscriber : subscribers) {
            Runnable delivery = new Runnable() {
                @Override
                public void run() {
                    // A subscriber that unregistered before a queued delivery ran gets nothing.
                    if (subscribers.contains(subscriber)) {
                        subscriber.onReceived(event);
                    }
                }
            };
            if (subscriber instanceof OnEventBackground) {
                BelvatixThreadPool.getInstance().get(BACKGROUND_THREAD).post(delivery);
            } else if (onMainThread) {
                delivery.run();
            } else {
                getMainHandler().post(delivery);
            }
        }
    }

    private static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
