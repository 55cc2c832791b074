/*
 * Calendar row for sleep data. It shows sleep text from RecordTextUtil with a fixed icon and
 * title, hides itself when the RecordObject is empty, and sends record type 2 when tapped.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.calendar.widgets.RecordTextUtil;
import cn.belvatix.be.model.bodystatus.SleepInfo;

public class SleepRecordItem extends NewSingleRecordView {

  private SleepInfo sleepInfo;

  public SleepRecordItem(Context context) {
    super(context);
    // recordType is set after the parent constructor has inflated and bound the row, and it is
    // read only later, on click.
    recordType = 2;
  }

  public boolean setSleepInfo(RecordObject<SleepInfo> sleepInfoObject) {
    if (sleepInfoObject.isNull()) {
      setVisibility(GONE);
      return false;
    } else {
      bodyStatusModel = sleepInfoObject.getBodyStatusModel();
      sleepInfo = sleepInfoObject.getDetailInfo();
      setDate(R.drawable.icon_sleep_red, R.string.sleep_text_sleep,
          RecordTextUtil.getSleepRecord(getContext(), sleepInfo));
      setVisibility(VISIBLE);
      return true;
    }
  }

}// end class SleepRecordItem
