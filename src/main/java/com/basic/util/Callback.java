package com.basic.util;

/**
 * Result of an asynchronous call: whether it succeeded, and its result or error message.
 */
public interface Callback {
    void doCallback(Boolean success, Object obj);
}
