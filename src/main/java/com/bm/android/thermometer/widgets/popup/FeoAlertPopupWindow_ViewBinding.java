/*
 * Connects a FeoAlertPopupWindow's fields to the views of its inflated layout and forwards touches
 * on the outer and content containers to the window's handlers. The two views given touch
 * listeners are kept so that unbind can detach them. unbind then nulls the window's view fields
 * and throws if it is called a second time.
 */
package com.bm.android.thermometer.widgets.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.MotionEvent;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of FeoAlertPopupWindow (ButterKnife, looked up by reflection as FeoAlertPopupWindow_ViewBinding).
 */
public class FeoAlertPopupWindow_ViewBinding implements Unbinder {
  private FeoAlertPopupWindow target;

  /**
   * Holds the same view the touch listener was set on, so unbind can remove it.
   */
  private View view_feo_dialog_container;

  private View view_feo_alert_content_container;

  @UiThread
  public FeoAlertPopupWindow_ViewBinding(final FeoAlertPopupWindow target, View source) {
    this.target = target;

    View view;
    // The content container is looked up here as a field and again below for its touch handler;
    // both give the same view.
    target.contentContainerView = Utils.findRequiredViewAsType(source, R.id.feo_alert_content_container, "field 'contentContainerView'", ViewGroup.class);
    // frame_custom must be a FrameLayout; a view of another class there fails the lookup.
    target.contentView = Utils.findRequiredViewAsType(source, R.id.frame_custom, "field 'contentView'", FrameLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Cancel and confirm are bound as fields only, with no click handler set by this binding.
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.feo_dialog_container, "method 'onContainerTouch'");
    view_feo_dialog_container = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // Returning true from the window's handler consumes the touch, so the view's own touch
        // handling is skipped.
        return target.onContainerTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.feo_alert_content_container, "method 'onContentContainerTouch'");
    view_feo_alert_content_container = view;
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
    FeoAlertPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call hits the exception above.
    this.target = null;

    target.contentContainerView = null;
    target.contentView = null;
    target.tvTitle = null;
    target.tvCancel = null;
    target.tvConfirm = null;
    view_feo_dialog_container.setOnTouchListener(null);
    view_feo_dialog_container = null;
    view_feo_alert_content_container.setOnTouchListener(null);
    view_feo_alert_content_container = null;
  }
}
