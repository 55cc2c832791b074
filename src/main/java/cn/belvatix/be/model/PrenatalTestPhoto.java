/*
 * Describes one photo of a prenatal test by a timestamp, a test type and an image location. type
 * is kept as a raw int, and Type.fromValue maps it to a constant, so a code outside 0 to 6 reads
 * as UNKNOWN.
 */
package cn.belvatix.be.model;

import cn.belvatix.be.EnumField;

public class PrenatalTestPhoto {
    private int timestamp;
    /**
     * The annotation names Type as the enum behind this int, yet setType still stores any int it
     * is given.
     */
    @EnumField(Type.class)
    private int type;
    private String imageUri;

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public enum Type {
        UNKNOWN(0),
        ULTRASOUND_TEST(1),
        BLOOD_TEST(2),
        URINE_TEST(3),
        CARDIOGRAM(4),
        COMMON_TEST(5),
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
            for (Type t : values()) {
                if (value != null && t.value == value) {
                    return t;
                }
            }
            return UNKNOWN;
        }
    }
}
