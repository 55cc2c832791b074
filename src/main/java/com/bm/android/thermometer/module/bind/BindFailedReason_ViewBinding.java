/*
 * Sets the title and note text views of a BindFailedReason from the source view and clears both on
 * unbind.
 */
package com.bm.android.thermometer.module.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of BindFailedReason (ButterKnife, looked up by reflection as BindFailedReason_ViewBinding).
 */
public class BindFailedReason_ViewBinding implements Unbinder {
  private BindFailedReason target;

  @UiThread
  public BindFailedReason_ViewBinding(final BindFailedReason target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if tv_title is missing or is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindFailedReason target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvNote = null;
  }
}
