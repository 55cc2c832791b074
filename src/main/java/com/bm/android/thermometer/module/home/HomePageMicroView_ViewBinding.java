/*
 * Connects the six view fields of HomePageMicroView to their layout ids and clears them again. The
 * one-argument constructor searches the target view itself, so it must run after the layout has
 * been inflated into it. Each lookup fails with an exception when its id is missing or the view
 * has the wrong type. unbind drops the stored target before nulling the fields, so a second call
 * throws IllegalStateException.
 */
package com.bm.android.thermometer.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class HomePageMicroView_ViewBinding implements Unbinder {
  private HomePageMicroView target;

  @UiThread
  public HomePageMicroView_ViewBinding(HomePageMicroView target) {
    this(target, target);
  }

  @UiThread
  public HomePageMicroView_ViewBinding(HomePageMicroView target, View source) {
    this.target = target;

    target.ivDoctorAvatar = Utils.findRequiredViewAsType(source, R.id.iv_doctor_avatar, "field 'ivDoctorAvatar'", ImageView.class);
    target.ivClassStatus = Utils.findRequiredViewAsType(source, R.id.iv_class_status, "field 'ivClassStatus'", ImageView.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.tvDoctorInfo = Utils.findRequiredViewAsType(source, R.id.tv_doctor_info, "field 'tvDoctorInfo'", TextView.class);
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'tvDoctorName'", TextView.class);
    target.tvTimeAndNumber = Utils.findRequiredViewAsType(source, R.id.tv_time_and_number, "field 'tvTimeAndNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageMicroView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the view's fields are null, so code on the target that touches them would fail.
    target.ivDoctorAvatar = null;
    target.ivClassStatus = null;
    target.tvClassName = null;
    target.tvDoctorInfo = null;
    target.tvDoctorName = null;
    target.tvTimeAndNumber = null;
  }
}
