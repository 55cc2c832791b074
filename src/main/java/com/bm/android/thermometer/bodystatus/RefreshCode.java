package com.bm.android.thermometer.bodystatus;

/**
 * Events posted on LollypopEventBus by the body status manager.
 */
public enum RefreshCode {
    /**
     * An upload of pending body records ended, successfully or not.
     */
    UPLOAD_BODY_STATUS_FINISH
}
