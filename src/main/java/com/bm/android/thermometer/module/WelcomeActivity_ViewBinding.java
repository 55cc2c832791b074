/*
 * Sets the ad image, the ad container and the text view of a WelcomeActivity from its layout, then
 * nulls all three on unbind.
 */
package com.bm.android.thermometer.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of WelcomeActivity (ButterKnife, looked up by reflection as WelcomeActivity_ViewBinding).
 */
public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    target.ivAdv = Utils.findRequiredViewAsType(source, R.id.iv_adv, "field 'ivAdv'", ImageView.class);
    // rlAdv is typed as a plain View, so any view class in the layout under rl_adv passes this
    // lookup.
    target.rlAdv = Utils.findRequiredViewAsType(source, R.id.rl_adv, "field 'rlAdv'", View.class);
    target.tvShip = Utils.findRequiredViewAsType(source, R.id.tv_ship, "field 'tvShip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // A repeat unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAdv = null;
    target.rlAdv = null;
    target.tvShip = null;
  }
}
