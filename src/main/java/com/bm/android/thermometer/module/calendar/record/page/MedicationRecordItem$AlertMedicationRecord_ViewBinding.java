/*
 * Binds the custom-medication dialog's views for ButterKnife. The constructor finds the input box,
 * the length label and the tag layout in the inflated view and assigns them to the dialog's
 * fields, and unbind sets those fields back to null. findRequiredViewAsType fails if an id is
 * missing or the view found has another type.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.flowtag.FlowTagLayout;

public class MedicationRecordItem$AlertMedicationRecord_ViewBinding implements Unbinder {
  private MedicationRecordItem.AlertMedicationRecord target;

  @UiThread
  public MedicationRecordItem$AlertMedicationRecord_ViewBinding(
      MedicationRecordItem.AlertMedicationRecord target, View source) {
    this.target = target;

    target.edtInput = Utils.findRequiredViewAsType(source, R.id.edt_input, "field 'edtInput'", EditText.class);
    target.tvInputLength = Utils.findRequiredViewAsType(source, R.id.tv_input_length, "field 'tvInputLength'", TextView.class);
    target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", FlowTagLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MedicationRecordItem.AlertMedicationRecord target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtInput = null;
    target.tvInputLength = null;
    target.tag = null;
  }
}
