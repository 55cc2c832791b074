/*
 * Holds one row of the BodyStatus table as a Room entity whose Id column and its accessors are
 * inherited through Model. Readers such as the DAO fill it through the setters, which accept null;
 * the getters then put 0 or false in place of null, so a row read with NULL numeric columns is
 * written back as 0 on the next insert or update. The manual-input helpers change one bit of flag
 * with a bitwise OR or AND-NOT and leave every other bit as it was.
 */
package com.bm.android.thermometer.bodystatus.storage;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import cn.belvatix.be.model.Temperature;

import com.bm.android.thermometer.model.Model;

/**
 * One body record of a day (period, mucus, weight, ...) in the BodyStatus table: the record type,
 * its JSON detail and whether the server has it. Timestamps are whole seconds. The boxed getters
 * read a null column as 0 (false), so callers can unbox them.
 */
@Entity(tableName = "BodyStatus")
public class BodyStatusModel extends Model {

    /**
     * The numeric fields start at 0 and upload at false, but a setter can still store null, as the
     * DAO does when a column holds NULL.
     */
    @ColumnInfo(name = "familyMemberId")
    private Integer familyMemberId = 0;

    @ColumnInfo(name = "userId")
    private Integer userId = 0;

    @ColumnInfo(name = "timestamp")
    private Integer timestamp = 0;

    @ColumnInfo(name = "type")
    private Integer type = 0;

    @ColumnInfo(name = "value")
    private Integer value = 0;

    @ColumnInfo(name = "description")
    private String description;

    @ColumnInfo(name = "detail")
    private String detail;

    /**
     * Stored in the column insertTime, not createTime; queries that sort by insertTime sort by
     * this field.
     */
    @ColumnInfo(name = "insertTime")
    private Integer createTime = 0;

    @ColumnInfo(name = "timeZone")
    private Integer timeZone = 0;

    /**
     * Stored in the column isUpload as the integer 1 or 0; the DAO queries pending rows with
     * isUpload = 0.
     */
    @ColumnInfo(name = "isUpload")
    private Boolean upload = false;

    @ColumnInfo(name = "appFlag")
    private Integer appFlag = 0;

    @ColumnInfo(name = "tipsZh")
    private String tipsZh;

    @ColumnInfo(name = "tipsEn")
    private String tipsEn;

    @ColumnInfo(name = "tipsTr")
    private String tipsTr;

    /**
     * Bit set shared by the manual-input helpers below and any other bits a caller stores; it is
     * read through getFlag, so a null flag behaves as no bits set.
     */
    @ColumnInfo(name = "flag")
    private Integer flag = 0;

    public Integer getFamilyMemberId() {
        return familyMemberId == null ? 0 : familyMemberId;
    }

    public void setFamilyMemberId(Integer familyMemberId) {
        this.familyMemberId = familyMemberId;
    }

    public Integer getUserId() {
        return userId == null ? 0 : userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getTimestamp() {
        return timestamp == null ? 0 : timestamp;
    }

    public void setTimestamp(Integer timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getType() {
        return type == null ? 0 : type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getValue() {
        return value == null ? 0 : value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Integer getCreateTime() {
        return createTime == null ? 0 : createTime;
    }

    public void setCreateTime(Integer createTime) {
        this.createTime = createTime;
    }

    public Integer getTimeZone() {
        return timeZone == null ? 0 : timeZone;
    }

    public void setTimeZone(Integer timeZone) {
        this.timeZone = timeZone;
    }

    public Boolean getUpload() {
        return upload == null ? false : upload;
    }

    public void setUpload(Boolean upload) {
        this.upload = upload;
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

    public Integer getFlag() {
        return flag == null ? 0 : flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    /**
     * True when the manual-input bit is present, whatever other bits flag carries.
     */
    public boolean isManualInput() {
        return (getFlag() & Temperature.Flag.TEMPERATURE_FLAG_MANUAL_INPUT.getValue()) > 0;
    }

    /**
     * Edits only the manual-input bit: with other bits already set, turning it on adds the bit and
     * turning it off removes just that bit, and repeating either call changes nothing.
     */
    public void setManualInput(boolean manualInput) {
        if (manualInput) {
            flag = getFlag() | Temperature.Flag.TEMPERATURE_FLAG_MANUAL_INPUT.getValue();
        } else {
            // AND with the inverted mask clears the one bit and keeps all others.
            flag = getFlag() & ~Temperature.Flag.TEMPERATURE_FLAG_MANUAL_INPUT.getValue();
        }
    }

    /**
     * Drops every flag bit at once.
     */
    public void clearFlag() {
        // Afterwards getFlag returns 0 and isManualInput returns false.
        flag = 0;
    }
}
