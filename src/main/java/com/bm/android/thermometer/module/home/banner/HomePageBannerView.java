/*
 * Home-screen banner that pages between the device, LH and weight views in a BounceBackViewPager,
 * with the index row above it. Each page is tagged with its index icon so BannerTransformer can
 * fade and scale that icon along with the page. On each selection, the page's simple class name is
 * saved to shared preferences, and it is restored after construction. JumpHomeBannerIndex events
 * from the event bus select a page by class name in the same way. onDetachedFromWindow releases
 * the bus subscription and the three pages' registrations.
 */
package com.bm.android.thermometer.module.home.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.SharePrefsNoCacheUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.banner.device.HomePageDeviceShowView;
import com.bm.android.thermometer.module.home.banner.lh.HomePageLhShowView;
import com.bm.android.thermometer.module.home.banner.weight.HomePageWeightView;
import com.bm.android.thermometer.temperature.storage.TemperatureModel;
import com.bm.android.thermometer.widgets.BounceBackViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomePageBannerView extends LinearLayout implements ViewPager.OnPageChangeListener{

    @BindView(R.id.hbiv)
    HomeBannerIndexView homeBannerIndexView;
    @BindView(R.id.vp_banner)
    BounceBackViewPager vpBanner;

    private HomePageDeviceShowView homePageDeviceShowView;
    private HomePageLhShowView homePageLhShowView;
    private HomePageWeightView homePageWeightView;
    private List<HomePageBaseView> bannerData = new ArrayList<>();
    private HomePageBannerAdapter homePageBannerAdapter;
    private Context context;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Event payload naming the simple class name of the page to show. jump ignores any name that
     * matches no page.
     */
    public static class JumpHomeBannerIndex{
        private String jumpToClassName;
        public JumpHomeBannerIndex(String jumpClassName){
            this.jumpToClassName = jumpClassName;
        }

        public String getJumpToClassName() {
            return jumpToClassName;
        }
    }

    /**
     * Reacts only when the event payload is a JumpHomeBannerIndex; any other payload is ignored.
     */
    private OnEvent jumpIndexEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (event.getEvent() instanceof  JumpHomeBannerIndex){
                JumpHomeBannerIndex homeBannerIndex = (JumpHomeBannerIndex)event.getEvent();
                jump(homeBannerIndex.getJumpToClassName());
            }
        }
    };

    @Override
    public void onPageSelected(int position) {
        // The preference key is this class's simple name and the value is the selected page's
        // simple class name. For example, selecting position 1 stores "HomePageLhShowView".
        SharePrefsNoCacheUtil.getInstance().setString(HomePageBannerView.class.getSimpleName(),bannerData.get(position).getClass().getSimpleName());
    }

    public HomePageBannerView(@NonNull Context context) {
        this(context, null);
    }

    public HomePageBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HomePageBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.ui_home_page_banner,this);
        ButterKnife.bind(this);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        initData();
        // Registered once here and unregistered in onDetachedFromWindow.
        LollypopEventBus.register(jumpIndexEvent);
        // The transformer casts each page's tag to IndexImageView, so every page must be tagged
        // before paging starts; initData does this above.
        vpBanner.setPageTransformer(true,new BannerTransformer());
    }


    /**
     * Pages are added in the same order as getIndexView indexes 0, 1 and 2, so page i carries icon
     * i as its tag.
     */
    private void initData() {
        homePageDeviceShowView = new HomePageDeviceShowView(context);
        homePageDeviceShowView.setTag(homeBannerIndexView.getIndexView(0));
        homePageLhShowView = new HomePageLhShowView(context);
        homePageLhShowView.setTag(homeBannerIndexView.getIndexView(1));
        homePageWeightView = new HomePageWeightView(context);
        homePageWeightView.setTag(homeBannerIndexView.getIndexView(2));
        bannerData.add(homePageDeviceShowView);
        bannerData.add(homePageLhShowView);
        bannerData.add(homePageWeightView);
        homePageBannerAdapter = new HomePageBannerAdapter(bannerData);
        vpBanner.setAdapter(homePageBannerAdapter);
        vpBanner.setOnPageChangeListener(this);
        // Restoration is posted so it runs after construction returns. If nothing has been saved,
        // the first page's class name is used as the default.
        post(new Runnable() {
            @Override
            public void run() {
               String selectClass =  SharePrefsNoCacheUtil.getInstance().getString(HomePageBannerView.class.getSimpleName(),bannerData.get(0).getClass().getSimpleName());
                jump(selectClass);
            }
        });
    }

    /**
     * Matches pages by getClass().getSimpleName() and stops at the first match. setCurrentItem is
     * delayed by 200 ms.
     */
    private void jump(String selectClassName) {
        for (int i=0;i<bannerData.size();i++){
            String simpleName = bannerData.get(i).getClass().getSimpleName();
            if(selectClassName.equals(simpleName)){
                final int index = i;
                this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vpBanner.setCurrentItem(index);
                    }
                },200);
                break;
            }
        }

    }

    public void receiveMeasureTemperature(TemperatureModel temperatureModelToday) {
        homePageDeviceShowView.receiveMeasureTemperature(temperatureModelToday);
    }

    /**
     * Refreshes all three pages, passing the same fixed flags to the LH and weight views.
     */
    public void refreshDate() {
        homePageDeviceShowView.setDevicesTitle();
        homePageLhShowView.setLhTitle(false,true);
        homePageWeightView.setWeightData(false,true);
    }

    public void setDeviceTitle() {
        homePageDeviceShowView.setDevicesTitle();
    }

    /**
     * Delegates to the device page.
     */
    public int getAnimationViewWidth() {
       return homePageDeviceShowView.getAnimationViewWidth();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the bus handler registered in the constructor, then lets each page unregister
        // its own listeners.
        LollypopEventBus.unregister(jumpIndexEvent);
        homePageDeviceShowView.unregister();
        homePageLhShowView.unregister();
        homePageWeightView.unregister();
    }
}
