/*
 * A full-screen calendar editor that shows months in a RecyclerView and lets the user drag the
 * first or last day of a period range. Touches are watched in dispatchTouchEvent before normal
 * dispatch: a down on a movable range end starts a drag, each move rewrites cell states through
 * the adapter, and up or cancel ends it. Every changed day is recorded in modifyMenstruationDate,
 * and every cleared pregnancy day in modifyPregnantDate. On save, those records are compared with
 * stored period records: differing days are written locally, matching pregnancies are deleted, and
 * a batch upload runs before the host Activity finishes. Several paths cast the Context to
 * Activity, so the view expects to live in one.
 */
package cn.belvatix.android.thermometer.module.calendar.monthview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.bodystatus.controller.BodyStatusManager;
import cn.belvatix.android.thermometer.bodystatus.storage.BodyStatusModel;
import cn.belvatix.android.thermometer.control.PregnantManager;
import cn.belvatix.android.thermometer.module.me.personinfo.PersonInfoActivity;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.utils.DialogUtils;
import cn.belvatix.android.thermometer.utils.GuideViewUtils;
import cn.belvatix.android.thermometer.widgets.GuideView;
import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.MenstruationInfo;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.basic.util.SharePrefsNoCacheUtil;
import com.basic.util.TimeUtil;
import com.basic.util.ToastManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The layout is inflated and bound in the constructor, so every bound view below is usable from
 * the first method call.
 */
public class CalendarEditView extends LinearLayout {

    private static final String TAG = "CalendarEditView";

    @BindView(R.id.select_year)
    TextView tvSelectYear;

    @BindView(R.id.months)
    RecyclerView recyclerView;

    @BindView(R.id.btn_close)
    View closeBtn;

    @BindView(R.id.btn_choose)
    View chooseBtn;

    @BindView(R.id.title_bar)
    View titleBar;

    @BindView(R.id.week_title_bar)
    View weekTitleBar;

    @BindView(R.id.rl_hint)
    View rlHint;

    /**
     * Owns the month cell views and their period and pregnancy states, and all visual edits go
     * through it.
     */
    protected MonthAdapter monthAdapter;
    /**
     * Kept so a drag can switch list scrolling off and back on.
     */
    private ScrollLayoutManager layoutManager;
    /**
     * True only between a down on a draggable range end and the next up or cancel, and actionMove
     * does nothing while it is false.
     */
    private boolean editFlag;
    /**
     * Bounds within which a dragged start day may land, set only when a drag begins on a FIRST
     * cell.
     */
    private RangeDate startRangeDate;
    /**
     * Bounds within which a dragged end day may land, set only when a drag begins on a LAST cell.
     */
    private RangeDate endRangeDate;
    /**
     * Last cell a drag handled, so repeated move events over the same day are ignored, and it is
     * cleared on up or cancel.
     */
    private CellDescriptor moveCellDescriptor;

    /**
     * Key is a day-start time in millis, value is true when the day is now in a period and false
     * when cleared. A later write for the same day overwrites the earlier one, so the map holds
     * only each day's final state.
     */
    private final Map<Long, Boolean> modifyMenstruationDate = new HashMap<>();
    /**
     * One entry is added per call to changePregnantStatus with no de-duplication, and any entry
     * counts as a pending change.
     */
    private final ArrayList<Long> modifyPregnantDate = new ArrayList<>();

    /**
     * Gap in dp (converted with dp2px) used by the first delete guide to decide whether its tip
     * points up or down.
     */
    private static int SPACE_GUIDE = 20;

    /**
     * Saving dialog, created on first use in showPd and reused afterwards.
     */
    private BelvatixLoadingDialog pd;

