/*
 * Shows a dialog, which the user cannot cancel, for recording cervical mucus under the user's own
 * family-member id, using three SymptomCategoryItem rows for texture, irregular type and volume.
 * initData fetches the member id. bindView binds the rows, fills each with its choices from
 * SymptomManager and preselects the stored record. show reapplies any stored record. The save
 * button builds a new CervicalMucus from the three selections and uploads it under the MUCUS
 * status type.
 */
package com.bm.android.thermometer.module.home.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.CervicalMucus;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.SymptomManager;
import com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.BodyStatusUtil;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogConverter;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;

public class CMDialog extends FeoDialogConverter {

    @BindView(R.id.symptom_cm_status)      SymptomCategoryItem symptomCMStatus;
    @BindView(R.id.symptom_cm_irregular)   SymptomCategoryItem symptomCMIrregular;
    @BindView(R.id.symptom_cm_volume)      SymptomCategoryItem symptomCMVolume;

    private int familyMemberId;

    /**
     * Fixed to MUCUS, and used for both the reads and the upload, so the dialog always reads and
     * writes the same record kind.
     */
    private BodyStatus.StatusType statusType = BodyStatus.StatusType.MUCUS;

    public CMDialog(Context context) {
        super(context);
    }

    @Override
    public void initData() {
        super.initData();
        familyMemberId = UserBusinessManager.getInstance().getSelfMemberId(context);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ui_shortcut_dialog_cm, null);
    }

    @Override
    public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
        return builder.setCancelable(false)
            .setTitle(R.string.calendar_button_cervicalmucus)
            .setPositiveButton(R.string.common_button_save, listener);
    }

    @Override
    public void bindView(View bindView) {
        ButterKnife.bind(this, bindView);

        symptomCMStatus.setSymptoms(SymptomManager.getCMStatus());
        symptomCMIrregular.setSymptoms(SymptomManager.getCMIrregular());
        symptomCMVolume.setSymptoms(SymptomManager.getCMVolume());

        // Unlike initSelectedItem, this uses getBodyStatusDetail and reads the result's fields
        // with no null check.
        CervicalMucus cervicalMucus = BodyStatusUtil.getBodyStatusDetail(
                CervicalMucus.class, familyMemberId, statusType);
        symptomCMStatus.setSelectedSymptoms(cervicalMucus.getTexture());
        // The irregular type is held as one int, so getItemSelectedMap converts it into a
        // selection over the getCMIrregular items. Texture and volume are handed to their rows
        // unchanged.
        symptomCMIrregular.setSelectedSymptoms(BodyStatusUtil.getItemSelectedMap(
                SymptomManager.getCMIrregular(), cervicalMucus.getIrregularType()));
        symptomCMVolume.setSelectedSymptoms(cervicalMucus.getVolume());
    }

    /**
     * Uses the CanNull lookup: when no record is stored, the current selections are left untouched
     * instead of being reset.
     */
    private void initSelectedItem() {
        CervicalMucus symptoms = BodyStatusUtil.getBodyStatusDetailCanNull(
                CervicalMucus.class, familyMemberId, statusType);
        if(symptoms != null){
            symptomCMStatus.setSelectedSymptoms(symptoms.getTexture());
            symptomCMIrregular.setSelectedSymptoms(BodyStatusUtil.getItemSelectedMap(
                    SymptomManager.getCMIrregular(), symptoms.getIrregularType()));
            symptomCMVolume.setSelectedSymptoms(symptoms.getVolume());
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so each showing reflects the record stored at that moment
        // rather than the one read when the views were bound.
        initSelectedItem();
    }

    private final FeoDialogInterface.OnClickListener listener = new FeoDialogInterface.OnClickListener() {
        @Override
        public void onClick(FeoDialogInterface dialog, int which) {
            // A fresh object is filled from all three rows. Nothing is checked before uploading,
            // so a save with no selections still uploads.
            CervicalMucus cervicalMucus = new CervicalMucus();
            cervicalMucus.setTexture(BodyStatusUtil.getSelectedSymptomsValue(symptomCMStatus));
            cervicalMucus.setIrregularType(BodyStatusUtil.getSelectedSymptomsValue(symptomCMIrregular));
            cervicalMucus.setVolume(BodyStatusUtil.getSelectedSymptomsValue(symptomCMVolume));
            BodyStatusUtil.uploadBodyStatus(context, cervicalMucus, familyMemberId, statusType);
        }
    };

    private boolean hasRecord() {
        return BodyStatusUtil.getSelectedSymptomsValue(symptomCMStatus)!=0
                || BodyStatusUtil.getSelectedSymptomsValue(symptomCMIrregular)!=0
                || BodyStatusUtil.getSelectedSymptomsValue(symptomCMVolume)!=0;
    }
}
