/*
 * Binds the title bar and the temperature RecyclerView of TemperatureHistoryActivity and nulls
 * both on unbind.
 */
package com.bm.android.thermometer.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.support.v7.widget.RecyclerView;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.TitleBar;

/**
 * Binds the views and listeners of TemperatureHistoryActivity (ButterKnife, looked up by reflection as TemperatureHistoryActivity_ViewBinding).
 */
public class TemperatureHistoryActivity_ViewBinding implements Unbinder {
  private TemperatureHistoryActivity target;

  @UiThread
  public TemperatureHistoryActivity_ViewBinding(final TemperatureHistoryActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // rv_temperature must be a RecyclerView; the lookup throws if it is missing or of another
    // type, with the field name in the message.
    target.rvTemperature = Utils.findRequiredViewAsType(source, R.id.rv_temperature, "field 'rvTemperature'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemperatureHistoryActivity target = this.target;
    // Throws on a repeated unbind, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvTemperature = null;
  }
}
