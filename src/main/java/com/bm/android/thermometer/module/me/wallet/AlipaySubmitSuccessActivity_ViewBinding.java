/*
 * Wires AlipaySubmitSuccessActivity's btn_withdraw view to its onClick method and detaches that
 * listener on unbind. The button view is kept in a field so unbind can reach it after lookup.
 */
package com.bm.android.thermometer.module.me.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

/**
 * View binding for {@link AlipaySubmitSuccessActivity}.
 */
public class AlipaySubmitSuccessActivity_ViewBinding implements Unbinder {
  private AlipaySubmitSuccessActivity target;

  private View view2131296457;

  @UiThread
  public AlipaySubmitSuccessActivity_ViewBinding(AlipaySubmitSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlipaySubmitSuccessActivity_ViewBinding(final AlipaySubmitSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    // The lookup throws if the button id is absent, and the message names the bound method.
    view = Utils.findRequiredView(source, R.id.btn_withdraw, "method 'onClick'");
    view2131296457 = view;
    // The debouncing listener filters out taps that come in quick succession before forwarding to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener drops the anonymous listener, which holds a reference to the activity.
    view2131296457.setOnClickListener(null);
    view2131296457 = null;
  }
}
