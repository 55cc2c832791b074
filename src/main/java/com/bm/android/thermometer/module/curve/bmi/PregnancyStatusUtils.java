/*
 * Maps a pregnancy week to an early, middle or late stage, each of which carries a string resource
 * id for its label.
 */
package com.bm.android.thermometer.module.curve.bmi;

import com.bm.android.thermometer.R;

public class PregnancyStatusUtils {
    /**
     * 孕前
     */
    public static final int THEORY_ZERO = 0;
    /**
     * 孕早期
     */
    public static final int THEORY_EARLY = 14;
    /**
     * 孕中期
     */
    public static final int THEORY_MIDDLE = 28;
    /**
     * 孕晚期
     */
    public static final int THEORY_LASTER = 40;

    /**
     * Weeks below 14 are early, 14 to 27 are middle, and 28 and up are late; so week 13 is early,
     * week 28 is late, and negative weeks count as early.
     */
    public static PregnancyStatus getPregnancyStatus(int week) {
        if (week < THEORY_EARLY) {
            return PregnancyStatus.EARLY;
        }
        if (week < THEORY_MIDDLE) {
            return PregnancyStatus.MIDDLE;
        }
        return PregnancyStatus.LATER;
    }

    public enum PregnancyStatus {
        EARLY(R.string.prenatal_test_early_stage),
        MIDDLE(R.string.prenatal_test_middle_stage),
        LATER(R.string.prenatal_test_late_stage);

        int label;

        PregnancyStatus(int label) {
            this.label = label;
        }

        public int getLabel() {
            return label;
        }

        /**
         * Enum constants are single shared instances, so this changes the label for every caller.
         */
        public void setLabel(int label) {
            this.label = label;
        }
    }
}
