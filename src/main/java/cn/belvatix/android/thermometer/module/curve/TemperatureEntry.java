/*
 * A chart point whose x is a day index and whose y is the plotted temperature, carrying its own
 * drawing style: line and circle colors, circle and hole radii, fill drawable, dash and selection
 * flags, highlight line, a period label, a timestamp and the reading as it was before any
 * clamping. The radius and width setters take dp and store pixels, so their getters return pixels.
 * realTemperature is written only by the (x, y) constructor and setTemperature; the inherited setY
 * changes the plotted value alone, which lets a clamped or interpolated y differ from the stored
 * reading. equals and hashCode use the style fields and realTemperature but not the inherited x or
 * y.
 */
package cn.belvatix.android.thermometer.module.curve;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

public class TemperatureEntry extends Entry {
    private int circleColor;
    private String period;
    private int color;
    private float circleRadius;
    /**
     * Circle and hole drawing default to on; the other flags default to false.
     */
    private boolean isDrawCircleEnabled = true;
    private int circleHoleColor;
    private float circleHoleRadius;
    private boolean isDrawCircleHoleEnabled = true;
    private Drawable fillDrawable;
    private boolean isDashLine;
    private boolean isDashCircle;
    private boolean isSelected;
    private int highLineColor;
    private float highLineWidth;
    /**
     * Copied unchanged from the model's timestamp.
     */
    private int timestamp;
    /**
     * Reading kept apart from y, so later setY calls (clamping, gap interpolation) leave it as
     * first set.
     */
    private float realTemperature;

    /**
     * Leaves x, y and realTemperature at 0 and the period null.
     */
    public TemperatureEntry() {
        super();
    }

    /**
     * Both y and realTemperature start as the same value.
     */
    public TemperatureEntry(float x, float y) {
        super(x, y);
        this.realTemperature = y;
    }

