/*
 * Drives the home screen: it inflates and binds the layout, builds a row of shortcut views and
 * four operator cards (micro class, smart access, tips, knowledge), and fills them from local
 * caches and server calls. Control enters through the fragment lifecycle and show/hide. show loads
 * caches and fetches data only when initFlag is false or today's refresh key is missing. Events
 * from LollypopEventBus and the BLE thermometer callback act at once while the screen is visible;
 * otherwise they set flags such as needRefreshChart, and show acts on them later. Tips and the
 * newest micro class are stored in SharedPreferences as JSON, and onCreateView and onResume pass
 * through an analytics aspect.
 */
package com.bm.android.thermometer.module.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.Ad;
import cn.belvatix.be.model.DeviceType;
import cn.belvatix.be.model.PeriodDetailInfo;
import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.Tip;
import cn.belvatix.be.model.User;
import cn.belvatix.be.model.UserType;
import cn.belvatix.be.model.microclass.MicroClassInformation;

import com.basic.controller.LanguageManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.thread.BelvatixThreadPool;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.basic.util.SharePrefsNoCacheUtil;
import com.basic.util.SharePrefsWithCacheUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.ble.BleCallback;
import com.bm.android.thermometer.ble.BelvatixBLE;
import com.bm.android.thermometer.ble.BelvatixBleDevice;
import com.bm.android.thermometer.ble.exceptions.NoDeviceExistException;
import com.bm.android.thermometer.ble.exceptions.NotSupportBleException;
import com.bm.android.thermometer.ble.model.Temperature;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.microclass.control.MicroClassManager;
import com.bm.android.thermometer.module.BaseMainFragment;
import com.bm.android.thermometer.module.calendar.monthview.CalendarManager;
import com.bm.android.thermometer.module.home.banner.HomePageBannerView;
import com.bm.android.thermometer.module.home.banner.device.HomePageDeviceShowView;
import com.bm.android.thermometer.module.home.recentinfo.HomeViewManager;
import com.bm.android.thermometer.module.home.widgets.HomeShareView;
import com.bm.android.thermometer.module.home.widgets.HomeTitleBar;
import com.bm.android.thermometer.module.home.widgets.NoNetworkView;
import com.bm.android.thermometer.network.FemometerBusinessManager;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import com.bm.android.thermometer.temperature.controller.TemperatureManager;
import com.bm.android.thermometer.temperature.storage.TemperatureModel;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.userclassify.BaseUserClassify;
import com.bm.android.thermometer.userclassify.CommonUser;
import com.bm.android.thermometer.userclassify.ConceptionUser;
import com.bm.android.thermometer.userclassify.ContraceptionUser;
import com.bm.android.thermometer.userclassify.MenstruationUser;
import com.bm.android.thermometer.userclassify.PregnancyDetectionUser;
import com.bm.android.thermometer.utils.GuideViewUtils;
import com.bm.android.thermometer.utils.reminder.OvulationTestReminder;
import com.bm.android.thermometer.widgets.GuideView;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HomeFragment extends BaseMainFragment {

    /**
     * Used both as the SharedPreferences file name for tips and as the prefix of the key built in
     * getTipsKey.
     */
    private static final String CACHE_TIPS = "home_tips_class_";
    /**
     * Used both as the SharedPreferences file name and as the prefix of the once-per-day refresh
     * key in show.
     */
    private static final String REFRESH_HOME = "HomeFragmentRefresh";

    // join points for the analytics aspect around onCreateView and onResume
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;

    @BindView(R.id.home_title_bar)
    HomeTitleBar homeTitleBar;
    @BindView(R.id.home_banner)
    HomePageBannerView homePageBannerView;
    @BindView(R.id.ll_snapshot)
    LinearLayout llSnapshot;
    @BindView(R.id.ll_operator)
    LinearLayout llOperator;
    @BindView(R.id.rv_shortcut)
    LinearLayout rvShortcut;
    @BindView(R.id.home_advertising)
    HomeAdvertisingView homeAdvertisingView;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.nnv)
    NoNetworkView nnv;

    // no butter knife
    private HomePageMicroView homePageMicroView;
    private HomeBindView homeBindView;
    private HomePageSmartAccessView homePageSmartAccessView;
    private HomePageTipsView homePageTipsView;
    private HomePageKnowledgeView homePageKnowledgeView;
    private HomeViewManager homeViewManager;
    /**
     * Chosen from the stored user type by getUserType, and rebuilt on SWITCH_USER_TYPE_SUCCESS;
     * drives the shortcut kinds and the title text.
     */
    private BaseUserClassify userType;
    /**
     * Stays null when no basal thermometer is available, so onDestroyView checks it before
     * unregistering.
     */
    private BelvatixBleDevice bleDevice;
    private Gson gson = GsonUtil.getGson();
    private NetworkConnectChangedReceiver networkConnectChangedReceiver;
    private List<View> shortCutList;
    /**
     * True when the newest micro class starts today; addOperatorView then puts the micro card
     * first instead of last.
     */
    private boolean isMicroToday = false;

    // need refresh after event arise
    private boolean needRefreshChart = false;
    /**
     * Set on a user-type switch, or on a pregnancy-detection user's period update while hidden;
     * refreshAfterGetPeriodDetailInfo clears it after rebuilding shortcuts, knowledge and tips.
     */
    private boolean needRefreshUserType = false;
    /**
     * Set when period detail arrives; cleared only once refreshAfterGetPeriodDetailInfo finds
     * detail info, so show keeps retrying until then.
     */
    private boolean refreshPeriodDetail = false;
    /**
     * Snapshot of whether period detail existed at initVar; when it was false, the first arriving
     * detail triggers a full rebuild, after which it is set to true.
     */
    private boolean hadPeriodCache;

    /**
     * Records a first-measure guide requested while hidden, so show can display it later.
     */
    private boolean needShowFirstMeasureGuide;
    private boolean isShowingFirstMeasureGuide;
    private boolean isShowingTemperatureHistoryGuide;
    /**
     * Set by MODIFY_TRANSLATED; the next show reloads knowledge with true and clears the flag.
     */
    private boolean translatedRefresh;

    /**
     * True between show and hide; most refresh paths check it to decide between acting now and
     * deferring.
     */
    private boolean isShow;

    protected BelvatixLoadingDialog refreshDataPd;

    /**
     * Receives thermometer events for the registered basal thermometer; statuses other than the
     * three handled here are ignored.
     */
    private final BleCallback bleCallback = new BleCallback() {
        @Override
        public void callback(BleStatus state, Object object) {
            switch (state) {
                // The first measurement start marks the user as a device user, which makes
                // showGuide choose the measure guide over the bind guide.
                case MEASURE_START:
                    if (!UserBusinessManager.getInstance().isDeviceUser(getContext())) {
                        UserBusinessManager.getInstance().saveIsDeviceUser(context);
                    }
                    break;
                case MEASURE_GET:
                    // The payload for MEASURE_GET is expected to be a Temperature; it becomes a
                    // TemperatureModel for the current user and self member, and the banner
                    // receives it.
                    Temperature temperature = (Temperature)object;
                    TemperatureModel temperatureModel = TemperatureManager.getInstance().createTemperature(
                            UserBusinessManager.getInstance().getUserId(context)
                            , UserBusinessManager.getInstance().getSelfMemberId(context)
                            , temperature.getMeasureTimestamp()
                            , temperature.getTemperatureInt()
                            , 0);
                    homePageBannerView.receiveMeasureTemperature(temperatureModel);
                    break;
                // A completed scan can change which shortcuts apply, so the row is rebuilt, the
                // first-measure guide is offered and other screens are told a device was bound.
                case SCAN_SUC:
                    onlyRefreshShortcutKinds();
                    showFirstMeasureGuide();
                    LollypopEventBus.post(new LollypopEvent<>(FemometerEvent.REFRESH_DEVICE_AFTER_BIND));
                    break;
            }
        }
    };

    /**
     * Registered in onCreateView_aroundBody0 and unregistered in onDestroyView, so it only reacts
     * while a view exists.
     */
    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (event.getEvent() == FemometerEvent.NEED_REFRESH_PERIOD) {
                showRefreshLoading(false);
            } else if (event.getEvent() == FemometerEvent.SWITCH_USER_TYPE_SUCCESS) {
                // Clearing the stored shortcut list before re-registering lets the new user type
                // start from its own shortcuts.
                SharePrefsWithCacheUtil.getInstance().setString(HomeViewManager.shortcutListKey, "");
                userType = getUserType();
                needRefreshUserType = true;
                showRefreshLoading(false);
                showGuide();
                homeViewManager.registerShortcutHome();
            } else if (event.getEvent() == FemometerEvent.NEED_REFRESH_TEMPERATURE_CHART) {
                needRefreshChart = true;
                refreshChart();
            } else if (event.getEvent() == FemometerEvent.REFRESH_PERIOD_DETAIL_INFO_DONE) {
                needRefreshChart = true;
                refreshChart();
                if (smartRefreshLayout.isRefreshing()) {
                    smartRefreshLayout.finishRefresh(true);
                }
                refreshPeriodDetail = true;
                if (isShow) {
                    refreshAfterGetPeriodDetailInfo(hadPeriodCache);
                } else {
                    if (userType instanceof PregnancyDetectionUser) {
                        needRefreshUserType = true;
                    }
                }
                addOperatorView();
            } else if (event.getEvent() == FemometerEvent.MANUAL_ADD_TEMP_IN_SHORTCUT) {
                showTemperatureHistoryGuide();
            } else if (event.getEvent() == FemometerEvent.REFRESH_CACHE_DONE) {
                if (refreshDataPd.isShowing()) {
                    showGuide();
                    refreshDataPd.dismissDelay(100);
                }
            } else if (event.getEvent() == FemometerEvent.MODIFY_TRANSLATED) {
                translatedRefresh = true;
            }
        }
    };

    static {
        ajc$preClinit();
    }

    /**
     * Builds the static join-point descriptions for onCreateView and onResume once, during class
     * initialisation, before any instance calls them.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("HomeFragment.java", HomeFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.bm.android.thermometer.module.home.HomeFragment",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 139);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.bm.android.thermometer.module.home.HomeFragment", "", "",
                        "", "void"), 289);
    }

    /**
     * Real body of onCreateView, run by the closure. Views are bound before the listeners and
     * initVar use homeTitleBar, smartRefreshLayout and rvShortcut, and the event listener is
     * registered before the BLE lookup so a missing device does not stop event handling.
     */
    static final View onCreateView_aroundBody0(HomeFragment fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint point) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(fragment, view);
        // Looked up by hand because it is not one of the ButterKnife-bound fields.
        fragment.homeBindView = view.findViewById(R.id.iv_device_bind);
        fragment.setShareListener();
        fragment.setRefreshListener();
        fragment.initVar();
        LollypopEventBus.register(fragment.onEvent);
        // If no thermometer exists or BLE is unsupported, the exception is only printed and
        // bleDevice stays null, so the view still loads.
        try {
            fragment.bleDevice = BelvatixBLE.getInstance().getBleDevice(DeviceType.BASAL_THERMOMETER);
            fragment.bleDevice.registerBleCallback(fragment.bleCallback);
        } catch (NoDeviceExistException e) {
            e.printStackTrace();
        } catch (NotSupportBleException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Wraps the real body in a join point and closure and hands it to the analytics aspect's
     * around advice, which receives the closure; the closure's run calls onCreateView_aroundBody0.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this,
                    new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            Object[] state = {this, inflater, container, savedInstanceState, point};
            return (View) aspectj.fragmentOnCreateViewMethod(new HomeFragment$AjcClosure1(state)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Reverses what onCreateView_aroundBody0 set up: marks the screen hidden and drops the event
     * and BLE callbacks.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hide();
        LollypopEventBus.unregister(onEvent);
        if (bleDevice != null) {
            bleDevice.unregisterBleCallback(bleCallback);
        }
    }

    /**
     * Order matters: the manager and user type must exist before the shortcut views are fetched
     * and laid out, and the cards are created before any data callback can add them to llOperator.
     */
    private void initVar() {
        homeViewManager = new HomeViewManager(context);
        hadPeriodCache = hasPeriodInfoCache();
        userType = getUserType();
        // The shortcut views depend on the user purpose, so a user-type change requires a new
        // list, as onlyRefreshShortcutKinds does.
        shortCutList = homeViewManager.getShortcutViews(userType.getUserPurpose());

        addShortcut();

        homePageSmartAccessView = new HomePageSmartAccessView(context);

        homePageTipsView = new HomePageTipsView(context);
        homePageTipsView.setDoSaveAfterLikeCallback(new HomePageTipsView.DoSaveAfterLikeCallback() {
            @Override
            public void doSave(Tip tips) {
                saveTips(tips);
            }
        });

        homePageMicroView = new HomePageMicroView(context);

        homePageKnowledgeView = new HomePageKnowledgeView(context);
        // When knowledge finishes loading, the operator cards are re-laid out, so a card cleared
        // by refreshAfterGetPeriodDetailInfo comes back.
        homePageKnowledgeView.setOnLoadKnowledgeListener(new HomePageKnowledgeView.OnLoadKnowledgeListener() {
            @Override
            public void onLoadFinish() {
                addOperatorView();
            }
        });
    }

    private void setShareListener() {
        HomeShareView homeShareView = homeTitleBar.findViewById(R.id.hsv_share);
        homeShareView.setHomePageShareListener(new HomeShareView.ShareDialog.HomePageShareListener() {
            @Override
            public Bitmap getHomePageBitmap() {
                return getScrollViewBitmap(llSnapshot, homePageBannerView);
            }
        });
    }

    /**
     * Pull-to-refresh runs initData as a manual refresh, which skips the loading dialog; the
     * spinner is finished on REFRESH_PERIOD_DETAIL_INFO_DONE.
     */
    private void setRefreshListener() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData(true);
            }
        });
    }

    /**
     * The first show happens here because show needs isViewCreated, which is unset while
     * onCreateView runs.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch reacts only to its own request code and, for the first two, the exact result
        // codes 445 and 444; the custom-shortcut screen refreshes the row whatever its result.
        if (requestCode == HomePageDeviceShowView.START_TEMPERATURE_HISTORY && resultCode == 445) {
            if (homePageBannerView != null) {
                homePageBannerView.setDeviceTitle();
            }
        } else if (requestCode == HomePageSmartAccessView.SMART_START_REQUEST_CODE && resultCode == 444) {
            if (homePageSmartAccessView != null) {
                homePageSmartAccessView.setError();
            }
        } else if (requestCode == CustomShortcutActivity.CUSTOM_SHORT) {
            if (rvShortcut != null) {
                onlyRefreshShortcutKinds();
            }
        }
    }

    /**
     * The network receiver is registered on every resume and released in onPause; the analytics
     * advice runs in finally, even if super.onResume throws.
     */
    @Override
    public void onResume() {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
            try {
                super.onResume();
                registerNetworkStatusListener();
            } finally {
                FragmentAspectj.aspectOf().onResumeMethod(point);
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with registerNetworkStatusListener in onResume, so each registered receiver is
        // released once.
        getContext().unregisterReceiver(networkConnectChangedReceiver);
    }

    /**
     * Does nothing before the view exists or without a context. Otherwise it marks the screen
     * visible and replays the work deferred while it was hidden: the daily load, period detail,
     * chart, first-measure guide and translated knowledge.
     */
    @Override
    public void show() {
        if (context != null && isViewCreated) {
            trackViewScreen("首页");
            isShow = true;

            // Start of the current day as a timestamp, so every show on the same calendar day
            // builds the same key.
            int today = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()));
            SharedPreferences sp = getContext().getSharedPreferences(REFRESH_HOME, Context.MODE_PRIVATE);
            if (!initFlag || !sp.getBoolean(REFRESH_HOME + today, false)) {
                // Clearing before writing keeps only today's key, so the file never grows and
                // yesterday's key no longer counts.
                sp.edit().clear().putBoolean(REFRESH_HOME + today, true).apply();
                initFlag = true;
                loadCache();
                initData(false);
            }

            if (refreshPeriodDetail) {
                refreshAfterGetPeriodDetailInfo(hadPeriodCache);
            }

            if (homeBindView != null) {
                homeBindView.show();
            }

            if (needRefreshChart) {
                refreshChart();
            }

            if (needShowFirstMeasureGuide) {
                showFirstMeasureGuide();
                needShowFirstMeasureGuide = false;
            }

            if (translatedRefresh) {
                translatedRefresh = false;
                homePageKnowledgeView.loadKnowledge(true);
            }
        }
    }

    /**
     * Clearing isShow makes later events defer their work through the need-refresh flags until
     * show runs.
     */
    @Override
    public void hide() {
        isShow = false;
        if (homeBindView != null) {
            homeBindView.hide();
        }
    }

    /**
     * While hidden, it only marks the chart for refresh, and show calls it again; while visible,
     * it posts REFRESH_HOME_CHART only if a refresh is pending, then clears the flag.
     */
    private void refreshChart() {
        if (isShow) {
            if (needRefreshChart) {
                LollypopEventBus.post(new LollypopEvent<>(FemometerEvent.REFRESH_HOME_CHART));
                homePageBannerView.setDeviceTitle();
                needRefreshChart = false;
            }
        } else {
            needRefreshChart = true;
        }
    }

    /**
     * Starts all home data loads at once; each result arrives by callback or event, and tips are
     * fetched only when nothing is cached for today's key.
     */
    private void initData(boolean isManualRefresh) {
        showRefreshLoading(isManualRefresh);

        // A false result from handleLasting triggers a server fetch of period detail, whose
        // completion arrives as REFRESH_PERIOD_DETAIL_INFO_DONE.
        CalendarManager.getInstance().handleLasting(getContext(), new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (!result) {
                    PeriodInfoManager.getInstance().getDetailFromServer(getContext());
                }
            }
        });

        getAd();
        getMicroClassFromServer();
        homePageKnowledgeView.loadKnowledge(false);
        if (getTipsInCache() == null) {
            getTipsFromServer();
        }
    }

    /**
     * Shows only the first ad returned; an empty list or a failed call hides the advertising view.
     */
    private void getAd() {
        FemometerBusinessManager.getInstance().getHomeAd(context,
                UserBusinessManager.getInstance().getUserId(context), new Callback() {
                    @Override
                    public void doCallback(Boolean result, Object obj) {
                        if (result) {
                            List<Ad> list = (List<Ad>) obj;
                            if (!list.isEmpty()) {
                                homeAdvertisingView.setAd(list.get(0));
                            } else {
                                homeAdvertisingView.setVisibility(View.GONE);
                            }
                        } else {
                            homeAdvertisingView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Does nothing without a stored user model. The dialog is created once and reused, and it is
     * shown only while visible, not already showing, and not for a manual refresh.
     */
    private void showRefreshLoading(boolean isManualRefresh) {
        if (UserBusinessManager.getInstance().getUserModel(context) != null) {
            if (refreshDataPd == null) {
                refreshDataPd = new BelvatixLoadingDialog(context);
                refreshDataPd.setCanceledOnTouchOutside(false);
            }
            if (isShow && !refreshDataPd.isShowing() && !isManualRefresh) {
                refreshDataPd.show();
            }
        }
    }

    /**
     * Does nothing when no period detail is stored yet, which leaves refreshPeriodDetail set for
     * the next show. A full rebuild runs when the user type changed or no period detail existed
     * before; the smart-access data, tips, title and banner date are refreshed either way.
     */
    private void refreshAfterGetPeriodDetailInfo(boolean hasPeriodCacheBefore) {
        PeriodDetailInfo periodDetailInfo = PeriodInfoManager.getInstance().getPeriodDetailInfo(context);

        if (periodDetailInfo != null) {

            if (needRefreshUserType || !hasPeriodCacheBefore) {
                refreshShortcutKindsAndData();
                // Emptying llOperator makes the next addOperatorView call, triggered when
                // knowledge loads, append all four cards again in the current order.
                llOperator.removeAllViews();
                homePageKnowledgeView.loadKnowledge(false);
                getTipsFromServer();
                needRefreshUserType = false;
            }
            setSmartAccessData(periodDetailInfo, context);

            if (getTipsInCache() == null) {
                getTipsFromServer();
            }

            setBarTitle();
            homePageBannerView.refreshDate();
            refreshPeriodDetail = false;
            hadPeriodCache = true;
        }
    }

    private void setBarTitle() {
        homeTitleBar.setTitle(userType.getHomePageTitle());
    }

    private void onlyRefreshShortcutKinds() {
        shortCutList = homeViewManager.getShortcutViews(userType.getUserPurpose());
        addShortcut();
    }

    /**
     * Refreshes the same shortcut kinds as onlyRefreshShortcutKinds, for callers that rebuild
     * after a data change.
     */
    private void refreshShortcutKindsAndData() {
        onlyRefreshShortcutKinds();
    }

    /**
     * Tips depend on the current period's stage, so without a current period the tips card is
     * hidden. The call reads the user model's type, so a stored user model is required; a fetched
     * tip is cached before it is displayed.
     */
    private void getTipsFromServer() {
        PeriodInfo currentPeriod = PeriodInfoManager.getInstance().getCurrentPeriod(context);
        if (currentPeriod == null) {
            homePageTipsView.setVisibility(View.GONE);
        } else {
            FemometerBusinessManager.getInstance().getTipRandom(context,
                    UserBusinessManager.getInstance().getUserModel(context).getType(), currentPeriod.getMetaInfo().getStage(), new Callback() {
                        @Override
                        public void doCallback(Boolean result, Object obj) {
                            if (result) {
                                homePageTipsView.setVisibility(View.VISIBLE);
                                Tip tip = (Tip)obj;
                                saveTips(tip);
                                homePageTipsView.setTips(tip);
                            } else {
                                homePageTipsView.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    /**
     * A failed call leaves isMicroToday unchanged, and a successful empty result clears it; the
     * operator cards are re-laid out in every case.
     */
    private void getMicroClassFromServer() {
        MicroClassManager.getInstance().getNewestClass(context, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (result) {
                    if (obj != null) {
                        MicroClassInformation microClassInformation = (MicroClassInformation) obj;
                        homePageMicroView.setMicroClassInfo(microClassInformation);
                        // Compares day starts, so a class starting at any time today counts as
                        // today's, and one starting tomorrow does not.
                        isMicroToday = TimeUtil.getDateBeginTimeInMillis(
                                TimeUtil.getTimeInMillis(microClassInformation.getMicroClass().getStartTimestamp()))
                                == TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis());
                        saveMicro(microClassInformation);
                    } else {
                        isMicroToday = false;
                    }
                }
                addOperatorView();
            }
        });
    }

    /**
     * Four children means the cards are already placed, so only the micro card moves, to the front
     * when it is today's and to the end otherwise. Any other count appends all four, with the
     * micro card first or last by the same rule.
     */
    private void addOperatorView() {
        if (llOperator.getChildCount() == 4) {
            if (isMicroToday) {
                if (llOperator.getChildAt(0) != homePageMicroView) {
                    llOperator.removeView(homePageMicroView);
                    llOperator.addView(homePageMicroView, 0);
                }
            } else {
                if (llOperator.getChildAt(0) == homePageMicroView) {
                    llOperator.removeView(homePageMicroView);
                    llOperator.addView(homePageMicroView);
                }
            }
        } else {
            if (isMicroToday) {
                llOperator.addView(homePageMicroView);
                llOperator.addView(homePageSmartAccessView);
                llOperator.addView(homePageTipsView);
                llOperator.addView(homePageKnowledgeView);
            } else {
                llOperator.addView(homePageSmartAccessView);
                llOperator.addView(homePageTipsView);
                llOperator.addView(homePageKnowledgeView);
                llOperator.addView(homePageMicroView);
            }
        }

        // The micro card is hidden for every non-Chinese language, whatever its position.
        if (!LanguageManager.getInstance().isChinese(context)) {
            homePageMicroView.setVisibility(View.GONE);
        }
    }

    /**
     * With exactly four shortcuts each gets a quarter of the screen width; with any other count
     * each gets width/4.5. For a 1080 px screen that is 270 px or 240 px, so more than four items
     * overflow the row.
     */
    private void addShortcut() {
        rvShortcut.removeAllViews();
        boolean isFull;
        if (shortCutList.size() != 4) {
            isFull = true;
        } else {
            isFull = false;
        }
        double itemWidth;
        if (isFull) {
            itemWidth = CommonUtil.getScreenWidth(context) / 4.5;
        } else {
            itemWidth = CommonUtil.getScreenWidth(context) / 4;
        }
        for (View view : shortCutList) {
            view.setLayoutParams(new LinearLayout.LayoutParams((int) itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            rvShortcut.addView(view);
        }
    }

    /**
     * Maps the stored numeric user type to a classifier, falling back to CommonUser for unknown
     * values; a stored user model is required, as it is read without a null check.
     */
    private BaseUserClassify getUserType() {
        User userModel = UserBusinessManager.getInstance().getUserModel(context);
        return userModel.getType() == UserType.CONCEPTION.getValue()
                ? new ConceptionUser(context)
                : userModel.getType() == UserType.CONTRACEPTION.getValue()
                ? new ContraceptionUser(context)
                : userModel.getType() == UserType.MENSTRUATION.getValue()
                ? new MenstruationUser(context)
                : userModel.getType() == UserType.PREGNANCY_DETECTION.getValue()
                ? new PregnancyDetectionUser(context) : new CommonUser(context);
    }

    /**
     * The same reminder list both schedules ovulation test alarms and fills the smart-access card.
     */
    private void setSmartAccessData(PeriodDetailInfo periodDetailInfo, Context context) {
        OvulationTestReminder.setOvulationTestAlarm(
                context, periodDetailInfo.getSpecialReminderList());
        homePageSmartAccessView.setData(periodDetailInfo.getSpecialReminderList());
    }

    /**
     * Users who have not measured with a device get the bind guide; device users get the
     * first-measure guide.
     */
    private void showGuide() {
        if (!UserBusinessManager.getInstance().isDeviceUser(context)) {
            showBindGuide();
        } else {
            showFirstMeasureGuide();
        }
    }

    private void showBindGuide() {
        homeBindView.showBindGuide();
    }

    /**
     * Public so other screens can ask for the guide. While hidden the request is only remembered
     * for show. While visible it appears only if it is not already shown, no measured input exists
     * in history and it was never dismissed; dismissing it stores a preference so it never
     * returns.
     */
    public void showFirstMeasureGuide() {
        if (!isShow) {
            needShowFirstMeasureGuide = true;
        } else if (isShow
                && !isShowingFirstMeasureGuide
                && !TemperatureManager.getInstance().hasMeasuredInputInHistory(UserBusinessManager.getInstance().getUserId(context))
                && !SharePrefsNoCacheUtil.getInstance().getBoolean("cache_guide_first_measure_guide", false)) {
            Logger.d("showFirstMeasureGuide");
            isShowingFirstMeasureGuide = true;
            showHomeGuide(context, R.string.tutorial_text_temptakefaster, new GuideView.OnClickCallback() {
                @Override
                public void onClickedGuideView(GuideView guideView) {
                    guideView.hide();
                    SharePrefsNoCacheUtil.getInstance().setBoolean("cache_guide_first_measure_guide", true);
                    isShowingFirstMeasureGuide = false;
                }
            });
        }
    }

    /**
     * Unlike the first-measure guide, a request made while hidden is dropped rather than deferred;
     * once dismissed, a preference keeps it from showing again.
     */
    public void showTemperatureHistoryGuide() {
        if (isShow
                && !isShowingTemperatureHistoryGuide
                && !SharePrefsNoCacheUtil.getInstance().getBoolean("cache_guide_temperature_history", false)) {
            Logger.d("showTemperatureHistoryGuide");
            isShowingTemperatureHistoryGuide = true;
            showHomeGuide(context, R.string.tutorial_text_temphistorylist, new GuideView.OnClickCallback() {
                @Override
                public void onClickedGuideView(GuideView guideView) {
                    guideView.hide();
                    isShowingTemperatureHistoryGuide = false;
                    SharePrefsNoCacheUtil.getInstance().setBoolean("cache_guide_temperature_history", true);
                }
            });
        }
    }

    /**
     * Waits for the next layout pass so the banner has real sizes, then points an arc-shaped guide
     * at it with the guide text below.
     */
    private void showHomeGuide(final Context context, @StringRes final int guide, final GuideView.OnClickCallback callback) {
        homePageBannerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the guide appear once per call, not on every
                // later layout.
                homePageBannerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                View custom = GuideViewUtils.getCenterGuideView(context, guide);
                // For a banner 1080 px wide, x = 540; y sits 35 dp below the banner's bottom, and
                // the radius is half the animation view's width plus 5 dp.
                int x = homePageBannerView.getWidth() / 2;
                int y = homePageBannerView.getHeight() + CommonUtil.dpToPx(35);
                int radius = homePageBannerView.getAnimationViewWidth()/2 + CommonUtil.dpToPx(5);
                Rect rect = new Rect();
                homePageBannerView.getGlobalVisibleRect(rect);
                RectF arcRect = new RectF(rect.left, rect.top, rect.right, rect.bottom);
                GuideView guideView = GuideView.newInstance(context).setTargetView(homePageBannerView)
                        .setCustomGuideView(custom)
                        .setDirection(GuideView.Direction.BOTTOM)
                        .setShape(GuideView.MyShape.ARC)
                        .setOffset(0, rect.height() - radius*2 + CommonUtil.dpToPx(10))
                        .setArcRect(arcRect)
                        .setRadius(radius)
                        .setCenter(x, y)
                        .setOnClickListener(callback)
                        .build();
                guideView.show();
            }
        });
    }

    /**
     * Renders a share image as tall as the title bar plus every child of the scroll content. The
     * title bar is drawn at the top, the content below it, and then the banner over the content's
     * top at the same offset.
     */
    public Bitmap getScrollViewBitmap(LinearLayout scrollView, HomePageBannerView deviceShowView) {
        int h = homeTitleBar.getHeight();
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }

        Bitmap bitmapTarget =
                Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_4444);
        Canvas canvasTarget = new Canvas(bitmapTarget);
        canvasTarget.drawColor(CommonUtil.getColor(context, R.color.white));



        Bitmap titleBarBitmap = Bitmap.createBitmap(homeTitleBar.getWidth(), homeTitleBar.getWidth(), Bitmap.Config.ARGB_4444);
        Canvas canvasTitleBar = new Canvas(titleBarBitmap);
        canvasTitleBar.drawColor(CommonUtil.getColor(context, R.color.colorBackground));
        homeTitleBar.draw(canvasTitleBar);
        canvasTarget.drawBitmap(titleBarBitmap, 0, 0, new Paint());


        Bitmap scrollBitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_4444);
        Canvas canvasScroll = new Canvas(scrollBitmap);
        canvasScroll.drawColor(CommonUtil.getColor(context, R.color.colorBackground));
        scrollView.draw(canvasScroll);
        // Offset by the title bar height so the content starts where the title bar ends.
        canvasTarget.drawBitmap(scrollBitmap, 0, homeTitleBar.getHeight(), new Paint());


        Bitmap deviceBitmap = Bitmap.createBitmap(deviceShowView.getWidth(), deviceShowView.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvasDevice = new Canvas(deviceBitmap);
        canvasDevice.drawColor(CommonUtil.getColor(context, R.color.white));
        deviceShowView.draw(canvasDevice);
        canvasTarget.drawBitmap(deviceBitmap, 0, homeTitleBar.getHeight(), new Paint());


        canvasTarget.save(31);
        canvasTarget.restore();
        // The intermediate bitmaps are recycled once copied into the target; the returned bitmap
        // belongs to the caller.
        scrollBitmap.recycle();
        deviceBitmap.recycle();
        return bitmapTarget;
    }

    /**
     * Stores only the latest micro class as JSON under one fixed key, so each save overwrites the
     * previous one.
     */
    private void saveMicro(MicroClassInformation microClassInformation) {
        String micro = "home_micro_class";
        String microClassString = gson.toJson(microClassInformation);
        SharedPreferences sharedPreferences = context.getSharedPreferences(micro, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(micro, microClassString);
        editor.apply();
    }

    /**
     * Returns null when nothing is saved; the same fixed name serves as file and key.
     */
    private MicroClassInformation getMicro() {
        String micro = "home_micro_class";
        SharedPreferences sharedPreferences = context.getSharedPreferences(micro, Context.MODE_PRIVATE);
        String microClassString = sharedPreferences.getString(micro, null);
        return microClassString != null ? gson.fromJson(microClassString, MicroClassInformation.class) : null;
    }

    /**
     * Clearing the file first keeps only one tip, stored under today's key.
     */
    private void saveTips(Tip tips) {
        String tipsString = gson.toJson(tips);
        SharedPreferences sharedPreferences = context.getSharedPreferences(CACHE_TIPS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear().putString(getTipsKey(), tipsString).apply();
    }

    private Tip getTipsInCache() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CACHE_TIPS, Context.MODE_PRIVATE);
        String tipsString = sharedPreferences.getString(getTipsKey(), null);
        return tipsString != null ? gson.fromJson(tipsString, Tip.class) : null;
    }

    /**
     * For example, user type 2 builds home_tips_class_2_<language>_<dayStamp>. A new day, a new
     * user type or a new language therefore misses the cache and leads to a fresh fetch.
     */
    private String getTipsKey() {
        short type = UserBusinessManager.getInstance().getUserModel(context).getType();
        int todayStamp = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()));
        return CACHE_TIPS + type + "_" + LanguageManager.getInstance().getLanguage(context) + "_" + todayStamp;
    }

    private boolean hasPeriodInfoCache() {
        PeriodDetailInfo periodDetailInfo = PeriodInfoManager.getInstance().getPeriodDetailInfo(context);
        return periodDetailInfo != null;
    }

    /**
     * Reads period detail, micro class and tips off the UI thread, then posts the UI updates with
     * runOnUiThread, so context must be an Activity.
     */
    private void loadCache() {
        BelvatixThreadPool.getInstance().get("INIT_HOME").post(new Runnable() {
            @Override
            public void run() {
                final PeriodDetailInfo periodDetailInfo = PeriodInfoManager.getInstance().getPeriodDetailInfo(context);

                if (periodDetailInfo != null) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setSmartAccessData(periodDetailInfo, context);
                            setBarTitle();
                            homePageBannerView.refreshDate();
                        }
                    });
                }

                final MicroClassInformation microClassInformation = getMicro();
                final Tip tipModel = getTipsInCache();

                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (microClassInformation != null) {
                            homePageMicroView.setMicroClassInfo(microClassInformation);
                        }
                        if (tipModel != null) {
                            homePageTipsView.setTips(tipModel);
                        }
                    }
                });
            }
        });
        // Runs on the calling thread right away, before the background reads finish; the cached
        // data fills cards that are already attached.
        addOperatorView();
    }

    /**
     * Creates a new receiver each call, stored in the field that onPause unregisters; it shows the
     * no-network banner when connectivity is lost and hides it when it returns.
     */
    private void registerNetworkStatusListener() {
        IntentFilter filter=new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        networkConnectChangedReceiver = new NetworkConnectChangedReceiver();
        networkConnectChangedReceiver.setNetworkChangedListener(new NetworkConnectChangedReceiver.NetworkChangedListener() {
            @Override
            public void doNoNetwork() {
                nnv.setVisibility(View.VISIBLE);
            }

            @Override
            public void doNetwork() {
                nnv.setVisibility(View.GONE);
            }
        });
        getContext().registerReceiver(networkConnectChangedReceiver, filter);
    }

    // rethrows any throwable unchecked, as the woven advice may throw
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast lets any throwable, checked or not, leave unchanged; the
        // RuntimeException return type lets callers write throw rethrow$(...).
        throw (T) thrown;
    }
}
