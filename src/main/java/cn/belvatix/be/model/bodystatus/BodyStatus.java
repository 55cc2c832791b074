/*
 * Carries one body-status record as flat fields: whose record it is, when, which kind, and the
 * kind's detail as unparsed JSON text. StatusType pairs each kind's bit code with the
 * BodyStatusDetail subclass that matches its detail, so type decides how detail must be read.
 * fromValue maps a stored int back to a kind and never returns null.
 */
package cn.belvatix.be.model.bodystatus;

/**
 * One day's record of one kind for a family member, as the backend keeps it. detail holds the JSON
 * of the StatusType's detail class.
 */
public class BodyStatus {
    private int userId;
    private int familyMemberId;
    private int timestamp;
    /** minutes east of UTC */
    private int timeZone;
    /**
     * Held as the enum, so toString prints the constant's name, not its int code.
     */
    private StatusType type;
    /**
     * Plain text that nothing here parses or checks; its shape has to match type's detail class,
     * so changing type alone leaves the two out of step.
     */
    private String detail;
    private int createTime;
    private int appFlag;
    private int flag;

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

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public StatusType getType() {
        return type;
    }

    public void setType(StatusType type) {
        this.type = type;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getAppFlag() {
        return appFlag;
    }

    public void setAppFlag(int appFlag) {
        this.appFlag = appFlag;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public String toString() {
        // detail is printed inside single quotes, so an empty string shows as '' and a null one as
        // 'null'.
        return "BodyStatus{" +
                "userId=" + userId +
                ", familyMemberId=" + familyMemberId +
                ", timestamp=" + timestamp +
                ", timeZone=" + timeZone +
                ", type=" + type +
                ", detail='" + detail + '\'' +
                ", createTime=" + createTime +
                ", appFlag=" + appFlag +
                ", flag=" + flag +
                '}';
    }

    /**
     * The kinds of record. Each value is a single bit, and the local database keeps these values in
     * its type column (its queries name PILL as 16, WEIGHT as 16384 and GROWTH as 2097152).
     */
    public enum StatusType {
        UNKNOWN(0, BodyStatusDetail.class),
        PERIOD(0x01, MenstruationInfo.class),
        MUCUS(0x02, CervicalMucus.class),
        CERVICAL_POSITION(0x04, CervicalPosition.class),
        SEX(0x08, SexInfo.class),
        PILL(0x10, MedicationInfo.class),
        OVULATION_TEST(0x20, OvulationTestResult.class),
        PREGNANCY_TEST(0x40, PregnancyTestResult.class),
        SPOTTING(0x80, SpottingInfo.class),
        PHYSICAL_SYMPTOMS(0x100, PhysicalSymptoms.class),
        EMOTIONS(0x200, Emotions.class),
        SLEEP(0x400, SleepInfo.class),
        EXERCISE(0x800, ExerciseInfo.class),
        ALCOHOL(0x1000, AlcoholInfo.class),
        DAILY_NOTES(0x2000, DailyNotes.class),
        WEIGHT(0x4000, WeightInfo.class),
        PREGNANT(0x8000, PregnancyInfo.class),
        OVULATION(0x10000, OvulationInfo.class),
        LABORATORY_REPORT(0x20000, LaboratoryReport.class),
        PREGNANT_FOOD_INFO(0x40000, PregnantFoodInfo.class),
        /**
         * Codes skip from 0x40000 to 0x200000, so 0x80000 and 0x100000 name no kind and fromValue
         * turns them into UNKNOWN.
         */
        GROWTH(0x200000, Growth.class);

        /**
         * Apart from UNKNOWN, each code has one bit set and no two share it, so codes can be OR-ed
         * into a mask without clashing; PERIOD with SEX gives 0x09, which is not itself a kind.
         */
        private final int value;
        private final Class<? extends BodyStatusDetail> detailClazz;

        StatusType(int value, Class<? extends BodyStatusDetail> detailClazz) {
            this.value = value;
            this.detailClazz = detailClazz;
        }

        public int getValue() {
            return value;
        }

        /** The class that this kind's detail JSON is read into. */
        public Class<? extends BodyStatusDetail> getDetailClazz() {
            return detailClazz;
        }

        /** An unknown code, or null, gives UNKNOWN. */
        public static StatusType fromValue(Integer value) {
            for (StatusType t : values()) {
                // The null test runs before the comparison so unboxing never meets a null Integer;
                // 0x1000 returns ALCOHOL, while a combined 0x1001 matches no constant.
                if (value != null && t.value == value) {
                    return t;
                }
            }
            return UNKNOWN;
        }
    }
}
