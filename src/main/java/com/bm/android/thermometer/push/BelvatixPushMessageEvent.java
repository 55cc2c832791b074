package com.bm.android.thermometer.push;

/**
 * Events posted on LollypopEventBus about push messages.
 */
public enum BelvatixPushMessageEvent {
    /**
     * A message center message arrived, so the message lists and the unread mark refresh.
     */
    REFRESH_MESSAGES
}
