/*
 * Edits the physical-symptoms record for a day using four symptom category widgets: common, head,
 * body and stomach. initData fetches each category's option list, and initRecordItem shows those
 * lists and preselects them from one stored symptoms int. uploadBodyStatus adds the four selected
 * values back into one int and sends it as a new PhysicalSymptoms. initData must fill the arrays
 * before initRecordItem reads them, and bindView must bind the widgets before initRecordItem or
 * initRecordItemListener touch them. hasRecord treats a stored value of zero as no record.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.PhysicalSymptoms;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.SymptomManager;
import com.bm.android.thermometer.module.home.model.SymptomInfo;
import com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem;
import com.bm.android.thermometer.utils.BodyStatusUtil;

/**
 * 功能，身体状态详情
 *
 */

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
     * These stay null until initData runs. They are kept as fields so initRecordItem can both
     * display each list and match the stored value against it.
     */
    private SymptomInfo[] commonSymptoms, headSymptoms, bodySymptoms, stomachSymptoms;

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
    protected void bindView(View targetView) {
        // Fills the four @BindView fields from targetView. A missing id or a view of the wrong
        // type throws at this point.
        ButterKnife.bind(this, targetView);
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

        //初始化页面
        PhysicalSymptoms bodyStatus = getBodyStatusDetail(PhysicalSymptoms.class);
        // The same combined int is passed to every category. getItemSelectedMap matches it against
        // that category's own option array to work out which of its items are selected.
        int symptoms = bodyStatus.getSymptoms();
        symptomCommon.setSelectedSymptoms(BodyStatusUtil.getItemSelectedMap(commonSymptoms, symptoms));
        symptomHead.setSelectedSymptoms(BodyStatusUtil.getItemSelectedMap(headSymptoms, symptoms));
        symptomBody.setSelectedSymptoms(BodyStatusUtil.getItemSelectedMap(bodySymptoms, symptoms));
        symptomStomach.setSelectedSymptoms(BodyStatusUtil.getItemSelectedMap(stomachSymptoms, symptoms));

    }

    @Override
    protected void initRecordItemListener() {
        // All four widgets share the one inherited onItemClickListener, so a click in any category
        // reaches the same handler.
        symptomCommon.setOnItemClickListener(onItemClickListener);
        symptomHead.setOnItemClickListener(onItemClickListener);
        symptomBody.setOnItemClickListener(onItemClickListener);
        symptomStomach.setOnItemClickListener(onItemClickListener);

    }

    @Override
    protected void uploadBodyStatus() {

        PhysicalSymptoms bodyStatus = new PhysicalSymptoms();
        // Adds the four category values into the single stored int, the reverse of the split in
        // initRecordItem. For example, category values 2, 0, 4 and 0 are stored as 6.
        int symptoms = BodyStatusUtil.getSelectedSymptomsValue(symptomCommon)
                + BodyStatusUtil.getSelectedSymptomsValue(symptomHead)
                + BodyStatusUtil.getSelectedSymptomsValue(symptomBody)
                + BodyStatusUtil.getSelectedSymptomsValue(symptomStomach);

        bodyStatus.setSymptom(symptoms);
        uploadBodyStatus(bodyStatus);
    }

    @Override
    protected boolean hasRecord() {
        PhysicalSymptoms bodyStatus = getBodyStatusDetail(PhysicalSymptoms.class);
        // Zero counts as nothing recorded. Any non-zero combined value counts as a record.
        return bodyStatus.getSymptoms() != 0;
    }
}
