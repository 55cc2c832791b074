/*
 * Provides a month-calendar editing view in which the user drags the first or last day of a
 * menstruation range, adds or deletes whole ranges, clears past pregnancies and then saves or
 * discards the edits. Each touch event passes through dispatchTouchEvent before the RecyclerView
 * gets it: a down on a draggable range end starts a drag, moves rewrite cell states through
 * changeStatus, and up or cancel ends the drag. Every edited day is recorded in
 * modifyMenstruationDate or modifyPregnantDate. Closing or choosing compares those records with
 * stored body status, and save writes the differences, deletes pregnancies and uploads a batch.
 * Several paths cast the context to Activity and finish it, so the view must be hosted by an
 * Activity.
 */
package com.bm.android.thermometer.module.calendar.monthview;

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

import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.MenstruationInfo;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.basic.util.SharePrefsNoCacheUtil;
import com.basic.util.TimeUtil;
import com.basic.util.ToastManager;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.control.PregnantManager;
import com.bm.android.thermometer.module.me.personinfo.PersonInfoActivity;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.DialogUtils;
import com.bm.android.thermometer.utils.GuideViewUtils;
import com.bm.android.thermometer.widgets.GuideView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 月历编辑View
 */
public class CalendarEditView extends LinearLayout {
    private static final String TAG = "CalendarEditView";
    @BindView(R.id.months)
    RecyclerView recyclerView;
    @BindView(R.id.title_bar)
    View titleBar;
    @BindView(R.id.week_title_bar)
    View weekTitleBar;
    @BindView(R.id.select_year)
    TextView tvSelectYear;
    @BindView(R.id.btn_close)
    View closeBtn;
    @BindView(R.id.btn_choose)
    View chooseBtn;
    @BindView(R.id.rl_hint)
    View rlHint;
    /**
     * The same instance that initView installs on the RecyclerView; it is used to switch list
     * scrolling off during a drag and to map touch positions to month items.
     */
    private ScrollLayoutManager layoutManager;
    /**
     * True from a down on a draggable FIRST or LAST cell until the next up or cancel; actionMove
     * does nothing while it is false.
     */
    private boolean editFlag;
    /**
     * Window returned by findMenstruationStart when a drag starts on a FIRST cell; the first day
     * may only be moved to a date inside it.
     */
    private RangeDate startRangeDate;
    /**
     * Window returned by findMenstruationEnd when a drag starts on a LAST cell; the last day may
     * only be moved to a date inside it.
     */
    private RangeDate endRangeDate;
    /**
     * Last cell handled by actionMove, so repeated move events over the same day cause no further
     * work; cleared on up or cancel.
     */
    private CellDescriptor moveCellDescriptor;
    /**
     * Day-start millis mapped to the final edited state of that day: true for menstruation, false
     * for cleared. A later edit of the same day overwrites the earlier one. The map is compared
     * with storage, saved, and used to restore cells when edits are discarded.
     */
    private final Map<Long, Boolean> modifyMenstruationDate = new HashMap<>();
    /**
     * Day-start millis of every day whose pregnancy state was cleared. It is a list, so a day can
     * appear more than once, and any entry counts as a change.
     */
    private final ArrayList<Long> modifyPregnantDate = new ArrayList<>();
    protected MonthAdapter monthAdapter;
    /**
     * State of the cell under the last down event; it selects the FIRST or LAST branch in
     * actionMove. It is set even when no drag starts, but editFlag then keeps actionMove idle.
     */
    private RangeState downRangeState = RangeState.NONE;
    private BelvatixLoadingDialog pd;
    /**
     * Set when deleteCurrentPregnant had to save pending edits first; saveSuc shows the saved
     * toast only when it is set, then clears it.
     */
    public boolean deleteCurrentPregnantWithHistoryModify = false;
    /**
     * Distance in dp: when the hint area is closer than this below the highlighted cell, the first
     * delete guide is placed above its target.
     */
    private static int SPACE_GUIDE = 20;

    public CalendarEditView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // The layout must be inflated into this view before ButterKnife.bind, otherwise the
        // @BindView fields find nothing.
        inflate(getContext(), R.layout.calendar_edit_view, this);
        ButterKnife.bind(this);

        monthAdapter = new MonthAdapter();
        recyclerView.setLayoutManager(new ScrollLayoutManager(getContext()));
        recyclerView.setAdapter(monthAdapter);

