/*
 * Holds one reading as a Room row and turns its stored values into usable ones. Every Integer and
 * Boolean getter maps a null column to 0 or false, so callers can unbox without checks. The status
 * column packs the reading's states as bits, which hasFlag and setFlag change one at a time.
 * getTemperature picks the value to show, and getTemperatureCelsius converts it out of the unit it
 * was taken in.
 */
package com.bm.android.thermometer.temperature.storage;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import cn.belvatix.be.model.Temperature;
import cn.belvatix.be.unit.TemperatureUnit;
import cn.belvatix.be.utils.TemperatureUtil;

import com.bm.android.thermometer.model.Model;

/**
 * One basal body temperature reading in the BasalBodyTemperatureModel table. Results are in
 * hundredths of a degree Celsius, timestamps in whole seconds, and the status column holds the
 * Temperature.Flag bits (abnormal, user selected, deleted, manual input).
 */
@Entity(tableName = "BasalBodyTemperatureModel")
public class TemperatureModel extends Model {

    /**
     * This is the id the server gave the reading, and it stays 0 until an upload returns one;
     * saveFromServer matches pending local rows to server rows on it only when it is not 0.
     */
    @ColumnInfo(name = "temperatureId")
    private Integer temperatureId = 0;

    @ColumnInfo(name = "userId")
    private Integer userId = 0;

    @ColumnInfo(name = "familyMemberId")
    private Integer familyMemberId = 0;

    /**
     * Wall-clock seconds in the zone given by timeZone. calibrateToLocale shifts it by the zone
     * difference: a row at zone 480 read on a phone at zone 420 moves forward (480 - 420) * 60 =
     * 3600 seconds.
     */
    @ColumnInfo(name = "timestamp")
    private Integer timestamp = 0;

    @ColumnInfo(name = "specialDayStatus")
    private Integer specialDayStatus = 0;

    @ColumnInfo(name = "estimatedResult")
    private Integer estimatedResult = 0;

    /**
     * Hundredths from the thermometer; getTemperature uses it when realResult is 0 or less.
     */
    @ColumnInfo(name = "accurateResult")
    private Integer accurateResult = 0;

    @ColumnInfo(name = "realResult")
    private Integer realResult = 0;

    @ColumnInfo(name = "rapidEstimatedResult")
    private Integer rapidEstimatedResult = 0;

    /**
     * False while the row still has to go to the server: TemperatureManager clears it on local
     * changes and sets it after a successful upload or for rows that came from the server.
     */
    @ColumnInfo(name = "isUpload")
    private Boolean upload = false;

    /**
     * Samples stored as little-endian shorts, two bytes each. toServer and fromServer convert to
     * and from short arrays; with an odd length, the last byte is not sent.
     */
    @ColumnInfo(name = "originalResult")
    private byte[] originalResult;

    @ColumnInfo(name = "sampleIntervalMs")
    private Integer sampleIntervalMs = 0;

    /**
     * A bit set of states, so one row can carry several at once, such as manual input and deleted.
     */
    @ColumnInfo(name = "status")
    private Integer flag = 0;

    @ColumnInfo(name = "timeZone")
    private Integer timeZone = 0;

    @ColumnInfo(name = "insertTime")
    private Integer createTime = 0;

    @ColumnInfo(name = "appFlag")
    private Integer appFlag = 0;

    @ColumnInfo(name = "tipsZh")
    private String tipsZh;

    @ColumnInfo(name = "tipsEn")
    private String tipsEn;

    @ColumnInfo(name = "tipsTr")
    private String tipsTr;

    /**
     * The TemperatureUnit value the reading was taken in; the conversions in getTemperatureCelsius
     * and Utils start from it.
     */
    @ColumnInfo(name = "unit")
    private Integer unit = 0;

    /**
     * 0 means unset: the time shifts in TemperatureManager leave it alone unless it is positive.
     */
    @ColumnInfo(name = "displayTime")
    private Integer displayTime = 0;

    public Integer getTemperatureId() {
        // The != 0 checks in saveFromServer rely on this 0 for rows without a server id.
        return temperatureId == null ? 0 : temperatureId;
    }

    public void setTemperatureId(Integer temperatureId) {
        this.temperatureId = temperatureId;
    }

