/*
 * Holds the period details sent for one user: period records, smart interactions, special
 * reminders and conception rates, all as plain fields with getters and setters. Three list fields
 * carry a GrpcMap annotation whose value differs from the field name. The period, interaction and
 * reminder lists start as null, while the conception-rate list starts empty.
 */
package cn.belvatix.be.model;

import cn.belvatix.be.GrpcMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 经期相关信息
 *
 */
public class PeriodDetailInfo {

    /**
     * Starts null, so callers must check for null before iterating it.
     */
    @GrpcMap(value = "periodInfo")
    private List<PeriodInfo> periodInfoList = null;
    /**
     * Starts as a new object, so its getter returns non-null until a caller passes null to the
     * setter.
     */
    @Deprecated
    private ConceptionRate conceptionRate = new ConceptionRate();
    /**
     * Starts as an empty list, unlike the other list fields, so it can be iterated without a null
     * check.
     */
    private List<ConceptionRate> conceptionRateList = new ArrayList<>();
    @GrpcMap(value = "smartInteraction")
    private List<SmartInteraction> smartInteractionList = null;
    /**
     * Uses the same element type as smartInteractionList. The two lists differ only in their field
     * and annotation names.
     */
    @GrpcMap(value = "specialReminder")
    private List<SmartInteraction> specialReminderList = null;

    /**
     * Returns the stored list itself, so changes made through the returned list change this
     * object.
     */
    public List<PeriodInfo> getPeriodInfoList() {
        return periodInfoList;
    }

    public void setPeriodInfoList(List<PeriodInfo> periodInfoList) {
        this.periodInfoList = periodInfoList;
    }

    public ConceptionRate getConceptionRate() {
        return conceptionRate;
    }

    public void setConceptionRate(ConceptionRate conceptionRate) {
        this.conceptionRate = conceptionRate;
    }

    public List<ConceptionRate> getConceptionRateList() {
        return conceptionRateList;
    }

    public void setConceptionRateList(List<ConceptionRate> conceptionRateList) {
        this.conceptionRateList = conceptionRateList;
    }

    public List<SmartInteraction> getSmartInteractionList() {
        return smartInteractionList;
    }

    public void setSmartInteractionList(List<SmartInteraction> smartInteractionList) {
        this.smartInteractionList = smartInteractionList;
    }

    public List<SmartInteraction> getSpecialReminderList() {
        return specialReminderList;
    }

    public void setSpecialReminderList(List<SmartInteraction> specialReminderList) {
        this.specialReminderList = specialReminderList;
    }

    /**
     * Each list prints through its own toString. A list that is still unset prints as "null".
     */
    @Override
    public String toString() {
        return "PeriodDetailInfo{" +
                "periodInfoList=" + periodInfoList +
                ", conceptionRate=" + conceptionRate +
                ", conceptionRateList=" + conceptionRateList +
                ", smartInteractionList=" + smartInteractionList +
                ", specialReminderList=" + specialReminderList +
                '}';
    }
}
