/*
 * Records one event by a timestamp, a StatisticsType code and free-text notes, each readable and
 * writable. Codes 1 to 4 name failures of temperature upload, temperature report, body-status
 * update and body-status report fetch, with 0 UNKNOWN. There is no lookup from code, so readers
 * compare getType with getValue.
 */
package cn.belvatix.be.model;

public class StatisticsInfo {
    private int timestamp;
    /** StatisticsType code */
    private int type;
    private String notes;

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public enum StatisticsType {
        UNKNOWN(0),
        UPLOAD_TEMPERATURE_FAILURE(1),
        GET_TEMPERATURE_REPORT_FAILURE(2),
        UPDATE_BODYSTATUS_FAILURE(3),
        GET_ALL_BODYSTATUS_FOR_REPORT_FAILURE(4);

        private final int value;

        StatisticsType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
