/*
 * A HandlerThread subclass that adds only a set of string constants; the two constructors pass
 * their arguments straight to HandlerThread, and the constants are plain values a caller can give
 * as the thread name.
 */
package com.basic.thread;

import android.os.HandlerThread;

public class BelvatixThread extends HandlerThread {

    /**
     * Each constant's value is the same text as its field name, so renaming one without the other
     * breaks that match.
     */
    public static final String MICRO_CLASS = "MICRO_CLASS";
    public static final String MICRO_CLASS_SAVE = "MICRO_CLASS_SAVE";
    public static final String MICRO_CLASS_DOWNLOAD = "MICRO_CLASS_DOWNLOAD";
    public static final String QINIU = "QINIU";
    public static final String HOME_PHY_CYCLE = "HOME_PHY_CYCLE";
    public static final String USER_LOG = "USER_LOG";
    public static final String SESSION_LOG = "SESSION_LOG";
    public static final String TEMPERATURE = "TEMPERATURE";
    public static final String BLE_SCAN = "BLE_SCAN";
    public static final String BODY_STATUS = "BODY_STATUS";
    public static final String CALDROID = "CALDROID";
    public static final String PERIOD_INFO = "PERIOD_INFO";
    public static final String NORMAL = "NORMAL";
    public static final String INIT_HOME = "INIT_HOME";
    public static final String INIT_VERTICAL_CURVE = "INIT_VERTICAL_CURVE";
    public static final String INIT_STORAGE = "INIT_STORAGE";
    public static final String INIT_COUNTRY_CODE = "INIT_COUNTRY_CODE";

    public BelvatixThread(String name) {
        super(name);
    }

    /**
     * The priority takes effect when the thread starts; the one-argument constructor keeps the
     * HandlerThread default priority. start() must be called before getLooper() returns a usable
     * Looper.
     */
    public BelvatixThread(String name, int priority) {
        super(name, priority);
    }
}
