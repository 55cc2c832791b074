/*
 * Finds the guide screen's title bar, pager, next button and three indicator images under a root
 * view and stores them in the activity's fields. It forwards page selection, next-button clicks
 * and indicator clicks to methods on the activity. The views that carry listeners are also kept
 * here, because unbind clears the activity's fields first and still has to detach each listener.
 * unbind may run only once; a second call throws.
 */
package com.bm.android.thermometer.module.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.TitleBar;

public class UserGuideActivity_ViewBinding implements Unbinder {
  private UserGuideActivity target;

  /**
   * Holds the same pager and listener instance that were registered, so unbind can remove exactly
   * that listener.
   */
  private View viewPagerView;
  private ViewPager.OnPageChangeListener viewPagerOnPageChangeListener;
  private View btnNextView;
  private View indicator1View;
  private View indicator2View;
  private View indicator3View;

  @UiThread
  public UserGuideActivity_ViewBinding(UserGuideActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserGuideActivity_ViewBinding(UserGuideActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'titleBar'", TitleBar.class);
    // Throws if the id is absent; the quoted text names the field and method in that error
    // message.
    view = Utils.findRequiredView(source, R.id.viewpager, "field 'viewPager' and method 'onPageSelected'");
    target.viewPager = Utils.castView(view, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    viewPagerView = view;
    // Only onPageSelected is forwarded; scroll progress and scroll-state changes are ignored.
    viewPagerOnPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageSelected(int position) {
        target.onPageSelected(position);
      }
    };
    ((ViewPager) view).addOnPageChangeListener(viewPagerOnPageChangeListener);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onNext'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    // The debouncing listener drops a repeat click that arrives before the first has been handled,
    // so onNext is not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_indicator1, "method 'onIndicator1'");
    indicator1View = view;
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
    view = Utils.findRequiredView(source, R.id.iv_indicator3, "method 'onIndicator3'");
    indicator3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIndicator3();
      }
    });
    // The array is built from the same three ids that got click listeners above, in order 1 to 3,
    // so indicators[0] is the first indicator.
    target.indicators = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.iv_indicator1, "field 'indicators'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_indicator2, "field 'indicators'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_indicator3, "field 'indicators'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGuideActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on the already
    // cleared view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are cleared first; the listener removals that follow stop the views from
    // calling back into a released activity.
    target.titleBar = null;
    target.viewPager = null;
    target.btnNext = null;
    target.indicators = null;

    ((ViewPager) viewPagerView).removeOnPageChangeListener(viewPagerOnPageChangeListener);
    viewPagerOnPageChangeListener = null;
    viewPagerView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    indicator1View.setOnClickListener(null);
    indicator1View = null;
    indicator2View.setOnClickListener(null);
    indicator2View = null;
    indicator3View.setOnClickListener(null);
    indicator3View = null;
  }
}
