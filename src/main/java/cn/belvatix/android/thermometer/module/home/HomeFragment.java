/*
 * Drives the home screen. It builds a row of shortcut entries and four content cards: smart-access
 * reminders, tips, micro class and knowledge. The cards are filled first from SharedPreferences
 * caches on a background thread, then from server callbacks, and reordered in llOperator so the
 * micro class comes first only when it starts today. Visibility is tracked by show() and hide() in
 * isShow; chart refreshes, user-type changes, the first-measure guide and period detail that
 * arrive while hidden are stored as flags and replayed on the next show(). Event-bus messages and
 * a thermometer BLE callback are registered in onCreateView and released in onDestroyView. A
 * network receiver paired across onResume and onPause toggles the no-network banner, and the share
 * button renders the page into one bitmap.
 */
package cn.belvatix.android.thermometer.module.home;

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
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.ble.BleCallback;
import cn.belvatix.android.thermometer.ble.BelvatixBLE;
import cn.belvatix.android.thermometer.ble.BelvatixBleDevice;
import cn.belvatix.android.thermometer.ble.exceptions.NoDeviceExistException;
import cn.belvatix.android.thermometer.ble.exceptions.NotSupportBleException;
import cn.belvatix.android.thermometer.ble.model.Temperature;
import cn.belvatix.android.thermometer.bodystatus.RefreshCode;
import cn.belvatix.android.thermometer.control.PeriodInfoManager;
import cn.belvatix.android.thermometer.event.FemometerEvent;
import cn.belvatix.android.thermometer.event.UserTargetEvent;
import cn.belvatix.android.thermometer.microclass.control.MicroClassManager;
import cn.belvatix.android.thermometer.module.BaseMainFragment;
import cn.belvatix.android.thermometer.module.calendar.monthview.CalendarManager;
import cn.belvatix.android.thermometer.module.home.recentinfo.HomeViewManager;
import cn.belvatix.android.thermometer.module.home.widgets.HomeShareView;
import cn.belvatix.android.thermometer.module.home.widgets.HomeTitleBar;
import cn.belvatix.android.thermometer.module.home.widgets.NoNetworkView;
import cn.belvatix.android.thermometer.network.FemometerBusinessManager;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import cn.belvatix.android.thermometer.temperature.controller.TemperatureManager;
import cn.belvatix.android.thermometer.temperature.storage.TemperatureModel;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;
import cn.belvatix.android.thermometer.userclassify.BaseUserClassify;
import cn.belvatix.android.thermometer.userclassify.CommonUser;
import cn.belvatix.android.thermometer.userclassify.ConceptionUser;
import cn.belvatix.android.thermometer.userclassify.ContraceptionUser;
import cn.belvatix.android.thermometer.userclassify.MenstruationUser;
import cn.belvatix.android.thermometer.userclassify.PregnancyDetectionUser;
import cn.belvatix.android.thermometer.utils.GuideViewUtils;
import cn.belvatix.android.thermometer.utils.reminder.OvulationTestReminder;
import cn.belvatix.android.thermometer.view.knowledge.controller.PageManager;
import cn.belvatix.android.thermometer.widgets.GuideView;
import cn.belvatix.be.model.DeviceType;
import cn.belvatix.be.model.PeriodDetailInfo;
import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.Tip;
import cn.belvatix.be.model.UserType;
import cn.belvatix.be.model.microclass.MicroClassInformation;
import cn.belvatix.be.model.web.CategoryInfo;
import cn.belvatix.be.model.web.KnowledgeInfo;

import com.basic.controller.LanguageManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.thread.BelvatixThreadPool;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.basic.util.SharePrefsNoCacheUtil;
import com.basic.util.TimeUtil;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

// 在不显示的时候不刷新
// 在显示的时候刷新
public class HomeFragment extends BaseMainFragment {

    /**
     * Serves both as the SharedPreferences file name and as the start of the per-day key built by
     * getKnowledgeKey(). saveKnow clears the file before writing, so only the newest entry
     * survives.
     */
    private static final String CACHE_KNOWLEDGE = "home_know_class_";
    /**
     * Serves both as the tips preferences file name and as the prefix of getTipsKey(). saveTips
     * clears the file first, so one tip entry exists at a time.
     */
    private static final String CACHE_TIPS = "home_tips_class_";
    /**
     * Names the preferences file and the key prefix that record whether the full load already ran
     * today; show() appends today's day stamp to form the key.
     */
    private static final String REFRESH_HOME = "HomeFragmentRefresh";

    /**
     * Fallback category ids for getCategoryId, used when the server category list has no entry for
     * the user's type. Chinese categories take ids 1 to 4 and English ones 5 to 8, in the same
     * topic order.
     */
    private enum KnowledgeCategoryId {
        CHINESE_GETTING_PREGNANT(1), CHINESE_PREGNANCY(2), CHINESE_BIRTH_CONTROL(3), CHINESE_MENSTRUAL_CYCLE(4),
        ENGLISH_GETTING_PREGNANT(5), ENGLISH_PREGNANCY(6), ENGLISH_BIRTH_CONTROL(7), ENGLISH_MENSTRUAL_CYCLE(8),;

        private int id ;


