/*
 * Shows a day's medication record as one calendar row. The medicine types are read as a bit set.
 * Each set bit adds a localized name, or the user's custom text for the CUSTOM bit, followed by
 * the calendar separator. The final separator is trimmed before the text is passed to setDate with
 * the pill icon.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.be.model.bodystatus.MedicationInfo;

public class MedicationInfoRecordItem extends NewSingleRecordView {

    private MedicationInfo medicationInfo;

    public MedicationInfoRecordItem(Context context) {
        super(context);
        // Alcohol rows use the same recordType value of 3.
        recordType = 3;
    }

    /**
     * Returns true when the row is shown. An empty model hides the row and returns false.
     */
    public boolean setMedicationInfo(RecordObject<MedicationInfo> model){
        boolean isNull = false;
        if(model.isNull()){
            isNull = false;
            setVisibility(GONE);
        }else{
            bodyStatusModel = model.getBodyStatusModel();
            medicationInfo = model.getDetailInfo();
            StringBuffer sb = new StringBuffer();
            // Values at or below UNKNOWN add no names, so the row shows empty text.
            if(medicationInfo.getMedicines() > MedicationInfo.MedicineType.UNKNOWN.getValue()){
                // Each bit is checked on its own, so names appear in this fixed order however many
                // are set. For example, the PAINKILLER and COLD bits together give painkiller
                // name, separator, cold name, separator.
                if((medicationInfo.getMedicines() & MedicationInfo.MedicineType.TRADITIONAL_CHINESE_MEDICINE.getValue())
                        == MedicationInfo.MedicineType.TRADITIONAL_CHINESE_MEDICINE.getValue() ){
                    sb.append(getContext().getString(R.string.medicationtype_text_traditionalchinesemedicine));
                    sb.append(getContext().getString(R.string.calendar_separator));
                }

                if((medicationInfo.getMedicines() & MedicationInfo.MedicineType.ANTI_INFLAMMATION.getValue())
                        == MedicationInfo.MedicineType.ANTI_INFLAMMATION.getValue() ){
                    sb.append(getContext().getString(R.string.medicationtype_text_antiphlogisticdrup));
                    sb.append(getContext().getString(R.string.calendar_separator));
                }

                if((medicationInfo.getMedicines() & MedicationInfo.MedicineType.PAINKILLER.getValue())
                        == MedicationInfo.MedicineType.PAINKILLER.getValue() ){
                    sb.append(getContext().getString(R.string.medicationtype_text_painkiller));
                    sb.append(getContext().getString(R.string.calendar_separator));
                }

                if((medicationInfo.getMedicines() & MedicationInfo.MedicineType.COLD.getValue())
                        == MedicationInfo.MedicineType.COLD.getValue() ){
                    sb.append(getContext().getString(R.string.medicationtype_text_coldmedicine));
                    sb.append(getContext().getString(R.string.calendar_separator));
                }

                if((medicationInfo.getMedicines() & MedicationInfo.MedicineType.GASTROENTERITIS.getValue())
                        == MedicationInfo.MedicineType.GASTROENTERITIS.getValue() ){
                    sb.append(getContext().getString(R.string.medicationtype_text_gastrointestinal));
                    sb.append(getContext().getString(R.string.calendar_separator));
                }

                // The CUSTOM bit appends getCustom() as it is, so a null custom value is appended
                // as the text "null" by StringBuffer.
                if((medicationInfo.getMedicines() & MedicationInfo.MedicineType.CUSTOM.getValue())
                        == MedicationInfo.MedicineType.CUSTOM.getValue() ){
                    sb.append(medicationInfo.getCustom());
                    sb.append(getContext().getString(R.string.calendar_separator));
                }
            }
            // Unlike the exercise item, this trim sits outside the bit check. It still runs only
            // when something was appended. It removes the single character at length minus the
            // separator length, which is the trailing separator when that separator is one
            // character long.
            if(sb.length()>0){
                sb.deleteCharAt(sb.length()-getContext().getString(R.string.calendar_separator).length());
            }
            // Set for any non-empty model, even when no medicine name was built.
            isNull = true;
            setDate(R.drawable.icon_pill_red,R.string.calendar_text_medication,sb.toString());
            setVisibility(VISIBLE);
        }
        return isNull;
    }
}
