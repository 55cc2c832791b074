/*
 * Generated binder that finds each child of PhysiologicalCycleView by resource id, casts it, and
 * stores it in the matching field. unbind clears those fields again and works only once per
 * binder.
 */
package com.bm.android.thermometer.module.home.recentinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class PhysiologicalCycleView_ViewBinding implements Unbinder {
  private PhysiologicalCycleView target;

  @UiThread
  public PhysiologicalCycleView_ViewBinding(PhysiologicalCycleView target) {
    // With no separate source, the view itself is searched for its children.
    this(target, target);
  }

  @UiThread
  public PhysiologicalCycleView_ViewBinding(PhysiologicalCycleView target, View source) {
    this.target = target;

    // Each lookup searches source by id and casts to the given class. The quoted field name
    // appears in the error raised when a view is missing or has the wrong type.
    target.ivDes = Utils.findRequiredViewAsType(source, R.id.iv_des, "field 'ivDes'", ImageView.class);
    target.tvFirst = Utils.findRequiredViewAsType(source, R.id.tv_cycle_first, "field 'tvFirst'", TextView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_cycle_second, "field 'tvSecond'", TextView.class);
    target.tvThird = Utils.findRequiredViewAsType(source, R.id.tv_cycle_third, "field 'tvThird'", TextView.class);
    target.llFourth = Utils.findRequiredViewAsType(source, R.id.ll_cycle_fourth, "field 'llFourth'", ViewGroup.class);
    target.tvFourth = Utils.findRequiredViewAsType(source, R.id.tv_cycle_fourth, "field 'tvFourth'", TextView.class);
    target.tvFifth = Utils.findRequiredViewAsType(source, R.id.tv_cycle_fifth, "field 'tvFifth'", TextView.class);
    target.tvSixth = Utils.findRequiredViewAsType(source, R.id.tv_cycle_sixth, "field 'tvSixth'", TextView.class);
    target.tvSeventh = Utils.findRequiredViewAsType(source, R.id.tv_cycle_seventh, "field 'tvSeventh'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhysiologicalCycleView target = this.target;
    // A second unbind on the same binder throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind hits the check above.
    this.target = null;

    // All nine view references are dropped so the binder no longer keeps the views reachable.
    target.ivDes = null;
    target.tvFirst = null;
    target.tvSecond = null;
    target.tvThird = null;
    target.llFourth = null;
    target.tvFourth = null;
    target.tvFifth = null;
    target.tvSixth = null;
    target.tvSeventh = null;
  }
}
