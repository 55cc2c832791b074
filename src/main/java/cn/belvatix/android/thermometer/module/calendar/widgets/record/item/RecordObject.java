/*
 * Pairs a day's BodyStatusModel with one detail record or a list of them, so each calendar row can
 * use isNull to decide whether to show itself.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.record.item;

import cn.belvatix.android.thermometer.bodystatus.storage.BodyStatusModel;

import java.util.List;

public class RecordObject<T> {
  private BodyStatusModel bodyStatusModel;
  private T detailInfo;

  public RecordObject() {
  }

  public RecordObject(BodyStatusModel bodyStatusModel, T detailInfo) {
    this.bodyStatusModel = bodyStatusModel;
    this.detailInfo = detailInfo;
  }

  public BodyStatusModel getBodyStatusModel() {
    return bodyStatusModel;
  }

  public void setBodyStatusModel(BodyStatusModel bodyStatusModel) {
    this.bodyStatusModel = bodyStatusModel;
  }

  public T getDetailInfo() {
    return detailInfo;
  }

  public void setDetailInfo(T detailInfo) {
    this.detailInfo = detailInfo;
  }

  public void clear() {
    this.bodyStatusModel = null;
    // A list is emptied in place rather than dropped, so the same list object is still held. After
    // clear, isNull is true in both cases.
    if (this.detailInfo instanceof List) {
      List list = (List) this.detailInfo;
      list.clear();
    } else {
      this.detailInfo = null;
    }
  }

  public boolean isNull() {
    if (this.bodyStatusModel == null || this.detailInfo == null) {
      return true;
    } else {
      // A non-null but empty list counts as no data, for example an ArrayList with no reports in
      // it.
      if (this.detailInfo instanceof List) {
        List list = (List) this.detailInfo;
        return list.isEmpty();
      } else return false;
    }
  }

}
