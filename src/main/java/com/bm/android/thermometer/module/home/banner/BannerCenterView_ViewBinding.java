/*
 * Binds and clears the tvData field of a BannerCenterView. The constructor looks up the required
 * tv_data view under the source view and casts it to CountView. unbind nulls the field and may be
 * called only once; a second call throws IllegalStateException.
 */
package com.bm.android.thermometer.module.home.banner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.widgets.CountView;

public class BannerCenterView_ViewBinding implements Unbinder {
  private BannerCenterView target;

  @UiThread
  public BannerCenterView_ViewBinding(BannerCenterView target) {
    // The one-argument form searches for the view under the target itself.
    this(target, target);
  }

  @UiThread
  public BannerCenterView_ViewBinding(BannerCenterView target, View source) {
    this.target = target;

    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tvData'", CountView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerCenterView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvData = null;
  }
}
