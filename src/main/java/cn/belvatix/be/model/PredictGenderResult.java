/*
 * Wraps a result code that the nested Result enum maps to UNKNOWN (0), FEMALE (1) or MALE (2).
 */
package cn.belvatix.be.model;

public class PredictGenderResult {
    /** Result code */
    private int result;

    public int getResult() {
        return result;
    }

    public enum Result {
        UNKNOWN(0),
        FEMALE(1),
        MALE(2);

        private final int value;

        Result(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** An unknown code, or null, gives UNKNOWN. */
        public static Result fromValue(Integer value) {
            for (Result t : values()) {
                // Null is tested first because t.value == value would unbox a null and throw;
                // fromValue(2) returns MALE.
                if (value != null && t.value == value) {
                    return t;
                }
            }
            return UNKNOWN;
        }
    }
}
