/*
 * A single shared instance snaps the calendar page between fully expanded and fully collapsed by
 * moving the calendar block and the scroll content together. init must be called with the fragment
 * and its root view first, because every other method reads the views cached there.
 * adjustToFinalState first checks whether the layout already sits in a final state, and if so it
 * only sets the pager-scroll and refresh flags. Otherwise it animates toward one state based on
 * the sign of direction. The animation moves both views by each frame's change in value and
 * corrects any leftover offset when it ends.
 */
package cn.belvatix.android.thermometer.module.calendar;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.View;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.calendar.widgets.CalendarContentViewPager;
import cn.belvatix.android.thermometer.module.calendar.widgets.CalendarSelectWeekViewPager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ScrollUtils {

    private ScrollUtils(){

    }

    /**
     * Created eagerly and returned by getInstance, so every caller shares the same cached views.
     */
    private static final ScrollUtils instance = new ScrollUtils();

    private CalendarSelectWeekViewPager anchor;
    private CalendarContentViewPager calendarContentViewPager;
    private RefreshLayout refreshLayout;
    private NestedScrollView nsv;
    private View calendarContentAll;
    private View legend;

    /**
     * Only one animation runs at a time. lastValue holds the previous animated value so that each
     * update applies just the difference.
     */
    private static ObjectAnimator anim;
    private static float lastValue;

    private Context context;
    private CalendarFragment calendarFragment;

    /**
     * The refresh layout is searched from the root of the whole view hierarchy rather than from
     * rootView.
     */
    public void init(CalendarFragment calendarFragment, View rootView) {
        this.calendarFragment = calendarFragment;
        context = rootView.getContext();
        anchor = (CalendarSelectWeekViewPager) rootView.findViewById(R.id.select_cycle);
        calendarContentViewPager = (CalendarContentViewPager) rootView.findViewById(R.id.calendar_content);
        refreshLayout = (RefreshLayout) rootView.getRootView().findViewById(R.id.refreshLayout);
        nsv = (NestedScrollView) rootView.findViewById(R.id.scroll_content);
        calendarContentAll = rootView.findViewById(R.id.calendar_all);
        legend = rootView.findViewById(R.id.rl_legend);
    }

    public static ScrollUtils getInstance() {
        return instance;
    }


    /**
     * 最终状态分两种,一个是日历完全展开,一个是日历完全折叠
     */
    public void adjustToFinalState(float direction) {
        //日历此时有可能折叠也有可能展开
        if (anchor.getTop() == 0) {//折叠状态（或者说处于刚好折叠的临界点）
            if (nsv.getScrollY() == 0) {
                //日历完全折叠
                int diff = (int) (calendarContentAll.getHeight() - legend.getHeight() + calendarContentAll.getY() - anchor.getHeight());
                // Collapsed means the calendar has risen until only the week strip and legend
                // remain, so y + height - legend - anchor is about zero. Example: height 1000,
                // legend 100, anchor 150 and y -745 give 5, which counts as collapsed if the error
                // dimension is larger.
                float dimension = context.getResources().getDimension(R.dimen.error);
                if (Math.abs(diff) < dimension) {
                    Log.d("adjustToFinalState", "处于日历隐藏最终态");
                    // Collapsed state: show the week pager, let both pagers scroll sideways, and
                    // turn off pull-to-refresh.
                    anchor.setCanScroll(true);
                    anchor.setVisibility(View.VISIBLE);
                    calendarContentViewPager.setCanScroll(true);
                    refreshLayout.setEnableRefresh(false);
                    return;
                }
            }
        } else if (calendarContentAll.getY() == 0) {
            //展开状态
            Log.d("adjustToFinalState", "处于日历展开的最终太");
            // Expanded state reverses every collapsed setting.
            anchor.setCanScroll(false);
            anchor.setVisibility(View.INVISIBLE);
            calendarContentViewPager.setCanScroll(false);
            refreshLayout.setEnableRefresh(true);
            return;
        }

        // A negative direction collapses by the remaining distance. Example: y -300, height 1000,
        // anchor 150 and legend 100 give 450, so the views move up 450 and y ends at -750.
        // Otherwise the views expand by moving down by -y, for example +300 back to 0.
        if (direction < 0) {
            float trueDis = calendarContentAll.getY() + calendarContentAll.getHeight() - anchor.getHeight() - legend.getHeight();
            animationScroll(-trueDis, 100, true);
        } else {
            float trueDis = calendarContentAll.getY();
            animationScroll(-trueDis, 100, false);
        }
    }

    public void animationScroll(final float distance, long duration, final boolean upOrDown) {
        // Calls made while an animation is still running are ignored.
        if (null == anim || !anim.isRunning()) {
            lastValue = 0;
            // The animator only supplies values from 0 to distance over the given duration. The
            // update listener does the actual moving.
            anim = ObjectAnimator.ofFloat(calendarContentAll, "wills", 0, distance).setDuration(duration);
            anim.start();
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentValue = (float) animation.getAnimatedValue();
                    // Each frame's step is truncated to whole pixels, so fractions are lost along
                    // the way. onAnimationEnd makes up for them.
                    float diff = currentValue - lastValue;
                    lastValue = currentValue;
                    realRoll(calendarContentAll, (int) diff);
                    realRoll(nsv, (int) diff);

                }
            });

            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Recomputes how far the views still are from the target state and moves both
                    // by that amount, so they finish exactly collapsed or exactly at y 0.
                    int diff;
                    if (upOrDown) {
                        Log.d("adjustToFinalState", "up");
                        diff = (int) (calendarContentAll.getY() + calendarContentAll.getHeight() - anchor.getHeight() - legend.getHeight());
                        anchor.setCanScroll(true);
                        anchor.setVisibility(View.VISIBLE);
                        calendarContentViewPager.setCanScroll(true);
                        refreshLayout.setEnableRefresh(false);
                    } else {
                        Log.d("adjustToFinalState", "down");
                        diff = (int) calendarContentAll.getY();
                        anchor.setCanScroll(false);
                        anchor.setVisibility(View.INVISIBLE);
                        calendarContentViewPager.setCanScroll(false);
                        refreshLayout.setEnableRefresh(true);
                    }
                    realRoll(calendarContentAll, -diff);
                    realRoll(nsv, -diff);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

        }

    }


    /**
     * Shifts the view by dy pixels and asks the fragment to reposition its empty-state view after
     * every move.
     */
    private void realRoll(View view, int dy) {
        view.setY(view.getY() + dy);
        calendarFragment.refreshEmptyLocation();
    }

}
