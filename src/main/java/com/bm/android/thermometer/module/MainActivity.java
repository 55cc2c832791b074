/*
 * Hosts the app's five main tabs (home, curve, calendar, discovery, me) in a ViewPager and keeps
 * the selected tab view, the pager position and each BaseMainFragment's show/hide state in step.
 * Without a stored user model it skips setup and restarts the application from initData and
 * onResume. Otherwise it builds the fragments, requests rating, config and upgrade data, and keeps
 * the Me tab's red point in sync with unread notifications through a refresh event. Lifecycle
 * callbacks and activity results go to the fragment at lastIndex, and leaving the app takes two
 * back presses within one second.
 */
package com.bm.android.thermometer.module;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.ble.utils.DeviceInformationServiceUtil;
import com.bm.android.thermometer.business.BelvatixBusiness;
import com.bm.android.thermometer.business.BelvatixUpgrade;
import com.bm.android.thermometer.command.AppCommand;
import com.bm.android.thermometer.module.calendar.CalendarFragment;
import com.bm.android.thermometer.module.curve.VerticalCurveFragment;
import com.bm.android.thermometer.module.discovery.DiscoveryFragment;
import com.bm.android.thermometer.module.home.HomeFragment;
import com.bm.android.thermometer.module.me.MeFragment;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.push.BelvatixPushMessage;
import com.bm.android.thermometer.push.BelvatixPushMessageEvent;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.user.storage.UserAppInfoStorage;
import com.bm.android.thermometer.utils.BodyStatusUtil;
import com.bm.android.thermometer.widgets.MainActivityTabView;
import cn.belvatix.be.model.DeviceType;
import cn.belvatix.be.model.MessageCenterMessage;
import cn.belvatix.be.model.web.SiteRatingInfo;

