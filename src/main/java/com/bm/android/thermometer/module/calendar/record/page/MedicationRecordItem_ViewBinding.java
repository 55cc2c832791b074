/*
 * Binds the medication page's symptom list to its field for ButterKnife. unbind clears the field
 * and the stored target, and a second call throws because target is already null.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem;

public class MedicationRecordItem_ViewBinding implements Unbinder {
  private MedicationRecordItem target;

  @UiThread
  public MedicationRecordItem_ViewBinding(MedicationRecordItem target) {
    // Used when the item is its own view root, so the id is searched under the item itself.
    this(target, target);
  }

  @UiThread
  public MedicationRecordItem_ViewBinding(MedicationRecordItem target, View source) {
    this.target = target;

    target.symptomMedication = Utils.findRequiredViewAsType(source, R.id.symptom_medication, "field 'symptomMedication'", SymptomCategoryItem.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MedicationRecordItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.symptomMedication = null;
  }
}
