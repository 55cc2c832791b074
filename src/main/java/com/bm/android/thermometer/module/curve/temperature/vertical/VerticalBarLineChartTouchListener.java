package com.bm.android.thermometer.module.curve.temperature.vertical;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

/**
 * Watches the touches of the vertical temperature curve; the chart itself still scrolls and
 * selects. It tells DragScreen when a gesture starts and ends, tells DragToEndCall how far the
 * curve is pulled past its first day (and when the pull ends), and tells the chart when a tap
 * selects nothing.
 */
public class VerticalBarLineChartTouchListener implements View.OnTouchListener {
    private final VerticalCurveLineChart chart;
    /**
     * The chart's touch matrix: a translation of 0 means the first day is at the left edge.
     */
    private final Matrix touchMatrix;
    private final float dragTriggerDistance;
    private final float[] matrixValues = new float[9];
    private DragScreen dragScreen;
    private DragToEndCall dragToEndCall;
    private float downX;
    private float downY;
    private boolean moved;
    private boolean pulling;
    /**
     * Finger x when the curve reached its first day during this gesture; NaN before that.
     */
    private float pullStartX = Float.NaN;

    /**
     * @param dragTriggerDistance dp a finger must move before a touch counts as a drag
     */
    public VerticalBarLineChartTouchListener(VerticalCurveLineChart chart, Matrix touchMatrix, float dragTriggerDistance) {
        this.chart = chart;
        this.touchMatrix = touchMatrix;
        this.dragTriggerDistance = Utils.convertDpToPixel(dragTriggerDistance);
    }

    public void setDragScreen(DragScreen dragScreen) {
        this.dragScreen = dragScreen;
    }

    public void setDragToEndCall(DragToEndCall dragToEndCall) {
        this.dragToEndCall = dragToEndCall;
    }

    /**
     * The chart stops as soon as the finger lifts, so only a pull still shown is ended.
     */
    public void stopDeceleration() {
        endPull();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                pullStartX = Float.NaN;
                if (dragScreen != null) {
                    dragScreen.down();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.hypot(event.getX() - downX, event.getY() - downY) > dragTriggerDistance) {
                    moved = true;
                }
                if (moved) {
                    onDrag(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endPull();
                if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP && tapSelectsNothing(event)) {
                    chart.onRealNotingSelected();
                }
                if (dragScreen != null) {
                    dragScreen.up();
                }
                break;
            default:
                break;
        }
        // The chart goes on to scroll and select with the same event.
        return false;
    }

    private void onDrag(MotionEvent event) {
        if (!isAtFirstDay()) {
            pullStartX = Float.NaN;
            endPull();
            return;
        }
        if (Float.isNaN(pullStartX)) {
            pullStartX = event.getX();
        }
        float pull = event.getX() - pullStartX;
        if (pull > 0 && dragToEndCall != null) {
            pulling = true;
            dragToEndCall.doDragToEnd(pull, event.getY());
        } else {
            endPull();
        }
    }

    private boolean isAtFirstDay() {
        touchMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_X] >= 0;
    }

    private void endPull() {
        if (pulling && dragToEndCall != null) {
            dragToEndCall.doCancelDrag();
        }
        pulling = false;
    }

    /**
     * A tap beside every point, or on the point already selected, clears the selection.
     */
    private boolean tapSelectsNothing(MotionEvent event) {
        Highlight tapped = chart.getHighlightByTouchPoint(event.getX(), event.getY());
        Highlight[] current = chart.getHighlighted();
        return tapped == null || (current != null && current.length > 0 && tapped.equalTo(current[0]));
    }

    /**
     * Start and end of each touch gesture on the chart.
     */
    public interface DragScreen {
        void down();

        void up();
    }

    /**
     * Pull past the first day: x is how far the finger has pulled, y where it is.
     */
    public interface DragToEndCall {
        void doDragToEnd(float x, float y);

        void doCancelDrag();
    }
}
