/*
 * Connects DiscoveryFragment to its layout. The constructor fills the fragment's tab layout and
 * view pager fields from the source view, and routes taps on the search row to search(). unbind()
 * clears those fields and the click listener, after which the binding cannot be used again.
 */
package com.bm.android.thermometer.module.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.support.v4.view.ViewPager;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.widgets.AppTabLayout;

/**
 * Binds the views and listeners of DiscoveryFragment (ButterKnife, looked up by reflection as DiscoveryFragment_ViewBinding).
 */
public class DiscoveryFragment_ViewBinding implements Unbinder {
  private DiscoveryFragment target;

  private View view_llSearch;

  @UiThread
  public DiscoveryFragment_ViewBinding(final DiscoveryFragment target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", AppTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    // The search row is kept in a field only so that unbind() can detach its listener, which holds
    // target.
    view = Utils.findRequiredView(source, R.id.llSearch, "method 'search'");
    view_llSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryFragment target = this.target;
    // A second unbind() throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    view_llSearch.setOnClickListener(null);
    view_llSearch = null;
  }
}
