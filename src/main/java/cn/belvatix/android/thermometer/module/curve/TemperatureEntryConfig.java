/*
 * Settings that Utils.getTemperatureEntry reads for every point it builds: the circle and hole
 * radii in dp, which the entry's setters turn into pixels, and the string resource shown as the
 * period label on fertile days. The no-arg and two-radius constructors keep the default fertile
 * label; the no-arg one leaves both radii at 0.
 */
package cn.belvatix.android.thermometer.module.curve;

import cn.belvatix.android.thermometer.R;

public class TemperatureEntryConfig {
    private float circleHoleRadius;
    private float circleRadius;
    private int fertileTitle = R.string.curve_text_fertile;

    public TemperatureEntryConfig() {
    }

    public TemperatureEntryConfig(float circleHoleRadius, float circleRadius) {
        this.circleHoleRadius = circleHoleRadius;
        this.circleRadius = circleRadius;
    }

    public TemperatureEntryConfig(float circleHoleRadius, float circleRadius, int fertileTitle) {
        this.circleHoleRadius = circleHoleRadius;
        this.circleRadius = circleRadius;
        this.fertileTitle = fertileTitle;
    }

    public float getCircleHoleRadius() {
        return circleHoleRadius;
    }

    public void setCircleHoleRadius(float circleHoleRadius) {
        this.circleHoleRadius = circleHoleRadius;
    }

    public int getFertileTitle() {
        return fertileTitle;
    }

    public void setFertileTitle(int fertileTitle) {
        this.fertileTitle = fertileTitle;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
    }
}
