/*
 * Maps integer price-unit codes to currencies, with fromValue scanning the constants and returning
 * INVALID for any code that matches none.
 */
package cn.belvatix.be.model.mall;

public enum PriceUnit {
    INVALID(0), // 非法
    CNY(1), // 人民币
    USD(2);   // 美元

    private final int value;

    PriceUnit(int value) {
        this.value = value;
    }

    static public PriceUnit fromValue(Integer value) {
        for (PriceUnit unit : values()) {
            // A null argument throws NullPointerException here, because it is unboxed for the
            // comparison.
            if (unit.getValue() == value) {
                return unit;
            }
        }
        return INVALID;
    }

    public int getValue() {
        return value;
    }
}
