package com.bm.android.thermometer.module.home.banner;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

public class BannerTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.75f;


	@Override
	public void transformPage(@NonNull View page, float position) {
		// Every page's tag must be an IndexImageView, or this cast throws. HomePageBannerView sets
		// these tags.
		IndexImageView indexImageView = (IndexImageView) page.getTag();
		float alpha = 0f;
		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.
			alpha = 0;
		} else if (position <= 0) { // [-1,0]
			// Alpha falls linearly from 1 at the centre to 0 one page away. For example, position
			// -0.25 gives 0.75, and the index icon scales by the same value.
			alpha = 1 + position;
		} else if (position <= 1) { // (0,1]
			alpha = 1 - position;
		} else { // (1,+Infinity]
			// This page is way off-screen to the right.
			alpha = 0;
		}
		page.setAlpha(alpha);
		indexImageView.setScale(alpha);
	}
}
