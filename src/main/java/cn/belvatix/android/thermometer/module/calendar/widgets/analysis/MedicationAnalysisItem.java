/*
 * Turns a medication record's bit mask into a single line of medicine labels on the inherited
 * status view tvStatus. Each set medicine bit appends a localized label followed by the calendar
 * separator; the custom bit appends the record's own free text instead. The last separator is
 * trimmed before display.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.be.model.bodystatus.MedicationInfo;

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
     * Output order follows the order of the checks below. For example, a mask with the painkiller
     * and custom bits set gives the painkiller label, a separator, then the custom text.
     */
    public void setMedication(MedicationInfo medicationInfo) {
        StringBuffer sb = new StringBuffer();

        // A mask not above the UNKNOWN value appends nothing, and the status text becomes empty.
        if (medicationInfo.getMedicines() > MedicationInfo.MedicineType.UNKNOWN.getValue()) {
            if ((medicationInfo.getMedicines() & MedicationInfo.MedicineType.TRADITIONAL_CHINESE_MEDICINE.getValue())
                    == MedicationInfo.MedicineType.TRADITIONAL_CHINESE_MEDICINE.getValue()) {
                sb.append(getContext().getString(R.string.medicationtype_text_traditionalchinesemedicine));
                sb.append(getContext().getString(R.string.calendar_separator));
            }

            if ((medicationInfo.getMedicines() & MedicationInfo.MedicineType.ANTI_INFLAMMATION.getValue())
                    == MedicationInfo.MedicineType.ANTI_INFLAMMATION.getValue()) {
                sb.append(getContext().getString(R.string.medicationtype_text_antiphlogisticdrup));
                sb.append(getContext().getString(R.string.calendar_separator));
            }

            if ((medicationInfo.getMedicines() & MedicationInfo.MedicineType.PAINKILLER.getValue())
                    == MedicationInfo.MedicineType.PAINKILLER.getValue()) {
                sb.append(getContext().getString(R.string.medicationtype_text_painkiller));
                sb.append(getContext().getString(R.string.calendar_separator));
            }

            if ((medicationInfo.getMedicines() & MedicationInfo.MedicineType.COLD.getValue())
                    == MedicationInfo.MedicineType.COLD.getValue()) {
                sb.append(getContext().getString(R.string.medicationtype_text_coldmedicine));
                sb.append(getContext().getString(R.string.calendar_separator));
            }

            if ((medicationInfo.getMedicines() & MedicationInfo.MedicineType.GASTROENTERITIS.getValue())
                    == MedicationInfo.MedicineType.GASTROENTERITIS.getValue()) {
                sb.append(getContext().getString(R.string.medicationtype_text_gastrointestinal));
                sb.append(getContext().getString(R.string.calendar_separator));
            }

            // The custom entry shows the record's getCustom text rather than a string resource.
            // StringBuffer.append writes the word null if that value is null.
            if ((medicationInfo.getMedicines() & MedicationInfo.MedicineType.CUSTOM.getValue())
                    == MedicationInfo.MedicineType.CUSTOM.getValue()) {
                sb.append(medicationInfo.getCustom());
                sb.append(getContext().getString(R.string.calendar_separator));
            }
        }

        // This check sits outside the mask check, but it still runs only when something was
        // appended, so the computed index is at least zero.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - getContext().getString(R.string.calendar_separator).length());
        }

        tvStatus.setText(sb.toString());
    }

}
