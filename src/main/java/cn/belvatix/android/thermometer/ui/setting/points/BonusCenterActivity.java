/*
 * Points centre screen that shows the user's available points in a header above three tabbed
 * pages: details, earning and redeeming. init builds parallel title and fragment lists and hands
 * them to a pager through the inner adapter. It then links the tab indicator, loads the points
 * once and subscribes to the event bus. A BONUS_POINTS event reloads the header value from the
 * server, and the subscription is dropped in onDestroy.
 */
package cn.belvatix.android.thermometer.ui.setting.points;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.bodystatus.RefreshCode;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.be.model.User;

import com.basic.activity.BaseActivity;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.viewpagerindicator.TabPageIndicator;

import java.util.LinkedList;
import java.util.List;

public class BonusCenterActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Tab titles and their pages are parallel lists, so position i in one matches position i in
     * the other. getCount uses the size of title, so both lists must hold the same number of
     * entries in the same order.
     */
    private List<String> title = new LinkedList<>();
    private List<Fragment> fragmentList = new LinkedList<>();
    private TextView pointsView;
    private Fragment detailFragment;
    private Fragment earnFragment;
    private PointsExchangeFragment shopFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_center);
        addDefaultActionBar();
        setDefaultActionBarTitle(getString(R.string.feo_points_activity_name));
        init();
    }

    private void init(){
        title.add(getString(R.string.feo_points_details));
        title.add(getString(R.string.feo_points_earn));
        title.add(getString(R.string.feo_points_redeem));
        pointsView = findViewById(R.id.bonusDetailUsablePoints);

        detailFragment = new BonusDetailFragment();
        earnFragment = new BonusEarnFragment();
        shopFragment = new PointsExchangeFragment();

        fragmentList.add(detailFragment);
        fragmentList.add(earnFragment);
        fragmentList.add(shopFragment);
        ViewPager pager = findViewById(R.id.bonusDetailpager);

        FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        TabPageIndicator indicator = findViewById(R.id.bonusDetailPageIndicator);
        // The indicator is linked after the adapter is set, since it reads its page titles from
        // the pager's adapter.
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });
        refreshPoints();
        // Registered here and unregistered in onDestroy; the same onEvent instance must be passed
        // to both calls.
        LollypopEventBus.register(onEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LollypopEventBus.unregister(onEvent);
    }

    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if(event.getEvent().equals(RefreshCode.BONUS_POINTS)){
                refreshPoints();
            }
        }
    };

    /**
     * Fetches the user record from the server and writes its available points as text into the
     * header, so 120 is shown as "120". On failure the previous value stays.
     */
    private void refreshPoints(){
        UserBusinessManager.getInstance().getUserInfoFromService(this, new ICallback<User>() {
            @Override
            public void onResponse(User body, Response response) {
                String value = "" + body.getAvailablePoints();
                pointsView.setText(value);
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:break;
        }
    }
    /**
     * Backed directly by the outer lists, so the fragments are created once in init and handed out
     * by position rather than built on demand.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title.get(position);
        }

        @Override
        public int getCount() {
            return title.size();
        }
    }
}
