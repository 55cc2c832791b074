package cn.belvatix.be.model;

/**
 * The kinds of log file a user uploads.
 */
public enum LogType {
    DEBUG(1);

    private final int value;

    LogType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type as the backend takes it in the upload request. */
    public String getType() {
        return name();
    }
}
