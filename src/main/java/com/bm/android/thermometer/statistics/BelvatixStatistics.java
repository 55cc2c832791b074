/*
 * Static facade that forwards analytics names to a single AnalyticsListener and session start and
 * end to BelvatixLog; a later init replaces the earlier listener.
 */
package com.bm.android.thermometer.statistics;

public class BelvatixStatistics {
    private static AnalyticsListener analyticsListener;
    public static void init(AnalyticsListener analyticsListener_) {
        analyticsListener = analyticsListener_;
    }

    public static void onEvent(String _name) {
        if(analyticsListener != null) analyticsListener.onEvent(_name);
    }

    /**
     * Pages go through the same onEvent call as events, so the listener cannot tell them apart;
     * both are dropped before init.
     */
    public static void onPage(String _name) {
        if(analyticsListener != null) analyticsListener.onEvent(_name);
    }

    public static void sessionStart() {
        BelvatixLog.changeAppState(true);
    }

    public static void sessionEnd() {
        BelvatixLog.changeAppState(false);
    }
}
