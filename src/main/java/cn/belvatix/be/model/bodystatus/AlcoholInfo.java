/*
 * Holds the alcohol detail of a day's record: volume stores one Volume code as a plain int, and
 * the EnumField tag names the enum that code comes from.
 */
package cn.belvatix.be.model.bodystatus;

import cn.belvatix.be.EnumField;

public class AlcoholInfo extends BodyStatusDetail {
    @EnumField(Volume.class)
    private int volume;

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public enum Volume {
        UNKNOWN(0),
        LITTLE(1),
        MEDIUM(2),
        LOTS(3),
        DIZZY_AND_VOMIT(4);

        private final int value;

        Volume(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
