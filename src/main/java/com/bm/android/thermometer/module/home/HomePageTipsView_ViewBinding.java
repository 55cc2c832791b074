/*
 * Looks up the tip text and tip title TextViews of HomePageTipsView in its root view and nulls
 * them on unbind.
 */
package com.bm.android.thermometer.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of HomePageTipsView (ButterKnife, looked up by reflection as HomePageTipsView_ViewBinding).
 */
public class HomePageTipsView_ViewBinding implements Unbinder {
  private HomePageTipsView target;

  @UiThread
  public HomePageTipsView_ViewBinding(final HomePageTipsView target, View source) {
    this.target = target;

    // Both lookups are required: if tv_tip or tv_tip_title is absent from source, construction
    // stops with an IllegalStateException.
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvTipTitle = Utils.findRequiredViewAsType(source, R.id.tv_tip_title, "field 'tvTipTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageTipsView target = this.target;
    // Throws on a second unbind, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip = null;
    target.tvTipTitle = null;
  }
}
