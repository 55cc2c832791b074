package com.bm.android.thermometer.push;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * The one IM receive listener: hands every received message to each registered listener, in the
 * order they registered.
 */
class MessageReceiverManager implements RongIMClient.OnReceiveMessageListener {
    private static final MessageReceiverManager instance = new MessageReceiverManager();
    private final List<RongIMClient.OnReceiveMessageListener> listeners = new ArrayList<>();

    static MessageReceiverManager getInstance() {
        return instance;
    }

    private MessageReceiverManager() {
    }

    synchronized void register(RongIMClient.OnReceiveMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * True when any listener handled the message.
     */
    @Override
    public boolean onReceived(Message message, int left) {
        List<RongIMClient.OnReceiveMessageListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        boolean handled = false;
        for (RongIMClient.OnReceiveMessageListener listener : copy) {
            handled |= listener.onReceived(message, left);
        }
        return handled;
    }
}
