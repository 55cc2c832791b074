/*
 * Temperature unit with an int code, 1 for Fahrenheit and 2 for Centigrade; fromInt maps a code
 * back and returns CENTIGRADE for any unknown code.
 */
package cn.belvatix.android.thermometer.model;

public enum UnitType {
    FAHRENHEIT(1), CENTIGRADE(2);

    private int type;

    private UnitType(int type)
    {
        this.type = type;
    }

    public int getType()
    {
        return this.type;
    }

    public static UnitType fromInt(int type) {
        UnitType[] types = UnitType.values();
        for (UnitType t : types) {
            if (type == t.getType()) return t;
        }
        return CENTIGRADE;
    }
}
