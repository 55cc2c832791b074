/*
 * Connects an EndPregnantActivity to its inflated layout. The constructor fills the activity's two
 * button fields from the source view and sends clicks on three buttons to born(), lost() and
 * delete(). unbind() undoes all of this, and it can succeed only once. The binding keeps its own
 * reference to each clickable view so that unbind can detach that view's listener.
 */
package com.bm.android.thermometer.module.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.Button;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of EndPregnantActivity (ButterKnife, looked up by reflection as EndPregnantActivity_ViewBinding).
 */
public class EndPregnantActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are already gone.
   */
  private EndPregnantActivity target;

  /**
   * Kept only so unbind can remove this view's listener.
   */
  private View view_btn_born;

  private View view_btn_miscarriage;

  private View view_btn_delete_pregnancy_record;

  @UiThread
  public EndPregnantActivity_ViewBinding(final EndPregnantActivity target, View source) {
    this.target = target;

    View view;
    // Throws if source has no view with this id or the view is not a Button, so a layout mismatch
    // fails at bind time instead of at first use.
    target.btnBorn = Utils.findRequiredViewAsType(source, R.id.btn_born, "field 'btnBorn'", Button.class);
    target.btnMiscarriage = Utils.findRequiredViewAsType(source, R.id.btn_miscarriage, "field 'btnMiscarriage'", Button.class);
    // This is the same view as btnBorn, looked up a second time to attach the click handler.
    view = Utils.findRequiredView(source, R.id.btn_born, "method 'born'");
    view_btn_born = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // being handled, so a quick double tap does not run born() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.born();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_miscarriage, "method 'lost'");
    view_btn_miscarriage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lost();
      }
    });
    // This button gets a click handler but has no field on the activity.
    view = Utils.findRequiredView(source, R.id.btn_delete_pregnancy_record, "method 'delete'");
    view_btn_delete_pregnancy_record = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EndPregnantActivity target = this.target;
    // Because target is nulled just below, a second unbind stops here instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBorn = null;
    target.btnMiscarriage = null;
    // Each listener captures the activity, so clearing it keeps a view that outlives the screen
    // from holding the activity.
    view_btn_born.setOnClickListener(null);
    view_btn_born = null;
    view_btn_miscarriage.setOnClickListener(null);
    view_btn_miscarriage = null;
    view_btn_delete_pregnancy_record.setOnClickListener(null);
    view_btn_delete_pregnancy_record = null;
  }
}
