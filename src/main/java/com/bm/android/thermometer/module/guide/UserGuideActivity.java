/*
 * Runs a three-page tutorial in a ViewPager. The theme is applied before inflation. initData
 * builds the pages once from BACKGROUNDS and two string arrays and reads the intent flags. The
 * adapter then hands out those same prebuilt views. The next button and the indicators move
 * between pages, and each page change updates the indicator images and the button label. On the
 * last page, the next button exits: showGuideAfterLogin is checked first, then onlyFinishThis, and
 * otherwise control goes to ActivityStackManager. Back works only when onlyFinishThis is set.
 */
package com.bm.android.thermometer.module.guide;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.basic.application.ActivityStackManager;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.MainActivity;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bm.android.thermometer.utils.ActivityLauncherUtils;

public class UserGuideActivity extends BaseActivity {
    public static final String SHOW_GUIDE_AFTER_LOGIN = "show_guide_after_login";
    /**
     * Its length sets the page count, the adapter count and the indicator count; both string
     * arrays need at least this many entries.
     */
    private static final int[] BACKGROUNDS = {R.drawable.introduction_pic_step1, R.drawable.introduction_pic_step2, R.drawable.introduction_pic_step3};
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindViews({R.id.iv_indicator1, R.id.iv_indicator2, R.id.iv_indicator3})
    ImageView[] indicators = new ImageView[BACKGROUNDS.length];
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.toolbar)
    TitleBar titleBar;
    /**
     * Built once in initData and reused by the adapter rather than inflated per page.
     */
    private GuidePage[] tutorialPages = new GuidePage[BACKGROUNDS.length];

    private boolean onlyFinishThis;
    public static final String ONLY_FINISH_THIS = "only_finish_this";
    private boolean showGuideAfterLogin;

    /**
     * Kept so initView can tell whether the default theme was used.
     */
    private int theme;

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // Must run before the layout is inflated for the theme to apply. It defaults to
        // BelvatixTheme when no extra is given.
        theme = getIntent().getIntExtra("theme", R.style.BelvatixTheme);
        setTheme(theme);
    }

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_user_guide;
    }

    @Override
    protected void initData() {
        String[] titles = getResources().getStringArray(R.array.tutorial_step);
        String[] descriptions = getResources().getStringArray(R.array.tutorial_step_description);
        for (int i = 0; i < BACKGROUNDS.length; i++) {
            tutorialPages[i] = new GuidePage(this);
            tutorialPages[i].set(BACKGROUNDS[i], titles[i], descriptions[i]);
        }
        onlyFinishThis = getIntent().getBooleanExtra(ONLY_FINISH_THIS, false);
        showGuideAfterLogin = getIntent().getBooleanExtra(SHOW_GUIDE_AFTER_LOGIN, false);
    }

    @Override
    protected void initView() {
        viewPager.setAdapter(new TutorialAdapter());
        // The back arrow is shown only when Back is also allowed (see onBackPressed).
        titleBar.showLeftIcon(onlyFinishThis);

        // Only the default theme gets the white icon and title on a primary background; other
        // themes keep the TitleBar's own look.
        if (theme == R.style.BelvatixTheme) {
            titleBar.setLeftIcon(R.drawable.btn_back_white);
            titleBar.setTitleColor(getResources().getColor(R.color.white));
            titleBar.setTitleBarBackground(getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    protected void process() {

    }

    @OnClick(R.id.btn_next)
    void onNext() {
        int current = viewPager.getCurrentItem();
        // Pages 0 and 1 advance, for example 1 to 2; on page 2 one of the exit branches runs.
        if (current == 0 || current == 1) {
            viewPager.setCurrentItem(current + 1);
        } else if (showGuideAfterLogin) {
            ActivityLauncherUtils.judgeMeetToMain(this);
            finish();
        } else if (onlyFinishThis) {
            finish();
        } else {
            // In this case, this method does not call finish() itself; ActivityStackManager is
            // asked to finish activities, with MainActivity as the exception.
            ActivityStackManager.finishAllExceptActivity(MainActivity.class);
        }
    }

    @OnClick(R.id.iv_indicator1)
    void onIndicator1() {
        viewPager.setCurrentItem(0);
    }

    @OnClick(R.id.iv_indicator2)
    void onIndicator2() {
        viewPager.setCurrentItem(1);
    }

    @OnClick(R.id.iv_indicator3)
    void onIndicator3() {
        viewPager.setCurrentItem(2);
    }

    /**
     * Also fires after setCurrentItem from the button or the indicators, so the UI stays in sync
     * however the page changed.
     */
    @OnPageChange(value = R.id.viewpager, callback = OnPageChange.Callback.PAGE_SELECTED)
    public void onPageSelected(int position) {
        for (int i = 0; i < BACKGROUNDS.length; i++) {
            indicators[i].setImageResource(position == i ? R.drawable.icon_page_indicator_selected : R.drawable.icon_page_indicator_normal);
        }
        // With three pages, only position 2 shows the finish label.
        btnNext.setText(position == BACKGROUNDS.length - 1 ? R.string.calendar_button_finish : R.string.common_next);
    }

    private class TutorialAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return BACKGROUNDS.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the view itself as the key, so isViewFromObject can compare by identity.
            View view = tutorialPages[position];
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The prebuilt page is only detached here, so it has no parent and can be added again
            // when the pager needs it.
            container.removeView(tutorialPages[position]);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    @Override
    public void onBackPressed() {
        // Back does nothing unless onlyFinishThis was set.
        if (onlyFinishThis) {
            super.onBackPressed();
        }
    }
}
