/*
 * Binds the three SymptomCategoryItem fields of CervicalPositionRecordItem by view id and sets
 * them back to null on unbind, under ButterKnife's Unbinder contract.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem;

public class CervicalPositionRecordItem_ViewBinding implements Unbinder {
  private CervicalPositionRecordItem target;

  @UiThread
  public CervicalPositionRecordItem_ViewBinding(CervicalPositionRecordItem target) {
    // Passes the item as both target and source, so the ids are searched inside the item, which
    // must therefore be a View.
    this(target, target);
  }

  @UiThread
  public CervicalPositionRecordItem_ViewBinding(CervicalPositionRecordItem target, View source) {
    this.target = target;

    // Throws if an id is missing from source or names a view that is not a SymptomCategoryItem, so
    // a layout that drops one of these ids fails at bind time.
    target.symptomCervicalPosition = Utils.findRequiredViewAsType(source, R.id.symptom_cervical_position, "field 'symptomCervicalPosition'", SymptomCategoryItem.class);
    target.symptomCervicalFeel = Utils.findRequiredViewAsType(source, R.id.symptom_cervical_feel, "field 'symptomCervicalFeel'", SymptomCategoryItem.class);
    target.symptomCervicalOpen = Utils.findRequiredViewAsType(source, R.id.symptom_cervical_open, "field 'symptomCervicalOpen'", SymptomCategoryItem.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CervicalPositionRecordItem target = this.target;
    // Unbind is allowed only once. A second call throws because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.symptomCervicalPosition = null;
    target.symptomCervicalFeel = null;
    target.symptomCervicalOpen = null;
  }
}
