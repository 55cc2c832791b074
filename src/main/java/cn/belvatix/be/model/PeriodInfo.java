/*
 * Defines one period record per user or family member: integer timestamps, phase lengths and
 * per-field tag codes, plus a nested MetaInfo with derived cycle statistics and a CycleAnalysis
 * object. Classification results are stored as plain ints, and each int is tied by an @EnumField
 * annotation to one of the nested enums. Every enum follows the same pattern: a fixed int code per
 * constant, fromValue and fromName lookups that return UNKNOWN on no match, and getValue for
 * writing the code back into an int field. The enums are grouped by how their codes behave. Tag,
 * OvulationDayType and CurveType use single-bit codes, while the others use sequential codes. No
 * method here computes a classification; values arrive through setters and leave through getters
 * and toString.
 */
package cn.belvatix.be.model;

import cn.belvatix.be.EnumField;
import cn.belvatix.be.Getter;
import cn.belvatix.be.Setter;
import cn.belvatix.be.sa.SADateTime;
import cn.belvatix.be.sa.SAExcluded;

public class PeriodInfo {

    /** 用户ID */
    private int userId;
    /** 家庭成员用户ID */
    private int familyMemberId;
    /** 经期起始时间 */
    @SADateTime
    private int menstruationStartTime;
    /** 经期结束时间 */
    @SADateTime
    private int menstruationEndTime;
    /** 易孕期起始时间 */
    @SADateTime
    private int fertileWindowStartTime;
    /** 易孕期结束时间 */
    @SADateTime
    private int fertileWindowEndTime;
    /** 怀孕开始时间 */
    @SADateTime
    private int pregnancyStartTime;
    /** 怀孕结束时间 */
    @SADateTime
    private int pregnancyEndTime;
    /** 排卵日 */
    @SADateTime
    private int ovulationTime;
    /** 经期天数 */
    private int periodDuration;
    /** 卵泡期时长 */
    private int follicularDuration;
    /** 黄体期时长 */
    private int lutealDuration;
    /** 是否用户标记 标签 */
    @EnumField(Tag.class)
    private int menstruationStartTimeTag;
    /** 是否用户标记 标签 */
    @EnumField(Tag.class)
    private int menstruationEndTimeTag;
    /** 是否用户标记 标签 */
    @EnumField(Tag.class)
    private int fertileWindowStartTimeTag;
    /** 是否用户标记 标签 */
    @EnumField(Tag.class)
    private int fertileWindowEndTimeTag;
    /** 是否用户标记 标签 */
    @EnumField(Tag.class)
    private int ovulationTimeTag;
    /** 是否用户标记 标签 */
    @EnumField(Tag.class)
    private int periodDurationTag;
    /** 元数据 */
    private MetaInfo metaInfo = new MetaInfo();
    /** 经期周期分析 */
    @SAExcluded
    private CycleAnalysis cycleAnalysis = new CycleAnalysis();

