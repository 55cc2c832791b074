/*
 * Shows a swipeable measuring tutorial whose pages depend on the FIRST_MEASURE intent extra. The
 * first-measure course has two pages with clickable page indicators, and otherwise only the
 * good-habit page is shown with the indicators hidden. initData builds the page views and marks
 * the habit page. initView and initViewListener both read those fields, so initData must run
 * before either of them. The habit page's button opens MeasureHabitActivity only when a device
 * address is stored, and shows a toast otherwise.
 */
package com.bm.android.thermometer.module.home.measure;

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

import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.FeoDeviceManager;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bm.android.thermometer.sys.widgets.ToastUtil;

public class MeasureCourseActivity extends BaseActivity {
    /**
     * Intent extra key: true selects the two-page course, while false or absent selects the single
     * habit page.
     */
    public static final String FIRST_MEASURE = "first_measure";
    @BindView(R.id.toolbar) TitleBar titleBar;
    @BindView(R.id.viewpager) ViewPager viewPager;

    @BindViews({ R.id.iv_indicator1, R.id.iv_indicator2 }) ImageView[] indicators;

    private boolean isFirstMeasure = false;
    private View[] pages;
    private View goodMeasureHabitView;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_measure_course;
    }

    @Override
    protected void initData() {
        // A missing extra reads as false, so callers that omit it get the single-page mode.
        isFirstMeasure = getIntent().getBooleanExtra(FIRST_MEASURE, false);
        if (isFirstMeasure) {
            pages = new View[2];
            pages[0] = View.inflate(this, R.layout.ui_measure_course_page1, null);
            pages[1] = View.inflate(this, R.layout.ui_measure_course_page2, null);
            // The habit view is always the page2 layout, at index 1 here and index 0 below, so the
            // listener code needs no index.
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
        for (ImageView indicator : indicators) {
            // In single-page mode the indicators are GONE, which also keeps their click handlers
            // from firing.
            indicator.setVisibility(isFirstMeasure ? View.VISIBLE : View.GONE);
        }
        viewPager.setAdapter(new Adapter());
    }

    @Override
    protected void initViewListener() {
        super.initViewListener();
        // The button belongs to the inflated page2 layout rather than the activity layout, so it
        // is looked up on that page view.
        goodMeasureHabitView.findViewById(R.id.btn_test_measure_habit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats null and "" alike, so either value means no bound
                // device and the activity stays put.
                if (TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(MeasureCourseActivity.this))) {
                    ToastUtil.showDefaultToast(R.string.not_bind_device);
                } else {
                    MeasureCourseActivity.this.startActivity(new Intent(MeasureCourseActivity.this, MeasureHabitActivity.class));
                }
            }
        });
    }

    @Override
    protected void process() {

    }

    @OnClick(R.id.iv_indicator1)
    void onIndicator1() {
        viewPager.setCurrentItem(0);
    }

    @OnClick(R.id.iv_indicator2)
    void onIndicator2() {
        // Page index 1 exists only in two-page mode, which is also the only mode where this
        // indicator can be clicked.
        viewPager.setCurrentItem(1);
    }

    @OnPageChange(value = R.id.viewpager, callback = OnPageChange.Callback.PAGE_SELECTED)
    public void onPageSelected(int position) {
        // Exactly the indicator whose index equals the position gets the selected icon. For
        // example, position 1 gives indicator 0 the normal icon and indicator 1 the selected one.
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setImageResource(position == i ? R.drawable.icon_page_indicator_selected : R.drawable.icon_page_indicator_normal);
        }
    }


    /**
     * Serves the prebuilt views in pages, so each page keeps the same view instance and its state
     * across swipes.
     */
    private class Adapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pages[position];
            // The same instance is reused, so destroyItem must detach it first. Adding a view that
            // already has a parent throws.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages[position]);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as its key, so an identity comparison is
            // enough.
            return view == object;
        }
    }
}
