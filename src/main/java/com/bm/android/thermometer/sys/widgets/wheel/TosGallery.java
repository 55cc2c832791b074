/*
 * Picker strip that builds every adapter row at once as a child and positions them all from one
 * scroll offset. Row i is centred when the offset equals i times the row pitch. Dragging changes
 * the offset directly. On release a Scroller either flings and then settles, or settles straight
 * away, with scrollFrame moving the offset each animation frame. The state goes FLING, then
 * SETTLE, then IDLE, and endFling commits the nearest row as the selection and notifies the
 * listener. onMeasure finds the pitch as the largest row length and, while idle, realigns the
 * offset to the selection.
 */
package com.bm.android.thermometer.sys.widgets.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.SpinnerAdapter;

/**
 * A strip of adapter rows that scrolls under the finger and keeps its selected row at the centre.
 * When a drag or fling stops, the strip settles on the nearest row, which becomes the selection,
 * and the OnEndFlingListener is told. Horizontal by default; WheelView turns it vertical.
 */
public class TosGallery extends ViewGroup {

    public static final int INVALID_POSITION = -1;

    /**
     * Called once the strip has settled on a row after the user moved it.
     */
    public interface OnEndFlingListener {
        void onEndFling(TosGallery v);
    }

    /**
     * Row size: the length along the scroll axis is the row's pitch.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /**
     * Scroller animation phases: FLING is free motion after a fast release, and SETTLE is the
     * short move that centres a row afterwards.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_FLING = 1;
    private static final int STATE_SETTLE = 2;

    /** Rows laid out top to bottom instead of left to right. */
    protected boolean vertical;
    /** Rows shown along the scroll axis when the size is not given. */
    protected int visibleItems = 5;

    private SpinnerAdapter adapter;
    /**
     * Only committed by setSelection, adapter changes and endFling; while moving, the highlighted
     * row comes from nearestRow instead.
     */
    private int selectedPosition = INVALID_POSITION;
    /** Scroll distance in pixels: row i is centred when offset is i * itemSize. */
    private int offset;
    /**
     * Largest row length along the scroll axis, from the last measure; 0 until then.
     */
    private int itemSize;
    private float unselectedAlpha = 1.0f;
    private OnEndFlingListener onEndFlingListener;

    private final Scroller scroller;
    private int scrollState = STATE_IDLE;
    private VelocityTracker velocityTracker;
    private float downPosition;
    private float lastPosition;
    private boolean dragging;
    private final int touchSlop;
    private final int minFlingVelocity;

    /**
     * Any change in the adapter drops all rows and builds them again.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildRows();
        }

        @Override
        public void onInvalidated() {
            rebuildRows();
        }
    };

    private final Runnable scrollFrame = new Runnable() {
        @Override
        public void run() {
            // Runs once per animation frame until the Scroller finishes. A finished fling then
            // starts a settle, and a finished settle commits the row.
            if (scroller.computeScrollOffset()) {
                offset = vertical ? scroller.getCurrY() : scroller.getCurrX();
                layoutRows();
                postOnAnimation(this);
            } else if (scrollState == STATE_FLING) {
                settle();
            } else if (scrollState == STATE_SETTLE) {
                scrollState = STATE_IDLE;
                endFling(nearestRow());
            }
        }
    };

    public TosGallery(Context context) {
        this(context, null);
    }

    public TosGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TosGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        setWillNotDraw(false);
    }

    /**
     * The old adapter is unregistered so its changes stop rebuilding this strip. Resetting to
     * INVALID_POSITION lets rebuildRows clamp it to row 0 when there are rows.
     */
    public void setAdapter(SpinnerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        selectedPosition = INVALID_POSITION;
        rebuildRows();
    }

