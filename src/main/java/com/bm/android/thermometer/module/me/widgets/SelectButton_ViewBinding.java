/*
 * Fills SelectButton's background and knob images from its own view tree and binds no click
 * handling. unbind nulls both fields and may run only once.
 */
package com.bm.android.thermometer.module.me.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.ImageView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of SelectButton (ButterKnife, looked up by reflection as SelectButton_ViewBinding).
 */
public class SelectButton_ViewBinding implements Unbinder {
  private SelectButton target;

  @UiThread
  public SelectButton_ViewBinding(final SelectButton target, View source) {
    this.target = target;

    // Throws IllegalStateException if iv_bg is absent or is not an ImageView.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.ivButton = Utils.findRequiredViewAsType(source, R.id.iv_button, "field 'ivButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The null target is what makes a second unbind throw.
    this.target = null;

    target.ivBg = null;
    target.ivButton = null;
  }
}
