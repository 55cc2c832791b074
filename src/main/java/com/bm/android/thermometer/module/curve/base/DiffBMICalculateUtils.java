/*
 * Picks a pregnancy weight-gain band from the user's pre-pregnancy BMI and computes the upper and
 * lower gain curves for a given week. initWeightChangeType reads the first pregnant date, computes
 * the BMI with getLastBmi and stores a ceiling and floor curve pair in the shared singleton. It
 * also builds a formatted hint on the band's WeightType. getBMICell, getBMIFloor and getBmiHint
 * read that state, so initWeightChangeType or the setters must run first.
 */
package com.bm.android.thermometer.module.curve.base;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import cn.belvatix.be.model.bodystatus.PregnancyInfo;
import cn.belvatix.be.model.bodystatus.WeightInfo;
import cn.belvatix.be.unit.HeightUnit;
import cn.belvatix.be.unit.WeightUnit;

import com.basic.util.StringUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PregnantManager;
import com.bm.android.thermometer.module.calendar.monthview.PregnantDate;
import com.bm.android.thermometer.module.curve.bmi.BmiEntryUtils;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

import java.util.List;

public class DiffBMICalculateUtils {

    /**
     * Each band pairs a hint string resource with a range string resource. The formatted hint is
     * stored on the enum constant at runtime, so every user of the enum shares it.
     */
    public enum WeightType {
        LIGHT(R.string.instruction_weight_gain_low, R.string.instruction_weight_gain_low_range),
        NORMAL(R.string.instruction_weight_gain_normal, R.string.instruction_weight_gain_normal_range),
        OVER(R.string.instruction_weight_gain_high, R.string.instruction_weight_gain_high_range),
        FAT(R.string.instruction_weight_gain_fat, R.string.instruction_weight_gain_fat_range);

        private int hintSource;
        private Spannable hint;
        private int replaceSource;

        WeightType(int hintSource, int replaceSource) {
            this.hintSource = hintSource;
            this.replaceSource = replaceSource;

        }

        public int getHintSource() {
            return hintSource;
        }

        public Spannable getHint() {
            return hint;
        }

        public void setHint(Spannable hint) {
            this.hint = hint;
        }

        public int getReplaceSource() {
            return replaceSource;
        }
    }

    /**
     * Each curve is two straight segments joined at week twistX. The first slope starts at week 0,
     * and the second continues from the height reached at the join. The ceiling and floor of one
     * band share the same WeightType.
     */
    public enum WeightChangeType {
        LIGHT_CELLING(WeightType.LIGHT, 0.25f, 1560f / 2912),
        LIGHT_FLOOR(WeightType.LIGHT, 1f / 12, 575f / 1400),
        NORMAL_CELLING(WeightType.NORMAL, 0.25f, 13f / 28),
        NORMAL_FLOOR(WeightType.NORMAL, 1f / 12, 9f / 24),
        OVER_CELLING(WeightType.OVER, 0.25f, 17f / 56),
        OVER_FLOOR(WeightType.OVER, 1f / 12, 6f / 28),
        FAT_CELLING(WeightType.FAT, 1f / 6, 7f / 28),
        FAT_FLOOR(WeightType.FAT, 1f / 12, 4f / 28);

        float startX = 0;
        float startY = 0;
        float twistX = 12;
        float endX = 40;
        float twistY;

        private WeightType weightType;
        private float slopeStartTwist;
        private float slopeTwistEnd;

        WeightChangeType(WeightType weightType, float kStartTwist, float kTwistEnd) {
            this.weightType = weightType;
            this.slopeStartTwist = kStartTwist;
            this.slopeTwistEnd = kTwistEnd;
            // Computed once per constant from the fixed twistX of 12; for NORMAL_CELLING, 12 *
            // 0.25 = 3.
            this.twistY = twistX * slopeStartTwist;

        }

        public float getBMI(float week) {
            float temp = 0;
            // Week 12 itself uses the first segment. For NORMAL_CELLING, week 8 gives 0.25 * 8 =
            // 2, and week 20 gives 3 + (20 - 12) * 13/28 ≈ 6.71. The raw value is then passed to
            // BmiEntryUtils.convert with the kilogram unit code.
            if (week <= twistX) {
                temp = slopeStartTwist * week;
            } else {
                temp = twistY + (week - twistX) * slopeTwistEnd;
            }
            return BmiEntryUtils.convert(temp, WeightInfo.Unit.KILOGRAM.getValue());
        }

