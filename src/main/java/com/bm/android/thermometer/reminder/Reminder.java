/*
 * Room entity for one reminder row in the FeoReminder table, holding an owner id, an on/off state,
 * a type, texts, a weekday value, a time of day, a trigger time and a uri. The boxed getters
 * replace a null column with the same default the field starts with, so callers read 0, true or
 * the UNKNOWN weekday value instead of null. Title, message and uri are returned as stored.
 */
package com.bm.android.thermometer.reminder;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;

import com.bm.android.thermometer.model.Model;

import java.io.Serializable;

@Entity(tableName = "FeoReminder")
public class Reminder extends Model implements Serializable {

    @ColumnInfo(name = "memberId")
    private Integer memberId = 0;

    @ColumnInfo(name = "isOpen")
    private Boolean isOpen = true;

    @ColumnInfo(name = "type")
    private Integer type = 0;

    @ColumnInfo(name = "title")
    private String title;

    /**
     * The stored column name is spelled messgae; changing it changes the column Room maps this
     * field to.
     */
    @ColumnInfo(name = "messgae")
    private String message;

    /**
     * Starts at ReminderWeek.UNKNOWN's value, which getWeekdays also returns when the column is
     * null.
     */
    @ColumnInfo(name = "weekdays")
    private Integer weekdays = ReminderWeek.UNKNOWN.getValue();

    @ColumnInfo(name = "hour")
    private Integer hour = 0;

    @ColumnInfo(name = "minute")
    private Integer minute = 0;

    @ColumnInfo(name = "second")
    private Integer second = 0;

    @ColumnInfo(name = "triggerTime")
    private Long triggerTime = 0L;

    @ColumnInfo(name = "uri")
    private String uri;

    public Integer getMemberId() {
        return memberId == null ? 0 : memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    /**
     * A null isOpen reads as true, so a reminder with no stored state counts as switched on.
     */
    public Boolean getOpen() {
        return isOpen == null ? true : isOpen;
    }

    public void setOpen(Boolean open) {
        isOpen = open;
    }

    public Integer getType() {
        return type == null ? 0 : type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getWeekdays() {
        return weekdays == null ? ReminderWeek.UNKNOWN.getValue() : weekdays;
    }

    public void setWeekdays(Integer weekdays) {
        this.weekdays = weekdays;
    }

    public Integer getHour() {
        return hour == null ? 0 : hour;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public Integer getMinute() {
        return minute == null ? 0 : minute;
    }

    public void setMinute(Integer minute) {
        this.minute = minute;
    }

    public Integer getSecond() {
        return second == null ? 0 : second;
    }

    public void setSecond(Integer second) {
        this.second = second;
    }

    public Long getTriggerTime() {
        return triggerTime == null ? 0L : triggerTime;
    }

    public void setTriggerTime(Long triggerTime) {
        this.triggerTime = triggerTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
