/*
 * Connects ClassIntroActivity's view fields and its two click handlers to the views in a layout,
 * and disconnects them again. The constructor looks up each view by id with the required lookups
 * and fails if one is missing. The share icon and the enter area are given debouncing listeners
 * that call share and enterIn, and those two views are kept so unbind can remove their listeners.
 * unbind works once: it clears the target first, so a second call throws IllegalStateException.
 */
package com.bm.android.thermometer.module.discovery.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.ProgressWebView;
import com.bm.android.thermometer.sys.widgets.TitleBar;

public class ClassIntroActivity_ViewBinding implements Unbinder {
  private ClassIntroActivity target;

  /**
   * Kept only so unbind can remove the share listener from this view.
   */
  private View view2131296851;

  private View view2131296921;

  @UiThread
  public ClassIntroActivity_ViewBinding(ClassIntroActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassIntroActivity_ViewBinding(final ClassIntroActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error when the view is missing or has another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'titleBar'", TitleBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ProgressWebView.class);
    target.tvEnterText = Utils.findRequiredViewAsType(source, R.id.tv_enter_text, "field 'tvEnterText'", TextView.class);
    target.ivEnterIcon = Utils.findRequiredViewAsType(source, R.id.iv_enter_icon, "field 'ivEnterIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'share'");
    view2131296851 = view;
    // The debouncing listener ignores rapid repeat taps, so one burst of taps opens one share
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_enter_in, "method 'enterIn'");
    view2131296921 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterIn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassIntroActivity target = this.target;
    // target is cleared before the fields, so an unbind that is repeated or that overlaps another
    // fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.swipeRefreshLayout = null;
    target.webView = null;
    target.tvEnterText = null;
    target.ivEnterIcon = null;

    // Removing the listeners drops their references to the activity along with the nulled fields.
    view2131296851.setOnClickListener(null);
    view2131296851 = null;
    view2131296921.setOnClickListener(null);
    view2131296921 = null;
  }
}
