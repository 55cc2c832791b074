/*
 * Connects HomePageDeviceShowView to its layout: the constructor looks up the five annotated views
 * by id and stores them in the target's fields. It also routes clicks on rl_real_content to the
 * target's onClick through a debouncing listener. unbind reverses this once, nulling the fields
 * and removing the listener.
 */
package cn.belvatix.android.thermometer.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.widgets.CountView;
import cn.belvatix.android.thermometer.module.home.widgets.HomeProgressAnimationView;

public class HomePageDeviceShowView_ViewBinding implements Unbinder {
  private HomePageDeviceShowView target;

  private View rlRealContent;

  @UiThread
  public HomePageDeviceShowView_ViewBinding(HomePageDeviceShowView target) {
    // With one argument, the target view is also the root that is searched for child ids.
    this(target, target);
  }

  @UiThread
  public HomePageDeviceShowView_ViewBinding(final HomePageDeviceShowView target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or has a different type, and names the field in the
    // error.
    target.tvHomeDate = Utils.findRequiredViewAsType(source, R.id.tv_home_date, "field 'tvHomeDate'", TextView.class);
    target.tvHomeTem = Utils.findRequiredViewAsType(source, R.id.tv_home_tem, "field 'tvHomeTem'", CountView.class);
    target.tvHomeTimeHint = Utils.findRequiredViewAsType(source, R.id.tv_home_time_hint, "field 'tvHomeTimeHint'", TextView.class);
    target.tvTemLog = Utils.findRequiredViewAsType(source, R.id.tv_tem_log, "field 'tvTemLog'", ImageView.class);
    target.homeProgressAnimationView = Utils.findRequiredViewAsType(source, R.id.home_progress_animation, "field 'homeProgressAnimationView'", HomeProgressAnimationView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_real_content, "method 'onClick'");
    rlRealContent = view;
    // The debouncing wrapper drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageDeviceShowView target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHomeDate = null;
    target.tvHomeTem = null;
    target.tvHomeTimeHint = null;
    target.tvTemLog = null;
    target.homeProgressAnimationView = null;

    // The listener is removed so the clicked view no longer holds a reference to the target.
    rlRealContent.setOnClickListener(null);
    rlRealContent = null;
  }
}
