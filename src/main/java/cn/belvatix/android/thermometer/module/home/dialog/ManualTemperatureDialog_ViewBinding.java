/*
 * Connects the manual temperature dialog's fields and its date row. The constructor looks up and
 * casts the entry field, the date label, the error label and the unit icon into the dialog, and
 * routes debounced clicks on the time row to addDate. unbind clears the four fields and detaches
 * that listener; a second call throws IllegalStateException.
 */
package cn.belvatix.android.thermometer.module.home.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;

public class ManualTemperatureDialog_ViewBinding implements Unbinder {
  private ManualTemperatureDialog target;

  private View view2131296877;

  @UiThread
  public ManualTemperatureDialog_ViewBinding(final ManualTemperatureDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so after
    // binding the dialog uses these fields without null checks.
    target.etAddTem = Utils.findRequiredViewAsType(source, R.id.et_add_tem, "field 'etAddTem'", EditText.class);
    target.tvAddDate = Utils.findRequiredViewAsType(source, R.id.tv_add_date, "field 'tvAddDate'", TextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.ivUnit = Utils.findRequiredViewAsType(source, R.id.iv_unit, "field 'ivUnit'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_time, "method 'addDate'");
    view2131296877 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDate(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ManualTemperatureDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail fast.
    this.target = null;

    target.etAddTem = null;
    target.tvAddDate = null;
    target.tvError = null;
    target.ivUnit = null;

    // Removing the listener keeps clicks from reaching addDate after the dialog's fields have been
    // set to null.
    view2131296877.setOnClickListener(null);
    view2131296877 = null;
  }
}
