/*
 * Connects MeasureCourseActivity's annotated fields and handlers to views in its layout. The
 * constructor looks up each view, assigns the activity's fields, and forwards only page-selected
 * events and indicator clicks to the activity. It keeps the views and listener it attached so that
 * unbind can detach them and null the activity's fields. unbind may be called once; a second call
 * throws.
 */
package com.bm.android.thermometer.module.home.measure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.TitleBar;

public class MeasureCourseActivity_ViewBinding implements Unbinder {
  private MeasureCourseActivity target;

  private View viewpagerView;
  private ViewPager.OnPageChangeListener viewpagerPageChangeListener;
  private View indicator1View;
  private View indicator2View;

  @UiThread
  public MeasureCourseActivity_ViewBinding(MeasureCourseActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeasureCourseActivity_ViewBinding(final MeasureCourseActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'titleBar'", TitleBar.class);
    // Throws if the id is absent from the layout; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.viewpager, "field 'viewPager' and method 'onPageSelected'");
    target.viewPager = Utils.castView(view, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    viewpagerView = view;
    // Kept in a field because removeOnPageChangeListener needs the same instance in unbind.
    viewpagerPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        target.onPageSelected(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(viewpagerPageChangeListener);
    view = Utils.findRequiredView(source, R.id.iv_indicator1, "method 'onIndicator1'");
    indicator1View = view;
    // The debouncing listener ignores a click that arrives right after another, so a rapid double
    // tap does not fire the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIndicator1();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_indicator2, "method 'onIndicator2'");
    indicator2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIndicator2();
      }
    });
    // Array order fixes indicator1 at index 0 and indicator2 at index 1, matching the page
    // positions compared in onPageSelected.
    target.indicators = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.iv_indicator1, "field 'indicators'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_indicator2, "field 'indicators'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    MeasureCourseActivity target = this.target;
    // target doubles as the bound flag, so a second unbind fails here before touching anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.viewPager = null;
    target.indicators = null;

    ((ViewPager) viewpagerView).removeOnPageChangeListener(viewpagerPageChangeListener);
    viewpagerPageChangeListener = null;
    viewpagerView = null;
    indicator1View.setOnClickListener(null);
    indicator1View = null;
    indicator2View.setOnClickListener(null);
    indicator2View = null;
  }
}
