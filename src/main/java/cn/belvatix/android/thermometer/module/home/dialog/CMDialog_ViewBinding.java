/*
 * Assigns CMDialog's three SymptomCategoryItem fields from views looked up by id in the inflated
 * layout. unbind nulls those fields and detaches the binding from its target.
 */
package cn.belvatix.android.thermometer.module.home.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.widgets.SymptomCategoryItem;

public class CMDialog_ViewBinding implements Unbinder {
  private CMDialog target;

  @UiThread
  public CMDialog_ViewBinding(CMDialog target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to SymptomCategoryItem; the quoted field name
    // is used in the error raised when the view is missing or has the wrong type.
    target.symptomCMStatus = Utils.findRequiredViewAsType(source, R.id.symptom_cm_status, "field 'symptomCMStatus'", SymptomCategoryItem.class);
    target.symptomCMIrregular = Utils.findRequiredViewAsType(source, R.id.symptom_cm_irregular, "field 'symptomCMIrregular'", SymptomCategoryItem.class);
    target.symptomCMVolume = Utils.findRequiredViewAsType(source, R.id.symptom_cm_volume, "field 'symptomCMVolume'", SymptomCategoryItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CMDialog target = this.target;
    // unbind works only once, because target is cleared on the first call and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.symptomCMStatus = null;
    target.symptomCMIrregular = null;
    target.symptomCMVolume = null;
  }
}
