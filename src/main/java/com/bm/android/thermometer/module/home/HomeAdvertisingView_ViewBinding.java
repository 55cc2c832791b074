/*
 * Connects HomeAdvertisingView's annotated fields to the views of its inflated layout, and later
 * clears them. The constructor looks up each id in the source view and casts it to the field's
 * type, failing if the view is missing. unbind nulls the same six fields and may be called only
 * once.
 */
package com.bm.android.thermometer.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class HomeAdvertisingView_ViewBinding implements Unbinder {
  private HomeAdvertisingView target;

  @UiThread
  public HomeAdvertisingView_ViewBinding(HomeAdvertisingView target) {
    // Uses the view itself as the root to search for its children.
    this(target, target);
  }

  @UiThread
  public HomeAdvertisingView_ViewBinding(HomeAdvertisingView target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when the id is absent or of the wrong
    // type.
    target.tvAd = Utils.findRequiredViewAsType(source, R.id.tv_ad, "field 'tvAd'", TextView.class);
    target.ivDeleteTv = Utils.findRequiredViewAsType(source, R.id.iv_delete_tv, "field 'ivDeleteTv'", ImageView.class);
    target.rlTv = Utils.findRequiredViewAsType(source, R.id.rl_tv, "field 'rlTv'", RelativeLayout.class);
    target.ivAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'ivAd'", ImageView.class);
    target.ivDeleteIv = Utils.findRequiredViewAsType(source, R.id.iv_delete_iv, "field 'ivDeleteIv'", ImageView.class);
    target.rlIv = Utils.findRequiredViewAsType(source, R.id.rl_iv, "field 'rlIv'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAdvertisingView target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAd = null;
    target.ivDeleteTv = null;
    target.rlTv = null;
    target.ivAd = null;
    target.ivDeleteIv = null;
    target.rlIv = null;
  }
}
