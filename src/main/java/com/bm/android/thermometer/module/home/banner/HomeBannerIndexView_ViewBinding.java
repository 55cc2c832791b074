/*
 * Binds and clears the three IndexImageView fields of a HomeBannerIndexView. The constructor looks
 * up the required iv_tem, iv_lh and iv_weight views under the source view and casts each to
 * IndexImageView. unbind nulls all three fields and may be called only once; a second call throws
 * IllegalStateException.
 */
package com.bm.android.thermometer.module.home.banner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class HomeBannerIndexView_ViewBinding implements Unbinder {
  private HomeBannerIndexView target;

  @UiThread
  public HomeBannerIndexView_ViewBinding(HomeBannerIndexView target) {
    // The one-argument form searches for the views under the target itself.
    this(target, target);
  }

  @UiThread
  public HomeBannerIndexView_ViewBinding(HomeBannerIndexView target, View source) {
    this.target = target;

    target.ivTem = Utils.findRequiredViewAsType(source, R.id.iv_tem, "field 'ivTem'", IndexImageView.class);
    target.ivLh = Utils.findRequiredViewAsType(source, R.id.iv_lh, "field 'ivLh'", IndexImageView.class);
    target.ivWeight = Utils.findRequiredViewAsType(source, R.id.iv_weight, "field 'ivWeight'", IndexImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeBannerIndexView target = this.target;
    // target is nulled on the first call, so this check makes any repeated unbind fail loudly
    // instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTem = null;
    target.ivLh = null;
    target.ivWeight = null;
  }
}
