/*
 * Runs a three-page guide in a ViewPager and keeps an indicator image and a next button in step
 * with the selected page. beforeSetContentView applies the theme from the intent, and initData
 * builds one GuidePage per background and reads the launch flags. initView then attaches
 * TutorialAdapter and styles the title bar from those values, so initData must run before
 * initView. On the last page, the next button ends the guide in one of three ways chosen by the
 * flags, and the back key is ignored unless ONLY_FINISH_THIS was passed.
 */
package cn.belvatix.android.thermometer.module.guide;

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

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.MainActivity;
import cn.belvatix.android.thermometer.sys.widgets.TitleBar;
import cn.belvatix.android.thermometer.utils.ActivityLauncherUtils;

import com.basic.application.ActivityStackManager;

/**
 * 首次运行引导页
 */

public class UserGuideActivity extends BaseActivity {


    /**
     * The length of this array sets the page count, the indicator loop bound and the index of the
     * last page. The two string arrays and the indicator views must have at least as many entries.
     */
    private final static int[] BACKGROUNDS = {
            R.drawable.introduction_pic_step1,
            R.drawable.introduction_pic_step2,
            R.drawable.introduction_pic_step3};


    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.btn_next)
    Button btnNext;


    /**
     * Pages are built once in initData and reused by the adapter rather than created per position.
     */
    private GuidePage[] tutorialPages = new GuidePage[BACKGROUNDS.length];
    @BindViews({R.id.iv_indicator1, R.id.iv_indicator2, R.id.iv_indicator3})
    ImageView[] indicators = new ImageView[BACKGROUNDS.length];

    private boolean onlyFinishThis;

    /**
     * Intent extra key; when true, the guide finishes only itself and the back key works, as used
     * when it is opened from the tutorial list.
     */
    public static final String ONLY_FINISH_THIS = "only_finish_this";
    /**
     * 用于由登录页面点击进入该页面的情况
     */
    public static final String SHOW_GUIDE_AFTER_LOGIN = "show_guide_after_login";
    private boolean showGuideAfterLogin;

    @BindView(R.id.toolbar)
    TitleBar titleBar;

    private int theme;


    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();

        // The theme defaults to BelvatixTheme. It has to be applied before the layout is inflated,
        // which is why it is read here and not in initData.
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

        for (int i = 0; i < BACKGROUNDS.length; ++i) {
            tutorialPages[i] = new GuidePage(this);
            // Throws ArrayIndexOutOfBoundsException if either string array has fewer than three
            // entries.
            tutorialPages[i].set(BACKGROUNDS[i], titles[i], descriptions[i]);
        }

        onlyFinishThis = getIntent().getBooleanExtra(ONLY_FINISH_THIS,false);
        showGuideAfterLogin = getIntent().getBooleanExtra(SHOW_GUIDE_AFTER_LOGIN,false);


    }

    @Override
    protected void initView() {

        viewPager.setAdapter(new TutorialAdapter());

        titleBar.showLeftIcon(onlyFinishThis);


        // With no "theme" extra the default is BelvatixTheme, so this branch runs and the title
        // bar gets a white back icon and a white title on the primary color. Any other theme
        // passed in keeps the layout's own styling.
        if (theme == R.style.BelvatixTheme) {
            titleBar.setLeftIcon(R.drawable.btn_back_white);
            titleBar.setTitleColor(getResources().getColor(R.color.white));
            titleBar.setTitleBarBackground(getResources().getColor(R.color.primary_color));
        }

    }

    @Override
    protected void process() {

    }


    @OnClick(R.id.btn_next)
    void onNext() {

        int position = viewPager.getCurrentItem();
        // Positions 0 and 1 advance one page, and position 2, the last page, falls to the else
        // branch. These literals assume exactly three pages.
        if (position == 0 || position == 1) {
            viewPager.setCurrentItem(position + 1);
        } else {
            // After login, ActivityLauncherUtils decides the next screen and this activity is
            // closed.
            if (showGuideAfterLogin) {//首次登录引导页面
                ActivityLauncherUtils.judgeMeetToMain(this);
                finish();
            } else if (onlyFinishThis) {//从教程进入的情况，不关闭MainActivity
                finish();
            } else {//首次运行APP引导页
                // On first run, every activity except MainActivity is finished, so the guide
                // closes and MainActivity remains.
                ActivityStackManager.finishAllExceptActivity(MainActivity.class);
            }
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


    @OnPageChange(value = R.id.viewpager, callback = OnPageChange.Callback.PAGE_SELECTED)
    public void onPageSelected(int position) {
        // Example: position 1 marks only the second indicator as selected, and the button shows
        // the finish text only when position is 2.
        for (int i = 0; i < BACKGROUNDS.length; ++i) {
            indicators[i].setImageResource(position == i ? R.drawable.icon_page_indicator_selected : R.drawable.icon_page_indicator_normal);
        }
        btnNext.setText(position == BACKGROUNDS.length - 1 ? R.string.calendar_button_finish : R.string.common_next);

    }


    /**
     * Returns the prebuilt GuidePage itself as the page key, which is why isViewFromObject
     * compares by identity. destroyItem removes that same instance so it can be added again when
     * the page comes back.
     */
    private class TutorialAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return BACKGROUNDS.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GuidePage view = tutorialPages[position];
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(tutorialPages[position]);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onBackPressed() {
        if (onlyFinishThis){
            super.onBackPressed();
        }
        //首次运行用户引导页面屏蔽返回键
    }
}
