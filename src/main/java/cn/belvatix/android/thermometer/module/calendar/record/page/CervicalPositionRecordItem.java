/*
 * Lets the user record cervical position, feel and opening state for a day, with one option row
 * for each. initRecordItem fills the three rows with their options and with the stored selection.
 * Taps go to the listener the base item supplies. uploadBodyStatus packs the current choices of
 * all three rows into one CervicalPosition and sends it. hasRecord reports whether the stored
 * detail has any row set.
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
import cn.belvatix.be.model.bodystatus.CervicalPosition;

public class CervicalPositionRecordItem extends BaseRecordItem {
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
    protected void bindView(View view) {
        // Binds the annotated fields against the inflated page view rather than against this item.
        ButterKnife.bind(this, view);
    }

    @Override
    protected void initRecordItem() {
        // Option lists are set on all three rows first, and only then is the stored selection
        // applied to them.
        symptomCervicalPosition.setSymptoms(SymptomManager.getCervicalPosition());
        symptomCervicalFeel.setSymptoms(SymptomManager.getCervicalFeel());
        symptomCervicalOpen.setSymptoms(SymptomManager.getCervicalOpen());

        // The detail is read without a null check, so getBodyStatusDetail must return an object
        // even for a day with nothing stored.
        CervicalPosition cervicalPosition = getBodyStatusDetail(CervicalPosition.class);
        // Stored values are passed straight to the rows here, whereas the single-row pages first
        // convert them with getItemSelectedMap.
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
        // A new object is built from the current state of all three rows, so a tap on one row
        // re-sends the other two rows as well.
        CervicalPosition cervicalPosition = new CervicalPosition();
        cervicalPosition.setPosition(BodyStatusUtil.getSelectedSymptomsValue(symptomCervicalPosition));
        cervicalPosition.setFeel(BodyStatusUtil.getSelectedSymptomsValue(symptomCervicalFeel));
        cervicalPosition.setOpenStatus(BodyStatusUtil.getSelectedSymptomsValue(symptomCervicalOpen));

        uploadBodyStatus(cervicalPosition);
    }

    @Override
    protected boolean hasRecord() {
        CervicalPosition cervicalPosition = getBodyStatusDetail(CervicalPosition.class);
        // A value of zero means nothing is chosen in that row. For example position 0, feel 2 and
        // open 0 still counts as a record.
        return cervicalPosition.getPosition() != 0
                || cervicalPosition.getFeel() != 0
                || cervicalPosition.getOpenStatus() != 0;
    }
}
