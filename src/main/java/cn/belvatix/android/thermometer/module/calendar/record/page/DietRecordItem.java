/*
 * Records a day's diet as a single option row. initRecordItem shows the diet options and converts
 * the stored food value into a selection for that row. Taps are handled by the base listener.
 * uploadBodyStatus sends the row's current value as a PregnantFoodInfo, and hasRecord treats a
 * non-zero stored food value as a record.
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
import cn.belvatix.be.model.bodystatus.PregnantFoodInfo;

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
    protected void bindView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    protected void initRecordItem() {
        symptomDiet.setSymptoms(SymptomManager.getDiet());
        PregnantFoodInfo foodInfo = getBodyStatusDetail(PregnantFoodInfo.class);
        // getItemSelectedMap turns the stored food value into the selection form the row expects,
        // based on the same option list passed to setSymptoms.
        symptomDiet.setSelectedSymptoms(BodyStatusUtil.getItemSelectedMap(SymptomManager.getDiet(), foodInfo.getFood()));

    }

    @Override
    protected void initRecordItemListener() {
        symptomDiet.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void uploadBodyStatus() {
        PregnantFoodInfo foodInfo = new PregnantFoodInfo();
        // Only the food field is set, so each upload replaces the stored food value with whatever
        // the row currently shows.
        foodInfo.setFood(BodyStatusUtil.getSelectedSymptomsValue(symptomDiet));

        uploadBodyStatus(foodInfo);
    }

    @Override
    protected boolean hasRecord() {
        // Zero means no diet option is chosen.
        return getBodyStatusDetail(PregnantFoodInfo.class).getFood() != 0;
    }
}
