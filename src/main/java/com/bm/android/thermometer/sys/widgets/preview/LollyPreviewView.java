/*
 * Full-screen preview made of a title bar over a swipeable pager of remote images, meant to be
 * added straight to an activity's window. setPreviewUrls installs a fresh adapter for the given
 * urls, jumps to the requested page and keeps the title showing a one-based page counter. Tapping
 * an image, tapping beside it or pressing the title bar's back button removes the view from its
 * activity's window.
 */
package com.bm.android.thermometer.sys.widgets.preview;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.android.thermometer.sys.widgets.R;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 预览图片 view
 */

public class LollyPreviewView extends LinearLayout {
    private TitleBar titleBar;
    private PhotoViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public LollyPreviewView(Context context) {
        this(context, null);
    }

    public LollyPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LollyPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with this layout as root and attached, so the title bar and pager below become
        // children of this view and findViewById can find them.
        LayoutInflater.from(context).inflate(R.layout.ui_lolly_preview, this);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        viewPager = (PhotoViewPager) findViewById(R.id.view_pager);
        int color = context.getResources().getColor(R.color.app_primary_color);
        titleBar.setBackgroundColor(color);
        titleBar.setOnBackClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = (Activity) getContext();
                removeView(activity);
            }
        });
    }

    public void setPreviewUrls(Activity activity, final List<String> urls, int position) {
        PreviewPagerAdapter adapter = new PreviewPagerAdapter(activity, urls);
        viewPager.setAdapter(adapter);
        // The page is set after the adapter, since the pager has no pages to move to until one is
        // installed.
        viewPager.setCurrentItem(position);
        viewPager.removeOnPageChangeListener(pageChangeListener);
        // The counter is set here because the page listener is added only after setCurrentItem.
        // For position 2 and five urls the title reads 3 / 5.
        setIndicator(position, urls.size());

        // With a single image no counter is shown and no page listener is added.
        if (urls.size() == 1) {
            titleBar.setTitle("");
        } else {
            // Added on each call with several urls. Because the manager reuses this view,
            // the listener from the previous call is removed above before this one is added.
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    setIndicator(position, urls.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
        }

    }

    private void setIndicator(int currentIndex, int size) {
        // Converts the zero-based index to one-based: index 0 of 4 gives 1 / 4.
        titleBar.setTitle((currentIndex + 1) + " / " + size);
    }

    private void removeView(Activity activity) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.getWindowManager().removeView(this);
        }
    }

    /**
     * The manager calls this to decide whether the cached view can be reused. Once the activity is
     * destroyed, a new view must be built.
     */
    public boolean isDestroyed() {
        Activity activity = (Activity) getContext();
        return activity == null || activity.isDestroyed();
    }

    public class PreviewPagerAdapter extends PagerAdapter {

        // 图片 url 集合
        private List<String> urls;
        private Activity activity;

        public PreviewPagerAdapter(Activity activity, List<String> urls) {
            this.activity = activity;
            this.urls = urls;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent so that the container can add it below; the same view is
            // returned as the page key.
            View view = LayoutInflater.from(activity).inflate(R.layout.ui_fragment_preview, null, false);
            PhotoView mPhotoView = (PhotoView) view.findViewById(R.id.photoview);
            mPhotoView.setScaleType(ImageView.ScaleType.CENTER);

            // 图片点击事件
            mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    removeView(activity);
                }

                @Override
                public void onOutsidePhotoTap() {
                    removeView(activity);
                }
            });
            // 具体加载图片的尺寸需要根据自己的控件大小而定
            RequestOptions requestOptions = new RequestOptions().fitCenter();
            // Glide is tied to the activity and loads the url for this page into the PhotoView,
            // with fitCenter as the default option.
            Glide.with(activity).setDefaultRequestOptions(requestOptions).load(urls.get(position)).into(mPhotoView);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own views, matching what instantiateItem returns and
            // destroyItem removes.
            return view == object;
        }
    }

}
