/*
 * Fills GuidePage's tutorial image, title and description fields from views in a given root view,
 * and nulls them again on unbind. The constructor binds everything at once, and unbind may run
 * only once per binding.
 */
package com.bm.android.thermometer.module.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of GuidePage (ButterKnife, looked up by reflection as GuidePage_ViewBinding).
 */
public class GuidePage_ViewBinding implements Unbinder {
  private GuidePage target;

  @UiThread
  public GuidePage_ViewBinding(final GuidePage target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if source has no view with that id, or if the view
    // has another type; the quoted text names the field in that message.
    target.ivTutorial = Utils.findRequiredViewAsType(source, R.id.iv_tutorial, "field 'ivTutorial'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuidePage target = this.target;
    // The first unbind sets target to null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTutorial = null;
    target.tvTitle = null;
    target.tvDescription = null;
  }
}
