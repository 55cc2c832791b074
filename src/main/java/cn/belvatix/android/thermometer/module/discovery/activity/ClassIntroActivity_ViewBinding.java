/*
 * Connects ClassIntroActivity's annotated view fields and click methods to the views in its
 * layout, and undoes that in unbind. The constructor looks up each view by id, failing if a
 * required one is absent, then wires the share and enter buttons through debouncing listeners.
 * unbind clears those same fields and listeners.
 */
package cn.belvatix.android.thermometer.module.discovery.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.sys.widgets.ProgressWebView;
import cn.belvatix.android.thermometer.sys.widgets.TitleBar;

public class ClassIntroActivity_ViewBinding implements Unbinder {
  private ClassIntroActivity target;

  /**
   * Kept so unbind can detach the click listeners set on these views.
   */
  private View ivRightView;
  private View llEnterInView;

  @UiThread
  public ClassIntroActivity_ViewBinding(ClassIntroActivity target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassIntroActivity_ViewBinding(final ClassIntroActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'titleBar'", TitleBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ProgressWebView.class);
    target.tvEnterText = Utils.findRequiredViewAsType(source, R.id.tv_enter_text, "field 'tvEnterText'", TextView.class);
    target.ivEnterIcon = Utils.findRequiredViewAsType(source, R.id.iv_enter_icon, "field 'ivEnterIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'share'");
    ivRightView = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double tap
    // calls share() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_enter_in, "method 'enterIn'");
    llEnterInView = view;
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
    // A second unbind throws instead of silently succeeding, because target is set to null on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used, which the check above depends on.
    this.target = null;

    target.titleBar = null;
    target.swipeRefreshLayout = null;
    target.webView = null;
    target.tvEnterText = null;
    target.ivEnterIcon = null;

    ivRightView.setOnClickListener(null);
    ivRightView = null;
    llEnterInView.setOnClickListener(null);
    llEnterInView = null;
  }
}