import com.basic.application.ActivityStackManager;
import com.basic.controller.PermissionRequestManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.Callback;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {


    @BindView(R.id.tab_index)
    MainActivityTabView tabIndex;
    @BindView(R.id.tab_curve)
    MainActivityTabView tabCurve;
    @BindView(R.id.tab_calendar)
    MainActivityTabView tabCalendar;
    @BindView(R.id.tab_community)
    MainActivityTabView tabCommunity;
    @BindView(R.id.tab_me_icon)
    MainActivityTabView tabMe;
    @BindView(R.id.tab_me_red_point)
    ImageView tabMeRedPoint;


    @BindView(R.id.main_vp)
    ViewPager vpMain;
    /**
     * lastClick is the tab view currently highlighted, and lastIndex is the pager position whose
     * fragment is currently shown.
     */
    private MainActivityTabView lastClick;
    private int lastIndex;
    /**
     * The list order is the pager order 0 to 4. onClick casts index 1 to VerticalCurveFragment,
     * and every other user casts entries to BaseMainFragment.
     */
    private List<Fragment> data = new ArrayList<>();

    //事件
    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (event.getEvent() == BelvatixPushMessageEvent.REFRESH_MESSAGES) {
                refreshMessage();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LollypopEventBus.register(onEvent);

        // Skipped when the user model is missing, because getEvaluateUrl reads the country from
        // that model.
        if (!checkInitError()) {
            getEvaluateUrl();
            getConfigSetting();
        }
    }

    private void getEvaluateUrl() {
        // Requests the Amazon rating site info for the user's country and the basal thermometer
        // device type.
        BelvatixBusiness.getSiteRatingInfo(this, SiteRatingInfo.SiteType.AMAZON.getValue(),
                UserBusinessManager.getInstance().getUserModel(this).getCountry(),
                DeviceType.BASAL_THERMOMETER.getValue());
    }

    private void getConfigSetting() {
        BelvatixBusiness.getConfigSetting(context, UserBusinessManager.getInstance().getUserId(context));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LollypopEventBus.unregister(onEvent);
    }

    /**
     * Because super is not called, the fragment manager's state is not written either, so a
     * recreated activity starts with the fragments built fresh by initData.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存页面状态
    }

    private void refreshMessage() {
        //先隐藏红点，有未读通知时再显示
        tabMeRedPoint.setVisibility(View.GONE);
        // Asks for notification-type messages for the current user. The point is shown as soon as
        // one returned message is UNREAD.
        BelvatixPushMessage.getMessages(this, UserBusinessManager.getInstance().getUserId(this), 10, 0,
                MessageCenterMessage.Type.NOTIFICATION.getValue(), new ICallback<List<MessageCenterMessage>>() {
            @Override
            public void onResponse(List<MessageCenterMessage> body, Response response) {
                if(response.isSuccessful()){
                    if (body != null && body.size() > 0) {
                        for (MessageCenterMessage message : body) {
                            if (message.getStatus() == MessageCenterMessage.Status.UNREAD.getValue()) {
                                tabMeRedPoint.setVisibility(View.VISIBLE);
                                return;
                            }
                        }

                    }
                }
            }

            // On failure the point stays hidden, as set at the start of refreshMessage.
            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_main;
    }

    private boolean checkInitError() {
        // The user model must be stored for this screen. initData and onResume restart the app
        // when this returns true.
        return UserBusinessManager.getInstance().getUserModel(this) == null;
    }

    @Override
    protected void beforeSetContentView() {
        if (!checkInitError()) {
            // One second after creation, every other activity on the stack is finished. The timer
            // fires off the main thread, so observeOn moves the finish calls onto the UI thread.
            Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            ActivityStackManager.finishAllExceptActivity(MainActivity.class);
                        }
                    });

        }
    }

    @Override
    protected void initData() {
        if (checkInitError()) {
            Logger.i("restartApplication MainActivity initData");
            AppCommand.restartApplication(this);
        } else {
            // The null check must come first. Example: a stored version "1.8" triggers the body
            // status migration for the self member, while "2.0" or a missing version skips it.
            if (UserAppInfoStorage.getUserAppInfo(this).getAppVersion() != null
                    && UserAppInfoStorage.getUserAppInfo(this).getAppVersion().startsWith("1")){
                BodyStatusUtil.transferBodyStatusCustomToDailyNote(this,
                        UserBusinessManager.getInstance().getSelfMemberId(this));
            }
            UserBusinessManager.getInstance().updatePhoneInfo(this);
            //首页
            HomeFragment homeFragment = new HomeFragment();
            data.add(homeFragment);
            VerticalCurveFragment curveFragment = new VerticalCurveFragment();
            data.add(curveFragment);
            CalendarFragment calendarFragment = new CalendarFragment();
            data.add(calendarFragment);

            Fragment channelFragment = new DiscoveryFragment();
            data.add(channelFragment);

            MeFragment meFragment = new MeFragment();
            data.add(meFragment);


            // The adapter holds the same list object as data, so the indices the activity uses
            // match the pager's positions.
            MainFragmentPagerAdapter adapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), data);
            vpMain.setAdapter(adapter);
            vpMain.addOnPageChangeListener(this);
            // With five pages, a limit of 5 keeps every fragment loaded whichever tab is shown.
            vpMain.setOffscreenPageLimit(5);

            // The home tab is highlighted by hand because no page-selected callback runs for the
            // initial page 0; onClick depends on lastClick being set here.
            tabIndex.changeToSelected();
            lastClick = tabIndex;

            // Sets the red point once at start-up; later updates come from REFRESH_MESSAGES
            // events.
            refreshMessage();

            //检查app是否有升级: BelvatixUpgrade caches the app and firmware release that the server offers
            BelvatixUpgrade.gray(this, UserBusinessManager.getInstance().getUserModel(this).getCountryCode(),
                    UserBusinessManager.getInstance().getUserId(this), DeviceType.BASAL_THERMOMETER,
                    DeviceInformationServiceUtil.getHardwareVersion(this, DeviceType.BASAL_THERMOMETER), new Callback() {
                        @Override
                        public void doCallback(Boolean result, Object obj) {
                        }
                    });
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void process() {
    }

    @OnClick({R.id.tab_index, R.id.tab_curve, R.id.tab_calendar, R.id.tab_community,
            R.id.tab_me})
    public void onClick(View v) {
        int id = v.getId();
        // The click id for Me is tab_me, but tabMe is bound to tab_me_icon, so lastClick.getId()
        // never equals it. The second condition is what ignores a repeat tap on Me.
        if (id != lastClick.getId() && !(id == R.id.tab_me && lastClick == tabMe)) {
            lastClick.changeToNormal();
            // Moving to any tab other than the curve stops the curve fragment's sliding at index
            // 1.
            if(id != R.id.tab_curve){
                VerticalCurveFragment verticalCurveFragment = (VerticalCurveFragment)data.get(1);
                verticalCurveFragment.stopSlide();
            }
            switch (id) {
                case R.id.tab_index:
                    // setCurrentItem without smooth scroll fires onPageSelected, which performs
                    // the fragment show/hide switch.
                    vpMain.setCurrentItem(0, false);
                    tabIndex.changeToSelected();
                    lastClick = tabIndex;
                    break;
                case R.id.tab_curve:
                    vpMain.setCurrentItem(1, false);
                    tabCurve.changeToSelected();
                    lastClick = tabCurve;
                    break;
                case R.id.tab_calendar:
                    vpMain.setCurrentItem(2, false);
                    tabCalendar.changeToSelected();
                    lastClick = tabCalendar;
                    break;
                case R.id.tab_community:
                    vpMain.setCurrentItem(3, false);
                    tabCommunity.changeToSelected();
                    lastClick = tabCommunity;
                    break;
                case R.id.tab_me:
                    vpMain.setCurrentItem(4, false);
                    tabMe.changeToSelected();
                    lastClick = tabMe;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Example: moving from page 0 to page 2 hides data[0], shows data[2], and stores 2 as
        // lastIndex.
        if (lastClick != null) {
            BaseMainFragment lastFragment = (BaseMainFragment) data.get(lastIndex);
            lastFragment.hide();
            BaseMainFragment fragment = (BaseMainFragment) data.get(position);
            fragment.show();
        }
        lastIndex = position;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (checkInitError()) {
            Logger.i("restartApplication MainActivity onResume");
            AppCommand.restartApplication(this);
        } else {
            // requestPermissions itself asks at most once a day for each member.
            PermissionRequestManager.getInstance().requestPermissions(this, UserBusinessManager.getInstance().getSelfMemberId(this));
            // The current fragment is shown again on resume because onPause hid it.
            BaseMainFragment lastFragment = (BaseMainFragment) data.get(lastIndex);
            lastFragment.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The list is empty when initData took the restart path, so there is no fragment to hide.
        if (data.isEmpty()) {
            return;
        }
        BaseMainFragment lastFragment = (BaseMainFragment) data.get(lastIndex);
        lastFragment.hide();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        long thisBackPressed = System.currentTimeMillis();
        // Example: a press at 5000 ms shows the toast. A second press at 5600 ms is 600 ms later
        // and exits, while one at 6200 ms is 1200 ms later and shows the toast again.
        if (thisBackPressed - lastBackPressed > 1000) {
            Toast.makeText(this, getString(R.string.press_once_more_to_leave), Toast.LENGTH_SHORT).show();
            lastBackPressed = thisBackPressed;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Starts at 0, so the first back press always shows the toast.
     */
    private long lastBackPressed = 0;

    public class MainFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> list;

        MainFragmentPagerAdapter(FragmentManager fm, List<Fragment> mList) {
            super(fm);
            list = mList;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Left empty without calling super, so pages are never removed and their fragments stay
         * attached for the activity's lifetime.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // After super's own dispatch, the result is passed again to the fragment at lastIndex.
        BaseMainFragment lastFragment = (BaseMainFragment) data.get(lastIndex);
        lastFragment.onActivityResult(requestCode, resultCode, intent);
    }
}
