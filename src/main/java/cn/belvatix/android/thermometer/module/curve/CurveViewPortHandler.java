/*
 * Replaces the chart library's viewport limits with its own scale and translation fields, so the
 * curve can never zoom horizontally and only moves within fixed bounds. Each setter first
 * normalises its bound and then calls limitTransAndScale on mMatrixTouch. That call rewrites the
 * matrix and the shadow fields, which the overridden getters and zoom checks then read. fitScreen
 * resets the matrix and the minimum scales but leaves the shadow scale fields as they are until
 * the next limitTransAndScale.
 */
package cn.belvatix.android.thermometer.module.curve;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.github.mikephil.charting.utils.ViewPortHandler;

public class CurveViewPortHandler extends ViewPortHandler {

    /**
     * These fields shadow the base class's scale, translation and drag-offset state; every getter
     * here reads these fields only.
     */
    private float minScaleY = 1.0f;
    private float maxScaleY = Float.MAX_VALUE;
    private float minScaleX = 1.0f;
    private float maxScaleX = Float.MAX_VALUE;

    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float transX = 0f;
    private float transY = 0f;
    private float transOffsetX = 0f;
    private float transOffsetY = 0f;

    /**
     * buffer for storing the 9 matrix values of a 3x3 matrix
     */
    protected float[] valsBufferForFitScreen = new float[9];

    /**
     * Reused on each limitTransAndScale call so that clamping does not allocate.
     */
    protected final float[] matrixBuffer = new float[9];

    @Override
    public void fitScreen(Matrix outputMatrix) {

        // Only the minimum scales are reset here. scaleX, scaleY, transX and transY keep their old
        // values until limitTransAndScale runs again.
        minScaleX = 1f;
        minScaleY = 1f;

        outputMatrix.set(mMatrixTouch);

        float[] values = valsBufferForFitScreen;

        for (int i = 0; i < 9; i++)
            values[i] = 0;

        outputMatrix.getValues(values);

        // reset translation
        values[Matrix.MTRANS_X] = 0;
        values[Matrix.MTRANS_Y] = 0;

        // reset scale
        values[Matrix.MSCALE_X] = 1.f;
        values[Matrix.MSCALE_Y] = 1.f;

        outputMatrix.setValues(values);
    }

    @Override
    public void limitTransAndScale(Matrix matrix, RectF content) {
        final float[] vals = matrixBuffer;
        matrix.getValues(vals);
        float curTransX = vals[Matrix.MTRANS_X];
        float curScaleX = vals[Matrix.MSCALE_X];
        float curTransY = vals[Matrix.MTRANS_Y];
        float curScaleY = vals[Matrix.MSCALE_Y];

        // horizontal scale is fixed at the minimum
        scaleX = minScaleX;
        // min scale-y is 1f
        scaleY = Math.min(Math.max(minScaleY, curScaleY), maxScaleY);

        float width = 0f;
        float height = 0f;
        // A null content rectangle leaves width and height at 0, which turns both translation
        // bounds into the drag offsets alone.
        if (content != null) {
            width = content.width();
            height = content.height();
        }
        // Example: with width 300 and scaleX 2, maxTransX is -300, so transX is clamped to the
        // range from -300 - transOffsetX to transOffsetX.
        float maxTransX = -width * (scaleX - 1f);
        transX = Math.min(Math.max(curTransX, maxTransX - transOffsetX), transOffsetX);

        // Example: with height 200 and scaleY 1.5, maxTransY is 100, so transY stays between
        // -transOffsetY and 100 + transOffsetY.
        float maxTransY = height * (scaleY - 1f);
        transY = Math.max(Math.min(curTransY, maxTransY + transOffsetY), -transOffsetY);

        vals[Matrix.MTRANS_X] = transX;
        vals[Matrix.MSCALE_X] = scaleX;
        vals[Matrix.MTRANS_Y] = transY;
        vals[Matrix.MSCALE_Y] = scaleY;

        matrix.setValues(vals);
    }

    @Override
    public void setMinimumScaleX(float xScale) {
        minScaleX = xScale;
        // A minimum scale below 1 is raised to 1, so the content can never be drawn smaller than
        // its rectangle.
        if (minScaleX < 1.0f) {
            minScaleX = 1.0f;
        }
        limitTransAndScale(mMatrixTouch, mContentRect);
    }

