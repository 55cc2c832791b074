/*
 * Keeps the mood detail of a day as one int mask plus free text, with the nested enum giving each
 * listed mood its bit.
 */
package cn.belvatix.be.model.bodystatus;

import cn.belvatix.be.EnumField;

/**
 * The moods of a day: inheritedTypes is a bitmask of InheritedEmotionType values, custom a mood
 * that the user wrote.
 */
public class Emotions extends BodyStatusDetail {
    @EnumField(InheritedEmotionType.class)
    private int inheritedTypes;
    private String custom;

    public int getInheritedTypes() {
        return inheritedTypes;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    /**
     * Replaces the whole mask: passing 0x11 sets HAPPY and SAD and clears every other bit.
     */
    public void setInheritedType(int inheritedTypes) {
        this.inheritedTypes = inheritedTypes;
    }

    public enum InheritedEmotionType {
        UNKNOWN(0),
        HAPPY(0x01),
        CALM(0x02),
        FRISKY(0x04),
        MOOD_SWINGS(0x08),
        SAD(0x10),
        IRRITABLE(0x20),
        ANGRY(0x40),
        ANXIOUS(0x80),
        EMOTIONAL(0x100),
        CUSTOM(0x200);

        /**
         * Apart from UNKNOWN at 0, codes are single bits from 0x01 to 0x200, so a mask fits in the
         * low ten bits.
         */
        private final int value;

        InheritedEmotionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
