package cn.belvatix.be.model;

/**
 * The kinds of device the apps pair with.
 */
public enum DeviceType {
    BASAL_THERMOMETER(1),
    SMARTTHERMO(2),
    GROWP(3);

    private final int value;

    DeviceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** An unknown code, or null, gives null. */
    public static DeviceType fromValue(Integer value) {
        for (DeviceType t : values()) {
            if (value != null && t.value == value) {
                return t;
            }
        }
        return null;
    }
}
