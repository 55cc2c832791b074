/*
 * Finds the four symptom pickers in the given view by id, casts each to SymptomCategoryItem and
 * stores it in the matching PeriodRecordItem field. unbind clears those fields and drops the
 * target, so one binding can be released only once.
 */
package cn.belvatix.android.thermometer.module.calendar.record.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.widgets.SymptomCategoryItem;

public class PeriodRecordItem_ViewBinding implements Unbinder {
  private PeriodRecordItem target;

  @UiThread
  public PeriodRecordItem_ViewBinding(PeriodRecordItem target) {
    // With one argument, the target view itself is the root searched for the ids.
    this(target, target);
  }

  @UiThread
  public PeriodRecordItem_ViewBinding(PeriodRecordItem target, View source) {
    this.target = target;

    target.symptomBleedingColor = Utils.findRequiredViewAsType(source, R.id.symptom_bleeding_color, "field 'symptomBleedingColor'", SymptomCategoryItem.class);
    target.symptomVolume = Utils.findRequiredViewAsType(source, R.id.symptom_volume, "field 'symptomVolume'", SymptomCategoryItem.class);
    target.symptomCramps = Utils.findRequiredViewAsType(source, R.id.symptom_cramps, "field 'symptomCramps'", SymptomCategoryItem.class);
    target.symptomBloodClot = Utils.findRequiredViewAsType(source, R.id.symptom_blood_clot, "field 'symptomBloodClot'", SymptomCategoryItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeriodRecordItem target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.symptomBleedingColor = null;
    target.symptomVolume = null;
    target.symptomCramps = null;
    target.symptomBloodClot = null;
  }
}
