/*
 * Shows the alcohol section of a day's record as one expandable symptom list. On first expand, the
 * list gets the alcohol options and the stored volume as its selection. Each tap builds an
 * AlcoholInfo from the current selection and uploads it through the base class.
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
import cn.belvatix.be.model.bodystatus.AlcoholInfo;
import cn.belvatix.be.model.bodystatus.BodyStatus;

public class AlcoholRecordItem extends BaseRecordItem {
	@BindView(R.id.symptom_alcohol)
	SymptomCategoryItem symptomAlcohol;

	public AlcoholRecordItem(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.page_acohol_record;
	}

	@Override
	public BodyStatus.StatusType getStatusType() {
		return BodyStatus.StatusType.ALCOHOL;
	}

	@Override
	public int getTitle() {
		return R.string.calendar_text_alcohol;
	}

	@Override
	protected void bindView(View view) {
		ButterKnife.bind(this, view);
	}

	@Override
	protected void initRecordItem() {
		symptomAlcohol.setSymptoms(SymptomManager.getAlcohol());
		AlcoholInfo alcoholInfo = getBodyStatusDetail(AlcoholInfo.class);
		// The stored volume is passed in directly as the selection; hasRecord treats a volume of 0
		// as no record.
		symptomAlcohol.setSelectedSymptoms(alcoholInfo.getVolume());
	}


	@Override
	protected void initRecordItemListener() {
		symptomAlcohol.setOnItemClickListener(onItemClickListener);
	}

	@Override
	protected void uploadBodyStatus() {
		// A new object is built on every tap, so the upload carries only the current selection and
		// no other fields from the stored record.
		AlcoholInfo alcoholInfo = new AlcoholInfo();
		alcoholInfo.setVolume(BodyStatusUtil.getSelectedSymptomsValue(symptomAlcohol));
		uploadBodyStatus(alcoholInfo);
	}

	@Override
	protected boolean hasRecord() {
		AlcoholInfo alcoholInfo = getBodyStatusDetail(AlcoholInfo.class);
		return alcoholInfo.getVolume() != 0;
	}
}
