/*
 * Connects WeightDialog's weight field and its two unit checkboxes to the inflated view. Debounced
 * clicks on either box go to switchUnit, and the clicked box is passed along. unbind clears the
 * fields and removes the listeners, and it can run only once.
 */
package cn.belvatix.android.thermometer.module.home.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;

public class WeightDialog_ViewBinding implements Unbinder {
  private WeightDialog target;

  private View view2131296447;

  private View view2131296448;

  @UiThread
  public WeightDialog_ViewBinding(final WeightDialog target, View source) {
    this.target = target;

    View view;
    target.edtWeight = Utils.findRequiredViewAsType(source, R.id.edt_weight, "field 'edtWeight'", EditText.class);
    // The same view object is stored in the field and receives the listener. switchUnit can
    // therefore tell the boxes apart by comparing the clicked view with cbKg and cbLb by identity.
    view = Utils.findRequiredView(source, R.id.cb_kg, "field 'cbKg' and method 'switchUnit'");
    target.cbKg = Utils.castView(view, R.id.cb_kg, "field 'cbKg'", CheckBox.class);
    view2131296447 = view;
    // The debouncing listener drops a second tap before the next frame, so a single tap converts
    // the weight only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchUnit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_lb, "field 'cbLb' and method 'switchUnit'");
    target.cbLb = Utils.castView(view, R.id.cb_lb, "field 'cbLb'", CheckBox.class);
    view2131296448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchUnit(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeightDialog target = this.target;
    // A repeated unbind throws here, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtWeight = null;
    target.cbKg = null;
    target.cbLb = null;

    // Listeners are removed before the references are dropped, so the checkboxes stop calling into
    // the dialog.
    view2131296447.setOnClickListener(null);
    view2131296447 = null;
    view2131296448.setOnClickListener(null);
    view2131296448 = null;
  }
}
