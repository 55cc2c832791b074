/*
 * Pulls the whole pager sideways when the user drags past the first or the last page, and slides
 * it back on release. On each move, the view works out whether the finger drags outward at an edge
 * that the pager cannot scroll any further. If so, it adds half the movement to the overscroll
 * offset, applies that offset as translationX and consumes the event. Once an overscroll has
 * begun, it keeps handling moves until the offset returns to zero, even if the pager could scroll
 * again. Up or cancel animates translationX back to 0, and every event it does not consume still
 * reaches ViewPager.
 */
package com.bm.android.thermometer.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that lets the first and the last page be pulled a little past the edge, at half the
 * finger's distance, and springs back on release.
 */
public class BounceBackViewPager extends ViewPager {

    /**
     * Fraction of the finger's movement applied to the offset: a 40 px drag moves the pager 20 px.
     */
    private static final float RESISTANCE = 0.5f;
    private static final long BOUNCE_DURATION = 250;

    /**
     * X of the previous touch event, so each move adds only its own delta.
     */
    private float lastX;
    /**
     * Current sideways shift in pixels: positive past the first page, negative past the last, 0
     * when not overscrolled.
     */
    private float overscroll;

    public BounceBackViewPager(Context context) {
        super(context);
    }

    public BounceBackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                overscroll = 0;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - lastX;
                lastX = ev.getX();
                // At the first page, a rightward drag or an existing positive offset counts as
                // pulling outward; the next line does the same at the last page with leftward
                // drags.
                boolean atStart = getCurrentItem() == 0 && (dx > 0 || overscroll > 0);
                boolean atEnd = getCurrentItem() == count - 1 && (dx < 0 || overscroll < 0);
                if (count > 0 && (atStart || atEnd)
                        && (overscroll != 0 || !canScrollHorizontally(dx > 0 ? -1 : 1))) {
                    float next = overscroll + dx * RESISTANCE;
                    // A step that would cross zero stops at 0 instead of flipping to the other
                    // edge; for example, overscroll 10 and dx -30 give next -5, so the offset
                    // becomes 0.
                    overscroll = overscroll != 0 && next * overscroll < 0 ? 0 : next;
                    setTranslationX(overscroll);
                    // Returning true keeps ViewPager from also scrolling on this move.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (overscroll != 0) {
                    overscroll = 0;
                    // The offset is cleared before the animation starts, so a new touch during the
                    // animation starts from zero.
                    animate().translationX(0).setDuration(BOUNCE_DURATION).start();
                }
                break;
            default:
                break;
        }
        // Down, release and edge-free moves still reach ViewPager, so normal paging and its own
        // drag tracking keep working.
        return super.onTouchEvent(ev);
    }
}
