/*
 * Shows the bleeding record panel for one day. It binds four symptom choosers (colour, volume,
 * cramps, clots), fills their options from SymptomManager and preselects the values of the
 * MenstruationInfo detail that initData loads. On upload it re-reads that detail and asks
 * OnUpdateStatusListener whether the period mark is active. It then either copies the current
 * selections into the detail or zeroes all four fields before passing it to the inherited upload.
 * The listener must be set before uploadBodyStatus runs, because it is called without a null
 * check, and the panel starts unable to expand, showing a not-in-period toast when tapped in that
 * state.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.MenstruationInfo;

import com.basic.util.ToastManager;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.SymptomManager;
import com.bm.android.thermometer.module.home.model.SymptomInfo;
import com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem;
import com.bm.android.thermometer.utils.BodyStatusUtil;

/**
 * 经期记录项
 */

public class PeriodRecordItem extends BaseRecordItem {

    @BindView(R.id.symptom_bleeding_color)
    SymptomCategoryItem symptomBleedingColor;

    @BindView(R.id.symptom_volume)
    SymptomCategoryItem symptomVolume;

    @BindView(R.id.symptom_cramps)
    SymptomCategoryItem symptomCramps;

    @BindView(R.id.symptom_blood_clot)
    SymptomCategoryItem symptomBloodClot;

    /**
     * Menstruation detail for the day; initData replaces it, and each upload replaces it again.
     */
    private MenstruationInfo info;
    private OnUpdateStatusListener onUpdateStatusListener;

    public PeriodRecordItem(Context context) {
        super(context);
        // Expansion stays off until an owner enables it; until then a tap only runs the toast
        // callback below.
        setCanExpand(false);
        setDoWhenCannotExpand(new DoWhenCannotExpand() {
            @Override
            public void doWhenCannotExpand() {
                ToastManager.showToastShort(getContext(), R.string.toast_not_in_period);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_period_record;
    }

    @Override
    protected int getTitle() {
        return R.string.home_easyrecord_button_bleeding;
    }

    @Override
    public BodyStatus.StatusType getStatusType() {
        return BodyStatus.StatusType.PERIOD;
    }

    @Override
    protected void bindView(View itemView) {
        ButterKnife.bind(this, itemView);
    }

    @Override
    protected void initData() {
        super.initData();
        info = getBodyStatusDetail(MenstruationInfo.class);
    }

    @Override
    protected void initRecordItem() {
        symptomBleedingColor.setSymptoms(SymptomManager.getMenstruationColor());
        symptomVolume.setSymptoms(SymptomManager.getMenstruationVolumesInRecord());
        symptomCramps.setSymptoms(SymptomManager.getMenstruationCramps1());
        symptomBloodClot.setSymptoms(SymptomManager.getMenstruationBloodClots1());

        // Preselection reads the info loaded by initData, so initData must have run before this.
        symptomBleedingColor.setSelectedSymptoms(info.getColor());
        // The stored volume is mapped by BodyStatusUtil before preselection, so the chooser gets
        // the mapped value rather than the raw one.
        symptomVolume.setSelectedSymptoms(BodyStatusUtil.getCompatiblityMenstruationVolume(info.getVolume()));
        symptomCramps.setSelectedSymptoms(info.getCramps());
        symptomBloodClot.setSelectedSymptoms(info.getBloodClot());
    }

    @Override
    protected void initRecordItemListener() {
        symptomBleedingColor.setOnItemClickListener(onItemClickListener);
        symptomVolume.setOnItemClickListener(onItemClickListener);
        symptomCramps.setOnItemClickListener(onItemClickListener);
        symptomBloodClot.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void uploadBodyStatus() {
        // Re-reading the detail makes the upload start from the currently stored values, not from
        // the copy taken in initData.
        info = getBodyStatusDetail(MenstruationInfo.class);
        // true copies the four selections in; false clears them, so an unmarked day uploads an
        // all-zero record.
        updateMenstruationInfo(onUpdateStatusListener.getUpdateStatus());
        uploadBodyStatus(info);
    }

    @Override
    protected boolean hasRecord() {
        // Zero means unset for every field, so one non-zero field is enough to count as a record;
        // an all-zero detail reports none.
        return info.getColor() != 0
                || info.getVolume() != 0
                || info.getCramps() != 0
                || info.getBloodClot() != 0;
    }

    private void updateMenstruationInfo(boolean isNewStart) {
        if (isNewStart) {
            SymptomInfo tmp = symptomBleedingColor.getSelectedSymptom();
            // Each chooser's selected SymptomInfo is stored by its type code.
            info.setColor(tmp.getType());

            tmp = symptomVolume.getSelectedSymptom();
            info.setVolume(tmp.getType());

            tmp = symptomCramps.getSelectedSymptom();
            info.setCramps(tmp.getType());

            tmp = symptomBloodClot.getSelectedSymptom();
            info.setBloodClot(tmp.getType());
        } else {
            info.setColor(0);
            info.setVolume(0);
            info.setCramps(0);
            info.setBloodClot(0);
        }
    }

    public void setOnUpdateStatusListener(OnUpdateStatusListener onUpdateStatusListener) {
        this.onUpdateStatusListener = onUpdateStatusListener;
    }

    /**
     * Implemented by the owner to tell each upload whether the day currently counts as marked.
     */
    public interface OnUpdateStatusListener {
        boolean getUpdateStatus();
    }
}
