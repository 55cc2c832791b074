/*
 * Butter Knife view binding for HomeFragment. The constructor fills the fragment's view fields by
 * resource id from the given root view. findRequiredViewAsType throws when a view is missing or
 * has another type, so the layout must contain every listed id. unbind clears those fields again
 * and may run only once per binding.
 */
package com.bm.android.thermometer.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.banner.HomePageBannerView;
import com.bm.android.thermometer.module.home.widgets.HomeTitleBar;
import com.bm.android.thermometer.module.home.widgets.NoNetworkView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null marks the bindings as already cleared.
   */
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each lookup searches the source tree by id. The quoted text is only used in the exception
    // message when the view is missing.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.llSnapshot = Utils.findRequiredViewAsType(source, R.id.ll_snapshot, "field 'llSnapshot'", LinearLayout.class);
    target.homeTitleBar = Utils.findRequiredViewAsType(source, R.id.home_title_bar, "field 'homeTitleBar'", HomeTitleBar.class);
    target.homePageBannerView = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'homePageBannerView'", HomePageBannerView.class);
    target.rvShortcut = Utils.findRequiredViewAsType(source, R.id.rv_shortcut, "field 'rvShortcut'", LinearLayout.class);
    target.homeAdvertisingView = Utils.findRequiredViewAsType(source, R.id.home_advertising, "field 'homeAdvertisingView'", HomeAdvertisingView.class);
    target.llOperator = Utils.findRequiredViewAsType(source, R.id.ll_operator, "field 'llOperator'", LinearLayout.class);
    target.nnv = Utils.findRequiredViewAsType(source, R.id.nnv, "field 'nnv'", NoNetworkView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.llSnapshot = null;
    target.homeTitleBar = null;
    target.homePageBannerView = null;
    target.rvShortcut = null;
    target.homeAdvertisingView = null;
    target.llOperator = null;
    target.nnv = null;
  }
}
