/*
 * Binds HomePageSmartAccessView's three annotated fields to their views by id, and clears them
 * again on unbind. Binding fails at bind time if a required view is missing or has the wrong type.
 * ButterKnife.bind(this) in the view builds it with the view as both target and source.
 */
package cn.belvatix.android.thermometer.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;

public class HomePageSmartAccessView_ViewBinding implements Unbinder {
  private HomePageSmartAccessView target;

  @UiThread
  public HomePageSmartAccessView_ViewBinding(HomePageSmartAccessView target) {
    this(target, target);
  }

  @UiThread
  public HomePageSmartAccessView_ViewBinding(HomePageSmartAccessView target, View source) {
    this.target = target;

    target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
    target.homeSpecialReminderView = Utils.findRequiredViewAsType(source, R.id.special_reminder, "field 'homeSpecialReminderView'", HomeSpecialReminderView.class);
    target.rlAnalysis = Utils.findRequiredView(source, R.id.rl_analysis, "field 'rlAnalysis'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageSmartAccessView target = this.target;
    // unbind may run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivError = null;
    target.homeSpecialReminderView = null;
    target.rlAnalysis = null;
  }
}
