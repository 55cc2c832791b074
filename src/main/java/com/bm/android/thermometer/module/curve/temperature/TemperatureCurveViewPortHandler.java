package com.bm.android.thermometer.module.curve.temperature;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Keeps its own scale, translation and limit fields. The getters return the values last written by
 * limitTransAndScale, not values read back from a matrix.
 */
public class TemperatureCurveViewPortHandler extends ViewPortHandler {

    /**
     * Minimum scales start at 1. A maximum of Float.MAX_VALUE means no upper limit.
     */
    private float minScaleY = 1f;
    private float maxScaleY = Float.MAX_VALUE;
    private float minScaleX = 1f;
    private float maxScaleX = Float.MAX_VALUE;
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float transX = 0f;
    private float transY = 0f;
    private float transOffsetX = 0f;
    private float transOffsetY = 0f;
    /**
     * These buffers are reused on every call, so these methods must not run at the same time on
     * different threads.
     */
    protected float[] valsBufferForFitScreen = new float[9];
    protected final float[] matrixBuffer = new float[9];

    public TemperatureCurveViewPortHandler() {

    }

    @Override
    public void fitScreen(Matrix outputMatrix) {
        // Resets both minimum scales to 1. Then it writes scale 1 and translation 0 into
        // outputMatrix and keeps the other values copied from mMatrixTouch.
        float newScaleX = 1.0f;
        float newScaleY = 1.0f;
        minScaleX = newScaleX;
        minScaleY = newScaleY;
        outputMatrix.set(mMatrixTouch);

        float[] values = valsBufferForFitScreen;
        for (int i = 0; i < 9; i++) {
            values[i] = 0.f;
        }
        outputMatrix.getValues(values);

        values[Matrix.MTRANS_X] = 0;
        values[Matrix.MTRANS_Y] = 0;
        values[Matrix.MSCALE_X] = 1.0f;
        values[Matrix.MSCALE_Y] = 1.0f;
        outputMatrix.setValues(values);
    }

    @Override
    public void limitTransAndScale(Matrix matrix, RectF content) {
        // the x-scale is always pinned to the minimum x-scale
        matrix.getValues(matrixBuffer);

        float currentX = matrixBuffer[Matrix.MTRANS_X];
        float currScaleX = matrixBuffer[Matrix.MSCALE_X];
        float currTransY = matrixBuffer[Matrix.MTRANS_Y];
        float currScaleY = matrixBuffer[Matrix.MSCALE_Y];
        scaleX = minScaleX;
        scaleY = Math.min(Math.max(minScaleY, currScaleY), maxScaleY);

        // If content is null, width and height are 0. The x range then becomes [-transOffsetX,
        // transOffsetX] and maxTransY becomes 0.
        float width = 0f;
        float height = 0f;
        if (content != null) {
            width = content.width();
            height = content.height();
        }
        // X translation is kept within [-width*(scaleX-1) - transOffsetX, transOffsetX]. For
        // example, width 1000, scaleX 2 and offset 0 give [-1000, 0].
        float currentDelta = -width * (scaleX - 1);
        transX = Math.min(Math.max(currentX, currentDelta - transOffsetX), transOffsetX);
        // Y translation is kept within [-transOffsetY, height*(scaleY-1) + transOffsetY]. For
        // example, height 500 and scaleY 1.5 allow up to 250.
        float maxTransY = (height * (scaleY - 1));
        transY = Math.max(Math.min(currTransY, maxTransY + transOffsetY), -transOffsetY);

        matrixBuffer[Matrix.MTRANS_X] = transX;
        matrixBuffer[Matrix.MSCALE_X] = scaleX;
        matrixBuffer[Matrix.MTRANS_Y] = transY;
        matrixBuffer[Matrix.MSCALE_Y] = scaleY;

        matrix.setValues(matrixBuffer);
    }

    /**
     * Sets the minimum scale factor for the x-axis
     */
    @Override
    public void setMinimumScaleX(float xScale) {
        // Values below 1 are raised to 1, so the content can never be scaled smaller than the
        // view.
        if (xScale < 1f) {
            xScale = 1f;
        }

        this.minScaleX = xScale;

        // Re-clamps the current touch matrix right away, so the new limit applies without waiting
        // for a gesture.
        limitTransAndScale(mMatrixTouch, mContentRect);
    }

    /**
     * Sets the maximum scale factor for the x-axis
     */
    @Override
    public void setMaximumScaleX(float xScale) {
        // A value of 0 means unlimited.
        if (xScale == 0) {
            xScale = Float.MAX_VALUE;
        }

        this.maxScaleX = xScale;

        limitTransAndScale(mMatrixTouch, mContentRect);
    }