    /**
     * 经期信息 标签 可包含1到多个
     */
    public enum Tag {
        /** 未知 */
        UNKNOWN(0),
        /** 用户手动标注 */
        PERIOD_INFO_TAG_USER_MARKED(0x01),
        /** 温度法锁定 */
        PERIOD_INFO_TAG_THERMAL_METHOD_LOCKED(0x02),
        /** 症状热法锁定 */
        PERIOD_INFO_TAG_SYMPTO_THERMAL_METHOD_LOCKED(0x04),
        /** 日历法锁定 */
        PERIOD_INFO_TAG_CALENDAR_METHOD_LOCKED(0x08),
        /** OPK试纸锁定 */
        PERIOD_INFO_TAG_OPK_TEST_LOCKED(0x10),
        /**
         * Tag codes are distinct powers of two, so several can be OR-ed into one tag int. For
         * example, user marked plus calendar locked is 0x01 | 0x08 = 0x09. UNKNOWN is 0, meaning
         * no flag is set.
         */
        ;
        /**
         * Fixed at construction and unique within Tag, so each code maps back to at most one
         * constant.
         */
        private final int value;
        Tag(int value) {
            this.value = value;
        }
        /**
         * Scans the constants in declaration order and returns the first whose code equals value,
         * or UNKNOWN if none does. The comparison unboxes value, so passing null throws
         * NullPointerException rather than returning UNKNOWN. Only single codes resolve:
         * fromValue(0x08) gives CALENDAR_METHOD_LOCKED, but a combined 0x09 matches no constant
         * and yields UNKNOWN, so a multi-flag int must be tested bit by bit against getValue().
         */
        public static Tag fromValue(Integer value) {
            for(Tag t: Tag.values()) {
                if(t.getValue() == value) {
                    return t;
                }
            }
            return UNKNOWN;
        }
        /**
         * Matches the constant name exactly and case-sensitively, so "period_info_tag_user_marked"
         * gives UNKNOWN. A null name also gives UNKNOWN because name().equals(null) is false.
         * Unlike Enum.valueOf, this never throws on an unmatched name.
         */
        public static Tag fromName(String name) {
            for(Tag t: Tag.values()) {
                if(t.name().equals(name)) {
                    return t;
                }
            }
            return UNKNOWN;
        }
        /**
         * Returns the code to store in fields such as menstruationStartTimeTag. For a flag set, OR
         * together the getValue() results of each chosen constant.
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * 经期信息 位置定义
     */
    public enum PositionType {
        /** 未知 */
        UNKNOWN(0),
        /** 历史阶段 */
        HISTORY(1),
        /** 当前阶段 */
        CURRENT(2),
        /** 未来阶段 */
        FUTURE(3),
        /**
         * Position codes are sequential 0 to 3 rather than bit flags, so a stored value names
         * exactly one position.
         */
        ;
        private final int value;
        PositionType(int value) {
            this.value = value;
        }
        /**
         * Same scan as the other lookups: fromValue(2) stops at the third constant and returns
         * CURRENT, while fromValue(4) runs through all four and returns UNKNOWN. A null argument
         * throws NullPointerException when it is unboxed.
         */
        public static PositionType fromValue(Integer value) {
            for(PositionType t: PositionType.values()) {
                if(t.getValue() == value) {
                    return t;
                }
            }
            return UNKNOWN;
        }
        /**
         * Exact name match only. "CURRENT" resolves, "Current" returns UNKNOWN, and null returns
         * UNKNOWN.
         */
        public static PositionType fromName(String name) {
            for(PositionType t: PositionType.values()) {
                if(t.name().equals(name)) {
                    return t;
                }
            }
            return UNKNOWN;
        }
        /**
         * Returns the sequential code; MetaInfo keeps the enum itself in position rather than this
         * int.
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * 排卵日类型
     */
    public enum OvulationDayType {
        /**
         * Code 0 means no ovulation-day flag is set. fromValue(0) hits this constant first and
         * returns it, which is the same result as a miss.
         */
        UNKNOWN(0),
        /**
         * <p>
         *     指该周期是用体温法根据BBT升降规则判断是否有排卵，
         *      及确认根据BBT升降规则的排卵日。
         * </p>
         */
        CONFIRMED_BY_BBT(0x01),
        /**
         * <p>
         *     指该周期是用症状热法根据宫颈粘液法
         *     判断是否有排卵，及确认宫颈粘液法确认的排卵日。
         * </p>
         */
        CONFIRMED_BY_CERVICAL_MUCUS(0x02),
        /**
         * <p>
         *     指该周期是用日历法根据OPK测试判断是否有排卵，
         *      及确认根据OPK测试的排卵日。
         * </p>
         */
        CONFIRMED_BY_OPK(0x04),
        /**
         * <p>
         *     指该周期是用户手动点击标注的排卵日。
         * </p>
         */
        CONFIRMED_BY_MANUAL(0x08),
        /**
         * <p>
         *     指该周期是预测的排卵日。
         *      如果用户手动点击其他排卵日确认时，则取消该未确认的预测的排卵日。
         * </p>
         */
        NOT_CONFIRMED_PREDICTING(0x10),
        /**
         * <p>
         *     指排卵日被推迟或取消（调整周期日历），
         *     会调整被推迟或取消的排卵日+14天得到的日期作为排卵日，该排卵日就是推迟排卵日下个周期的排卵日。
         * </p>
         */
        NOT_CONFIRMED_DELAYING(0x20),
        /**
         * <p>
         *     判定没有排卵的周期，该周期的排卵日屏蔽掉不显示。
         * </p>
         */
        NOT_CONFIRMED_NO_OVULATION(0x40),
        /**
         * Seven single-bit codes, 0x01 through 0x40, so the constants could be combined by OR.
         * fromValue resolves only one bit at a time, however.
         */
        ;
        private final int value;
        OvulationDayType(int value) {
            this.value = value;
        }

        /**
         * Linear lookup over the seven flags plus UNKNOWN. fromValue(0x10) returns
         * NOT_CONFIRMED_PREDICTING; any multi-bit or out-of-range int returns UNKNOWN; null throws
         * on unboxing.
         */
        public static OvulationDayType fromValue(Integer value) {
            for(OvulationDayType t: OvulationDayType.values()) {
                if(t.getValue() == value) {
                    return t;
                }
            }
            return UNKNOWN;
        }
        /**
         * Case-sensitive name lookup; an unmatched or null name yields UNKNOWN instead of an
         * exception.
         */
        public static OvulationDayType fromName(String name) {
            for(OvulationDayType t: OvulationDayType.values()) {
                if(t.name().equals(name)) {
                    return t;
                }
            }
            return UNKNOWN;
        }
        /**
         * Returns the code that MetaInfo.ovulationDayType holds.
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * 周期曲线类型
     */
    public enum CurveType {
        /**
         * Code 0 means no curve flag is set, and it is also what every failed lookup returns.
         */
        UNKNOWN(0),
        /**
         * <p>
         *     指排除除了黄体期过长以外的任一异常曲线后的其他符合正常曲线要求的曲线。
         * </p>
         */
        CURVE_TYPE_NORMAL(0x01),
        /**
         * <p>
         *     指曲线有明显的双相特征，但黄体期异常偏短，
         *     即黄体期小于等于10天(黄体期= 实际月经开始日-BBCOV)的曲线。
         * </p>
         */
        LUTEAL_PHASE_TOO_SHORT(0x02),
        /**
         * <p>
         *     指在BBCOV后BBT持续上升3天或以上的曲线。
         * </p>
         */
        LUTEAL_PHASE_CLIMBING_TEMP(0x04),
        /**
         * <p>
         *     指BBCOV后四天的混合平均体温小于卵泡期体温最后6天混合平均体温+0.2℃的曲线。
         * </p>
         *
         * <p>
         *     (如果卵泡期小于六天，则等于卵泡期最高体温，卵泡期按实际周期的卵泡期，不可补充)
         * </p>
         */
        LUTEAL_PHASE_LOW_TEMP(0x08),
        /**
         * <p>
         *     指曲线BBCOV后(到通常黄体期长度)体温持续上升3天以上，或曲线不成双相。
         * </p>
         */
        ANOVULATION(0x10),
        /**
         * <p>
         *      指根据OPK测试弱阳性或峰值排卵，体温点确认晚3天或以上
         * </p>
         *
         * <p>
         *      但是体温曲线显示体温排卵(BBCOV)没有延后的曲线。
         * </p>
         *
         * <p>
         *     例如，30-33符合以上排卵延后条件，不含以上排卵延后条件的正常双相排卵日。
         * </p>
         */
        OVULATION_DELAYING(0x20),
        /**
         * <p>
         *     周期中卵泡期体温波动大，平均波动值>0.2(36轴)或0.36(30轴),剔除因排卵延后，
         *     太早测量等自然因素引起的卵泡期较高体温。
         * </p>
         *
         * <p>
         *     2轴:高体温上升速度>=2天
         * </p>
         *
         * <p>
         *     3轴:高体温上升速度>=3天
         * </p>
         */
        DATA_VOLATILE(0x40),
        /**
         * <p>
         *     周期数据缺失5天以上的周期
         * </p>
         */
        DATA_MISSING(0x80),
        /**
         * <p>
         *     指符合正常曲线或各异常曲线判定要求的怀孕曲线，
         *     一般以黄体期超长+高体温维持两个条件判定，也可用户手动点击怀孕来判定。
         * </p>
         */
        PREGNANT(0x100),
        /**
         * <p>
         *     指符合正常曲线或各异常曲线判定要求的流产曲线，可用户手动点击流产来判定。
         * </p>
         */
        MISCARRIAGE(0x200),
        /**
         * Ten single-bit codes from 0x01 to 0x200 fit in the low ten bits of an int. For example,
         * PREGNANT | LUTEAL_PHASE_TOO_SHORT is 0x100 | 0x02 = 0x102, which fromValue cannot
         * resolve to a single constant.
         */
        ;
        private final int value;
        CurveType(int value) {
            this.value = value;
        }

