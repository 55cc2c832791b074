/*
 * Connects UserGuideActivity to its layout. The constructor fills titleBar, viewPager, btnNext and
 * indicators from the source view, and wires the pager's page-selected event to onPageSelected,
 * btn_next to onNext, and each indicator image to onIndicator1 through onIndicator3. Every view
 * that receives a listener is also kept in a field here, together with the page change listener,
 * so unbind can detach them after clearing the activity's fields. Every lookup is required, so
 * construction must follow setting the content view.
 */
package cn.belvatix.android.thermometer.module.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.sys.widgets.TitleBar;

public class UserGuideActivity_ViewBinding implements Unbinder {
  private UserGuideActivity target;

  private View view2131297793;

  private View view2131296402;

  /**
   * Kept so unbind can pass this same instance to removeOnPageChangeListener, since ViewPager
   * keeps a list of such listeners and removes only the one it is given.
   */
  private ViewPager.OnPageChangeListener view2131297793OnPageChangeListener;

  private View view2131296739;

  private View view2131296740;

  private View view2131296741;

  @UiThread
  public UserGuideActivity_ViewBinding(UserGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserGuideActivity_ViewBinding(final UserGuideActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.viewpager, "field 'viewPager' and method 'onPageSelected'");
    target.viewPager = Utils.castView(view, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    view2131297793 = view;
    view2131297793OnPageChangeListener = new ViewPager.OnPageChangeListener() {
      // Scroll progress and scroll state changes are ignored; only page selection reaches the
      // activity.
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int p0) {
        target.onPageSelected(p0);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(view2131297793OnPageChangeListener);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onNext'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view2131296402 = view;
    // Debouncing means a fast double tap on next advances one page, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
    // The indicator images are found twice, once here for clicks and again below for the
    // indicators array; both lookups return the same views.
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
    view = Utils.findRequiredView(source, R.id.iv_indicator3, "method 'onIndicator3'");
    view2131296741 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIndicator3();
      }
    });
    // The order matches iv_indicator1 to iv_indicator3, so indicators[i] is the image for page i
    // in onPageSelected.
    target.indicators = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.iv_indicator1, "field 'indicators'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_indicator2, "field 'indicators'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_indicator3, "field 'indicators'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGuideActivity target = this.target;
    // A second unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.viewPager = null;
    target.btnNext = null;
    target.indicators = null;

    ((ViewPager) view2131297793).removeOnPageChangeListener(view2131297793OnPageChangeListener);
    view2131297793OnPageChangeListener = null;
    view2131297793 = null;
    view2131296402.setOnClickListener(null);
    view2131296402 = null;
    view2131296739.setOnClickListener(null);
    view2131296739 = null;
    view2131296740.setOnClickListener(null);
    view2131296740 = null;
    view2131296741.setOnClickListener(null);
    view2131296741 = null;
  }
}
