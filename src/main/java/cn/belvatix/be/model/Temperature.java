/*
 * Holds one temperature record as mutable fields with plain getters and setters. The fields are
 * owner ids, four short readings, a raw sample array with its sample interval and duration, int
 * fields named as times, an int flag word, a unit code and a deprecated type code. No setter
 * validates or converts its input. The one derived value comes from getResult, which prefers
 * realResult when it is positive, otherwise uses accurateResult, and hands the chosen reading to
 * TemperatureUtil.getCelsius with the stored unit. The nested Flag enum supplies one-bit masks
 * that can be combined in an int.
 */
package cn.belvatix.be.model;

import cn.belvatix.be.unit.TemperatureUnit;
import cn.belvatix.be.utils.TemperatureUtil;

import java.util.Arrays;

public class Temperature {

    private int id;

    private int userId;

    private int familyMemberId;

    private int timestamp;

    /**
     * Only realResult and accurateResult feed getResult; rapidEstimatedResult and estimatedResult
     * are stored and printed but used in no computation in this class.
     */
    private short rapidEstimatedResult;

    private short estimatedResult;

    private short accurateResult;

    private short realResult;

    private short specialDayStatus;

    /**
     * The array is stored and returned by reference with no copy, so a caller that edits the array
     * it passed in or got back changes this record's samples.
     */
    private short[] originalResult;

    /**
     * As a short this holds at most 32767, and a setter call with a wider value needs an explicit
     * cast that would wrap it.
     */
    private short sampleIntervalMs;

    private int insertTime;

    private short measureDurationSecs;

    private int flag;

    /**
     * getResult resolves this code through TemperatureUnit.fromValue on every call, so changing it
     * changes which unit accompanies the reading passed to getCelsius.
     */
    private int unit;

    /**
     * Deprecated but still read, written and printed by toString; nothing in this class branches
     * on it.
     */
    @Deprecated
    private int type;

    private int timeZone;

    /**
     * A new instance starts with this AppFlag constant's value, not 0, until setAppFlag replaces
     * it.
     */
    private int appFlag = AppFlag.FEMOMETER.getValue();

    private int createTime;

    private int displayTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public short getRapidEstimatedResult() {
        return rapidEstimatedResult;
    }

    public void setRapidEstimatedResult(short rapidEstimatedResult) {
        this.rapidEstimatedResult = rapidEstimatedResult;
    }

    public short getEstimatedResult() {
        return estimatedResult;
    }

    public void setEstimatedResult(short estimatedResult) {
        this.estimatedResult = estimatedResult;
    }

    public short getAccurateResult() {
        return accurateResult;
    }

    public void setAccurateResult(short accurateResult) {
        this.accurateResult = accurateResult;
    }

    public short getSpecialDayStatus() {
        return specialDayStatus;
    }

    public void setSpecialDayStatus(short specialDayStatus) {
        this.specialDayStatus = specialDayStatus;
    }

    public short[] getOriginalResult() {
        return originalResult;
    }

    public void setOriginalResult(short[] originalResult) {
        this.originalResult = originalResult;
    }

    public short getSampleIntervalMs() {
        return sampleIntervalMs;
    }

    public void setSampleIntervalMs(short sampleIntervalMs) {
        this.sampleIntervalMs = sampleIntervalMs;
    }

    public int getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(int insertTime) {
        this.insertTime = insertTime;
    }

    public short getMeasureDurationSecs() {
        return measureDurationSecs;
    }

    public void setMeasureDurationSecs(short measureDurationSecs) {
        this.measureDurationSecs = measureDurationSecs;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public short getRealResult() {
        return realResult;
    }

    public void setRealResult(short realResult) {
        this.realResult = realResult;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public int getAppFlag() {
        return appFlag;
    }

    public void setAppFlag(int appFlag) {
        this.appFlag = appFlag;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    /**
     * Tests realResult and converts it only when it is above zero; zero or a negative value
     * selects accurateResult instead. For example realResult 0 with accurateResult 500 converts
     * 500, while realResult 12 converts 12 whatever accurateResult holds.
     */
    public short getResult() {
        return getRealResult() > 0 ? TemperatureUtil.getCelsius(realResult,
                TemperatureUnit.fromValue(unit)) : TemperatureUtil.getCelsius(accurateResult,
                TemperatureUnit.fromValue(unit));
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(int displayTime) {
        this.displayTime = displayTime;
    }

    @Override
    public String toString() {
        // Uses Arrays.toString so the sample values are printed rather than the array's identity;
        // a null array prints as null.
        return "Temperature{" +
                "id=" + id +
                ", userId=" + userId +
                ", familyMemberId=" + familyMemberId +
                ", timestamp=" + timestamp +
                ", rapidEstimatedResult=" + rapidEstimatedResult +
                ", estimatedResult=" + estimatedResult +
                ", accurateResult=" + accurateResult +
                ", realResult=" + realResult +
                ", specialDayStatus=" + specialDayStatus +
                ", originalResult=" + Arrays.toString(originalResult) +
                ", sampleIntervalMs=" + sampleIntervalMs +
                ", insertTime=" + insertTime +
                ", measureDurationSecs=" + measureDurationSecs +
                ", flag=" + flag +
                ", type=" + type +
                ", timeZone=" + timeZone +
                ", appFlag=" + appFlag +
                ", createTime=" + createTime +
                ", unit=" + unit +
                ", displayTime=" + displayTime +
                '}';
    }

    /**
     * Each constant is a distinct single bit, 1 through 256, so several can be ORed into one int
     * and tested with AND; MANUAL_INPUT with OFFLINE gives 8 | 16 = 24.
     */
    public enum Flag {
        TEMPERATURE_FLAG_MANUAL_SELECTED(1 << 0),
        TEMPERATURE_FLAG_ABNORMAL(1 << 1),
        TEMPERATURE_FLAG_DELETED(1 << 2),
        TEMPERATURE_FLAG_MANUAL_INPUT(1 << 3),
        TEMPERATURE_FLAG_OFFLINE(1 << 4),
        TEMPERATURE_FLAG_TEST_HABIT(1 << 5),
        TEMPERATURE_FLAG_SERVER_SMOOTHED(1 << 6),
        TEMPERATURE_FLAG_SERVER_CREATED(1 << 7),
        /**
         * Highest bit in use; a further constant needs 1 << 9 (512) or above to avoid overlapping
         * an existing mask.
         */
        TEMPERATURE_FLAG_DEVICE_INPUT(1 << 8);

        private final int value;

        Flag(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

}
