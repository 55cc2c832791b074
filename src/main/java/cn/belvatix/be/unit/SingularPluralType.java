/*
 * Numeric codes that select singular or plural wording for two word groups. fromValue scans the
 * constants for a matching code, so 2 yields DAY_PLURAL and any unlisted code, such as 9, yields
 * UNKNOWN.
 */
package cn.belvatix.be.unit;

public enum SingularPluralType {
    UNKNOWN(0),
    DAY_SINGULAR(1),// 日(单数)
    DAY_PLURAL(2),  // 日(复数)
    BE_SINGULAR(3),  // 是(单数)
    BE_PLURAL(4),  // 是(复数)
    ;

    private final int value;

    SingularPluralType(int value) {
        this.value = value;
    }

    public static SingularPluralType fromValue(Integer value) {
        for (SingularPluralType singularPluralType : SingularPluralType.values()) {
            if (singularPluralType.getValue() == value) {
                return singularPluralType;
            }
        }
        return UNKNOWN;
    }

    public int getValue() {
        return this.value;
    }
}
