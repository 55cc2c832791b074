package com.bm.android.thermometer.module.calendar.monthview;

import java.util.Date;

/**
 * Posted by CellEditView through LollypopEventBus when a day is marked or cleared in the
 * calendar edit view; CalendarEditViewActivity hands it to CalendarEditView.
 */
public class CalendarEditEvent {
    private Date date;
    /**
     * true clears the day (or the pregnancy holding it), false marks a new period on it.
     */
    private boolean delete;
    /**
     * true when the cleared day lies in a past pregnancy.
     */
    private boolean pregnant;
    /**
     * true when the current pregnancy is to be ended.
     */
    private boolean deleteCurrentPregnant;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isPregnant() {
        return pregnant;
    }

    public void setPregnant(boolean pregnant) {
        this.pregnant = pregnant;
    }

    public boolean isDeleteCurrentPregnant() {
        return deleteCurrentPregnant;
    }

    public void setDeleteCurrentPregnant(boolean deleteCurrentPregnant) {
        this.deleteCurrentPregnant = deleteCurrentPregnant;
    }
}
