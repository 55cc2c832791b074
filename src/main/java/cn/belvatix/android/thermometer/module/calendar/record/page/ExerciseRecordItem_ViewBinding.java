/*
 * Connects the exercise row of an ExerciseRecordItem to its view by id, and nulls it when unbound.
 */
package cn.belvatix.android.thermometer.module.calendar.record.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.widgets.SymptomCategoryItem;

public class ExerciseRecordItem_ViewBinding implements Unbinder {
  private ExerciseRecordItem target;

  @UiThread
  public ExerciseRecordItem_ViewBinding(ExerciseRecordItem target) {
    // The item is passed in as the view to search, since it is a View itself.
    this(target, target);
  }

  @UiThread
  public ExerciseRecordItem_ViewBinding(ExerciseRecordItem target, View source) {
    this.target = target;

    // Fails with the quoted field name if the view is missing or is not a SymptomCategoryItem.
    target.symptomExercise = Utils.findRequiredViewAsType(source, R.id.symptom_exercise, "field 'symptomExercise'", SymptomCategoryItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseRecordItem target = this.target;
    // Only the first unbind succeeds; any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.symptomExercise = null;
  }
}
