/*
 * A calendar record row for alcohol intake. It gives the base row its detail layout, the ALCOHOL
 * status type and a title. When the row is first expanded, it fills the symptom selector with the
 * alcohol options and preselects the stored volume. Each click on an option goes through the base
 * listener to uploadBodyStatus, which sends the new selection.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.bodystatus.AlcoholInfo;
import cn.belvatix.be.model.bodystatus.BodyStatus;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.SymptomManager;
import com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem;
import com.bm.android.thermometer.utils.BodyStatusUtil;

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


    /** 绑定控件 */
    @Override
    protected void bindView(View recordDetailView) {
        ButterKnife.bind(this, recordDetailView);
    }

    /** 进行记录模块初始化 */
    @Override
    protected void initRecordItem() {
        symptomAlcohol.setSymptoms(SymptomManager.getAlcohol());
        AlcoholInfo alcoholInfo = getBodyStatusDetail(AlcoholInfo.class);
        // The stored volume is used as the selection key, so the option whose value matches it is
        // shown as chosen.
        symptomAlcohol.setSelectedSymptoms(alcoholInfo.getVolume());
    }

    /** 记录模块事件初始化 */
    @Override
    protected void initRecordItemListener() {
        // The shared base listener calls uploadBodyStatus on every option click, so each change is
        // saved at once rather than on a separate confirm step.
        symptomAlcohol.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void uploadBodyStatus() {
        AlcoholInfo alcoholInfo = new AlcoholInfo();
        // A fresh AlcoholInfo is built that holds only the volume taken from the widget's current
        // selection.
        alcoholInfo.setVolume(BodyStatusUtil.getSelectedSymptomsValue(symptomAlcohol));
        uploadBodyStatus(alcoholInfo);
    }

    @Override
    protected boolean hasRecord() {
        AlcoholInfo alcoholInfo = getBodyStatusDetail(AlcoholInfo.class);
        // A stored volume of 0 counts as no record, so the mark icon stays hidden until a non-zero
        // option has been saved.
        return alcoholInfo.getVolume() != 0;
    }
}
