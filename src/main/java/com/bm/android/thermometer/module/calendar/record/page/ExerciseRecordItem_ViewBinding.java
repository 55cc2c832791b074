/*
 * Binds ExerciseRecordItem's symptomExercise field from its view id and sets it back to null on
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

public class ExerciseRecordItem_ViewBinding implements Unbinder {
  private ExerciseRecordItem target;

  @UiThread
  public ExerciseRecordItem_ViewBinding(ExerciseRecordItem target) {
    // Searches for the id inside the item itself, which therefore must be a View.
    this(target, target);
  }

  @UiThread
  public ExerciseRecordItem_ViewBinding(ExerciseRecordItem target, View source) {
    this.target = target;

    // Throws if symptom_exercise is absent from source or is not a SymptomCategoryItem.
    target.symptomExercise = Utils.findRequiredViewAsType(source, R.id.symptom_exercise, "field 'symptomExercise'", SymptomCategoryItem.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ExerciseRecordItem target = this.target;
    // Only one unbind is allowed. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.symptomExercise = null;
  }
}
