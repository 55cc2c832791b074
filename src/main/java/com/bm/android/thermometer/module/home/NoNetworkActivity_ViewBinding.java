/*
 * Hooks the two buttons of the no-network screen to the activity's shared onClick(View) and
 * removes both listeners on unbind. No fields of the activity are set. The binding keeps the two
 * views itself so it can detach them later.
 */
package com.bm.android.thermometer.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of NoNetworkActivity (ButterKnife, looked up by reflection as NoNetworkActivity_ViewBinding).
 */
public class NoNetworkActivity_ViewBinding implements Unbinder {
  private NoNetworkActivity target;

  private View view_btn_setting;

  private View view_btn_no_net;

  @UiThread
  public NoNetworkActivity_ViewBinding(final NoNetworkActivity target, View source) {
    this.target = target;

    View view;
    // The text "method 'onClick'" appears in the exception thrown when btn_setting is missing,
    // naming the method the view was meant for.
    view = Utils.findRequiredView(source, R.id.btn_setting, "method 'onClick'");
    view_btn_setting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners call the same onClick, so the activity must branch on p0, the clicked
        // view.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_no_net, "method 'onClick'");
    view_btn_no_net = view;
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
    NoNetworkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listeners drops the anonymous classes' hold on the activity.
    view_btn_setting.setOnClickListener(null);
    view_btn_setting = null;
    view_btn_no_net.setOnClickListener(null);
    view_btn_no_net = null;
  }
}
