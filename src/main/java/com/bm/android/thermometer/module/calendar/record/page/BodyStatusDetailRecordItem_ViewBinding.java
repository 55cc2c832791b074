/*
 * Binds and clears the four SymptomCategoryItem fields of BodyStatusDetailRecordItem by looking up
 * their view ids in a source view, under ButterKnife's Unbinder contract.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem;

public class BodyStatusDetailRecordItem_ViewBinding implements Unbinder {
  private BodyStatusDetailRecordItem target;

  @UiThread
  public BodyStatusDetailRecordItem_ViewBinding(BodyStatusDetailRecordItem target) {
    // Passes the item as both target and source, so the ids are searched inside the item itself,
    // which must be a View.
    this(target, target);
  }

  @UiThread
  public BodyStatusDetailRecordItem_ViewBinding(BodyStatusDetailRecordItem target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from source or the view is not a SymptomCategoryItem,
    // so all four ids must be present.
    target.symptomCommon = Utils.findRequiredViewAsType(source, R.id.symptom_common, "field 'symptomCommon'", SymptomCategoryItem.class);
    target.symptomHead = Utils.findRequiredViewAsType(source, R.id.symptom_head, "field 'symptomHead'", SymptomCategoryItem.class);
    target.symptomBody = Utils.findRequiredViewAsType(source, R.id.symptom_body, "field 'symptomBody'", SymptomCategoryItem.class);
    target.symptomStomach = Utils.findRequiredViewAsType(source, R.id.symptom_stomach, "field 'symptomStomach'", SymptomCategoryItem.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BodyStatusDetailRecordItem target = this.target;
    // A second unbind throws here, because the first call set target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.symptomCommon = null;
    target.symptomHead = null;
    target.symptomBody = null;
    target.symptomStomach = null;
  }
}
