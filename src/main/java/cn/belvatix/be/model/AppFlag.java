package cn.belvatix.be.model;

/**
 * The app that a record or request comes from.
 */
public enum AppFlag {
    FEMOMETER(1),
    EASY_AT_HOME(2);

    private final int value;

    AppFlag(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** An unknown code, or null, gives null. */
    public static AppFlag fromValue(Integer value) {
        for (AppFlag t : values()) {
            if (value != null && t.value == value) {
                return t;
            }
        }
        return null;
    }
}
