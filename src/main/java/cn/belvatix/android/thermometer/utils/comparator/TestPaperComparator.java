/*
 * Sorts ovulation test results newest first by timestamp; comparing with > and == instead of
 * subtracting keeps each result at -1, 0 or 1.
 */
package cn.belvatix.android.thermometer.utils.comparator;

import cn.belvatix.be.model.bodystatus.OvulationTestResult;

import java.util.Comparator;

public class TestPaperComparator implements Comparator<OvulationTestResult> {
    @Override
    public int compare(OvulationTestResult leftTestResult, OvulationTestResult rightTestResult) {
        return leftTestResult.getTimestamp() > rightTestResult.getTimestamp() ? -1 :
                (leftTestResult.getTimestamp() == rightTestResult.getTimestamp() ? 0 : 1);
    }
}
