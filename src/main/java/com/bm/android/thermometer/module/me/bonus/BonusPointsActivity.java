/*
 * The activity supplies its layout id to its base class and sets up the screen in initView. It
 * sets the title, then builds a pager adapter over a fixed array of two fragments with titles
 * taken from a parallel array of string ids. Last, it links the tab layout to the pager so each
 * tab shows one page. initData and process do nothing on this screen.
 */
package com.bm.android.thermometer.module.me.bonus;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.TitleBar;

/**
 * Bonus points center: the point transactions in one tab and the goods to redeem in the other.
 */
public class BonusPointsActivity extends BaseActivity {

    /**
     * Filled by BonusPointsActivity_ViewBinding; the field is null until binding has run.
     */
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    /**
     * Tab i shows fragment i under title i.
     */
    private final Fragment[] fragments = {BonusDetailFragment.newInstance(), BonusExchangeFragment.newInstance()};
    /**
     * Must have the same length as fragments, because getCount uses fragments.length and
     * getPageTitle indexes this array by the same position.
     */
    private final int[] titles = {R.string.bonus_tab_details, R.string.bonus_button_redeem};

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_bonus_points;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        titleBar.setTitle(R.string.mecard_text_bonus);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instance made when the activity was created. FragmentPagerAdapter
                // calls this only for positions its fragment manager does not already hold.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Resolves the string id for the tab label, so position 1 shows the text of
                // bonus_button_redeem.
                return getString(titles[position]);
            }
        });
        // Called after setAdapter so the tabs are built from the adapter's count and page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void process() {

    }
}
