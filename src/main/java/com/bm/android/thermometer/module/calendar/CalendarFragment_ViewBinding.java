/*
 * Connects CalendarFragment's annotated fields and click handler to the inflated view tree. The
 * constructor looks up each required view by id and casts it to the field's type. It also installs
 * debouncing click listeners on the analysis icon and the calendar title, and both forward to
 * target.onClick. The two clickable views are kept so unbind can detach their listeners; unbind
 * then nulls every bound field and can succeed only once.
 */
package com.bm.android.thermometer.module.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.newmonth.NewCalendarMonthView;
import com.bm.android.thermometer.module.calendar.widgets.CalendarContentViewPager;
import com.bm.android.thermometer.module.calendar.widgets.CalendarNestedScrollView;
import com.bm.android.thermometer.module.calendar.widgets.CalendarSelectWeekViewPager;
import com.bm.android.thermometer.sys.widgets.buttons.ImageViewButton;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class CalendarFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private CalendarFragment target;

    /**
     * Kept only so unbind can remove its click listener; tvCalendarView serves the same purpose.
     */
    private View ivCycleAnalyzeView;

    private View tvCalendarView;

    @UiThread
    public CalendarFragment_ViewBinding(final CalendarFragment target, View source) {
        this.target = target;

        // Utils.findRequiredView throws with the quoted description when the id is absent, so a
        // layout missing any of these views fails here rather than later through a null field.
        target.guideLayout = Utils.findRequiredView(source, R.id.guideLayout, "field 'guideLayout'");
        target.guideImg = Utils.findRequiredViewAsType(source, R.id.guideImg, "field 'guideImg'", ImageView.class);
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'calendarView'", NewCalendarMonthView.class);
        // A single lookup serves both the field and the click handler; the view is then cast for
        // the field.
        View view = Utils.findRequiredView(source, R.id.iv_cycle_analyze, "field 'ivCycleAnalyze' and method 'onClick'");
        target.ivCycleAnalyze = Utils.castView(view, R.id.iv_cycle_analyze, "field 'ivCycleAnalyze'", ImageViewButton.class);
        ivCycleAnalyzeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.calendarContentViewPager = Utils.findRequiredViewAsType(source, R.id.calendar_content, "field 'calendarContentViewPager'", CalendarContentViewPager.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        target.stv = Utils.findRequiredViewAsType(source, R.id.select_cycle, "field 'stv'", CalendarSelectWeekViewPager.class);
        target.calendarAll = Utils.findRequiredView(source, R.id.calendar_all, "field 'calendarAll'");
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'nestedScrollView'", CalendarNestedScrollView.class);
        target.llAllContent = Utils.findRequiredViewAsType(source, R.id.ll_all_content, "field 'llAllContent'", LinearLayout.class);
        // tv_calendar has only a click handler and no field.
        view = Utils.findRequiredView(source, R.id.tv_calendar, "method 'onClick'");
        tvCalendarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CalendarFragment target = this.target;
        // A second unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.guideLayout = null;
        target.guideImg = null;
        target.calendarView = null;
        target.ivCycleAnalyze = null;
        target.calendarContentViewPager = null;
        target.refreshLayout = null;
        target.stv = null;
        target.calendarAll = null;
        target.nestedScrollView = null;
        target.llAllContent = null;

        // Removing the listeners drops the views' reference path back to the fragment through
        // target.
        ivCycleAnalyzeView.setOnClickListener(null);
        ivCycleAnalyzeView = null;
        tvCalendarView.setOnClickListener(null);
        tvCalendarView = null;
    }
}
