/*
 * Deprecated enum mapping codes 1 and 2 to constants; fromValue returns BASAL_BODY_TEMPERATURE for
 * any other code, so 3 and 1 give the same result, and null fails when unboxed.
 */
package cn.belvatix.be.model;

@Deprecated
public enum TemperatureType {

    BASAL_BODY_TEMPERATURE(1), NORMAL_TEMPERATURE(2);

    private final int type;

    TemperatureType(int type) {
        this.type = type;
    }

    public static TemperatureType fromValue(Integer type) {
        for (TemperatureType item : values()) {
            if (item.getValue() == type) {
                return item;
            }
        }
        return BASAL_BODY_TEMPERATURE;
    }

    public int getValue() {
        return type;
    }
}