    public SpinnerAdapter getAdapter() {
        return adapter;
    }

    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Moves the strip to the row at once. The end-fling listener is not told.
     */
    public void setSelection(int position) {
        int count = getCount();
        if (count == 0) {
            selectedPosition = INVALID_POSITION;
            return;
        }
        // Any running fling or settle is stopped first so its frames don't overwrite the new
        // offset. The position is clamped, e.g. 10 with 5 rows becomes 4.
        stopScrolling();
        selectedPosition = Math.max(0, Math.min(position, count - 1));
        // Before the first measure itemSize is 0. onMeasure then recomputes the offset from the
        // selection.
        offset = selectedPosition * itemSize;
        layoutRows();
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    public Object getSelectedItem() {
        // getSelectedView below returns the child at the same index, since each row is a child in
        // adapter order.
        return selectedPosition == INVALID_POSITION ? null : adapter.getItem(selectedPosition);
    }

    public View getSelectedView() {
        return selectedPosition == INVALID_POSITION ? null : getChildAt(selectedPosition);
    }

    public void setOnEndFlingListener(OnEndFlingListener listener) {
        this.onEndFlingListener = listener;
    }

    /**
     * Alpha of every row but the selected one.
     */
    public void setUnselectedAlpha(float unselectedAlpha) {
        this.unselectedAlpha = unselectedAlpha;
        // Applied at once to the current rows; layoutRows applies it again on each layout.
        updateRowStates(selectedPosition);
    }

    /**
     * Row pitch along the scroll axis, known once the rows are measured.
     */
    protected int getItemSize() {
        return itemSize;
    }

    private void rebuildRows() {
        // Rows come from adapter.getView with no recycled view, and addViewInLayout avoids one
        // layout pass per row; a single requestLayout follows. The selection is clamped to the new
        // count, e.g. 7 becomes 2 when only 3 rows remain.
        stopScrolling();
        removeAllViewsInLayout();
        int count = getCount();
        for (int i = 0; i < count; i++) {
            View row = adapter.getView(i, null, this);
            ViewGroup.LayoutParams params = row.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(row, -1, params, true);
        }
        if (count == 0) {
            selectedPosition = INVALID_POSITION;
        } else {
            selectedPosition = Math.max(0, Math.min(selectedPosition, count - 1));
        }
        offset = Math.max(selectedPosition, 0) * itemSize;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int crossSize = 0;
        // The pitch is the largest row size along the axis, and the strip asks for visibleItems
        // pitches plus padding, e.g. 40px rows × 5 = 200px. resolveSize then fits that into the
        // parent's spec.
        itemSize = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int along = vertical ? child.getMeasuredHeight() : child.getMeasuredWidth();
            int across = vertical ? child.getMeasuredWidth() : child.getMeasuredHeight();
            itemSize = Math.max(itemSize, along);
            crossSize = Math.max(crossSize, across);
        }
        int alongSize = itemSize * visibleItems;
        int width = resolveSize((vertical ? crossSize : alongSize) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((vertical ? alongSize : crossSize) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Realigning only while idle keeps the selected row centred after a size change without
        // snapping a drag or animation in progress.
        if (scrollState == STATE_IDLE && !dragging) {
            offset = Math.max(selectedPosition, 0) * itemSize;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutRows();
    }

    /**
     * Places every row along the axis around the centre line, shifted by the scroll offset.
     */
    private void layoutRows() {
        int width = getWidth();
        int height = getHeight();
        int centre = vertical ? height / 2 : width / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Row i starts half a pitch before the centre line, plus i pitches, minus the offset.
            // Example: height 200, pitch 40, offset 80 put row 2 at 80 to 120, which is centred.
            int start = centre - itemSize / 2 + i * itemSize - offset;
            if (vertical) {
                int left = (width - w) / 2;
                child.layout(left, start, left + w, start + h);
            } else {
                int top = (height - h) / 2;
                child.layout(start, top, start + w, top + h);
            }
        }
        // While moving, the row nearest the centre is highlighted; when idle, the committed
        // selection is.
        updateRowStates(dragging || scrollState != STATE_IDLE ? nearestRow() : selectedPosition);
        invalidate();
    }

    private void updateRowStates(int centreRow) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == centreRow);
            child.setAlpha(i == centreRow ? 1.0f : unselectedAlpha);
        }
    }

    private int maxOffset() {
        // Furthest offset, at which the last row is centred; 0 with no rows.
        return Math.max(0, (getCount() - 1) * itemSize);
    }

    private int nearestRow() {
        if (itemSize <= 0 || getCount() == 0) {
            return Math.max(selectedPosition, 0);
        }
        // Rounds to the closest row, e.g. offset 130 at pitch 40 gives 3.25, so row 3, and offset
        // 140 gives 3.5, so row 4. The result is clamped to valid rows.
        int row = Math.round(offset / (float) itemSize);
        return Math.max(0, Math.min(row, getCount() - 1));
    }

    private void stopScrolling() {
        // Removing the pending frame and finishing the Scroller means no later frame can move the
        // offset or commit a row.
        removeCallbacks(scrollFrame);
        scroller.forceFinished(true);
        scrollState = STATE_IDLE;
        dragging = false;
    }

    private void settle() {
        settleTo(nearestRow());
    }

    private void settleTo(int row) {
        int target = row * itemSize;
        // When the offset is already aligned, the row is committed without an animation.
        if (target == offset) {
            scrollState = STATE_IDLE;
            endFling(row);
            return;
        }
        scrollState = STATE_SETTLE;
        int delta = target - offset;
        if (vertical) {
            scroller.startScroll(0, offset, 0, delta);
        } else {
            scroller.startScroll(offset, 0, delta, 0);
        }
        // The animation ends in scrollFrame's SETTLE branch, which commits the row nearest the
        // final offset.
        postOnAnimation(scrollFrame);
    }

    private void endFling(int row) {
        selectedPosition = row;
        // The offset snaps exactly to the row, and the listener is told even if the row did not
        // change.
        offset = row * itemSize;
        layoutRows();
        if (onEndFlingListener != null) {
            onEndFlingListener.onEndFling(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches are taken from the rows whenever there is anything to scroll, so taps and drags
        // are handled here and not by the rows.
        return isEnabled() && getCount() > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before measuring the pitch is 0, so touches are ignored rather than divided by zero.
        if (!isEnabled() || getCount() == 0 || itemSize <= 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float position = vertical ? event.getY() : event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopScrolling();
                downPosition = position;
                lastPosition = position;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only after the finger passes the touch slop. The parent is then
                // told not to intercept, so a scrolling container around the strip does not take
                // over.
                if (!dragging && Math.abs(position - downPosition) > touchSlop) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    // Moving the finger back, up or left, raises the offset. It is clamped to
                    // between 0 and maxOffset, so the strip does not scroll past either end.
                    offset = Math.max(0, Math.min(offset + (int) (lastPosition - position), maxOffset()));
                    lastPosition = position;
                    layoutRows();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    velocityTracker.computeCurrentVelocity(1000);
                    // Velocity is in pixels per second and negated, because the offset grows
                    // opposite to the finger's motion. A slower release just settles.
                    int velocity = (int) (vertical ? velocityTracker.getYVelocity() : velocityTracker.getXVelocity());
                    if (Math.abs(velocity) > minFlingVelocity) {
                        scrollState = STATE_FLING;
                        if (vertical) {
                            scroller.fling(0, offset, 0, -velocity, 0, 0, 0, maxOffset());
                        } else {
                            scroller.fling(offset, 0, -velocity, 0, 0, maxOffset(), 0, 0);
                        }
                        postOnAnimation(scrollFrame);
                    } else {
                        settle();
                    }
                } else {
                    // A tap moves the tapped row to the centre.
                    int centre = vertical ? getHeight() / 2 : getWidth() / 2;
                    // Finds the row under the tap from the layout formula. Example: centre 100,
                    // pitch 40, offset 80, tap at 150 give 150/40 = 3.75, so row 3, which spans
                    // 120 to 160.
                    int row = (int) Math.floor((position - centre + itemSize / 2f + offset) / itemSize);
                    settleTo(Math.max(0, Math.min(row, getCount() - 1)));
                    performClick();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still settles on the nearest row, so the strip never stays
                // between rows.
                dragging = false;
                settle();
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops scheduled frames so no scroll frame runs after the view leaves its window.
        stopScrolling();
        super.onDetachedFromWindow();
    }
}
