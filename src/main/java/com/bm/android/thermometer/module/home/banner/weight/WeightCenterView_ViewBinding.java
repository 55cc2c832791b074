/*
 * Adds the weight banner's unit label, change text, change-direction icon, change row and BMI
 * label on top of the base banner binding. The base constructor runs first with the same target
 * and source. Unbind nulls these five fields before calling the base unbind.
 */
package com.bm.android.thermometer.module.home.banner.weight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of WeightCenterView (ButterKnife, looked up by reflection as WeightCenterView_ViewBinding).
 */
public class WeightCenterView_ViewBinding extends com.bm.android.thermometer.module.home.banner.BannerCenterView_ViewBinding {
  /**
   * Kept apart from the base class's own target and typed as WeightCenterView, so the
   * subclass-only fields can be set and cleared.
   */
  private WeightCenterView target;

  @UiThread
  public WeightCenterView_ViewBinding(final WeightCenterView target, View source) {
    super(target, source);

    this.target = target;

    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tvChangeData = Utils.findRequiredViewAsType(source, R.id.tv_change_data, "field 'tvChangeData'", TextView.class);
    target.ivChangeDirection = Utils.findRequiredViewAsType(source, R.id.iv_change_direction, "field 'ivChangeDirection'", ImageView.class);
    target.llChange = Utils.findRequiredViewAsType(source, R.id.ll_change, "field 'llChange'", LinearLayout.class);
    target.tvBmi = Utils.findRequiredViewAsType(source, R.id.tv_bmi, "field 'tvBmi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeightCenterView target = this.target;
    // This check covers only this subclass's field; a repeated call throws here before it reaches
    // the base unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUnit = null;
    target.tvChangeData = null;
    target.ivChangeDirection = null;
    target.llChange = null;
    target.tvBmi = null;

    // Runs after the subclass fields are nulled, so the base binding then clears the inherited
    // views.
    super.unbind();
  }
}
