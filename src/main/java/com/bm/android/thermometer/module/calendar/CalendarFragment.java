/*
 * Builds the calendar tab. View creation binds views, registers an event-bus listener and wires
 * the month view, week strip and content pager, so a tapped day makes CalendarActionManager
 * refresh the title, month, anchor, day content and period data. Refresh-cache events and
 * show/hide both feed checkPd, which shows the loading dialog only while the tab is visible and a
 * refresh is running. onCreateView and onClick are woven with AspectJ aspects: onCreateView hands
 * a closure to FragmentAspectj, and onClick reports to ViewOnClickListenerAspectj after
 * dispatching. A first-run overlay opens the edit screen after a downward drag, and is skipped
 * when touch exploration is on.
 */
package com.bm.android.thermometer.module.calendar;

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

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.CommonUtil;
import com.basic.util.SharePrefsNoCacheUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.BaseMainFragment;
import com.bm.android.thermometer.module.calendar.monthview.CalendarEditViewActivity;
import com.bm.android.thermometer.module.calendar.newmonth.MonthView;
import com.bm.android.thermometer.module.calendar.newmonth.NewCalendarMonthView;
import com.bm.android.thermometer.module.calendar.newmonth.NewCalendarWeekView;
import com.bm.android.thermometer.module.calendar.widgets.CalendarContentViewPager;
import com.bm.android.thermometer.module.calendar.widgets.CalendarNestedScrollView;
import com.bm.android.thermometer.module.calendar.widgets.CalendarSelectWeekViewPager;
import com.bm.android.thermometer.module.calendar.widgets.record.item.NewRecordOnDayView;
import com.bm.android.thermometer.sys.widgets.buttons.ImageViewButton;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.Calendar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CalendarFragment extends BaseMainFragment {

    // AspectJ 连接点静态信息（onCreateView / onClick）
    private static JoinPoint.StaticPart onCreateViewStaticPart = null;
    private static JoinPoint.StaticPart onClickStaticPart = null;

    /**
     * These package-visible fields stay null until ButterKnife.bind runs in
     * onCreateViewAroundBody, where CalendarFragment_ViewBinding fills them, so any use of them
     * must come after binding.
     */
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

    /**
     * The inflated layout is kept so later code, such as the week legend and the scroll-height
     * calculation, can find views that have no bound field.
     */
    private View root;
    /**
     * The guide overlay sets this once a drag reaches 100 px below its touch-down point, and reads
     * it when the finger lifts.
     */
    private boolean gotoEditView;
    /**
     * True between show and hide; together with isRefreshData it decides in checkPd whether the
     * loading dialog is visible.
     */
    private boolean isShow;
    /**
     * True from a REFRESH_CACHE_START event until REFRESH_CACHE_DONE.
     */
    private boolean isRefreshData;
    /**
     * Screen Y of the latest ACTION_DOWN on the guide overlay.
     */
    private float rawY;
    private BelvatixLoadingDialog pd;
    /**
     * Set by a SWITCH_USER_TYPE_SUCCESS event; show uses it and clears it, so the title is
     * refreshed once.
     */
    private boolean needRefreshTitle;

    /**
     * Registered before pd is created, so events that arrive before that only update the flags,
     * because checkPd ignores a null pd.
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
            } else if (event.getEvent() == FemometerEvent.SWITCH_USER_TYPE_SUCCESS) {
                needRefreshTitle = true;
            }
        }
    };

    static {
        // This must run before any instance exists, because onCreateView and onClick pass these
        // static parts to Factory.makeJP.
        initJoinPoints();
    }

    /**
     * Builds signature descriptors for onCreateView and onClick: name, declaring type, parameter
     * types and names, and return type. The aspects receive them with each join point.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("CalendarFragment.java", CalendarFragment.class);
        onCreateViewStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                "com.bm.android.thermometer.module.calendar.CalendarFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 85);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("0", "onClick", "com.bm.android.thermometer.module.calendar.CalendarFragment",
                "android.view.View", "view", "", "void"), 306);
    }

    // 由 FragmentAspectj 环绕执行，实际逻辑在 onCreateViewAroundBody 中
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        try {
            // Captures this call's arguments in a join point for the aspect.
            JoinPoint point = Factory.makeJP(onCreateViewStaticPart, this, this,
                    new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            // Order matters: CalendarFragment$AjcClosure1.run reads index 0 as the fragment, 1 to
            // 3 as the arguments and 4 as the join point.
            Object[] state = {this, inflater, container, savedInstanceState, point};
            // FragmentAspectj receives the closure, and the fragment uses whatever it returns as
            // its view; the view-building code lives in onCreateViewAroundBody.
            return (View) aspectj.fragmentOnCreateViewMethod(new CalendarFragment$AjcClosure1(state)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes any throwable on unwrapped, whether checked or not.
            throw rethrow(throwable);
        }
    }

    /**
     * Package-visible rather than private so that the closure class in this package can call it.
     */
    final View onCreateViewAroundBody(LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState, JoinPoint point) {
        // These are static fields of ClassicsHeader, so the texts apply to every ClassicsHeader in
        // the process, not only this fragment's.
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = getString(R.string.pull_to_edit);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.release_to_edit);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.wait_to_enter);

        // Paired with unregister in onDestroyView.
        LollypopEventBus.register(onEvent);
        root = inflater.inflate(R.layout.fragment_calendar, container, false);
        // The manager receives the root before refreshTitle, which then shows the current time.
        CalendarActionManager.getInstance().init(root);
        CalendarActionManager.getInstance().refreshTitle(TimeUtil.getTimestamp(System.currentTimeMillis()));
        // Bound fields are null before this line, so every use of calendarView, stv, refreshLayout
        // and the rest must follow it.
        ButterKnife.bind(this, root);
        ScrollUtils.getInstance().init(this, root);
        //关闭下拉
        refreshLayout.setEnableRefresh(false);
        // Pull-down is disabled just above, so this listener only fires if refresh is enabled
        // again; it then opens the edit screen and ends the refresh at once.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                gotoEditView();
                refreshlayout.finishRefresh();
            }
        });

        initWeekLegend();
        // A tap on the month view refreshes the title, month, anchor, day content, week content
        // and period record, in that order, for the tapped time.
        calendarView.setDoClickListener(new MonthView.DoClickListener() {
            @Override
            public void doClickListener(long doClickTimeMillis) {
                CalendarActionManager.getInstance().refreshTitle(TimeUtil.getTimestamp(doClickTimeMillis));
                CalendarActionManager.getInstance().changeMonthView(doClickTimeMillis);
                CalendarActionManager.getInstance().changeAnchor(doClickTimeMillis);
                CalendarActionManager.getInstance().refreshDayContent(doClickTimeMillis);
                CalendarActionManager.getInstance().refreshWeekContent(doClickTimeMillis, true, false);
                CalendarActionManager.getInstance().refreshPeriodRecord(doClickTimeMillis);
            }
        });

        // A tap on the week strip runs the same sequence except refreshWeekContent.
        stv.setDoClickListener(new NewCalendarWeekView.DoClickListener() {
            @Override
            public void doClickListener(long doClickTimeMillis) {
                CalendarActionManager.getInstance().refreshTitle(TimeUtil.getTimestamp(doClickTimeMillis));
                //切换月份
                CalendarActionManager.getInstance().changeMonthView(doClickTimeMillis);
                CalendarActionManager.getInstance().changeAnchor(doClickTimeMillis);
                CalendarActionManager.getInstance().refreshDayContent(doClickTimeMillis);
                CalendarActionManager.getInstance().refreshPeriodRecord(doClickTimeMillis);
            }
        });

        // Lets the content pager make the month view jump back to today.
        calendarContentViewPager.setOnEventListener(new NewRecordOnDayView.OnEventListener() {

            @Override
            public void snapToToday() {
                calendarView.gotoToday();
            }
        });
        // Until this runs, checkPd does nothing.
        pd = new BelvatixLoadingDialog(getContext());
        CalendarActionManager.getInstance().refreshScrollLocation();

        // Posted so that it runs after the first layout pass; before layout, getHeight returns 0
        // for these views and the computed height would be wrong.
        calendarContentViewPager.post(new Runnable() {
            @Override
            public void run() {
                CoordinatorLayout.LayoutParams scrollViewParams = (CoordinatorLayout.LayoutParams) nestedScrollView.getLayoutParams();
                scrollViewParams.height = getNestedScrollViewHeight();
                nestedScrollView.setLayoutParams(scrollViewParams);
                // The content pager gets the same minimum height, so it fills the scroll area.
                calendarContentViewPager.setMinHeight(scrollViewParams.height);
            }
        });
        // CalendarBehavior is attached through the CoordinatorLayout params, and setLayoutParams
        // applies the change.
        CoordinatorLayout.LayoutParams l = (CoordinatorLayout.LayoutParams) calendarAll.getLayoutParams();

        l.setBehavior(new CalendarBehavior(this, null, (CoordinatorLayout) root.findViewById(R.id.coordinator)));
        calendarAll.setLayoutParams(l);
        // Runs last, after guideLayout is bound.
        checkGuide();
        return root;
    }

    /**
     * Height left for the scroll area: the root height minus the time bar, week header, week strip
     * and legend rows. For example, a root of 1800 px with rows of 120, 60, 150 and 70 px leaves
     * 1400 px.
     */
    final int getNestedScrollViewHeight() {
        return root.getHeight() -
                root.findViewById(R.id.rl_time_bar).getHeight() -
                root.findViewById(R.id.rl_week).getHeight() -
                stv.getHeight() -
                root.findViewById(R.id.rl_legend).getHeight();
    }

    public void refreshEmptyLocation() {
    }

    /**
     * 初始化周标题
     * 一周首日不是周日时，按当前地区的周首日重新排列周标题；
     */
    private void initWeekLegend() {
        // The default-locale calendar supplies the first day of the week.
        Calendar calendar = Calendar.getInstance();
        int firstWeekDay = calendar.getFirstDayOfWeek();
        // When the week starts on Sunday, the layout's own labels are kept.
        if (firstWeekDay != Calendar.SUNDAY) {
            final int[] weekId = new int[]{R.id.tv_week0, R.id.tv_week1, R.id.tv_week2, R.id.tv_week3, R.id.tv_week4, R.id.tv_week5, R.id.tv_week6};
            for (int i = 0; i < weekId.length; i++) {
                TextView tvWeek = (TextView) root.findViewById(weekId[i]);
                // Calendar constants run from SUNDAY = 1 to SATURDAY = 7, so the modulo turns 7
                // into 0. With Monday (2) first, i = 0..6 gives 2, 3, 4, 5, 6, 0 and 1, which
                // labels the columns week_1 to week_5, then week_6 through the default branch,
                // then week_0.
                tvWeek.setText(getWeekDayByCalendar((firstWeekDay + i) % 7));
            }
        }
    }

    /**
     * 从calendar中获取对应的周标题；
     *
     * @param calendarDay :Calendar.SUNDAY 对应 week_0，Calendar.FRIDAY 对应 week_5，其余值（含 0）对应 week_6；
     */
    private String getWeekDayByCalendar(int calendarDay) {
        String text;
        switch (calendarDay) {
            case Calendar.SUNDAY:
                text = context.getResources().getString(R.string.week_0);
                break;
            case Calendar.MONDAY:
                text = context.getResources().getString(R.string.week_1);
                break;
            case Calendar.TUESDAY:
                text = context.getResources().getString(R.string.week_2);
                break;
            case Calendar.WEDNESDAY:
                text = context.getResources().getString(R.string.week_3);
                break;
            case Calendar.THURSDAY:
                text = context.getResources().getString(R.string.week_4);
                break;
            case Calendar.FRIDAY:
                text = context.getResources().getString(R.string.week_5);
                break;
            default:
                text = context.getResources().getString(R.string.week_6);
                break;
        }
        return text;
    }

    @Override
    public void onDestroyView() {
        // Unregistering stops events from reaching checkPd once the view is gone; the dialog is
        // dismissed along with the view.
        super.onDestroyView();
        LollypopEventBus.unregister(onEvent);
        if (pd != null) pd.dismiss();
        calendarView.onDestroy();
    }

    @Override
    public void show() {
        // Does nothing while isViewCreated is false, so a call before the view exists is ignored.
        if (isViewCreated) {
            trackViewScreen("日历页");
            if (!initFlag) {
                initFlag = true;
            }
            isShow = true;
            // Re-checks the dialog: if a cache refresh started while the tab was hidden, the
            // dialog appears now.
            checkPd();
            if (calendarView != null) {
                calendarView.onResume();
            }
            // A user-type switch that arrived while hidden is applied here once, and the flag is
            // cleared.
            if (needRefreshTitle) {
                CalendarActionManager.getInstance().refreshTitle();
                needRefreshTitle = false;
            }
        }
    }

    @Override
    public void hide() {
        isShow = false;
        if (calendarView != null) {
            // Pauses the month view; show resumes it.
            calendarView.onPause();
        }
    }

    /**
     * pd is shown only when the tab is visible and a refresh is running; every other combination
     * dismisses it. For example, a START event while hidden leaves it dismissed until show.
     */
    private void checkPd() {
        if (pd != null) {
            if (isShow && isRefreshData) {
                pd.show();
            } else {
                pd.dismiss();
            }
        }
    }

    // 点击后通知 ViewOnClickListenerAspectj 做埋点
    @OnClick({R.id.iv_cycle_analyze, R.id.tv_calendar})
    void onClick(View v) {
        try {
            // The join point is built before dispatch so that the finally block can hand it to the
            // aspect.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            try {
                // Quick repeated taps are ignored, but the finally block still reports them.
                if (!CommonUtil.isFastDoubleClick()) {
                    switch (v.getId()) {
                        case R.id.iv_cycle_analyze:
                            getContext().startActivity(new Intent(getContext(), PeriodAnalysisActivity.class));
                            break;
                        case R.id.tv_calendar:
                            calendarView.gotoToday();
                            break;
                        default:
                            break;
                    }
                }
            } finally {
                // Runs whether dispatch returns normally or throws.
                ViewOnClickListenerAspectj.aspectOf().onButterknifeClickAOP(point);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private void checkGuide() {
        // The stored flag records a completed guide. When accessibility with touch exploration is
        // on, the guide is also treated as done, so the drag gesture is never required.
        boolean guide = SharePrefsNoCacheUtil.getInstance().getBoolean("CalendarFragmentGuide", false);

        AccessibilityManager am = (AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (am != null) {
            boolean isAccessibilityEnabled = am.isEnabled();
            boolean isExploreByTouchEnabled = am.isTouchExplorationEnabled();
            if (isAccessibilityEnabled && isExploreByTouchEnabled) {
                guide = true;
            }
        }
        if (!guide) {
            guideLayout.setVisibility(View.VISIBLE);
            guideLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent event) {
                    // This listener returns false for every action, so it never consumes the event
                    // itself.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Remembers where the finger went down, for the drag check below.
                            rawY = event.getRawY();
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_OUTSIDE:
                            // The editor opens only after a qualifying drag; a lift without one
                            // leaves the overlay in place.
                            if (gotoEditView) {
                                // Persisting the flag stops the overlay from appearing on later
                                // views.
                                SharePrefsNoCacheUtil.getInstance().setBoolean("CalendarFragmentGuide", true);
                                gotoEditView();
                                guideLayout.setVisibility(View.GONE);
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Screen coordinates grow downward, so this is a drag of at least 100
                            // px down. Down at 400 then a move to 500 sets the flag; a move to 480
                            // does not.
                            if (event.getRawY() >= rawY + 100) {
                                gotoEditView = true;
                            }
                            break;
                    }
                    return false;
                }
            });
        } else {
            guideLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the month view's current month position so the editor opens on the same month, then
     * slides it in from the top.
     */
    final void gotoEditView() {
        Intent intent = new Intent(getActivity(), CalendarEditViewActivity.class);
        intent.putExtra("SELECT_POSITION", calendarView.getCurrentMonthPosition());
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_from_top, 0);
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site and the cast is unchecked, so the
        // original throwable propagates unwrapped. The return type lets callers write throw
        // rethrow(t).
        throw (T) thrown;
    }
}
