/*
 * Connects SpottingRecordItem's symptom grid field to its view in a given tree. unbind clears the
 * field and may run only once.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem;

public class SpottingRecordItem_ViewBinding implements Unbinder {
  private SpottingRecordItem target;

  @UiThread
  public SpottingRecordItem_ViewBinding(SpottingRecordItem target) {
    // The page itself is used as the root view for the lookup.
    this(target, target);
  }

  @UiThread
  public SpottingRecordItem_ViewBinding(SpottingRecordItem target, View source) {
    this.target = target;

    target.symptomSpotting = Utils.findRequiredViewAsType(source, R.id.symptom_spotting, "field 'symptomSpotting'", SymptomCategoryItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpottingRecordItem target = this.target;
    // Throws on a second call, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.symptomSpotting = null;
  }
}
