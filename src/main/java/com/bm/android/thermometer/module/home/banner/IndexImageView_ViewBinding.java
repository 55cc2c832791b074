/*
 * Links an index image view to its default and target images by id, failing at bind time if either
 * is missing or not an ImageView. unbind nulls both fields and drops the target, so a repeated
 * call throws.
 */
package com.bm.android.thermometer.module.home.banner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class IndexImageView_ViewBinding implements Unbinder {
  private IndexImageView target;

  @UiThread
  public IndexImageView_ViewBinding(IndexImageView target) {
    // The target view is also the root searched for its child ids.
    this(target, target);
  }

  @UiThread
  public IndexImageView_ViewBinding(IndexImageView target, View source) {
    this.target = target;

    target.ivDefault = Utils.findRequiredViewAsType(source, R.id.iv_default, "field 'ivDefault'", ImageView.class);
    target.ivTarget = Utils.findRequiredViewAsType(source, R.id.iv_target, "field 'ivTarget'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexImageView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDefault = null;
    target.ivTarget = null;
  }
}
