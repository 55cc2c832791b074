/*
 * A CoordinatorLayout behavior that moves the calendar block and the content scroll view together
 * vertically. It changes their Y translation and leaves layout positions alone. Two input paths
 * feed the shared roll method. One is nested pre-scroll from the scroll view, which only applies
 * while that view is scrolled to its top. The other is raw drags on the calendar that
 * onInterceptTouchEvent claims. When the finger lifts, the last move delta goes to ScrollUtils to
 * settle the final position, and fling on the scroll view is turned back on 500 ms later.
 */
package com.bm.android.thermometer.module.calendar;

import android.content.Context;
import android.graphics.RectF;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.widgets.CalendarContentViewPager;
import com.bm.android.thermometer.module.calendar.widgets.CalendarNestedScrollView;
import com.bm.android.thermometer.module.calendar.widgets.CalendarSelectWeekViewPager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class CalendarBehavior extends CoordinatorLayout.Behavior {
    private static final String TAG = "CalendarBehavior";
    private CoordinatorLayout coordinatorLayout;
    private CalendarSelectWeekViewPager anchor;
    /**
     * Raw screen coordinates of the last pointer point seen; x == 0 means no point has been
     * recorded for this gesture.
     */
    private float[] downPosition = new float[2];
    /**
     * Last vertical move delta. On finger-up its sign tells ScrollUtils which way to settle.
     */
    private float sy;
    /**
     * Raw Y of the previous move; 0 means no move has happened yet in this gesture.
     */
    private float lastY;
    private CalendarContentViewPager calendarContentViewPager;
    private View legend;
    private RefreshLayout refreshLayout;

    private CalendarNestedScrollView nsv;
    private View calendarContentAll;
    private CalendarFragment calendarFragment;

    /**
     * Only this constructor sets coordinatorLayout and calendarFragment, which the touch and roll
     * paths use.
     */
    public CalendarBehavior(CalendarFragment calendarFragment,AttributeSet attributeSet, CoordinatorLayout coordinatorLayout) {
        super(calendarFragment.getContext(), attributeSet);
        this.calendarFragment = calendarFragment;
        this.coordinatorLayout = coordinatorLayout;
        View rootView = coordinatorLayout.getRootView();
        this.anchor = (CalendarSelectWeekViewPager) rootView.findViewById(R.id.select_cycle);
        this.calendarContentViewPager = (CalendarContentViewPager) rootView.findViewById(R.id.calendar_content);
        this.refreshLayout = (RefreshLayout) rootView.getRootView().findViewById(R.id.refreshLayout);//嵌套NestedScrollView
        this.nsv = (CalendarNestedScrollView) rootView.findViewById(R.id.scroll_content);
        this.calendarContentAll = rootView.findViewById(R.id.calendar_all);
        this.legend = rootView.findViewById(R.id.rl_legend);
    }

    public CalendarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Any NestedScrollView sibling counts as a dependency of the calendar block.
        boolean result = dependency instanceof NestedScrollView;
        return result;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Always reports a change but moves nothing; the movement happens in roll.
        return true;
    }


    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are joined, so horizontal paging in the content is left
        // alone.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        View anchor = coordinatorLayout.findViewById(R.id.select_cycle);
        // Passes the real consumed array, so the scroll view only scrolls by what roll did not
        // take. needTop limits this to when the scroll view is at its top.
        roll(target, child, anchor, dy, consumed, true);
    }


    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        boolean intercept = false;

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clearing on down makes the first move inside the calendar record a fresh start
                // point.
                downPosition[0] = 0f;
                downPosition[1] = 0f;
                break;
            case MotionEvent.ACTION_MOVE:
                //拦截 child所在的区域内的事件distanceY大于5距离且distanceY>2倍distanceX的事件
                // 根据日历所在的位置是否处于顶部强制拦截本事件
                int[] ints = new int[2];
                child.getLocationOnScreen(ints);
                // The hit test uses screen coordinates, matching the raw event coordinates.
                RectF rectF = new RectF(ints[0], ints[1], ints[0] + child.getWidth(), ints[1] + child.getHeight());
                boolean in = rectF.contains(ev.getRawX(), ev.getRawY());
                if (in) {
                    View calendarTitle = coordinatorLayout.findViewById(R.id.calendar);
                    float calendarTitleY = calendarTitle.getY();
                    // When the month view has been pushed above its origin, any move inside the
                    // calendar is claimed at once, without the direction test.
                    if (calendarTitleY < 0) {
                        return true;
                    }
                } else {
                    // Moves outside the calendar block are never intercepted.
                    break;
                }


                // The first move only records a start point and never intercepts.
                if (downPosition[0] == 0) {
                    downPosition[0] = ev.getRawX();
                    downPosition[1] = ev.getRawY();
                    break;
                }

                float x = ev.getRawX();
                float y = ev.getRawY();
                float distanceX = Math.abs(x - downPosition[0]);
                float distanceY = Math.abs(y - downPosition[1]);

                // The reference point moves on every event, so the distances are per-event steps,
                // not totals since the finger went down.
                downPosition[0] = x;
                downPosition[1] = y;
                // Intercept only on a mostly vertical step of more than 5 px. For example, dy 12
                // and dx 4 intercepts (12 > 5 and 12 > 8); dy 12 and dx 7 does not (14 > 12).
                if (distanceY > 5 && distanceY > 2 * distanceX) {
                    intercept = true;
                }

            // MOVE falls through to here, where nothing else happens.
            default:

        }
        return intercept;
    }


    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        boolean result = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPosition[0] = ev.getRawX();
                downPosition[1] = ev.getRawY();
                return result;
            case MotionEvent.ACTION_MOVE:
                // The first move measures from downPosition. After an interception, that holds the
                // point onInterceptTouchEvent recorded; later moves measure from the previous
                // move.
                if (lastY == 0) {
                    sy = ev.getRawY() - downPosition[1];
                } else {
                    sy = ev.getRawY() - lastY;
                }
                lastY = ev.getRawY();
                onCalendarScroll(sy);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                downPosition[0] = 0;
                downPosition[1] = 0;
                lastY = 0;
                Log.d("optCalendar", "behavior");
                // sy holds only the final move step, not the whole drag distance.
                ScrollUtils.getInstance().adjustToFinalState(sy);
                // Fling on the scroll view is turned back on 500 ms after release.
                nsv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nsv.setCanFling(true);
                    }
                }, 500);
                break;
            default:
                break;
        }
        // Every case except ACTION_DOWN returns the super result, which is false by default in
        // CoordinatorLayout.Behavior.
        result = super.onTouchEvent(parent, child, ev);
        return result;
    }

    private void onCalendarScroll(float distanceY) {
        // The sign is flipped so a finger moving down (positive sy) becomes a negative dy. This
        // matches the nested-scroll convention that roll expects, where positive dy is upward.
        int dy = -(int) distanceY;
        View anchor = coordinatorLayout.findViewById(R.id.select_cycle);
        View target = coordinatorLayout.findViewById(R.id.scroll_content);
        View child = coordinatorLayout.findViewById(R.id.calendar_all);

        roll(target, child, anchor, dy, null, false);

    }

    /**
     * 滚动两个View
     *
     * @param target  嵌套滚动的竖直View,如NestedScrollView等
     * @param child   被behavior修饰的View
     * @param anchor   周选择View
     * @param dy       滚动的距离
     * @param consumed 记录被消耗距离的数组,可为null
     * @param needTop  是否需要处于顶部状态
     */
    private void roll(View target, View child, View anchor, int dy, int[] consumed, boolean needTop) {
        Log.d("viewAnchor.getY", "" + anchor.getTop());
        boolean contentAtTop = false;

        // The week selector is shown only once its top has reached 0 or less.
        if (anchor.getTop() > 0) {
            anchor.setVisibility(View.INVISIBLE);
        } else {
            anchor.setVisibility(View.VISIBLE);
        }

        View legend = target.getRootView().findViewById(R.id.rl_legend);
        // How far the calendar can still move up: child height minus legend height plus child Y
        // minus selector height. For example, 1000 - 60 + 0 - 120 gives 820 px still available.
        float target2can = child.getHeight() - legend.getHeight() + child.getY() - anchor.getHeight();
        if (needTop) {
            // On the nested path, moves only happen when the scroll view is at its top; touch
            // drags skip that check.
            contentAtTop = target.getScrollY() == 0;
        } else {
            contentAtTop = true;
        }
        if (contentAtTop && dy > 0) {//向上滑动
            if (target2can > 0 || anchor.getTop() > 0) {
                // While the selector top is still positive, that gap is used up first. For
                // example, top 30 and dy 50 moves both views by -30, yet the full 50 is reported
                // as consumed.
                if (anchor.getTop() > 0) {//此时view,/selector_cycle的top位置大于0,
                    //需要一部分滑动消耗完之后,再拉起整个日历
                    if (anchor.getTop() < dy) {
                        realRoll(target, (int) -anchor.getTop());
                        realRoll(child, (int) -anchor.getTop());
                    } else {
                        realRoll(target, (int) -dy);
                        realRoll(child, (int) -dy);
                    }
                    consumedDy(consumed, dy);
                } else {
                    // The step is clamped to what is left. With target2can 100, dy 40 moves by
                    // -40; dy 150 moves by -100 but still consumes 150.
                    if (target2can > dy) {
                        realRoll(target, (int) -dy);
                        realRoll(child, (int) -dy);
                        consumedDy(consumed, dy);
                    } else {
                        realRoll(target, (int) -target2can);
                        realRoll(child, (int) -target2can);
                        consumedDy(consumed, dy);
                    }

                }
            }

        } else if (contentAtTop && dy < 0) {//向下滑动
            float childAxesY = child.getY();
            // Downward moves only apply while the calendar sits above its origin, and are clamped
            // to bring Y back to 0. For example, Y -80 with dy -120 moves by +80.
            if (childAxesY < 0) {
                if (Math.abs(dy) > Math.abs(childAxesY)) {
                    realRoll(target, (int) -childAxesY);
                    realRoll(child, (int) -childAxesY);

                    consumedDy(consumed, dy);
                } else {
                    realRoll(target, (int) -dy);
                    realRoll(child, (int) -dy);
                    consumedDy(consumed, dy);
                }
            }

        }

        // Runs after every roll call, even when nothing moved.
        calendarFragment.refreshEmptyLocation();
    }

    /**
     * 真实滚动动作实现
     *
     * @param view 需要滚动的view对象
     * @param dy   需要滚动的距离
     */
    private void realRoll(View view, int dy) {
        // Moves the view by changing its translation via setY; the layout position is left
        // unchanged.
        view.setY(view.getY() + dy);
    }

    /**
     * 消耗掉滚动事件
     *
     * @param consumed 需要被消耗的数组
     * @param dy       被消耗的距离
     */
    private void consumedDy(int[] consumed, int dy) {
        if (consumed != null) {
            // Writes the whole dy into the vertical slot, even when the actual movement was
            // clamped to less.
            consumed[1] = dy;
        }

    }
}
