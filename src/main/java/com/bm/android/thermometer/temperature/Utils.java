package com.bm.android.thermometer.temperature;

import android.content.Context;
import android.content.SharedPreferences;

import cn.belvatix.be.unit.TemperatureUnit;
import cn.belvatix.be.utils.TemperatureUtil;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;

import java.math.BigDecimal;

/**
 * The temperature unit that the user chose, and temperatures shown in it. Stored temperatures
 * keep the unit they were taken in; these helpers convert them for display.
 */
public class Utils {
    private static final String TEMPERATURE_UNIT = "TEMPERATURE_UNIT";

    /**
     * Chart and input ranges in hundredths of a degree Celsius: {lower, upper}.
     */
    private static final int[] CURVE_LIMIT = {3550, 3750};
    private static final int[] HOME_NORMAL_LIMIT = {3600, 3700};
    private static final int[] HOME_PREGNANT_LIMIT = {3600, 3750};

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(TEMPERATURE_UNIT, Context.MODE_PRIVATE);
    }

    /**
     * Stores the chosen unit and tells the shown temperatures to redraw.
     */
    public static void saveTemperatureUnit(Context context, TemperatureUnit unit) {
        getPreferences(context).edit().putInt(TEMPERATURE_UNIT, unit.getValue()).apply();
        LollypopEventBus.post(new LollypopEvent<>(new ChangeTemperatureUnitEvent()));
    }

    /**
     * Celsius unless the user chose Fahrenheit.
     */
    public static boolean isUnitCentigrade(Context context) {
        int unit = getPreferences(context).getInt(TEMPERATURE_UNIT, TemperatureUnit.CELSIUS.getValue());
        return TemperatureUnit.fromValue(unit) == TemperatureUnit.CELSIUS;
    }

    public static String getTempUnit(Context context) {
        return isUnitCentigrade(context) ? TemperatureUnit.CELSIUS.getSymbol() : TemperatureUnit.FAHRENHEIT.getSymbol();
    }

    /**
     * A temperature given in unit, in the unit that the user chose, rounded to scale decimals.
     * Example: 36.5 in Celsius shows as 97.7 when the user chose Fahrenheit.
     */
    public static float showTemperatureByUnit(Context context, float temperature, int unit, int scale) {
        short hundredths = (short) Math.round(temperature * 100);
        TemperatureUnit from = TemperatureUnit.fromValue(unit);
        short shown = isUnitCentigrade(context) ? TemperatureUtil.getCelsius(hundredths, from)
                : TemperatureUtil.getFahrenheit(hundredths, from);
        return round(shown / 100f, scale);
    }

    /**
     * The lower (lower = true) or upper limit of the range of type, in the chosen unit.
     */
    public static float getTemperatureLimit(Context context, boolean lower, int scale, Constants.TEMPERATURE_TYPE type) {
        int celsius = getLimit(type)[lower ? 0 : 1];
        return showTemperatureByUnit(context, celsius / 100f, TemperatureUnit.CELSIUS.getValue(), scale);
    }

    public static float getMaxTemperatureCenter(Constants.TEMPERATURE_TYPE type) {
        return getLimit(type)[1] / 100f;
    }

    public static float getMinTemperatureCenter(Constants.TEMPERATURE_TYPE type) {
        return getLimit(type)[0] / 100f;
    }

    public static float getMaxTemperatureFahr(Constants.TEMPERATURE_TYPE type) {
        return TemperatureUtil.toFahrenheit((short) getLimit(type)[1]) / 100f;
    }

    public static float getMinTemperatureFahr(Constants.TEMPERATURE_TYPE type) {
        return TemperatureUtil.toFahrenheit((short) getLimit(type)[0]) / 100f;
    }

    private static int[] getLimit(Constants.TEMPERATURE_TYPE type) {
        switch (type) {
            case HOME_NORMAL:
                return HOME_NORMAL_LIMIT;
            case HOME_PREGNANT:
                return HOME_PREGNANT_LIMIT;
            default:
                return CURVE_LIMIT;
        }
    }

    /**
     * Whether a temperature given in unit lies within the curve's range, bounds included.
     */
    public static boolean isBetweenNormalTemperature(float temperature, int unit) {
        short celsius = TemperatureUtil.getCelsius((short) Math.round(temperature * 100), TemperatureUnit.fromValue(unit));
        return celsius >= CURVE_LIMIT[0] && celsius <= CURVE_LIMIT[1];
    }

    private static float round(float value, int scale) {
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
