/*
 * Connects the three option-row fields of a CervicalPositionRecordItem to views found by id, and
 * clears them again on unbind. The constructor that takes a source view performs the lookups, and
 * unbind can succeed only once.
 */
package cn.belvatix.android.thermometer.module.calendar.record.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.widgets.SymptomCategoryItem;

public class CervicalPositionRecordItem_ViewBinding implements Unbinder {
  private CervicalPositionRecordItem target;

  @UiThread
  public CervicalPositionRecordItem_ViewBinding(CervicalPositionRecordItem target) {
    // The item itself serves as the view that is searched, because the item is a View.
    this(target, target);
  }

  @UiThread
  public CervicalPositionRecordItem_ViewBinding(CervicalPositionRecordItem target, View source) {
    this.target = target;

    // The quoted field name appears in the error thrown when the id is not found or the view has
    // the wrong type.
    target.symptomCervicalPosition = Utils.findRequiredViewAsType(source, R.id.symptom_cervical_position, "field 'symptomCervicalPosition'", SymptomCategoryItem.class);
    target.symptomCervicalFeel = Utils.findRequiredViewAsType(source, R.id.symptom_cervical_feel, "field 'symptomCervicalFeel'", SymptomCategoryItem.class);
    target.symptomCervicalOpen = Utils.findRequiredViewAsType(source, R.id.symptom_cervical_open, "field 'symptomCervicalOpen'", SymptomCategoryItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CervicalPositionRecordItem target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the views, so the item must not touch these rows after unbind.
    target.symptomCervicalPosition = null;
    target.symptomCervicalFeel = null;
    target.symptomCervicalOpen = null;
  }
}
