/*
 * Four status values, each with a fixed integer code; only ABNORMAL's code is negative.
 */
package cn.belvatix.android.thermometer.model;

public enum  BasalBodyTempModelStatus {
    UNCHECKED(0),
    ABNORMAL(-1),
    SELECTED(1),
    OLD_SELECTED(2);

    private int code;

    BasalBodyTempModelStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
