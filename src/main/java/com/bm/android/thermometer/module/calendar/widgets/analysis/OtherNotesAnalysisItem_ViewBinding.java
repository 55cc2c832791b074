/*
 * Gives an OtherNotesAnalysisItem four views from source: the time, period and status texts and an
 * OtherPicView at other_pic. unbind nulls all four. A missing id or a view of the wrong class
 * makes the constructor throw.
 */
package com.bm.android.thermometer.module.calendar.widgets.analysis;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.TextView;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.widgets.OtherPicView;

/**
 * Binds the views and listeners of OtherNotesAnalysisItem (ButterKnife, looked up by reflection as OtherNotesAnalysisItem_ViewBinding).
 */
public class OtherNotesAnalysisItem_ViewBinding implements Unbinder {
  private OtherNotesAnalysisItem target;

  @UiThread
  public OtherNotesAnalysisItem_ViewBinding(final OtherNotesAnalysisItem target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'tvPeriod'", TextView.class);
    // The type check uses the custom OtherPicView class, so other_pic in the layout must be that
    // view or a subclass of it.
    target.otherPicView = Utils.findRequiredViewAsType(source, R.id.other_pic, "field 'otherPicView'", OtherPicView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherNotesAnalysisItem target = this.target;
    // After the first unbind, target is null, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvPeriod = null;
    target.otherPicView = null;
    target.tvStatus = null;
  }
}
