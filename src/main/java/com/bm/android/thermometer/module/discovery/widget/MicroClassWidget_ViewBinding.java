/*
 * Connects the widget's layout views to its fields and wires two click handlers: the sign-up
 * button calls signUp and the recent-class container calls enterToMicroClassIntro.
 * ButterKnife.bind in the widget creates this object. unbind clears the fields and listeners and
 * can succeed only once.
 */
package com.bm.android.thermometer.module.discovery.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class MicroClassWidget_ViewBinding implements Unbinder {
  private MicroClassWidget target;

  private View btnSignUpView;
  private View llRecentMicroClassView;

  @UiThread
  public MicroClassWidget_ViewBinding(MicroClassWidget target) {
    // The widget is its own view root, so it serves as both the target and the lookup source.
    this(target, target);
  }

  @UiThread
  public MicroClassWidget_ViewBinding(final MicroClassWidget target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, naming the field in the message.
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
    target.ivDoctorAvatar = Utils.findRequiredViewAsType(source, R.id.iv_doctor_avatar, "field 'ivDoctorAvatar'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvClassTime = Utils.findRequiredViewAsType(source, R.id.tv_class_time, "field 'tvClassTime'", TextView.class);
    target.tvDoctorInfo = Utils.findRequiredViewAsType(source, R.id.tv_doctor_info, "field 'tvDoctorInfo'", TextView.class);
    // One lookup serves both the field and the click handler, and the view is kept so unbind can
    // remove its listener.
    View view = Utils.findRequiredView(source, R.id.btn_sign_up, "field 'btnSignUp' and method 'signUp'");
    target.btnSignUp = Utils.castView(view, R.id.btn_sign_up, "field 'btnSignUp'", Button.class);
    btnSignUpView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // fast double tap calls signUp once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUp();
      }
    });
    target.tvSignUpSuccess = Utils.findRequiredViewAsType(source, R.id.tv_sign_up_success, "field 'tvSignUpSuccess'", TextView.class);
    // The container has no field; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.ll_recent_micro_class, "method 'enterToMicroClassIntro'");
    llRecentMicroClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterToMicroClassIntro();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MicroClassWidget target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBanner = null;
    target.ivDoctorAvatar = null;
    target.tvTitle = null;
    target.tvClassTime = null;
    target.tvDoctorInfo = null;
    target.btnSignUp = null;
    target.tvSignUpSuccess = null;

    // Listeners are removed so the views no longer reach the widget through them.
    btnSignUpView.setOnClickListener(null);
    btnSignUpView = null;
    llRecentMicroClassView.setOnClickListener(null);
    llRecentMicroClassView = null;
  }
}
