/*
 * Wires VideoIndexActivity's views and click handling from a root view, and undoes it on unbind.
 * The constructor looks up the three view fields by id and fails if any is missing or of the wrong
 * type. It gives the register, login and guest-mode views debouncing listeners that all call the
 * activity's doClick. The clickable views are kept in fields so unbind can detach their listeners
 * and drop every reference.
 */
package com.bm.android.thermometer.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.signup.widgets.DebugView;
import com.bm.android.signup.widgets.VideoBackgroundView;
import com.bm.android.thermometer.R;

public class VideoIndexActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null marks the binding as already released.
   */
  private VideoIndexActivity target;

  /**
   * Login button view, kept so unbind can remove its listener.
   */
  private View view2131296415;

  /**
   * Register button view, kept so unbind can remove its listener.
   */
  private View view2131296433;

  /**
   * Guest-mode view, kept so unbind can remove its listener.
   */
  private View view2131297524;

  @UiThread
  public VideoIndexActivity_ViewBinding(VideoIndexActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoIndexActivity_ViewBinding(final VideoIndexActivity target, View source) {
    this.target = target;

    View view;
    target.vbv = Utils.findRequiredViewAsType(source, R.id.vbv, "field 'vbv'", VideoBackgroundView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.debugView = Utils.findRequiredViewAsType(source, R.id.iv_debug, "field 'debugView'", DebugView.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'doClick'");
    view2131296433 = view;
    // This debouncing listener adds to the isFastDoubleClick check that doClick itself performs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'doClick'");
    view2131296415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_guest_mode, "method 'doClick'");
    view2131297524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoIndexActivity target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vbv = null;
    target.ivBackground = null;
    target.debugView = null;

    // The listeners are removed so the views keep no path back to the activity through them.
    view2131296433.setOnClickListener(null);
    view2131296433 = null;
    view2131296415.setOnClickListener(null);
    view2131296415 = null;
    view2131297524.setOnClickListener(null);
    view2131297524 = null;
  }
}
