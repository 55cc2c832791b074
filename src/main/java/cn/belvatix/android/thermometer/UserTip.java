package cn.belvatix.android.thermometer;

/**
 * Tips for user, for some specific cases.
 */
public enum UserTip {


    /**
     * Declaration order sets the int mapping used by fromValue: NORMAL is 0. Reordering or
     * inserting entries changes what stored ints parse to.
     */
    NORMAL,

    // Bluetooth device upload measured temperatures failed event.
    DEVICE_UPLOAD_DATA_FAILED,

    // Measurements not on time.
    MEASURE_NOT_ON_TIME,

    // Measurements not smooth.
    MEASURE_NOT_SMOOTH;


    /**
     * Parse a UserTip entity from Integer value.
     *
     * @param value int
     * @return enum UserTip, NORMAL when the value is out of range
     */
    public static UserTip fromValue(int value) {
        // values() returns a new array on each call, so it is fetched once here.
        UserTip[] localTips = UserTip.values();
        return (value >= 0 && value < localTips.length) ?
                localTips[value] : NORMAL;
    }
}
