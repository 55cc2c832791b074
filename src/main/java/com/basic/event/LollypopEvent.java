package com.basic.event;

/**
 * An event posted on {@link LollypopEventBus}: it carries one value (a code such as an enum
 * constant, or an object with data) that subscribers tell apart with == or instanceof. The type
 * argument only documents what the event is about; any value may be carried.
 */
public class LollypopEvent<T> {

    private final Object event;

    public LollypopEvent(Object event) {
        this.event = event;
    }

    public Object getEvent() {
        return event;
    }

    @Override
    public String toString() {
        return "LollypopEvent{" + event + '}';
    }
}
