/*
 * Holds one thermometer reading as an ActiveAndroid row tied to a user and that user's own member
 * id, built either from raw values or from a Temperature. Readings are kept as ints that
 * getTemperature scales by 0.01, preferring realResult over accurateResult. The persisted int
 * flag, stored in the column named status, is a bit set: the abnormal, user-selected, deleted and
 * manual-input accessors each test, set, clear or flip one Temperature.Flag bit and leave the
 * other bits as they were. extendInfo and fixedValue have no @Column, so they live only in memory.
 */
package cn.belvatix.android.thermometer.model;

import cn.belvatix.be.model.Temperature;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;
import java.util.Arrays;

@Table(name = "BasalBodyTemperatureModel")
public class BasalBodyTemperatureModel extends Model implements Serializable {

    /**
     * Id carried over from the Temperature this row was built from; the raw-value constructor and
     * the no-argument constructor leave it 0.
     */
    @Column(name = "temperatureId")
    private int temperatureId;
    @Column(name = "userId")
    private int userId;
    @Column(name = "familyMemberId")
    private int familyMemberId;
    @Column(name = "timestamp")
    private int timestamp;
    @Column(name = "specialDayStatus")
    private int specialDayStatus;
    @Column(name = "estimatedResult")
    private int estimatedResult;
    @Column(name = "accurateResult")
    private int accurateResult;
    @Column(name = "realResult")
    private int realResult;
    @Column(name = "rapidEstimatedResult")
    private int rapidEstimatedResult;
    @Column(name = "isUpload")
    private boolean isUpload;
    @Column(name = "originalResult")
    private byte[] originalResult;
    @Column(name = "sampleIntervalMs")
    private int sampleIntervalMs;
    /**
     * Not mapped to a column, so it comes back null after the row is reloaded; generateModelCopy
     * does not copy it either.
     */
    private byte[] extendInfo;
    /**
     * Persisted under the column name status, not flag, so raw queries must filter on status;
     * clearFlag and the bit accessors below all edit this one int.
     */
    @Column(name = "status")
    private int flag;

    /**
     * In memory only, like extendInfo; getFixedTemperature scales it by 0.01 the same way
     * getTemperature scales the stored readings.
     */
    private int fixedValue;
    private boolean userSelected;

    /**
     * ActiveAndroid needs this no-argument constructor to create instances when it loads rows;
     * every field starts at its Java default.
     */
    public BasalBodyTemperatureModel() {
    }

    /**
     * Sets only the ids, the timestamp and the two results; flag stays 0 and isUpload stays false,
     * whereas the Temperature constructor sets isUpload to true.
     */
    public BasalBodyTemperatureModel(UserModel userModel, int timestamp, int accurateResult, int realResult) {

        userId = userModel.getUserId();
        familyMemberId = userModel.getSelfMemberId();
        this.timestamp = timestamp;
        this.accurateResult = accurateResult;
        this.realResult = realResult;
    }

    /**
     * Copies the reading fields and the flag from the Temperature but takes the user and member
     * ids from userModel; originalResult and sampleIntervalMs are not set and stay null and 0.
     */
    public BasalBodyTemperatureModel(Temperature temperature, UserModel userModel) {
        this.temperatureId = temperature.getId();
        this.timestamp = temperature.getTimestamp();
        this.specialDayStatus = temperature.getSpecialDayStatus();
        this.estimatedResult = temperature.getEstimatedResult();
        // getAccurateResult is widened through Short, which keeps the sign, so a short -20 becomes
        // the int -20.
        this.accurateResult = Short.valueOf(temperature.getAccurateResult()).intValue();
        this.realResult = temperature.getRealResult();
        this.rapidEstimatedResult = temperature.getRapidEstimatedResult();
        this.isUpload = true;
        flag = temperature.getFlag();
        userId = userModel.getUserId();
        familyMemberId = userModel.getSelfMemberId();
    }

    @Override
    public String toString() {
        return "BasalBodyTemperatureModel{" +
                "temperatureId=" + temperatureId +
                ", userId=" + userId +
                ", familyMemberId=" + familyMemberId +
                ", timestamp=" + timestamp +
                ", specialDayStatus=" + specialDayStatus +
                ", estimatedResult=" + estimatedResult +
                ", accurateResult=" + accurateResult +
                ", realResult=" + realResult +
                ", rapidEstimatedResult=" + rapidEstimatedResult +
                ", isUpload=" + isUpload +
                ", originalResult=" + Arrays.toString(originalResult) +
                ", sampleIntervalMs=" + sampleIntervalMs +
                ", extendInfo=" + Arrays.toString(extendInfo) +
                ", flag=" + flag +
                ", fixedValue=" + fixedValue +
                ", userSelected=" + userSelected +
                '}';
    }

    /**
     * The fresh instance has no ActiveAndroid id of its own, so saving the copy inserts a new row.
     * originalResult is shared by reference, so a change to that array through either object shows
     * in both, and extendInfo and fixedValue are not copied.
     */
    public BasalBodyTemperatureModel generateModelCopy() {
        BasalBodyTemperatureModel temp = new BasalBodyTemperatureModel();
        temp.setTemperatureId(temperatureId);
        temp.setTimestamp(timestamp);
        temp.setSpecialDayStatus(specialDayStatus);
        temp.setEstimatedResult(estimatedResult);
        temp.setAccurateResult(accurateResult);
        temp.setRealResult(realResult);
        temp.setRapidEstimatedResult(rapidEstimatedResult);
        temp.setUpload(isUpload);
        temp.setFlag(flag);
        temp.setUserId(userId);
        temp.setFamilyMemberId(familyMemberId);
        temp.setSampleIntervalMs(sampleIntervalMs);
        temp.setOriginalResult(originalResult);

        return temp;
    }

