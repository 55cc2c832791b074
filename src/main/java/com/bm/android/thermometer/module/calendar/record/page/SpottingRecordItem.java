/*
 * Backs the spotting page of the record screen as a single symptom grid of spotting colours. The
 * stored color value preselects grid items. Each upload builds a fresh SpottingInfo that carries
 * only the currently selected value. The page counts as recorded when the stored color is
 * non-zero.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.SpottingInfo;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.SymptomManager;
import com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem;
import com.bm.android.thermometer.utils.BodyStatusUtil;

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
    protected void bindView(View root) {
        ButterKnife.bind(this, root);
    }

    @Override
    protected void initRecordItem() {
        symptomSpotting.setSymptoms(SymptomManager.getSpottingColor());
        // The result is used without a null check, so getBodyStatusDetail must return an object
        // even when nothing is stored.
        SpottingInfo spottingInfo = getBodyStatusDetail(SpottingInfo.class);
        symptomSpotting.setSelectedSymptoms(spottingInfo.getColor());
    }

    @Override
    protected void initRecordItemListener() {
        symptomSpotting.setOnItemClickListener(onItemClickListener);

    }

    @Override
    protected void uploadBodyStatus() {
        // A new object is built on each upload instead of editing the stored one, so only the
        // color field is set.
        SpottingInfo bodyStatusDetail = new SpottingInfo();
        bodyStatusDetail.setColor(BodyStatusUtil.getSelectedSymptomsValue(symptomSpotting));
        uploadBodyStatus(bodyStatusDetail);
    }

    @Override
    protected boolean hasRecord() {
        // Reads the stored detail, not the grid, so selections not yet uploaded do not count.
        return getBodyStatusDetail(SpottingInfo.class).getColor() != 0;
    }
}
