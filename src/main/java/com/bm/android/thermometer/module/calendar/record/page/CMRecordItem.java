/*
 * Edits the cervical mucus record with three category widgets for texture, irregular type and
 * volume. initRecordItem fills them from SymptomManager and preselects them from the stored
 * CervicalMucus. uploadBodyStatus reads them back into a new CervicalMucus. Texture and volume are
 * single ints passed straight to setSelectedSymptoms, while the irregular type goes through
 * getItemSelectedMap against its option list. bindView must bind the widgets before initRecordItem
 * or initRecordItemListener run.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.CervicalMucus;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.SymptomManager;
import com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem;
import com.bm.android.thermometer.utils.BodyStatusUtil;

/**
 * 功能，宫颈粘液记录
 *
 */

public class CMRecordItem extends BaseRecordItem {
    @BindView(R.id.symptom_cm_irregular)
    SymptomCategoryItem symptomCMIrregular;
    @BindView(R.id.symptom_cm_status)
    SymptomCategoryItem symptomCMStatus;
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
    protected void bindView(View targetView) {
        ButterKnife.bind(this, targetView);
    }

    @Override
    protected void initRecordItem() {
        symptomCMStatus.setSymptoms(SymptomManager.getCMStatus());
        symptomCMIrregular.setSymptoms(SymptomManager.getCMIrregular());
        symptomCMVolume.setSymptoms(SymptomManager.getCMVolume());

        CervicalMucus cervicalMucus = getBodyStatusDetail(CervicalMucus.class);
        symptomCMStatus.setSelectedSymptoms(cervicalMucus.getTexture());
        // Unlike texture and volume, the irregular type is a combined value matched against the
        // irregular option list to build a selection map. getCMIrregular is called again here
        // rather than reusing the list from above.
        symptomCMIrregular.setSelectedSymptoms(
            BodyStatusUtil.getItemSelectedMap(SymptomManager.getCMIrregular(), cervicalMucus.getIrregularType()));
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
        // Builds a fresh object from the three widgets alone, so nothing from the stored record
        // carries over into the upload.
        CervicalMucus cervicalMucus = new CervicalMucus();
        cervicalMucus.setTexture(BodyStatusUtil.getSelectedSymptomsValue(symptomCMStatus));
        cervicalMucus.setIrregularType(BodyStatusUtil.getSelectedSymptomsValue(symptomCMIrregular));
        cervicalMucus.setVolume(BodyStatusUtil.getSelectedSymptomsValue(symptomCMVolume));

        uploadBodyStatus(cervicalMucus);
    }

    @Override
    protected boolean hasRecord() {
        CervicalMucus cervicalMucus = getBodyStatusDetail(CervicalMucus.class);
        // The record counts as present if any one of the three fields is non-zero. For example,
        // volume 2 with texture 0 and irregular type 0 gives true.
        return cervicalMucus.getIrregularType() != 0 || cervicalMucus.getTexture() != 0
                || cervicalMucus.getVolume() != 0;
    }
}