    public String getPeriod() {
        // Returns "" when no period was set, so callers never receive null.
        return period == null ? "" : period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(float circleRadius) {
        // Stored in pixels: setCircleRadius(4) on a screen of density 3 stores 12. Passing a
        // getter's result back in converts it a second time.
        this.circleRadius = Utils.convertDpToPixel(circleRadius);
    }

    public boolean isDrawCircleEnabled() {
        return isDrawCircleEnabled;
    }

    public void setDrawCircleEnabled(boolean drawCircleEnabled) {
        isDrawCircleEnabled = drawCircleEnabled;
    }

    public int getCircleHoleColor() {
        return circleHoleColor;
    }

    public void setCircleHoleColor(int circleHoleColor) {
        this.circleHoleColor = circleHoleColor;
    }

    public float getCircleHoleRadius() {
        return circleHoleRadius;
    }

    public void setCircleHoleRadius(float circleHoleRadius) {
        // Converted from dp to pixels, like setCircleRadius.
        this.circleHoleRadius = Utils.convertDpToPixel(circleHoleRadius);
    }

    public boolean isDrawCircleHoleEnabled() {
        return isDrawCircleHoleEnabled;
    }

    public void setDrawCircleHoleEnabled(boolean drawCircleHoleEnabled) {
        isDrawCircleHoleEnabled = drawCircleHoleEnabled;
    }

    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    public void setFillDrawable(Drawable fillDrawable) {
        this.fillDrawable = fillDrawable;
    }

    public boolean isDashLine() {
        return isDashLine;
    }

    public void setDashLine(boolean dashLine) {
        isDashLine = dashLine;
    }

    public boolean isDashCircle() {
        return isDashCircle;
    }

    public void setDashCircle(boolean dashCircle) {
        isDashCircle = dashCircle;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getHighLineColor() {
        return highLineColor;
    }

    public void setHighLineColor(int highLineColor) {
        this.highLineColor = highLineColor;
    }

    public float getHighLineWidth() {
        return highLineWidth;
    }

    public void setHighLineWidth(float highLineWidth) {
        // Converted from dp to pixels; 1.5 dp at density 2 stores 3 px.
        this.highLineWidth = Utils.convertDpToPixel(highLineWidth);
    }

    public float getTemperature() {
        // Returns the plotted y, which may be clamped or interpolated, not realTemperature.
        return getY();
    }

    public void setTemperature(float temperature) {
        // Updates y and realTemperature together, unlike the inherited setY.
        setY(temperature);
        this.realTemperature = temperature;
    }

    public float getRealTemperature() {
        return realTemperature;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "TemperatureEntry{" +
                "circleColor=" + circleColor +
                ", period='" + period + '\'' +
                ", color=" + color +
                ", circleRadius=" + circleRadius +
                ", isDrawCircleEnabled=" + isDrawCircleEnabled +
                ", circleHoleColor=" + circleHoleColor +
                ", circleHoleRadius=" + circleHoleRadius +
                ", isDrawCircleHoleEnabled=" + isDrawCircleHoleEnabled +
                ", fillDrawable=" + fillDrawable +
                ", isDashLine=" + isDashLine +
                ", isDashCircle=" + isDashCircle +
                ", isSelected=" + isSelected +
                ", highLineColor=" + highLineColor +
                ", highLineWidth=" + highLineWidth +
                ", timestamp=" + timestamp +
                ", realTemperature=" + realTemperature +
                '}';
    }

    /**
     * Points on different days with identical style and reading compare equal, because x and y are
     * not compared. Float.compare treats 0.0f and -0.0f as different.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TemperatureEntry that = (TemperatureEntry) o;
        return color == that.color &&
                circleColor == that.circleColor &&
                Float.compare(that.circleRadius, circleRadius) == 0 &&
                isDrawCircleEnabled == that.isDrawCircleEnabled &&
                circleHoleColor == that.circleHoleColor &&
                Float.compare(that.circleHoleRadius, circleHoleRadius) == 0 &&
                isDrawCircleHoleEnabled == that.isDrawCircleHoleEnabled &&
                isDashLine == that.isDashLine &&
                isDashCircle == that.isDashCircle &&
                isSelected == that.isSelected &&
                highLineColor == that.highLineColor &&
                Float.compare(that.highLineWidth, highLineWidth) == 0 &&
                timestamp == that.timestamp &&
                Float.compare(that.realTemperature, realTemperature) == 0 &&
                (period != null ? period.equals(that.period) : that.period == null) &&
                (fillDrawable != null ? fillDrawable.equals(that.fillDrawable) : that.fillDrawable == null);
    }

    /**
     * Built from the same fields as equals with the usual 31 multiplier. The != +0.0f test is
     * false for both zeros, so 0.0f and -0.0f each add 0; points that equals tells apart may
     * therefore share a hash, which the contract allows.
     */
    @Override public int hashCode() {
        int result = period != null ? period.hashCode() : 0;
        result = 31 * result + color;
        result = 31 * result + circleColor;
        result = 31 * result + (circleRadius != +0.0f ? Float.floatToIntBits(circleRadius) : 0);
        result = 31 * result + (isDrawCircleEnabled ? 1 : 0);
        result = 31 * result + circleHoleColor;
        result = 31 * result + (circleHoleRadius != +0.0f ? Float.floatToIntBits(circleHoleRadius) : 0);
        result = 31 * result + (isDrawCircleHoleEnabled ? 1 : 0);
        result = 31 * result + (fillDrawable != null ? fillDrawable.hashCode() : 0);
        result = 31 * result + (isDashLine ? 1 : 0);
        result = 31 * result + (isDashCircle ? 1 : 0);
        result = 31 * result + (isSelected ? 1 : 0);
        result = 31 * result + highLineColor;
        result = 31 * result + (highLineWidth != +0.0f ? Float.floatToIntBits(highLineWidth) : 0);
        result = 31 * result + timestamp;
        result = 31 * result + (realTemperature != +0.0f ? Float.floatToIntBits(realTemperature) : 0);
        return result;
    }
}
