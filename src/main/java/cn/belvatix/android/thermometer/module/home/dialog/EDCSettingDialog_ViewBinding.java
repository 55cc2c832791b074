/*
 * Assigns EDCSettingDialog's two TextView fields and routes clicks on them to selectLastPeriod and
 * clickEdc. The clicked views are kept in fields so that unbind can remove the listeners after
 * clearing the target's fields.
 */
package cn.belvatix.android.thermometer.module.home.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;

public class EDCSettingDialog_ViewBinding implements Unbinder {
  private EDCSettingDialog target;

  /**
   * The last-period view, kept so unbind can detach its click listener.
   */
  private View view2131297649;

  /**
   * The period-length view, kept so unbind can detach its click listener.
   */
  private View view2131297687;

  @UiThread
  public EDCSettingDialog_ViewBinding(EDCSettingDialog target, View source) {
    this.target = target;

    View view;
    // The lookup and the cast are separate steps so that the same view instance serves as both the
    // field value and the click source.
    view = Utils.findRequiredView(source, R.id.tv_last_period, "field 'tvLastPeriod' and method 'selectLastPeriod'");
    target.tvLastPeriod = Utils.castView(view, R.id.tv_last_period, "field 'tvLastPeriod'", TextView.class);
    view2131297649 = view;
    // DebouncingOnClickListener filters repeated clicks in quick succession before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectLastPeriod();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_period_length, "field 'tvPeriodLength' and method 'clickEdc'");
    target.tvPeriodLength = Utils.castView(view, R.id.tv_period_length, "field 'tvPeriodLength'", TextView.class);
    view2131297687 = view;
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
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLastPeriod = null;
    target.tvPeriodLength = null;

    // Removing the listeners stops the views from calling back into the dialog after unbind.
    view2131297649.setOnClickListener(null);
    view2131297649 = null;
    view2131297687.setOnClickListener(null);
    view2131297687 = null;
  }
}
