/*
 * Keeps per-cycle summary values as an ActiveAndroid row: a long periodInfoId plus eight int
 * columns covering day counts, a cover-line value, a median measurement time and several type
 * codes. The accessors are plain gets and sets with no validation or conversion.
 */
package cn.belvatix.android.thermometer.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "PeriodMetaInfo")
public class PeriodMetaInfo extends Model {
    /**
     * 周期信息Id
     */
    @Column(name = "periodInfoId")
    private long periodInfoId;
    /**
     * 体位类型
     */
    @Column(name = "positionType")
    private int positionType;
    /**
     * 有效性
     */
    @Column(name = "validity")
    private int validity;
    /**
     * 体温测量天数
     */
    @Column(name = "temperatureMeasureDays")
    private int temperatureMeasureDays;
    /**
     * 性标注天数
     */
    @Column(name = "sexMarkDays")
    private int sexMarkDays;
    /**
     * 体温覆盖线
     */
    @Column(name = "temperatureCoverLine")
    private int temperatureCoverLine;
    /**
     * 测量时间中位数
     */
    @Column(name = "medianMeasureTime")
    private int medianMeasureTime;
    /**
     * 体温曲线类型
     */
    @Column(name = "curveType")
    private int curveType;
    /**
     * 周期阶段类型
     */
    @Column(name = "stageType")
    private int stageType;

    /**
     * periodInfoId is a long, the same width as an ActiveAndroid row id, while every other column
     * here is an int.
     */
    public long getPeriodInfoId() {
        return periodInfoId;
    }

    public void setPeriodInfoId(long periodInfoId) {
        this.periodInfoId = periodInfoId;
    }

    public int getPositionType() {
        return positionType;
    }

    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }

    /**
     * validity is an int rather than a boolean, so any number can be stored; nothing here limits
     * it.
     */
    public int getValidity() {
        return validity;
    }

    public void setValidity(int validity) {
        this.validity = validity;
    }

    public int getTemperatureMeasureDays() {
        return temperatureMeasureDays;
    }

    /**
     * Day counts are stored as given; a negative count is not rejected.
     */
    public void setTemperatureMeasureDays(int temperatureMeasureDays) {
        this.temperatureMeasureDays = temperatureMeasureDays;
    }

    public int getSexMarkDays() {
        return sexMarkDays;
    }

    public void setSexMarkDays(int sexMarkDays) {
        this.sexMarkDays = sexMarkDays;
    }

    /**
     * The cover line is held as an int, and no scaling is applied on get or set.
     */
    public int getTemperatureCoverLine() {
        return temperatureCoverLine;
    }

    public void setTemperatureCoverLine(int temperatureCoverLine) {
        this.temperatureCoverLine = temperatureCoverLine;
    }

    public int getMedianMeasureTime() {
        return medianMeasureTime;
    }

    public void setMedianMeasureTime(int medianMeasureTime) {
        this.medianMeasureTime = medianMeasureTime;
    }

    /**
     * curveType and stageType are raw ints with no mapping to an enum in this class.
     */
    public int getCurveType() {
        return curveType;
    }

    public void setCurveType(int curveType) {
        this.curveType = curveType;
    }

    public int getStageType() {
        return stageType;
    }

    public void setStageType(int stageType) {
        this.stageType = stageType;
    }
}
