/*
 * Wires a BindSuccessActivity's views to its fields and click handlers, and later undoes that
 * wiring. The constructor looks up each view by ID under the given root, which is the window's
 * decor view for the one-argument form, and fails if any view is missing. It stores the button and
 * text view in the activity's fields. It then attaches click listeners: btn_bind_success calls
 * bindSuccess, and both tv_i_know and iv_back call onIKnowClick. The views are kept in fields so
 * that unbind can detach the listeners again.
 */
package com.bm.android.thermometer.module.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class BindSuccessActivity_ViewBinding implements Unbinder {
  private BindSuccessActivity target;

  private View viewBtnBindSuccess;

  private View viewTvIKnow;

  private View viewIvBack;

  @UiThread
  public BindSuccessActivity_ViewBinding(BindSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindSuccessActivity_ViewBinding(final BindSuccessActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_bind_success, "field 'btnBindSuccess' and method 'bindSuccess'");
    target.btnBindSuccess = Utils.castView(view, R.id.btn_bind_success, "field 'btnBindSuccess'", Button.class);
    viewBtnBindSuccess = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so bindSuccess is not started
    // twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindSuccess();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_i_know, "field 'tvIKnow' and method 'onIKnowClick'");
    target.tvIKnow = Utils.castView(view, R.id.tv_i_know, "field 'tvIKnow'", TextView.class);
    viewTvIKnow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIKnowClick();
      }
    });
    // iv_back has no matching field in the activity. It is looked up only to attach the listener
    // and is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onIKnowClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIKnowClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindSuccessActivity target = this.target;
    // Unbinding may happen only once. target is cleared on the first call, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBindSuccess = null;
    target.tvIKnow = null;

    // The listeners capture target, so removing them stops the views from holding the activity
    // after unbinding.
    viewBtnBindSuccess.setOnClickListener(null);
    viewBtnBindSuccess = null;
    viewTvIKnow.setOnClickListener(null);
    viewTvIKnow = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
