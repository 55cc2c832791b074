/*
 * Connects AlcoholRecordItem's symptomAlcohol field to the SymptomCategoryItem with id
 * symptom_alcohol inside a given view, and clears the field again on unbind.
 */
package cn.belvatix.android.thermometer.module.calendar.record.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.widgets.SymptomCategoryItem;

public class AlcoholRecordItem_ViewBinding implements Unbinder {
	private AlcoholRecordItem target;

	@UiThread
	public AlcoholRecordItem_ViewBinding(AlcoholRecordItem target) {
		// With no separate source view, the lookup runs in the item itself.
		this(target, target);
	}

	@UiThread
	public AlcoholRecordItem_ViewBinding(AlcoholRecordItem target, View source) {
		this.target = target;

		target.symptomAlcohol = Utils.findRequiredViewAsType(source, R.id.symptom_alcohol, "field 'symptomAlcohol'", SymptomCategoryItem.class);
	}

	@Override
	@CallSuper public void unbind() {
		AlcoholRecordItem target = this.target;
		// A second unbind finds target already null and throws, so each binding can be cleared
		// only once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.symptomAlcohol = null;
	}
}
