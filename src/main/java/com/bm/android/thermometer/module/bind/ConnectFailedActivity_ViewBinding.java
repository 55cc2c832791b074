/*
 * Binds the send button of a ConnectFailedActivity and wires two debounced taps: the reconnect
 * text calls reconnect() and the send button calls send(), and neither gets the view. unbind
 * clears the field and detaches both listeners.
 */
package com.bm.android.thermometer.module.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.Button;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of ConnectFailedActivity (ButterKnife, looked up by reflection as ConnectFailedActivity_ViewBinding).
 */
public class ConnectFailedActivity_ViewBinding implements Unbinder {
  private ConnectFailedActivity target;

  private View view_tv_reconnect;

  private View view_btn_send;

  @UiThread
  public ConnectFailedActivity_ViewBinding(final ConnectFailedActivity target, View source) {
    this.target = target;

    View view;
    // btn_send is looked up twice, once typed for the field and once below for the listener, and
    // both lookups return the same view.
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btnSend'", Button.class);
    view = Utils.findRequiredView(source, R.id.tv_reconnect, "method 'reconnect'");
    view_tv_reconnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // No view is passed, so each tap target needs its own method on the activity.
        target.reconnect();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'send'");
    view_btn_send = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectFailedActivity target = this.target;
    // Throws if called after a previous unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSend = null;
    // Removing the listeners stops the views from holding the activity through the captured
    // target.
    view_tv_reconnect.setOnClickListener(null);
    view_tv_reconnect = null;
    view_btn_send.setOnClickListener(null);
    view_btn_send = null;
  }
}
