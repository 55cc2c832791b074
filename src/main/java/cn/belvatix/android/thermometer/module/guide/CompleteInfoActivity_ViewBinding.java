/*
 * Binds the activity's four form views by id and attaches click listeners that forward to
 * clickLatestPeriodTime, clickPeriodDays, clickPeriodLength and clickEnterHome. Each clickable
 * view is also held in a field here so unbind can remove its listener. unbind nulls the activity's
 * view fields and the listeners, and it throws if the binding was already cleared.
 */
package cn.belvatix.android.thermometer.module.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;

public class CompleteInfoActivity_ViewBinding implements Unbinder {
  private CompleteInfoActivity target;

  private View view2131297650;

  private View view2131297685;

  private View view2131297687;

  private View view2131296402;

  @UiThread
  public CompleteInfoActivity_ViewBinding(CompleteInfoActivity target) {
    // The search starts from the window's decor view, so the activity's layout must already be
    // set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteInfoActivity_ViewBinding(final CompleteInfoActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method; the cast throws if the view is not a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_latest_period_time, "field 'tvLatestPeriodTime' and method 'clickLatestPeriodTime'");
    target.tvLatestPeriodTime = Utils.castView(view, R.id.tv_latest_period_time, "field 'tvLatestPeriodTime'", TextView.class);
    view2131297650 = view;
    // The debouncing listener drops rapid repeat taps before calling clickLatestPeriodTime.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLatestPeriodTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_period_days, "field 'tvPeriodDays' and method 'clickPeriodDays'");
    target.tvPeriodDays = Utils.castView(view, R.id.tv_period_days, "field 'tvPeriodDays'", TextView.class);
    view2131297685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPeriodDays();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_period_length, "field 'tvPeriodLength' and method 'clickPeriodLength'");
    target.tvPeriodLength = Utils.castView(view, R.id.tv_period_length, "field 'tvPeriodLength'", TextView.class);
    view2131297687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPeriodLength();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'clickEnterHome'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view2131296402 = view;
    // Taps reach clickEnterHome whatever the button looks like, because the activity only changes
    // its background.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEnterHome();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteInfoActivity target = this.target;
    // target is cleared before the view fields, so a second call throws here instead of failing on
    // the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.tvLatestPeriodTime = null;
    target.tvPeriodDays = null;
    target.tvPeriodLength = null;
    target.btnNext = null;

    // Removing each listener drops its captured reference to the activity, so no click can call
    // into the activity after unbind.
    view2131297650.setOnClickListener(null);
    view2131297650 = null;
    view2131297685.setOnClickListener(null);
    view2131297685 = null;
    view2131297687.setOnClickListener(null);
    view2131297687 = null;
    view2131296402.setOnClickListener(null);
    view2131296402 = null;
  }
}