        /**
         * First-match scan in declaration order; fromValue(0x80) returns DATA_MISSING after eight
         * comparisons. Non-matching ints give UNKNOWN and null throws on unboxing.
         */
        public static CurveType fromValue(Integer value) {
            for(CurveType t: CurveType.values()) {
                if(t.getValue() == value) {
                    return t;
                }
            }
            return UNKNOWN;
        }
        /**
         * Exact, case-sensitive name match; null or unknown names give UNKNOWN.
         */
        public static CurveType fromName(String name) {
            for(CurveType t: CurveType.values()) {
                if(t.name().equals(name)) {
                    return t;
                }
            }
            return UNKNOWN;
        }
        /**
         * Returns the code held by MetaInfo.curveType.
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * Unlike CurveType, these codes are sequential. 0x03 is simply the third code, not 0x01 |
     * 0x02, so a stored value must be compared for equality rather than tested with a bit mask.
     */
    public enum TemperatureStabilityType {
        UNKNOWN(0),
        /**
         * <p>
         *     周期中卵泡期体温波动很小，平均波动值<=0.2(36轴)或0.36(30轴),
         *     剔除因排卵延后/太早测量等自然因素引起的卵泡期较高体温。
         * </p>
         *
         * <p>
         *     2轴:高体温上升速度< 2天
         * </p>
         *
         * <p>
         *     3轴:高体温上升速度< 3天
         * </p>
         */
        TEMPERATURE_STABILITY_NORMAL(0x01),
        /**
         * <p>
         *     周期中卵泡期体温波动大，平均波动值>0.2(36轴)或0.36(30轴),剔除因排卵延后，
         *     太早测量等自然因素引起的卵泡期较高体温。
         * </p>
         *
         * <p>
         *     2轴:高体温上升速度>=2天
         * </p>
         *
         * <p>
         *     3轴:高体温上升速度>=3天
         * </p>
         */
        TEMPERATURE_STABILITY_VOLATILE(0x02),
        /**
         * <p>
         *     周期数据缺失5天以上的周期
         * </p>
         */
        TEMPERATURE_STABILITY_DATA_MISSING(0x03),
        ;
        private final int value;
        TemperatureStabilityType(int value) {
            this.value = value;
        }

        /**
         * Returns the constant whose code equals value, such as 3 giving
         * TEMPERATURE_STABILITY_DATA_MISSING. Any other int gives UNKNOWN, and null throws on
         * unboxing.
         */
        public static TemperatureStabilityType fromValue(Integer value) {
            for(TemperatureStabilityType t: TemperatureStabilityType.values()) {
                if(t.getValue() == value) {
                    return t;
                }
            }
            return UNKNOWN;
        }
        /**
         * Case-sensitive name lookup with UNKNOWN as the result for null or unmatched names.
         */
        public static TemperatureStabilityType fromName(String name) {
            for(TemperatureStabilityType t: TemperatureStabilityType.values()) {
                if(t.name().equals(name)) {
                    return t;
                }
            }
            return UNKNOWN;
        }
        /**
         * Returns the code held by MetaInfo.temperatureStabilityType.
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * Sequential codes 1 to 4, so exactly one regularity class is stored per value.
     */
    public enum CycleRegularityType {
        UNKNOWN(0),
        /**
         * <p>
         *     判断排卵日近7次周期中，任意3次周期排卵日间隔天数变异度小于等于3。
         * </p>
         */
        CYCLE_REGULARITY_NORMAL(0x01),
        /**
         * <p>
         *     判断排卵日近7次周期中，排卵日间隔天数小于等于10天的
         *     周期占4次以上并且最长间隔天数小于30天。
         * </p>
         */
        CYCLE_REGULARITY_MODERATELY_IRREGULAR(0x02),
        /**
         * <p>
         *     排除正常及中度不规律外的其他周期。
         * </p>
         */
        CYCLE_REGULARITY_VERY_IRREGULAR(0x03),
        /**
         * <p>
         *     周期数据缺失5天以上的周期
         * </p>
         */
        CYCLE_REGULARITY_DATA_MISSING(0x04),
        ;
        private final int value;
        CycleRegularityType(int value) {
            this.value = value;
        }

