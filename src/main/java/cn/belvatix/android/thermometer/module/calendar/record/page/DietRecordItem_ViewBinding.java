/*
 * Connects the single diet row of a DietRecordItem to its view by id, and clears it on unbind.
 */
package cn.belvatix.android.thermometer.module.calendar.record.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.widgets.SymptomCategoryItem;

public class DietRecordItem_ViewBinding implements Unbinder {
  private DietRecordItem target;

  @UiThread
  public DietRecordItem_ViewBinding(DietRecordItem target) {
    // The item is searched as its own source view.
    this(target, target);
  }

  @UiThread
  public DietRecordItem_ViewBinding(DietRecordItem target, View source) {
    this.target = target;

    // Throws, naming the field in its message, if R.id.symptom_diet is not found or is not a
    // SymptomCategoryItem.
    target.symptomDiet = Utils.findRequiredViewAsType(source, R.id.symptom_diet, "field 'symptomDiet'", SymptomCategoryItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DietRecordItem target = this.target;
    // Guards against a repeated unbind, which would otherwise silently clear the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.symptomDiet = null;
  }
}
