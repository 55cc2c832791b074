/*
 * Wires PeriodRecordItem's four symptom choosers into its fields. The constructor looks each one
 * up by id in the source view as a required SymptomCategoryItem, and unbind sets those fields back
 * to null. The one-argument constructor uses the item itself as the source view. unbind may run
 * only once, because a second call throws IllegalStateException.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem;

public class PeriodRecordItem_ViewBinding implements Unbinder {
    private PeriodRecordItem target;

    @UiThread
    public PeriodRecordItem_ViewBinding(PeriodRecordItem target) {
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what lets a repeated unbind be detected by the
        // check above.
        this.target = null;

        target.symptomBleedingColor = null;
        target.symptomVolume = null;
        target.symptomCramps = null;
        target.symptomBloodClot = null;
    }
}
