/*
 * Holds one fever-alert entry: an id, three int codes for age, temperature range and trigger, and
 * its texts. The messages list sits beside two deprecated single-string messages that toString
 * still prints. Each of the three nested enums starts at UNKNOWN = 0 and offers the same pair of
 * lookups: fromValue scans values() for an equal number, and fromName compares with the constant
 * name. Both return UNKNOWN when nothing matches. Setters do no validation, so the int fields may
 * hold codes no enum defines.
 */
package cn.belvatix.be.model;

import java.util.List;

public class TemperatureFeverAlert {

    private int id;

    private int ageType;

    private int temperatureRangeType;

    private int triggerType;

    @Deprecated
    private String chMessage;

    @Deprecated
    private String enMessage;

    /**
     * Stored and returned by reference with no copy, so editing the list passed in or returned
     * changes this object's messages; it stays null until set.
     */
    private List<String> messages;

    @Deprecated
    public String getEnMessage() {
        return enMessage;
    }

    @Deprecated
    public void setEnMessage(String enMessage) {
        this.enMessage = enMessage;
    }

    @Deprecated
    public String getChMessage() {
        return chMessage;
    }

    @Deprecated
    public void setChMessage(String chMessage) {
        this.chMessage = chMessage;
    }

    public List<String> getMessages() {
        return messages;
    }

    public void setMessages(List<String> messages) {
        this.messages = messages;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAgeType() {
        return ageType;
    }

    public void setAgeType(int ageType) {
        this.ageType = ageType;
    }

    public int getTemperatureRangeType() {
        return temperatureRangeType;
    }

    public void setTemperatureRangeType(int temperatureRangeType) {
        this.temperatureRangeType = temperatureRangeType;
    }

    public int getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }

    @Override
    public String toString() {
        return "TemperatureFeverAlert{" +
                "id=" + id +
                ", ageType=" + ageType +
                ", temperatureRangeType=" + temperatureRangeType +
                ", triggerType=" + triggerType +
                ", chMessage='" + chMessage + '\'' +
                ", enMessage='" + enMessage + '\'' +
                ", messages=" + messages +
                '}';
    }

    public enum AgeType {

        UNKNOWN(0),
        UNDER_3_MONTH(1),
        ABOVE_3_MONTH(2);

        private int value;

        AgeType(int value) {
            this.value = value;
        }

        /**
         * The Integer argument is unboxed for each comparison, so null throws
         * NullPointerException; an undefined code such as 3 returns UNKNOWN, the same constant as
         * 0.
         */
        public static AgeType fromValue(Integer value) {
            for (AgeType type : AgeType.values()) {
                if (type.getValue() == value) return type;
            }
            return UNKNOWN;
        }

        /**
         * Matching is exact and case-sensitive: "UNDER_3_MONTH" matches but "under_3_month"
         * returns UNKNOWN, and null also returns UNKNOWN because equals(null) is false.
         */
        public static AgeType fromName(String name) {
            for (AgeType type : AgeType.values()) {
                if (type.name().equals(name)) return type;
            }
            return UNKNOWN;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes run 0 to 6 in declaration order; fromValue(7) or any other unlisted code resolves to
     * UNKNOWN, as does a null or misspelled name.
     */
    public enum TemperatureRangeType {

        UNKNOWN(0),
        LOW(1),
        NORMAL(2),
        SLIGHT_FEVER(3),
        MODERATE_FEVER(4),
        HIGH_FEVER(5),
        VERY_HIGH_FEVER(6);

        private int value;

        TemperatureRangeType(int value) {
            this.value = value;
        }

        public static TemperatureRangeType fromValue(Integer value) {
            for (TemperatureRangeType type : TemperatureRangeType.values()) {
                if (type.getValue() == value) return type;
            }
            return UNKNOWN;
        }

        public static TemperatureRangeType fromName(String name) {
            for (TemperatureRangeType type : TemperatureRangeType.values()) {
                if (type.name().equals(name)) return type;
            }
            return UNKNOWN;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes run 0 to 7 with the same fallbacks as the other two enums, so fromValue(8) gives
     * UNKNOWN and fromValue(null) throws on unboxing.
     */
    public enum TriggerType {
        UNKNOWN(0),
        DEFAULT(1),
        FIRST_TIME(2),
        NOT_FIRST_TIME_24H_LESS(3),
        NOT_FIRST_TIME_24H_120H(4),
        NOT_FIRST_TIME_120H_PLUS(5),
        RISE_TO_THIS_LEVEL(6),
        DROP_TO_THIS_LEVEL(7);
        private int value;

        TriggerType(int value) {
            this.value = value;
        }

        public static TriggerType fromValue(Integer value) {
            for (TriggerType type : TriggerType.values()) {
                if (type.getValue() == value) return type;
            }
            return UNKNOWN;
        }

        public static TriggerType fromName(String name) {
            for (TriggerType type : TriggerType.values()) {
                if (type.name().equals(name)) return type;
            }
            return UNKNOWN;
        }

        public int getValue() {
            return value;
        }
    }

}
