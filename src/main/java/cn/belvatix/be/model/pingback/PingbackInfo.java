/*
 * Holds one reported statistic: a user, event and insert timestamps, a widget name and a numeric
 * widget id, an app flag, and a value whose unit is given by statisticsType. StatisticsType lists
 * the valid codes but offers no reverse lookup, so turning a stored statisticsType back into a
 * constant needs a scan over values(). Equality and hashing cover all nine fields, including id
 * and insertTimestamp, so two reports of the same event stored under different ids are not equal.
 */
package cn.belvatix.be.model.pingback;

public class PingbackInfo {
    private int id;
    private int userId;
    private int timestamp;
    private int insertTimestamp;
    /**
     * Stores a StatisticsType code as a plain int; the setter accepts any value, not only 0, 1 or
     * 2.
     */
    private int statisticsType;
    /**
     * How this number is read depends on statisticsType: as a number of occurrences under COUNT
     * and as seconds under DURATION.
     */
    private int statisticsValue;
    private String widget;
    private int appFlag;
    private int widgetId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getInsertTimestamp() {
        return insertTimestamp;
    }

    public void setInsertTimestamp(int insertTimestamp) {
        this.insertTimestamp = insertTimestamp;
    }

    public String getWidget() {
        return widget;
    }

    public void setWidget(String widget) {
        this.widget = widget;
    }

    public int getStatisticsType() {
        return statisticsType;
    }

    public void setStatisticsType(int statisticsType) {
        this.statisticsType = statisticsType;
    }

    public int getStatisticsValue() {
        return statisticsValue;
    }

    public void setStatisticsValue(int statisticsValue) {
        this.statisticsValue = statisticsValue;
    }

    public int getAppFlag() {
        return appFlag;
    }

    public void setAppFlag(int appFlag) {
        this.appFlag = appFlag;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    @Override
    public String toString() {
        return "PingbackInfo{" +
                "id=" + id +
                ", userId=" + userId +
                ", timestamp=" + timestamp +
                ", insertTimestamp=" + insertTimestamp +
                ", widget='" + widget + '\'' +
                ", statisticsType=" + statisticsType +
                ", statisticsValue=" + statisticsValue +
                ", appFlag=" + appFlag +
                ", widgetId=" + widgetId +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so a subclass instance never compares equal.
        if (o == null || getClass() != o.getClass()) return false;

        PingbackInfo that = (PingbackInfo) o;

        if (id != that.id) return false;
        if (userId != that.userId) return false;
        if (timestamp != that.timestamp) return false;
        if (insertTimestamp != that.insertTimestamp) return false;
        if (statisticsType != that.statisticsType) return false;
        if (statisticsValue != that.statisticsValue) return false;
        if (appFlag != that.appFlag) return false;
        if (widgetId != that.widgetId) return false;
        // widget is the only reference field, and two null widgets count as equal.
        return widget != null ? widget.equals(that.widget) : that.widget == null;
    }

    @Override
    public int hashCode() {
        // Folds the fields with the multiplier 31; for example, id 1 and userId 2 give 31*1+2 = 33
        // before timestamp is mixed in, and int overflow simply wraps.
        int result = id;
        result = 31 * result + userId;
        result = 31 * result + timestamp;
        result = 31 * result + insertTimestamp;
        // A null widget contributes 0, which agrees with equals treating two null widgets as
        // equal.
        result = 31 * result + (widget != null ? widget.hashCode() : 0);
        result = 31 * result + statisticsType;
        result = 31 * result + statisticsValue;
        result = 31 * result + appFlag;
        result = 31 * result + widgetId;
        return result;
    }

    /**
     * Only maps constants to codes; there is no fromValue for the reverse direction.
     */
    public enum StatisticsType {
        INVALID(0), // 非法
        COUNT(1), // 次数
        DURATION(2); // 秒数

        private final int value;
        StatisticsType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
