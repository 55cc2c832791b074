/*
 * Calendar row for period details. It is shown or hidden from a RecordObject and opens
 * RecordActivity with record type 0 when tapped.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.calendar.widgets.RecordTextUtil;
import cn.belvatix.be.model.bodystatus.MenstruationInfo;

public class PeriodRecordItem extends NewSingleRecordView {

  private MenstruationInfo menstruationInfo;

  public PeriodRecordItem(Context context) {
    super(context);
    recordType = 0;
  }

  public boolean setMenstruationInfo(RecordObject<MenstruationInfo> menstruationInfoObject) {
    // A null object is treated like an empty one, so callers may pass null to hide the row.
    if (menstruationInfoObject == null || menstruationInfoObject.isNull()) {
      setVisibility(GONE);
      return false;
    } else {
      bodyStatusModel = menstruationInfoObject.getBodyStatusModel();
      menstruationInfo = menstruationInfoObject.getDetailInfo();
      // Icon, title and text go through the single setters, so nothing is stored for refreshData
      // to apply again.
      setIcon(R.drawable.icon_period_red);
      setTitle(R.string.calendar_text_perioddetails);
      setContent(RecordTextUtil.getPeriodRecordText(getContext(), menstruationInfo));
      setVisibility(VISIBLE);
      return true;
    }
  }

} //end class PeriodRecordItem
