/*
 * Holds the display state of one calendar day cell. The date, value and today flag are fixed when
 * the cell is built. Range states, markers, background color, position type and selection are
 * filled in afterwards through setters. MonthAdapter fetches cells from CalendarManager, updates
 * them, and passes them to CellEditView.setDate to draw. Its date lookups later read the states
 * back through the view's descriptor.
 */
package com.bm.android.thermometer.module.calendar.monthview;

import cn.belvatix.be.model.PeriodInfo;

import java.util.Date;

public class CellDescriptor {
    /**
     * All three range states start as NONE, which means the day lies outside any such range.
     * MonthAdapter's menstruation and pregnancy checks treat any other value as inside the range.
     */
    private RangeState menstruationState = RangeState.NONE;
    private RangeState fertileState = RangeState.NONE;
    private RangeState pregnantState = RangeState.NONE;
    private final Date date;
    /**
     * Set by the constructor and never changed afterwards; its meaning comes from the code that
     * builds the cell.
     */
    private final int value;
    private final boolean isToday;
    private boolean hasRecord;
    private boolean hasSex;
    private boolean isOvulation;
    private boolean isPredictedOvulation;
    private boolean isMiscarriage;
    /**
     * Holds a color resource id such as R.color.white, not a packed color value. MonthAdapter sets
     * it on every bind, alternating it by page position.
     */
    private int bgColor;
    /**
     * Null until set. When MonthAdapter changes a menstruation or pregnant state, it turns FUTURE
     * into UNKNOWN.
     */
    private PeriodInfo.PositionType positionType;
    private boolean isSelected;
    private boolean isInPregnantCycle;
    /**
     * Starts false explicitly, and like the other flags it changes only through its setter.
     */
    private boolean isInBlank = false;

    public CellDescriptor(final Date date, final boolean isToday, final int value) {
        this.date = date;
        this.isToday = isToday;
        this.value = value;
    }

    public boolean isHasRecord() {
        return hasRecord;
    }

    public void setHasRecord(boolean hasRecord) {
        this.hasRecord = hasRecord;
    }

    public boolean isHasSex() {
        return hasSex;
    }

    public void setHasSex(boolean hasSex) {
        this.hasSex = hasSex;
    }

    public boolean isMiscarriage() {
        return isMiscarriage;
    }

    public void setMiscarriage(boolean miscarriage) {
        isMiscarriage = miscarriage;
    }

    public RangeState getMenstruationState() {
        return menstruationState;
    }

    public void setMenstruationState(RangeState menstruationState) {
        this.menstruationState = menstruationState;
    }

    public RangeState getFertileState() {
        return fertileState;
    }

    public void setFertileState(RangeState fertileState) {
        this.fertileState = fertileState;
    }

    public boolean isOvulation() {
        return isOvulation;
    }

    public void setOvulation(boolean ovulation) {
        isOvulation = ovulation;
    }

    public boolean isPredictedOvulation() {
        return isPredictedOvulation;
    }

    public void setPredictedOvulation(boolean predictedOvulation) {
        isPredictedOvulation = predictedOvulation;
    }

    public Date getDate() {
        return date;
    }

    public int getValue() {
        return value;
    }

    public boolean isToday() {
        return isToday;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public RangeState getPregnantState() {
        return pregnantState;
    }

    public void setPregnantState(RangeState pregnantState) {
        this.pregnantState = pregnantState;
    }

    public PeriodInfo.PositionType getPositionType() {
        return positionType;
    }

    public void setPositionType(PeriodInfo.PositionType positionType) {
        this.positionType = positionType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isInPregnantCycle() {
        return isInPregnantCycle;
    }

    public void setInPregnantCycle(boolean inPregnantCycle) {
        isInPregnantCycle = inPregnantCycle;
    }

    public boolean isInBlank() {
        return isInBlank;
    }

    public void setInBlank(boolean inBlank) {
        isInBlank = inBlank;
    }

    @Override
    public String toString() {
        // Lists every field, including the mutable flags, so a logged cell shows its full current
        // state.
        return "CellDescriptor{" +
                "date=" + date +
                ", value=" + value +
                ", isToday=" + isToday +
                ", hasRecord=" + hasRecord +
                ", hasSex=" + hasSex +
                ", menstruationState=" + menstruationState +
                ", fertileState=" + fertileState +
                ", pregnantState=" + pregnantState +
                ", isOvulation=" + isOvulation +
                ", isPredictedOvulation=" + isPredictedOvulation +
                ", isMiscarriage=" + isMiscarriage +
                ", bgColor=" + bgColor +
                ", positionType=" + positionType +
                ", isSelected=" + isSelected +
                ", isInPregnantCycle=" + isInPregnantCycle +
                ", isInBlank=" + isInBlank +
                '}';
    }
}
