/*
 * Assigns the ivError and tvTitle fields of a HomeViewPagerItem from the given root view, and sets
 * them back to null on unbind.
 */
package com.bm.android.thermometer.module.home.recentinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of HomeViewPagerItem (ButterKnife, looked up by reflection as HomeViewPagerItem_ViewBinding).
 */
public class HomeViewPagerItem_ViewBinding implements Unbinder {
  private HomeViewPagerItem target;

  @UiThread
  public HomeViewPagerItem_ViewBinding(final HomeViewPagerItem target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if iv_error is missing or is not an ImageView. A layout change
    // therefore shows up here at bind time, not later as a null field.
    target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeViewPagerItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat call fail the check above.
    this.target = null;

    target.ivError = null;
    target.tvTitle = null;
  }
}
