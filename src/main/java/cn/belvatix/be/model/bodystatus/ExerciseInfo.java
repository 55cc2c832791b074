/*
 * Keeps the exercise detail of a day as one int mask plus free text, with the nested enum giving
 * each listed activity its bit.
 */
package cn.belvatix.be.model.bodystatus;

import cn.belvatix.be.EnumField;

/**
 * The exercise of a day: inheritedExerciseTypes is a bitmask of InheritedExerciseType values.
 */
public class ExerciseInfo extends BodyStatusDetail {
    @EnumField(InheritedExerciseType.class)
    private int inheritedExerciseTypes;
    private String custom;

    public int getInheritedExerciseTypes() {
        return inheritedExerciseTypes;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    /**
     * Replaces the whole mask: passing 0x42 sets RUNNING and YOGA and clears every other bit.
     */
    public void setInheritedExerciseType(int inheritedExerciseTypes) {
        this.inheritedExerciseTypes = inheritedExerciseTypes;
    }

    public enum InheritedExerciseType {
        UNKNOWN(0),
        WALKING(0x01),
        RUNNING(0x02),
        SWIMMING(0x04),
        GYM(0x08),
        BALL_GAMES(0x10),
        DANCING(0x20),
        YOGA(0x40),
        BIKING(0x80),
        HIKING(0x100),
        X_SPORTS(0x200),
        CUSTOM(0x400);

        /**
         * Apart from UNKNOWN at 0, codes are single bits from 0x01 to 0x400, so a mask fits in the
         * low eleven bits.
         */
        private final int value;

        InheritedExerciseType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