    @Override
    public void setMaximumScaleX(float xScale) {
        maxScaleX = xScale;
        // A value of 0 means no upper bound and is stored as Float.MAX_VALUE.
        if (maxScaleX == 0) {
            maxScaleX = Float.MAX_VALUE;
        }
        limitTransAndScale(mMatrixTouch, mContentRect);
    }

    @Override
    public void setMinMaxScaleX(float minScaleX, float maxScaleX) {
        // This setter applies the same 0 and below-1 normalisation as the single setters. It does
        // not check that the minimum stays below the maximum.
        float real_max_scale_x = maxScaleX;
        if (real_max_scale_x == 0) {
            real_max_scale_x = Float.MAX_VALUE;
        }
        this.minScaleX = minScaleX;
        this.maxScaleX = real_max_scale_x;
        if (this.minScaleX < 1.0f) {
            this.minScaleX = 1.0f;
        }
        limitTransAndScale(mMatrixTouch, mContentRect);
    }

    @Override
    public void setMinimumScaleY(float yScale) {
        minScaleY = yScale;
        if (minScaleY < 1.0f) {
            minScaleY = 1.0f;
        }

        limitTransAndScale(mMatrixTouch, mContentRect);
    }

    @Override
    public void setMaximumScaleY(float yScale) {
        maxScaleY = yScale;
        if (maxScaleY == 0) {
            maxScaleY = Float.MAX_VALUE;
        }
        limitTransAndScale(mMatrixTouch, mContentRect);
    }

    @Override
    public void setMinMaxScaleY(float minScaleY, float maxScaleY) {
        float real_max_scale_y = maxScaleY;
        if (real_max_scale_y == 0) {
            real_max_scale_y = Float.MAX_VALUE;
        }
        this.minScaleY = minScaleY;
        this.maxScaleY = real_max_scale_y;
        if (this.minScaleY < 1.0f) {
            this.minScaleY = 1.0f;
        }
        limitTransAndScale(mMatrixTouch, mContentRect);
    }

    @Override
    public float getScaleX() {
        return scaleX;
    }

    @Override
    public float getScaleY() {
        return scaleY;
    }

    @Override
    public float getMinScaleX() {
        return minScaleX;
    }

    @Override
    public float getMaxScaleX() {
        return maxScaleX;
    }

    @Override
    public float getMinScaleY() {
        return minScaleY;
    }

    @Override
    public float getMaxScaleY() {
        return maxScaleY;
    }

    @Override
    public float getTransX() {
        return transX;
    }

    @Override
    public float getTransY() {
        return transY;
    }

    @Override
    public boolean isFullyZoomedOut() {
        return isFullyZoomedOutX() && isFullyZoomedOutY();
    }

    @Override
    public boolean isFullyZoomedOutY() {
        // True only when scaleY is at or below minScaleY and minScaleY is 1 or less; since
        // minScaleY is kept at 1 or more, that means both equal 1.
        return !(scaleY > minScaleY || minScaleY > 1.0f);
    }

    @Override
    public boolean isFullyZoomedOutX() {
        return !(scaleX > minScaleX || minScaleX > 1.0f);
    }

    @Override
    public void setDragOffsetX(float offset) {
        // The offset is stored after conversion and only takes effect on the next
        // limitTransAndScale call.
        transOffsetX = Utils.convertDpToPixel(offset);
    }

    @Override
    public void setDragOffsetY(float offset) {
        transOffsetY = Utils.convertDpToPixel(offset);
    }

    @Override
    public boolean hasNoDragOffset() {
        // Offsets that are zero or negative count as no drag offset.
        return transOffsetX <= 0.f && transOffsetY <= 0.f;
    }

    @Override
    public boolean canZoomOutMoreX() {
        return scaleX > minScaleX;
    }

    @Override
    public boolean canZoomInMoreX() {
        return scaleX < maxScaleX;
    }

    @Override
    public boolean canZoomOutMoreY() {
        return scaleY > minScaleY;
    }

    @Override
    public boolean canZoomInMoreY() {
        return scaleY < maxScaleY;
    }
}
