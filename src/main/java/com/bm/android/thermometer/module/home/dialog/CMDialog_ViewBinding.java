/*
 * Butter Knife binding for CMDialog. The constructor looks up the three SymptomCategoryItem views
 * by id in the given view and assigns them to the dialog's fields; the lookup fails if a view is
 * absent or has another type. unbind nulls those fields. It clears target first, so a second call
 * throws.
 */
package com.bm.android.thermometer.module.home.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem;

public class CMDialog_ViewBinding implements Unbinder {
  private CMDialog target;

  @UiThread
  public CMDialog_ViewBinding(CMDialog target, View source) {
    this.target = target;

    // The quoted string names the field in the error raised when the view is missing or of the
    // wrong type.
    target.symptomCMStatus = Utils.findRequiredViewAsType(source, R.id.symptom_cm_status, "field 'symptomCMStatus'", SymptomCategoryItem.class);
    target.symptomCMIrregular = Utils.findRequiredViewAsType(source, R.id.symptom_cm_irregular, "field 'symptomCMIrregular'", SymptomCategoryItem.class);
    target.symptomCMVolume = Utils.findRequiredViewAsType(source, R.id.symptom_cm_volume, "field 'symptomCMVolume'", SymptomCategoryItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CMDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.symptomCMStatus = null;
    target.symptomCMIrregular = null;
    target.symptomCMVolume = null;
  }
}
