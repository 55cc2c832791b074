/*
 * Buffers incoming messages in two FIFO queues, one for the doctor area and one for every other
 * area, and hands them to a single listener. A message waits until auto-clear is on for its queue;
 * enabling it drains what is waiting, and each later addMessage delivers at once. Each queue is
 * its own lock. For example, with auto-clear off, adding A then B to the doctor area holds both;
 * enabling it delivers A then B, and a later C is delivered on arrival.
 */
package com.bm.android.thermometer.microclass.control;

import cn.belvatix.be.model.microclass.MicroClassMessage;

import com.bm.android.thermometer.microclass.storage.MicroClassMessageModel;
import com.orhanobut.logger.Logger;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class McReceivedMessageManager {

    private final Queue<MicroClassMessageModel> docMessageQueue;
    private final Queue<MicroClassMessageModel> userMessageQueue;

    private MessageListener messageListener;

    private boolean enableDocAutoClear;
    private boolean enableUserAutoClear;

    /**
     * Package-private, so only code in this package can create a manager.
     */
    McReceivedMessageManager() {
        docMessageQueue = new LinkedBlockingQueue<>();
        userMessageQueue = new LinkedBlockingQueue<>();
    }

    public void addMessage(MicroClassMessageModel message) {
        // Routing unboxes the area value; a null area throws NullPointerException here, outside
        // the try block.
        if (message.getArea().intValue() == MicroClassMessage.Area.DOCTOR.getValue()) {
            synchronized (docMessageQueue) {
                try {
                    // contains uses equals, so a message equal to one still waiting is dropped;
                    // once delivered, an equal message can queue again.
                    if (!docMessageQueue.contains(message)) {
                        docMessageQueue.offer(message);
                        Logger.d("message manager add message: " + message.getNewUId());
                        if (enableDocAutoClear) {
                            clearMessage(MicroClassMessage.Area.DOCTOR);
                        }
                    }
                } catch (Exception e) {
                    // Listener exceptions also land here, since delivery runs inside this try; the
                    // message being delivered was already polled, and any behind it stay queued
                    // until the next drain.
                    e.printStackTrace();
                }
            }
        } else {
            synchronized (userMessageQueue) {
                try {
                    if (!userMessageQueue.contains(message)) {
                        userMessageQueue.offer(message);
                        Logger.d("message manager add message: " + message.getNewUId());
                        if (enableUserAutoClear) {
                            clearMessage(MicroClassMessage.Area.DISCUSS);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Polls one message per recursive call until the queue is empty, so recursion depth equals
     * queue length; monitors are reentrant, so taking the lock addMessage already holds does not
     * block.
     */
    private void clearMessage(MicroClassMessage.Area area) {

        if (area == MicroClassMessage.Area.DISCUSS) {
            synchronized (userMessageQueue) {
                MicroClassMessageModel message = userMessageQueue.poll();
                if (message != null) {
                    Logger.d("message manager clear user message: " + message.getNewUId());
                    if (messageListener != null) {
                        messageListener.onMessageReceived(message);
                    }
                    clearMessage(area);
                }
            }
        } else {
            synchronized (docMessageQueue) {
                MicroClassMessageModel message = docMessageQueue.poll();
                if (message != null) {
                    Logger.d("message manager clear doc message: " + message.getNewUId());
                    if (messageListener != null) {
                        messageListener.onMessageReceived(message);
                    }
                    clearMessage(area);
                }

            }
        }

    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * DISCUSS selects the user queue and any other area the doctor queue; disabling only stops
     * draining, so new messages accumulate.
     */
    public void setEnableAutoClear(MicroClassMessage.Area area, boolean enableAutoClear) {
        if (area == MicroClassMessage.Area.DISCUSS) {
            enableUserAutoClear = enableAutoClear;
        } else {
            enableDocAutoClear = enableAutoClear;
        }

        Logger.d("message manager enable auto clear");
        if (enableAutoClear) {
            clearMessage(area);
        }
    }

    public interface MessageListener {
        void onMessageReceived(MicroClassMessageModel message);
    }
}
