/*
 * Connects a FeoDialog's fields and handlers to views in its inflated layout. The constructor
 * looks up each required view by id and stores it in the dialog's fields. It then wires the cancel
 * icon's click and the two containers' touches to the dialog's methods. The three views that got
 * listeners are also kept here so that unbind can detach them. unbind may run only once, and
 * afterwards the dialog's view fields are null.
 */
package com.bm.android.thermometer.widgets.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.MotionEvent;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of FeoDialog (ButterKnife, looked up by reflection as FeoDialog_ViewBinding).
 */
public class FeoDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already cleared.
   */
  private FeoDialog target;

  /**
   * Kept only so unbind can remove the click listener from the same view it was set on.
   */
  private View view_iv_cancel;

  private View view_feo_dialog_container;

  private View view_feo_dialog_content_container;

  @UiThread
  public FeoDialog_ViewBinding(final FeoDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the quoted field when the id is absent from the
    // layout or the view is not of the given class.
    target.btnNegative = Utils.findRequiredViewAsType(source, R.id.dialog_btn_negative, "field 'btnNegative'", Button.class);
    target.btnPositive = Utils.findRequiredViewAsType(source, R.id.dialog_btn_positive, "field 'btnPositive'", Button.class);
    target.containerView = Utils.findRequiredViewAsType(source, R.id.feo_dialog_container, "field 'containerView'", ViewGroup.class);
    target.contentContainerView = Utils.findRequiredViewAsType(source, R.id.feo_dialog_content_container, "field 'contentContainerView'", ViewGroup.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.feo_dialog_content, "field 'contentView'", ViewGroup.class);
    target.groupBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'groupBtn'", ViewGroup.class);
    // iv_cancel is looked up twice, here as a field and below for its click handler; both lookups
    // give the same view.
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content_dialog, "field 'llContent'", ViewGroup.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'clickCancel'");
    view_iv_cancel = view;
    // DebouncingOnClickListener drops clicks that follow too closely on an earlier one, so a quick
    // double tap reaches clickCancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.feo_dialog_container, "method 'onContainerTouch'");
    view_feo_dialog_container = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The dialog's return value is passed straight back; true means the dialog consumed the
        // touch, so the view's own touch handling is skipped.
        return target.onContainerTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.feo_dialog_content_container, "method 'onContentContainerTouch'");
    view_feo_dialog_content_container = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onContentContainerTouch(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeoDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the check above catches any later call.
    this.target = null;

    target.btnNegative = null;
    target.btnPositive = null;
    target.containerView = null;
    target.contentContainerView = null;
    target.contentView = null;
    target.groupBtn = null;
    target.ivCancel = null;
    target.ivIcon = null;
    target.llContent = null;
    target.tvTitle = null;
    // Removing the listeners drops the anonymous classes' hold on the dialog, so these views no
    // longer call into it.
    view_iv_cancel.setOnClickListener(null);
    view_iv_cancel = null;
    view_feo_dialog_container.setOnTouchListener(null);
    view_feo_dialog_container = null;
    view_feo_dialog_content_container.setOnTouchListener(null);
    view_feo_dialog_content_container = null;
  }
}
