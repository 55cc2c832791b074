/*
 * Converts temperatures held as short values in hundredths of a degree between Celsius and
 * Fahrenheit; the 32 degree offset is scaled to 3200 to match.
 */
package cn.belvatix.be.utils;

import cn.belvatix.be.unit.TemperatureUnit;

public class TemperatureUtil {

    public static short toFahrenheit(short celsius) {
        // Example: 3700 (37.00 °C) gives 6660 + 3200 = 9860. The result is rounded before the
        // narrowing cast to short.
        return (short) Math.round(celsius * 9.0 / 5.0 + 32 * 100);
    }

    public static short toCelsius(short fahrenheit) {
        return (short) Math.round((fahrenheit - 32 * 100) * 5.0 / 9.0);
    }

    /**
     * Returns the value unchanged for CELSIUS and converts it for FAHRENHEIT. A null unit throws
     * NullPointerException at the switch.
     */
    public static short getCelsius(short temperature, TemperatureUnit unit) {
        short celsius = temperature;

        switch(unit) {
            case FAHRENHEIT:
                // F to C
                celsius = toCelsius(temperature);
                break;
            case CELSIUS:
                // C to C
                break;
            default:
                break;
        }

        return celsius;
    }

    public static short getFahrenheit(short temperature, TemperatureUnit unit) {
        short fahrenheit = temperature;

        switch(unit) {
            case FAHRENHEIT:
                // F to F
                break;
            case CELSIUS:
                // C to F
                fahrenheit = toFahrenheit(temperature);
                break;
            default:
                // XX to F - 暂时没有该类型
                fahrenheit = toFahrenheit(temperature);
                break;
        }

        return fahrenheit;
    }
}