    /**
     * @return temperature prefer to real value, otherwise accurate value
     */
    public float getTemperature() {
        // Only a strictly positive realResult wins: with realResult 0 and accurateResult 3652 the
        // value is 3652, and when both are 0 the result is 0.0.
        int value = realResult > 0 ? realResult : accurateResult;
        // Multiplies in double and then narrows to float, so 3652 becomes a float close to 36.52.
        return Double.valueOf(value * 0.01).floatValue();
    }

    /**
     * fixedValue is not persisted, so this reads 0.0 on a reloaded row until setFixedValue is
     * called.
     */
    public float getFixedTemperature() {
        return Double.valueOf(fixedValue * 0.01).floatValue();
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        this.isUpload = upload;
    }

    public int getSpecialDayStatus() {
        return specialDayStatus;
    }

    public void setSpecialDayStatus(int specialDayStatus) {
        this.specialDayStatus = specialDayStatus;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getRapidEstimatedResult() {
        return rapidEstimatedResult;
    }

    public void setRapidEstimatedResult(int rapidEstimatedResult) {
        this.rapidEstimatedResult = rapidEstimatedResult;
    }

    public int getEstimatedResult() {
        return estimatedResult;
    }

    public void setEstimatedResult(int estimatedResult) {
        this.estimatedResult = estimatedResult;
    }

    public int getAccurateResult() {
        return accurateResult;
    }

    public void setAccurateResult(int accurateResult) {
        this.accurateResult = accurateResult;
    }

    public byte[] getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(byte[] extendInfo) {
        this.extendInfo = extendInfo;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTemperatureId() {
        return temperatureId;
    }

    public void setTemperatureId(int temperatureId) {
        this.temperatureId = temperatureId;
    }

    public int getFamilyMemberId() {
        return familyMemberId;
    }

    public void setFamilyMemberId(int familyMemberId) {
        this.familyMemberId = familyMemberId;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFixedValue() {
        return fixedValue;
    }

    public void setFixedValue(int fixedValue) {
        this.fixedValue = fixedValue;
    }

    public byte[] getOriginalResult() {
        return originalResult;
    }

    public void setOriginalResult(byte[] originalResult) {
        this.originalResult = originalResult;
    }

    public int getSampleIntervalMs() {
        return sampleIntervalMs;
    }

    public void setSampleIntervalMs(int sampleIntervalMs) {
        this.sampleIntervalMs = sampleIntervalMs;
    }

    public int getRealResult() {
        return realResult;
    }

    public void setRealResult(int realResult) {
        this.realResult = realResult;
    }

    public boolean isAbnormal() {
        return (flag & Temperature.Flag.TEMPERATURE_FLAG_ABNORMAL.getValue()) > 0;
    }

    public void revertAbnormal() {
        // XOR flips only this bit, so two calls restore the original flag; unlike setAbnormal, the
        // result depends on the current state.
        flag ^= Temperature.Flag.TEMPERATURE_FLAG_ABNORMAL.getValue();
    }

    public void setAbnormal(boolean abnormal) {
        if (abnormal) {
            flag |= Temperature.Flag.TEMPERATURE_FLAG_ABNORMAL.getValue();
        } else {
            flag &= ~Temperature.Flag.TEMPERATURE_FLAG_ABNORMAL.getValue();
        }
    }

    public boolean isUserSelected() {
        // Tests the manual-selected bit of flag; setUserSelected and revertUserSelected change the
        // same bit.
        return (flag & Temperature.Flag.TEMPERATURE_FLAG_MANUAL_SELECTED.getValue()) > 0;
    }

    public void revertUserSelected() {
        flag ^= Temperature.Flag.TEMPERATURE_FLAG_MANUAL_SELECTED.getValue();
    }

    public void setUserSelected(boolean userSelected) {
        if (userSelected) {
            flag |= Temperature.Flag.TEMPERATURE_FLAG_MANUAL_SELECTED.getValue();
        } else {
            flag &= ~Temperature.Flag.TEMPERATURE_FLAG_MANUAL_SELECTED.getValue();
        }
    }

    /**
     * Marking a row deleted only sets a bit in flag and nothing in this class removes it, so a
     * saved deleted row still exists and is told apart only by this bit.
     */
    public boolean isDeleted() {
        return (flag & Temperature.Flag.TEMPERATURE_FLAG_DELETED.getValue()) > 0;
    }

    public void setDeleted(boolean deleted) {
        if (deleted) {
            flag |= Temperature.Flag.TEMPERATURE_FLAG_DELETED.getValue();
        } else {
            flag &= ~Temperature.Flag.TEMPERATURE_FLAG_DELETED.getValue();
        }
    }

    /**
     * Resets every bit at once, so abnormal, user-selected, deleted and manual-input all read
     * false afterwards.
     */
    public void clearFlag() {
        flag = 0;
    }

    /**
     * Tests the manual-input bit; setManualInput sets or clears it with the same OR and AND-NOT
     * pattern as the other flags.
     */
    public boolean isManualInput() {
        return (flag & Temperature.Flag.TEMPERATURE_FLAG_MANUAL_INPUT.getValue()) > 0;
    }

    public void setManualInput(boolean manualInput) {
        if (manualInput) {
            flag |= Temperature.Flag.TEMPERATURE_FLAG_MANUAL_INPUT.getValue();
        } else {
            flag &= ~Temperature.Flag.TEMPERATURE_FLAG_MANUAL_INPUT.getValue();
        }
    }
}
