/*
 * Wraps a read-only list of withdrawals; it stays null until filled from outside.
 */
package cn.belvatix.be.model;

import java.util.List;

public class RebateInfoReport {
    private List<RebateInfo> reportData;

    public List<RebateInfo> getReportData() {
        return reportData;
    }
}
