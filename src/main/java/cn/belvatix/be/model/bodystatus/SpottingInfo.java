/*
 * Holds a spotting record with a colour code and a volume code, each decoded by a nested enum
 * whose fromValue falls back to UNKNOWN. equals and hashCode extend the BodyStatusDetail versions
 * with these two ints.
 */
package cn.belvatix.be.model.bodystatus;

import cn.belvatix.be.EnumField;

public class SpottingInfo extends BodyStatusDetail {
    /**
     * Color code; the default 0 decodes to UNKNOWN.
     */
    @EnumField(Color.class)
    private int color;

    @EnumField(Volume.class)
    private int volume;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public String toString() {
        return "SpottingInfo{" +
                "color=" + color +
                ", volume=" + volume +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check keeps subclasses unequal; base equality must hold before color and
        // volume are compared.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SpottingInfo that = (SpottingInfo) o;

        if (color != that.color) return false;
        return volume == that.volume;
    }

    @Override
    public int hashCode() {
        // Folds color then volume into the base hash with 31; with base 0, color 2 and volume 3
        // this gives 31*2+3 = 65.
        int result = super.hashCode();
        result = 31 * result + color;
        result = 31 * result + volume;
        return result;
    }

    public enum Volume {
        UNKNOWN(0),
        LIGHT(1),
        MEDIUM(2),
        HEAVY(3);

        private final int value;

        Volume(int value) {
            this.value = value;
        }

        /**
         * Scans codes 0 to 3; 4 or any other value returns UNKNOWN, and null throws on unboxing.
         */
        public static Volume fromValue(Integer value) {
            for (Volume volume : Volume.values())
                if (volume.value == value)
                    return volume;
            return UNKNOWN;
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
        BROWN(5);

        private final int value;

        Color(int value) {
            this.value = value;
        }

        /**
         * Same fallback as Volume.fromValue, with BROWN at 5 as the highest code; 6 returns
         * UNKNOWN.
         */
        public static Color fromValue(Integer value) {
            for (Color bloodColor : Color.values())
                if (bloodColor.value == value)
                    return bloodColor;
            return UNKNOWN;
        }

        public int getValue() {
            return value;
        }
    }
}
