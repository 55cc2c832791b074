/*
 * Calendar row for physical symptoms. It copies the model and the detail out of a RecordObject,
 * shows symptom text built by RecordTextUtil, hides itself when the object is empty, and sends
 * record type 3 when tapped.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.calendar.widgets.RecordTextUtil;
import cn.belvatix.be.model.bodystatus.PhysicalSymptoms;

public class PhysicalSymptomsRecordItem extends NewSingleRecordView {

  private PhysicalSymptoms physicalSymptoms;

  public PhysicalSymptomsRecordItem(Context context) {
    super(context);
    recordType = 3;
  }

  public boolean setPhysicalSymptoms(RecordObject<PhysicalSymptoms> physicalSymptomsObject) {
    if (physicalSymptomsObject.isNull()) {
      // Returning false tells the caller that this row was hidden because the day has no symptom
      // record.
      setVisibility(GONE);
      return false;
    } else {
      bodyStatusModel = physicalSymptomsObject.getBodyStatusModel();
      physicalSymptoms = physicalSymptomsObject.getDetailInfo();
      setDate(R.drawable.btn_symtoms_red, R.string.home_easyrecord_button_symptoms,
          RecordTextUtil.getBodyStatusRecord(getContext(), physicalSymptoms));
      setVisibility(VISIBLE);
      return true;
    }
  }

}// end class PhysicalSymptomsRecordItem
