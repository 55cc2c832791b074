package com.basic.event;

/**
 * A subscriber of {@link LollypopEventBus} that receives events on the bus's background thread,
 * so it may do slow work such as uploads and database writes.
 */
public interface OnEventBackground extends OnEvent {
}
