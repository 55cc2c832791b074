/*
 * Connects MeasureCourseActivity's title bar, pager and indicator dots. Page selections are
 * forwarded to onPageSelected, and debounced dot taps go to onIndicator1 and onIndicator2. unbind
 * removes the page listener and the click listeners, clears the fields, and throws if it is called
 * a second time.
 */
package cn.belvatix.android.thermometer.module.home.measure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.sys.widgets.TitleBar;

public class MeasureCourseActivity_ViewBinding implements Unbinder {
  private MeasureCourseActivity target;

  private View view2131297793;

  private ViewPager.OnPageChangeListener view2131297793PageChangeListener;

  private View view2131296739;

  private View view2131296740;

  /**
   * Uses the window's decor view as the root, so all ids are searched across the whole activity
   * window.
   */
  @UiThread
  public MeasureCourseActivity_ViewBinding(MeasureCourseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeasureCourseActivity_ViewBinding(final MeasureCourseActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.viewpager, "field 'viewPager' and method 'onPageSelected'");
    target.viewPager = Utils.castView(view, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    view2131297793 = view;
    // Only page selection is forwarded; the scroll callbacks do nothing. The listener is kept in a
    // field so unbind can remove this exact instance from the pager.
    view2131297793PageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int arg0) {
      }

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {
      }

      @Override
      public void onPageSelected(int p0) {
        target.onPageSelected(p0);
      }
    };
    ((ViewPager) view).addOnPageChangeListener(view2131297793PageChangeListener);
    // A missing indicator id makes findRequiredView throw, so both dots must exist even in
    // single-page mode.
    view = Utils.findRequiredView(source, R.id.iv_indicator1, "method 'onIndicator1'");
    view2131296739 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIndicator1();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_indicator2, "method 'onIndicator2'");
    view2131296740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIndicator2();
      }
    });
    // The array order matches page positions: indicators[0] is the first dot and indicators[1] the
    // second, as onPageSelected expects.
    target.indicators = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.iv_indicator1, "field 'indicators'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_indicator2, "field 'indicators'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    MeasureCourseActivity target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    // Only the field is cleared here. The pager view is still held in view2131297793 so its page
    // listener can be removed next.
    target.viewPager = null;
    target.indicators = null;

    ((ViewPager) view2131297793).removeOnPageChangeListener(view2131297793PageChangeListener);
    view2131297793PageChangeListener = null;
    view2131297793 = null;
    // The dot click listeners are removed before their references are dropped.
    view2131296739.setOnClickListener(null);
    view2131296739 = null;
    view2131296740.setOnClickListener(null);
    view2131296740 = null;
  }
}
