/*
 * Records a cervical position check as three ordinal int codes for height, firmness and opening,
 * each tied by @EnumField to an enum of the same shape. Every enum uses 0 for UNKNOWN and 1 to 3
 * for the other grades. A freshly built object, whose int fields default to 0, therefore reads as
 * unknown on all three. Equality and hashing include the inherited value along with the three
 * codes.
 */
package cn.belvatix.be.model.bodystatus;

import cn.belvatix.be.EnumField;

public class CervicalPosition extends BodyStatusDetail {

    /**
     * 高低
     */
    @EnumField(Position.class)
    private int position;

    /**
     * 硬软
     */
    @EnumField(Feel.class)
    private int feel;

    /**
     * 开口
     */
    @EnumField(OpenStatus.class)
    private int openStatus;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getFeel() {
        return feel;
    }

    public void setFeel(int feel) {
        this.feel = feel;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    @Override
    public String toString() {
        return "CervicalPosition{" +
                "position=" + position +
                ", feel=" + feel +
                ", openStatus=" + openStatus +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Checks the inherited value before the three codes, so two positions with equal codes but
        // different base values are not equal.
        if (!super.equals(o)) return false;

        CervicalPosition that = (CervicalPosition) o;

        if (position != that.position) return false;
        if (feel != that.feel) return false;
        return openStatus == that.openStatus;

    }

    @Override
    public int hashCode() {
        // Seeds with the base hash and mixes in position, feel and openStatus, the same fields
        // equals checks, so equal objects get equal hashes.
        int result = super.hashCode();
        result = 31 * result + position;
        result = 31 * result + feel;
        result = 31 * result + openStatus;
        return result;
    }

    public enum Feel {
        UNKNOWN(0),
        FIRM(1),
        MEDIUM(2),
        SOFT(3);

        private final int value;

        Feel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Each fromValue in this class compares the unboxed argument with every constant's code. A
         * code such as 4 or -1 returns UNKNOWN, and null throws NullPointerException.
         */
        public static Feel fromValue(Integer value) {
            for (Feel feel : Feel.values()) {
                if (feel.getValue() == value) {
                    return feel;
                }
            }

            return UNKNOWN;
        }
    }

    public enum Position {
        UNKNOWN(0),
        LOW(1),
        MEDIUM(2),
        HIGH(3);

        private final int value;

        Position(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static Position fromValue(Integer value) {
            for (Position position : Position.values()) {
                if (position.getValue() == value) {
                    return position;
                }
            }

            return UNKNOWN;
        }
    }

    /**
     * CLOSED, MEDIUM and OPEN take codes 1 to 3. MEDIUM appears in all three enums, but each is a
     * separate type, so the constants cannot be swapped between fields.
     */
    public enum OpenStatus {
        UNKNOWN(0),
        CLOSED(1),
        MEDIUM(2),
        OPEN(3);

        private final int value;

        OpenStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static OpenStatus fromValue(Integer value) {
            for (OpenStatus openStatus : OpenStatus.values()) {
                if (openStatus.getValue() == value) {
                    return openStatus;
                }
            }

            return UNKNOWN;
        }
    }

}
