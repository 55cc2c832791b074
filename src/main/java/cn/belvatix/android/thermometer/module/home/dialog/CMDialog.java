/*
 * Lets the user record cervical mucus texture, irregular type and volume for the current family
 * member in a dialog that cannot be cancelled and has a single save button. bindView fills the
 * three symptom rows with their option lists from SymptomManager and preselects them from the
 * stored record. show then re-applies the stored selection using the nullable lookup. The save
 * listener builds a new CervicalMucus from the three selected values and uploads it through
 * BodyStatusUtil. bindView, show and the save listener all read the familyMemberId that initData
 * stores.
 */
package cn.belvatix.android.thermometer.module.home.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.SymptomManager;
import cn.belvatix.android.thermometer.module.home.widgets.SymptomCategoryItem;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.utils.BodyStatusUtil;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialog;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogConverter;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogInterface;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.CervicalMucus;

public class CMDialog extends FeoDialogConverter {
    @BindView(R.id.symptom_cm_status)
    SymptomCategoryItem symptomCMStatus;
    @BindView(R.id.symptom_cm_irregular)
    SymptomCategoryItem symptomCMIrregular;
    @BindView(R.id.symptom_cm_volume)
    SymptomCategoryItem symptomCMVolume;

    private int familyMemberId;
    /**
     * The same status type is used to read the stored record and to upload the new one, so both
     * refer to one kind of entry.
     */
    private BodyStatus.StatusType statusType = BodyStatus.StatusType.MUCUS;

    public CMDialog(Context context) {
        super(context);
    }

    @Override
    public void initData() {
        super.initData();
        familyMemberId = UserBusinessManager.getInstance().getFamilyMemberId();
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ui_shortcut_dialog_cm, null);
    }

    @Override
    public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
        // Horizontal margins use the pixel offset and vertical margins use twice it; an offset of
        // 40px gives margins of 40, 80, 40 and 80.
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.dimen_15dp);
        return builder.setCancelable(false)
                .setTitle(R.string.calendar_button_cervicalmucus)
                .setMargin(padding, 2 * padding, padding, 2 * padding)
                .setPositiveButton(R.string.common_button_save, listener);
    }

    @Override
    public void bindView(View bindView) {
        // Binding has to come first because the setSymptoms calls below dereference the bound
        // fields.
        ButterKnife.bind(this, bindView);
        symptomCMStatus.setSymptoms(SymptomManager.getCMStatus());
        symptomCMIrregular.setSymptoms(SymptomManager.getCMIrregular());
        symptomCMVolume.setSymptoms(SymptomManager.getCMVolume());
        // This uses the non-nullable lookup variant, and its result is read directly without a
        // null check.
        CervicalMucus cervicalMucus = BodyStatusUtil.getBodyStatusDetail(CervicalMucus.class, familyMemberId, statusType);
        symptomCMStatus.setSelectedSymptoms(cervicalMucus.getTexture());
        // The irregular type is converted against the irregular option list by getItemSelectedMap,
        // while texture and volume are passed straight through.
        symptomCMIrregular.setSelectedSymptoms(BodyStatusUtil.getItemSelectedMap(SymptomManager.getCMIrregular(), cervicalMucus.getIrregularType()));
        symptomCMVolume.setSelectedSymptoms(cervicalMucus.getVolume());
    }

    /**
     * Uses the nullable lookup; when no record exists, the current selections are left untouched.
     */
    private void initSelectedItem() {
        CervicalMucus cervicalMucus = BodyStatusUtil.getBodyStatusDetailCanNull(CervicalMucus.class, familyMemberId, statusType);
        if (cervicalMucus != null) {
            symptomCMStatus.setSelectedSymptoms(cervicalMucus.getTexture());
            symptomCMIrregular.setSelectedSymptoms(BodyStatusUtil.getItemSelectedMap(SymptomManager.getCMIrregular(), cervicalMucus.getIrregularType()));
            symptomCMVolume.setSelectedSymptoms(cervicalMucus.getVolume());
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, so each time the dialog is shown the rows reflect the stored
        // record.
        initSelectedItem();
    }

    /**
     * True when any row yields a nonzero selected value; for example, selecting only a volume
     * makes it true.
     */
    private boolean hasRecord() {
        return BodyStatusUtil.getSelectedSymptomsValue(symptomCMStatus) != 0 ||
                BodyStatusUtil.getSelectedSymptomsValue(symptomCMIrregular) != 0 ||
                BodyStatusUtil.getSelectedSymptomsValue(symptomCMVolume) != 0;
    }

    private final FeoDialogInterface.OnClickListener listener = new FeoDialogInterface.OnClickListener() {
        @Override
        public void onClick(FeoDialogInterface dialog, int which) {
            // Uploads even when all three values are 0, so saving with nothing selected still
            // sends a record.
            CervicalMucus cervicalMucus = new CervicalMucus();
            cervicalMucus.setTexture(BodyStatusUtil.getSelectedSymptomsValue(symptomCMStatus));
            cervicalMucus.setIrregularType(BodyStatusUtil.getSelectedSymptomsValue(symptomCMIrregular));
            cervicalMucus.setVolume(BodyStatusUtil.getSelectedSymptomsValue(symptomCMVolume));
            BodyStatusUtil.uploadBodyStatus(context, cervicalMucus, familyMemberId, statusType);
        }
    };
}
