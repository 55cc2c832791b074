/*
 * Binds OtherPicView's single-image view and picture grid to the views with ids iv_single and
 * gv_pics, and clears both fields again on unbind. The one-argument constructor searches the
 * target view itself, while the two-argument one searches any given root.
 */
package com.bm.android.thermometer.module.calendar.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class OtherPicView_ViewBinding implements Unbinder {
  private OtherPicView target;

  @UiThread
  public OtherPicView_ViewBinding(OtherPicView target) {
    // Uses the target as its own source, so both ids must be found among the target's own
    // descendants.
    this(target, target);
  }

  @UiThread
  public OtherPicView_ViewBinding(OtherPicView target, View source) {
    this.target = target;

    target.ivSingle = Utils.findRequiredViewAsType(source, R.id.iv_single, "field 'ivSingle'", ImageView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gv_pics, "field 'gridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherPicView target = this.target;
    // A second unbind call fails here because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSingle = null;
    target.gridView = null;
  }
}
