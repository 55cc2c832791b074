/*
 * Immutable message that pairs a strip test result with the kind of test it belongs to. The edit
 * screen posts it on the event bus after the user saves a manual result.
 */
package com.bm.android.thermometer.module.home.ovulationtest;

import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.StripTestResult;

public class BelvatixShootEvent {
    private StripTestResult testResult;
    private BodyStatus.StatusType statusType;

    public BelvatixShootEvent(StripTestResult testResult, BodyStatus.StatusType statusType) {
        this.testResult = testResult;
        this.statusType = statusType;
    }

    public StripTestResult getTestResult() {
        return testResult;
    }

    public BodyStatus.StatusType getStatusType() {
        return statusType;
    }
}
