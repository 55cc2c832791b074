/*
 * Fills BonusPointsActivity's title bar, tab layout and pager fields from the layout so initView
 * can use them, and unbind() nulls them again. There are no click handlers, so unbind only clears
 * fields and the activity reference, and it throws if called a second time.
 */
package com.bm.android.thermometer.module.me.bonus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.TitleBar;

/**
 * Binds the views and listeners of BonusPointsActivity (ButterKnife, looked up by reflection as BonusPointsActivity_ViewBinding).
 */
public class BonusPointsActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks the bindings as cleared.
   */
  private BonusPointsActivity target;

  @UiThread
  public BonusPointsActivity_ViewBinding(final BonusPointsActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // The lookup throws if tabLayout is missing or is not a TabLayout, so a broken layout fails at
    // bind time.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    // The pager uses the lowercase id viewpager, while the tab layout uses the camel-case id
    // tabLayout.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BonusPointsActivity target = this.target;
    // Only the first unbind passes, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
