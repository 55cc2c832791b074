/*
 * Snaps the calendar panel to its expanded or collapsed position after a drag by moving the
 * calendar container and the scroll view together with setY. The one shared instance needs init
 * with the fragment and its root view before adjustToFinalState or animationScroll run, because
 * both read the views looked up there. adjustToFinalState finds the current state or the direction
 * of the snap. animationScroll drives the snap frame by frame, and realRoll applies each step and
 * calls the fragment's refreshEmptyLocation.
 */
package com.bm.android.thermometer.module.calendar;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.View;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.widgets.CalendarContentViewPager;
import com.bm.android.thermometer.module.calendar.widgets.CalendarSelectWeekViewPager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ScrollUtils {
    /**
     * The instance is created eagerly and the constructor is private, so every caller shares the
     * views that init stores.
     */
    private static final ScrollUtils instance = new ScrollUtils();
    private CalendarFragment calendarFragment;
    private CalendarSelectWeekViewPager anchor;
    private CalendarContentViewPager calendarContentViewPager;
    private View calendarContentAll;
    private RefreshLayout refreshLayout;
    private Context context;
    private View legend;
    private NestedScrollView nsv;

    private ScrollUtils() {

    }

    /**
     * Finds each view under root, except the refresh layout, which is looked up from root's root
     * view. Calling init again replaces every reference.
     */
    public void init(CalendarFragment calendarFragment, View root) {
        this.calendarFragment = calendarFragment;
        context = root.getContext();
        anchor = root.findViewById(R.id.select_cycle);
        calendarContentViewPager = root.findViewById(R.id.calendar_content);
        refreshLayout = root.getRootView().findViewById(R.id.refreshLayout);
        nsv = root.findViewById(R.id.scroll_content);
        this.calendarContentAll = root.findViewById(R.id.calendar_all);
        this.legend = root.findViewById(R.id.rl_legend);
    }

    public static ScrollUtils getInstance() {
        return instance;
    }

    /**
     * Static, so at most one snap animation runs at a time. lastAnimatedValue holds the last animated value, so
     * each frame applies only the change since the previous frame.
     */
    private static ObjectAnimator anim;
    private static float lastAnimatedValue;

    public void adjustToFinalState(float direction) {
        // A Y of exactly 0 is the fully expanded state. The week selector is then hidden and
        // locked, the content pager is locked and pull-to-refresh is enabled.
        if (calendarContentAll.getY() == 0) {
            Log.d("adjustToFinalState", "处于日历展开的最终太");
            anchor.setCanScroll(false);
            anchor.setVisibility(View.INVISIBLE);
            calendarContentViewPager.setCanScroll(false);
            refreshLayout.setEnableRefresh(true);
            return;
        } else {
            //处于日历缩放的最终态
            if (anchor.getTop() == 0 && nsv.getScrollY() == 0) {
                // Example: height 800, legend 40, Y -700 and anchor 60 give 800 - 40 - 700 - 60 =
                // 0, so this is the collapsed state.
                int diff = (int) (calendarContentAll.getHeight() - legend.getHeight() + calendarContentAll.getY() - anchor.getHeight());
                if (Math.abs(diff) < context.getResources().getDimension(R.dimen.error)) {
                    //处于日历隐藏最终态
                    Log.d("adjustToFinalState", "处于日历隐藏最终态");
                    anchor.setCanScroll(true);
                    anchor.setVisibility(View.VISIBLE);
                    calendarContentViewPager.setCanScroll(true);
                    refreshLayout.setEnableRefresh(false);
                    return;
                }
            }
            //向下滑动上升了一部分
            if (direction < 0) {
                float distance = calendarContentAll.getY() + calendarContentAll.getHeight() -
                        anchor.getHeight() - legend.getHeight();
                animationScroll(-distance, 100, true);
            }
            //向上滑动下降了一部分
            else if (direction > 0) {
                // A positive direction finishes expanding by moving by -Y, so Y -300 gives a move
                // of +300 and ends at 0.
                float distance = calendarContentAll.getY();
                animationScroll(-distance, 100, false);
            }
        }

    }

    /**
     * Shifts both views by distance pixels over duration ms. upOrDown true means the animation
     * ends in the collapsed state. A call made while the previous animation is still running is
     * ignored.
     */
    public void animationScroll(float distance, long duration, boolean upOrDown) {
        if (anim == null || !anim.isRunning()) {
            // Reset so that the first frame's step is measured from 0, the animator's start value.
            lastAnimatedValue = 0;
            anim = ObjectAnimator.ofFloat(calendarContentAll, "wills", 0f, distance).setDuration(duration);
            anim.start();
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float cVal = (float) animation.getAnimatedValue();
                    // Only the change since the previous frame is applied, because realRoll moves
                    // views relative to their current Y. Each step is cast to int, so fractions
                    // are dropped along the way.
                    float diff = cVal - lastAnimatedValue;
                    lastAnimatedValue = cVal;
                    realRoll(calendarContentAll, (int) diff);
                    realRoll(nsv, (int) diff);
                }
            });
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Measures how far the container still is from the target and moves both views
                    // back by that amount, which removes what truncation left. It then sets the
                    // scroll locks and refresh as adjustToFinalState does.
                    int newDiff = 0;
                    if (upOrDown) {
                        Log.d("adjustToFinalState", "up");
                        newDiff = (int) (calendarContentAll.getY() + calendarContentAll.getHeight() -
                                anchor.getHeight() - legend.getHeight());
                        anchor.setCanScroll(true);
                        anchor.setVisibility(View.VISIBLE);
                        calendarContentViewPager.setCanScroll(true);
                        refreshLayout.setEnableRefresh(false);
                    } else {
                        Log.d("adjustToFinalState", "down");
                        newDiff = (int) calendarContentAll.getY();
                        anchor.setCanScroll(false);
                        anchor.setVisibility(View.INVISIBLE);
                        calendarContentViewPager.setCanScroll(false);
                        refreshLayout.setEnableRefresh(true);
                    }
                    realRoll(calendarContentAll, -newDiff);
                    realRoll(nsv, -newDiff);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
    }

    /**
     * Moves the view by dy relative to its current Y and has the fragment refresh after every
     * step.
     */
    private void realRoll(View view, int dy) {
        view.setY(view.getY() + dy);
        calendarFragment.refreshEmptyLocation();
    }
}
