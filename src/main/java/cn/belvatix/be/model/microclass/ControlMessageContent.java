/*
 * Carries a chat control message: a ControlType code and an encoded user id, both read-only;
 * fromValue turns the code back into the enum.
 */
package cn.belvatix.be.model.microclass;

public class ControlMessageContent {
    /** ControlType code */
    private int type;
    private String encodedUserId;

    public int getType() {
        return type;
    }

    public String getEncodedUserId() {
        return encodedUserId;
    }

    public enum ControlType {
        UNKNOWN(0),
        START(1),
        STOP(2),
        ENABLE(3),
        DISABLE(4),
        ENABLE_SPEC(5),
        DISABLE_SPEC(6);

        private final int value;

        ControlType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** An unknown code, or null, gives UNKNOWN. */
        public static ControlType fromValue(Integer value) {
            // Linear scan: 5 gives ENABLE_SPEC, and 7 matches nothing and falls through to
            // UNKNOWN.
            for (ControlType t : values()) {
                // The null test comes first so a null Integer is never unboxed.
                if (value != null && t.value == value) {
                    return t;
                }
            }
            return UNKNOWN;
        }
    }
}
