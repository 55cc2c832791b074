/*
 * Shows one calendar row summarizing a day's medication record. setMedicationInfo hides the row
 * when the record holder is empty. Otherwise it turns the medicines bit mask into a
 * separator-joined list of localized names and passes icon, title and text to the inherited
 * setDate. The body status model it stores is what the inherited click handler reads to open
 * RecordActivity, with the PAGE_EFFECT record type set in the constructor.
 */
package com.bm.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;
import android.view.View;

import cn.belvatix.be.model.bodystatus.MedicationInfo;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.RecordActivity;

/**
 * 服药记录
 */

public class MedicationInfoRecordItem extends NewSingleRecordView {
    /**
     * Detail object from the last non-empty record given to setMedicationInfo.
     */
    private MedicationInfo medicationInfo;

    public MedicationInfoRecordItem(Context context) {
        super(context);
        this.recordType = RecordActivity.PAGE_EFFECT;
    }

    /**
     * Returns false and hides the row for an empty record, or true after filling and showing it,
     * so the caller learns whether anything is displayed.
     */
    public boolean setMedicationInfo(RecordObject<MedicationInfo> medicationInfoObject) {
        if (medicationInfoObject.isNull()) {
            this.setVisibility(View.GONE);
            return false;
        }
        // Must be stored before the row can be clicked, because the inherited onClick reads its
        // type and timestamp.
        bodyStatusModel = medicationInfoObject.getBodyStatusModel();
        medicationInfo = medicationInfoObject.getDetailInfo();
        StringBuffer buffer = new StringBuffer();
        // A mask at or below the UNKNOWN value skips every flag check and leaves the text empty.
        if (medicationInfo.getMedicines() > MedicationInfo.MedicineType.UNKNOWN.getValue()) {
            // Each check needs every bit of its flag set, so flags combine. For example, a mask
            // with both the painkiller and cold bits builds "painkiller, sep, cold, sep" before
            // trimming. Names appear in the order of these checks, not in bit order.
            if ((medicationInfo.getMedicines() & MedicationInfo.MedicineType.TRADITIONAL_CHINESE_MEDICINE.getValue()) ==
                    MedicationInfo.MedicineType.TRADITIONAL_CHINESE_MEDICINE.getValue()) {
                buffer.append(getContext().getString(R.string.medicationtype_text_traditionalchinesemedicine));
                buffer.append(getContext().getString(R.string.calendar_separator));
            }
            if ((medicationInfo.getMedicines() & MedicationInfo.MedicineType.ANTI_INFLAMMATION.getValue()) ==
                    MedicationInfo.MedicineType.ANTI_INFLAMMATION.getValue()) {
                buffer.append(getContext().getString(R.string.medicationtype_text_antiphlogisticdrup));
                buffer.append(getContext().getString(R.string.calendar_separator));
            }
            if ((medicationInfo.getMedicines() & MedicationInfo.MedicineType.PAINKILLER.getValue()) ==
                    MedicationInfo.MedicineType.PAINKILLER.getValue()) {
                buffer.append(getContext().getString(R.string.medicationtype_text_painkiller));
                buffer.append(getContext().getString(R.string.calendar_separator));
            }
            if ((medicationInfo.getMedicines() & MedicationInfo.MedicineType.COLD.getValue()) ==
                    MedicationInfo.MedicineType.COLD.getValue()) {
                buffer.append(getContext().getString(R.string.medicationtype_text_coldmedicine));
                buffer.append(getContext().getString(R.string.calendar_separator));
            }
            if ((medicationInfo.getMedicines() & MedicationInfo.MedicineType.GASTROENTERITIS.getValue()) ==
                    MedicationInfo.MedicineType.GASTROENTERITIS.getValue()) {
                buffer.append(getContext().getString(R.string.medicationtype_text_gastrointestinal));
                buffer.append(getContext().getString(R.string.calendar_separator));
            }
            // For the custom flag the user's own text from getCustom is shown instead of a fixed
            // resource string.
            if ((medicationInfo.getMedicines() & MedicationInfo.MedicineType.CUSTOM.getValue()) ==
                    MedicationInfo.MedicineType.CUSTOM.getValue()) {
                buffer.append(medicationInfo.getCustom());
                buffer.append(getContext().getString(R.string.calendar_separator));
            }
        }
        if (buffer.length() > 0) {
            // Drops the separator left after the last entry, so "A, B, " becomes "A, B".
            buffer.delete(buffer.length() - getContext().getString(R.string.calendar_separator).length(), buffer.length());
        }

        // An empty buffer still shows the row, with empty content text.
        setDate(R.drawable.icon_pill_red, R.string.calendar_text_medication,buffer.toString() );
        this.setVisibility(View.VISIBLE);
        return true;
    }
}