        /**
         * First-match scan: fromValue(4) returns CYCLE_REGULARITY_DATA_MISSING, fromValue(5)
         * returns UNKNOWN, and null throws on unboxing.
         */
        public static CycleRegularityType fromValue(Integer value) {
            for(CycleRegularityType t: CycleRegularityType.values()) {
                if(t.getValue() == value) {
                    return t;
                }
            }
            return UNKNOWN;
        }
        /**
         * Exact name match; unmatched or null names yield UNKNOWN.
         */
        public static CycleRegularityType fromName(String name) {
            for(CycleRegularityType t: CycleRegularityType.values()) {
                if(t.name().equals(name)) {
                    return t;
                }
            }
            return UNKNOWN;
        }
        /**
         * Returns the code held by MetaInfo.cycleRegularityType.
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * Sequential codes 1 to 3. Under the documented ranges, a 28-day cycle is NORMAL, 20 is
     * TOO_SHORT and 36 is TOO_LONG. A length of 0 fits none of the three ranges and would leave
     * the field at UNKNOWN. The enum only maps codes and names and does not itself measure a
     * cycle.
     */
    public enum CycleLengthType {
        UNKNOWN(0),
        /**
         * <p>
         *     判断周期天数大于等于21天且小于等于35天。
         * </p>
         */
        CYCLE_LENGTH_NORMAL(0x01),
        /**
         * <p>
         *     判断周期天数大于0天且小于21天。
         * </p>
         */
        CYCLE_LENGTH_TOO_SHORT(0x02),
        /**
         * <p>
         *     判断周期天数大于35天。
         * </p>
         */
        CYCLE_LENGTH_TOO_LONG(0x03),
        ;

        /**
         * Fixed code; unique within this enum, so lookups by code are unambiguous.
         */
        private final int value;
        CycleLengthType(int value) {
            this.value = value;
        }

        /**
         * fromValue(1) returns CYCLE_LENGTH_NORMAL on the second comparison; values outside 0 to 3
         * give UNKNOWN; null throws on unboxing.
         */
        public static CycleLengthType fromValue(Integer value) {
            for(CycleLengthType t: CycleLengthType.values()) {
                if(t.getValue() == value) {
                    return t;
                }
            }
            return UNKNOWN;
        }
        /**
         * Case-sensitive name lookup; null or unmatched names give UNKNOWN.
         */
        public static CycleLengthType fromName(String name) {
            for(CycleLengthType t: CycleLengthType.values()) {
                if(t.name().equals(name)) {
                    return t;
                }
            }
            return UNKNOWN;
        }
        /**
         * Returns the code held by MetaInfo.cycleLengthType.
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * 月经信息元数据 异常类型
     */
    public enum AbnormalityType {
        /** 未知 */
        UNKNOWN(0),
        /** 黄体期过短 */
        BBT_LUTEAL_PHASE_TOO_SHORT(0x01),
        /** 黄体期持续爬体温 */
        BBT_LUTEAL_PHASE_CLIMBING_TEMP(0x02),
        /** 黄体期体温偏低 */
        BBT_LUTEAL_PHASE_LOW_TEMP(0x03),
        /** 未排卵 */
        BBT_ANOVULATION(0x04),
        /** 怀孕 */
        BBT_PREGNANT(0x05),
        /** 流产 */
        BBT_MISCARRIAGE(0x06),
        /**
         * Sequential codes 1 to 6, numbered independently of CurveType. BBT_LUTEAL_PHASE_TOO_SHORT
         * is 0x01 here, while CurveType.LUTEAL_PHASE_TOO_SHORT is 0x02, so codes cannot be copied
         * between abnormalityType and curveType.
         */
        ;
        private final int value;
        AbnormalityType(int value) {
            this.value = value;
        }

