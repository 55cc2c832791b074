/*
 * Describes one report sheet: its own time, the test Type as an int code and the image URL;
 * Type.fromValue turns a stored code back into the enum.
 */
package cn.belvatix.be.model.bodystatus;

import cn.belvatix.be.EnumField;

/**
 * A photographed laboratory report sheet.
 */
public class LaboratoryReport extends BodyStatusDetail {
    private int timestamp;
    /**
     * One code, not a mask: Type codes run 0 to 6 in sequence.
     */
    @EnumField(Type.class)
    private int type;
    private String url;

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public enum Type {
        UNKNOWN(0),
        HORMONE_BLOOD_TEST(1),
        OVARIAN_TEST(2),
        LEUKORRHEA_TEST(3),
        EARLY_PREGNANCY_TEST(4),
        THYROID_FUNCTION_TEST(5),
        OTHERS(6);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** An unknown code, or null, gives UNKNOWN. */
        public static Type fromValue(Integer value) {
            // Linear scan for an exact match: 4 gives EARLY_PREGNANCY_TEST, and 7 matches nothing
            // and falls through to UNKNOWN.
            for (Type t : values()) {
                // Checking null first keeps the comparison from unboxing a null Integer.
                if (value != null && t.value == value) {
                    return t;
                }
            }
            return UNKNOWN;
        }
    }
}
