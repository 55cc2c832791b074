/*
 * Shows the cervical mucus section of a day's record as three lists: texture, irregular type and
 * volume. On first expand, each list gets its options and the stored selection. Any tap builds a
 * CervicalMucus from all three lists and uploads it. The section counts as recorded when any of
 * the three stored values is nonzero.
 */
package cn.belvatix.android.thermometer.module.calendar.record.page;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.SymptomManager;
import cn.belvatix.android.thermometer.module.home.widgets.SymptomCategoryItem;
import cn.belvatix.android.thermometer.utils.BodyStatusUtil;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.CervicalMucus;

public class CMRecordItem extends BaseRecordItem {
	@BindView(R.id.symptom_cm_status)
	SymptomCategoryItem symptomCMStatus;
	@BindView(R.id.symptom_cm_irregular)
	SymptomCategoryItem symptomCMIrregular;
	@BindView(R.id.symptom_cm_volume)
	SymptomCategoryItem symptomCMVolume;


	public CMRecordItem(Context context) {
		super(context);
	}


	@Override
	protected int getLayoutId() {
		return R.layout.page_cm_record;
	}

	@Override
	public BodyStatus.StatusType getStatusType() {
		return BodyStatus.StatusType.MUCUS;
	}

	@Override
	protected int getTitle() {
		return R.string.calendar_button_cervicalmucus;
	}

	@Override
	protected void bindView(View view) {
		ButterKnife.bind(this, view);
	}

	@Override
	protected void initRecordItem() {
		symptomCMStatus.setSymptoms(SymptomManager.getCMStatus());
		symptomCMIrregular.setSymptoms(SymptomManager.getCMIrregular());
		symptomCMVolume.setSymptoms(SymptomManager.getCMVolume());
		CervicalMucus cervicalMucus = getBodyStatusDetail(CervicalMucus.class);
		// Texture and volume go to setSelectedSymptoms exactly as stored. The irregular type is
		// first matched against a freshly fetched option array with getItemSelectedMap.
		symptomCMStatus.setSelectedSymptoms(cervicalMucus.getTexture());
		symptomCMIrregular.setSelectedSymptoms(BodyStatusUtil.getItemSelectedMap(SymptomManager.getCMIrregular(), cervicalMucus.getIrregularType()));
		symptomCMVolume.setSelectedSymptoms(cervicalMucus.getVolume());
	}

	@Override
	protected void initRecordItemListener() {
		symptomCMStatus.setOnItemClickListener(onItemClickListener);
		symptomCMIrregular.setOnItemClickListener(onItemClickListener);
		symptomCMVolume.setOnItemClickListener(onItemClickListener);
	}

	@Override
	protected void uploadBodyStatus() {
		CervicalMucus cervicalMucus = new CervicalMucus();
		// All three fields are read from the current selections, so a tap in one list also
		// re-uploads the values of the other two.
		cervicalMucus.setTexture(BodyStatusUtil.getSelectedSymptomsValue(symptomCMStatus));
		cervicalMucus.setIrregularType(BodyStatusUtil.getSelectedSymptomsValue(symptomCMIrregular));
		cervicalMucus.setVolume(BodyStatusUtil.getSelectedSymptomsValue(symptomCMVolume));
		uploadBodyStatus(cervicalMucus);
	}

	@Override
	protected boolean hasRecord() {
		CervicalMucus cervicalMucus = getBodyStatusDetail(CervicalMucus.class);
		// One nonzero field is enough to mark the record; all three must be 0 for the mark icon to
		// hide.
		return cervicalMucus.getIrregularType() != 0 ||
				cervicalMucus.getTexture() != 0 || cervicalMucus.getVolume() != 0;
	}
}
