/*
 * Edits the cervical position record with three category widgets for position, feel and openness.
 * initRecordItem fills each widget from SymptomManager and preselects it straight from the
 * matching int of the stored CervicalPosition. uploadBodyStatus reads each widget back into a new
 * CervicalPosition and passes it to the inherited upload. No getItemSelectedMap step is used, so
 * each stored field maps directly onto one widget's selection.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.CervicalPosition;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.SymptomManager;
import com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem;
import com.bm.android.thermometer.utils.BodyStatusUtil;

public class CervicalPositionRecordItem extends BaseRecordItem{
    @BindView(R.id.symptom_cervical_position)
    SymptomCategoryItem symptomCervicalPosition;
    @BindView(R.id.symptom_cervical_feel)
    SymptomCategoryItem symptomCervicalFeel;
    @BindView(R.id.symptom_cervical_open)
    SymptomCategoryItem symptomCervicalOpen;

    public CervicalPositionRecordItem(Context context) {
        super(context);
    }

    @Override
    public BodyStatus.StatusType getStatusType() {
        return BodyStatus.StatusType.CERVICAL_POSITION;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_cervical_position;
    }

    @Override
    protected int getTitle() {
        return R.string.calendar_record_cmposition;
    }

    @Override
    protected void bindView(View targetView) {
        ButterKnife.bind(this, targetView);
    }

    @Override
    protected void initRecordItem() {
        symptomCervicalPosition.setSymptoms(SymptomManager.getCervicalPosition());
        symptomCervicalFeel.setSymptoms(SymptomManager.getCervicalFeel());
        symptomCervicalOpen.setSymptoms(SymptomManager.getCervicalOpen());

        CervicalPosition cervicalPosition = getBodyStatusDetail(CervicalPosition.class);
        // Each stored int is handed to setSelectedSymptoms as it is. A field of 0 is the value
        // hasRecord treats as unset.
        symptomCervicalPosition.setSelectedSymptoms(cervicalPosition.getPosition());
        symptomCervicalFeel.setSelectedSymptoms(cervicalPosition.getFeel());
        symptomCervicalOpen.setSelectedSymptoms(cervicalPosition.getOpenStatus());
    }

    @Override
    protected void initRecordItemListener() {
        symptomCervicalPosition.setOnItemClickListener(onItemClickListener);
        symptomCervicalFeel.setOnItemClickListener(onItemClickListener);
        symptomCervicalOpen.setOnItemClickListener(onItemClickListener);

    }

    @Override
    protected void uploadBodyStatus() {
        // All three fields are written from the widgets. A widget with nothing selected therefore
        // replaces its stored value instead of keeping the old one.
        CervicalPosition cervicalPosition = new CervicalPosition();
        cervicalPosition.setPosition(BodyStatusUtil.getSelectedSymptomsValue(symptomCervicalPosition));
        cervicalPosition.setFeel(BodyStatusUtil.getSelectedSymptomsValue(symptomCervicalFeel));
        cervicalPosition.setOpenStatus(BodyStatusUtil.getSelectedSymptomsValue(symptomCervicalOpen));

        uploadBodyStatus(cervicalPosition);
    }

    @Override
    protected boolean hasRecord() {
        CervicalPosition cervicalPosition = getBodyStatusDetail(CervicalPosition.class);
        // True when at least one field is non-zero. Position 0, feel 0 and open status 0 together
        // mean no record.
        return cervicalPosition.getPosition() != 0 || cervicalPosition.getFeel() != 0
                || cervicalPosition.getOpenStatus() != 0;
    }
}