        /**
         * First-match scan: fromValue(5) returns BBT_PREGNANT, unmatched ints return UNKNOWN, and
         * null throws on unboxing.
         */
        public static AbnormalityType fromValue(Integer value) {
            for(AbnormalityType t: AbnormalityType.values()) {
                if(t.getValue() == value) {
                    return t;
                }
            }
            return UNKNOWN;
        }
        /**
         * Exact, case-sensitive name lookup; UNKNOWN for null or unmatched names.
         */
        public static AbnormalityType fromName(String name) {
            for(AbnormalityType t: AbnormalityType.values()) {
                if(t.name().equals(name)) {
                    return t;
                }
            }
            return UNKNOWN;
        }
        /**
         * Returns the code held by MetaInfo.abnormalityType.
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * Per-period derived statistics, reached through PeriodInfo.getMetaInfo(). Every numeric field
     * starts at 0 and every boolean at false. position and stage are the only reference fields,
     * and they stay null until their setters run.
     */
    public static class MetaInfo {
        /**
         * Plain int with no range check in setIndex; its meaning is not defined here.
         */
        private int                     index;
        private int                     bkIndex;
        /**
         * Held as the enum itself, unlike the int-coded classification fields below. It is null
         * until setPosition is called.
         */
        private PositionType            position;
        /**
         * Null until setStage is called; toString then prints "null" for it.
         */
        private PeriodStageType         stage;
        @Getter("isPregnancy")
        @Setter("setPregnancy")
        private boolean                 isPregnancy;
        @Getter("isMiscarriage")
        @Setter("setMiscarriage")
        private boolean                 isMiscarriage;
        /**
         * Holds an AbnormalityType code. The default 0 corresponds to UNKNOWN, and no check stops
         * a setter from storing a code outside 0 to 6.
         */
        @EnumField(AbnormalityType.class)
        private int                     abnormalityType;
        private int                     validity;
        private int                     temperatureMeasureDays;
        private int                     lhTestMeasureDays;
        /**
         * Float ratios with no enforced range; setters accept any float, including NaN.
         */
        private float                   temperatureMeasureRatio;
        private float                   lhTestMeasureRatio;
        /**
         * Raw int value with no unit conversion applied here.
         */
        private int                     temperatureCoverLine;
        private int                     sensiplanCoverLine;
        private int                     highTempDuration;
        private int                     climbTempDays;
        private int                     climbTempValue;
        private int                     medianMeasureTime;
        private int                     lowRefTemp;
        private int                     highRefTemp;
        private int                     temperatureVariance;
        @SADateTime
        private int                     detectedAbnormalTempTime;
        @Getter("isRecentTempAbnormal")
        @Setter("setRecentTempAbnormal")
        private boolean                 isRecentTempAbnormal;
        private int                     sexMarkDays;
        private int                     symptomMarkDays;
        private int                     medicationMarkDays;
        /**
         * Holds a TemperatureStabilityType code, so the value is one sequential code rather than a
         * flag set.
         */
        @EnumField(TemperatureStabilityType.class)
        private int                     temperatureStabilityType;
        /**
         * Holds a CurveType code. Because CurveType codes are single bits, an int here may carry
         * several OR-ed flags, which CurveType.fromValue alone cannot split.
         */
        @EnumField(CurveType.class)
        private int                     curveType;
        /**
         * Holds an OvulationDayType code; the default 0 corresponds to UNKNOWN.
         */
        @EnumField(OvulationDayType.class)
        private int                     ovulationDayType;
        @SADateTime
        private int                     expectedOvulationTime;
        @SADateTime
        private int                     expectedMenstruationStartTime;
        /**
         * Int code for TemperatureHabit.HabitType, a type declared outside this class.
         */
        @EnumField(TemperatureHabit.HabitType.class)
        private int                     temperatureHabitType;
        /**
         * The four ovulationTimeBy* fields keep the ovulation date from each source separately,
         * apart from PeriodInfo.ovulationTime.
         */
        @SADateTime
        private int                     ovulationTimeByCalendar;
        @SADateTime
        private int                     ovulationTimeByUserMarked;
        @SADateTime
        private int                     ovulationTimeByThermal;
        @SADateTime
        private int                     ovulationTimeByOPKTest;
        private int                     recentPeriodNumber;
        /**
         * Holds a CycleRegularityType code from 0 to 4.
         */
        @EnumField(CycleRegularityType.class)
        private int                     cycleRegularityType;
        /**
         * Plain ints with no check that minPeriodDuration is at most maxPeriodDuration.
         */
        private int                     minPeriodDuration;
        private int                     maxPeriodDuration;
        private int                     avgMenstruationDuration;
        private int                     avgPeriodDuration;
        private int                     avgFollicularDuration;
        private int                     avgLutealDuration;
        /**
         * Holds a CycleLengthType code from 0 to 3.
         */
        @EnumField(CycleLengthType.class)
        private int                     cycleLengthType;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public PositionType getPosition() {
            return position;
        }

        public void setPosition(PositionType position) {
            this.position = position;
        }

        public PeriodStageType getStage() {
            return stage;
        }

        public void setStage(PeriodStageType stage) {
            this.stage = stage;
        }

        /**
         * Returns the flag as stored; false until setPregnancy(true) is called.
         */
        @Getter("isPregnancy")
        public boolean isPregnancy() {
            return isPregnancy;
        }

        @Setter("isPregnancy")
        public void setPregnancy(boolean pregnancy) {
            isPregnancy = pregnancy;
        }

        @Getter("isMiscarriage")
        public boolean isMiscarriage() {
            return isMiscarriage;
        }

        @Setter("isMiscarriage")
        public void setMiscarriage(boolean miscarriage) {
            isMiscarriage = miscarriage;
        }

        /**
         * Returns the raw int. Pass it to AbnormalityType.fromValue to get a constant, which gives
         * UNKNOWN for an unlisted code.
         */
        public int getAbnormalityType() {
            return abnormalityType;
        }

        public void setAbnormalityType(int abnormalityType) {
            this.abnormalityType = abnormalityType;
        }

        public int getValidity() {
            return validity;
        }

        public void setValidity(int validity) {
            this.validity = validity;
        }

        public int getTemperatureMeasureDays() {
            return temperatureMeasureDays;
        }

        public void setTemperatureMeasureDays(int temperatureMeasureDays) {
            this.temperatureMeasureDays = temperatureMeasureDays;
        }

        public int getTemperatureCoverLine() {
            return temperatureCoverLine;
        }

        public void setTemperatureCoverLine(int temperatureCoverLine) {
            this.temperatureCoverLine = temperatureCoverLine;
        }

        public int getSensiplanCoverLine() {
            return sensiplanCoverLine;
        }

        public void setSensiplanCoverLine(int sensiplanCoverLine) {
            this.sensiplanCoverLine = sensiplanCoverLine;
        }

        public int getHighTempDuration() {
            return highTempDuration;
        }

        public void setHighTempDuration(int highTempDuration) {
            this.highTempDuration = highTempDuration;
        }

        public int getClimbTempDays() {
            return climbTempDays;
        }

        public void setClimbTempDays(int climbTempDays) {
            this.climbTempDays = climbTempDays;
        }

        public int getClimbTempValue() {
            return climbTempValue;
        }

