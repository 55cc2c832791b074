/*
 * Temperature units, each carrying a numeric code, a display symbol and a spoken name; there is no
 * unknown constant.
 */
package cn.belvatix.be.unit;

public enum TemperatureUnit {
    FAHRENHEIT(1, "℉", "fahrenheit degree"),
    CELSIUS(2, "℃", "celsius degree"),
    ;

    private final int value;
    private final String symbol;
    private final String pronunciation;

    TemperatureUnit(int value, String symbol, String pronunciation) {
        this.value = value;
        this.symbol = symbol;
        this.pronunciation = pronunciation;
    }

    /**
     * An unmatched code falls back to CELSIUS rather than failing, so 5 gives CELSIUS. Null throws
     * NullPointerException because the Integer is unboxed.
     */
    public static TemperatureUnit fromValue(Integer value) {
        for (TemperatureUnit sourceType : TemperatureUnit.values()) {
            if (sourceType.value == value) {
                return sourceType;
            }
        }
        return CELSIUS;
    }

    public int getValue() {
        return this.value;
    }

    public String getSymbol() {
        return this.symbol;
    }

    public String getPronunciation() {
        return this.pronunciation;
    }
}
