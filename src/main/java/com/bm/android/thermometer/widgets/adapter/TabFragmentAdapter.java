/*
 * Supplies a ViewPager's pages from a replaceable list of fragments: setPageList swaps the list
 * and asks the pager to refresh, and the pager reads getCount and getItem by position.
 */
package com.bm.android.thermometer.widgets.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager adapter that shows the given fragments as its pages, in list order.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> pageList = new ArrayList<>();

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setPageList(List<Fragment> pageList) {
        // Keeps the caller's list object itself, so a change the caller makes to it reaches the
        // pager only after notifyDataSetChanged runs again.
        this.pageList = pageList;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return pageList.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return pageList == null ? 0 : pageList.size();
    }
}