        // When scrolling stops, the title shows the year of the first visible month. Adapter
        // positions are used as indices into CalendarManager's month list, so the two must stay
        // aligned.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    MonthDescriptor monthDescriptor = CalendarManager.getInstance().getMonthDescriptors().get(linearManager.findFirstVisibleItemPosition());
                    // %tY formats the four-digit year of the millis value.
                    String year = String.format("%tY", monthDescriptor.getDate().getTime());
                    tvSelectYear.setText(year);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        layoutManager = (ScrollLayoutManager) recyclerView.getLayoutManager();

        // Until the first scroll comes to rest, the title shows the current year.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        tvSelectYear.setText(String.valueOf(year));
        initWeekLegend();
    }

    /**
     * Relabels the seven weekday headers so they start at the locale's first day of the week; the
     * layout's own labels are kept when the week starts on Sunday.
     */
    private void initWeekLegend() {

        Calendar calendar = Calendar.getInstance();

        int firstWeekDay = calendar.getFirstDayOfWeek();

        if (firstWeekDay == Calendar.SUNDAY) {
            return;
        }

        int[] weekId = {R.id.tv_week0, R.id.tv_week1, R.id.tv_week2,
                R.id.tv_week3, R.id.tv_week4, R.id.tv_week5, R.id.tv_week6};

        for (int i = 0; i < weekId.length; i++) {
            TextView tvWeek = (TextView) findViewById(weekId[i]);
            // Calendar day constants run from SUNDAY = 1 to SATURDAY = 7. With MONDAY (2) first, i
            // = 0..4 gives 2..6 (Monday to Friday), i = 5 gives 7 % 7 = 0, which reaches the
            // default Saturday label, and i = 6 gives 1 (Sunday).
            int value = (firstWeekDay + i) % 7;
            tvWeek.setText(getWeekDayByCalendar(value));
        }
    }

    /**
     * Maps a Calendar day constant to its label. Any other value, including the 0 produced by the
     * modulo in initWeekLegend, falls to the default and gets the Saturday label week_6.
     */
    private String getWeekDayByCalendar(int day) {
        String weekDay = null;
        switch (day) {
            case Calendar.SUNDAY:
                weekDay = getResources().getString(R.string.week_0);
                break;

            case Calendar.MONDAY:
                weekDay = getResources().getString(R.string.week_1);
                break;

            case Calendar.TUESDAY:
                weekDay = getResources().getString(R.string.week_2);
                break;

            case Calendar.WEDNESDAY:
                weekDay = getResources().getString(R.string.week_3);
                break;

            case Calendar.THURSDAY:
                weekDay = getResources().getString(R.string.week_4);
                break;

            case Calendar.FRIDAY:
                weekDay = getResources().getString(R.string.week_5);
                break;

            case Calendar.SATURDAY:
                weekDay = getResources().getString(R.string.week_6);
                break;
            default:
                weekDay = getResources().getString(R.string.week_6);
                break;
        }

        return weekDay;
    }

    /**
     * Scrolls the month list to the given adapter position without animation.
     */
    public void show(int position) {
        recyclerView.scrollToPosition(position);
    }


    /**
     * Adding lays down a full range of the user's default length starting at the event date, but
     * only if the adapter allows a new range there. Deleting clears every date that the adapter
     * removes, and each one is recorded for saving.
     */
    public void changeMenstruation(CalendarEditEvent calendarEditEvent) {
        if (!calendarEditEvent.isDelete()) {
            if (monthAdapter.canCreateNewMenstruation(getContext(), calendarEditEvent.getDate()))
                addModels(calendarEditEvent.getDate());
        } else {
            List<Date> dates = monthAdapter.deleteMenstruation(calendarEditEvent.getDate());
            for (Date date : dates)
                changeStatus(date, RangeState.NONE);
        }
    }

    /**
     * Clears and records each day of the pregnancy at the event date. The first time something is
     * actually cleared, while the preference flag is unset, the two-step delete guide runs.
     */
    public void deleteHistoryPregnant(CalendarEditEvent calendarEditEvent) {
        List<Date> dates = monthAdapter.deletePregnant(calendarEditEvent.getDate());
        for (Date date : dates)
            changePregnantStatus(date, RangeState.NONE);

        if (!dates.isEmpty() && !SharePrefsNoCacheUtil.getInstance().getBoolean("cache_guide_calendar_delete_history_pregnant", false)) {
            // The guide is positioned over the dates that deleteMenstruation returns for the same
            // event date.
            showDeleteHistoryPregnantGuide(monthAdapter.deleteMenstruation(calendarEditEvent.getDate()));
        }
    }

    /**
     * Looks up the views of the first and last date; when either is not currently bound, no guide
     * is shown.
     */
    private void showDeleteHistoryPregnantGuide(List<java.util.Date> dates) {
        final View beginCellView = monthAdapter.getCellEditView(dates.get(0));
        final View endCellView = monthAdapter.getCellEditView(dates.get(dates.size() - 1));
        if (beginCellView != null && endCellView != null) {
            showDeleteGuide1(beginCellView, endCellView);
        }
    }

    /**
     * Highlights the first cell stretched downward by a multiple of its height. Example: begin y
     * 300, end y 700, hint y 900, cell height 100 gives multiple 4.0 and BOTTOM. With end y 1000,
     * which is past the hint, it gives (900 - 300) / 100 = 6.0 and TOP. BOTTOM also becomes TOP
     * when the hint lies less than SPACE_GUIDE dp below the first cell.
     */
    private void showDeleteGuide1(View beginCellView, View endCellView) {
        final int[] beginLocation = new int[2];
        final int[] endLocation = new int[2];
        beginCellView.getLocationInWindow(beginLocation);
        endCellView.getLocationInWindow(endLocation);
        GuideView.Direction direction;
        final double multiple;

        final int[] hintLocation = new int[2];
        rlHint.getLocationInWindow(hintLocation);
        direction = GuideView.Direction.BOTTOM;
        if (endLocation[1] > hintLocation[1]) {
            multiple = (hintLocation[1] - beginLocation[1]) * 1.0 / beginCellView.getHeight();
            direction = GuideView.Direction.TOP;
        } else {
            multiple = (endLocation[1] - beginLocation[1]) * 1.0 / beginCellView.getHeight();
            if ((hintLocation[1] - beginLocation[1]) < CommonUtil.dp2px(getContext(), SPACE_GUIDE)) {
                direction = GuideView.Direction.TOP;
            }
        }

        View custom = GuideViewUtils.getCenterGuideView(getContext(), R.string.calendar_delete_history_pregnancy_tips2);

        GuideView mGuideView = GuideView.newInstance(getContext())
                .setTargetView(beginCellView)
                .setCustomGuideView(custom)
                .setShape(GuideView.MyShape.RECTANGULAR_FILL_SCREEN)
                .setDirection(direction)
                .setBottomHighMultiple(multiple)
                .setOnClickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView(GuideView guideView) {
                        guideView.hide();
                        // Dismissing the first guide leads straight into the second one, which
                        // points at the choose button.
                        CalendarEditView.this.showDeleteGuide2();
                    }
                }).build();
        mGuideView.show();
    }

    /**
     * The preference flag is set only when this second guide is dismissed, so the guide sequence
     * runs again next time if the user never reaches this step.
     */
    private void showDeleteGuide2() {
        View custom = GuideViewUtils.getRightGuideView(getContext(), R.string.calendar_delete_history_pregnancy_tips3);

        GuideView mGuideView = GuideView.newInstance(getContext())
                .setTargetView(chooseBtn)
                .setCustomGuideView(custom)
                .setShape(GuideView.MyShape.CIRCULAR)
                .setDirection(GuideView.Direction.ALIGN_RIGHT_BOTTOM)
                .setOnClickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView(GuideView guideView) {
                        guideView.hide();
                        SharePrefsNoCacheUtil.getInstance().setBoolean("cache_guide_calendar_delete_history_pregnant", true);
                    }
                }).build();
        mGuideView.show();
    }

    /**
     * With no pending edits, it goes straight to the person-info screen. Otherwise the edits are
     * saved first, and navigation happens only when the save callback reports success; on failure
     * the loading dialog closes and the user stays here.
     */
    public void deleteCurrentPregnant() {
        boolean menstruationChanged = hasMenstruationChanged();
        boolean pregnantChanged = hasPregnantChanged();
        if (!menstruationChanged && !pregnantChanged) {
            gotoChangeTarget();
        } else {
            showPdAndSave(menstruationChanged, pregnantChanged, new Callback() {
                @Override
                public void doCallback(Boolean result, Object obj) {
                    pd.dismiss();
                    if (result) {
                        deleteCurrentPregnantWithHistoryModify = true;
                        gotoChangeTarget();
                    }
                }
            });
        }
    }

    /**
     * Opens PersonInfoActivity with the need_guide extra and finishes the hosting activity, which
     * requires the context to be an Activity.
     */
    private void gotoChangeTarget() {
        Intent intent = new Intent(getContext(), PersonInfoActivity.class);
        intent.putExtra("need_guide", true);
        getContext().startActivity(intent);
        ((Activity) getContext()).finish();
    }

    /**
     * Marks length consecutive days from the start of date's day: FIRST, then MIDDLE, then LAST.
     * Example: length 5 gives FIRST, MIDDLE, MIDDLE, MIDDLE, LAST. Length 1 marks a single FIRST
     * day with no LAST, and length 0 marks nothing.
     */
    private void addModels(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtil.getDateBeginTimeInMillis(date.getTime()));
        int length = UserBusinessManager.getInstance().getUserModel(getContext()).getMenstruationDays();

        for (int i = 0; i < length; i++) {
            if (i == 0)
                changeStatus(calendar.getTime(), RangeState.FIRST);
            else if (i == length - 1)
                changeStatus(calendar.getTime(), RangeState.LAST);
            else
                changeStatus(calendar.getTime(), RangeState.MIDDLE);

            calendar.add(Calendar.DATE, 1);
        }
    }

    /**
     * Sees each event before any child and always passes it on to super, so the list still
     * receives touches. A drag therefore works by turning list scrolling off rather than by
     * consuming events.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                actionDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                actionMove(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                actionUpOrCancel();
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * A drag starts only on a FIRST or LAST cell that is outside a pregnancy cycle. A FIRST cell
     * must be today or earlier, and a LAST cell must not have position type FUTURE. A down on any
     * other cell leaves editFlag false.
     */
    private void actionDown(MotionEvent ev) {
        CellEditView cv = getCellByEvent(ev);
        if (cv != null) {
            CellDescriptor cellDescriptor = cv.cellDescriptor;

            Log.d(TAG, " actionDown select date : " + cellDescriptor.getDate());

            downRangeState = cellDescriptor.getMenstruationState();

            if ((cellDescriptor.getMenstruationState() == RangeState.FIRST
                    || cellDescriptor.getMenstruationState() == RangeState.LAST)
                    && !cellDescriptor.isInPregnantCycle()) {

                if (cellDescriptor.getMenstruationState() == RangeState.FIRST) {
                    if (TimeUtil.getDateBeginTimeInMillis(cellDescriptor.getDate().getTime()) >
                            TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis())) {
                        return;
                    }
                    // The returned window limits where the first day may move; actionMove rejects
                    // any target outside it.
                    startRangeDate = monthAdapter.findMenstruationStart(cellDescriptor.getDate());
                    Log.d(TAG, "RangeDate start : " + startRangeDate.getStart());
                    Log.d(TAG, "RangeDate end: " + startRangeDate.getEnd());
                } else {
                    if(cellDescriptor.getPositionType() == PeriodInfo.PositionType.FUTURE){
                        return ;
                    }
                    endRangeDate = monthAdapter.findMenstruationEnd(cellDescriptor.getDate());
                    Log.d(TAG, "RangeDate start : " + endRangeDate.getStart());
                    Log.d(TAG, "RangeDate end: " + endRangeDate.getEnd());
                }

                // Debug logging of the days edited so far; it has no effect on state.
                for (long time : modifyMenstruationDate.keySet()) {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(time);
                    Log.d(TAG, "modify date: " + c.getTime() + ", " + modifyMenstruationDate.get(time));
                }

                editFlag = true;
                // Scrolling is turned off so that finger movement drags the range end instead of
                // moving the list.
                layoutManager.setScrollEnabled(false);
            }
        }
    }

    /**
     * Maps the finger to a cell and does nothing when no drag is active, when no cell is hit, or
     * when the cell is the same day as the previous move.
     */
    private void actionMove(MotionEvent ev) {
        if (!editFlag)
            return;

        CellEditView cv = getCellByEvent(ev);
        if (cv == null) {
            return;
        }

        if (moveCellDescriptor != null &&
                cv.cellDescriptor.getDate().compareTo(moveCellDescriptor.getDate()) == 0) {
            return;
        }

        moveCellDescriptor = cv.cellDescriptor;

        Log.d(TAG, "actionMove select date : " + moveCellDescriptor.getDate());

        // A target outside the window causes no edit; a toast explains the reason. A target in a
        // pregnancy gets the conception toast. A target earlier than the window while the window
        // spans fewer than 18 days gets tip2.
        if ((downRangeState == RangeState.FIRST)) {
            if (moveCellDescriptor.getDate().before(startRangeDate.getStart())
                    || moveCellDescriptor.getDate().after(startRangeDate.getEnd())) {
                // Checks the target day against every pregnancy, with both ends included,
                // comparing day-start millis.
                long time = TimeUtil.getDateBeginTimeInMillis(moveCellDescriptor.getDate().getTime());
                boolean isInPregnant = false;
                List<PregnantDate> pregnantDates = PregnantManager.getInstance().getPregnantDates();
                for (PregnantDate pregnantDate : pregnantDates) {
                    long startTime = TimeUtil.getDateBeginTimeInMillis(pregnantDate.getStart().getTime());
                    long endTime = TimeUtil.getDateBeginTimeInMillis(pregnantDate.getEnd().getTime());
                    if (time < startTime || time > endTime) {
                        continue;
                    } else {
                        isInPregnant = true;
                        break;
                    }
                }

                if(isInPregnant){
                    Toast.makeText(getContext(), R.string.calendar_text_noperiodwhenconception, 0).show();
                }else{
                    if(moveCellDescriptor.getDate().before(startRangeDate.getStart())) {
                        long days = TimeUtil.daysBetween(startRangeDate.getStart().getTime(), startRangeDate.getEnd().getTime());
                        if(days < 18){
                            Toast.makeText(getContext(), R.string.calendaredit_text_tip2, 0).show();
                        }
                    }
                }
                return;
            }

            //将当前cellDescriptor设置为姨妈期
            changeStatus(moveCellDescriptor.getDate(), RangeState.FIRST);

            /* 向前查找第一个前面中的结束符 */
            Calendar calendar = Calendar.getInstance();
            // With the target now FIRST, the walk backward clears marked days until it reaches a
            // NONE cell, and the walk forward turns NONE or FIRST cells into MIDDLE until it
            // reaches a MIDDLE or LAST cell. Example: moving the first day from day 10 to day 12
            // clears 11 and 10 and stops at 9; moving it from day 10 to day 8 fills 9 and 10 as
            // MIDDLE and stops at 11.
            calendar.setTime(moveCellDescriptor.getDate());
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            // Cells are looked up by TimeUtil.getTimestamp of the day; the result is used without
            // a null check, so a cell must exist for each visited day.
            CellDescriptor tempCellDescriptor = CalendarManager.getInstance().getCell(TimeUtil.getTimestamp(calendar.getTimeInMillis()));

            while (tempCellDescriptor.getMenstruationState() != RangeState.NONE) {
                changeStatus(calendar.getTime(), RangeState.NONE);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                tempCellDescriptor = CalendarManager.getInstance().getCell(TimeUtil.getTimestamp(calendar.getTimeInMillis()));
            }


            calendar.setTime(moveCellDescriptor.getDate());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            tempCellDescriptor = CalendarManager.getInstance().getCell(TimeUtil.getTimestamp(calendar.getTimeInMillis()));

            while (tempCellDescriptor.getMenstruationState() == RangeState.NONE ||
                    tempCellDescriptor.getMenstruationState() == RangeState.FIRST) {
                changeStatus(calendar.getTime(), RangeState.MIDDLE);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                tempCellDescriptor = CalendarManager.getInstance().getCell(TimeUtil.getTimestamp(calendar.getTimeInMillis()));
            }
        } else if (downRangeState == RangeState.LAST) {
            if (moveCellDescriptor.getDate().before(endRangeDate.getStart())
                    || moveCellDescriptor.getDate().after(endRangeDate.getEnd())) {
                if(moveCellDescriptor.getDate().after(endRangeDate.getEnd())){   //向后扩展
                    if(moveCellDescriptor.getDate().after(new Date())){
                        Toast.makeText(getContext(), R.string.calendar_text_notforfuture, 0).show();
                        return;
                    }
                    long time = TimeUtil.getDateBeginTimeInMillis(moveCellDescriptor.getDate().getTime());
                    boolean isInPregnant = false;
                    List<PregnantDate> pregnantDates = PregnantManager.getInstance().getPregnantDates();
                    for (PregnantDate pregnantDate : pregnantDates) {
                        long startTime = TimeUtil.getDateBeginTimeInMillis(pregnantDate.getStart().getTime());
                        long endTime = TimeUtil.getDateBeginTimeInMillis(pregnantDate.getEnd().getTime());
                        if (time < startTime || time > endTime) {
                            continue;
                        } else {
                            isInPregnant = true;
                            break;
                        }
                    }
                    if(isInPregnant){
                        Toast.makeText(getContext(), R.string.calendar_text_noperiodwhenconception, 0).show();
                    }else{
                        long days = TimeUtil.daysBetween(endRangeDate.getStart().getTime(), endRangeDate.getEnd().getTime());
                        if(days < 18){
                            Toast.makeText(getContext(), R.string.calendaredit_text_tip2, 0).show();
                        }
                    }
                }
                return;
            }

            //将当前cellDescriptor设置为姨妈期
            changeStatus(moveCellDescriptor.getDate(), RangeState.LAST);

            /* 向前查找第一个前面中的结束符 */
            Calendar calendar = Calendar.getInstance();
            // Mirror of the FIRST case. The walk backward turns NONE or LAST into MIDDLE until it
            // reaches a MIDDLE or FIRST cell, and the walk forward clears cells until it reaches a
            // NONE cell. Example: moving the last day from 14 to 16 fills 15 and 14 as MIDDLE;
            // moving it from 14 to 12 clears 13 and 14 and stops at 15.
            calendar.setTime(moveCellDescriptor.getDate());
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            CellDescriptor tempCellDescriptor = CalendarManager.getInstance().getCell(TimeUtil.getTimestamp(calendar.getTimeInMillis()));

            while (tempCellDescriptor.getMenstruationState() == RangeState.NONE ||
                    tempCellDescriptor.getMenstruationState() == RangeState.LAST) {
                changeStatus(calendar.getTime(), RangeState.MIDDLE);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                tempCellDescriptor = CalendarManager.getInstance().getCell(TimeUtil.getTimestamp(calendar.getTimeInMillis()));
            }

            calendar.setTime(moveCellDescriptor.getDate());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            tempCellDescriptor = CalendarManager.getInstance().getCell(TimeUtil.getTimestamp(calendar.getTimeInMillis()));

            while (tempCellDescriptor.getMenstruationState() != RangeState.NONE) {
                changeStatus(calendar.getTime(), RangeState.NONE);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                tempCellDescriptor = CalendarManager.getInstance().getCell(TimeUtil.getTimestamp(calendar.getTimeInMillis()));
            }
        }
    }


    /**
     * 编辑姨妈状态
     */
    private void changeStatus(Date date, RangeState menstruationState) {
        Log.d(TAG, "changeStatus: " + date + ", " + menstruationState);
        monthAdapter.changeMenstruationStatus(date, menstruationState);
        // Days are keyed by day-start millis, so repeated edits of one day leave a single entry
        // holding its latest state.
        long time = TimeUtil.getDateBeginTimeInMillis(date.getTime());
        if (menstruationState == RangeState.NONE) {
            modifyMenstruationDate.put(time, false);
        } else {
            modifyMenstruationDate.put(time, true);
        }
    }

    /**
     * Updates the adapter and appends the day to the list on every call, even when the day is
     * already in it; save handles the resulting repeats.
     */
    private void changePregnantStatus(Date date, RangeState pregnantState) {

        Log.d(TAG, "changePregnantStatus: " + date + ", " + pregnantState);

        monthAdapter.changePregnantStatus(date, pregnantState);
        long time = TimeUtil.getDateBeginTimeInMillis(date.getTime());
        modifyPregnantDate.add(time);
    }

    /**
     * Ends the drag and turns scrolling back on. downRangeState and the range windows keep their
     * values until the next down replaces them.
     */
    private void actionUpOrCancel() {

        Log.d(TAG, "actionUpOrCancel");

        if (editFlag) {
            editFlag = false;
            moveCellDescriptor = null;
            layoutManager.setScrollEnabled(true);
        }
    }


    /**
     * Subtracts the title and weekday bar heights from the touch y, finds the visible month whose
     * top-to-bottom span contains it, then derives the row and column. Example: bars of 100 and 50
     * with y 450 give 300; a month spanning 200 to 800 gives 100 inside it. Height 600 over 6 rows
     * gives row 1, and x 250 over width 700 gives column 2.
     */
    private CellEditView getCellByEvent(MotionEvent ev) {
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        int position = firstPosition;
        float dis = ev.getY() - weekTitleBar.getHeight() - titleBar.getHeight();

        // Touches on the header bars hit no cell.
        if (dis < 0) {
            return null;
        }

        for (int i = firstPosition; i <= lastPosition; i++) {
            View view = layoutManager.findViewByPosition(i);
            if (view == null) {
                // When any visible position has no view, no cell is reported.
                return null;
            }
            if (dis >= view.getTop() && dis <= view.getBottom()) {
                position = i;
                break;
            }
        }

        // When no month span contains the touch, the first visible month is used.
        View targetView = layoutManager.findViewByPosition(position);
        dis = dis - targetView.getTop();
        float x = ev.getX();
        int row = CalendarManager.getInstance().getMonthDescriptors().get(position).getRows();
        int rowIndex = getIndex(targetView.getHeight(), dis, row);
        int index = getIndex(targetView.getWidth(), x, 7);
        return monthAdapter.getCellView(position, rowIndex, index);
    }

    /**
     * Splits the size into indexNum bands of the integer average and returns the first band whose
     * upper edge exceeds dis. A value past the last band, such as x 703 with width 705 and 7 bands
     * of 100, matches no band and returns 0.
     */
    private int getIndex(int widthOrHeight, float dis, int indexNum) {
        int avg = widthOrHeight / indexNum;

        for (int i = 1; i <= indexNum; i++) {
            if (dis < i * avg) {
                return i - 1;
            }
        }
        return 0;
    }

    /**
     * Acts only when hosted by an Activity. With no changes it finishes at once. Otherwise a
     * dialog offers to leave, which restores the cells of every recorded day from storage, or to
     * save, which calls showPdAndSave with no follow-up callback.
     */
    @OnClick(R.id.btn_close)
    void close() {

        if (getContext() instanceof Activity) {


            boolean menstruationChanged = hasMenstruationChanged();
            boolean pregnantChanged = hasPregnantChanged();
            if (!menstruationChanged && !pregnantChanged) {
                doClose();
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                        .setMessage(R.string.common_notsaved_alarm)
                        .setNegativeButton(R.string.common_button_leave, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //不保存修改，直接退出
                                CalendarManager.getInstance().resetMenstruationCellDescriptor(getContext(), modifyMenstruationDate);
                                CalendarManager.getInstance().resetPregnantCellDescriptor(getContext(), modifyPregnantDate);
                                doClose();
                            }
                        })
                        .setPositiveButton(R.string.common_button_save, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                showPdAndSave(menstruationChanged, pregnantChanged, null);
                            }
                        })
                        .create();

                DialogUtils.setAlertDialogBtnColor(alertDialog);
                alertDialog.show();
            }
        }
    }

    /**
     * Disables the close button before finishing, so further taps during teardown do nothing.
     */
    private void doClose() {
        closeBtn.setEnabled(false);
        Activity activity = (Activity) getContext();
        activity.finish();
    }

    /**
     * Saves when anything changed, otherwise finishes. Unlike close, it casts the context to
     * Activity without checking its type.
     */
    @OnClick(R.id.btn_choose)
    void choose() {

        boolean menstruationChanged = hasMenstruationChanged();
        boolean pregnantChanged = hasPregnantChanged();
        if (menstruationChanged || pregnantChanged) {
            showPdAndSave(menstruationChanged, pregnantChanged, null);
        } else {
            Activity activity = (Activity) getContext();
            activity.finish();
        }
    }

    /**
     * For each recorded day, reads the stored PERIOD status. A day counts as changed when the
     * stored inProgress differs from the recorded value, or, when there is no stored detail, when
     * the recorded value is true. Example: a day marked and then cleared again, with nothing
     * stored, is no change. The method returns at the first change it finds.
     */
    private boolean hasMenstruationChanged() {
        if (modifyMenstruationDate.size() > 0) {
            int familyId = UserBusinessManager.getInstance().getSelfMemberId(getContext());
            long time;
            for (Long aLong : modifyMenstruationDate.keySet()) {
                time = aLong.longValue();
                BodyStatusModel bodyStatusModel = BodyStatusManager.getInstance().getBodyStatus(familyId, new Date(time), BodyStatus.StatusType.PERIOD);
                if (bodyStatusModel != null && !TextUtils.isEmpty(bodyStatusModel.getDetail())) {
                    String detail = bodyStatusModel.getDetail();
                    MenstruationInfo menstruationInfo = GsonUtil.getGson().fromJson(detail, MenstruationInfo.class);
                    boolean isInProgress = menstruationInfo.isInProgress();
                    if (isInProgress ^ modifyMenstruationDate.get(time)) {
                        return true;
                    }
                } else if (modifyMenstruationDate.get(time)) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * Any recorded pregnancy clearing counts as a change; nothing is compared with storage.
     */
    private boolean hasPregnantChanged() {
        return !modifyPregnantDate.isEmpty();
    }

    /**
     * Shows the loading dialog, then runs save on this view's handler 100 ms later, so the dialog
     * is already showing when the work starts.
     */
    private void showPdAndSave(final boolean hasMenstruationChanged, final boolean hasPregnantChanged, final Callback doAfterModify) {
        showPd();
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                save(hasMenstruationChanged, hasPregnantChanged, doAfterModify);
            }
        }, 100);
    }

    /**
     * With no connected network it shows a toast, reports false to the callback, closes the dialog
     * and writes nothing. When the connectivity service is unavailable, the check is skipped.
     */
    private void save(final boolean hasMenstruationChanged, final boolean hasPregnantChanged, final Callback doAfterModify) {

        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                ToastManager.showToastShort(getContext(), R.string.toast_text_networkunavailable);
                if (doAfterModify != null) {
                    doAfterModify.doCallback(false, null);
                }
                pd.dismiss();
                return;
            }
        }


        boolean needSave = false;
        // Uses the same comparison as hasMenstruationChanged. A differing stored record is updated
        // in place: inProgress takes the recorded value, lasting becomes false, and the record is
        // marked not uploaded. A new record is created only for days recorded true; cleared days
        // with nothing stored are skipped.
        if (hasMenstruationChanged) {
            int familyId = UserBusinessManager.getInstance().getSelfMemberId(getContext());
            long time;
            Calendar c = Calendar.getInstance();
            for (Long aLong : modifyMenstruationDate.keySet()) {
                time = aLong.longValue();
                c.setTimeInMillis(time);
                BodyStatusModel bodyStatusModel = BodyStatusManager.getInstance().getBodyStatus(familyId, c.getTime(), BodyStatus.StatusType.PERIOD);
                if (bodyStatusModel != null && !TextUtils.isEmpty(bodyStatusModel.getDetail())) {
                    String detail = bodyStatusModel.getDetail();
                    MenstruationInfo menstruationInfo = GsonUtil.getGson().fromJson(detail, MenstruationInfo.class);
                    boolean isInProgress = menstruationInfo.isInProgress();
                    if (isInProgress ^ modifyMenstruationDate.get(time)) {
                        needSave = true;
                        menstruationInfo.setInProgress(modifyMenstruationDate.get(time));
                        menstruationInfo.setLasting(false);
                        bodyStatusModel.setDetail(GsonUtil.getGson().toJson(menstruationInfo));
                        bodyStatusModel.setUpload(false);
                        BodyStatusManager.getInstance().updateBodyStatus(bodyStatusModel);
                    }
                } else if (modifyMenstruationDate.get(time)) {
                    needSave = true;
                    MenstruationInfo info = new MenstruationInfo();
                    info.setInProgress(true);
                    info.setLasting(false);
                    BodyStatusManager.getInstance().updateBodyStatus(familyId,
                            UserBusinessManager.getInstance().getUserId(getContext()), c.getTime(), BodyStatus.StatusType.PERIOD, GsonUtil.getGson().toJson(info), true);
                }
            }
        }
        if (hasPregnantChanged) {
            long time;
            PregnantDate deletedDate = null;
            // The list may hold many days of one pregnancy. deletedDate makes consecutive days that
            // resolve to the same PregnantDate object delete it only once.
            for (Long aLong : modifyPregnantDate) {
                time = aLong;
                PregnantDate pregnantDate = PregnantManager.getInstance().getPregnantDateByMills(time);
                // Pregnancies are compared by object identity, so only a run of days that resolves
                // to the same object is collapsed into one delete.
                if (pregnantDate != null && pregnantDate != deletedDate) {
                    needSave = true;
                    PregnantManager.getInstance().deletePregnance(getContext(), pregnantDate, true);
                    deletedDate = pregnantDate;
                }
            }
        }


        // After local writes, one batch upload runs for the user's own member id. An unsuccessful
        // response or a failure shows the message, closes the dialog and reports false. Success
        // only reports true to the callback. With nothing to write, saveSuc finishes at once
        // without calling the callback.
        if (needSave) {
            BodyStatusManager.getInstance().uploadBodyStatusBatch(getContext(), UserBusinessManager.getInstance().getSelfMemberId(getContext()),
                    new ICallback<Void>() {
                        @Override
                        public void onResponse(Void body, Response response) {
                            if (!response.isSuccessful()) {
                                ToastManager.showToastShort(getContext(), response.getMessage());
                                if (pd != null && pd.isShowing()) {
                                    pd.dismiss();
                                }
                                if (doAfterModify != null) {
                                    doAfterModify.doCallback(false, null);
                                }
                            } else {
                                if (doAfterModify != null) {
                                    doAfterModify.doCallback(true, null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            ToastManager.showToastShort(getContext(), t.getMessage());
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            if (doAfterModify != null) {
                                doAfterModify.doCallback(false, null);
                            }
                        }
                    });
        } else {
            saveSuc();
        }
    }

    /**
     * Creates the dialog on first use and reuses it afterwards.
     */
    private void showPd() {
        if (pd == null) {
            pd = new BelvatixLoadingDialog(getContext());
            pd.setMessage(getContext().getString(R.string.calendareedit_toast_saving));
        }
        pd.show();
    }

    /**
     * Closes the dialog, shows the saved toast only after a deleteCurrentPregnant save, then
     * finishes the hosting activity.
     */
    public void saveSuc() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        if (deleteCurrentPregnantWithHistoryModify) {
            Toast.makeText(getContext(), R.string.common_text_saved,
                    Toast.LENGTH_SHORT).show();
            deleteCurrentPregnantWithHistoryModify = false;
        }
        Activity activity = (Activity) getContext();
        activity.finish();
    }
}
