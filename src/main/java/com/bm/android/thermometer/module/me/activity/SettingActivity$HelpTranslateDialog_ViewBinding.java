/*
 * Connects the help-translate dialog's layout to its click handler. The constructor looks up the
 * required view group_help_translate in the inflated source and gives it a debouncing listener
 * that calls copyTranslateEmail on the dialog. unbind detaches that listener and drops both
 * references.
 */
package com.bm.android.thermometer.module.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class SettingActivity$HelpTranslateDialog_ViewBinding implements Unbinder {
  private SettingActivity.HelpTranslateDialog target;

  private View view2131296707;

  @UiThread
  public SettingActivity$HelpTranslateDialog_ViewBinding(SettingActivity.HelpTranslateDialog target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.group_help_translate, "method 'copyTranslateEmail'");
    view2131296707 = view;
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
    // A null target means unbind already ran, so a second call throws instead of acting on the
    // cleared view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296707.setOnClickListener(null);
    view2131296707 = null;
  }
}
