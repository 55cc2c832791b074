/*
 * Connects AlcoholRecordItem's symptomAlcohol field to the SymptomCategoryItem with id
 * symptom_alcohol found inside a source view. The lookup fails if that view is missing or of
 * another type. unbind clears the field again and may run only once.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem;

public class AlcoholRecordItem_ViewBinding implements Unbinder {
  private AlcoholRecordItem target;

  @UiThread
  public AlcoholRecordItem_ViewBinding(AlcoholRecordItem target) {
    // Uses the target itself as the view to search, while BaseRecordItem binds against the
    // inflated detail view instead.
    this(target, target);
  }

  @UiThread
  public AlcoholRecordItem_ViewBinding(AlcoholRecordItem target, View source) {
    this.target = target;

    target.symptomAlcohol = Utils.findRequiredViewAsType(source, R.id.symptom_alcohol, "field 'symptomAlcohol'", SymptomCategoryItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlcoholRecordItem target = this.target;
    // The target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.symptomAlcohol = null;
  }
}
