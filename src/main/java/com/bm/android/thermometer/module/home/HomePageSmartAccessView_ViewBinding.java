/*
 * Connects HomePageSmartAccessView's badge, reminder view and analysis area to their layout ids
 * and clears them on unbind, which throws if run twice.
 */
package com.bm.android.thermometer.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class HomePageSmartAccessView_ViewBinding implements Unbinder {
  private HomePageSmartAccessView target;

  @UiThread
  public HomePageSmartAccessView_ViewBinding(HomePageSmartAccessView target) {
    this(target, target);
  }

  @UiThread
  public HomePageSmartAccessView_ViewBinding(HomePageSmartAccessView target, View source) {
    this.target = target;

    // ivError and homeSpecialReminderView are checked against their declared types and fail with
    // an exception when missing or mismatched.
    target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
    target.homeSpecialReminderView = Utils.findRequiredViewAsType(source, R.id.special_reminder, "field 'homeSpecialReminderView'", HomeSpecialReminderView.class);
    // rlAnalysis is looked up as a plain View, so no type check is made; the view's constructor
    // attaches its click listener only after this runs.
    target.rlAnalysis = Utils.findRequiredView(source, R.id.rl_analysis, "field 'rlAnalysis'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageSmartAccessView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivError = null;
    target.homeSpecialReminderView = null;
    target.rlAnalysis = null;
  }
}