        public WeightType getWeightType() {
            return weightType;
        }
    }

    private static final float RATIO_IN_TO_CM = 0.3937f;

    /**
     * An eagerly created singleton that holds celling and floor, so every caller sees the last
     * band chosen.
     */
    private static DiffBMICalculateUtils diffBMICalculateUtils = new DiffBMICalculateUtils();

    private WeightChangeType celling;
    private WeightChangeType floor;

    private DiffBMICalculateUtils() {
    }

    public void initWeightChangeType(Context context) {
        List<PregnantDate> pregnantDates = PregnantManager.getInstance().getPregnantDates();
        // With no pregnant date, the previous celling and floor are kept; both are null until
        // something sets them.
        if (null != pregnantDates && !pregnantDates.isEmpty()) {
            float bmi = getLastBmi(context, pregnantDates.get(0));
            // The bands are: below 18.5; 18.5 up to under 25; 25 up to under 30; and 30 or more. A
            // NaN or infinite BMI, as from a zero height, fails every comparison and lands in FAT.
            if (bmi < 18.5f) {
                celling = WeightChangeType.LIGHT_CELLING;
                floor = WeightChangeType.LIGHT_FLOOR;
            } else if (bmi < 25f) {
                celling = WeightChangeType.NORMAL_CELLING;
                floor = WeightChangeType.NORMAL_FLOOR;
            } else if (bmi < 30f) {
                celling = WeightChangeType.OVER_CELLING;
                floor = WeightChangeType.OVER_FLOOR;
            } else {
                celling = WeightChangeType.FAT_CELLING;
                floor = WeightChangeType.FAT_FLOOR;
            }
            // Only the ceiling's WeightType gets a hint, which is enough because the floor belongs
            // to the same band. The hint string is formatted with the BMI to one decimal, then
            // passed with the range string, the primary color and -1 to StringUtil.setColorSize.
            celling.getWeightType().setHint(StringUtil.setColorSize(String.format(context.getString(celling.getWeightType().getHintSource()), String.format("%.1f", bmi)),
                    context.getString(celling.getWeightType().getReplaceSource()), context.getResources().getColor(R.color.colorPrimary), -1));
        }
    }

    public Spannable getBmiHint() {
        Spannable hint = celling.getWeightType().getHint();
        // Returns an empty span when no hint has been built for the current band; celling itself
        // must already be set.
        return hint == null ? new SpannableString("") : hint;
    }

    public float getLastBmi(Context context, PregnantDate pregnantDate) {
        // Height is divided by 10000, so a stored 16500 becomes 1.65. For inch users, the value is
        // then divided by RATIO_IN_TO_CM.
        float height = (float) (UserBusinessManager.getInstance().getUserModel(context).getHeight() * 1.0 / 10000);
        if (UserBusinessManager.getInstance().getUserModel(context).getHeightUnit() == HeightUnit.INCH.getValue()) {
            height = height / RATIO_IN_TO_CM;
        }
        PregnancyInfo pregnancyInfo = PregnantManager.getInstance().getPregnancyInfo(context, pregnantDate);
        // Weight is stored in hundredths, so 5800 becomes 58.0, and pound values are converted to
        // kilograms. With a height of 1.65 that gives 58 / 2.7225 ≈ 21.3, which is the NORMAL
        // band.
        float w = pregnancyInfo.getPrePregnancyWeight() * 1f / 100;
        if (pregnancyInfo.getWeightUnit() == WeightInfo.Unit.POUND.getValue()) {
            w = WeightUnit.convertToKg(w, pregnancyInfo.getWeightUnit());
        }
        return (float) (w / Math.pow(height, 2));
    }

    public static DiffBMICalculateUtils getInstance() {
        return diffBMICalculateUtils;
    }

    /**
     * These setters let callers pick a curve pair directly and skip the BMI lookup; they do not
     * update the hint.
     */
    public void setCelling(WeightChangeType celling) {
        this.celling = celling;
    }

    public void setFloor(WeightChangeType floor) {
        this.floor = floor;
    }

    public float getBMICell(float week) {
        return celling.getBMI(week);
    }

    public float getBMIFloor(float week) {
        return floor.getBMI(week);
    }
}
