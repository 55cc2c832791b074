/*
 * A record page for spotting: one symptom-category widget listing spotting colors. It is
 * preselected from the stored detail's color, and each upload sends a new SpottingInfo built from
 * the current selection. The day counts as recorded whenever the stored color is nonzero.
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
import cn.belvatix.be.model.bodystatus.SpottingInfo;

public class SpottingRecordItem extends BaseRecordItem {

    @BindView(R.id.symptom_spotting)
    SymptomCategoryItem symptomSpotting;

    public SpottingRecordItem(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_spotting_record;
    }

    @Override
    protected int getTitle() {
        return R.string.home_easyrecord_button_spotting;
    }

    @Override
    public BodyStatus.StatusType getStatusType() {
        return BodyStatus.StatusType.SPOTTING;
    }

    @Override
    protected void bindView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    protected void initRecordItem() {
        symptomSpotting.setSymptoms(SymptomManager.getSpottingColor());

        // The result is dereferenced directly, with no null check, both here and in hasRecord.
        SpottingInfo spottingInfo = getBodyStatusDetail(SpottingInfo.class);
        // The stored color value is passed as it is to set the selection.
        symptomSpotting.setSelectedSymptoms(spottingInfo.getColor());
    }

    @Override
    protected void initRecordItemListener() {
        symptomSpotting.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void uploadBodyStatus() {
        // A fresh object is built on each upload, so only the color field comes from this page.
        SpottingInfo spottingInfo = new SpottingInfo();
        spottingInfo.setColor(BodyStatusUtil.getSelectedSymptomsValue(symptomSpotting));

        uploadBodyStatus(spottingInfo);
    }

    @Override
    protected boolean hasRecord() {
        // A color of 0 means no spotting was recorded.
        return getBodyStatusDetail(SpottingInfo.class).getColor() != 0;
    }

}
