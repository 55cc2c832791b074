/*
 * Fills SetHeightOrWeightActivity's setHeightAndWeightView field with the view whose id is
 * set_height_and_weight under a root view, and clears it again in unbind. The one-argument
 * constructor uses the activity window's decor view as that root, so the layout must already be
 * inflated or the required lookup throws.
 */
package com.bm.android.thermometer.module.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.me.widgets.SetHeightAndWeightView;

public class SetHeightOrWeightActivity_ViewBinding implements Unbinder {
  private SetHeightOrWeightActivity target;

  @UiThread
  public SetHeightOrWeightActivity_ViewBinding(SetHeightOrWeightActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetHeightOrWeightActivity_ViewBinding(SetHeightOrWeightActivity target, View source) {
    this.target = target;

    target.setHeightAndWeightView = Utils.findRequiredViewAsType(source, R.id.set_height_and_weight, "field 'setHeightAndWeightView'", SetHeightAndWeightView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetHeightOrWeightActivity target = this.target;
    // A second unbind fails here because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setHeightAndWeightView = null;
  }
}