        private KnowledgeCategoryId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Request code for TemperatureHistoryActivity; onActivityResult matches it to refresh the
     * temperature title after the user returns.
     */
    public static final int START_TEMPERATURE_HISTORY = 44;

    /**
     * Its children's heights are summed and the view is drawn into the share bitmap by
     * getScrollViewBitmap.
     */
    @BindView(R.id.ll_snapshot)
    LinearLayout llSnapshot;
    /**
     * A new receiver is created in every onResume and unregistered in onPause, so these two
     * callbacks must stay paired.
     */
    private NetworkConnectChangedReceiver networkConnectChangedReceiver;

    /**
     * 我的体温的控件
     */
    @BindView(R.id.device_show)
    HomePageDeviceShowView homePageDeviceShowView;

    /**
     * Looked up by id rather than bound by ButterKnife. show() and hide() forward visibility to
     * it, and showBindGuide asks it for the bind guide.
     */
    private HomeBindView homeBindView;
    /**
     * TitleBar，主要负责设置分享等对其的操作
     */
    @BindView(R.id.home_title_bar)
    HomeTitleBar homeTitleBar;

    @BindView(R.id.rv_shortcut)
    LinearLayout rvShortcut;

    /**
     * 快捷入口
     */
    private List<View> shortCutList;

    /**
     * 专门处理快捷入口的类
     */
    private HomeViewManager homeViewManager;

    /**
     * A pull calls initData(true); the refresh spinner is finished only when
     * REFRESH_PERIOD_DETAIL_INFO_DONE arrives on the event bus.
     */
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Holds the four operator cards. addOperatorView treats a child count of exactly four as
     * already filled and only reorders.
     */
    @BindView(R.id.ll_operator)
    LinearLayout llOperator;

    @BindView(R.id.nnv)
    NoNetworkView nnv;

    /**
     * Serialises the cached micro class, knowledge and tip objects to and from JSON strings in
     * SharedPreferences.
     */
    private Gson gson = GsonUtil.getGson();

    private HomePageSmartAccessView homePageSmartAccessView;
    private HomePageTipsView homePageTipsView;
    private HomePageMicroView homePageMicroView;
    /**
     * True when the newest micro class starts on the current calendar day; addOperatorView then
     * puts the micro card first instead of last.
     */
    private boolean isMicroToday = false;
    private HomePageKnowledgeView homePageKnowledgeView;

    // 当用户更改当前目标的时候，如果HomeFragment不显示
    // 仅仅设置一个标记
    // 当HomeFragment显示的时候，刷新
    private boolean needRefreshChart = false;
    /**
     * Set on a target change, or for a pregnancy-detection user when period data arrives while
     * hidden. refreshAfterGetPeriodDetailInfo then rebuilds shortcuts, empties the card row and
     * refetches knowledge and tips.
     */
    private boolean needRefreshUserType = false;
    /**
     * Set when period detail finishes loading. show() keeps calling
     * refreshAfterGetPeriodDetailInfo until the detail is non-null, which clears the flag.
     */
    private boolean refreshPeriodDetail = false;
    /**
     * Captured at startup. While false, the first successful detail load rebuilds shortcuts,
     * knowledge and tips just as a target change would.
     */
    private boolean hadPeriodCache;
    /**
     * Maintained only by show() and hide(); refresh paths check it to choose between acting now
     * and setting a deferred flag.
     */
    private boolean isShow;
    /**
     * Prevents stacking a second first-measure overlay while one is on screen; the guide's click
     * callback clears it.
     */
    private boolean isShowingFirstMeasureGuide;
    /**
     * Prevents stacking a second history overlay; cleared when the user taps the guide.
     */
    private boolean isShowingTemperatureHistoryGuide;
    /**
     * Set when showFirstMeasureGuide is called while hidden; show() calls the guide again and
     * clears the flag.
     */
    private boolean needShowFirstMeasureGuide;
    /**
     * Built from the user model's type. It supplies the shortcut purpose and the home title, and
     * is rebuilt whenever a UserTargetEvent arrives.
     */
    private BaseUserClassify userType;

    /**
     * Created lazily by showRefreshLoading and dismissed when REFRESH_CACHE_DONE arrives.
     */
    protected BelvatixLoadingDialog refreshDataPd;
    /**
     * Stays null when no basal thermometer exists or BLE is unsupported; onDestroyView checks for
     * null before unregistering.
     */
    private BelvatixBleDevice bleDevice;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must come first because setShareListener, setRefreshListener and initVar all
        // read bound views.
        ButterKnife.bind(this, root);
        homeBindView = root.findViewById(R.id.iv_device_bind);

        setShareListener();
        setRefreshListener();

        initVar();

        // The bus listener and the BLE callback registered below are both released in
        // onDestroyView, keeping registration tied to the view's lifetime.
        LollypopEventBus.register(onEvent);

        // Either exception leaves bleDevice null, so the page still works without measurement
        // callbacks.
        try {
            bleDevice = BelvatixBLE.getInstance().getBleDevice(DeviceType.BASAL_THERMOMETER);
            bleDevice.registerBleCallback(bleCallback);
        } catch (NoDeviceExistException e) {
            e.printStackTrace();
        } catch (NotSupportBleException e) {
            e.printStackTrace();
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing isShow makes any late event queue its work as a flag instead of updating views
        // that are being torn down.
        hide();

        LollypopEventBus.unregister(onEvent);
        if(bleDevice != null) {
            bleDevice.unregisterBleCallback(bleCallback);
        }
    }

