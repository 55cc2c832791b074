/*
 * Builds the chart entries for a temperature curve from stored temperature models, and supplies
 * drawing helpers for that chart. convertTemperatureModel2EntryWithMissingData passes each model
 * through getTemperatureEntry, which converts the unit, clamps the value with processEntry and
 * styles the entry by the day's cycle phase from PeriodInfoManager. A gap of more than one day
 * between neighbours is filled by addMissingTemperatureEntries with linearly interpolated filler
 * entries whose circles are hidden. X values are day numbers from getDaysSince1970, so consecutive
 * days differ by exactly 1. The remaining helpers draw axis titles, convert between dp and pixels,
 * and pick the paint for grid lines.
 */
package com.bm.android.thermometer.module.curve.temperature;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import cn.belvatix.be.model.Temperature;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.temperature.Constants;
import com.bm.android.thermometer.temperature.Utils;
import com.bm.android.thermometer.temperature.storage.TemperatureModel;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TemperatureUtils {
	public static final float CIRCLE_NORMAL_SIZE = 4f;
	public static final float CIRCLE_HOLE_NORMAL_SIZE = 2f;
	private static final float CIRCLE_SERVER_SMOOTH_SIZE = 5f;
	private static final float CIRCLE_HOLE_SERVER_SMOOTH_SIZE = 3.5f;

	public static final float VERTICAL_CIRCLE_NORMAL_SIZE = 4.5f;
	public static final float VERTICAL_CIRCLE_HOLE_NORMAL_SIZE = 2f;

	/**
	 * updateGridDashPaint gives grid lines whose label contains any of these strings
	 * SPECIAL_LINE_COLOR. Matching is by substring, so a label "36.50" also matches "36.5".
	 */
	private static final String[] SPECIAL_LINE_VALUES = { "35.5", "36.0",
            "36.5", "37.0", "37.5", "96.0", "97.0", "98.0","99.0" };
	private static final int SPECIAL_LINE_COLOR = Color
			.parseColor("#33000000");

	/**
	 * Entries keep the order of the models, and gap filling compares only neighbours, so the
	 * models are expected sorted by day ascending. A null or empty list yields a single entry for
	 * today with y 0.
	 */
	public static List<Entry> convertTemperatureModel2EntryWithMissingData(
			Context context, List<TemperatureModel> models,
			TemperatureEntryConfig entryConfig, Constants.TEMPERATURE_TYPE temperatureType) {
		List<Entry> list = new ArrayList<Entry>();
		if (models == null || models.isEmpty()) {
			TemperatureEntry e = new TemperatureEntry();
			e.setX(getDaysSince1970(System.currentTimeMillis()));
			e.setY(0);
			e.setDashCircle(false);
			list.add(e);
			return list;
		}

		int size = models.size();
		for (int i = 0; i < size; i++) {
			list.add(getTemperatureEntry(context, models.get(i), entryConfig,
					temperatureType));
		}

		List<Entry> listWithMissing = new ArrayList<Entry>();
		// Each entry except the last is copied and any gap after it is filled; the last entry is
		// appended after the loop. Example: models on days 10 and 13 give entries for days 10, 11,
		// 12 and 13.
		for (int i = 0; i < size - 1; i++) {
			TemperatureEntry e1 = (TemperatureEntry) list.get(i);
			TemperatureEntry e2 = (TemperatureEntry) list.get(i + 1);
			listWithMissing.add(e1);
			// A difference of exactly 1 means consecutive days. Equal or decreasing x values add
			// no fillers.
			if (e2.getX() - e1.getX() > 1) {
				addMissingTemperatureEntries(context, listWithMissing,
						models.get(i), e1, e2, entryConfig, temperatureType);
			}
		}
		listWithMissing.add(list.get(list.size() - 1));
		return listWithMissing;
	}

	private static void addMissingTemperatureEntries(Context context,
			List<Entry> list, TemperatureModel startModel,
			TemperatureEntry start, TemperatureEntry end,
			TemperatureEntryConfig entryConfig, Constants.TEMPERATURE_TYPE temperatureType) {
		// Example: start y 36.2 on day 10 and end y 36.8 on day 13 give interval 3 and step 0.2.
		// The loop then creates fillers for days 11 and 12, adding one and two steps to
		// start.getTemperature().
		int interval = (int) (end.getX() - start.getX());
		float tempInterval = (end.getY() - start.getY()) / interval;

		for (int i = 0; i < interval - 1; i++) {
			TemperatureModel model = new TemperatureModel();
			// Id -1 marks a filler, so getTemperatureEntry hides its circle and hole.
			model.setTemperatureId(-1);
			// Filler timestamps advance by whole days from the start model's timestamp and use the
			// default time zone.
			long timestamp = TimeUtil.addDays(
					TimeUtil.getTimeInMillis(startModel.getTimestamp()), i + 1)
					.getTimeInMillis();
			model.setTimestamp(TimeUtil.getTimestamp(timestamp));
			model.setTimeZone(TimeUtil.getDefaultTimeZoneValue());

			TemperatureEntry e = getTemperatureEntry(context, model,
					entryConfig, temperatureType);

			float temperature = start.getTemperature() + (i + 1)
					* tempInterval;
			// Replaces the y that getTemperatureEntry derived from the empty model with the
			// interpolated value.
			e.setY(temperature);
			list.add(e);
		}
	}

	/**
	 * Recomputes, in place, y for the entries strictly between the indexes start and end. The
	 * offset is taken from the index (i - start), so the entries must be one per day, and end x
	 * must be greater than start x.
	 */
	public static void refreshMissingTemperatureEntries(List<Entry> list,
			int start, int end) {
		TemperatureEntry startEntry = (TemperatureEntry) list.get(start);
		TemperatureEntry endEntry = (TemperatureEntry) list.get(end);
		int interval = (int) (endEntry.getX() - startEntry.getX());
		float tempInterval = (endEntry.getY() - startEntry.getY()) / interval;

		for (int i = start + 1; i < end; i++) {
			TemperatureEntry missEntry = (TemperatureEntry) list.get(i);
			float temperature = startEntry.getTemperature() + (i - start)
					* tempInterval;
			missEntry.setY(temperature);
		}
	}

	/**
	 * The value is converted to the display unit with 2 decimals. X is the day number of the start
	 * of the model's day.
	 */
	private static TemperatureEntry getTemperatureEntry(Context context,
			TemperatureModel model, TemperatureEntryConfig entryConfig, Constants.TEMPERATURE_TYPE type) {
		float value = Utils.showTemperatureByUnit(context,
				model.getTemperature(), model.getUnit(), 2);
		long timestamp = TimeUtil.getDateBeginTimeInMillis(TimeUtil
				.getTimeInMillis(model.getTimestamp()));

		TemperatureEntry entry = new TemperatureEntry(getDaysSince1970(timestamp), value);
		entry.setHighLineWidth(1.5f);
        processEntry(context, entry, type);
		entry.setTimestamp(model.getTimestamp());

        // Start of the same day, used to ask PeriodInfoManager which cycle phase applies.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(TimeUtil.getDateBeginTimeInMillis(TimeUtil
                .getTimeInMillis(TimeUtil.getTimestamp(timestamp))));

		// Phases are checked in order: menstruation, then fertile, where an ovulation day gets its
		// own inner colour; any other day gets the safe-period style.
		if(PeriodInfoManager.getInstance().isMenstruationDay(context, c.getTime())){
			setHighLightColor(context, entry, R.color.colorPeriod);
			addEntryData(context, entry, R.string.curve_text_period, R.color.colorPeriod,
					R.color.colorPeriod, entryConfig.getCircleRadius(), R.color.white,
					entryConfig.getCircleHoleRadius(), R.drawable.gradient_curve_menstruation, false);
		}else if(PeriodInfoManager.getInstance().isFertileDay(context, c.getTime())){
			if(PeriodInfoManager.getInstance().isOvulationDay(context, c.getTime())){
				setHighLightColor(context, entry, R.color.colorOvulationDayInCurveInner);
				addEntryData(context, entry, entryConfig.getFertileTitle(), R.color.colorPregnancy,
						R.color.colorOvulationDayInCurveInner, entryConfig.getCircleRadius(),
						R.color.colorOvulationDay, entryConfig.getCircleHoleRadius(),
						R.drawable.gradient_curve_easy_pregnancy, false);
			}else {
				setHighLightColor(context, entry, R.color.colorPregnancy);
				addEntryData(context, entry, entryConfig.getFertileTitle(), R.color.colorPregnancy,
						R.color.colorPregnancy, entryConfig.getCircleRadius(), R.color.white,
						entryConfig.getCircleHoleRadius(),
						R.drawable.gradient_curve_easy_pregnancy, false);
			}
		}else {
			setHighLightColor(context, entry, R.color.colorSafePeriod1);
			addEntryData(context, entry, R.string.space, R.color.colorSafePeriod1,
					R.color.colorSafePeriod1, entryConfig.getCircleRadius(), R.color.white,
					entryConfig.getCircleHoleRadius(), R.drawable.gradient_curve_normal, false);
		}

		// Runs after the phase styling, so filler entries keep their colours but draw no circle.
		if (model.getTemperatureId() == -1) {
			entry.setDrawCircleEnabled(false);
			entry.setDrawCircleHoleEnabled(false);
		}
        // All bits of the server-created flag must be set. Such entries get larger circles and a
        // dashed circle and line, which replaces the false dash that addEntryData set.
        int serverSmoothed = Temperature.Flag.TEMPERATURE_FLAG_SERVER_CREATED.getValue();
        if((model.getFlag()&serverSmoothed)==serverSmoothed){
            entry.setCircleRadius(CIRCLE_SERVER_SMOOTH_SIZE);
            entry.setCircleHoleRadius(CIRCLE_HOLE_SERVER_SMOOTH_SIZE);
            entry.setDashCircle(true);
            entry.setDashLine(true);
        }
		return entry;
	}

	/**
	 * Every id is resolved through the context's resources. The highlight line colour is set to
	 * the same color as the line.
	 */
	private static TemperatureEntry addEntryData(Context context, TemperatureEntry entry, int period, int color,
			int circleColor, float circleRadius, int circleHoleColor,
			float circleHoleRadius, int fillDrawable, boolean isDash) {
		Resources resources = context.getResources();
		entry.setPeriod(resources.getString(period));
		entry.setColor(resources.getColor(color));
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
	
	private static void setHighLightColor(Context context, TemperatureEntry entry,
			int highLightColor) {
		entry.setHighLineColor(context.getResources().getColor(highLightColor));
	}

	
	/**
	 * Clamps y to just inside the limits for the current unit and type. A value above the maximum
	 * M becomes M - 0.001, and one below the minimum becomes that minimum plus 0.001. A value
	 * exactly at a limit is left unchanged.
	 */
	public static void processEntry(Context context, TemperatureEntry entry, Constants.TEMPERATURE_TYPE type){
		if(Utils.isUnitCentigrade(context)){
			if(entry.getY() > Utils.getMaxTemperatureCenter(type)){
				float value = Utils.getMaxTemperatureCenter(type)-0.001f;
				entry.setY(value);
			}else if(entry.getY()<Utils.getMinTemperatureCenter(type)){
				float value = Utils.getMinTemperatureCenter(type)+0.001f;
				entry.setY(value);
			}
		}else {
			if(entry.getY() > Utils.getMaxTemperatureFahr(type)){
				float value = Utils.getMaxTemperatureFahr(type)-0.001f;
				entry.setY(value);
			}else if(entry.getY()<Utils.getMinTemperatureFahr(type)){
				float value = Utils.getMinTemperatureFahr(type)+0.001f;
				entry.setY(value);
			}
		}
		
	}
	/**
	 * Draws the date title 13dp below the content bottom and the cycle-day title 27.6dp below it.
	 * Each starts 1.5 text widths left of contentLeft, so its end falls half a width short of the
	 * content area.
	 */
	public static void drawXAxisTitle(Context context, Canvas c,
			ViewPortHandler viewPortHandler) {
		Paint paint = new Paint();
		paint.setColor(CommonUtil.getColor(context, R.color.colorTitle));
		paint.setTextSize(convertDpToPixel(7));
		paint.setAntiAlias(true);
		float textWidth = paint.measureText(context.getString(R.string.curve_text_date));
		c.drawText(context.getString(R.string.curve_text_date), viewPortHandler.contentLeft() - textWidth*3/2, viewPortHandler.contentBottom()+convertDpToPixel(13), paint);
		textWidth = paint.measureText(context.getString(R.string.curve_text_cd));
		c.drawText(context.getString(R.string.curve_text_cd), viewPortHandler.contentLeft() - textWidth*3/2, viewPortHandler.contentBottom()+convertDpToPixel(27.6f), paint);
	}
	public static float convertDpToPixel(float dp) {
		return com.github.mikephil.charting.utils.Utils.convertDpToPixel(dp);
	}

	public static float convertPixelsToDp(float px) {
		return com.github.mikephil.charting.utils.Utils.convertPixelsToDp(px);
	}

	/**
	 * Adds 1 to the day count from the epoch, so the epoch's own day is day 1.
	 * getTimeInMillisByDays subtracts that 1 again.
	 */
	public static long getDaysSince1970(long timeInMills) {
		return TimeUtil.daysBetween(0, timeInMills) + 1;
	}

	public static long getTimeInMillisByDays(long days) {
		return TimeUtil.getDateBeginTimeInMillis(TimeUtil.addDays(0, (int) days - 1)
				.getTimeInMillis());
	}

	/**
	 * i is integer-halved before the label lookup, so i values 4 and 5 both read label 2. Special
	 * and normal lines use the same stroke width and differ only in colour.
	 */
	public static void updateGridDashPaint(Paint paint, YAxis yAxis, int i) {
		String label = yAxis.getFormattedLabel(i/2);

		boolean isSpecialLine = false;
		for (String line : SPECIAL_LINE_VALUES) {
			if (label.contains(line)) {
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
