/*
 * ViewPager for zoomable photo pages; it adds nothing to ViewPager beyond its two constructors.
 */
package com.bm.android.thermometer.sys.widgets.preview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager whose pages are zoomable photos.
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
