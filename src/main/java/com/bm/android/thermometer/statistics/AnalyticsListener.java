package com.bm.android.thermometer.statistics;

/**
 * Receives every event and page name reported through BelvatixStatistics.
 */
public interface AnalyticsListener {
    void onEvent(String name);
}
