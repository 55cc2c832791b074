/*
 * Stores a set of int time and duration values for one member as an ActiveAndroid row, where six
 * of the values each have a separate int Tag column beside them. Every accessor is a plain get or
 * set with no checks or derived values. Any link between fields is kept, if at all, by the
 * callers, such as a start before its end, a value matching its Tag, or the cycle length equalling
 * the follicular length plus the luteal length.
 */
package cn.belvatix.android.thermometer.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "PeriodInfoModel")
public class PeriodInfoModel extends Model {
    /**
     * 月经开始时间
     */
    @Column(name = "menstruationStartTime")
    private int menstruationStartTime;
    /**
     * 月经结束时间
     */
    @Column(name = "menstruationEndTime")
    private int menstruationEndTime;
    /**
     * 排卵时间
     */
    @Column(name = "ovulationTime")
    private int ovulationTime;
    /**
     * 易孕窗开始时间
     */
    @Column(name = "fertileWindowStartTime")
    private int fertileWindowStartTime;
    /**
     * 易孕窗结束时间
     */
    @Column(name = "fertileWindowEndTime")
    private int fertileWindowEndTime;
    /**
     * 成员id
     */
    @Column(name = "memberId")
    private int memberId;
    /**
     * 月经周期
     */
    @Column(name = "periodDuration")
    private int periodDuration;
    /**
     * 卵泡期
     */
    @Column(name = "follicularDuration")
    private int follicularDuration;
    /**
     * 黄体期
     */
    @Column(name = "lutealDuration")
    private int lutealDuration;
    /**
     * 月经开始Tag值
     */
    @Column(name = "menstruationStartTimeTag")
    private int menstruationStartTimeTag;
    /**
     * 月经结束Tag值
     */
    @Column(name = "menstruationEndTimeTag")
    private int menstruationEndTimeTag;
    /**
     * 排卵Tag值
     */
    @Column(name = "ovulationTimeTag")
    private int ovulationTimeTag;
    /**
     * 月经周期Tag值
     */
    @Column(name = "periodDurationTag")
    private int periodDurationTag;
    /**
     * 易孕窗开始时间Tag值
     */
    @Column(name = "fertileWindowStartTimeTag")
    private int fertileWindowStartTimeTag;
    /**
     * 易孕窗结束时间Tag值
     */
    @Column(name = "fertileWindowEndTimeTag")
    private int fertileWindowEndTimeTag;

    /**
     * Returns the stored value unchanged; a field that was never set reads 0, which callers cannot
     * tell apart from a real 0.
     */
    public int getMenstruationStartTime() {
        return menstruationStartTime;
    }

    /**
     * Does not touch menstruationStartTimeTag; a time and its Tag are updated by separate setters.
     */
    public void setMenstruationStartTime(int menstruationStartTime) {
        this.menstruationStartTime = menstruationStartTime;
    }

    /**
     * Nothing compares this with menstruationStartTime, so an end earlier than the start is stored
     * as given.
     */
    public int getMenstruationEndTime() {
        return menstruationEndTime;
    }

    public void setMenstruationEndTime(int menstruationEndTime) {
        this.menstruationEndTime = menstruationEndTime;
    }

    public int getOvulationTime() {
        return ovulationTime;
    }

    public void setOvulationTime(int ovulationTime) {
        this.ovulationTime = ovulationTime;
    }

    /**
     * memberId is the only member column; rows for different members share this table and are told
     * apart only by it.
     */
    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getPeriodDuration() {
        return periodDuration;
    }

    /**
     * periodDuration is set on its own, apart from follicularDuration and lutealDuration; no sum
     * is checked or computed.
     */
    public void setPeriodDuration(int periodDuration) {
        this.periodDuration = periodDuration;
    }

    /**
     * follicularDuration has no Tag column, unlike the times and periodDuration.
     */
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
     * Tag values are plain ints with no meaning enforced here; each is read and written apart from
     * the value it accompanies.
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

    public int getFertileWindowStartTime() {
        return fertileWindowStartTime;
    }

    /**
     * Neither fertile-window setter checks that the window lies inside the cycle or that its start
     * comes before its end.
     */
    public void setFertileWindowStartTime(int fertileWindowStartTime) {
        this.fertileWindowStartTime = fertileWindowStartTime;
    }

    public int getFertileWindowEndTime() {
        return fertileWindowEndTime;
    }

    public void setFertileWindowEndTime(int fertileWindowEndTime) {
        this.fertileWindowEndTime = fertileWindowEndTime;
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
}
