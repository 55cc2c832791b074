/*
 * Builds the calendar home screen: it inflates the layout, passes the root to
 * CalendarActionManager and ScrollUtils, binds the views, and attaches listeners to the month
 * grid, the week strip and the day content. Picking a day in either calendar view drives the
 * title, month, anchor and content refreshes through the manager. The refresh listener and a
 * downward swipe on the first-run guide both open the edit activity at the current month. A
 * loading dialog depends on two flags: bus events set one and show/hide set the other, and checkPd
 * reconciles them. The bus listener is registered in onCreateView and removed in onDestroyView.
 */
package cn.belvatix.android.thermometer.module.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.event.FemometerEvent;
import cn.belvatix.android.thermometer.event.UserTargetEvent;
import cn.belvatix.android.thermometer.module.BaseMainFragment;
import cn.belvatix.android.thermometer.module.calendar.monthview.CalendarEditViewActivity;
import cn.belvatix.android.thermometer.module.calendar.newmonth.MonthView;
import cn.belvatix.android.thermometer.module.calendar.newmonth.NewCalendarMonthView;
import cn.belvatix.android.thermometer.module.calendar.newmonth.NewCalendarWeekView;
import cn.belvatix.android.thermometer.module.calendar.widgets.CalendarContentViewPager;
import cn.belvatix.android.thermometer.module.calendar.widgets.CalendarNestedScrollView;
import cn.belvatix.android.thermometer.module.calendar.widgets.CalendarSelectWeekViewPager;
import cn.belvatix.android.thermometer.module.calendar.widgets.record.item.NewRecordOnDayView;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.buttons.ImageViewButton;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.CommonUtil;
import com.basic.util.SharePrefsNoCacheUtil;
import com.basic.util.TimeUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Calendar;

/**
 * 类 名: CalendarFragment
 * 功 能: 日历主页
 */
public class CalendarFragment extends BaseMainFragment {

    private View root;

