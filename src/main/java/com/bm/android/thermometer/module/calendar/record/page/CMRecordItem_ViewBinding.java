/*
 * Binds the three SymptomCategoryItem fields of CMRecordItem from their view ids and sets them
 * back to null on unbind.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem;

public class CMRecordItem_ViewBinding implements Unbinder {
  private CMRecordItem target;

  @UiThread
  public CMRecordItem_ViewBinding(CMRecordItem target) {
    // Uses the item itself as the view to search, so CMRecordItem must be a View.
    this(target, target);
  }

  @UiThread
  public CMRecordItem_ViewBinding(CMRecordItem target, View source) {
    this.target = target;

    // Each call throws if its id is missing from source or the view found is not a
    // SymptomCategoryItem.
    target.symptomCMStatus = Utils.findRequiredViewAsType(source, R.id.symptom_cm_status, "field 'symptomCMStatus'", SymptomCategoryItem.class);
    target.symptomCMIrregular = Utils.findRequiredViewAsType(source, R.id.symptom_cm_irregular, "field 'symptomCMIrregular'", SymptomCategoryItem.class);
    target.symptomCMVolume = Utils.findRequiredViewAsType(source, R.id.symptom_cm_volume, "field 'symptomCMVolume'", SymptomCategoryItem.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CMRecordItem target = this.target;
    // Guards against unbinding twice. The first call nulls target before clearing the fields, so a
    // second call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.symptomCMStatus = null;
    target.symptomCMIrregular = null;
    target.symptomCMVolume = null;
  }
}
