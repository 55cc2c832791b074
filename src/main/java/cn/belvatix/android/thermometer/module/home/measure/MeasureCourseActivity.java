/*
 * Shows a measuring tutorial in a ViewPager. With the FIRST_MEASURE extra it pages through two
 * layouts and shows two tappable indicator dots; otherwise it shows only the good-habit page and
 * hides the dots. initData builds the pages that the inner adapter serves and records which page
 * holds the habit-test button. initViewListener wires that button to open MeasureHabitActivity
 * when a device address is stored, and to show a not-bound toast otherwise.
 */
package cn.belvatix.android.thermometer.module.home.measure;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.OnPageChange;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.control.FeoDeviceManager;
import cn.belvatix.android.thermometer.sys.widgets.TitleBar;
import cn.belvatix.android.thermometer.sys.widgets.ToastUtil;

public class MeasureCourseActivity extends BaseActivity {

  /**
   * Boolean intent extra; when it is absent the single-page tutorial is used.
   */
  public static final String FIRST_MEASURE = "first_measure";

  @BindView(R.id.toolbar)
  TitleBar titleBar;
  @BindView(R.id.viewpager)
  ViewPager viewPager;
  @BindViews({R.id.iv_indicator1, R.id.iv_indicator2})
  ImageView[] indicators;

  private boolean isFirstMeasure = false;
  /**
   * Views that are inflated once and reused by the adapter. There are two in first-measure mode
   * and one otherwise.
   */
  private View[] pages;
  private View goodMeasureHabitView;

  @Override
  protected int getPageLayoutID() {
    return R.layout.activity_measure_course;
  }

  @Override
  protected void process() {

  }

  @Override
  protected void initData() {
    isFirstMeasure = getIntent().getBooleanExtra(FIRST_MEASURE, false);
    if (isFirstMeasure) {
      pages = new View[2];
      pages[0] = View.inflate(this, R.layout.ui_measure_course_page1, null);
      pages[1] = View.inflate(this, R.layout.ui_measure_course_page2, null);
      // The habit page is always the last page, so the test button is found on it in both modes.
      goodMeasureHabitView = pages[1];
    } else {
      pages = new View[1];
      pages[0] = View.inflate(this, R.layout.ui_measure_course_page2, null);
      goodMeasureHabitView = pages[0];
    }
  }

  @Override
  protected void initView() {
    titleBar.setTitle(isFirstMeasure ? R.string.first_measure_course : R.string.tutorial_text_goodhabit);
    for (ImageView iv : indicators) {
      // The dots are hidden in single-page mode, so their click handlers cannot be reached by
      // tapping.
      iv.setVisibility(isFirstMeasure ? View.VISIBLE : View.GONE);
    }
    viewPager.setAdapter(new Adapter());
  }

  @Override
  protected void initViewListener() {
    super.initViewListener();
    // Relies on initData having already set goodMeasureHabitView.
    goodMeasureHabitView.findViewById(R.id.btn_test_measure_habit).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // An empty stored device address means no thermometer is bound, so the habit test is not
        // started.
        if (TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(MeasureCourseActivity.this))) {
          ToastUtil.showDefaultToast(R.string.not_bind_device);
        } else {
          Intent intent = new Intent(MeasureCourseActivity.this, MeasureHabitActivity.class);
          startActivity(intent);
        }
      }
    });
  }

  @OnClick(R.id.iv_indicator1)
  void onIndicator1() {
    viewPager.setCurrentItem(0);
  }

  @OnClick(R.id.iv_indicator2)
  void onIndicator2() {
    viewPager.setCurrentItem(1);
  }

  @OnPageChange(value = R.id.viewpager, callback = OnPageChange.Callback.PAGE_SELECTED)
  public void onPageSelected(int position) {
    // Highlights the dot whose index matches the selected page and resets the others. Page 1
    // selected lights indicators[1] only.
    for (int i = 0; i < indicators.length; ++i) {
      indicators[i].setImageResource(position == i ? R.drawable.icon_page_indicator_selected : R.drawable.icon_page_indicator_normal);
    }
  }

  /**
   * Serves the prebuilt page views. instantiateItem adds the view itself and returns it as the
   * key, so isViewFromObject can compare by identity. destroyItem detaches the same view so it can
   * be added again later.
   */
  private class Adapter extends PagerAdapter {

    @Override
    public int getCount() {
      return pages.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      View view = pages[position];
      container.addView(view);
      return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView(pages[position]);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
      return view == obj;
    }
  }
}
