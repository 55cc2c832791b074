/*
 * Binds the icon, title, arrow and device_bind container of a BindDeviceItem from the given view
 * and clears them on unbind; no listeners are attached.
 */
package com.bm.android.thermometer.module.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of BindDeviceItem (ButterKnife, looked up by reflection as BindDeviceItem_ViewBinding).
 */
public class BindDeviceItem_ViewBinding implements Unbinder {
  private BindDeviceItem target;

  @UiThread
  public BindDeviceItem_ViewBinding(final BindDeviceItem target, View source) {
    this.target = target;

    target.ivDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_device_icon, "field 'ivDeviceIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    // deviceBind only has to be some ViewGroup, so any layout class under device_bind fits.
    target.deviceBind = Utils.findRequiredViewAsType(source, R.id.device_bind, "field 'deviceBind'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindDeviceItem target = this.target;
    // Unbinding twice throws, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDeviceIcon = null;
    target.tvTitle = null;
    target.ivArrow = null;
    target.deviceBind = null;
  }
}
