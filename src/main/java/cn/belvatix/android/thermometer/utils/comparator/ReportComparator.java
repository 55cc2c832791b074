/*
 * Sorts laboratory reports newest first by timestamp: a larger timestamp returns -1 and goes
 * ahead, and equal timestamps return 0.
 */
package cn.belvatix.android.thermometer.utils.comparator;

import cn.belvatix.be.model.bodystatus.LaboratoryReport;

import java.util.Comparator;

public class ReportComparator implements Comparator<LaboratoryReport> {

    @Override
    public int compare(LaboratoryReport leftReport, LaboratoryReport rightReport) {
        return leftReport.getTimestamp() > rightReport.getTimestamp() ? -1 :
                (leftReport.getTimestamp() == rightReport.getTimestamp() ? 0 : 1);
    }
}
