/*
 * Binds DeviceCenterView's tvTemLog field to the tv_tem_log ImageView under the source view, after
 * the superclass binding has run, and clears it on unbind. Each binding can be released only once.
 */
package com.bm.android.thermometer.module.home.banner.device;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.banner.BannerCenterView_ViewBinding;

public class DeviceCenterView_ViewBinding extends BannerCenterView_ViewBinding {
  private DeviceCenterView target;

  @UiThread
  public DeviceCenterView_ViewBinding(DeviceCenterView target) {
    this(target, target);
  }

  @UiThread
  public DeviceCenterView_ViewBinding(DeviceCenterView target, View source) {
    super(target, source);

    this.target = target;

    // Throws at bind time if the layout has no tv_tem_log or it is not an ImageView; the quoted
    // field name goes into that error.
    target.tvTemLog = Utils.findRequiredViewAsType(source, R.id.tv_tem_log, "field 'tvTemLog'", ImageView.class);
  }

  @Override
  public void unbind() {
    DeviceCenterView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind hit the exception above instead of
    // running twice.
    this.target = null;

    target.tvTemLog = null;

    super.unbind();
  }
}
