/*
 * Maps each period stage to a fixed integer code from 0 to 8 and finds a stage from a code or from
 * a constant name. An unknown code throws, while an unknown name falls back to UNKNOWN.
 */
package cn.belvatix.be.model;

/**
 * 阶段信息
 *
 */
public enum PeriodStageType {
    /** 未知 */
    UNKNOWN(0),
    /** 经期 */
    MENSTRUAL(1),
    /** 安全期（低温期） */
    SAFE_LOW_TEMP(2),
    /** 易孕 */
    FERTILE(3),
    /** 安全期（高温期） */
    SAFE_HIGH_TEMP(4),
    /** 孕期 */
    PREGNANT(5),
    /** 空白期 */
    BLANK(6),
    /** 预计来经 */
    PREDICT_MENSTRUAL(7),
    /** 全部 */
    ALL(8);

    private int value;

    PeriodStageType(int v){
        this.value = v;
    }

    /**
     * For example, 3 gives FERTILE and 9 throws IllegalArgumentException. A null argument throws
     * NullPointerException because the Integer is unboxed for the == test.
     */
    public static PeriodStageType fromValue(Integer value){
        for (PeriodStageType t : PeriodStageType.values()) {
            if (t.getValue() == value) {
                return t;
            }
        }
        throw new IllegalArgumentException("Illegal stage type:" + value);
    }

    /**
     * The match is exact and case-sensitive, so "fertile" or null gives UNKNOWN.
     */
    public static PeriodStageType fromName(String name){
        for (PeriodStageType type : PeriodStageType.values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public int getValue() {
        return value;
    }
}
