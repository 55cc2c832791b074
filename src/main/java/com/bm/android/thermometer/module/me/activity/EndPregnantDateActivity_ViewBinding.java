/*
 * Attaches an EndPregnantDateActivity to its layout. The constructor fills four view fields and
 * sends clicks on the date row to selectDate() and clicks on the save button to save(). unbind()
 * clears the fields, detaches both listeners and drops the activity reference. After that, any
 * further unbind throws.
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

/**
 * Binds the views and listeners of EndPregnantDateActivity (ButterKnife, looked up by reflection as EndPregnantDateActivity_ViewBinding).
 */
public class EndPregnantDateActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and that null is how a repeated unbind is detected.
   */
  private EndPregnantDateActivity target;

  private View view_rl_pregnant_date;

  private View view_btn_save;

  @UiThread
  public EndPregnantDateActivity_ViewBinding(final EndPregnantDateActivity target, View source) {
    this.target = target;

    View view;
    // Fails at once if the layout has no btn_save or if it is not a Button.
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    // The whole date row is bound as a ViewGroup, and that same row carries the selectDate click
    // handler.
    target.groupPregnantDate = Utils.findRequiredViewAsType(source, R.id.rl_pregnant_date, "field 'groupPregnantDate'", ViewGroup.class);
    target.tvPregnantDate = Utils.findRequiredViewAsType(source, R.id.tv_pregnant_date, "field 'tvPregnantDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_pregnant_date, "method 'selectDate'");
    view_rl_pregnant_date = view;
    // Debounced, so two quick taps open the date selection once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDate();
      }
    });
    // btnSave is the same view, looked up again so the binding keeps its own reference for unbind.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'save'");
    view_btn_save = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EndPregnantDateActivity target = this.target;
    // A second call fails here because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSave = null;
    target.tvTip = null;
    target.groupPregnantDate = null;
    target.tvPregnantDate = null;
    // The listeners hold the activity through their captured target, so they are removed along
    // with the fields.
    view_rl_pregnant_date.setOnClickListener(null);
    view_rl_pregnant_date = null;
    view_btn_save.setOnClickListener(null);
    view_btn_save = null;
  }
}
