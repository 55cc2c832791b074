/*
 * Buffers incoming micro class messages in two FIFO queues, one for the doctor area and one for
 * every other area, and passes them to one listener when a queue is drained. addMessage ignores a
 * message already in its queue (by equals). If auto-clear is on for that area, the queue is
 * drained at once; otherwise messages wait for clearMessage or for auto-clear to be switched on.
 * Each queue is locked on itself, so adding and draining within one area are serialized, while the
 * two areas run independently.
 */
package cn.belvatix.android.thermometer.microclass.control;

import cn.belvatix.android.thermometer.microclass.storage.MicroClassMessageModel;
import cn.belvatix.be.model.microclass.MicroClassMessage;

import com.orhanobut.logger.Logger;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Queues received micro class messages per area (doctor / discussion)
 * and hands them to the listener when the area is cleared.
 */
public class McReceivedMessageManager {
    /**
     * Both flags start false, so messages pile up until auto-clear is enabled for their area.
     */
    private boolean enableDocAutoClear ;
    private boolean enableUserAutoClear ;
    private final Queue<MicroClassMessageModel>  docMessageQueue = new LinkedBlockingQueue<>();
    private final Queue<MicroClassMessageModel> userMessageQueue = new LinkedBlockingQueue<>();
    private MessageListener messageListener;
    public void addMessage(MicroClassMessageModel message){
        // Only the DOCTOR value routes to the doctor queue; any other area value, not just
        // DISCUSS, goes to the user queue.
        if(message.getArea()== MicroClassMessage.Area.DOCTOR.getValue()){
            synchronized (docMessageQueue) {
                try {
                    // The duplicate check only sees messages still queued, so a message already
                    // drained to the listener can be queued and delivered again.
                    if(!docMessageQueue.contains(message)){
                        docMessageQueue.offer(message);
                        Logger.d("message manager add message: "+message.getNewUId());
                        if (enableDocAutoClear) {
                            // This runs while the doc queue lock is held, and clearMessage takes
                            // the same lock again, which Java's reentrant monitors allow.
                            clearMessage(MicroClassMessage.Area.DOCTOR);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else {
            synchronized (userMessageQueue) {
                try {
                    if(!userMessageQueue.contains(message)) {
                        userMessageQueue.offer(message);
                        Logger.d("message manager add message: "+message.getNewUId());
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
     * Polls one message, hands it to the listener, then recurses until poll returns null, so the
     * queue empties in arrival order. For example, three queued messages give three listener calls
     * and a fourth poll that returns null. DISCUSS selects the user queue, and any other area
     * selects the doctor queue. With no listener set, polled messages are dropped.
     */
    public void clearMessage(MicroClassMessage.Area area){
        if(area== MicroClassMessage.Area.DISCUSS){
            synchronized (userMessageQueue) {
                MicroClassMessageModel message = userMessageQueue.poll();
                if (message != null) {
                    Logger.d("message manager clear user message: "+message.getNewUId());
                    if(messageListener != null) {
                        // The listener runs inside the synchronized block, so it holds this area's
                        // lock during the callback.
                        messageListener.onMessageReceived(message);
                    }
                    clearMessage(area);
                }
            }
        }else {
            synchronized (docMessageQueue) {
                MicroClassMessageModel message = docMessageQueue.poll();
                if (message != null) {
                    Logger.d("message manager clear doc message: "+message.getNewUId());
                    if(messageListener != null) {
                        messageListener.onMessageReceived(message);
                    }
                    clearMessage(area);
                }
            }
        }
    }

    public MessageListener getMessageListener() {
        return messageListener;
    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * Any area other than DISCUSS reports the doctor flag.
     */
    public boolean isEnableAutoClear(MicroClassMessage.Area area) {
        return area== MicroClassMessage.Area.DISCUSS?enableUserAutoClear:enableDocAutoClear;
    }

    /**
     * Turning the flag off leaves queued messages in place until a later clearMessage or
     * re-enable.
     */
    public void setEnableAutoClear(MicroClassMessage.Area area,boolean enableAutoClear) {
        if(area== MicroClassMessage.Area.DISCUSS) {
            this.enableUserAutoClear = enableAutoClear;
        }else {
            this.enableDocAutoClear = enableAutoClear;
        }
        Logger.d("message manager enable auto clear");
        // Drains the queue of the area that was changed when auto-clear is turned on.
        if (enableAutoClear) {
            clearMessage(area);
        }
    }

    public interface MessageListener{
        void onMessageReceived(MicroClassMessageModel message);
    }
}
