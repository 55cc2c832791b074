/*
 * Fills the view fields of a NewCalendarMonthView by looking each id up in a source view, and
 * clears them again on unbind. Each lookup is a required one, so a missing id or a view of the
 * wrong type fails while the binding is built.
 */
package com.bm.android.thermometer.module.calendar.newmonth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.record.page.PeriodStartEndItem;

public class NewCalendarMonthView_ViewBinding implements Unbinder {
  private NewCalendarMonthView target;

  @UiThread
  public NewCalendarMonthView_ViewBinding(NewCalendarMonthView target) {
    // Uses the view itself as the lookup root, which is what ButterKnife.bind(this) in the view's
    // constructor relies on.
    this(target, target);
  }

  @UiThread
  public NewCalendarMonthView_ViewBinding(NewCalendarMonthView target, View source) {
    this.target = target;

    target.monthViewPager = Utils.findRequiredViewAsType(source, R.id.month_view_pager, "field 'monthViewPager'", MonthViewPager.class);
    target.rlLegend = Utils.findRequiredViewAsType(source, R.id.rl_legend, "field 'rlLegend'", ViewGroup.class);
    target.periodSwitchItem = Utils.findRequiredViewAsType(source, R.id.widget_switch_period, "field 'periodSwitchItem'", PeriodStartEndItem.class);
    target.qingContainer = Utils.findRequiredView(source, R.id.qing_container, "field 'qingContainer'");
    target.qingContent = Utils.findRequiredViewAsType(source, R.id.qing_content, "field 'qingContent'", TextView.class);
    target.qingIcon = Utils.findRequiredView(source, R.id.qing_icon, "field 'qingIcon'");
    target.qingBtn = Utils.findRequiredView(source, R.id.qing_icon_btn, "field 'qingBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCalendarMonthView target = this.target;
    // target is nulled below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field leaves the view holding no references to the child views.
    target.monthViewPager = null;
    target.rlLegend = null;
    target.periodSwitchItem = null;
    target.qingContainer = null;
    target.qingContent = null;
    target.qingIcon = null;
    target.qingBtn = null;
  }
}