        public void setClimbTempValue(int climbTempValue) {
            this.climbTempValue = climbTempValue;
        }

        public int getMedianMeasureTime() {
            return medianMeasureTime;
        }

        public void setMedianMeasureTime(int medianMeasureTime) {
            this.medianMeasureTime = medianMeasureTime;
        }

        public int getLowRefTemp() {
            return lowRefTemp;
        }

        public void setLowRefTemp(int lowRefTemp) {
            this.lowRefTemp = lowRefTemp;
        }

        public int getHighRefTemp() {
            return highRefTemp;
        }

        public void setHighRefTemp(int highRefTemp) {
            this.highRefTemp = highRefTemp;
        }

        public int getTemperatureVariance() {
            return temperatureVariance;
        }

        public void setTemperatureVariance(int temperatureVariance) {
            this.temperatureVariance = temperatureVariance;
        }

        public int getSexMarkDays() {
            return sexMarkDays;
        }

        public void setSexMarkDays(int sexMarkDays) {
            this.sexMarkDays = sexMarkDays;
        }

        public int getSymptomMarkDays() {
            return symptomMarkDays;
        }

        public void setSymptomMarkDays(int symptomMarkDays) {
            this.symptomMarkDays = symptomMarkDays;
        }

        public int getMedicationMarkDays() {
            return medicationMarkDays;
        }

        public void setMedicationMarkDays(int medicationMarkDays) {
            this.medicationMarkDays = medicationMarkDays;
        }

        public int getAvgMenstruationDuration() {
            return avgMenstruationDuration;
        }

        public void setAvgMenstruationDuration(int avgMenstruationDuration) {
            this.avgMenstruationDuration = avgMenstruationDuration;
        }

        public int getRecentPeriodNumber() {
            return recentPeriodNumber;
        }

        public void setRecentPeriodNumber(int recentPeriodNumber) {
            this.recentPeriodNumber = recentPeriodNumber;
        }

        public int getCycleRegularityType() {
            return cycleRegularityType;
        }

        public void setCycleRegularityType(int cycleRegularityType) {
            this.cycleRegularityType = cycleRegularityType;
        }

        public int getMinPeriodDuration() {
            return minPeriodDuration;
        }

        public void setMinPeriodDuration(int minPeriodDuration) {
            this.minPeriodDuration = minPeriodDuration;
        }

        public int getMaxPeriodDuration() {
            return maxPeriodDuration;
        }

        public void setMaxPeriodDuration(int maxPeriodDuration) {
            this.maxPeriodDuration = maxPeriodDuration;
        }

        public int getAvgPeriodDuration() {
            return avgPeriodDuration;
        }

        public void setAvgPeriodDuration(int avgPeriodDuration) {
            this.avgPeriodDuration = avgPeriodDuration;
        }

        public int getAvgFollicularDuration() {
            return avgFollicularDuration;
        }

        public void setAvgFollicularDuration(int avgFollicularDuration) {
            this.avgFollicularDuration = avgFollicularDuration;
        }

        public int getAvgLutealDuration() {
            return avgLutealDuration;
        }

        public void setAvgLutealDuration(int avgLutealDuration) {
            this.avgLutealDuration = avgLutealDuration;
        }

        /**
         * Returns the raw int, which may be a combination of CurveType bits. Test it with (value &
         * CurveType.X.getValue()) != 0 to check one flag.
         */
        public int getCurveType() {
            return curveType;
        }

        public void setCurveType(int curveType) {
            this.curveType = curveType;
        }

        public int getCycleLengthType() {
            return cycleLengthType;
        }

        public void setCycleLengthType(int cycleLengthType) {
            this.cycleLengthType = cycleLengthType;
        }

        /**
         * Returns the raw sequential code; decode it with TemperatureStabilityType.fromValue.
         */
        public int getTemperatureStabilityType() {
            return temperatureStabilityType;
        }

        public void setTemperatureStabilityType(int temperatureStabilityType) {
            this.temperatureStabilityType = temperatureStabilityType;
        }

        /**
         * Returns the raw code; OvulationDayType.fromValue decodes it only if it holds a single
         * flag.
         */
        public int getOvulationDayType() {
            return ovulationDayType;
        }

        public void setOvulationDayType(int ovulationDayType) {
            this.ovulationDayType = ovulationDayType;
        }

        public int getExpectedOvulationTime() {
            return expectedOvulationTime;
        }

        public void setExpectedOvulationTime(int expectedOvulationTime) {
            this.expectedOvulationTime = expectedOvulationTime;
        }

        public int getExpectedMenstruationStartTime() {
            return expectedMenstruationStartTime;
        }

        public void setExpectedMenstruationStartTime(int expectedMenstruationStartTime) {
            this.expectedMenstruationStartTime = expectedMenstruationStartTime;
        }

        public int getTemperatureHabitType() {
            return temperatureHabitType;
        }

        public void setTemperatureHabitType(int temperatureHabitType) {
            this.temperatureHabitType = temperatureHabitType;
        }

        public int getOvulationTimeByCalendar() {
            return ovulationTimeByCalendar;
        }

        public void setOvulationTimeByCalendar(int ovulationTimeByCalendar) {
            this.ovulationTimeByCalendar = ovulationTimeByCalendar;
        }

        public int getOvulationTimeByUserMarked() {
            return ovulationTimeByUserMarked;
        }

        public void setOvulationTimeByUserMarked(int ovulationTimeByUserMarked) {
            this.ovulationTimeByUserMarked = ovulationTimeByUserMarked;
        }

        public int getOvulationTimeByThermal() {
            return ovulationTimeByThermal;
        }

