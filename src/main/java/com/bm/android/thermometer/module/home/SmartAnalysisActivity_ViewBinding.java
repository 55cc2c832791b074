/*
 * Binds the title bar, content layout, animated GIF view and plain image view of
 * SmartAnalysisActivity, and nulls all four on unbind.
 */
package com.bm.android.thermometer.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import pl.droidsonroids.gif.GifImageView;

/**
 * Binds the views and listeners of SmartAnalysisActivity (ButterKnife, looked up by reflection as SmartAnalysisActivity_ViewBinding).
 */
public class SmartAnalysisActivity_ViewBinding implements Unbinder {
  private SmartAnalysisActivity target;

  @UiThread
  public SmartAnalysisActivity_ViewBinding(final SmartAnalysisActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    // ivGif must be a GifImageView from the pl.droidsonroids.gif library; a plain ImageView at
    // iv_gif makes the typed lookup throw.
    target.ivGif = Utils.findRequiredViewAsType(source, R.id.iv_gif, "field 'ivGif'", GifImageView.class);
    // ivNormal is a standard ImageView bound alongside the GIF view, so the activity holds both
    // views at the same time.
    target.ivNormal = Utils.findRequiredViewAsType(source, R.id.iv_normal, "field 'ivNormal'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartAnalysisActivity target = this.target;
    // A second unbind throws, because the first one set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.llContent = null;
    target.ivGif = null;
    target.ivNormal = null;
  }
}
