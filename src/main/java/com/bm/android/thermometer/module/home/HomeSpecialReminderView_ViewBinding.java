/*
 * Connects the three views of HomeSpecialReminderView to their layout ids and lets them be
 * released again. The constructor looks up rl_vp, vp_special and ll_index under the source view
 * and stores each one in the target's fields. unbind sets those fields to null and drops the
 * target, so a second unbind throws IllegalStateException.
 */
package com.bm.android.thermometer.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class HomeSpecialReminderView_ViewBinding implements Unbinder {
  private HomeSpecialReminderView target;

  @UiThread
  public HomeSpecialReminderView_ViewBinding(HomeSpecialReminderView target) {
    // Uses the target view itself as the root to search for its children.
    this(target, target);
  }

  @UiThread
  public HomeSpecialReminderView_ViewBinding(HomeSpecialReminderView target, View source) {
    this.target = target;

    target.rlVp = Utils.findRequiredViewAsType(source, R.id.rl_vp, "field 'rlVp'", FrameLayout.class);
    target.vpSpecial = Utils.findRequiredViewAsType(source, R.id.vp_special, "field 'vpSpecial'", ViewPager.class);
    target.llIndex = Utils.findRequiredViewAsType(source, R.id.ll_index, "field 'llIndex'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSpecialReminderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlVp = null;
    target.vpSpecial = null;
    target.llIndex = null;
  }
}
