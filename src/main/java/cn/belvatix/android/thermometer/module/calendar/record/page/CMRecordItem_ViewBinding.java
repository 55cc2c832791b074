/*
 * Connects CMRecordItem's status, irregular and volume fields to the SymptomCategoryItem views
 * with ids symptom_cm_status, symptom_cm_irregular and symptom_cm_volume, and clears them again on
 * unbind.
 */
package cn.belvatix.android.thermometer.module.calendar.record.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.widgets.SymptomCategoryItem;

public class CMRecordItem_ViewBinding implements Unbinder {
	private CMRecordItem target;

	@UiThread
	public CMRecordItem_ViewBinding(CMRecordItem target) {
		// With no separate source view, the item itself is searched for the three views.
		this(target, target);
	}

	@UiThread
	public CMRecordItem_ViewBinding(CMRecordItem target, View source) {
		this.target = target;

		// A missing view, or a view of another type, makes the lookup throw with the field name in
		// its message.
		target.symptomCMStatus = Utils.findRequiredViewAsType(source, R.id.symptom_cm_status, "field 'symptomCMStatus'", SymptomCategoryItem.class);
		target.symptomCMIrregular = Utils.findRequiredViewAsType(source, R.id.symptom_cm_irregular, "field 'symptomCMIrregular'", SymptomCategoryItem.class);
		target.symptomCMVolume = Utils.findRequiredViewAsType(source, R.id.symptom_cm_volume, "field 'symptomCMVolume'", SymptomCategoryItem.class);
	}

	@Override
	@CallSuper public void unbind() {
		CMRecordItem target = this.target;
		// target is cleared before the fields, so a second unbind throws instead of running twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.symptomCMStatus = null;
		target.symptomCMIrregular = null;
		target.symptomCMVolume = null;
	}
}
