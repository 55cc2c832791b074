/*
 * Binds the time label, report result label and report sheet image of one report row in
 * PrenatalRecordActivity, and nulls the three fields on unbind.
 */
package com.bm.android.thermometer.module.home.prenatal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.TextView;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.photoview.PhotoView;

/**
 * Binds the views and listeners of PrenatalRecordActivity.ReportViewHolder (ButterKnife, looked up by reflection as PrenatalRecordActivity$ReportViewHolder_ViewBinding).
 */
public class PrenatalRecordActivity$ReportViewHolder_ViewBinding implements Unbinder {
  private PrenatalRecordActivity.ReportViewHolder target;

  @UiThread
  public PrenatalRecordActivity$ReportViewHolder_ViewBinding(final PrenatalRecordActivity.ReportViewHolder target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // tvReportTag is filled from tv_report_result, so the field name and the layout id differ;
    // search by the id when changing the layout.
    target.tvReportTag = Utils.findRequiredViewAsType(source, R.id.tv_report_result, "field 'tvReportTag'", TextView.class);
    // ivReportSheet must be the project's PhotoView type; any other view type at iv_report_sheet
    // makes the typed lookup throw.
    target.ivReportSheet = Utils.findRequiredViewAsType(source, R.id.iv_report_sheet, "field 'ivReportSheet'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrenatalRecordActivity.ReportViewHolder target = this.target;
    // A second unbind on the same holder binding throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvReportTag = null;
    target.ivReportSheet = null;
  }
}
