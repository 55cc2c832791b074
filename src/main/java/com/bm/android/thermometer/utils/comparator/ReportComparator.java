/*
 * Sorts laboratory reports newest first by timestamp, returning -1 when the left report is later
 * and 0 on equal timestamps.
 */
package com.bm.android.thermometer.utils.comparator;

import cn.belvatix.be.model.bodystatus.LaboratoryReport;

import java.util.Comparator;

public class ReportComparator implements Comparator<LaboratoryReport> {

    @Override
    public int compare(LaboratoryReport lhs, LaboratoryReport rhs) {

        return lhs.getTimestamp() > rhs.getTimestamp() ? -1 : lhs.getTimestamp() == rhs.getTimestamp() ? 0 : 1;
    }
}