    @BindView(R.id.guideLayout)
    View guideLayout;
    @BindView(R.id.guideImg)
    ImageView guideImg;
    @BindView(R.id.calendar)
    NewCalendarMonthView calendarView;
    @BindView(R.id.iv_cycle_analyze)
    ImageViewButton ivCycleAnalyze;
    @BindView(R.id.calendar_content)
    CalendarContentViewPager calendarContentViewPager;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.select_cycle)
    CalendarSelectWeekViewPager stv;
    @BindView(R.id.calendar_all)
    View calendarAll;
    @BindView(R.id.scroll_content)
    CalendarNestedScrollView nestedScrollView;
    @BindView(R.id.ll_all_content)
    LinearLayout llAllContent;

    private boolean isShow;
    private boolean isRefreshData;
    private BelvatixLoadingDialog pd;

    private boolean gotoEditView;
    private float rawY;

    private boolean needRefreshTitle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // These header labels are static fields of ClassicsHeader, so assigning them affects the
        // whole process, not just this screen; they are set before the layout is inflated.
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = getString(R.string.pull_to_edit);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.release_to_edit);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.wait_to_enter);

        // Registration happens before pd exists, so a cache event that arrives this early only
        // sets a flag, because checkPd returns while pd is null.
        LollypopEventBus.register(onEvent);

        root = inflater.inflate(R.layout.fragment_calendar, container, false);
        // The singleton manager receives this root before ButterKnife binds the fields, and the
        // title is first set to the current time.
        CalendarActionManager.getInstance().init(root);
        CalendarActionManager.getInstance().refreshTitle(TimeUtil.getTimestamp(System.currentTimeMillis()));
        // Every bound field, such as refreshLayout, calendarView and stv, is null until this line,
        // so all uses of them must come after it; the returned Unbinder is not kept.
        ButterKnife.bind(this, root);
        ScrollUtils.getInstance().init(this, root);

        // Refresh starts disabled, so the listener below fires only after something turns refresh
        // back on.
        refreshLayout.setEnableRefresh(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                BelvatixStatistics.onEvent("PageCalendar_SwipeDown");
                gotoEditView();
                // The refresh is finished right after the edit activity is launched, so the header
                // does not stay in its refreshing state.
                refreshlayout.finishRefresh();
            }
        });

        // Must run after root is assigned, because it looks up the weekday labels in root.
        initWeekLegend();

        // A tap on a month day updates the title, month view, anchor, day content and week
        // content, all for the tapped time.
        calendarView.setDoClickListener(new MonthView.DoClickListener() {
            @Override
            public void doClickListener(long timeMillis) {
                CalendarActionManager.getInstance().refreshTitle(TimeUtil.getTimestamp(timeMillis));
                CalendarActionManager.getInstance().changeMonthView(timeMillis);
                CalendarActionManager.getInstance().changeAnchor(timeMillis);
                CalendarActionManager.getInstance().refreshDayContent(timeMillis);
                CalendarActionManager.getInstance().refreshWeekContent(timeMillis, true, false);
            }
        });
        // A tap on the week strip runs the same steps as a month tap but leaves out
        // refreshWeekContent.
        stv.setDoClickListener(new NewCalendarWeekView.DoClickListener() {
            @Override
            public void doClickListener(long timeMillis) {
                CalendarActionManager.getInstance().refreshTitle(TimeUtil.getTimestamp(timeMillis));
                CalendarActionManager.getInstance().changeMonthView(timeMillis);
                CalendarActionManager.getInstance().changeAnchor(timeMillis);
                CalendarActionManager.getInstance().refreshDayContent(timeMillis);
            }
        });
        calendarContentViewPager.setOnEventListener(new NewRecordOnDayView.OnEventListener() {
            @Override
            public void snapToToday() {
                calendarView.gotoToday();
            }
        });
        pd = new BelvatixLoadingDialog(getContext());
        CalendarActionManager.getInstance().refreshScrollLocation();
        // Posting defers the sizing until after layout, when the view heights are measured; in
        // onCreateView itself they would still read 0.
        calendarContentViewPager.post(new Runnable() {
            @Override
            public void run() {
                //初始化NestedScrollView的高度
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) nestedScrollView.getLayoutParams();
                // The pager also gets this value as its minimum height, so the content always
                // fills the space under the bars.
                params.height = getNestedScrollViewHeight();
                nestedScrollView.setLayoutParams(params);
                calendarContentViewPager.setMinHeight(params.height);
            }
        });

        // Attaches CalendarBehavior to calendarAll inside the coordinator; setLayoutParams
        // reapplies the changed params.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) calendarAll.getLayoutParams();
        params.setBehavior(new CalendarBehavior(this, null, (CoordinatorLayout) root.findViewById(R.id.coordinator)));
        calendarAll.setLayoutParams(params);
        checkGuide();
        return root;
    }

    /**
     * Returns the height left after the time bar, week row, week strip and legend; for example
     * 1920 − 150 − 100 − 200 − 70 = 1400 px. The result is only valid after layout.
     */
    private int getNestedScrollViewHeight() {
        return root.getHeight() - root.findViewById(R.id.rl_time_bar).getHeight() -
                root.findViewById(R.id.rl_week).getHeight() - stv.getHeight() - root.findViewById(R.id.rl_legend).getHeight();
    }

    public void refreshEmptyLocation() {
    }

    /**
     * 根据当前系统语言设置星期字符
     */
    private void initWeekLegend() {
        // Calendar.getInstance uses the default locale, so the first weekday follows the device's
        // settings; a Sunday-first locale keeps the layout's labels unchanged.
        Calendar calendar = Calendar.getInstance();
        int first = calendar.getFirstDayOfWeek();
        if (first == Calendar.SUNDAY) return;
        int[] resID = new int[]{R.id.tv_week0, R.id.tv_week1, R.id.tv_week2, R.id.tv_week3, R.id.tv_week4, R.id.tv_week5, R.id.tv_week6};
        for (int i = 0; i < resID.length; i++) {
            TextView tvWeek = (TextView) root.findViewById(resID[i]);
            // Calendar numbers days 1 (Sunday) to 7 (Saturday). With Monday (2) first, i = 0..6
            // gives 2,3,4,5,6,0,1, so Saturday arrives here as 0.
            tvWeek.setText(getWeekDayByCalendar((first + i) % CalendarParameter.DAYS_OF_WEEK));
        }
    }

    /**
     * Sunday to Friday map directly; any other value, including the 0 that the modulo gives for
     * Saturday, falls to week_6. It reads strings through the base fragment's context field.
     */
    private String getWeekDayByCalendar(int weekDay) {
        switch (weekDay) {
            case Calendar.SUNDAY:
                return context.getResources().getString(R.string.week_0);
            case Calendar.MONDAY:
                return context.getResources().getString(R.string.week_1);
            case Calendar.TUESDAY:
                return context.getResources().getString(R.string.week_2);
            case Calendar.WEDNESDAY:
                return context.getResources().getString(R.string.week_3);
            case Calendar.THURSDAY:
                return context.getResources().getString(R.string.week_4);
            case Calendar.FRIDAY:
                return context.getResources().getString(R.string.week_5);
            default:
                return context.getResources().getString(R.string.week_6);
        }
    }

    /**
     * The cache start and done events toggle isRefreshData and recheck the dialog; a
     * UserTargetEvent only marks the title as stale until the next show.
     */
    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (event.getEvent() == FemometerEvent.REFRESH_CACHE_START) {
                isRefreshData = true;
                checkPd();
            } else if (event.getEvent() == FemometerEvent.REFRESH_CACHE_DONE) {
                isRefreshData = false;
                checkPd();
            } else if (event.getEvent() instanceof UserTargetEvent) {
                needRefreshTitle = true;
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so one view lifetime holds one
        // registration.
        LollypopEventBus.unregister(onEvent);
        if (pd != null) pd.dismiss();
        calendarView.onDestroy();
    }

    @Override
    public void show() {
        // isViewCreated comes from the base fragment; before the view exists, show records no page
        // event and changes no state.
        if (!isViewCreated) return;
        BelvatixStatistics.onPage("PageCalendar");
        if (!initFlag) {
            initFlag = true;
        }
        isShow = true;
        checkPd();

        // Resumes the month view each time the screen shows, matching onPause in hide.
        if (calendarView != null) calendarView.onResume();

        // However many target events arrived while hidden, the title is refreshed once per show
        // and the flag is then cleared.
        if (needRefreshTitle) {
            CalendarActionManager.getInstance().refreshTitle();
            needRefreshTitle = false;
        }
    }

    @Override
    public void hide() {
        isShow = false;

        if (calendarView != null) calendarView.onPause();
    }

    /**
     * 同步数据弹窗管理
     */
    private void checkPd() {
        if (pd == null) return;
        // The dialog shows only when the screen is visible and a refresh is running; hiding
        // mid-refresh dismisses it, and showing again while the refresh is still running brings it
        // back.
        if (isShow && isRefreshData) {
            pd.show();
        } else {
            pd.dismiss();
        }
    }

    @OnClick({R.id.tv_calendar, R.id.iv_cycle_analyze})
    void onClick(View view) {
        // Adds a fast-double-click check on top of the debouncing listeners installed by the
        // generated binding.
        if (CommonUtil.isFastDoubleClick()) return;
        switch (view.getId()) {
            case R.id.tv_calendar:
                calendarView.gotoToday();
                break;
            case R.id.iv_cycle_analyze:
                BelvatixStatistics.onEvent("PageCalendar_ButtonCycleAnalysis_Click");
                getContext().startActivity(new Intent(getContext(), PeriodAnalysisActivity.class));
                break;
            default:
        }
    }

    private void checkGuide() {
        // When this preference is true the guide is skipped; it is written only after a completed
        // swipe on the guide.
        boolean guided = SharePrefsNoCacheUtil.getInstance().getBoolean("CalendarFragmentGuide", false);
        AccessibilityManager am = (AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (am != null) {
            boolean isAccessibilityEnabled = am.isEnabled();
            boolean isExploreByTouchEnabled = am.isTouchExplorationEnabled();
            // When both accessibility and touch exploration are on, the swipe guide counts as done
            // and is never shown.
            if (isAccessibilityEnabled && isExploreByTouchEnabled) guided = true;
        }

        if (!guided) {
            guideLayout.setVisibility(View.VISIBLE);
            guideLayout.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            rawY = event.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // A finger that moves 100 px or more below its down position (raw Y
                            // grows) marks the gesture as a pull.
                            if (event.getRawY() >= (rawY + 100))
                                gotoEditView = true;
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_OUTSIDE:
                            // When the gesture ends after a pull, the guide is marked done, the
                            // edit view opens and the guide is hidden; a shorter gesture leaves
                            // the guide on screen.
                            if (gotoEditView) {
                                SharePrefsNoCacheUtil.getInstance().setBoolean("CalendarFragmentGuide", true);
                                gotoEditView();
                                guideLayout.setVisibility(View.GONE);
                            }
                            break;
                        default:
                    }
                    // Returning false reports the touch as not consumed, so the view's own touch
                    // handling still runs.
                    return false;
                }
            });
        } else {
            guideLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the editor at the month grid's current position under "SELECT_POSITION", sliding it in
     * from the top with no exit animation.
     */
    private void gotoEditView() {
        Intent intent = new Intent(getActivity(), CalendarEditViewActivity.class);
        intent.putExtra("SELECT_POSITION", calendarView.getCurrentMonthPosition());
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_from_top, 0);
    }
}
