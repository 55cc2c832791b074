/*
 * Turns stored temperature models into chart entries and supplies helpers for drawing the chart.
 * convertTemperatureModel2EntryWithMissingData maps each model through getTemperatureEntry, which
 * converts the unit, sets the day index, clamps y, and styles the point by its menstrual, fertile
 * or ovulation state from PeriodInfoManager and by the server-created flag. It then fills calendar
 * gaps with linearly interpolated placeholder entries that draw no circle, and
 * refreshMissingTemperatureEntries can later recompute those placeholders' y. Day indexes come
 * from getDaysSince1970 and are turned back into times by getTimeInMillisByDays.
 */
package cn.belvatix.android.thermometer.module.curve;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.control.PeriodInfoManager;
import cn.belvatix.android.thermometer.temperature.Constants;
import cn.belvatix.android.thermometer.temperature.storage.TemperatureModel;
import cn.belvatix.be.model.Temperature;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Utils {
    /**
     * Circle and hole sizes in dp; TemperatureEntry's setters convert them to pixels.
     */
    public static final float CIRCLE_NORMAL_SIZE = 4f;
    public static final float CIRCLE_HOLE_NORMAL_SIZE = 2.5f;
    static final float VERTICAL_CIRCLE_NORMAL_SIZE = 4.5f;
    static final float VERTICAL_CIRCLE_HOLE_NORMAL_SIZE = 2f;
    /**
     * Larger sizes given to server-created points, replacing the radii from the config.
     */
    private static final float CIRCLE_SERVER_SMOOTH_SIZE = 5f;
    private static final float CIRCLE_HOLE_SERVER_SMOOTH_SIZE = 3.5f;

    /**
     * A grid label containing any of these strings as a substring gets the darker line color, so a
     * label such as "36.05" matches "36.0" as well.
     */
    private static final String[] SPECIAL_LINE_VALUES = {"35.5", "36.0", "36.5", "37.0", "37.5", "96.0", "97.0", "98.0", "99.0"};
    /**
     * Black with alpha 0x33.
     */
    private static final int SPECIAL_LINE_COLOR = Color.parseColor("#33000000");

    /**
     * Returns one entry per model, in list order, with filler entries inserted wherever the next
     * model's day index is more than one above the current one. For example, days 10 and 13 yield
     * 10, 11, 12 and 13. Days that are equal or decreasing insert nothing. A null or empty list
     * yields a single entry for today at y 0 that gets no period styling and no clamping.
     */
    public static List<Entry> convertTemperatureModel2EntryWithMissingData(Context context, List<TemperatureModel> models,
                                                                           TemperatureEntryConfig config,
                                                                           Constants.TEMPERATURE_TYPE temperatureType) {
        List<Entry> result = new ArrayList<>();
        if (models == null || models.isEmpty()) {
            TemperatureEntry temperatureEntry = new TemperatureEntry();
            // Uses today's day index, so the chart still has an x to show.
            temperatureEntry.setX(getDaysSince1970(System.currentTimeMillis()));
            temperatureEntry.setY(0);

            temperatureEntry.setDashCircle(false);
            result.add(temperatureEntry);
        } else {
            int size = models.size();

            for (int i = 0; i < size; i++) {
                result.add(getTemperatureEntry(context, models.get(i), config, temperatureType));
            }

            // Rebuilds the list so that each real entry is followed by its fillers. The loop stops
            // one short of the end because it compares pairs.
            List<Entry> temp = new ArrayList<>();
            for (int i = 0; i < size - 1; i++) {
                TemperatureEntry currentEntry = (TemperatureEntry) result.get(i);
                TemperatureEntry nextEntry = (TemperatureEntry) result.get(i + 1);

                temp.add(currentEntry);
                if (nextEntry.getX() - currentEntry.getX() > 1) {
                    // Interpolation starts from the current model's timestamp, so each filler's
                    // date is counted forward from that day.
                    addMissingTemperatureEntries(context, temp, models.get(i), currentEntry, nextEntry, config,
                            temperatureType);
                }
            }

            // The last real entry has no successor in the loop; with a single model, this line
            // adds the only entry.
            temp.add(result.get(result.size() - 1));
            result = temp;
        }

        return result;
    }

    /**
     * Adds missDays - 1 entries, one for each day strictly between the two points. Each gets a
     * placeholder model with temperatureId -1, so getTemperatureEntry hides its circles, while
     * period colors still come from its own date. y rises linearly: 36.2 on day 10 and 36.8 on day
     * 13 give missDays 3, a step of 0.2, and fillers of 36.4 and 36.6.
     */
    private static void addMissingTemperatureEntries(Context context, List<Entry> entries, TemperatureModel tm,
                                                     TemperatureEntry tmp, TemperatureEntry tmpNext,
                                                     TemperatureEntryConfig config,
                                                     Constants.TEMPERATURE_TYPE temperatureType) {

        int missDays = (int) (tmpNext.getX() - tmp.getX());

        float middleTemperature = (tmpNext.getY() - tmp.getY()) / missDays;
        for (int i = 0; i < missDays - 1; ++i) {
            TemperatureModel temp = new TemperatureModel();
            temp.setTemperatureId(-1);

            // The i-th filler's date is the real entry's date plus i + 1 days.
            long timeInMillis = TimeUtil.addDays(TimeUtil.getTimeInMillis(tm.getTimestamp()), i + 1).getTimeInMillis();
            temp.setTimestamp(TimeUtil.getTimestamp(timeInMillis));
            temp.setTimeZone(TimeUtil.getDefaultTimeZoneValue());
            TemperatureEntry e = getTemperatureEntry(context, temp, config, temperatureType);
            float temperature = tmp.getTemperature() + (float) (i + 1) * middleTemperature;
            // Replaces the placeholder model's y after clamping. Both ends were already clamped,
            // so a value between them stays in range.
            e.setY(temperature);

            entries.add(e);
        }
    }

    /**
     * The two int arguments are positions in entries, and every entry strictly between them gets a
     * new y on the straight line joining the two end points. The step uses the x difference, but
     * the loop walks by position, so the two agree only when there is exactly one entry per day in
     * between, as built above. The second entry must have a larger x than the first. Positions 4
     * and 7 with y 36.0 and 36.9, three days apart, set positions 5 and 6 to 36.3 and 36.6.
     */
    static void refreshMissingTemperatureEntries(List<Entry> entries, int currentDate, int tomorrowDate) {
        TemperatureEntry currentEntryMissing = (TemperatureEntry) entries.get(currentDate);
        TemperatureEntry tomorrowEntryMissing = (TemperatureEntry) entries.get(tomorrowDate);
        int missDays = (int) (tomorrowEntryMissing.getX() - currentEntryMissing.getX());

        float middleTemperature = (tomorrowEntryMissing.getY() - currentEntryMissing.getY()) / missDays;
        for (int i = currentDate + 1; i < tomorrowDate; ++i) {
            TemperatureEntry e = (TemperatureEntry) entries.get(i);
            float temperature = currentEntryMissing.getTemperature() + (i - currentDate) * middleTemperature;
            e.setY(temperature);
        }
    }

    private static TemperatureEntry getTemperatureEntry(Context context, TemperatureModel model,
                                                        TemperatureEntryConfig config,
                                                        Constants.TEMPERATURE_TYPE temperatureType) {
        // The reading is converted to the unit the app displays, passing 2 as the last argument.
        float tmp = cn.belvatix.android.thermometer.temperature.Utils.showTemperatureByUnit(context, model.getTemperature(),
                model.getUnit(), 2);
        // x is the day index of the start of the reading's day, so several readings on one day
        // share the same x.
        long date = TimeUtil.getDateBeginTimeInMillis(TimeUtil.getTimeInMillis(model.getTimestamp()));
        TemperatureEntry temperatureEntry = new TemperatureEntry(getDaysSince1970(date), tmp);
        temperatureEntry.setHighLineWidth(1.5f);
        // Clamps y into the chart's range. realTemperature keeps the converted, unclamped value
        // set by the constructor.
        processEntry(context, temperatureEntry, temperatureType);
        temperatureEntry.setTimestamp(model.getTimestamp());

        // Start of the day as a Calendar, used to look up period state for that date.
        long beginTimeMills = TimeUtil.getDateBeginTimeInMillis(TimeUtil.getTimeInMillis(TimeUtil.getTimestamp(date)));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(beginTimeMills);
        // Menstruation is checked first, so a day that is also marked fertile is styled as a
        // period day. Fertile days split into ovulation and other days, and everything else is
        // styled as normal.
        if (PeriodInfoManager.getInstance().isMenstruationDay(context, c.getTime())) {
            setHighLightColor(context, temperatureEntry, R.color.curve_menstruation);
            addEntryData(
                    context,
                    temperatureEntry,
                    R.string.curve_text_period,
                    R.color.curve_menstruation,
                    R.color.curve_menstruation,
                    config.getCircleRadius(),
                    R.color.white,
                    config.getCircleHoleRadius(),
                    R.drawable.gradient_curve_menstruation,
                    false);
        } else if (PeriodInfoManager.getInstance().isFertileDay(context, c.getTime())) {
            // Ovulation days keep the fertile line color and fill and change only the circle and
            // hole colors.
            if (PeriodInfoManager.getInstance().isOvulationDay(context, c.getTime())) {
                setHighLightColor(context, temperatureEntry, R.color.curve_circle_ovulation_day);
                addEntryData(
                        context,
                        temperatureEntry,
                        config.getFertileTitle(),
                        R.color.curve_easy_pregnant,
                        R.color.curve_circle_ovulation_day,
                        config.getCircleRadius(),
                        R.color.curve_circle_hole_ovulation_day,
                        config.getCircleHoleRadius(),
                        R.drawable.gradient_curve_easy_pregnancy,
                        false);
            } else {
                setHighLightColor(context, temperatureEntry, R.color.curve_easy_pregnant);
                addEntryData(
                        context,
                        temperatureEntry,
                        config.getFertileTitle(),
                        R.color.curve_easy_pregnant,
                        R.color.curve_easy_pregnant,
                        config.getCircleRadius(),
                        R.color.white,
                        config.getCircleHoleRadius(),
                        R.drawable.gradient_curve_easy_pregnancy,
                        false);
            }
        } else {
            setHighLightColor(context, temperatureEntry, R.color.curve_normal);
            addEntryData(
                    context,
                    temperatureEntry,
                    R.string.space,
                    R.color.curve_normal,
                    R.color.curve_normal,
                    config.getCircleRadius(),
                    R.color.white,
                    config.getCircleHoleRadius(),
                    R.drawable.gradient_curve_normal,
                    false);
        }

        // Entries filled in for missing days draw no circle
        if (model.getTemperatureId() == -1) {
            temperatureEntry.setDrawCircleEnabled(false);
            temperatureEntry.setDrawCircleHoleEnabled(false);
        }

        // Every bit of the server-created flag must be set. This runs after the styling above, so
        // it replaces those radii and forces both dash flags on; the radii go through the
        // dp-to-pixel setters.
        int temperatureFlagServer = Temperature.Flag.TEMPERATURE_FLAG_SERVER_CREATED.getValue();
        if ((model.getFlag() & temperatureFlagServer) == temperatureFlagServer) {
            temperatureEntry.setCircleRadius(Utils.CIRCLE_SERVER_SMOOTH_SIZE);
            temperatureEntry.setCircleHoleRadius(Utils.CIRCLE_HOLE_SERVER_SMOOTH_SIZE);
            temperatureEntry.setDashCircle(true);
            temperatureEntry.setDashLine(true);
        }
        return temperatureEntry;
    }

    /**
     * Resolves the resource IDs into a string, colors and a drawable and writes them, together
     * with the dp radii, into the entry. Each call shown passes isDash as false.
     */
    private static TemperatureEntry addEntryData(Context context, TemperatureEntry entry, int period, int color,
                                                 int circleColor, float circleRadius, int circleHoleColor,
                                                 float circleHoleRadius, int fillDrawable, boolean isDash) {
        Resources resources = context.getResources();
        entry.setPeriod(resources.getString(period));

        entry.setColor(resources.getColor(color));
        // Overwrites the highlight color set earlier by setHighLightColor, so the final highlight
        // line uses the entry's line color.
        entry.setHighLineColor(resources.getColor(color));
        entry.setCircleColor(resources.getColor(circleColor));
        entry.setCircleRadius(circleRadius);
        entry.setCircleHoleColor(resources.getColor(circleHoleColor));
        entry.setCircleHoleRadius(circleHoleRadius);

        entry.setFillDrawable(resources.getDrawable(fillDrawable));

        entry.setDashLine(isDash);
        entry.setDashCircle(isDash);
        return entry;
    }

    private static void setHighLightColor(Context context, TemperatureEntry entry, int highLightColor) {
        Resources resources = context.getResources();
        entry.setHighLineColor(resources.getColor(highLightColor));
    }

    /**
     * Picks the Celsius or Fahrenheit bounds for the given type from the app's unit setting. A y
     * beyond a bound is set 0.001 inside it: with a maximum of 40, a reading of 41.2 becomes
     * 39.999. A value exactly on a bound stays as it is, since both comparisons are strict. Only y
     * changes.
     */
    public static void processEntry(Context context, TemperatureEntry entry,
                                    Constants.TEMPERATURE_TYPE temperatureType) {
        if (cn.belvatix.android.thermometer.temperature.Utils.isUnitCentigrade(context)) {
            if (entry.getY() > cn.belvatix.android.thermometer.temperature.Utils.getMaxTemperatureCenter(temperatureType)) {
                float v = cn.belvatix.android.thermometer.temperature.Utils.getMaxTemperatureCenter(temperatureType) - 0.001f;
                entry.setY(v);
            } else if (entry.getY() < cn.belvatix.android.thermometer.temperature.Utils.getMinTemperatureCenter(temperatureType)) {
                float v = cn.belvatix.android.thermometer.temperature.Utils.getMinTemperatureCenter(temperatureType) + 0.001f;
                entry.setY(v);
            }
        } else {
            if (entry.getY() > cn.belvatix.android.thermometer.temperature.Utils.getMaxTemperatureFahr(temperatureType)) {
                float v = cn.belvatix.android.thermometer.temperature.Utils.getMaxTemperatureFahr(temperatureType) - 0.001f;
                entry.setY(v);
            } else if (entry.getY() < cn.belvatix.android.thermometer.temperature.Utils.getMinTemperatureFahr(temperatureType)) {
                float v = cn.belvatix.android.thermometer.temperature.Utils.getMinTemperatureFahr(temperatureType) + 0.001f;
                entry.setY(v);
            }
        }
    }

    /**
     * Draws the two axis titles below the content area's bottom, at 13 dp and 27.6 dp, in 7 dp
     * antialiased text. Each one starts one and a half text widths left of contentLeft, so it ends
     * half a width before the content area. A new Paint is made on every call.
     */
    public static void drawXAxisTitle(Context context, Canvas c, ViewPortHandler viewPortHandler) {
        Paint paint = new Paint();
        paint.setColor(CommonUtil.getColor(context, R.color.black_transparent_87));
        paint.setTextSize(convertDpToPixel(7));
        paint.setAntiAlias(true);

        float textWidth = paint.measureText(context.getString(R.string.curve_text_date));
        c.drawText(context.getString(R.string.curve_text_date),
                viewPortHandler.contentLeft() - textWidth * 3 / 2,
                viewPortHandler.contentBottom() + convertDpToPixel(13),
                paint);

        textWidth = paint.measureText(context.getString(R.string.curve_text_cd));
        c.drawText(context.getString(R.string.curve_text_cd),
                viewPortHandler.contentLeft() - textWidth * 3 / 2,
                viewPortHandler.contentBottom() + convertDpToPixel(27.6f),
                paint);
    }

    public static float convertDpToPixel(float dp) {
        return com.github.mikephil.charting.utils.Utils.convertDpToPixel(dp);
    }

    public static float convertPixelsToDp(float px) {
        return com.github.mikephil.charting.utils.Utils.convertPixelsToDp(px);
    }

    /**
     * Adds 1 to TimeUtil.daysBetween from time 0. getTimeInMillisByDays subtracts that 1 again, so
     * the two offsets must change together.
     */
    public static long getDaysSince1970(long timeInMills) {
        return TimeUtil.daysBetween(0, timeInMills) + 1;
    }

    /**
     * Inverse of getDaysSince1970: adds day - 1 days to time 0 and returns the start of that day.
     * day is cast to int before the addition.
     */
    public static long getTimeInMillisByDays(long day) {
        Calendar calendar = TimeUtil.addDays(0, (int) day - 1);
        return TimeUtil.getDateBeginTimeInMillis(calendar.getTimeInMillis());
    }

    /**
     * Integer division maps the index to a label index, so indexes 4 and 5 both read label 2. Only
     * the color depends on the match; both branches use the axis's grid line width.
     */
    public static void updateGridDashPaint(Paint paint, YAxis yAxis, int index) {
        String formattedLabel = yAxis.getFormattedLabel(index / 2);

        boolean isSpecialLine = false;
        for (String temp : SPECIAL_LINE_VALUES) {
            if (formattedLabel.contains(temp)) {
                isSpecialLine = true;
                break;
            }
        }

        if (isSpecialLine) {
            paint.setColor(SPECIAL_LINE_COLOR);
            paint.setStrokeWidth(yAxis.getGridLineWidth());
        } else {
            paint.setColor(yAxis.getGridColor());
            paint.setStrokeWidth(yAxis.getGridLineWidth());
        }
    }
}
