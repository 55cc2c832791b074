/*
 * Generated binder that finds the single ImageView of PhysiologyDetailView by id and assigns it to
 * ivDetail. unbind clears it again and throws if called twice.
 */
package com.bm.android.thermometer.module.home.recentinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class PhysiologyDetailView_ViewBinding implements Unbinder {
  private PhysiologyDetailView target;

  @UiThread
  public PhysiologyDetailView_ViewBinding(PhysiologyDetailView target) {
    // Searches the view's own children.
    this(target, target);
  }

  @UiThread
  public PhysiologyDetailView_ViewBinding(PhysiologyDetailView target, View source) {
    this.target = target;

    // Raises an error naming ivDetail if the id is missing or the view is not an ImageView.
    target.ivDetail = Utils.findRequiredViewAsType(source, R.id.iv_detail, "field 'ivDetail'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhysiologyDetailView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDetail = null;
  }
}
