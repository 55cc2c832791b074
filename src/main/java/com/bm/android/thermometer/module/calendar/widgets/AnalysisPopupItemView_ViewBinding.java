/*
 * Fills the ivIcon and tvTitle fields of an AnalysisPopupItemView with views found under source by
 * id, and unbind sets both fields back to null and drops the target. Each lookup throws if its id
 * is absent from source or the view there is not of the stated type, so construction succeeds only
 * on a complete layout.
 */
package com.bm.android.thermometer.module.calendar.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of AnalysisPopupItemView (ButterKnife, looked up by reflection as AnalysisPopupItemView_ViewBinding).
 */
public class AnalysisPopupItemView_ViewBinding implements Unbinder {
  private AnalysisPopupItemView target;

  @UiThread
  public AnalysisPopupItemView_ViewBinding(final AnalysisPopupItemView target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnalysisPopupItemView target = this.target;
    // Only the first unbind passes this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
  }
}
