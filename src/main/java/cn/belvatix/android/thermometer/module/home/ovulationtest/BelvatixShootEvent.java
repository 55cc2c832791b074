/*
 * Wraps a single OvulationTestResult so it can travel on the event bus;
 * OvulationTestEditActivity.save posts one after building a result.
 */
package cn.belvatix.android.thermometer.module.home.ovulationtest;

import cn.belvatix.be.model.bodystatus.OvulationTestResult;

public class BelvatixShootEvent {

    private OvulationTestResult ovulationTestResult;

    /**
     * The result stays null here, and there is no setter to fill it in later.
     */
    public BelvatixShootEvent() {
    }

    public BelvatixShootEvent(OvulationTestResult ovulationTestResult) {
        this.ovulationTestResult = ovulationTestResult;
    }

    public OvulationTestResult getOvulationTestResult() {
        return ovulationTestResult;
    }
}