    /** 初始化快捷入口以及首页的各个控件*/
    private void initVar() {
        homeViewManager = new HomeViewManager(context);
        // Captured before any server load, so refreshAfterGetPeriodDetailInfo can later tell a
        // first load from a repeat.
        hadPeriodCache = hasPeriodInfoCache();
        userType = getUserType();
        // userType must be computed before this call because the shortcut set depends on the
        // user's purpose.
        shortCutList = homeViewManager.getShortcutViews(userType.getUserPurpose());
        addShortcut();

        homePageSmartAccessView = new HomePageSmartAccessView(context);
        homePageTipsView = new HomePageTipsView(context);
        // After a like, the tips view calls back so the tip is written again under today's cache
        // key.
        homePageTipsView.setDoSaveAfterLikeCallback(new HomePageTipsView.DoSaveAfterLikeCallback() {
            @Override
            public void doSave(Tip tips) {
                saveTips(tips);
            }
        });
        homePageMicroView = new HomePageMicroView(context);
        homePageKnowledgeView = new HomePageKnowledgeView(context);
    }

    /**
     * home页面的分享实现逻辑
     */
    private void setShareListener() {
        HomeShareView homeShareView = homeTitleBar.findViewById(R.id.hsv_share);
        // The bitmap is requested only when the share dialog needs it, so it shows the page as it
        // is at that moment.
        homeShareView.setHomePageShareListener(new HomeShareView.ShareDialog.HomePageShareListener() {
            @Override
            public Bitmap getHomePageBitmap() {
                return getScrollViewBitmap(llSnapshot, homePageDeviceShowView);
            }
        });
    }

    private void setRefreshListener() {
        // Manual pulls pass true, which skips the blocking loading dialog; the pull indicator
        // itself shows progress.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // 去服务器拿目前的类型的数据
                initData(true);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The history activity is started with START_TEMPERATURE_HISTORY so that onActivityResult
        // can refresh the temperature title on return.
        homePageDeviceShowView.setDoInHistoryFragment(new HomePageDeviceShowView.DoInHistoryFragment() {
            @Override
            public void doInHistoryFragment() {
                startActivityForResult(new Intent(context, TemperatureHistoryActivity.class), START_TEMPERATURE_HISTORY);
            }
        });

        // show() returns early if context is null or isViewCreated is false; otherwise it performs
        // the first load here.
        show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == START_TEMPERATURE_HISTORY) {
            // 从体温历史页返回后刷新头部
            homePageDeviceShowView.setTempTitle();
        } else if (requestCode == 444) {
            if (homePageSmartAccessView != null) {
                homePageSmartAccessView.setError();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Because the receiver is registered here and unregistered in onPause, it is live only
        // while the fragment is resumed.
        registerNetworkStatusListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        getContext().unregisterReceiver(networkConnectChangedReceiver);
    }

    /**
     * True when PeriodInfoManager returns a non-null PeriodDetailInfo at the time of the call.
     */
    private boolean hasPeriodInfoCache() {
        return PeriodInfoManager.getInstance().getPeriodDetailInfo(context) != null;
    }


    @Override
    public void show() {
        // An early return leaves isShow unchanged, so deferred flags keep waiting for a later
        // call.
        if (context == null || !isViewCreated ) {
            return;
        }

        isShow = true;

        // Day stamp: the start of today in milliseconds, converted by TimeUtil.getTimestamp. It is
        // the same for every call within one day and also keys the knowledge and tips caches.
        int today = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()));
        SharedPreferences sp = getContext().getSharedPreferences(REFRESH_HOME, Context.MODE_PRIVATE);
        // The full load runs on the first show of this fragment instance (initFlag false) or the
        // first show of a new day. For example, the first show on day D writes
        // HomeFragmentRefresh+D and loads, and later shows that day skip. The first show on D+1
        // finds no key, clears D and loads again.
        if (!initFlag || !sp.getBoolean(REFRESH_HOME + today, false)) {
            // clear() keeps only today's flag, so the file does not gain a key per day.
            sp.edit().clear().putBoolean(REFRESH_HOME + today, true).apply();
            initFlag = true;

            loadCache();
            initData(false);
        }

        BelvatixStatistics.onPage("PageHome");

        // Applies period detail that arrived while the page was hidden.
        if (refreshPeriodDetail) {
            refreshAfterGetPeriodDetailInfo(hadPeriodCache);
        }

        if (homeBindView != null) {
            homeBindView.show();
        }

        // Replays a chart refresh that was requested while hidden.
        if(needRefreshChart) {
            refreshChart();
        }

        if (needShowFirstMeasureGuide) {
            showFirstMeasureGuide();
            needShowFirstMeasureGuide = false;
        }

        // Runs on every show; each guide has its own checks that stop repeats.
        showGuide();
    }

    @Override
    public void hide() {
        isShow = false;
        if (homeBindView != null) {
            homeBindView.hide();
        }
    }

