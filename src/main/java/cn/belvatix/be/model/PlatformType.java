/*
 * Gives each client platform a fixed integer code and finds a platform from a code.
 */
package cn.belvatix.be.model;

public enum PlatformType {
    ANDROID(1),
    IPHONE(2),
    ANDROID_EASYATHOME(3), // 验孕汇Android
    IPHONE_EASYATHOME(4);  // 验孕汇IPhone

    private final int type;

    PlatformType(int type) {
        this.type = type;
    }

    /**
     * An unmatched code gives ANDROID. A null argument throws NullPointerException when it is
     * unboxed.
     */
    public static PlatformType fromValue(Integer type){
        for (PlatformType t : PlatformType.values()) {
            if (t.getValue() == type) {
                return t;
            }
        }
        return ANDROID; // default
    }

    public int getValue() {
        return type;
    }
}
