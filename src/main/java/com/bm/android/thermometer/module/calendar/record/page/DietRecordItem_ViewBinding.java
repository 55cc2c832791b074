/*
 * Binds DietRecordItem's single symptomDiet field from its view id and sets it back to null on
 * unbind.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem;

public class DietRecordItem_ViewBinding implements Unbinder {
  private DietRecordItem target;

  @UiThread
  public DietRecordItem_ViewBinding(DietRecordItem target) {
    // Uses the item itself as the search root, so DietRecordItem must be a View.
    this(target, target);
  }

  @UiThread
  public DietRecordItem_ViewBinding(DietRecordItem target, View source) {
    this.target = target;

    // Throws if symptom_diet is missing from source or is not a SymptomCategoryItem.
    target.symptomDiet = Utils.findRequiredViewAsType(source, R.id.symptom_diet, "field 'symptomDiet'", SymptomCategoryItem.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    DietRecordItem target = this.target;
    // A repeated unbind throws here, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.symptomDiet = null;
  }
}
