/*
 * Maps the short codes 1, 2, 4 and 8 to user types. fromValue matches a code exactly, so combined
 * bits such as 3, or any unknown code, yield CONCEPTION, and null fails on unboxing.
 */
package cn.belvatix.be.model;

public enum UserType {

    CONCEPTION((short) 1), CONTRACEPTION((short) 2), MENSTRUATION((short) 4), PREGNANCY_DETECTION((short) 8);

    private final short type;

    UserType(short type) {
        this.type = type;
    }

    public static UserType fromValue(Short type) {
        for (UserType item : values()) {
            if (item.getValue() == type) {
                return item;
            }
        }
        return CONCEPTION;
    }

    public short getValue() {
        return type;
    }
}
