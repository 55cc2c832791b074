/*
 * A chart point that carries its own drawing settings next to x and y: circle and hole colors and
 * radii, dash flags, selection, color, a fill drawable and line widths. The class only stores
 * values. The two radius setters convert from dp to pixels on the way in, so their getters return
 * pixels.
 */
package com.bm.android.thermometer.module.curve.base;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Utils;

public class BelvatixEntry extends Entry {

    public BelvatixEntry() {
        super();
    }

    public BelvatixEntry(float x, float y) {
        super(x, y);
    }


    private int circleColor;
    private float circleRadius;
    /**
     * Colors and sizes start at zero and flags at false, except this flag and
     * isDrawCircleHoleEnabled, which start true.
     */
    private boolean isDrawCircleEnabled = true;

    private int circleHoleColor;
    private float circleHoleRadius;

    private boolean isDrawCircleHoleEnabled = true;

    private boolean isDashCircle;

    private boolean isSelected;

    private int color;

    private Drawable fillDrawable;

    private boolean isDashLine;

    private int highLineColor;

    private float highLineWidth;
    private float lineWidth;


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
        // The radius is stored in pixels: setCircleRadius(4) on a density-2 screen stores 8, and
        // getCircleRadius returns 8, so callers must not convert it again.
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
        // Uses the same dp-to-pixel conversion as setCircleRadius.
        this.circleHoleRadius = Utils.convertDpToPixel(circleHoleRadius);
    }

    public boolean isDrawCircleHoleEnabled() {
        return isDrawCircleHoleEnabled;
    }

    public void setDrawCircleHoleEnabled(boolean drawCircleHoleEnabled) {
        isDrawCircleHoleEnabled = drawCircleHoleEnabled;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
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
        // Unlike the radii, line widths are stored exactly as passed, with no unit conversion.
        this.highLineWidth = highLineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }
}
