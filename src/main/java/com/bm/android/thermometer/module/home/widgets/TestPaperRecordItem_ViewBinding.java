/*
 * Binds the record icon, record text, time and LH text of a TestPaperRecordItem, and nulls them on
 * unbind.
 */
package com.bm.android.thermometer.module.home.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of TestPaperRecordItem (ButterKnife, looked up by reflection as TestPaperRecordItem_ViewBinding).
 */
public class TestPaperRecordItem_ViewBinding implements Unbinder {
  private TestPaperRecordItem target;

  @UiThread
  public TestPaperRecordItem_ViewBinding(final TestPaperRecordItem target, View source) {
    this.target = target;

    // Four required lookups in a row: any one that fails throws and leaves the remaining fields
    // unset.
    target.ivRecord = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // The field is matched to tv_record_lh by this explicit id, not by the field's name.
    target.tvRecordLH = Utils.findRequiredViewAsType(source, R.id.tv_record_lh, "field 'tvRecordLH'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestPaperRecordItem target = this.target;
    // One unbind per binding: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRecord = null;
    target.tvRecord = null;
    target.tvTime = null;
    target.tvRecordLH = null;
  }
}
