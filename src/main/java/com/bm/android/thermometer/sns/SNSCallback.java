package com.bm.android.thermometer.sns;

/**
 * Receives the outcome of a sign-in or a share.
 */
public interface SNSCallback<T> {
    void doCallback(T response);
}
