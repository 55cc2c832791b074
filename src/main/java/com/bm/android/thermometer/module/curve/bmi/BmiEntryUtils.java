/*
 * Builds the data sets for the pregnancy weight-gain chart. getBmiEntry walks the pregnancy one
 * week at a time and takes the last valid weight recorded in each week. It turns that weight into
 * a point whose x is the pregnancy week and whose y is the gain over pre-pregnancy weight, clamped
 * to the axis range. getCeilingEntries and getFloorEntries build dashed reference lines from
 * DiffBMICalculateUtils up to a given week. All weights are converted to
 * DrawUtils.defaultWeightUnit, which also sets the top of the axis.
 */
package com.bm.android.thermometer.module.curve.bmi;

import android.content.Context;
import android.content.res.Resources;

import cn.belvatix.be.model.bodystatus.PregnancyInfo;
import cn.belvatix.be.model.bodystatus.WeightInfo;
import cn.belvatix.be.unit.WeightUnit;

import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.control.PregnantManager;
import com.bm.android.thermometer.module.calendar.monthview.PregnantDate;
import com.bm.android.thermometer.module.curve.base.DiffBMICalculateUtils;
import com.bm.android.thermometer.module.curve.base.DrawUtils;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BmiEntryUtils {
    /**
     * Week numbers where the reference lines get a vertex; ceiling lines use all five, while floor
     * lines use only weeks 0, 12 and 40.
     */
    private static final int[] KEY_X_POINT = new int[]{0, 12, 14, 28, 40};
    private static final float BMI_MAX = 20f;
    private static final float BMI_MIN = 0f;

    /**
     * 提供孕期体重增长标点数据（每周一个点）
     */
    public static List<Entry> getBmiEntry(Context context, long startTimeMillis,
                                          long endTimeMillis) {
        List<Entry> entries = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTimeMillis);
        long startPregnant = calendar.getTimeInMillis();
        // Integer timestamp of the start of today; weeks after today are never queried.
        int now = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()));
        int startTimestamp = TimeUtil.getTimestamp(calendar.getTimeInMillis());
        int endTimestamp = TimeUtil.getTimestamp(endTimeMillis);
        int endAddStamp;
        // Each pass covers one week beginning at startTimestamp. Example: with start D, end D+10
        // and today later than both, pass one queries D to D+7 and pass two queries D+7 to D+11
        // (the end plus one day). D+14 is then past the end, so the loop stops.
        while (startTimestamp <= now && startTimestamp <= endTimestamp) {
            //下一周的第一天
            calendar.add(Calendar.DAY_OF_MONTH, 7);
            endAddStamp = TimeUtil.getTimestamp(calendar.getTimeInMillis());
            int queryEndStamp = endAddStamp;
            // The last week is cut at the end date plus one day and the current week at today plus
            // one day, so the final day still falls inside the queried range.
            if (endAddStamp > endTimestamp) {
                Calendar endCal = Calendar.getInstance();
                endCal.setTimeInMillis(TimeUtil.getTimeInMillis(endTimestamp));
                endCal.add(Calendar.DAY_OF_MONTH, 1);
                queryEndStamp = TimeUtil.getTimestamp(endCal.getTime().getTime());
            } else if (endAddStamp >= now) {
                Calendar endCal = Calendar.getInstance();
                endCal.setTimeInMillis(TimeUtil.getTimeInMillis(now));
                endCal.add(Calendar.DAY_OF_MONTH, 1);
                queryEndStamp = TimeUtil.getTimestamp(endCal.getTime().getTime());
            }
            BodyStatusModel bodyStatusModel = BodyStatusManager.getInstance()
                    .getLastWeightValidBetween(UserBusinessManager.getInstance().getSelfMemberId(context),
                            startTimestamp, queryEndStamp);
            // Weeks with no valid weight add no point, so the points can skip weeks.
            if (bodyStatusModel != null) {
                addActualWeightPoint(entries, bodyStatusModel, startPregnant, context);
            }
            // Advances to the uncut week boundary rather than the cut query end, so the loop
            // finishes after the week that reaches the end date or today.
            startTimestamp = endAddStamp;
        }

        //设置颜色
        int color;
        int circleColor;
        int fillColor;
        Resources resources = context.getResources();
        for (int i = 0; i < entries.size(); i++) {
            BmiEntry bmiEntry = (BmiEntry) entries.get(i);
            // Points outside the ceiling or floor get colorSafePeriod1 for their line, circle and
            // highlight; all others get colorPeriod.
            if (bmiEntry.isAboveAbnormal() || bmiEntry.isBelowAbnormal()) {
                circleColor = context.getResources().getColor(R.color.colorSafePeriod1);
                color = fillColor = resources.getColor(R.color.colorSafePeriod1);
            } else {
                circleColor = context.getResources().getColor(R.color.colorPeriod);
                color = fillColor = resources.getColor(R.color.colorPeriod);
            }
            bmiEntry.setCircleColor(circleColor);
            bmiEntry.setColor(color);
            bmiEntry.setHighLineColor(fillColor);
        }
        // With no readings, a single hidden placeholder at week 1 is returned so the chart still
        // has one entry; its y of -1 lies below the axis minimum of 0.
        if (entries.isEmpty()) {
            BmiEntry virtualEntry = getVirtualEntry(context);
            virtualEntry.setX(1);
            virtualEntry.setY(-1f);
            virtualEntry.setDrawCircleEnabled(false);
            entries.add(virtualEntry);
        }
        return entries;
    }

    /**
     * Top of the gain axis: 20, doubled to 40 when the default unit is pounds.
     */
    public static float getMaxBmi() {
        return DrawUtils.defaultWeightUnit == WeightInfo.Unit.POUND.getValue() ? 20f * 2f : 20f;
    }

    static float getMinBmi() {
        return 0f;
    }

    /**
     * Converts one stored record into a plotted point. The week is the days since the start
     * divided by 7, plus one, so days 0 to 6 give week 1 and day 14 gives week 3. The
     * pre-pregnancy weight is divided by 100 before unit conversion, so 5500 becomes 55.0.
     */
    private static void addActualWeightPoint(List<Entry> entries, BodyStatusModel model, long pregnantStart, Context context) {
        WeightInfo weightInfo = GsonUtil.getGson().fromJson(model.getDetail(), WeightInfo.class);
        BmiEntry bmiEntry = getSimulateEntry(context);
        int weeks = TimeUtil.daysBetween(pregnantStart, TimeUtil.getTimeInMillis(model.getTimestamp())) / 7 + 1;
        // x must be set before setY below, because setY judges the abnormal flags against the
        // limits at the current x.
        bmiEntry.setX(weeks);
        PregnancyInfo info = PregnantManager.getInstance().getCurrentPregnancyStartInfo(context);
        float pre = info.getPrePregnancyWeight() * 1f / 100f;
        pre = convert(pre, info.getWeightUnit());
        float now = convert((float) weightInfo.getWeight(), weightInfo.getUnit());
        float add = now - pre;
        bmiEntry.setActualWeight(now);
        bmiEntry.setAddWeight(add);
        bmiEntry.setWeightUnit(DrawUtils.defaultWeightUnit);
        // y is the clamped gain. In kilograms, a loss of 2 plots at 0 and a 25 kg gain plots at
        // 20, and the abnormal flags are judged on that clamped value.
        bmiEntry.setY(getShowWeight(bmiEntry.getAddWeight()));
        bmiEntry.setTimestamp(model.getTimestamp());
        entries.add(bmiEntry);
    }

    private static float getShowWeight(float actualWeight) {
        if (actualWeight < getMinBmi()) {
            actualWeight = getMinBmi();
        } else if (actualWeight > getMaxBmi()) {
            actualWeight = getMaxBmi();
        }
        return actualWeight;
    }

    /**
     * Returns the weight in DrawUtils.defaultWeightUnit, unchanged if it is already in that unit.
     * Otherwise a kilogram value goes through convertToPound and any other origin unit goes
     * through convertToKg.
     */
    public static float convert(float weight, int originUnit) {
        if (originUnit != DrawUtils.defaultWeightUnit) {
            if (originUnit == WeightInfo.Unit.KILOGRAM.getValue()) {
                weight = WeightUnit.convertToPound(weight, originUnit);
            } else {
                weight = WeightUnit.convertToKg(weight, originUnit);
            }
        }
        return weight;
    }

    /**
     * Builds the ceiling line, which passes through each key week up to lastWeek and ends exactly
     * at lastWeek. Example: lastWeek 20 gives weeks 0, 12, 14 and 20; lastWeek 50 stops at 0, 12,
     * 14, 28 and 40; lastWeek 0 gives two points, both at week 0.
     */
    public static List<Entry> getCeilingEntries(Context context, int lastWeek) {
        List<Entry> entries = new ArrayList<>();
        BmiEntry ceilingEntryByPoint = getVirtualEntry(context);
        ceilingEntryByPoint.setX(KEY_X_POINT[0]);
        ceilingEntryByPoint.setY(DiffBMICalculateUtils.getInstance().getBMICell(KEY_X_POINT[0]));
        ceilingEntryByPoint.setReference(true);
        entries.add(ceilingEntryByPoint);
        BmiEntry ceilingEntry = getVirtualEntry(context);
        if (lastWeek <= KEY_X_POINT[1]) {
            ceilingEntry.setX(lastWeek);
            ceilingEntry.setY(DiffBMICalculateUtils.getInstance().getBMICell(lastWeek));
            entries.add(ceilingEntry);
        } else {
            ceilingEntry.setX(KEY_X_POINT[1]);
            ceilingEntry.setY(DiffBMICalculateUtils.getInstance().getBMICell(KEY_X_POINT[1]));
            entries.add(ceilingEntry);
            BmiEntry ceilingEntry2 = getVirtualEntry(context);
            if (lastWeek <= KEY_X_POINT[2]) {
                ceilingEntry2.setX(lastWeek);
                ceilingEntry2.setY(DiffBMICalculateUtils.getInstance().getBMICell(lastWeek));
                entries.add(ceilingEntry2);
            } else {
                ceilingEntry2.setX(KEY_X_POINT[2]);
                ceilingEntry2.setY(DiffBMICalculateUtils.getInstance().getBMICell(KEY_X_POINT[2]));
                entries.add(ceilingEntry2);
                BmiEntry ceilingEntry3 = getVirtualEntry(context);
                if (lastWeek <= KEY_X_POINT[3]) {
                    ceilingEntry3.setX(lastWeek);
                    ceilingEntry3.setY(DiffBMICalculateUtils.getInstance().getBMICell(lastWeek));
                    entries.add(ceilingEntry3);
                } else {
                    ceilingEntry3.setX(KEY_X_POINT[3]);
                    ceilingEntry3.setY(DiffBMICalculateUtils.getInstance().getBMICell(KEY_X_POINT[3]));
                    entries.add(ceilingEntry3);
                    BmiEntry ceilingEntry4 = getVirtualEntry(context);
                    if (lastWeek <= KEY_X_POINT[4]) {
                        ceilingEntry4.setX(lastWeek);
                        ceilingEntry4.setY(DiffBMICalculateUtils.getInstance().getBMICell(lastWeek));
                        entries.add(ceilingEntry4);
                    } else {
                        ceilingEntry4.setX(KEY_X_POINT[4]);
                        ceilingEntry4.setY(DiffBMICalculateUtils.getInstance().getBMICell(KEY_X_POINT[4]));
                        entries.add(ceilingEntry4);
                    }
                }
            }
        }
        return entries;
    }

    /**
     * Builds the floor line the same way but with vertices only at weeks 0, 12 and 40, so lastWeek
     * 20 gives weeks 0, 12 and 20, and anything past 40 ends at 40.
     */
    public static List<Entry> getFloorEntries(Context context, int lastWeek) {
        List<Entry> entries = new ArrayList<>();
        BmiEntry floorEntryByPoint = getVirtualEntry(context);
        floorEntryByPoint.setX(KEY_X_POINT[0]);
        floorEntryByPoint.setY(DiffBMICalculateUtils.getInstance().getBMIFloor(KEY_X_POINT[0]));
        floorEntryByPoint.setNoFillDrawable(true);
        entries.add(floorEntryByPoint);
        BmiEntry floorEntry = getVirtualEntry(context);
        if (lastWeek <= KEY_X_POINT[1]) {
            floorEntry.setX(lastWeek);
            floorEntry.setY(DiffBMICalculateUtils.getInstance().getBMIFloor(lastWeek));
            entries.add(floorEntry);
        } else {
            floorEntry.setX(KEY_X_POINT[1]);
            floorEntry.setY(DiffBMICalculateUtils.getInstance().getBMIFloor(KEY_X_POINT[1]));
            entries.add(floorEntry);
            BmiEntry floorEntry2 = getVirtualEntry(context);
            if (lastWeek <= KEY_X_POINT[4]) {
                floorEntry2.setX(lastWeek);
                floorEntry2.setY(DiffBMICalculateUtils.getInstance().getBMIFloor(lastWeek));
                entries.add(floorEntry2);
            } else {
                floorEntry2.setX(KEY_X_POINT[4]);
                floorEntry2.setY(DiffBMICalculateUtils.getInstance().getBMIFloor(KEY_X_POINT[4]));
                entries.add(floorEntry2);
            }
        }
        return entries;
    }

    /**
     * Style shared by reference-line points and the empty-data placeholder: a dashed 1 dp line, no
     * circles, the line_cell_floor colour and fill drawable, and marked as a reference.
     */
    private static BmiEntry getVirtualEntry(Context context) {
        BmiEntry bmiEntry = new BmiEntry();
        bmiEntry.setDashLine(true);
        bmiEntry.setDrawCircleEnabled(false);
        bmiEntry.setLineWidth(Utils.convertDpToPixel(1));
        bmiEntry.setColor(context.getResources().getColor(R.color.line_cell_floor));
        bmiEntry.setFillDrawable(context.getResources().getDrawable(R.drawable.color_bmi_cell_floor_curve));
        bmiEntry.setDrawCircleHoleEnabled(false);
        bmiEntry.setReference(true);
        return bmiEntry;
    }

    /**
     * Style for measured points: a 2 dp solid line and highlight, circles of radius 4 with a white
     * hole of radius 2, and no fill; getBmiEntry later replaces the line colour.
     */
    private static BmiEntry getSimulateEntry(Context context) {
        BmiEntry bmiEntry = new BmiEntry();
        bmiEntry.setHighLineWidth(Utils.convertDpToPixel(2));
        bmiEntry.setLineWidth(Utils.convertDpToPixel(2));
        Resources resources = context.getResources();
        bmiEntry.setCircleRadius(4);
        bmiEntry.setCircleHoleColor(resources.getColor(R.color.white));
        bmiEntry.setCircleHoleRadius(2);
        bmiEntry.setHealthColor(context.getResources().getColor(R.color.colorPeriod));
        bmiEntry.setNoFillDrawable(true);
        return bmiEntry;
    }

    /**
     * Returns the chart's time range as {start, end} in milliseconds. The start is the beginning
     * of the pregnancy start day, and the end is the earlier of the start of today and the
     * pregnancy end; a null date gives {-1, -1}.
     */
    public static long[] getDataTime(PregnantDate pregnantDate) {
        long[] time;
        if (pregnantDate == null) {
            time = new long[]{-1, -1};
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(pregnantDate.getStart());
            long start = TimeUtil.getDateBeginTimeInMillis(calendar.getTimeInMillis());
            calendar.add(Calendar.YEAR, -1);
            //一年前的月初
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            long now = TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis());
            long end = pregnantDate.getEnd().getTime();
            time = new long[]{start, Math.min(now, end)};
        }
        return time;
    }
}
