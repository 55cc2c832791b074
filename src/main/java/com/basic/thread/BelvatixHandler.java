package com.basic.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler that passes its messages on to a {@link BelvatixHandlerInterface}.
 */
public class BelvatixHandler extends Handler {

    private final BelvatixHandlerInterface handlerInterface;

    /**
     * Delivers on the looper of the thread that creates it (the main thread for screens).
     */
    public BelvatixHandler(BelvatixHandlerInterface handlerInterface) {
        super();
        this.handlerInterface = handlerInterface;
    }

    /**
     * Runs posted work on the given looper; messages go nowhere.
     */
    public BelvatixHandler(Looper looper) {
        super(looper);
        this.handlerInterface = null;
    }

    @Override
    public void handleMessage(Message msg) {
        if (handlerInterface != null) {
            handlerInterface.handleMessage(msg);
        }
    }
}
