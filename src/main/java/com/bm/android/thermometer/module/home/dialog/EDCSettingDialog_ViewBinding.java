/*
 * Butter Knife binding for EDCSettingDialog. It finds the last-period and period-length TextViews
 * and assigns them to the dialog. Taps on them call selectLastPeriod and clickEdc through Butter
 * Knife's debouncing click listener. Both views are kept in fields so that unbind can detach their
 * listeners. unbind nulls the dialog fields, clears both listeners and the target, and throws if
 * it is called a second time.
 */
package com.bm.android.thermometer.module.home.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class EDCSettingDialog_ViewBinding implements Unbinder {
  private EDCSettingDialog target;

  private View view2131297536;

  private View view2131297577;

  @UiThread
  public EDCSettingDialog_ViewBinding(final EDCSettingDialog target, View source) {
    this.target = target;

    View view;
    // Each view is looked up once, cast to TextView, then reused for its click listener. The
    // message names both the field and the method for the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_last_period, "field 'tvLastPeriod' and method 'selectLastPeriod'");
    target.tvLastPeriod = Utils.castView(view, R.id.tv_last_period, "field 'tvLastPeriod'", TextView.class);
    view2131297536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectLastPeriod();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_period_length, "field 'tvPeriodLength' and method 'clickEdc'");
    target.tvPeriodLength = Utils.castView(view, R.id.tv_period_length, "field 'tvPeriodLength'", TextView.class);
    view2131297577 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEdc();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EDCSettingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLastPeriod = null;
    target.tvPeriodLength = null;

    // Removing the listeners drops the references they hold to the dialog, which was captured as
    // target in the constructor.
    view2131297536.setOnClickListener(null);
    view2131297536 = null;
    view2131297577.setOnClickListener(null);
    view2131297577 = null;
  }
}
