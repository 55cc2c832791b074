/*
 * Sorts strip test results by timestamp, latest first, using direct comparisons so large gaps
 * between timestamps cannot overflow.
 */
package com.bm.android.thermometer.utils.comparator;

import cn.belvatix.be.model.bodystatus.StripTestResult;

import java.util.Comparator;

public class TestPaperComparator implements Comparator<StripTestResult> {

    @Override
    public int compare(StripTestResult lhs, StripTestResult rhs) {

        return lhs.getTimestamp() > rhs.getTimestamp() ? -1 : lhs.getTimestamp() == rhs.getTimestamp() ? 0 : 1;
    }
}
