/*
 * Binds the mood page's symptom list for ButterKnife. The constructors find the view by id under
 * the given root, which defaults to the item itself, and unbind nulls the field, throwing if it is
 * called twice.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem;

public class MoodRecordItem_ViewBinding implements Unbinder {
  private MoodRecordItem target;

  @UiThread
  public MoodRecordItem_ViewBinding(MoodRecordItem target) {
    this(target, target);
  }

  @UiThread
  public MoodRecordItem_ViewBinding(MoodRecordItem target, View source) {
    this.target = target;

    // This fails if the layout lacks the id or holds a view of another type there.
    target.symptomMood = Utils.findRequiredViewAsType(source, R.id.symptom_mood, "field 'symptomMood'", SymptomCategoryItem.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MoodRecordItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.symptomMood = null;
  }
}
