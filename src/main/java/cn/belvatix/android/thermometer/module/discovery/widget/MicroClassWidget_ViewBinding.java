/*
 * Looks up the widget's child views by id, stores them in the widget's fields, and wires two click
 * handlers that call the widget's signUp and enterToMicroClassIntro methods. The views that carry
 * listeners are also held in this object's own fields so unbind can detach them later. unbind
 * clears the widget's fields and both listeners, and it can succeed only once; a second call
 * throws because target is already null.
 */
package cn.belvatix.android.thermometer.module.discovery.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;

public class MicroClassWidget_ViewBinding implements Unbinder {
  private MicroClassWidget target;

  private View view2131296426;

  private View view_ll_class;

  @UiThread
  public MicroClassWidget_ViewBinding(MicroClassWidget target) {
    // The widget is passed as both target and source, so its own children are searched for each
    // id.
    this(target, target);
  }

  @UiThread
  public MicroClassWidget_ViewBinding(final MicroClassWidget target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has the wrong type; the quoted
    // text names the field in that error.
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
    target.ivDoctorAvatar = Utils.findRequiredViewAsType(source, R.id.iv_doctor_avatar, "field 'ivDoctorAvatar'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvClassTime = Utils.findRequiredViewAsType(source, R.id.tv_class_time, "field 'tvClassTime'", TextView.class);
    target.tvDoctorInfo = Utils.findRequiredViewAsType(source, R.id.tv_doctor_info, "field 'tvDoctorInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_sign_up, "field 'btnSignUp' and method 'signUp'");
    target.btnSignUp = Utils.castView(view, R.id.btn_sign_up, "field 'btnSignUp'", Button.class);
    view2131296426 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before passing one on to signUp.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUp();
      }
    });
    target.tvSignUpSuccess = Utils.findRequiredViewAsType(source, R.id.tv_sign_up_success, "field 'tvSignUpSuccess'", TextView.class);
    // ll_class gets a click handler but no field, so view_ll_class is the only reference kept
    // for clearing its listener.
    view = Utils.findRequiredView(source, R.id.ll_class, "method 'enterToMicroClassIntro'");
    view_ll_class = view;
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
    // Checking and clearing target before anything else makes a second unbind fail here with a
    // clear message, not on the view fields nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.ivBanner = null;
    target.ivDoctorAvatar = null;
    target.tvTitle = null;
    target.tvClassTime = null;
    target.tvDoctorInfo = null;
    target.btnSignUp = null;
    target.tvSignUpSuccess = null;

    // The anonymous listeners capture the final target, so removing them stops any later click
    // from reaching the widget after unbind.
    view2131296426.setOnClickListener(null);
    view2131296426 = null;
    view_ll_class.setOnClickListener(null);
    view_ll_class = null;
  }
}
