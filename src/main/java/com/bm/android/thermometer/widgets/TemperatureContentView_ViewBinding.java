/*
 * Looks up the time, status, temperature and abnormal-value text views and the type icon in the
 * given view by id, and stores them in the fields of TemperatureContentView. unbind sets those
 * fields and its own link back to null. Binding happens once, in the constructor, and unbinding
 * may happen only once.
 */
package com.bm.android.thermometer.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of TemperatureContentView (ButterKnife, looked up by reflection as TemperatureContentView_ViewBinding).
 */
public class TemperatureContentView_ViewBinding implements Unbinder {
  private TemperatureContentView target;

  @UiThread
  public TemperatureContentView_ViewBinding(final TemperatureContentView target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing from the layout or the view has a different type;
    // the quoted field name appears in that error.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
    target.tvAbnormal = Utils.findRequiredViewAsType(source, R.id.tv_abnormal, "field 'tvAbnormal'", TextView.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemperatureContentView target = this.target;
    // After the first unbind target is null, so calling unbind again throws instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvStatus = null;
    target.tvTemperature = null;
    target.tvAbnormal = null;
    target.ivType = null;
  }
}
