package com.bm.android.thermometer.sys.widgets.photopicker;

import android.content.Context;
import android.util.AttributeSet;

import com.bm.android.thermometer.sys.widgets.preview.PhotoViewPager;

/**
 * Pager of the full-screen photo viewer; it behaves as PhotoViewPager.
 */
public class BelvatixPhotoViewPager extends PhotoViewPager {

    public BelvatixPhotoViewPager(Context context) {
        super(context);
    }

    public BelvatixPhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
