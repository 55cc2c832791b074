/*
 * Finds the share icon and the Lottie animation view of a HomeShareView in its root view, and
 * drops both references on unbind.
 */
package com.bm.android.thermometer.module.home.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.ImageView;
import com.airbnb.lottie.LottieAnimationView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of HomeShareView (ButterKnife, looked up by reflection as HomeShareView_ViewBinding).
 */
public class HomeShareView_ViewBinding implements Unbinder {
  private HomeShareView target;

  @UiThread
  public HomeShareView_ViewBinding(final HomeShareView target, View source) {
    this.target = target;

    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    // Typed as LottieAnimationView, so animation_share in the layout must be that library view or
    // a subclass.
    target.animationShare = Utils.findRequiredViewAsType(source, R.id.animation_share, "field 'animationShare'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeShareView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both fields go back to null, so the view must not touch them after unbind.
    target.ivShare = null;
    target.animationShare = null;
  }
}