    public CalendarEditView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.calendar_edit_view, this);
        ButterKnife.bind(this);
        monthAdapter = new MonthAdapter();
        // The layout manager is created here and fetched back below as a ScrollLayoutManager, so
        // the cast there matches this instance.
        recyclerView.setLayoutManager(new ScrollLayoutManager(getContext()));
        recyclerView.setAdapter(monthAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The year label is refreshed only once scrolling stops, and fv indexes
                // CalendarManager's month list, which must share the adapter's order.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int fv = linearManager.findFirstVisibleItemPosition();
                    MonthDescriptor firstMonth = (MonthDescriptor) CalendarManager.getInstance().getMonthDescriptors().get(fv);
                    // %tY applied to the month's millis yields the four-digit year of the first
                    // visible month.
                    String year = String.format("%tY", firstMonth.getDate().getTime());
                    tvSelectYear.setText(year);
                }
            }
        });
        layoutManager = (ScrollLayoutManager) recyclerView.getLayoutManager();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.getDefault());

        // Before any scroll has happened, the label shows the current year.
        tvSelectYear.setText(sdf.format(new Date()));
        initWeekLegend();
    }

    private void initWeekLegend() {
        //初始化每周从一周那一天开始
        Calendar calendar = Calendar.getInstance();
        int firstWeekDay = calendar.getFirstDayOfWeek();
        // Calendar.SUNDAY is 1, so a Sunday-first locale keeps the layout's labels, and any other
        // first day relabels all seven columns.
        if(firstWeekDay != 1) {
            int[] weekId = new int[]{
                    R.id.tv_week0,R.id.tv_week1
                    ,R.id.tv_week2,R.id.tv_week3
                    ,R.id.tv_week4,R.id.tv_week5
                    ,R.id.tv_week6
            };
            for(int i = 0; i < weekId.length; i ++) {
                TextView tvWeek = (TextView) findViewById(weekId[i]);
                // With Monday first (2): columns 0 to 4 get 2 to 6 (Mon to Fri), column 5 gets 7 %
                // 7 = 0, which falls to the default (week_6, the same text as SATURDAY), and
                // column 6 gets 8 % 7 = 1 (Sunday).
                tvWeek.setText(getWeekDayByCalendar((firstWeekDay + i) % 7));
            }
        }
    }

    /**
     * Maps Calendar constants 1 to 6 to week_0 to week_5, and anything else, including 7 and the 0
     * produced by the modulo above, to week_6.
     */
    private String getWeekDayByCalendar(int week) {
        String w;
        switch (week) {
            case Calendar.SUNDAY: w = getResources().getString(R.string.week_0); break;
            case Calendar.MONDAY: w = getResources().getString(R.string.week_1); break;
            case Calendar.TUESDAY: w = getResources().getString(R.string.week_2); break;
            case Calendar.WEDNESDAY: w = getResources().getString(R.string.week_3); break;
            case Calendar.THURSDAY: w = getResources().getString(R.string.week_4); break;
            case Calendar.FRIDAY: w = getResources().getString(R.string.week_5); break;
            default: w = getResources().getString(R.string.week_6);
        }
        return w;
    }

    /**
     * index is an adapter position, one per month.
     */
    public void show(int index) {
        recyclerView.scrollToPosition(index);
    }


    public void changeMenstruation(CalendarEditEvent event) {
        // Creation is gated by the adapter's check and then lays out a full default-length range
        // starting at the date. Deletion clears every day the adapter reports as removed and
        // records each as false.
        if (!event.isDelete()) {//创建新纪录
            boolean isNotOverOneId = monthAdapter.canCreateNewMenstruation(getContext(), event.getDate());
            if(isNotOverOneId) {
                addModels(event.getDate());
            }
        } else {//删除原有
            List<Date> dates = monthAdapter.deleteMenstruation(event.getDate());
            for (Date date:dates) {
                changeStatus(date, RangeState.NONE);
            }
        }
    }

    /**
     * Clears each pregnancy day returned by the adapter and records it in modifyPregnantDate, so
     * the save path later deletes the pregnancy.
     */
    public void deleteHistoryPregnant(CalendarEditEvent event) {
        List<Date> dates = monthAdapter.deletePregnant(event.getDate());
        for (Date date:dates) {
            changePregnantStatus(date, RangeState.NONE);
        }

        // The guide appears only if something was cleared and the preference flag is still unset,
        // and that flag is written only when the second guide is tapped.
        if(!dates.isEmpty()
                && !SharePrefsNoCacheUtil.getInstance().getBoolean(
                        "cache_guide_calendar_delete_history_pregnant", false)) {
            // The dates returned here anchor the guide, whose first and last entries mark the
            // highlighted span.
            List<Date> menstruationDateList = monthAdapter.deleteMenstruation(event.getDate());
            showDeleteHistoryPregnantGuide(menstruationDateList);
        }
    }

    private void showDeleteHistoryPregnantGuide(List<Date> menstruationDateList) {
        View beginCellView = monthAdapter.getCellEditView(menstruationDateList.get(0));
        View endCellView = monthAdapter.getCellEditView(menstruationDateList.get(menstruationDateList.size() - 1));

        // Either cell view can be null when the adapter returns no view for it, and then no guide
        // is shown.
        if(beginCellView == null || endCellView == null) {
            return;
        }

        showDeleteGuide1(beginCellView, endCellView);
    }

    /**
     * Sizes the highlight from the begin cell down to the end cell, or down to the hint bar if the
     * end cell lies below it. Example: begin cell at y 400 with height 100, end at 700, hint at
     * 900 gives bottom = (700 - 400) / 100 = 3.0, and direction stays BOTTOM because 500 px
     * exceeds the 20 dp gap.
     */
    private void showDeleteGuide1(View beginCellView, View endCellView) {
        int[] l = new int[2];
        beginCellView.getLocationInWindow(l);
        int[] lr = new int[2];
        endCellView.getLocationInWindow(lr);
        GuideView.Direction direction;
        double bottom;

        int[] bot = new int[2];
        rlHint.getLocationInWindow(bot);
        direction = GuideView.Direction.BOTTOM;
        if(lr[1] > bot[1]) {
            bottom = (bot[1] - l[1]) * 1.0 / beginCellView.getHeight();
            direction = GuideView.Direction.TOP;
        } else {
            bottom = (lr[1] - l[1]) * 1.0 / beginCellView.getHeight();
            if (bot[1] - l[1] < CommonUtil.dp2px(getContext(), SPACE_GUIDE)) {
                direction = GuideView.Direction.TOP;
            }
        }


        View custom = GuideViewUtils.getCenterGuideView(getContext(), R.string.calendar_delete_history_pregnancy_tips2);
        GuideView guideView = GuideView.newInstance(getContext())
                .setTargetView(beginCellView)
                .setCustomGuideView(custom)
                .setShape(GuideView.MyShape.RECTANGULAR_FILL_SCREEN)
                .setDirection(direction)
                .setBottomHighMultiple(bottom)
                .setOnClickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView(GuideView guideView) {
                        // Tapping the first guide hides it and chains straight into the second
                        // one.
                        guideView.hide();
                        showDeleteGuide2();
                    }
                })
                .build();

        guideView.show();
    }

    private void showDeleteGuide2() {
        View custom = GuideViewUtils.getRightGuideView(getContext(), R.string.calendar_delete_history_pregnancy_tips3);

        GuideView guideView = GuideView.newInstance(getContext())
                .setTargetView(chooseBtn)
                .setCustomGuideView(custom)
                .setShape(GuideView.MyShape.CIRCULAR)
                .setDirection(GuideView.Direction.ALIGN_RIGHT_BOTTOM)
                .setOnClickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView(GuideView guideView) {
                        guideView.hide();
                        // If the user never taps through the second guide, the flag stays unset
                        // and the sequence can show again.
                        SharePrefsNoCacheUtil.getInstance().setBoolean(
                                "cache_guide_calendar_delete_history_pregnant", true);
                    }
                })
                .build();

        guideView.show();
    }

    /**
     * Set only after a successful save in deleteCurrentPregnant, then read and cleared by saveSuc
     * to show the saved toast once.
     */
    public boolean deleteCurrentPregnantWithHistoryModify = false;

    /**
     * With no pending edits it leaves at once. Otherwise it saves first and moves on only when the
     * callback reports success, and the callback itself dismisses the saving dialog.
     */
    public void deleteCurrentPregnant() {
        boolean hasMenstruationChanged = hasMenstruationChanged();
        boolean hasPregnantChanged = hasPregnantChanged();
        if (!hasMenstruationChanged && !hasPregnantChanged) {
            gotoChangeTarget();
        } else {
            showPdAndSave(hasMenstruationChanged, hasPregnantChanged, new Callback() {
                @Override
                public void doCallback(Boolean isSuccess, Object o) {
                    pd.dismiss();
                    if(isSuccess) {
                        deleteCurrentPregnantWithHistoryModify = true;
                        gotoChangeTarget();
                    }
                }
            });
        }
    }


    /**
     * Opens the person info screen with the need_guide extra and closes this screen, so the back
     * stack does not return here.
     */
    private void gotoChangeTarget() {
        Intent intent = new Intent(getContext(), PersonInfoActivity.class);
        intent.putExtra("need_guide", true);
        getContext().startActivity(intent);
        ((Activity) getContext()).finish();
    }

    /**
     * Marks menstruationDays consecutive days starting at the date's day start: FIRST, then
     * MIDDLE, then LAST. With 5 days from the 10th, that gives 10 FIRST, 11 to 13 MIDDLE, 14 LAST.
     * A length of 1 yields only a FIRST cell, and 0 or less marks nothing.
     */
    private void addModels(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(TimeUtil.getDateBeginTimeInMillis(date.getTime()));

        int menstruationDays = UserBusinessManager.getInstance().getUserModel().getMenstruationDays();
        for (int i = 0; i < menstruationDays; i++) {
            if (i == 0) {
                changeStatus(c.getTime(), RangeState.FIRST);
            } else if (i == menstruationDays - 1) {
                changeStatus(c.getTime(), RangeState.LAST);
            } else {
                changeStatus(c.getTime(), RangeState.MIDDLE);
            }
            // Calendar.add rolls over month and year ends, so a range may cross into the next
            // month.
            c.add(Calendar.DATE, 1);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                actionDown(event);break;
            case MotionEvent.ACTION_MOVE:
                actionMove(event);break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                actionUpOrCancel();break;
            default:break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * State of the cell under the latest down, which chooses the FIRST or LAST branch in
     * actionMove.
     */
    private RangeState downRangeState = RangeState.NONE;

    // 按下事件
    private void actionDown(MotionEvent event) {
        CellEditView cellView = getCellByEvent(event);
        if(cellView == null) {
            return;
        }
        CellDescriptor cellDescriptor = cellView.cellDescriptor;
        Log.d(TAG, " actionDown select date : " + cellDescriptor.getDate());

        // Recorded even when the touched cell turns out not to be draggable, but editFlag then
        // stays false, so moves are ignored.
        downRangeState = cellDescriptor.getMenstruationState();
        if(cellDescriptor.getMenstruationState() == RangeState.FIRST
                || cellDescriptor.getMenstruationState() == RangeState.LAST) {

            // A range end that also carries a pregnancy state cannot be dragged.
            if(cellDescriptor.getPregnantState() != RangeState.NONE) {
                return;
            }

            if(cellDescriptor.getMenstruationState() == RangeState.FIRST) {
                // 今天之后的不可以修改
                long touchDate = TimeUtil.getDateBeginTimeInMillis(cellDescriptor.getDate().getTime());
                long today = TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis());
                // Compared as day starts, so today's start is still draggable and only later days
                // are refused.
                if(touchDate > today) {
                    return;
                }
                startRangeDate = monthAdapter.findMenstruationStart(cellDescriptor.getDate());
                Log.d(TAG, "RangeDate start : " + startRangeDate.getStart());
                Log.d(TAG, "RangeDate end: " + startRangeDate.getEnd());
            } else {
                // An end cell classed as FUTURE by its position type is not draggable.
                if(cellDescriptor.getPositionType() == PeriodInfo.PositionType.FUTURE) {
                    return;
                }
                endRangeDate = monthAdapter.findMenstruationEnd(cellDescriptor.getDate());
                Log.d(TAG, "RangeDate start : " + endRangeDate.getStart());
                Log.d(TAG, "RangeDate end: " + endRangeDate.getEnd());
            }

            // Debug output of the pending edits only, with no effect on state.
            for(long time : modifyMenstruationDate.keySet()) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(time);
                Log.d(TAG, "modify date: " + c.getTime() + ", "+ modifyMenstruationDate.get(time));
            }

            // Scrolling is switched off so the drag gesture moves the range end rather than the
            // list.
            editFlag = true;
            //禁用列表滚动
            layoutManager.setScrollEnabled(false);
        }
    }


    // 移动事件
    private void actionMove(MotionEvent event) {
        if(!editFlag) {
            return;
        }
        CellEditView cellView = getCellByEvent(event);
        // A move outside the month grid or still on the same day does nothing, so each day is
        // processed once per crossing.
        if(cellView == null
                || (moveCellDescriptor != null
                    && cellView.cellDescriptor.getDate().compareTo(moveCellDescriptor.getDate()) == 0)) {
            return;
        }
        moveCellDescriptor = cellView.cellDescriptor;
        Log.d(TAG, "actionMove select date : " + moveCellDescriptor.getDate());

        if(downRangeState == RangeState.FIRST) {
            // Inside the allowed bounds, the touched day becomes the new start. The day before is
            // walked backward and cleared until a NONE day is reached, and the day after is walked
            // forward, turning NONE or FIRST days into MIDDLE until a MIDDLE or LAST day stops it.
            // Example: with a range 10 to 14, dragging the start to 12 clears 11 and 10, and
            // dragging it back to 9 turns 10, 11 and 12 into MIDDLE.
            if(!moveCellDescriptor.getDate().before(startRangeDate.getStart())
                    && !moveCellDescriptor.getDate().after(startRangeDate.getEnd())) {

                changeStatus(moveCellDescriptor.getDate(), RangeState.FIRST);
                Calendar c = Calendar.getInstance();
                c.setTime(moveCellDescriptor.getDate());
                c.add(Calendar.DAY_OF_MONTH, -1);
                CellDescriptor cBefore = CalendarManager.getInstance().getCell(TimeUtil.getTimestamp(c.getTimeInMillis()));
                while(cBefore.getMenstruationState() != RangeState.NONE) {
                    changeStatus(c.getTime(), RangeState.NONE);
                    c.add(Calendar.DAY_OF_MONTH, -1);
                    cBefore = CalendarManager.getInstance().getCell(TimeUtil.getTimestamp(c.getTimeInMillis()));
                }
                c.setTime(moveCellDescriptor.getDate());
                c.add(Calendar.DAY_OF_MONTH, 1);
                CellDescriptor cAfter = CalendarManager.getInstance().getCell(TimeUtil.getTimestamp(c.getTimeInMillis()));
                while(cAfter.getMenstruationState() == RangeState.NONE
                        || cAfter.getMenstruationState() == RangeState.FIRST) {
                    changeStatus(c.getTime(), RangeState.MIDDLE);
                    c.add(Calendar.DAY_OF_MONTH, 1);
                    cAfter = CalendarManager.getInstance().getCell(TimeUtil.getTimestamp(c.getTimeInMillis()));
                }
            } else {
                // Outside the bounds no cell changes. A day inside any pregnancy span (day-start
                // times, ends inclusive) shows a toast and stops, and a day before the start bound
                // shows a tip when the bounds span fewer than 18 days.
                long dateTime = TimeUtil.getDateBeginTimeInMillis(moveCellDescriptor.getDate().getTime());
                List<PregnantDate> pds = PregnantManager.getInstance().getPregnantDates();
                for(PregnantDate pd : pds) {
                    long startPDTime = TimeUtil.getDateBeginTimeInMillis(pd.getStart().getTime());
                    long endPDTime = TimeUtil.getDateBeginTimeInMillis(pd.getEnd().getTime());
                    if(dateTime >= startPDTime && dateTime <= endPDTime) {
                        Toast.makeText(getContext(), R.string.calendar_text_noperiodwhenconception, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if(moveCellDescriptor.getDate().before(startRangeDate.getStart())) {
                    int distance = TimeUtil.daysBetween(startRangeDate.getStart().getTime(), startRangeDate.getEnd().getTime());
                    if(distance < 18) {
                        Toast.makeText(getContext(), R.string.calendaredit_text_tip2, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if(downRangeState == RangeState.LAST) {
            // Mirror of the start case: the touched day becomes LAST. Walking backward, NONE or
            // LAST days become MIDDLE until a MIDDLE or FIRST day. Walking forward, every marked
            // day is cleared until NONE. Example: with a range 10 to 14, dragging the end to 16
            // turns 15 and 14 into MIDDLE and stops at 13.
            if(!moveCellDescriptor.getDate().before(endRangeDate.getStart())
                    && !moveCellDescriptor.getDate().after(endRangeDate.getEnd())) {
                changeStatus(moveCellDescriptor.getDate(), RangeState.LAST);
                Calendar c = Calendar.getInstance();

                c.setTime(moveCellDescriptor.getDate());
                c.add(Calendar.DAY_OF_MONTH, -1);
                CellDescriptor cBefore = CalendarManager.getInstance().getCell(TimeUtil.getTimestamp(c.getTimeInMillis()));
                while(cBefore.getMenstruationState() == RangeState.NONE
                        || cBefore.getMenstruationState() == RangeState.LAST) {
                    changeStatus(c.getTime(), RangeState.MIDDLE);
                    c.add(Calendar.DAY_OF_MONTH, -1);
                    cBefore = CalendarManager.getInstance().getCell(TimeUtil.getTimestamp(c.getTimeInMillis()));
                }
                c.setTime(moveCellDescriptor.getDate());
                c.add(Calendar.DAY_OF_MONTH, 1);
                CellDescriptor cAfter = CalendarManager.getInstance().getCell(TimeUtil.getTimestamp(c.getTimeInMillis()));
                while(cAfter.getMenstruationState() != RangeState.NONE) {
                    changeStatus(c.getTime(), RangeState.NONE);
                    c.add(Calendar.DAY_OF_MONTH, 1);
                    cAfter = CalendarManager.getInstance().getCell(TimeUtil.getTimestamp(c.getTimeInMillis()));
                }
            } else if(moveCellDescriptor.getDate().after(endRangeDate.getEnd())) {
                // Compared against the current instant, not the day start, so a later day shows
                // the not-for-future toast and changes nothing.
                if(moveCellDescriptor.getDate().after(new Date())) {
                    Toast.makeText(getContext(), R.string.calendar_text_notforfuture, Toast.LENGTH_SHORT).show();
                } else {
                    long dateTime = TimeUtil.getDateBeginTimeInMillis(moveCellDescriptor.getDate().getTime());
                    List<PregnantDate> pds = PregnantManager.getInstance().getPregnantDates();
                    for(PregnantDate pd : pds) {
                        long startPDTime = TimeUtil.getDateBeginTimeInMillis(pd.getStart().getTime());
                        long endPDTime = TimeUtil.getDateBeginTimeInMillis(pd.getEnd().getTime());
                        if(dateTime >= startPDTime && dateTime <= endPDTime) {
                            Toast.makeText(getContext(), R.string.calendar_text_noperiodwhenconception, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Past days beyond the end bound only trigger the pregnancy check and the span
                    // tip, and no cell is changed.
                    int distance = TimeUtil.daysBetween(endRangeDate.getStart().getTime(), endRangeDate.getEnd().getTime());
                    if(distance < 18) {
                        Toast.makeText(getContext(), R.string.calendaredit_text_tip2, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Updates the adapter, then records the day start as true for any marked state or false for
     * NONE, replacing any earlier entry for that day.
     */
    private void changeStatus(Date date, RangeState state) {
        Log.d(TAG, "changeStatus: " + date + ", " + state);
        monthAdapter.changeMenstruationStatus(date, state);

        long time = TimeUtil.getDateBeginTimeInMillis(date.getTime());
        if(state == RangeState.NONE) {
            modifyMenstruationDate.put(time, false);
        } else {
            modifyMenstruationDate.put(time, true);
        }
    }

    /**
     * The state only reaches the adapter, and the day start is appended every time, even if
     * already present.
     */
    private void changePregnantStatus(Date date, RangeState state) {
        Log.d(TAG, "changePregnantStatus: " + date + ", " + state);
        monthAdapter.changePregnantStatus(date, state);

        long time = TimeUtil.getDateBeginTimeInMillis(date.getTime());
        modifyPregnantDate.add(time);
    }

    private void actionUpOrCancel() {
        Log.d(TAG, "actionUpOrCancel");
        // Resets only when a drag was active, so it clears the moved cell and turns scrolling back
        // on.
        if(editFlag) {
            editFlag = false;
            moveCellDescriptor = null;
            layoutManager.setScrollEnabled(true);
        }
    }

    /**
     * Converts the touch to list coordinates by subtracting both bar heights, which assumes the
     * list sits directly below them. It picks the visible month whose top to bottom contains that
     * y (falling back to the first visible one), then derives row and column inside it. Example: a
     * 600 px month with 6 rows puts y 250 in row 2.
     */
    private CellEditView getCellByEvent(MotionEvent event) {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        int selectPosition = first;

        float selyAll = event.getY() - weekTitleBar.getHeight() - titleBar.getHeight();
        if(selyAll < 0) {
            return null;
        }
        for(int i = first; i <= last; i++) {
            View v = layoutManager.findViewByPosition(i);
            // 在这个铺满屏幕的view的y轴位置中判断处于哪个月（position）
            if(selyAll >= v.getTop() && selyAll <= v.getBottom()) {
                selectPosition = i;
                break;
            }
        }
        View selView = layoutManager.findViewByPosition(selectPosition);
        float sely = selyAll - selView.getTop();
        float selx = event.getX();
        int monthRows = CalendarManager.getInstance().getMonthDescriptors().get(selectPosition).getRows();
        int row = getIndex(selView.getHeight(), sely, monthRows);
        int column = getIndex(selView.getWidth(), selx, 7);

        return monthAdapter.getCellView(selectPosition, row, column);
    }

    /**
     * base / maxLine is integer division before the float widening, so leftover pixels are
     * dropped. Example: base 605 with 6 lines gives 100.0 per line, and a distance of 602 matches
     * no line and returns 0.
     */
    private int getIndex(int base, float distance, int maxLine/*for column must be 7*/) {
        float oneLine = base / maxLine;
        for(int i = 1; i <= maxLine; i++) {
            if(distance < i * oneLine) {
                return i - 1;
            }
        }
        return 0;
    }

    /**
     * Acts only when hosted in an Activity. With pending edits, Leave tells CalendarManager to
     * reset the cells named in both records before closing, and Save goes through showPdAndSave
     * with no callback.
     */
    @OnClick(R.id.btn_close)
    void close() {
        // close btn
        if (getContext() instanceof Activity) {
            BelvatixStatistics.onEvent("PageEditCalendar_ButtonCancelChange_Click");
            final boolean hasMenstruationChanged = hasMenstruationChanged();
            final boolean hasPregnantChanged = hasPregnantChanged();
            if(!hasMenstruationChanged && !hasPregnantChanged) {
                doClose();
            } else {
                final AlertDialog dialog = new AlertDialog.Builder(getContext())
                        .setMessage(R.string.common_notsaved_alarm)
                        .setNegativeButton(R.string.common_button_leave, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //leave
                                CalendarManager.getInstance().resetMenstruationCellDescriptor(getContext(), modifyMenstruationDate);
                                CalendarManager.getInstance().resetPregnantCellDescriptor(getContext(), modifyPregnantDate);
                                doClose();
                            }
                        })
                        .setPositiveButton(R.string.common_button_save, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                //save
                                showPdAndSave(hasMenstruationChanged, hasPregnantChanged, null);
                            }
                        })
                        .create();
                DialogUtils.setAlertDialogBtnColor(dialog);
                dialog.show();
            }
        }
    }

    /**
     * Disabling the button blocks a second tap while the Activity is finishing.
     */
    private void doClose() {
        closeBtn.setEnabled(false);
        Activity activity = (Activity) getContext();
        activity.finish();
    }

    /**
     * Saves pending edits, or just finishes when the records show no difference.
     */
    @OnClick(R.id.btn_choose)
    void choose() {
        BelvatixStatistics.onEvent("PageEditCalendar_ButtonSaveChange_Click");
        // choose button
        boolean hasMenstruationChanged = hasMenstruationChanged();
        boolean hasPregnantChanged = hasPregnantChanged();
        if (!hasMenstruationChanged && !hasPregnantChanged) {
            Activity activity = (Activity) getContext();
            activity.finish();
        } else {
            showPdAndSave(hasMenstruationChanged, hasPregnantChanged, null);
        }
    }

    /**
     * For each recorded day it loads the current family member's stored PERIOD record and parses
     * its JSON detail. A mismatch in inProgress (XOR) counts as a change, and with no stored
     * record only a day now marked true counts. Example: a day cleared to false with nothing
     * stored is not a change. It stops at the first change, and an empty map gives false.
     */
    private boolean hasMenstruationChanged() {
        boolean hasMenstruationChanged = false;
        if (modifyMenstruationDate.size() > 0) {
            int memberId = UserBusinessManager.getInstance().getFamilyMemberId();
            for(long time : modifyMenstruationDate.keySet()) {
                BodyStatusModel bodyStatusInDB = BodyStatusManager.getInstance().getBodyStatus(memberId, new Date(time), BodyStatus.StatusType.PERIOD);
                if (bodyStatusInDB != null && !TextUtils.isEmpty(bodyStatusInDB.getDetail())) {
                    String detail = bodyStatusInDB.getDetail();
                    MenstruationInfo menstruationInfoInDb = GsonUtil.getGson().fromJson(detail, MenstruationInfo.class);
                    boolean isInProgressInDB = menstruationInfoInDb.isInProgress();
                    if (isInProgressInDB ^ modifyMenstruationDate.get(time)) {
                        hasMenstruationChanged = true;
                        break;
                    }
                } else {
                    if (modifyMenstruationDate.get(time)) {
                        hasMenstruationChanged = true;
                        break;
                    }
                }
            }
        }
        return hasMenstruationChanged;
    }

    /**
     * Any recorded pregnancy day counts as a change, with no comparison against storage.
     */
    private boolean hasPregnantChanged() {
        boolean hasPregnantChanged = !modifyPregnantDate.isEmpty();
        return hasPregnantChanged;
    }

    /**
     * The dialog is shown first and the save is posted to run 100 ms later on the main thread
     * through this view's message queue.
     */
    private void showPdAndSave(final boolean hasMenstruationChanged, final boolean hasPregnantChanged, final Callback doAfterModify) {
        showPd();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                save(hasMenstruationChanged, hasPregnantChanged, doAfterModify);
            }
        }, 100);
    }

    private void save(boolean hasMenstruationChanged, boolean hasPregnantChanged, final Callback doAfterModify) {
        // A null ConnectivityManager leaves the flag true. Offline, it reports failure to the
        // callback and dismisses the dialog before returning.
        boolean isNetworkConnected = true;
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo network = manager.getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                isNetworkConnected = false;
            }
        }
        if (!isNetworkConnected) {
            ToastManager.showToastShort(getContext(), R.string.toast_text_networkunavailable);
            if(doAfterModify != null) {doAfterModify.doCallback(false, null);}
            pd.dismiss();
            return;
        }



        // Becomes true only when something was written locally or a pregnancy was deleted, and it
        // chooses between uploading and finishing directly.
        boolean needSave = false;
        if (hasMenstruationChanged) {
            int memberId = UserBusinessManager.getInstance().getFamilyMemberId();

            Calendar c = Calendar.getInstance();
            // Same comparison as hasMenstruationChanged, but writing as it goes. A differing
            // stored record gets the new inProgress, lasting false and upload false. A missing
            // record is created only for days now marked true, and cleared days with no record are
            // skipped.
            for(long time : modifyMenstruationDate.keySet()) {
                c.setTimeInMillis(time);
                BodyStatusModel bodyStatusInDB = BodyStatusManager.getInstance().getBodyStatus(memberId, c.getTime(), BodyStatus.StatusType.PERIOD);
                if (bodyStatusInDB != null && !TextUtils.isEmpty(bodyStatusInDB.getDetail())) {
                    String detail = bodyStatusInDB.getDetail();
                    MenstruationInfo menstruationInfoInDb = GsonUtil.getGson().fromJson(detail, MenstruationInfo.class);
                    boolean isInProgressInDB = menstruationInfoInDb.isInProgress();
                    if (isInProgressInDB ^ modifyMenstruationDate.get(time)) {
                        menstruationInfoInDb.setInProgress(modifyMenstruationDate.get(time));
                        menstruationInfoInDb.setLasting(false);

                        bodyStatusInDB.setDetail(GsonUtil.getGson().toJson(menstruationInfoInDb));
                        bodyStatusInDB.setUpload(false);
                        BodyStatusManager.getInstance().updateBodyStatus(bodyStatusInDB);

                        needSave = true;
                    }
                } else {
                    if (modifyMenstruationDate.get(time)) {
                        MenstruationInfo menstruationInfoInDb = new MenstruationInfo();
                        menstruationInfoInDb.setInProgress(true);
                        menstruationInfoInDb.setLasting(false);

                        BodyStatusManager.getInstance().updateBodyStatus(memberId,
                                UserBusinessManager.getInstance().getUserId(),
                                c.getTime(), BodyStatus.StatusType.PERIOD,
                                GsonUtil.getGson().toJson(menstruationInfoInDb), true);

                        needSave = true;
                    }
                }
            }
        }

        if(hasPregnantChanged) {
            BelvatixStatistics.onEvent("PageEditCalendar_ButtonLongPresstoDeletePregnancy_Click");
            // Consecutive days of one pregnancy resolve to the same PregnantDate, so deletedDate skips
            // repeat deletes by identity. Only the previous entry is compared, so a pregnancy is
            // deleted once only while its days sit next to each other in modifyPregnantDate.
            PregnantDate deletedDate = null;
            for(long pregnantDateStartTime : modifyPregnantDate) {
                PregnantDate tempPd = PregnantManager.getInstance().getCurrentPregnantDate(pregnantDateStartTime);
                if(tempPd != null && tempPd != deletedDate) {
                    PregnantManager.getInstance().deletePregnance(getContext(), tempPd, true);
                    needSave = true;
                    deletedDate = tempPd;
                }
            }
        }

        // Uploads the pending records for the member. A failed or unsuccessful response shows its
        // message, dismisses the dialog and reports false. Success only reports true, so the
        // callback must dismiss the dialog, and with no callback nothing further happens here.
        if (needSave) {
            int memberId = UserBusinessManager.getInstance().getFamilyMemberId();
            BodyStatusManager.getInstance().uploadBodyStatusBatch(getContext(), memberId, new ICallback<Void>() {
                @Override
                public void onResponse(Void responseBody, Response response) {
                    if (!response.isSuccessful()) {
                        ToastManager.showToastShort(CalendarEditView.this.getContext(), response.getMessage());
                        if(pd != null &&  pd.isShowing()) {
                            pd.dismiss();
                        }
                        if(doAfterModify != null) {doAfterModify.doCallback(false, null);}
                        return;
                    }
                    if(doAfterModify != null) {doAfterModify.doCallback(true, null);}
                }

                @Override
                public void onFailure(Throwable e) {
                    ToastManager.showToastShort(CalendarEditView.this.getContext(), e.getMessage());

                    if(pd != null &&  pd.isShowing()) {
                        pd.dismiss();
                    }
                    if(doAfterModify != null) {doAfterModify.doCallback(false, null);}
                }
            });
        } else {
            // Reached when no stored record differed and no pregnancy was deleted. It finishes the
            // screen without calling doAfterModify.
            saveSuc();
        }
    }

    /**
     * Builds the dialog with the saving message once, then shows the same instance each time.
     */
    private void showPd() {
        if (pd == null) {
            pd = new BelvatixLoadingDialog(getContext());
            pd.setMessage(getContext().getString(R.string.calendareedit_toast_saving));
        }
        pd.show();
    }

    /**
     * Dismisses the dialog if showing, shows the saved toast once when the flag is set, and always
     * finishes the Activity.
     */
    public void saveSuc() {
        if(pd != null && pd.isShowing()) {
            pd.dismiss();
        }

        if(deleteCurrentPregnantWithHistoryModify) {
            Toast.makeText(getContext(), R.string.common_text_saved, Toast.LENGTH_SHORT).show();
            deleteCurrentPregnantWithHistoryModify = false;
        }

        Activity activity = (Activity) getContext();
        activity.finish();
    }
}
