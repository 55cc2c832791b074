/*
 * Connects the four SymptomCategoryItem fields of BodyStatusDetailRecordItem to the views with ids
 * symptom_common, symptom_head, symptom_body and symptom_stomach, and nulls them on unbind.
 * BodyStatusDetailRecordItem binds against its inflated detail view, so the lookups search that
 * view rather than the item.
 */
package cn.belvatix.android.thermometer.module.calendar.record.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.widgets.SymptomCategoryItem;

public class BodyStatusDetailRecordItem_ViewBinding implements Unbinder {
	private BodyStatusDetailRecordItem target;

	@UiThread
	public BodyStatusDetailRecordItem_ViewBinding(BodyStatusDetailRecordItem target) {
		this(target, target);
	}

	@UiThread
	public BodyStatusDetailRecordItem_ViewBinding(BodyStatusDetailRecordItem target, View source) {
		this.target = target;

		// Each lookup throws an exception that names the field if the view is missing or is not a
		// SymptomCategoryItem.
		target.symptomCommon = Utils.findRequiredViewAsType(source, R.id.symptom_common, "field 'symptomCommon'", SymptomCategoryItem.class);
		target.symptomHead = Utils.findRequiredViewAsType(source, R.id.symptom_head, "field 'symptomHead'", SymptomCategoryItem.class);
		target.symptomBody = Utils.findRequiredViewAsType(source, R.id.symptom_body, "field 'symptomBody'", SymptomCategoryItem.class);
		target.symptomStomach = Utils.findRequiredViewAsType(source, R.id.symptom_stomach, "field 'symptomStomach'", SymptomCategoryItem.class);
	}

	@Override
	@CallSuper public void unbind() {
		BodyStatusDetailRecordItem target = this.target;
		// A repeated unbind throws, because the first call already cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.symptomCommon = null;
		target.symptomHead = null;
		target.symptomBody = null;
		target.symptomStomach = null;
	}
}
