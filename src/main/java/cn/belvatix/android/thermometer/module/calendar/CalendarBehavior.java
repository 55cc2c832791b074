/*
 * A CoordinatorLayout behavior that moves the calendar block and the scroll content together
 * vertically, either from nested scrolls of the content or from direct drags on the calendar. Both
 * paths end in roll, which shifts views with setY and caps the shift. Upward, the calendar stops
 * when its hidden part is used up; downward, it stops when it is back at y 0. roll also toggles
 * the week strip's visibility and asks the fragment to refresh the empty area. On release, the
 * last step goes to ScrollUtils to settle the final state. Only the fragment constructor fills the
 * view fields; the XML one leaves them null.
 */
package cn.belvatix.android.thermometer.module.calendar;

import android.content.Context;
import android.graphics.RectF;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.calendar.widgets.CalendarContentViewPager;
import cn.belvatix.android.thermometer.module.calendar.widgets.CalendarSelectWeekViewPager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class CalendarBehavior extends CoordinatorLayout.Behavior {

    /**
     * Raw screen coordinates of the last touch; an x of 0 marks that no point has been recorded
     * yet.
     */
    private float[] downPosition = new float[2];
    private static final String TAG = "CalendarBehavior";
    /**
     * sy is the last per-move step; lastY is the previous raw Y, with 0 meaning no move yet in
     * this gesture.
     */
    private float sy;
    private float lastY;
    private CoordinatorLayout coordinatorLayout;
    private CalendarSelectWeekViewPager anchor;
    private CalendarContentViewPager calendarContentViewPager;
    private RefreshLayout refreshLayout;
    private NestedScrollView nsv;
    private View calendarContentAll;
    private CalendarFragment calendarFragment;
    private View legend;

    /**
     * Views are looked up once from the root view of the coordinator layout.
     */
    public CalendarBehavior(CalendarFragment calendarFragment, AttributeSet attrs, CoordinatorLayout coordinatorLayout) {
        super(calendarFragment.getContext(), attrs);
        this.calendarFragment = calendarFragment;
        this.coordinatorLayout = coordinatorLayout;
        View root = coordinatorLayout.getRootView();
        anchor = root.findViewById(R.id.select_cycle);
        calendarContentViewPager = root.findViewById(R.id.calendar_content);
        refreshLayout = (RefreshLayout) root.getRootView().findViewById(R.id.refreshLayout);
        nsv = root.findViewById(R.id.scroll_content);
        calendarContentAll = root.findViewById(R.id.calendar_all);
        legend = root.findViewById(R.id.rl_legend);
    }

    public CalendarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Any NestedScrollView sibling counts as a dependency.
        return dependency instanceof NestedScrollView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Reports a change on every dependency update without moving anything here.
        return true;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepts only pure vertical nested scrolls; an axes value that includes horizontal
        // compares unequal and is declined.
        return (nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        View anchor = coordinatorLayout.findViewById(R.id.select_cycle);
        // needTop true means rolling only happens while the content is at its own scroll top.
        // consumed is filled so the nested scroller does not also move by the same dy.
        roll(target, child, anchor, dy, consumed, true);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Cleared so the first MOVE of the gesture records a fresh start point.
                downPosition[0] = 0f;
                downPosition[1] = 0f;
                break;
            case MotionEvent.ACTION_MOVE:
                int[] locationIntell = new int[2];
                child.getLocationOnScreen(locationIntell);
                // Child bounds in screen coordinates, compared with the raw event coordinates
                // below.
                RectF rectF = new RectF(locationIntell[0], locationIntell[1], locationIntell[0] + child.getWidth(), locationIntell[1] + child.getHeight());
                if (rectF.contains(ev.getRawX(), ev.getRawY())) {
                    // While the calendar is partly scrolled above its parent, every move inside
                    // the child is intercepted.
                    if (coordinatorLayout.findViewById(R.id.calendar).getY() < 0) {
                        return true;
                    } else {
                        // The first move only records the point and never intercepts; a touch at
                        // exactly x 0 also looks unrecorded.
                        if (downPosition[0] == 0) {
                            downPosition[0] = ev.getRawX();
                            downPosition[1] = ev.getRawY();
                            return false;
                        } else {
                            float x = ev.getRawX();
                            float y = ev.getRawY();
                            float distanceX = Math.abs(x - downPosition[0]);
                            float distanceY = Math.abs(y - downPosition[1]);
                            downPosition[0] = x;
                            downPosition[1] = y;
                            // Intercept only for a clearly vertical step. For example, 3 px across
                            // and 12 px down passes (12 > 5 and 12 > 6); 8 across and 12 down does
                            // not (12 < 16).
                            if (distanceY > 5 && distanceY > distanceX * 2) {
                                return true;
                            }
                        }
                    }
                }
        }
        // Also reached for moves outside the child and for every other action.
        return false;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        // The action is not masked, so secondary-pointer events match no case.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPosition[0] = ev.getRawX();
                downPosition[1] = ev.getRawY();
                // Returning true on down keeps the rest of the gesture coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The first move measures from the down point and later ones from the previous
                // move. For example, down at y 500, then moves to 520 and 530, give sy 20 and then
                // 10.
                if(lastY == 0){
                    sy = ev.getRawY() - downPosition[1];
                }else{
                    sy = ev.getRawY() - lastY;
                }
                lastY = ev.getRawY();
                onCalendarScroll(sy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downPosition[0] = 0f;
                downPosition[1] = 0f;
                lastY = 0f;
                // sy still holds the last step, so the direction of the final movement decides how
                // ScrollUtils settles.
                ScrollUtils.getInstance().adjustToFinalState(sy);
                break;
        }
        return super.onTouchEvent(parent, child, ev);
    }

    private void onCalendarScroll(float distanceY) {
        // A finger moving down (positive distance) becomes a negative dy, which rolls the calendar
        // back into view; this is the same sign convention as nested-scroll dy.
        int dy = -(int) (distanceY);
        View anchor = coordinatorLayout.findViewById(R.id.select_cycle);
        View target = coordinatorLayout.findViewById(R.id.scroll_content);
        View child = coordinatorLayout.findViewById(R.id.calendar_all);
        // No consumed array, and needTop false, so drags on the calendar move it whatever the
        // content's scroll position.
        this.roll(target, child, anchor, dy, null, false);
    }

    /**
     * @param needTop  滚动日历头部时，要限制target的滚动距离为0
     */
    private void roll(View target, View child, View anchor, int dy, int[] consumed, boolean needTop) {

        Log.d("viewAnchor.getY", anchor.getTop() + "");
        // The week strip is hidden while its layout top is still below the parent's top edge.
        if (anchor.getTop() > 0) {
            anchor.setVisibility(View.INVISIBLE);
        } else {
            anchor.setVisibility(View.VISIBLE);
        }
        View legend = target.getRootView().findViewById(R.id.rl_legend);
        // Height still hidden and available for upward rolling. For example, child 1000, legend
        // 100, child y -200, anchor 80 gives 1000 - 100 - 200 - 80 = 620.
        float diff = child.getHeight() - legend.getHeight() + child.getY() - anchor.getHeight();//此时View不可见的高度
        // On the direct-drag path the content's scroll position is ignored.
        boolean isScrollTop = needTop ? target.getScrollY() == 0 : true;
        if (isScrollTop && (dy > 0)) {//上滚
            if (diff > 0 || anchor.getTop() > 0) {//日历不可见区域未显示全
                if (anchor.getTop() > 0) {//显示了日历导航栏
                    // With the anchor top at 30 and dy at 50, both views move only 30, though all
                    // 50 are reported consumed.
                    if (anchor.getTop() < dy) {//剩余可滚动高度小于滚动距离
                        realRoll(target, -anchor.getTop());
                        realRoll(child, -anchor.getTop());
                    } else {//剩余可滚动高度大于滚动距离
                        realRoll(target, -dy);
                        realRoll(child, -dy);
                    }
                    consumedDy(consumed, dy);
                } else {//没显示日历导航栏
                    // With diff 620 and dy 50, both views move 50; with diff 20, they move 20, the
                    // cast truncating any fraction.
                    if (diff > dy) {//剩余可滚动高度与滚动距离
                        realRoll(target, -dy);
                        realRoll(child, -dy);
                        consumedDy(consumed, dy);
                    } else {
                        realRoll(target, -(int) diff);
                        realRoll(child, -(int) diff);
                        consumedDy(consumed, dy);
                    }
                }
            }
        } else if (isScrollTop && (dy < 0)) {//下滚
            // A negative y means part of the calendar is above its parent.
            if (child.getY() < 0) {//日历不可见区域未显示全
                // With child y -30 and dy -50, both views move +30, so the calendar lands exactly
                // at y 0.
                if (Math.abs(dy) > Math.abs(child.getY())) {//剩余可滚动高度小于滚动距离
                    realRoll(target, -(int) child.getY());
                    realRoll(child, -(int) child.getY());
                    consumedDy(consumed, dy);
                } else {//剩余可滚动高度大于滚动距离
                    realRoll(target, -dy);
                    realRoll(child, -dy);
                    consumedDy(consumed, dy);
                }
            }
        }
        // Runs after every roll call, even when nothing moved.
        calendarFragment.refreshEmptyLocation();
    }
    private void consumedDy(int[] consumed, int dy) {
        if (consumed != null) {
            // Only the vertical slot is written; the horizontal slot keeps its value.
            consumed[1] = dy;
        }
    }

    private void realRoll(View view, int dy) {
        // setY changes translation only, so the view's layout top stays the same.
        view.setY(view.getY() + dy);
    }
}
