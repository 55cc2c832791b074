/*
 * Connects MeasureModelActivity's two choice-item fields to their views by id and clears them
 * again on unbind. The one-argument constructor looks the views up in the activity window's decor
 * view.
 */
package com.bm.android.thermometer.module.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.me.widgets.SingleChoiceItem;

public class MeasureModelActivity_ViewBinding implements Unbinder {
  private MeasureModelActivity target;

  @UiThread
  public MeasureModelActivity_ViewBinding(MeasureModelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeasureModelActivity_ViewBinding(MeasureModelActivity target, View source) {
    this.target = target;

    target.scNormal = Utils.findRequiredViewAsType(source, R.id.sc_normal, "field 'scNormal'", SingleChoiceItem.class);
    target.scFast = Utils.findRequiredViewAsType(source, R.id.sc_fast, "field 'scFast'", SingleChoiceItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeasureModelActivity target = this.target;
    // The first call nulls target, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scNormal = null;
    target.scFast = null;
  }
}
