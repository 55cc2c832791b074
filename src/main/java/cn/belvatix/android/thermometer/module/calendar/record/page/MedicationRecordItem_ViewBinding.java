/*
 * Connects the medication row of a MedicationRecordItem to its view by id, and clears it on
 * unbind. The dialog views are looked up by the dialog itself and are not handled here.
 */
package cn.belvatix.android.thermometer.module.calendar.record.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.widgets.SymptomCategoryItem;

public class MedicationRecordItem_ViewBinding implements Unbinder {
  private MedicationRecordItem target;

  @UiThread
  public MedicationRecordItem_ViewBinding(MedicationRecordItem target) {
    // The item itself is the view searched for the row.
    this(target, target);
  }

  @UiThread
  public MedicationRecordItem_ViewBinding(MedicationRecordItem target, View source) {
    this.target = target;

    // Throws, naming symptomMedication, if the id is not found or is not a SymptomCategoryItem.
    target.symptomMedication = Utils.findRequiredViewAsType(source, R.id.symptom_medication, "field 'symptomMedication'", SymptomCategoryItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicationRecordItem target = this.target;
    // Unbinding twice throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the item's medication row is null, so its listeners and uploads must not run.
    target.symptomMedication = null;
  }
}
