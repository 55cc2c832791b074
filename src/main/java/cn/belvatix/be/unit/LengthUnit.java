/*
 * Length units identified by a numeric code and label, using the same codes as HeightUnit but
 * without conversions. fromValue returns UNKNOWN for an unmatched code and throws
 * NullPointerException for null, because the Integer is unboxed.
 */
package cn.belvatix.be.unit;

public enum LengthUnit {
    UNKNOWN(0, ""),
    CM(1, "cm"),
    INCH(2, "inch"),//英寸
    ;

    private final int value;
    private final String unit;

    LengthUnit(int value, String unit) {
        this.value = value;
        this.unit = unit;
    }

    public static LengthUnit fromValue(Integer value) {
        for (LengthUnit lengthUnit : LengthUnit.values()) {
            if (lengthUnit.getValue() == value) {
                return lengthUnit;
            }
        }
        return UNKNOWN;
    }

    public int getValue() {
        return this.value;
    }

    public String getUnit() {
        return this.unit;
    }
}
