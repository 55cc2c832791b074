/*
 * Butter Knife view binding for AboutActivity. On construction it looks up the two text views and
 * the four clickable cards in the given view tree. It stores the text views into the activity's
 * fields and wires each card to its click method through a debouncing listener. unbind reverses
 * this once, clearing the activity fields and the listeners so the views stop calling into the
 * activity.
 */
package cn.belvatix.android.thermometer.module.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private AboutActivity target;

  /**
   * Kept only so unbind can remove the click listener attached to this view; the three fields
   * below serve the same purpose for the other cards.
   */
  private View view2131296535;

  private View view2131296525;

  private View view2131296541;

  private View view2131296522;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Without an explicit root, the activity's window decor view is searched, so the content
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequired* throws if the id is missing from the tree, naming the field or method in the
    // message, so a layout mismatch fails here rather than later.
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
    target.tvCopyRight = Utils.findRequiredViewAsType(source, R.id.tv_copyright, "field 'tvCopyRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cv_rate, "method 'rateNow'");
    view2131296535 = view;
    // The debouncing listener drops rapid repeated clicks before they reach rateNow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rateNow();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_guide, "method 'toGuide'");
    view2131296525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toGuide();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_upload_logs, "method 'uploadLogs'");
    view2131296541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadLogs();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_disclaimer, "method 'disclaimer'");
    view2131296522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.disclaimer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppVersion = null;
    target.tvCopyRight = null;

    view2131296535.setOnClickListener(null);
    view2131296535 = null;
    view2131296525.setOnClickListener(null);
    view2131296525 = null;
    view2131296541.setOnClickListener(null);
    view2131296541 = null;
    view2131296522.setOnClickListener(null);
    view2131296522 = null;
  }
}
