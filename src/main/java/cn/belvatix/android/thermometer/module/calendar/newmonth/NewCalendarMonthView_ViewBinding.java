/*
 * Links NewCalendarMonthView's annotated fields to views in its inflated layout and clears them
 * again. The one-argument constructor uses the view itself as the search root. Each lookup goes
 * through ButterKnife's findRequired helpers, which fail when the id is missing or the view has
 * the wrong type. unbind sets every bound field to null and forgets the target.
 */
package cn.belvatix.android.thermometer.module.calendar.newmonth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;

public class NewCalendarMonthView_ViewBinding implements Unbinder {
  private NewCalendarMonthView target;

  @UiThread
  public NewCalendarMonthView_ViewBinding(NewCalendarMonthView target) {
    this(target, target);
  }

  @UiThread
  public NewCalendarMonthView_ViewBinding(NewCalendarMonthView target, View source) {
    this.target = target;

    target.monthViewPager = Utils.findRequiredViewAsType(source, R.id.month_view_pager, "field 'monthViewPager'", MonthViewPager.class);
    target.rlLegend = Utils.findRequiredViewAsType(source, R.id.rl_legend, "field 'rlLegend'", ViewGroup.class);
    target.qingContainer = Utils.findRequiredView(source, R.id.qing_container, "field 'qingContainer'");
    target.qingContent = Utils.findRequiredViewAsType(source, R.id.qing_content, "field 'qingContent'", TextView.class);
    target.qingIcon = Utils.findRequiredView(source, R.id.qing_icon, "field 'qingIcon'");
    target.qingBtn = Utils.findRequiredView(source, R.id.qing_icon_btn, "field 'qingBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCalendarMonthView target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.monthViewPager = null;
    target.rlLegend = null;
    target.qingContainer = null;
    target.qingContent = null;
    target.qingIcon = null;
    target.qingBtn = null;
  }
}
