package com.bm.android.thermometer.module.home.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of HomePageBannerView: each page is one of the given views, kept in list order.
 */
public class HomePageBannerAdapter extends PagerAdapter {
    private List<HomePageBaseView> bannerData;

    public HomePageBannerAdapter(List<HomePageBaseView> bannerData) {
        this.bannerData = bannerData;
    }

    @Override
    public int getCount() {
        return bannerData == null ? 0 : bannerData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = bannerData.get(position);
        // A page view may still sit in the pager from an earlier instantiate.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