    /**
     * 刷新温度曲线
     */
    private void refreshChart() {
        // When visible, posts REFRESH_HOME_CHART, refreshes the title and consumes the flag; when
        // hidden, only marks it for show(). Callers set needRefreshChart first, because a visible
        // call with the flag false does nothing.
        if (isShow) {
            if(needRefreshChart) {
                // refresh chart
                LollypopEventBus.post(new LollypopEvent<>(FemometerEvent.REFRESH_HOME_CHART));
                homePageDeviceShowView.setTempTitle();
                needRefreshChart = false;
            }
        } else {
            needRefreshChart = true;
        }
    }

    private void initData(final boolean isManualRefresh) {
        // Results come back through callbacks and bus events, not through a return value;
        // isManualRefresh only decides whether the dialog appears.
        showRefreshLoading(isManualRefresh);

        // The server request for period detail is made only when handleLasting reports false.
        CalendarManager.getInstance().handleLasting(getContext(), new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (!result) {
                    PeriodInfoManager.getInstance().getDetailFromServer(getContext());
                }
            }
        });

        // 获取微课数据
        getMicroClassFromServer();

        // The micro class is requested on every load. Knowledge and tips are requested only when
        // today's key for the current type and language has no cached entry, so a second load on
        // the same day reuses the cache.
        if (getKnowledge() == null) {
            // 获取知识库数据
            getKnowledgeFromServer();
        }

        if (getTipsInCache() == null) {
            // 获取小贴士
            getTipsFromServer();
        }
    }

    private void showRefreshLoading(boolean isManualRefresh) {
        // The dialog appears only when a user model exists, the page is visible, no dialog is
        // already up, and the load did not come from pull-to-refresh. It is created on first need
        // and cannot be cancelled by an outside tap.
        if (UserBusinessManager.getInstance().getUserModel() != null) {
            if (refreshDataPd == null) {
                refreshDataPd = new BelvatixLoadingDialog(context);
                refreshDataPd.setCanceledOnTouchOutside(false);
            }
            if (isShow) {
                if (!refreshDataPd.isShowing() && !isManualRefresh) {
                    refreshDataPd.show();
                }
            }
        }
    }

    private void refreshAfterGetPeriodDetailInfo(boolean hasPeriodCacheBefore) {
        // If detail is still null nothing happens and refreshPeriodDetail stays set, so the next
        // show() retries.
        PeriodDetailInfo periodDetailInfo = PeriodInfoManager.getInstance().getPeriodDetailInfo(context);

        if (periodDetailInfo != null) {
            // 当需要根据用户类型修改用户当前的目标以及刷新页面UI的内容
            if (needRefreshUserType || !hasPeriodCacheBefore) {
                // 刷新快捷入口Type以及数据
                refreshShortcutKindsAndData();
                // 刷新operator view
                llOperator.removeAllViews();
                // 刷新knowledge
                getKnowledgeFromServer();
                // 刷新tips
                getTipsFromServer();
                needRefreshUserType = false;
            }
            // Reminders, the title and the temperature title are refreshed on every successful
            // call, not only after a type change.
            setSmartAccessData(periodDetailInfo, context);
            setBarTitle();
            homePageDeviceShowView.setTempTitle();
            refreshPeriodDetail = false;
            // Later calls treat the cache as present, so only needRefreshUserType can trigger the
            // full rebuild again.
            hadPeriodCache = true;
        }
    }

    // 刷新bar的标题
    private void setBarTitle() {
        // The title comes from the current userType, so it changes once getUserType() has been
        // rerun for a new target.
        homeTitleBar.setTitle(userType.getHomePageTitle());
    }

    // 在refresh时，仅仅只需要刷新快捷入口的类型
    private void onlyRefreshShortcutKinds() {
        // 快捷入口按照不同角色，准备不同数据
        shortCutList = homeViewManager.getShortcutViews(userType.getUserPurpose());
        // addShortcut removes the old views first, so repeated calls from SCAN_SUC or a device
        // change replace the row rather than append to it.
        addShortcut();
    }

    // 在刷新type的时候，其他数据也做对应的刷新
    private void refreshShortcutKindsAndData() {
        // 刷新快捷入口Type
        onlyRefreshShortcutKinds();

    }

    /**
     * 从服务器上获取小贴士
     */
    private void getTipsFromServer() {
        // Tips depend on the current period's stage. With no current period the card is hidden and
        // no request is made; a failed request also hides it, and a success caches the tip under
        // today's key before showing it.
        PeriodInfo currentPeriod = PeriodInfoManager.getInstance().getCurrentPeriod(context);
        if (currentPeriod == null) {
            homePageTipsView.setVisibility(View.GONE);
        } else {
            FemometerBusinessManager.getInstance().getTipRandom(context,
                    UserBusinessManager.getInstance().getUserModel().getType(),
                    currentPeriod.getMetaInfo().getStage(), new Callback() {
                        @Override
                        public void doCallback(Boolean result, Object obj) {
                            if(result) {
                                homePageTipsView.setVisibility(View.VISIBLE);
                                Tip tip = (Tip) obj;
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
     * 向服务器获取最新的微课
     */
    private void getMicroClassFromServer() {
        // The callback calls addOperatorView even when the request fails, so the card row is built
        // or reordered after every response. On failure isMicroToday keeps its previous value.
        MicroClassManager.getInstance().getNewestClass(context, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if(result) {
                    if(obj != null) {
                        MicroClassInformation microClassInformation = (MicroClassInformation) obj;
                        homePageMicroView.setMicroClassInfo(microClassInformation);
                        // Both sides are reduced to the start of their day. A class starting at
                        // 09:00 today, checked at 21:00, maps to today's midnight on both sides
                        // and gives true; a class that started yesterday gives false.
                        isMicroToday = (TimeUtil.getDateBeginTimeInMillis(TimeUtil.getTimeInMillis(microClassInformation.getMicroClass().getStartTimestamp())) == TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()));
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
     * 向服务器获取知识库
     */
    private void getKnowledgeFromServer() {
        // 先获取categoryID
        PageManager.getInstance().getCategoryInfo(context, new ICallback<List<CategoryInfo>>() {
            @Override
            public void onResponse(List<CategoryInfo> body, Response response) {
                // -1 marks "no match yet". The loop does not break, so if several categories share
                // the user's type the last one wins.
                int categoryId = -1;
                if(body != null && body.size() > 0) {
                    for (CategoryInfo c : body) {
                        if(c.getUserType() == UserBusinessManager.getInstance().getUserModel().getType()) {
                            categoryId = c.getId();
                        }
                    }
                }
                // Falls back to the built-in id for the user's type and language when the server
                // list is empty, null or has no matching type.
                if(categoryId == -1) {
                    categoryId = getCategoryId();
                }
                // 获取知识库
                getKnowledgeInfo(categoryId);
            }

            @Override
            public void onFailure(Throwable t) {
                // Even without a category request, the cards are still laid out.
                addOperatorView();
            }
        });
    }

    private void getKnowledgeInfo(int categoryId) {
        PageManager.getInstance().getKnowledgeInfo(context,
                categoryId,
                20,
                0,
                20,
                true,
                new ICallback<List<KnowledgeInfo>>() {
                    @Override
                    public void onResponse(List<KnowledgeInfo> body, Response response) {
                        // Only the first item is shown and cached. An unsuccessful response or an
                        // empty list leaves the card with whatever loadCache put there.
                        if(response.isSuccessful() && body != null && body.size() > 0) {
                            homePageKnowledgeView.setKnowledgeInfo(body.get(0));
                            saveKnow(body.get(0));
                        }
                        addOperatorView();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        addOperatorView();
                    }
                });
    }

    private void addOperatorView() {
        // With four children, only the micro view moves: to index 0 when isMicroToday, or to the
        // end otherwise, while the other three keep their order. For example, Smart, Tips,
        // Knowledge, Micro becomes Micro, Smart, Tips, Knowledge once the class starts today. With
        // any other count, all four are appended, micro first or last.
        if(llOperator.getChildCount() == 4) {
            if(isMicroToday) {
                if(llOperator.getChildAt(0) != homePageMicroView) {
                    llOperator.removeView(homePageMicroView);
                    llOperator.addView(homePageMicroView, 0);
                }
            } else {
                if(llOperator.getChildAt(0) == homePageMicroView) {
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
    }

    private int getCategoryId() {
        UserModel userModel = UserBusinessManager.getInstance().getUserModel();

        // Language first picks the Chinese ids 1 to 4 or the English ids 5 to 8. The type then
        // maps conception to getting pregnant, contraception to birth control, menstruation to
        // menstrual cycle, and any other type to pregnancy. For example, an English contraception
        // user gets 7.
        return  LanguageManager.getInstance().isChinese(context) ?
                (userModel.getType() == UserType.CONCEPTION.getValue() ?
                        KnowledgeCategoryId.CHINESE_GETTING_PREGNANT.getId() :
                        (userModel.getType() == UserType.CONTRACEPTION.getValue() ?
                                KnowledgeCategoryId.CHINESE_BIRTH_CONTROL.getId() :
                                (userModel.getType() == UserType.MENSTRUATION.getValue() ?
                                        KnowledgeCategoryId.CHINESE_MENSTRUAL_CYCLE.getId() :
                                        KnowledgeCategoryId.CHINESE_PREGNANCY.getId()))) :
                (userModel.getType() == UserType.CONCEPTION.getValue() ?
                        KnowledgeCategoryId.ENGLISH_GETTING_PREGNANT.getId() :
                        (userModel.getType() == UserType.CONTRACEPTION.getValue() ?
                                KnowledgeCategoryId.ENGLISH_BIRTH_CONTROL.getId() :
                                (userModel.getType() == UserType.MENSTRUATION.getValue() ?
                                        KnowledgeCategoryId.ENGLISH_MENSTRUAL_CYCLE.getId() :
                                        KnowledgeCategoryId.ENGLISH_PREGNANCY.getId())));
    }

    /**
     * 将对应的快捷入口加载到ui上
     */
    private void addShortcut() {
        // Old views are removed first, so each call rebuilds the row from shortCutList.
        rvShortcut.removeAllViews();

        boolean isFull;
        // Exactly four shortcuts split the screen into quarters; any other count uses width / 4.5.
        // On a 1080px screen that gives 270px each for four items and 240px otherwise, so five
        // items total 1200px, beyond the screen width.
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
            view.setLayoutParams(new LinearLayout.LayoutParams((int) itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            rvShortcut.addView(view);
        }
    }

    private BaseUserClassify getUserType() {
        UserModel userModel = UserBusinessManager.getInstance().getUserModel();

        // Types that match none of the four checks fall back to CommonUser. A new object is built
        // on each call, so rerunning it after a target change picks up the new type.
        return userModel.getType() == UserType.CONCEPTION.getValue() ? new ConceptionUser(context) :
                (userModel.getType() == UserType.CONTRACEPTION.getValue() ? new ContraceptionUser(context) :
                        (userModel.getType() == UserType.MENSTRUATION.getValue() ? new MenstruationUser(context) :
                                (userModel.getType() == UserType.PREGNANCY_DETECTION.getValue() ? new PregnancyDetectionUser(context) : new CommonUser(context))));
    }

    private void setSmartAccessData(PeriodDetailInfo periodDetailInfo, Context context) {
        // The same reminder list drives both the scheduled ovulation-test alarms and the
        // smart-access card.
        OvulationTestReminder.setOvulationTestAlarm(context, periodDetailInfo.getSpecialReminderList());
        homePageSmartAccessView.setData(periodDetailInfo.getSpecialReminderList());
    }

    private void showGuide() {
        // Non-device users get the bind guide. Users flagged as device users, for example by
        // MEASURE_START in the BLE callback, get the first-measure guide.
        if (!UserBusinessManager.getInstance().isDeviceUser(context)) {
            showBindGuide();
        } else {
            showFirstMeasureGuide();
        }
    }
    private void showBindGuide() {
        homeBindView.showBindGuide();
    }

    public void showFirstMeasureGuide() {
        // While hidden, the request is deferred through needShowFirstMeasureGuide and replayed by
        // show().
        if (!isShow) {
            needShowFirstMeasureGuide = true;
            return;
        }

        // Skipped while already showing, once the user has any measured input in history, or after
        // the preference flag is set by the first tap on the guide.
        if (isShow
                && !isShowingFirstMeasureGuide
                && !TemperatureManager.getInstance().hasMeasuredInputInHistory(UserBusinessManager.getInstance().getUserId())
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

    public void showTemperatureHistoryGuide() {
        // Unlike the first-measure guide, a call made while hidden is dropped rather than
        // deferred.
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
     * 将homepage指导页的show方法单独写为一个方法
     * @param guide 提示语
     */
    private void showHomeGuide(final Context context, final @StringRes int guide, final GuideView.OnClickCallback callback) {
        // Waits for the next global layout so the device view has its real size and screen
        // position before the overlay geometry is computed. The listener removes itself so it
        // fires only once.
        homePageDeviceShowView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                homePageDeviceShowView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                View custom = GuideViewUtils.getCenterGuideView(context, guide);
                int x = homePageDeviceShowView.getWidth()/2;
                // The guide centre sits at the horizontal middle of the device view, 35dp below
                // its bottom edge.
                int y = homePageDeviceShowView.getHeight() + CommonUtil.dpToPx(35);

                // The radius is half the animation view's width plus 5dp; for a 300px animation it
                // is 150px plus 5dp.
                int radius = homePageDeviceShowView.getAnimationViewWidth()/2 + CommonUtil.dpToPx(5);
                Rect rect = new Rect();
                // The global visible rect gives the device view's on-screen bounds, which serve as
                // the arc rectangle.
                homePageDeviceShowView.getGlobalVisibleRect(rect);
                RectF arcRect = new RectF(rect.left, rect.top, rect.right, rect.bottom);

                // The vertical offset is the rect height minus the circle's diameter plus 10dp.
                // For a 600px rect and a 150px radius it is 300px plus 10dp.
                GuideView guideView = GuideView.newInstance(context)
                        .setTargetView(homePageDeviceShowView)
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

    public Bitmap getScrollViewBitmap(LinearLayout scrollView, HomePageDeviceShowView deviceShowView) {
        // The height is the title bar plus every child of scrollView. For a 150px title and
        // children of 800px and 1200px, the bitmap is 2150px tall.
        int h = homeTitleBar.getHeight();
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h+=scrollView.getChildAt(i).getHeight();
        }
        // create a bitmap object
        Bitmap bitmapTarget = Bitmap.createBitmap(scrollView.getWidth(),
                h,
                Bitmap.Config.ARGB_4444);
        // 画底
        Canvas canvasTarget = new Canvas(bitmapTarget);
        // The white base shows wherever the layers drawn on top leave transparent pixels.
        canvasTarget.drawColor(CommonUtil.getColor(context, R.color.white));
        // 画homeTitleBar
        Bitmap titleBarBitmap  = Bitmap.createBitmap(homeTitleBar.getWidth(),
                homeTitleBar.getHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvasTitleBar = new Canvas(titleBarBitmap);
        canvasTitleBar.drawColor(CommonUtil.getColor(context, R.color.black_transparent_04));
        homeTitleBar.draw(canvasTitleBar);
        // The title bar is drawn onto its own bitmap over a tinted background and placed at the
        // top.
        canvasTarget.drawBitmap(titleBarBitmap, 0f, 0f, new Paint());

        // 画llSnapshot
        Bitmap scrollBitmap = Bitmap.createBitmap(scrollView.getWidth(),
                h,
                Bitmap.Config.ARGB_4444);
        Canvas canvasScroll = new Canvas(scrollBitmap);
        canvasScroll.drawColor(CommonUtil.getColor(context, R.color.black_transparent_04));
        scrollView.draw(canvasScroll);
        // Both the scroll contents and the device view are drawn at y equal to the title height,
        // so the device view covers the matching top part of the scroll snapshot.
        canvasTarget.drawBitmap(scrollBitmap, 0f, homeTitleBar.getHeight(), new Paint());
        // 画deviceShowView
        Bitmap deviceBitmap = Bitmap.createBitmap(deviceShowView.getWidth(),
                deviceShowView.getHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvasDevice = new Canvas(deviceBitmap);
        // The device view gets a white background so that it hides the scroll layer beneath it.
        canvasDevice.drawColor(CommonUtil.getColor(context, R.color.white));
        deviceShowView.draw(canvasDevice);
        canvasTarget.drawBitmap(deviceBitmap, 0f, homeTitleBar.getHeight(), new Paint());
        // store all the bitmap which has been draw in canvas
        canvasTarget.save(Canvas.ALL_SAVE_FLAG);
        canvasTarget.restore();

        // 释放资源
        titleBarBitmap.recycle();
        scrollBitmap.recycle();
        deviceBitmap.recycle();

        // The three temporary bitmaps are recycled above; only bitmapTarget is returned, and it
        // belongs to the caller.
        return bitmapTarget;
    }

    private void saveMicro(MicroClassInformation microClassInformation) {
        // The micro class is cached under a fixed key that does not depend on the day, so
        // loadCache shows the last class fetched, whenever that was.
        String micro = "home_micro_class";
        String microClassString = gson.toJson(microClassInformation);

        SharedPreferences sharedPreferences = context.getSharedPreferences(micro, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(micro, microClassString);
        editor.apply();
    }

    private MicroClassInformation getMicro() {
        String micro = "home_micro_class";

        SharedPreferences sharedPreferences = context.getSharedPreferences(micro, Context.MODE_PRIVATE);
        String microClassString = sharedPreferences.getString(micro, null);
        // Returns null when nothing has been saved yet; loadCache then leaves the micro card
        // unchanged.
        return microClassString != null ? gson.fromJson(microClassString, MicroClassInformation.class) : null;
    }

    private void saveKnow(KnowledgeInfo knowledgeInfo) {
        String knowClassString = gson.toJson(knowledgeInfo);

        SharedPreferences sharedPreferences = context.getSharedPreferences(CACHE_KNOWLEDGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // clear() drops keys from earlier days, types and languages, so switching type or language
        // forgets the other combination's cache.
        editor.clear().putString(getKnowledgeKey(), knowClassString).apply();
    }

    private KnowledgeInfo getKnowledge() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CACHE_KNOWLEDGE, Context.MODE_PRIVATE);
        // A miss returns null, which makes initData fetch knowledge from the server.
        String microClassString = sharedPreferences.getString(getKnowledgeKey(), null);
        return microClassString != null ? gson.fromJson(microClassString, KnowledgeInfo.class) : null;
    }

    private String getKnowledgeKey() {
        String s = String.valueOf(UserBusinessManager.getInstance().getUserModel().getType());
        int todayStamp = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()));
        // The key has the form prefix + user type + "_" + language + "_" + day stamp. A new day,
        // language or type therefore misses, and initData fetches again.
        return CACHE_KNOWLEDGE + s + "_" + LanguageManager.getInstance().getLanguage(context)
                + "_" + todayStamp;
    }

    private void saveTips(Tip tips) {
        String tipsString = gson.toJson(tips);

        SharedPreferences sharedPreferences = context.getSharedPreferences(CACHE_TIPS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // As with knowledge, the file is cleared so only the latest tip is kept.
        editor.clear().putString(getTipsKey(), tipsString).apply();
    }

    private Tip getTipsInCache() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CACHE_TIPS, Context.MODE_PRIVATE);
        String tipsString = sharedPreferences.getString(getTipsKey(), null);
        return tipsString != null ? gson.fromJson(tipsString, Tip.class) : null;
    }

    private String getTipsKey() {
        String s = String.valueOf(UserBusinessManager.getInstance().getUserModel().getType());
        int todayStamp = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()));
        // Built the same way as the knowledge key, so tips also expire at the start of each day
        // and whenever the type or language changes.
        return CACHE_TIPS + s + "_" + LanguageManager.getInstance().getLanguage(context)
                + "_" + todayStamp;
    }

    private final BleCallback bleCallback = new BleCallback() {
        @Override
        public void callback(BleStatus state, Object object) {

            // MEASURE_START marks the user as a device user, which makes showGuide switch to the
            // first-measure guide. MEASURE_GET turns the reading into a TemperatureModel for the
            // current user and family member and hands it to the device view. SCAN_SUC rebuilds
            // the shortcuts and tries the first-measure guide; all other states are ignored.
            switch (state) {

                case MEASURE_START:
                    if (!UserBusinessManager.getInstance().isDeviceUser(getContext())) {
                        UserBusinessManager.getInstance().saveIsDeviceUser(context);
                    }

                    break;

                case MEASURE_GET:
                    Temperature temperature = (Temperature) object;

                    TemperatureModel bbt = TemperatureManager.getInstance()
                            .createTemperature(UserBusinessManager.getInstance().getUserId(),
                                    UserBusinessManager.getInstance().getFamilyMemberId(),
                                    temperature.getMeasureTimestamp(),
                                    temperature.getTemperatureInt(), 0);

                    homePageDeviceShowView.receiveMeasureTemperature(bbt);
                    break;

                case SCAN_SUC:
                    onlyRefreshShortcutKinds();
                    showFirstMeasureGuide();
                    break;

                default:
                    break;
            }

        }
    };

    private void loadCache(){
        // 在后台线程读取缓存，然后在UI线程显示
        BelvatixThreadPool.getInstance().get("INIT_HOME").post(new Runnable() {
            @Override
            public void run() {
                final PeriodDetailInfo periodDetailInfo = PeriodInfoManager.getInstance().getPeriodDetailInfo(context);

                // Period-based header parts update only when detail is already cached; otherwise
                // they wait for the server result.
                if (periodDetailInfo != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setSmartAccessData(periodDetailInfo, context);
                            setBarTitle();
                            homePageDeviceShowView.setTempTitle();
                        }
                    });
                }

                // These read SharedPreferences off the UI thread. Each card is updated only if its
                // cache entry exists.
                final MicroClassInformation microClassInformation = getMicro();
                final KnowledgeInfo knowledgeInfo = getKnowledge();
                final Tip tipModel = getTipsInCache();

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (microClassInformation != null) {
                            homePageMicroView.setMicroClassInfo(microClassInformation);
                        }
                        if (knowledgeInfo != null) {
                            homePageKnowledgeView.setKnowledgeInfo(knowledgeInfo);
                        }
                        if (tipModel != null) {
                            homePageTipsView.setTips(tipModel);
                        }
                    }
                });
            }
        });
        // This check and addOperatorView run synchronously on the calling thread, so the card row
        // exists before the cached data is posted back. A hidden micro card still keeps its place
        // in llOperator.
        if (!LanguageManager.getInstance().isChinese(context)) {
            homePageMicroView.setVisibility(View.GONE);
        }
        addOperatorView();
    }
    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {


            // The dialog opens after an upload finishes; REFRESH_CACHE_DONE closes it.
            if(event.getEvent() == RefreshCode.UPLOAD_BODY_STATUS_FINISH ||
                    event.getEvent() == cn.belvatix.android.thermometer.temperature.RefreshCode.UPLOAD_TEMPERATURE_SUC) {
                // 上传完成后显示加载框
                showRefreshLoading(false);
            } else if(event.getEvent() instanceof UserTargetEvent) {
                // 修改目标时的刷新动画
                userType = getUserType();
                // userType is rebuilt at once, but shortcuts and cards wait for period detail,
                // through needRefreshUserType.
                needRefreshUserType = true;
                showRefreshLoading(false);
                showGuide();
            } else if (event.getEvent() == FemometerEvent.NEED_REFRESH_CHART) {
                // The flag is set before calling refreshChart, which refreshes now or defers until
                // show().
                needRefreshChart = true;
                refreshChart();
            } else if (event.getEvent() == FemometerEvent.REFRESH_PERIOD_DETAIL_INFO_DONE) {
                // 刷新曲线的信息
                needRefreshChart = true;
                refreshChart();
                // 回来后刷新页面UI以及获取其他的信息
                if (smartRefreshLayout.isRefreshing()) {
                    smartRefreshLayout.finishRefresh(true);
                }
                // Set before the isShow check: when hidden, show() applies the detail later, and
                // when visible, the call below clears it once the detail is non-null.
                refreshPeriodDetail = true;
                if (isShow) {
                    refreshAfterGetPeriodDetailInfo(hadPeriodCache);
                } else if (userType instanceof PregnancyDetectionUser) {
                    needRefreshUserType = true;
                }
                // 刷新operator view
                addOperatorView();

            } else if (event.getEvent() == FemometerEvent.REFRESH_DEVICE_TYPE) {
                // 在设备更换后，首先刷新快捷入口的类型和数据
                refreshShortcutKindsAndData();
                // The temperature title is redone because the shown measurement depends on the
                // current device.
                homePageDeviceShowView.setTempTitle();
            } else if (event.getEvent() == FemometerEvent.MANUAL_ADD_TEMP_IN_SHORTCUT) {
                // 手动添加体温后显示体温历史指引
                showTemperatureHistoryGuide();
            } else if (event.getEvent() == FemometerEvent.REFRESH_CACHE_DONE) {
                // This event closes the dialog opened by initData or by the upload events.
                if (refreshDataPd.isShowing()) {
                    refreshDataPd.dismiss();
                }
            }
        }
    };

    private void registerNetworkStatusListener() {
        IntentFilter filter = new IntentFilter();
        // Listens for general connectivity changes and both Wi-Fi state actions; the listener only
        // toggles the nnv banner.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");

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
        // Registered with the host context, so onPause unregisters through the same getContext()
        // call.
        getContext().registerReceiver(networkConnectChangedReceiver, filter);
    }
}