        public void setOvulationTimeByThermal(int ovulationTimeByThermal) {
            this.ovulationTimeByThermal = ovulationTimeByThermal;
        }

        public int getOvulationTimeByOPKTest() {
            return ovulationTimeByOPKTest;
        }

        public void setOvulationTimeByOPKTest(int ovulationTimeByOPKTest) {
            this.ovulationTimeByOPKTest = ovulationTimeByOPKTest;
        }

        public int getDetectedAbnormalTempTime() {
            return detectedAbnormalTempTime;
        }

        public void setDetectedAbnormalTempTime(int detectedAbnormalTempTime) {
            this.detectedAbnormalTempTime = detectedAbnormalTempTime;
        }

        public boolean isRecentTempAbnormal() {
            return isRecentTempAbnormal;
        }

        public void setRecentTempAbnormal(boolean recentTempAbnormal) {
            isRecentTempAbnormal = recentTempAbnormal;
        }

        public int getBkIndex() {
            return bkIndex;
        }

        public void setBkIndex(int bkIndex) {
            this.bkIndex = bkIndex;
        }

        public int getLhTestMeasureDays() {
            return lhTestMeasureDays;
        }

        public void setLhTestMeasureDays(int lhTestMeasureDays) {
            this.lhTestMeasureDays = lhTestMeasureDays;
        }

        /**
         * May hold any float, because setTemperatureMeasureRatio does no bounds check.
         */
        public float getTemperatureMeasureRatio() {
            return temperatureMeasureRatio;
        }

        public void setTemperatureMeasureRatio(float temperatureMeasureRatio) {
            this.temperatureMeasureRatio = temperatureMeasureRatio;
        }

        public float getLhTestMeasureRatio() {
            return lhTestMeasureRatio;
        }

        public void setLhTestMeasureRatio(float lhTestMeasureRatio) {
            this.lhTestMeasureRatio = lhTestMeasureRatio;
        }

        /**
         * Prints every field. Classification ints appear as numbers, not names, so curveType 0x102
         * shows as 258. position is printed through the enum's toString, which gives its name or
         * "null".
         */
        @Override
        public String toString() {
            return "MetaInfo{" +
                    "index=" + index +
                    ", bkIndex=" + bkIndex +
                    ", position=" + position +
                    ", stage=" + stage +
                    ", isPregnancy=" + isPregnancy +
                    ", isMiscarriage=" + isMiscarriage +
                    ", abnormalityType=" + abnormalityType +
                    ", validity=" + validity +
                    ", temperatureMeasureDays=" + temperatureMeasureDays +
                    ", lhTestMeasureDays=" + lhTestMeasureDays +
                    ", temperatureMeasureRatio=" + temperatureMeasureRatio +
                    ", lhTestMeasureRatio=" + lhTestMeasureRatio +
                    ", temperatureCoverLine=" + temperatureCoverLine +
                    ", sensiplanCoverLine=" + sensiplanCoverLine +
                    ", highTempDuration=" + highTempDuration +
                    ", climbTempDays=" + climbTempDays +
                    ", climbTempValue=" + climbTempValue +
                    ", medianMeasureTime=" + medianMeasureTime +
                    ", lowRefTemp=" + lowRefTemp +
                    ", highRefTemp=" + highRefTemp +
                    ", temperatureVariance=" + temperatureVariance +
                    ", detectedAbnormalTempTime=" + detectedAbnormalTempTime +
                    ", isRecentTempAbnormal=" + isRecentTempAbnormal +
                    ", sexMarkDays=" + sexMarkDays +
                    ", symptomMarkDays=" + symptomMarkDays +
                    ", medicationMarkDays=" + medicationMarkDays +
                    ", temperatureStabilityType=" + temperatureStabilityType  +
                    ", curveType=" + curveType  +
                    ", ovulationDayType=" + ovulationDayType +
                    ", expectedOvulationTime=" + expectedOvulationTime +
                    ", expectedMenstruationStartTime=" + expectedMenstruationStartTime +
                    ", temperatureHabitType=" + temperatureHabitType +
                    ", ovulationTimeByCalendar=" + ovulationTimeByCalendar +
                    ", ovulationTimeByUserMarked=" + ovulationTimeByUserMarked +
                    ", ovulationTimeByThermal=" + ovulationTimeByThermal +
                    ", ovulationTimeByOPKTest=" + ovulationTimeByOPKTest +
                    ", recentPeriodNumber=" + recentPeriodNumber +
                    ", cycleRegularityType=" + cycleRegularityType +
                    ", minPeriodDuration=" + minPeriodDuration +
                    ", maxPeriodDuration=" + maxPeriodDuration +
                    ", avgMenstruationDuration=" + avgMenstruationDuration +
                    ", avgPeriodDuration=" + avgPeriodDuration +
                    ", avgFollicularDuration=" + avgFollicularDuration +
                    ", avgLutealDuration=" + avgLutealDuration +
                    ", cycleLengthType=" + cycleLengthType +
                    '}';
        }
    }


    /**
     * PeriodInfo accessors only copy primitive values in and out, with no conversion or
     * validation.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getFamilyMemberId() {
        return familyMemberId;
    }

    public void setFamilyMemberId(int familyMemberId) {
        this.familyMemberId = familyMemberId;
    }

    /**
     * Returns the stored int unchanged; 0 means it was never set.
     */
    public int getMenstruationStartTime() {
        return menstruationStartTime;
    }

    public void setMenstruationStartTime(int menstruationStartTime) {
        this.menstruationStartTime = menstruationStartTime;
    }

    public int getMenstruationEndTime() {
        return menstruationEndTime;
    }

    public void setMenstruationEndTime(int menstruationEndTime) {
        this.menstruationEndTime = menstruationEndTime;
    }

