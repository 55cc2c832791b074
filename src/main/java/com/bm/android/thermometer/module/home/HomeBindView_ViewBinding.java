/*
 * Fills HomeBindView's icon and loading-image fields from a root view and nulls both on unbind.
 */
package com.bm.android.thermometer.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.ImageView;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.loading.LoadingImageView;

/**
 * Binds the views and listeners of HomeBindView (ButterKnife, looked up by reflection as HomeBindView_ViewBinding).
 */
public class HomeBindView_ViewBinding implements Unbinder {
  private HomeBindView target;

  @UiThread
  public HomeBindView_ViewBinding(final HomeBindView target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    // ivLoading is bound with the project's LoadingImageView type, so a plain ImageView at
    // iv_loading makes the typed lookup throw.
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", LoadingImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeBindView target = this.target;
    // Unbind works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.ivLoading = null;
  }
}
