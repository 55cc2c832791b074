/*
 * Shows one zoomable PhotoView page per string in the array, for a ViewPager. Each page is built
 * when the pager asks for it and removed when dropped, and the page view itself is the key the
 * pager keeps for it.
 */
package com.bm.android.thermometer.sys.widgets.photopicker;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;
import com.bm.android.thermometer.sys.widgets.photoview.PhotoView;

/**
 * One zoomable page per image address.
 */
public class BelvatixPhotoViewAdapter extends PagerAdapter {

    private final String[] urls;

    public BelvatixPhotoViewAdapter(String[] urls) {
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // A null array gives an empty pager rather than failing.
        return urls == null ? 0 : urls.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page gets a new PhotoView with zoom and pan gestures turned on. It is added to the
        // pager at full size before the image is loaded into it.
        PhotoView photoView = new PhotoView(container.getContext());
        photoView.enable();
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        BelvatixImageUtils.load(container.getContext(), urls[position], photoView);
        // The view is returned as the page key, which isViewFromObject matches by identity.
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
