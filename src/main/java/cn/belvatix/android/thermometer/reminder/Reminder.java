/*
 * Room entity for the FeoReminder table, holding one reminder: owner member, title, message,
 * target uri, on/off state, kind, repeat days, time of day and a trigger timestamp. Each boxed
 * getter returns a default when its field is null, matching the field initialisers, so callers of
 * those getters always get a value. Type codes and Week bit values are stored as plain ints.
 */
package cn.belvatix.android.thermometer.reminder;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;

import cn.belvatix.android.thermometer.model.Model;

import java.io.Serializable;

@Entity(tableName = "FeoReminder")
public class Reminder extends Model implements Serializable {

    public Integer getMemberId() {
        return this.memberId == null ? 0 : memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    /**
     * A null flag reads as true, the same as a new reminder's default, so a reminder counts as
     * enabled unless it has been switched off.
     */
    public Boolean getOpen() {
        return this.isOpen == null ? true : isOpen;
    }

    public void setOpen(Boolean open) {
        isOpen = open;
    }

    /**
     * Returns the raw int code; Type.fromValue turns it into the enum, so 3 gives EVERY_WEEK.
     */
    public Integer getType() {
        return this.type == null ? 0 : this.type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * A null mask reads as Week.UNKNOWN's value 1, not 0, so an unset day mask still has a bit
     * set.
     */
    public Integer getWeekdays() {
        return this.weekdays == null ? Week.UNKNOWN.getValue() : weekdays;
    }

    public void setWeekdays(Integer weekdays) {
        this.weekdays = weekdays;
    }

    public Integer getHour() {
        return this.hour == null ? 0 : hour;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public Integer getMinute() {
        return this.minute == null ? 0 : minute;
    }

    public void setMinute(Integer minute) {
        this.minute = minute;
    }

    public Integer getSecond() {
        return this.second == null ? 0 : second;
    }

    public void setSecond(Integer second) {
        this.second = second;
    }

    public Long getTriggerTime() {
        return this.triggerTime == null ? 0 : triggerTime;
    }

    public void setTriggerTime(Long triggerTime) {
        this.triggerTime = triggerTime;
    }

    public enum Type {
        UNKNOWN(0),
        ONCE(1),
        EVERY_DAY(2),
        EVERY_WEEK(3),
        MICRO_CLASS(4),
        OVULATION_TEST_PAPER_PEAK(5),
        OVULATION_TEST_PAPER_WEAKLY(6),
        PRENATAL_SCHEDULE(7);

        private final int value;

        private Type(int value) {
            this.value = value;
        }

        /**
         * Scans the constants in order; any code with no match, such as 9 or a negative number,
         * maps to UNKNOWN instead of throwing.
         */
        public static Type fromValue(int value) {
            for (Type type : Type.values()) {
                if (type.getValue() == value) {
                    return type;
                }

            }
            Type type = UNKNOWN;
            return type;
        }

        public int getValue() {
            return this.value;
        }

    }

    /**
     * Each constant is a distinct power of two, so days can be OR-ed into one weekdays int, for
     * example MONDAY | FRIDAY = 4 | 64 = 68, and tested with a bitwise AND; UNKNOWN takes the
     * lowest bit.
     */
    public enum Week {
        UNKNOWN(1),
        SUNDAY(2),
        MONDAY(4),
        TUESDAY(8),
        WEDNESDAY(16),
        THURSDAY(32),
        FRIDAY(64),
        SATURDAY(128);

        private final int value;

        private Week(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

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

    @ColumnInfo(name = "memberId")
    private Integer memberId = 0;

    @ColumnInfo(name = "title")
    private String title;

    @ColumnInfo(name = "messgae")
    private String message;

    @ColumnInfo(name = "isOpen")
    private Boolean isOpen = true;

    @ColumnInfo(name = "type")
    private Integer type = 0;

    @ColumnInfo(name = "uri")
    private String uri;

    @ColumnInfo(name = "weekdays")
    private Integer weekdays = Week.UNKNOWN.getValue();

    @ColumnInfo(name = "hour")
    private Integer hour = 0;

    @ColumnInfo(name = "minute")
    private Integer minute = 0;

    @ColumnInfo(name = "second")
    private Integer second = 0;

    @ColumnInfo(name = "triggerTime")
    private Long triggerTime = 0L;
}
