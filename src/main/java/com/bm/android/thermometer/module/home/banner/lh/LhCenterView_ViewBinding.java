/*
 * Extends the base banner binding with LhCenterView's two type labels. The constructor lets the
 * base bind its views first, then adds tvLhType and tvType. Unbind clears these two fields and
 * then hands over to the base unbind.
 */
package com.bm.android.thermometer.module.home.banner.lh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.internal.Utils;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of LhCenterView (ButterKnife, looked up by reflection as LhCenterView_ViewBinding).
 */
public class LhCenterView_ViewBinding extends com.bm.android.thermometer.module.home.banner.BannerCenterView_ViewBinding {
  private LhCenterView target;

  @UiThread
  public LhCenterView_ViewBinding(final LhCenterView target, View source) {
    // Java requires the super call first; the base binding fills the inherited fields from the
    // same source.
    super(target, source);

    this.target = target;

    target.tvLhType = Utils.findRequiredViewAsType(source, R.id.tv_lh_type, "field 'tvLhType'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LhCenterView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLhType = null;
    target.tvType = null;

    // Called last so the base binding clears what it bound for the inherited part of the view.
    super.unbind();
  }
}