    /**
     * Sets the minimum and maximum scale factors for the x-axis
     */
    @Override
    public void setMinMaxScaleX(float minScaleX, float maxScaleX) {
        if (maxScaleX == 0) {
            maxScaleX = Float.MAX_VALUE;
        }
        if (minScaleX < 1.0f) {
            minScaleX = 1.0f;
        }

        this.minScaleX = minScaleX;
        this.maxScaleX = maxScaleX;

        limitTransAndScale(mMatrixTouch, mContentRect);
    }

    /**
     * Sets the minimum scale factor for the y-axis
     */
    @Override
    public void setMinimumScaleY(float yScale) {
        if (yScale < 1f) {
            yScale = 1f;
        }

        this.minScaleY = yScale;

        limitTransAndScale(mMatrixTouch, mContentRect);
    }

    /**
     * Sets the maximum scale factor for the y-axis
     */
    @Override
    public void setMaximumScaleY(float yScale) {
        if (yScale == 0) {
            yScale = Float.MAX_VALUE;
        }

        this.maxScaleY = yScale;

        limitTransAndScale(mMatrixTouch, mContentRect);
    }

    /**
     * Sets the minimum and maximum scale factors for the y-axis
     */
    @Override
    public void setMinMaxScaleY(float minScaleY, float maxScaleY) {
        if (maxScaleY == 0) {
            maxScaleY = Float.MAX_VALUE;
        }
        if (minScaleY < 1.0f) {
            minScaleY = 1.0f;
        }

        this.minScaleY = minScaleY;
        this.maxScaleY = maxScaleY;

        limitTransAndScale(mMatrixTouch, mContentRect);
    }

    /**
     * Returns the charts current x-scale factor.
     */
    @Override
    public float getScaleX() {
        return scaleX;
    }

    /**
     * Returns the charts current y-scale factor.
     */
    @Override
    public float getScaleY() {
        return scaleY;
    }

    /**
     * Returns the minimum x-scale factor.
     */
    @Override
    public float getMinScaleX() {
        return minScaleX;
    }

    /**
     * Returns the maximum x-scale factor.
     */
    @Override
    public float getMaxScaleX() {
        return maxScaleX;
    }

    /**
     * Returns the minimum y-scale factor.
     */
    @Override
    public float getMinScaleY() {
        return minScaleY;
    }

    /**
     * Returns the maximum y-scale factor.
     */
    @Override
    public float getMaxScaleY() {
        return maxScaleY;
    }

    /**
     * Returns the translation (drag / pan) distance on the x-axis.
     */
    @Override
    public float getTransX() {
        return transX;
    }

    /**
     * Returns the translation (drag / pan) distance on the y-axis.
     */
    @Override
    public float getTransY() {
        return transY;
    }

    /**
     * if the chart is fully zoomed out, return true
     */
    @Override
    public boolean isFullyZoomedOut() {
        return isFullyZoomedOutX() && isFullyZoomedOutY();
    }

    /**
     * Returns true if the chart is fully zoomed out on it's y-axis (vertical).
     */
    @Override
    public boolean isFullyZoomedOutY() {
        // Returns true only when the scale is at its minimum and that minimum is 1. A minimum
        // above 1 counts as zoomed in.
        return !(scaleY > minScaleY || minScaleY > 1f);
    }

    /**
     * Returns true if the chart is fully zoomed out on it's x-axis (horizontal).
     */
    @Override
    public boolean isFullyZoomedOutX() {
        return !(scaleX > minScaleX || minScaleX > 1f);
    }


    /**
     * Sets the horizontal offset that is allowed when dragging.
     * (Used internally, do not call this)
     */
    @Override
    public void setDragOffsetX(float offset) {
        // The offset is given in dp and stored in pixels.
        this.transOffsetX = TemperatureUtils.convertDpToPixel(offset);
    }

    /**
     * Sets the vertical offset that is allowed when dragging.
     * (Used internally, do not call this)
     */
    @Override
    public void setDragOffsetY(float offset) {
        this.transOffsetY = TemperatureUtils.convertDpToPixel(offset);
    }

    /**
     * Returns true if both drag offsets (x and y) are zero or smaller.
     */
    @Override
    public boolean hasNoDragOffset() {
        return transOffsetX <= 0 && transOffsetY <= 0;
    }

    /**
     * Returns true if the chart can be zoomed out further on the x-axis
     */
    @Override
    public boolean canZoomOutMoreX() {
        // After limitTransAndScale, scaleX equals minScaleX, so this stays false until minScaleX
        // changes.
        return scaleX > minScaleX;
    }

    /**
     * Returns true if the chart can be zoomed in further on the x-axis
     */
    @Override
    public boolean canZoomInMoreX() {
        return scaleX < maxScaleX;
    }

    /**
     * Returns true if the chart can be zoomed out further on the y-axis
     */
    @Override
    public boolean canZoomOutMoreY() {
        return scaleY > minScaleY;
    }

    /**
     * Returns true if the chart can be zoomed in further on the y-axis
     */
    @Override
    public boolean canZoomInMoreY() {
        return scaleY < maxScaleY;
    }

}
