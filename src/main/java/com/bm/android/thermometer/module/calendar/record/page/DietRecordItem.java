/*
 * Edits the diet record with a single category widget whose options come from
 * SymptomManager.getDiet. The stored PregnantFoodInfo food value is matched against those options
 * to preselect items. On upload, the selection is read back into one int and sent in a new
 * PregnantFoodInfo. A food value of zero means no record.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.PregnantFoodInfo;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.SymptomManager;
import com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem;
import com.bm.android.thermometer.utils.BodyStatusUtil;

/**
 * 功能，饮食记录
 *
 */

public class DietRecordItem extends BaseRecordItem {
    @BindView(R.id.symptom_diet)
    SymptomCategoryItem symptomDiet;


    public DietRecordItem(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_diet_record;
    }

    @Override
    protected int getTitle() {
        return R.string.diet_records_details;
    }

    @Override
    public BodyStatus.StatusType getStatusType() {
        return BodyStatus.StatusType.PREGNANT_FOOD_INFO;
    }

    @Override
    protected void bindView(View targetView) {
        ButterKnife.bind(this, targetView);
    }

    @Override
    protected void initRecordItem() {
        symptomDiet.setSymptoms(SymptomManager.getDiet());
        PregnantFoodInfo pregnantFoodInfo = getBodyStatusDetail(PregnantFoodInfo.class);
        // The stored food value is a combined int, so getItemSelectedMap works out which diet
        // options it contains. The option list is fetched again here rather than reused.
        symptomDiet.setSelectedSymptoms(BodyStatusUtil.getItemSelectedMap(SymptomManager.getDiet(),
            pregnantFoodInfo.getFood()));
    }

    @Override
    protected void initRecordItemListener() {
        symptomDiet.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void uploadBodyStatus() {
        PregnantFoodInfo pregnantFoodInfo = new PregnantFoodInfo();
        // Only the food field is set on the new object, taken from the widget's current selection.
        pregnantFoodInfo.setFood(BodyStatusUtil.getSelectedSymptomsValue(symptomDiet));

        uploadBodyStatus(pregnantFoodInfo);
    }

    @Override
    protected boolean hasRecord() {
        PregnantFoodInfo pregnantFoodInfo = getBodyStatusDetail(PregnantFoodInfo.class);
        // Zero is the value treated as nothing recorded.
        return pregnantFoodInfo.getFood() != 0;
    }
}
