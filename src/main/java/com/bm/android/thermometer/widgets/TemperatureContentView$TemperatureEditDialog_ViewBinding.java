/*
 * Connects the edit dialog's six view fields to views looked up by id under a given root view, and
 * clears them again on unbind. The constructor fills every field at once through ButterKnife's
 * required lookup, so each id must exist in the layout passed as source.
 */
package com.bm.android.thermometer.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class TemperatureContentView$TemperatureEditDialog_ViewBinding implements Unbinder {
  private TemperatureContentView.TemperatureEditDialog target;

  @UiThread
  public TemperatureContentView$TemperatureEditDialog_ViewBinding(TemperatureContentView.TemperatureEditDialog target, View source) {
    this.target = target;

    // Each lookup also checks the view's type, and the quoted field name is the label used in the
    // failure message.
    target.etTemperature = Utils.findRequiredViewAsType(source, R.id.et_temperature, "field 'etTemperature'", EditText.class);
    target.rbAbnormal = Utils.findRequiredViewAsType(source, R.id.rb_abnormal, "field 'rbAbnormal'", CheckBox.class);
    target.ivUnit = Utils.findRequiredViewAsType(source, R.id.iv_unit, "field 'ivUnit'", ImageView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.llAbnormal = Utils.findRequiredViewAsType(source, R.id.ll_abnormal, "field 'llAbnormal'", LinearLayout.class);
    target.llTemperature = Utils.findRequiredViewAsType(source, R.id.ll_temperature, "field 'llTemperature'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemperatureContentView.TemperatureEditDialog target = this.target;
    // Nulling target first makes a repeated unbind detectable: the second call sees null and
    // throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTemperature = null;
    target.rbAbnormal = null;
    target.ivUnit = null;
    target.tvError = null;
    target.llAbnormal = null;
    target.llTemperature = null;
  }
}
