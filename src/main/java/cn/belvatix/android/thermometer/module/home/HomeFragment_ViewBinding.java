/*
 * Connects the HomeFragment view fields to views found in a given root by id, and clears those
 * fields again on unbind.
 */
package cn.belvatix.android.thermometer.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.widgets.HomeTitleBar;
import cn.belvatix.android.thermometer.module.home.widgets.NoNetworkView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.llSnapshot = Utils.findRequiredViewAsType(source, R.id.ll_snapshot, "field 'llSnapshot'", LinearLayout.class);
    target.homeTitleBar = Utils.findRequiredViewAsType(source, R.id.home_title_bar, "field 'homeTitleBar'", HomeTitleBar.class);
    target.homePageDeviceShowView = Utils.findRequiredViewAsType(source, R.id.device_show, "field 'homePageDeviceShowView'", HomePageDeviceShowView.class);
    target.rvShortcut = Utils.findRequiredViewAsType(source, R.id.rv_shortcut, "field 'rvShortcut'", LinearLayout.class);
    target.llOperator = Utils.findRequiredViewAsType(source, R.id.ll_operator, "field 'llOperator'", LinearLayout.class);
    target.nnv = Utils.findRequiredViewAsType(source, R.id.nnv, "field 'nnv'", NoNetworkView.class);
  }

  /**
   * target is nulled before the fields, so a second call hits the check above and throws instead
   * of silently clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the fragment from holding views after unbinding.
    target.smartRefreshLayout = null;
    target.llSnapshot = null;
    target.homeTitleBar = null;
    target.homePageDeviceShowView = null;
    target.rvShortcut = null;
    target.llOperator = null;
    target.nnv = null;
  }
}
