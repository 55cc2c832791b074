/*
 * Stores the guide image, the position text and the title text of the source view in the
 * ReferCurveGuideView's fields. unbind nulls them and throws if it is called again.
 */
package com.bm.android.thermometer.module.curve.temperature.horizontal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of ReferCurveGuideView (ButterKnife, looked up by reflection as ReferCurveGuideView_ViewBinding).
 */
public class ReferCurveGuideView_ViewBinding implements Unbinder {
  private ReferCurveGuideView target;

  @UiThread
  public ReferCurveGuideView_ViewBinding(final ReferCurveGuideView target, View source) {
    this.target = target;

    // A missing id or a view of another class throws an exception that names the quoted field.
    target.ivGuide = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'ivGuide'", ImageView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReferCurveGuideView target = this.target;
    // target is cleared on the first unbind, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGuide = null;
    target.tvPosition = null;
    target.tvTitle = null;
  }
}
