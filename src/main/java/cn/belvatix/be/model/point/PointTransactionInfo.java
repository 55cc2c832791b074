/*
 * Records one change of a user's points: the user id, the kind of change, platform, device, title,
 * amount, time and language, each with a plain getter and setter. The kind, platform and device
 * are stored as int codes rather than enum constants. The nested Type enum supplies the kind
 * codes, so a caller passes, for example, Type.RECORD_BBT.getValue(), which is 2, to setType.
 */
package cn.belvatix.be.model.point;

/**
 * One change of the user's bonus points.
 */
public class PointTransactionInfo {
    private int userId;
    /** Type code */
    private int type;
    /** PlatformType code */
    private int platformType;
    /** DeviceType code */
    private int deviceType;
    private String title;
    /**
     * A signed int, and the setter accepts any value, so a negative amount is stored as given.
     */
    private int points;
    /**
     * An int timestamp, so it holds at most 2147483647.
     */
    private int timestamp;
    private int language;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public enum Type {
        /**
         * The codes run from 0 to 15 in declaration order with no gaps, so UPGRADE_APP has code 13
         * and ordinal 13, but getValue, not the ordinal, is what gives the code.
         */
        UNKNOWN(0),
        PAIR_FEMOMETER(1),
        RECORD_BBT(2),
        READ_AN_ARTICLE(3),
        LIKE_AN_ARTICLE(4),
        SHARE_AN_ARTICLE(5),
        SHARE_MICRO_CLASS(6),
        ADD_PERIOD_DAYS(7),
        ADD_CYCLE_LENGTH(8),
        ADD_PROFILE_PICTURE(9),
        ADD_NICKNAME(10),
        ADD_BIRTHDAY(11),
        RECORD_DAILY_NOTES(12),
        UPGRADE_APP(13),
        UPGRADE_FIRMWARE(14),
        ADD_BBT_MANUALLY(15);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
