package com.bm.android.thermometer.module.home.prenatal;

import cn.belvatix.be.model.PrenatalTestSpec;

/**
 * One row of the prenatal schedule list built by PrenatalUtil.getPrenatalScheduleList: a test
 * (selected or other) or a stage header, whose spec is null.
 */
public class PrenatalScheduleItem {
    /**
     * PrenatalScheduleAdapter uses the ordinal as the row's view type.
     */
    public enum Type {
        PRENATAL_STAGE_EARLY,
        PRENATAL_STAGE_MIDDLE,
        PRENATAL_STAGE_LATE,
        PRENATAL_STAGE_LAST,
        SELECTED_SCHEDULE,
        OTHER_SCHEDULE
    }

    private Type type;
    private PrenatalTestSpec spec;

    public PrenatalScheduleItem(Type type, PrenatalTestSpec spec) {
        this.type = type;
        this.spec = spec;
    }

    public Type getType() {
        return type;
    }

    public PrenatalTestSpec getSpec() {
        return spec;
    }
}
