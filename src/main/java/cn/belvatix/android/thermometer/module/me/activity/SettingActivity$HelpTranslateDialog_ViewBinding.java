/*
 * Connects the translation help dialog to its layout. The constructor looks up the required
 * group_help_translate view and gives it a debounced click listener that calls copyTranslateEmail
 * on the dialog. unbind clears the target and that listener, and a second call throws.
 */
package cn.belvatix.android.thermometer.module.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;

public class SettingActivity$HelpTranslateDialog_ViewBinding implements Unbinder {
  private SettingActivity.HelpTranslateDialog target;

  private View groupHelpTranslate;

  @UiThread
  public SettingActivity$HelpTranslateDialog_ViewBinding(SettingActivity.HelpTranslateDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.group_help_translate, "method 'copyTranslateEmail'");
    groupHelpTranslate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyTranslateEmail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind already ran, so a repeated call fails at once instead of touching
    // a view that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    groupHelpTranslate.setOnClickListener(null);
    groupHelpTranslate = null;
  }
}
