/*
 * Shows a full-screen image pager. On creation the activity inflates its layout, finds the pager
 * view and gives it an adapter built from the fixed urls array.
 */
package com.bm.android.thermometer.sys.widgets.photopicker.test;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.bm.android.thermometer.sys.widgets.R;
import com.bm.android.thermometer.sys.widgets.photopicker.BelvatixPhotoViewAdapter;
import com.bm.android.thermometer.sys.widgets.photopicker.BelvatixPhotoViewPager;

/**
 * @desc 大图查看
 */
public class BelvatixPhotoViewActivityDemo extends AppCompatActivity  {

    private static final int[] drawables = new int[]{
            R.drawable.avatar_default,
            R.drawable.avatar_default,
            R.drawable.avatar_default,
            R.drawable.avatar_default,
            R.drawable.avatar_default,
            R.drawable.avatar_default,
    };

    /**
     * Four entries, all the same address, passed unchanged to the adapter in onCreate.
     */
    private static final String[] urls = new String[] {
            "http://pbs.twimg.com/media/Bist9mvIYAAeAyQ.jpg",
            "http://pbs.twimg.com/media/Bist9mvIYAAeAyQ.jpg",
            "http://pbs.twimg.com/media/Bist9mvIYAAeAyQ.jpg",
            "http://pbs.twimg.com/media/Bist9mvIYAAeAyQ.jpg"
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookup below: findViewById searches the content view
        // and would return null without it, so the setAdapter call would fail.
        setContentView(R.layout.activity_belvatix_photo_view_demo);
        // The view found as view_pager must be a BelvatixPhotoViewPager, or this cast throws
        // ClassCastException.
        ViewPager mViewPager = (BelvatixPhotoViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(new BelvatixPhotoViewAdapter(urls));
    }
}
