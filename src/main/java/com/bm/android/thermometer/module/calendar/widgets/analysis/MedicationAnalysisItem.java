/*
 * Builds one line that lists every medicine type whose bit is set in a record's medicine flags,
 * and shows it in the status text inherited from CommonAnalysisItem.
 */
package com.bm.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.be.model.bodystatus.MedicationInfo;

import com.bm.android.thermometer.R;

public class MedicationAnalysisItem extends CommonAnalysisItem {
    public MedicationAnalysisItem(Context context) {
        this(context, null);
    }

    public MedicationAnalysisItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MedicationAnalysisItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Flags are checked in a fixed order: traditional Chinese medicine, anti-inflammatory,
     * painkiller, cold, gastrointestinal, then custom. Each set bit appends its label plus a
     * separator, so a record with the painkiller and cold bits gives the painkiller label, a
     * separator, the cold label and a separator before the trim.
     */
    public void setMedication(MedicationInfo medicationInfo) {
        StringBuffer others = new StringBuffer();
        // A value at or below UNKNOWN skips every check and leaves the text empty.
        if (medicationInfo.getMedicines() > MedicationInfo.MedicineType.UNKNOWN.getValue()) {
            //中草药
            if ((medicationInfo.getMedicines() &
                    MedicationInfo.MedicineType.TRADITIONAL_CHINESE_MEDICINE.getValue()) ==
                    MedicationInfo.MedicineType.TRADITIONAL_CHINESE_MEDICINE.getValue()) {
                others.append(getContext().getString(R.string
                        .medicationtype_text_traditionalchinesemedicine));
                others.append(getContext().getString(R.string.calendar_separator));
            }


            //消炎药
            if ((medicationInfo.getMedicines() &
                    MedicationInfo.MedicineType.ANTI_INFLAMMATION.getValue()) ==
                    MedicationInfo.MedicineType.ANTI_INFLAMMATION.getValue()) {
                others.append(getContext().getString(R.string
                        .medicationtype_text_antiphlogisticdrup));
                others.append(getContext().getString(R.string.calendar_separator));
            }
            //止痛片
            if ((medicationInfo.getMedicines() &
                    MedicationInfo.MedicineType.PAINKILLER.getValue()) ==
                    MedicationInfo.MedicineType.PAINKILLER.getValue()) {
                others.append(getContext().getString(R.string.medicationtype_text_painkiller));
                others.append(getContext().getString(R.string.calendar_separator));
            }

            //感冒药
            if ((medicationInfo.getMedicines() &
                    MedicationInfo.MedicineType.COLD.getValue()) ==
                    MedicationInfo.MedicineType.COLD.getValue()) {
                others.append(getContext().getString(R.string.medicationtype_text_coldmedicine));
                others.append(getContext().getString(R.string.calendar_separator));
            }
            //胃肠药
            if ((medicationInfo.getMedicines() &
                    MedicationInfo.MedicineType.GASTROENTERITIS.getValue()) ==
                    MedicationInfo.MedicineType.GASTROENTERITIS.getValue()) {
                others.append(getContext().getString(R.string.medicationtype_text_gastrointestinal));
                others.append(getContext().getString(R.string.calendar_separator));
            }

            // The custom flag appends the user's own text from getCustom instead of a string
            // resource.
            if ((medicationInfo.getMedicines() &
                    MedicationInfo.MedicineType.CUSTOM.getValue()) ==
                    MedicationInfo.MedicineType.CUSTOM.getValue()) {
                others.append(medicationInfo.getCustom());
                others.append(getContext().getString(R.string.calendar_separator));
            }
        }

        // This is reached only when something was appended, so the buffer ends with a separator
        // and the computed index is never negative.
        if (others.length() > 0) {
            others.deleteCharAt(others.length() - getContext().getString(R.string.calendar_separator)
                    .length());
        }

        // The text is set on every call, so an empty result clears any earlier text.
        tvStatus.setText(others.toString());
    }
}
