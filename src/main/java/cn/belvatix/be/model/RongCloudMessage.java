/*
 * Gives each message kind an integer code and a name string, and finds a kind from a code.
 */
package cn.belvatix.be.model;

/**
 * 融云消息
 */
public enum RongCloudMessage {
    /** 未知消息 */
    UnknownMessage(0, "UnknownMessage"),

    /** 微课 */
    MicroCLassMessage(1, "MicroClassMessage"),

    /** 消息推送 */
    PushMessage(2, "PushMessage");

    private final int value;
    /**
     * getName returns this string, not the constant's name(). For MicroCLassMessage the two differ
     * in letter case.
     */
    private final String name;

    RongCloudMessage(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /**
     * An unmatched code gives UnknownMessage. A null argument throws NullPointerException when it
     * is unboxed.
     */
    public static RongCloudMessage fromValue(Integer value) {
        for (RongCloudMessage message : values()) {
            if (message.value == value) {
                return message;
            }
        }
        return UnknownMessage;
    }

}