    public Integer getUserId() {
        return userId == null ? 0 : userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getFamilyMemberId() {
        return familyMemberId == null ? 0 : familyMemberId;
    }

    public void setFamilyMemberId(Integer familyMemberId) {
        this.familyMemberId = familyMemberId;
    }

    public Integer getTimestamp() {
        return timestamp == null ? 0 : timestamp;
    }

    public void setTimestamp(Integer timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getSpecialDayStatus() {
        return specialDayStatus == null ? 0 : specialDayStatus;
    }

    public void setSpecialDayStatus(Integer specialDayStatus) {
        this.specialDayStatus = specialDayStatus;
    }

    public Integer getEstimatedResult() {
        return estimatedResult == null ? 0 : estimatedResult;
    }

    public void setEstimatedResult(Integer estimatedResult) {
        this.estimatedResult = estimatedResult;
    }

    public Integer getAccurateResult() {
        return accurateResult == null ? 0 : accurateResult;
    }

    public void setAccurateResult(Integer accurateResult) {
        this.accurateResult = accurateResult;
    }

    public Integer getRealResult() {
        return realResult == null ? 0 : realResult;
    }

    public void setRealResult(Integer realResult) {
        this.realResult = realResult;
    }

    public Integer getRapidEstimatedResult() {
        return rapidEstimatedResult == null ? 0 : rapidEstimatedResult;
    }

    public void setRapidEstimatedResult(Integer rapidEstimatedResult) {
        this.rapidEstimatedResult = rapidEstimatedResult;
    }

    public Boolean getUpload() {
        return upload == null ? false : upload;
    }

    public void setUpload(Boolean upload) {
        this.upload = upload;
    }

    public byte[] getOriginalResult() {
        // Returns the stored array itself, so changing its bytes changes the row.
        return originalResult;
    }

    public void setOriginalResult(byte[] originalResult) {
        this.originalResult = originalResult;
    }

    public Integer getSampleIntervalMs() {
        return sampleIntervalMs == null ? 0 : sampleIntervalMs;
    }

    public void setSampleIntervalMs(Integer sampleIntervalMs) {
        this.sampleIntervalMs = sampleIntervalMs;
    }

    public Integer getFlag() {
        return flag == null ? 0 : flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public Integer getTimeZone() {
        return timeZone == null ? 0 : timeZone;
    }

    public void setTimeZone(Integer timeZone) {
        this.timeZone = timeZone;
    }

    public Integer getCreateTime() {
        return createTime == null ? 0 : createTime;
    }

    public void setCreateTime(Integer createTime) {
        this.createTime = createTime;
    }

    public Integer getAppFlag() {
        return appFlag == null ? 0 : appFlag;
    }

    public void setAppFlag(Integer appFlag) {
        this.appFlag = appFlag;
    }

    public String getTipsZh() {
        return tipsZh;
    }

    public void setTipsZh(String tipsZh) {
        this.tipsZh = tipsZh;
    }

    public String getTipsEn() {
        return tipsEn;
    }

    public void setTipsEn(String tipsEn) {
        this.tipsEn = tipsEn;
    }

    public String getTipsTr() {
        return tipsTr;
    }

    public void setTipsTr(String tipsTr) {
        this.tipsTr = tipsTr;
    }

    public Integer getUnit() {
        return unit == null ? 0 : unit;
    }

    public void setUnit(Integer unit) {
        this.unit = unit;
    }

    public Integer getDisplayTime() {
        return displayTime == null ? 0 : displayTime;
    }

    public void setDisplayTime(Integer displayTime) {
        this.displayTime = displayTime;
    }

    /**
     * @return temperature prefer to real value, otherwise accurate value, in degrees Celsius
     */
    public float getTemperature() {
        // Values are in hundredths, so 3652 becomes 36.52.
        int value = getRealResult() > 0 ? getRealResult() : getAccurateResult();
        return Double.valueOf(value * 0.01).floatValue();
    }

    /**
     * The reading in degrees Celsius, whatever unit it was taken in.
     */
    public float getTemperatureCelsius() {
        // Goes back to hundredths for TemperatureUtil, which takes a short; rounding absorbs float
        // error, so 36.52 gives 3652 even when the product lands just below it.
        short hundredths = (short) Math.round(getTemperature() * 100);
        // Converts from the row's own unit, then divides back to degrees.
        return TemperatureUtil.getCelsius(hundredths, TemperatureUnit.fromValue(getUnit())) / 100f;
    }

    public boolean isAbnormal() {
        return hasFlag(Temperature.Flag.TEMPERATURE_FLAG_ABNORMAL);
    }

    public void setAbnormal(boolean abnormal) {
        setFlag(Temperature.Flag.TEMPERATURE_FLAG_ABNORMAL, abnormal);
    }

    public boolean isUserSelected() {
        return hasFlag(Temperature.Flag.TEMPERATURE_FLAG_MANUAL_SELECTED);
    }

    public void setUserSelected(boolean userSelected) {
        setFlag(Temperature.Flag.TEMPERATURE_FLAG_MANUAL_SELECTED, userSelected);
    }

    /**
     * getTemperatures and getChartShowData leave out rows with this bit, and
     * getTemperatureModelFromServer drops them too.
     */
    public boolean isDeleted() {
        return hasFlag(Temperature.Flag.TEMPERATURE_FLAG_DELETED);
    }

    public void setDeleted(boolean deleted) {
        setFlag(Temperature.Flag.TEMPERATURE_FLAG_DELETED, deleted);
    }

    /**
     * saveManualInputCover keeps one such row per member and day, and analyzeOriginalData never
     * attaches samples to one.
     */
    public boolean isManualInput() {
        return hasFlag(Temperature.Flag.TEMPERATURE_FLAG_MANUAL_INPUT);
    }

    public void setManualInput(boolean manualInput) {
        setFlag(Temperature.Flag.TEMPERATURE_FLAG_MANUAL_INPUT, manualInput);
    }

    private boolean hasFlag(Temperature.Flag bit) {
        // True when the stored status shares any set bit with bit's value.
        return (getFlag() & bit.getValue()) > 0;
    }

    private void setFlag(Temperature.Flag bit, boolean on) {
        // Sets or clears only bit's bits and keeps the rest; for example, status 5 with a bit
        // value of 4 cleared gives 1.
        flag = on ? getFlag() | bit.getValue() : getFlag() & ~bit.getValue();
    }
}
