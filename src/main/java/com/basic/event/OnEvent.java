package com.basic.event;

/**
 * A subscriber of {@link LollypopEventBus} that receives events on the main thread.
 */
public interface OnEvent {
    void onReceived(LollypopEvent event);
}
