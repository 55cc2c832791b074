/*
 * Calendar row for ovulation data. It shows a fixed icon and title with text built by
 * RecordTextUtil, hides itself when the RecordObject is empty, and passes record type 1 to
 * RecordActivity when tapped.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.calendar.widgets.RecordTextUtil;
import cn.belvatix.be.model.bodystatus.OvulationInfo;

public class OvulationInfoRecordItem extends NewSingleRecordView {

  private OvulationInfo ovulationInfo;

  public OvulationInfoRecordItem(Context context) {
    super(context);
    recordType = 1;
  }

  public boolean setOvulationInfo(RecordObject<OvulationInfo> ovulationInfoObject) {
    if (ovulationInfoObject.isNull()) {
      setVisibility(GONE);
      return false;
    } else {
      bodyStatusModel = ovulationInfoObject.getBodyStatusModel();
      ovulationInfo = ovulationInfoObject.getDetailInfo();
      // setDate, unlike the single setters, keeps the title and text so refreshData can apply them
      // again.
      setDate(R.drawable.icon_ovulation_red, R.string.calendar_text_ovulation,
          RecordTextUtil.getOvulationDayRecord(getContext(), ovulationInfo));
      setVisibility(VISIBLE);
      return true;
    }
  }

} //end class OvulationInfoRecordItem
