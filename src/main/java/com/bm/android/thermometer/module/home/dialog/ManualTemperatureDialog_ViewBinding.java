/*
 * Connects the manual temperature dialog to its inflated layout. The constructor assigns five view
 * fields on the target, typed as EditText, TextView or ImageView. It also wires the date and time
 * rows to addDate and addTime through debouncing click listeners. Any lookup throws if its view is
 * missing or has the wrong type. unbind nulls the fields and detaches the listeners once, and
 * throws on a repeated call.
 */
package com.bm.android.thermometer.module.home.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class ManualTemperatureDialog_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private ManualTemperatureDialog target;

  /**
   * Kept only so unbind can detach the listener, since these row views are not fields of the
   * target.
   */
  private View llDataView;

  private View llTimeView;

  @UiThread
  public ManualTemperatureDialog_ViewBinding(final ManualTemperatureDialog target, View source) {
    this.target = target;

    View view;
    target.etAddTem = Utils.findRequiredViewAsType(source, R.id.et_add_tem, "field 'etAddTem'", EditText.class);
    target.tvAddDate = Utils.findRequiredViewAsType(source, R.id.tv_add_date, "field 'tvAddDate'", TextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.ivUnit = Utils.findRequiredViewAsType(source, R.id.iv_unit, "field 'ivUnit'", ImageView.class);
    target.tvAddTime = Utils.findRequiredViewAsType(source, R.id.tv_add_time, "field 'tvAddTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_data, "method 'addDate'");
    llDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_time, "method 'addTime'");
    llTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTime(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ManualTemperatureDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call fail on the check above.
    this.target = null;

    target.etAddTem = null;
    target.tvAddDate = null;
    target.tvError = null;
    target.ivUnit = null;
    target.tvAddTime = null;

    llDataView.setOnClickListener(null);
    llDataView = null;
    llTimeView.setOnClickListener(null);
    llTimeView = null;
  }
}
