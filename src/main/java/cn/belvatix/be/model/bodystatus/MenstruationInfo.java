/*
 * Holds the period detail of a day: four int fields each keep one code from their matching enum,
 * and two flags mark the day. Every enum puts UNKNOWN at 0, so a freshly made object, whose ints
 * start at 0, reads as unknown on all four.
 */
package cn.belvatix.be.model.bodystatus;

import cn.belvatix.be.EnumField;

/**
 * A day of the period. isInProgress marks a bleeding day, isLasting a day whose period goes on
 * past it; the local database looks for both by these JSON names.
 */
public class MenstruationInfo extends BodyStatusDetail {
    /**
     * A single code, not a mask, as are color, cramps and bloodClot.
     */
    @EnumField(Volume.class)
    private int volume;
    @EnumField(Color.class)
    private int color;
    @EnumField(Cramps.class)
    private int cramps;
    @EnumField(BloodClot.class)
    private int bloodClot;
    /**
     * Both flags start false, so an object built without setting them marks neither.
     */
    private boolean isInProgress;
    private boolean isLasting;

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getCramps() {
        return cramps;
    }

    public void setCramps(int cramps) {
        this.cramps = cramps;
    }

    public int getBloodClot() {
        return bloodClot;
    }

    public void setBloodClot(int bloodClot) {
        this.bloodClot = bloodClot;
    }

    public boolean isInProgress() {
        return isInProgress;
    }

    public void setInProgress(boolean inProgress) {
        this.isInProgress = inProgress;
    }

    public boolean isLasting() {
        return isLasting;
    }

    public void setLasting(boolean lasting) {
        this.isLasting = lasting;
    }

    public enum Volume {
        UNKNOWN(0),
        LIGHT(1),
        MEDIUM(2),
        HEAVY(3),
        /**
         * FEW takes 4, after HEAVY at 3, so a larger code does not mean a larger volume.
         */
        FEW(4);

        private final int value;

        Volume(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum Color {
        UNKNOWN(0),
        DARK_RED(1),
        RED(2),
        PINK(3),
        LIGHT_PINK(4),
        /**
         * Codes name colours and carry no order.
         */
        BROWN(5);

        private final int value;

        Color(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum Cramps {
        UNKNOWN(0),
        MILD(1),
        MODERATE(2),
        SEVERE(3),
        DYING(4);

        private final int value;

        Cramps(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum BloodClot {
        UNKNOWN(0),
        /**
         * NONE is 1 rather than 0, so a day recorded with no clots differs from one left at
         * UNKNOWN.
         */
        NONE(1),
        LITTLE(2),
        LOTS(3);

        private final int value;

        BloodClot(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
