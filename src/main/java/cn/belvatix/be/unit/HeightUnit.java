/*
 * Height units, each with a stored numeric code and display label, plus static float conversions
 * between centimetres and inches keyed by a unit code.
 */
package cn.belvatix.be.unit;

public enum HeightUnit {
    UNKNOWN(0, ""),
    CM(1, "cm"),
    INCH(2, "inch"),//英寸
    ;

    private final int value;
    private final String unit;

    HeightUnit(int value, String unit) {
        this.value = value;
        this.unit = unit;
    }

    public static HeightUnit fromValue(Integer value) {
        for (HeightUnit heightUnit : HeightUnit.values()) {
            if (heightUnit.getValue() == value) {
                return heightUnit;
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

    /**
     * Only the INCH code converts, dividing by inches per centimetre, so 10 inches gives about
     * 25.4 cm. Any other code, including CM and UNKNOWN, returns the number unchanged.
     */
    public static float convertToCm(float number, int heightUnitValue) {
        float h = number;
        if (heightUnitValue == HeightUnit.INCH.getValue()) {
            h = number / 0.3937008F;
        }
        return h;
    }

    /**
     * Mirrors convertToCm: only the CM code multiplies, so 254 cm gives about 100 inches.
     */
    public static float convertToInch(float number, int heightUnitValue) {
        float h = number;
        if (heightUnitValue == HeightUnit.CM.getValue()) {
            h = number * 0.3937008F;    // 1 (inch) = 2.54(cm)
        }
        return h;
    }
}
