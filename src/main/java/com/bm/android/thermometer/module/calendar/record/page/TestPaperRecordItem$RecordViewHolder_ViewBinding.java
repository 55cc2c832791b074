/*
 * Binds a RecordViewHolder's five views from an item layout and clears them again. The constructor
 * looks each view up by id in source and assigns it to the holder's field. unbind nulls those
 * fields and the stored target, and it may be called only once per binding.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class TestPaperRecordItem$RecordViewHolder_ViewBinding implements Unbinder {
  private TestPaperRecordItem.RecordViewHolder target;

  @UiThread
  public TestPaperRecordItem$RecordViewHolder_ViewBinding(TestPaperRecordItem.RecordViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from source or the view
    // has a different type, so the item layout must contain all five ids.
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
    target.groupLH = Utils.findRequiredViewAsType(source, R.id.lh, "field 'groupLH'", ViewGroup.class);
    target.tvLHResult = Utils.findRequiredViewAsType(source, R.id.tv_lh_result, "field 'tvLHResult'", TextView.class);
    target.tvLHValue = Utils.findRequiredViewAsType(source, R.id.tv_lh_value, "field 'tvLHValue'", TextView.class);
    target.ivRecord = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'ivRecord'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestPaperRecordItem.RecordViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecordTime = null;
    target.groupLH = null;
    target.tvLHResult = null;
    target.tvLHValue = null;
    target.ivRecord = null;
  }
}