    public int getFertileWindowStartTime() {
        return fertileWindowStartTime;
    }

    public void setFertileWindowStartTime(int fertileWindowStartTime) {
        this.fertileWindowStartTime = fertileWindowStartTime;
    }

    public int getFertileWindowEndTime() {
        return fertileWindowEndTime;
    }

    public void setFertileWindowEndTime(int fertileWindowEndTime) {
        this.fertileWindowEndTime = fertileWindowEndTime;
    }

    public int getPregnancyStartTime() {
        return pregnancyStartTime;
    }

    public void setPregnancyStartTime(int pregnancyStartTime) {
        this.pregnancyStartTime = pregnancyStartTime;
    }

    public int getPregnancyEndTime() {
        return pregnancyEndTime;
    }

    public void setPregnancyEndTime(int pregnancyEndTime) {
        this.pregnancyEndTime = pregnancyEndTime;
    }

    public int getOvulationTime() {
        return ovulationTime;
    }

    public void setOvulationTime(int ovulationTime) {
        this.ovulationTime = ovulationTime;
    }

    public int getPeriodDuration() {
        return periodDuration;
    }

    public void setPeriodDuration(int periodDuration) {
        this.periodDuration = periodDuration;
    }

    public int getFollicularDuration() {
        return follicularDuration;
    }

    public void setFollicularDuration(int follicularDuration) {
        this.follicularDuration = follicularDuration;
    }

    public int getLutealDuration() {
        return lutealDuration;
    }

    public void setLutealDuration(int lutealDuration) {
        this.lutealDuration = lutealDuration;
    }

    /**
     * Returns the raw Tag int, which may combine several Tag flags, as in 0x09 for user marked
     * plus calendar locked.
     */
    public int getMenstruationStartTimeTag() {
        return menstruationStartTimeTag;
    }

    public void setMenstruationStartTimeTag(int menstruationStartTimeTag) {
        this.menstruationStartTimeTag = menstruationStartTimeTag;
    }

    public int getMenstruationEndTimeTag() {
        return menstruationEndTimeTag;
    }

    public void setMenstruationEndTimeTag(int menstruationEndTimeTag) {
        this.menstruationEndTimeTag = menstruationEndTimeTag;
    }

    public int getFertileWindowStartTimeTag() {
        return fertileWindowStartTimeTag;
    }

    public void setFertileWindowStartTimeTag(int fertileWindowStartTimeTag) {
        this.fertileWindowStartTimeTag = fertileWindowStartTimeTag;
    }

    public int getFertileWindowEndTimeTag() {
        return fertileWindowEndTimeTag;
    }

    public void setFertileWindowEndTimeTag(int fertileWindowEndTimeTag) {
        this.fertileWindowEndTimeTag = fertileWindowEndTimeTag;
    }

    public int getOvulationTimeTag() {
        return ovulationTimeTag;
    }

    public void setOvulationTimeTag(int ovulationTimeTag) {
        this.ovulationTimeTag = ovulationTimeTag;
    }

    public int getPeriodDurationTag() {
        return periodDurationTag;
    }

    public void setPeriodDurationTag(int periodDurationTag) {
        this.periodDurationTag = periodDurationTag;
    }

    /**
     * Returns the held instance itself, so calling setters on the result changes this PeriodInfo.
     * It is non-null unless setMetaInfo(null) has been called.
     */
    public MetaInfo getMetaInfo() {
        return metaInfo;
    }

    /**
     * Replaces the held reference. A MetaInfo obtained earlier from getMetaInfo no longer affects
     * this record after the swap.
     */
    @Deprecated
    public void setMetaInfo(MetaInfo metaInfo) {
        this.metaInfo = metaInfo;
    }

    /**
     * Returns the held instance, which is created at construction; it is null only if
     * setCycleAnalysis(null) has been called.
     */
    public CycleAnalysis getCycleAnalysis() {
        return cycleAnalysis;
    }

    /**
     * Replaces the reference without copying; passing null makes later getCycleAnalysis calls
     * return null.
     */
    public void setCycleAnalysis(CycleAnalysis cycleAnalysis) {
        this.cycleAnalysis = cycleAnalysis;
    }

    @Override
    public String toString() {
        // Nests metaInfo and cycleAnalysis through their own toString methods, so the output
        // includes MetaInfo's full field list; a null reference prints as "null".
        return "PeriodInfo{" +
                "userId=" + userId +
                ", familyMemberId=" + familyMemberId +
                ", menstruationStartTime=" + menstruationStartTime +
                ", menstruationEndTime=" + menstruationEndTime +
                ", fertileWindowStartTime=" + fertileWindowStartTime +
                ", fertileWindowEndTime=" + fertileWindowEndTime +
                ", pregnancyStartTime=" + pregnancyStartTime +
                ", pregnancyEndTime=" + pregnancyEndTime +
                ", ovulationTime=" + ovulationTime +
                ", periodDuration=" + periodDuration +
                ", follicularDuration=" + follicularDuration +
                ", lutealDuration=" + lutealDuration +
                ", menstruationStartTimeTag=" + menstruationStartTimeTag +
                ", menstruationEndTimeTag=" + menstruationEndTimeTag +
                ", fertileWindowStartTimeTag=" + fertileWindowStartTimeTag +
                ", fertileWindowEndTimeTag=" + fertileWindowEndTimeTag +
                ", ovulationTimeTag=" + ovulationTimeTag +
                ", periodDurationTag=" + periodDurationTag +
                ", metaInfo=" + metaInfo +
                ", cycleAnalysis=" + cycleAnalysis +
                '}';
    }
}
