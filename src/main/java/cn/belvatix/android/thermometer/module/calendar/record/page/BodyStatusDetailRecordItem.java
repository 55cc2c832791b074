/*
 * Shows the physical-symptom section of a day's record as four symptom lists (common, head, body,
 * stomach) that share one stored integer. The option arrays are loaded in initData during
 * construction and reused on the first expand, when the stored value is mapped onto each list's
 * selection. Any tap sums the selected values of all four lists into a new PhysicalSymptoms and
 * uploads it. The stored value therefore reflects all four lists together.
 */
package cn.belvatix.android.thermometer.module.calendar.record.page;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.SymptomManager;
import cn.belvatix.android.thermometer.module.home.model.SymptomInfo;
import cn.belvatix.android.thermometer.module.home.widgets.SymptomCategoryItem;
import cn.belvatix.android.thermometer.utils.BodyStatusUtil;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.PhysicalSymptoms;

public class BodyStatusDetailRecordItem extends BaseRecordItem {
	@BindView(R.id.symptom_common)
	SymptomCategoryItem symptomCommon;
	@BindView(R.id.symptom_head)
	SymptomCategoryItem symptomHead;
	@BindView(R.id.symptom_body)
	SymptomCategoryItem symptomBody;
	@BindView(R.id.symptom_stomach)
	SymptomCategoryItem symptomStomach;
	/**
	 * These fields are assigned in initData from the superclass constructor, so they carry no
	 * initializers that would reset them afterwards.
	 */
	private SymptomInfo[] headSymptoms;
	private SymptomInfo[] commonSymptoms;
	private SymptomInfo[] bodySymptoms;
	private SymptomInfo[] stomachSymptoms;

	public BodyStatusDetailRecordItem(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.page_body_status_detail_record;
	}

	@Override
	public BodyStatus.StatusType getStatusType() {
		return BodyStatus.StatusType.PHYSICAL_SYMPTOMS;
	}

	@Override
	protected int getTitle() {
		return R.string.home_easyrecord_button_symptoms;
	}

	@Override
	protected void bindView(View view) {
		ButterKnife.bind(this, view);
	}

	@Override
	protected void initData() {
		commonSymptoms = SymptomManager.getCommonBodySymptom();
		headSymptoms = SymptomManager.getHeadSymptom();
		bodySymptoms = SymptomManager.getBodySymptom();
		stomachSymptoms = SymptomManager.getStomachSymptom();
	}

	@Override
	protected void initRecordItem() {
		symptomCommon.setSymptoms(R.string.symptomtype_text_commom, commonSymptoms);
		symptomHead.setSymptoms(R.string.symptomtype_text_head, headSymptoms);
		symptomBody.setSymptoms(R.string.symptomtype_text_body, bodySymptoms);
		symptomStomach.setSymptoms(R.string.symptomtype_text_belly, stomachSymptoms);
		PhysicalSymptoms physicalSymptoms = getBodyStatusDetail(PhysicalSymptoms.class);
		// The same combined value goes to each list, and getItemSelectedMap matches it against
		// that list's own option array.
		int selected = physicalSymptoms.getSymptoms();
		symptomCommon.setSelectedSymptoms(BodyStatusUtil.getItemSelectedMap(commonSymptoms, selected));
		symptomHead.setSelectedSymptoms(BodyStatusUtil.getItemSelectedMap(headSymptoms, selected));
		symptomBody.setSelectedSymptoms(BodyStatusUtil.getItemSelectedMap(bodySymptoms, selected));
		symptomStomach.setSelectedSymptoms(BodyStatusUtil.getItemSelectedMap(stomachSymptoms, selected));
	}

	@Override
	protected void initRecordItemListener() {
		symptomCommon.setOnItemClickListener(onItemClickListener);
		symptomHead.setOnItemClickListener(onItemClickListener);
		symptomBody.setOnItemClickListener(onItemClickListener);
		symptomStomach.setOnItemClickListener(onItemClickListener);
	}

	@Override
	protected void uploadBodyStatus() {
		PhysicalSymptoms physicalSymptoms = new PhysicalSymptoms();
		// The four values are added: for example, 1 from the common list and 4 from the head list
		// give 5. A total of 0 is what hasRecord reads as no record.
		int symptoms = BodyStatusUtil.getSelectedSymptomsValue(symptomCommon);
		symptoms += BodyStatusUtil.getSelectedSymptomsValue(symptomHead);
		symptoms += BodyStatusUtil.getSelectedSymptomsValue(symptomBody);
		symptoms += BodyStatusUtil.getSelectedSymptomsValue(symptomStomach);
		physicalSymptoms.setSymptom(symptoms);
		uploadBodyStatus(physicalSymptoms);
	}

	@Override
	protected boolean hasRecord() {
		PhysicalSymptoms physicalSymptoms = getBodyStatusDetail(PhysicalSymptoms.class);
		// Zero means no symptom is selected in any of the four lists.
		return physicalSymptoms.getSymptoms() != 0;
	}

}
