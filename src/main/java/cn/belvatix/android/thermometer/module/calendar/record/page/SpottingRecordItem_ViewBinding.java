/*
 * Binds SpottingRecordItem's single symptom widget. It finds the required view by id and casts it,
 * throwing if it is missing. unbind nulls the field and fails if it is called a second time.
 */
package cn.belvatix.android.thermometer.module.calendar.record.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.widgets.SymptomCategoryItem;

public class SpottingRecordItem_ViewBinding implements Unbinder {
    private SpottingRecordItem target;

    @UiThread
    public SpottingRecordItem_ViewBinding(SpottingRecordItem target) {
        this(target, target);
    }

    @UiThread
    public SpottingRecordItem_ViewBinding(SpottingRecordItem target, View source) {
        this.target = target;

        // Throws if the layout lacks this id or the view is not a SymptomCategoryItem.
        target.symptomSpotting = Utils.findRequiredViewAsType(source, R.id.symptom_spotting, "field 'symptomSpotting'", SymptomCategoryItem.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SpottingRecordItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.symptomSpotting = null;
    }
}
