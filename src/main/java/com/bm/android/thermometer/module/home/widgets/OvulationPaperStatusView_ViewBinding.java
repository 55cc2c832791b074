/*
 * Looks up the selected marker, status icon and status text of an OvulationPaperStatusView in one
 * pass, assigns them to its fields, and sets them back to null on unbind.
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
 * Binds the views and listeners of OvulationPaperStatusView (ButterKnife, looked up by reflection as OvulationPaperStatusView_ViewBinding).
 */
public class OvulationPaperStatusView_ViewBinding implements Unbinder {
  private OvulationPaperStatusView target;

  @UiThread
  public OvulationPaperStatusView_ViewBinding(final OvulationPaperStatusView target, View source) {
    this.target = target;

    // Each lookup is required and typed. The first missing or mismatched id throws and stops
    // binding, so the fields after it stay unset.
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OvulationPaperStatusView target = this.target;
    // A null target means unbind already ran, and the call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSelected = null;
    target.ivStatus = null;
    target.tvStatus = null;
  }
}
