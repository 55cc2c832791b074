/*
 * Butter Knife binding for PasswordSettingActivity. The password switch is assigned to a field and
 * also gets a debouncing click listener that calls passwordClick. The fingerprint group and switch
 * are only assigned. unbind clears all three fields and the listener, once.
 */
package cn.belvatix.android.thermometer.module.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.me.widgets.SwitchItem;

public class PasswordSettingActivity_ViewBinding implements Unbinder {
  private PasswordSettingActivity target;

  /**
   * Kept only so unbind can remove its listener.
   */
  private View view2131297485;

  @UiThread
  public PasswordSettingActivity_ViewBinding(PasswordSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordSettingActivity_ViewBinding(final PasswordSettingActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method, which is why the message names both.
    view = Utils.findRequiredView(source, R.id.switch_password, "field 'switchPassword' and method 'passwordClick'");
    // castView checks that the found view is a SwitchItem and throws a descriptive error
    // otherwise.
    target.switchPassword = Utils.castView(view, R.id.switch_password, "field 'switchPassword'", SwitchItem.class);
    view2131297485 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passwordClick();
      }
    });
    target.groupFingerprint = Utils.findRequiredViewAsType(source, R.id.group_fingerprint, "field 'groupFingerprint'", ViewGroup.class);
    target.switchFingerprint = Utils.findRequiredViewAsType(source, R.id.switch_fingerprint, "field 'switchFingerprint'", SwitchItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordSettingActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchPassword = null;
    target.groupFingerprint = null;
    target.switchFingerprint = null;

    view2131297485.setOnClickListener(null);
    view2131297485 = null;
  }
}
