/*
 * Weight units, each with a numeric code and display label, plus static float conversions into
 * kilograms or pounds keyed by the source unit's code.
 */
package cn.belvatix.be.unit;

public enum WeightUnit {
    UNKNOWN(0, ""),
    KILOGRAM(1, "kg"),
    POUND(2, "lb"),
    JIN(3, "斤"),
    ;

    private final int value;
    private final String unit;

    WeightUnit(int value, String unit) {
        this.value = value;
        this.unit = unit;
    }

    public static WeightUnit fromValue(Integer value) {
        for (WeightUnit weightUnit : WeightUnit.values()) {
            if (weightUnit.getValue() == value) {
                return weightUnit;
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
     * Pounds are divided by the pound-per-kilogram factor, so 10 lb gives about 4.536 kg, and jin
     * are halved, so 10 jin gives 5 kg. KILOGRAM, UNKNOWN and unlisted codes return the input
     * unchanged.
     */
    public static float convertToKg(float number, int weightUnitValue) {
        float w = number;
        if (weightUnitValue == WeightUnit.POUND.getValue()) {
            w = number / 2.2046225F; // 1 (kilogram) = 2.2046225(pound)
        } else if (weightUnitValue == WeightUnit.JIN.getValue()) {
            w = number / 2;    // 1斤 = (公制) 0.5KG
        }
        return w;
    }

    public static float convertToPound(float number, int weightUnitValue) {
        float w = number;
        if (weightUnitValue == WeightUnit.KILOGRAM.getValue()) {
            w = number * 2.2046225F; // 1 (kilogram) = 2.2046225(pound)
        } else if (weightUnitValue == WeightUnit.JIN.getValue()) {
            // Converts jin to kilograms first and then to pounds: 10 jin gives 5 kg, which is
            // about 11.02 lb.
            w = number / 2 * 2.2046225F;   // 1斤 = (公制) 0.5KG
        }
        return w;
    }
}
