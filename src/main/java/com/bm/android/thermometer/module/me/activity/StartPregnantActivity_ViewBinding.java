/*
 * Binds StartPregnantActivity's title bar, date text, date row and save button. The constructor
 * sends taps on the save button to save() and taps on the date row to choosePregnantDate(). The
 * binding keeps its own references to the two clickable views so unbind() can detach their
 * listeners. unbind() works once and throws on any later call.
 */
package com.bm.android.thermometer.module.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.TitleBar;

/**
 * Binds the views and listeners of StartPregnantActivity (ButterKnife, looked up by reflection as StartPregnantActivity_ViewBinding).
 */
public class StartPregnantActivity_ViewBinding implements Unbinder {
  private StartPregnantActivity target;

  /**
   * Points to the same view as btnSave, kept separately for unbind.
   */
  private View view_btn_save;

  private View view_rl_pregnant_date;

  @UiThread
  public StartPregnantActivity_ViewBinding(final StartPregnantActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvPregnantDate = Utils.findRequiredViewAsType(source, R.id.tv_pregnant_date, "field 'tvPregnantDate'", TextView.class);
    // The date row is bound as a plain ViewGroup, and the same row is the click target for
    // choosePregnantDate.
    target.groupPregnantDate = Utils.findRequiredViewAsType(source, R.id.rl_pregnant_date, "field 'groupPregnantDate'", ViewGroup.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    // Looked up again rather than reusing btnSave, so the listener reference stays independent of
    // the activity's field.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'save'");
    view_btn_save = view;
    // Debounced, so a double tap on save calls save() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pregnant_date, "method 'choosePregnantDate'");
    view_rl_pregnant_date = view;
    // Debouncing also covers this row, so a double tap opens the date chooser once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosePregnantDate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StartPregnantActivity target = this.target;
    // target was nulled by the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvPregnantDate = null;
    target.groupPregnantDate = null;
    target.btnSave = null;
    // Removing the listeners drops their captured reference to the activity.
    view_btn_save.setOnClickListener(null);
    view_btn_save = null;
    view_rl_pregnant_date.setOnClickListener(null);
    view_rl_pregnant_date = null;
  }
}
