/*
 * Shows a month pager, a period start/end switch and a qing panel inside one inflated layout, and
 * keeps them in step with the calendar cache and the selected day. A REFRESH_CACHE_DONE event from
 * LollypopEventBus initialises the pager the first time and marks the view for refresh.
 * refreshView redraws the adapter, title and fertile label after a 200 ms delay, but only while
 * isShow is set between onResume and onPause. currentTimestamp is set by day clicks, refreshQing
 * or gotoToday, and getQing reads it to show the panel and request a gender prediction at most
 * once per calendar month.
 */
package com.bm.android.thermometer.module.calendar.newmonth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.PredictGenderResult;
import cn.belvatix.be.model.UserType;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.Callback;
import com.basic.util.TimeUtil;
import com.bm.android.signup.LanguageFeatureUtils;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.calendar.CalendarActionManager;
import com.bm.android.thermometer.module.calendar.monthview.CalendarManager;
import com.bm.android.thermometer.module.calendar.monthview.CalendarUtils;
import com.bm.android.thermometer.module.calendar.record.page.PeriodStartEndItem;
import com.bm.android.thermometer.network.FemometerBusinessManager;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.PerfectInfoUtils;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogConverter;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;

import java.util.Calendar;

/**
 * 这里是有容器包含的日历月视图
 */

public class NewCalendarMonthView extends LinearLayout {

    @BindView(R.id.month_view_pager)
    MonthViewPager monthViewPager;
    @BindView(R.id.rl_legend)
    ViewGroup rlLegend;
    @BindView(R.id.widget_switch_period)
    PeriodStartEndItem periodSwitchItem;

    /**
     * Set by each cache-refresh event and cleared when refreshView schedules its delayed redraw,
     * so a refresh that arrives while paused is applied on the next onResume.
     */
    private boolean needRefresh;
    /**
     * True from onResume until onPause; refreshView only runs the full redraw while it is set.
     */
    private boolean isShow;

    /**
     * Holds today's pager position after the first cache event; the delayed redraw jumps to today
     * only when it is above zero, then zeroes it so the jump happens once.
     */
    private int initTodayPosition;//已经初始化,跳转到今天
    private boolean isInit;//首次收到缓存刷新时初始化月视图

    /**
     * Selected day in TimeUtil timestamp units, converted with getTimeInMillis and getTimestamp;
     * it stays 0 until a day is clicked, refreshQing passes a value or gotoToday runs.
     */
    private int currentTimestamp;

    @BindView(R.id.qing_container)
    View qingContainer;
    @BindView(R.id.qing_content)
    TextView qingContent;
    @BindView(R.id.qing_icon)
    View qingIcon;
    @BindView(R.id.qing_icon_btn)
    View qingBtn;

    /**
     * Starts at -1 so the first getQing always sends a request. Year and month (year * 12 + month)
     * are compared, so the same month of another year sends a request too.
     */
    private int monthForQing = -1;


    /**
     * Other event types are ignored; every cache-done event calls refreshView, which still skips
     * the redraw while the view is hidden.
     */
    private OnEvent onEvent = new OnEvent() {

        @Override
        public void onReceived(LollypopEvent event) {
            if (event.getEvent() == FemometerEvent.REFRESH_CACHE_DONE) {
                if (!isInit) {
                    isInit = true;
                    // Taken before initView so the delayed redraw in refreshView can jump to today
                    // once the adapter has been refreshed.
                    initTodayPosition = CalendarManager.getInstance().getTodayPosition();
                    monthViewPager.initView();
                }
                needRefresh = true;
                refreshView();
            }
        }
    };

    public NewCalendarMonthView(Context context) {
        this(context, null);
    }

    public NewCalendarMonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewCalendarMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // Inflating and binding must come before initView, which sets listeners on the bound
        // views.
        LayoutInflater.from(context).inflate(R.layout.ui_new_calendar_month_view, this);
        ButterKnife.bind(this);

        LollypopEventBus.register(onEvent);
        initView();
    }


    /**
     * The icon opens the explanatory QingDialog; the button opens the birthday editor, re-runs
     * getQing only when the edit succeeds, and dismisses the loading dialog in both outcomes.
     */
    protected void initView() {
        qingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QingDialog qingDialog = new QingDialog(getContext());
                qingDialog.show();
            }
        });
        qingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BelvatixLoadingDialog pd = new BelvatixLoadingDialog(getContext());
                PerfectInfoUtils.editBirthday(getContext(), pd, new Callback() {
                    @Override
                    public void doCallback(Boolean success, Object data) {
                        if (success) {
                            getQing();
                        }
                        pd.dismissDelay();
                    }
                });
            }
        });
    }

    /**
     * The panel is shown only when LanguageFeatureUtils.isInTr holds and the user type is
     * CONCEPTION; for all other users it is hidden.
     */
    private void getQing() {
        if (LanguageFeatureUtils.isInTr(getContext()) && UserBusinessManager.getInstance().getUserModel(getContext()).getType() == UserType.CONCEPTION.getValue()) {
            // The height starts at the big dimension and is switched to the small one only when no
            // birthday is set; the same params object is written back in both branches.
            ViewGroup.LayoutParams layoutParams = qingContainer.getLayoutParams();
            layoutParams.height = (int) (getResources().getDimension(R.dimen.qing_height_big));
            // A birthday of zero or less counts as unset: only the button is shown, so the user
            // can enter one before any prediction is requested.
            if (UserBusinessManager.getInstance().getUserModel(getContext()).getBirthday() <= 0) {
                qingContent.setVisibility(View.GONE);
                qingIcon.setVisibility(View.GONE);
                qingBtn.setVisibility(View.VISIBLE);
                layoutParams.height = (int) (getResources().getDimension(R.dimen.qing_height_small));
                qingContainer.setLayoutParams(layoutParams);
                setQingContentVis(true);
                CalendarActionManager.getInstance().initEmptyLocation();
            } else {
                qingContainer.setLayoutParams(layoutParams);
                setQingContentVis(true);
                CalendarActionManager.getInstance().initEmptyLocation();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(TimeUtil.getTimeInMillis(currentTimestamp));
                // Zero-based month plus twelve per year gives one key per calendar month; for
                // example year 10 with month index 2 gives 10 * 12 + 2 = 122.
                final int month = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
                // Staying in the same month sends no new request and keeps the text already shown.
                if (month != monthForQing) {
                    qingIcon.setVisibility(View.VISIBLE);
                    qingBtn.setVisibility(View.GONE);
                    qingContent.setVisibility(View.VISIBLE);
                    // Clearing the text first keeps an earlier month's result from showing while
                    // the new request runs.
                    qingContent.setText("");
                    // Recorded before the request so each callback can compare its captured month
                    // and drop answers for a month that is no longer current.
                    monthForQing = month;
                    FemometerBusinessManager.getInstance().getPregnantGender(getContext(), UserBusinessManager.getInstance().getUserId(getContext()), currentTimestamp, new ICallback<PredictGenderResult>() {
                        @Override
                        public void onResponse(PredictGenderResult body, Response response) {
                            // An unsuccessful response, or one for a month no longer shown, leaves
                            // the text as it is.
                            if (month == monthForQing && response.isSuccessful()) {
                                switch (PredictGenderResult.Result.fromValue(body.getResult())) {
                                    case UNKNOWN:
                                        qingContent.setText(R.string.calendar_predict_no_result);
                                        break;
                                    case FEMALE:
                                        // FEMALE and MALE fill the same format string, with the
                                        // girl label or the boy label.
                                        qingContent.setText(String.format(getContext().getString(R.string.calendar_predict_gender), getContext().getString(R.string.calendar_predict_gender_girl)));
                                        break;
                                    case MALE:
                                        qingContent.setText(String.format(getContext().getString(R.string.calendar_predict_gender), getContext().getString(R.string.calendar_predict_gender_boy)));
                                        break;
                                }
                            }

                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // A failure for a month that is no longer current is ignored;
                            // otherwise the text is cleared.
                            if (month != monthForQing) {
                                return;
                            }
                            qingContent.setText("");
                        }
                    });
                }
            }
        } else
            setQingContentVis(false);
    }

    /**
     * Passing -1 keeps the current day and only re-evaluates the panel.
     */
    public void refreshQing(int timestamp) {
        if (timestamp != -1) {
            currentTimestamp = timestamp;
        }
        getQing();
    }

    public void refreshPeriodRecord(long timeInMills) {
        // The switch is hidden when CalendarUtils says so for that time; the scroll location is
        // then refreshed because the visibility may have changed.
        boolean isHide = CalendarUtils.needHidePeriodEndView(getContext(), timeInMills);
        periodSwitchItem.setVisibility(isHide ? GONE : VISIBLE);
        periodSwitchItem.updateTimeInMills(timeInMills);
        CalendarActionManager.getInstance().refreshScrollLocation();
    }

    /**
     * Returns early when the container already has the requested visibility, so the
     * scroll-location refresh is scheduled, 200 ms later, only on a real change.
     */
    private void setQingContentVis(boolean isShow) {
        if (isShow) {
            if (qingContainer.getVisibility() == VISIBLE) {
                return;
            }
            qingContainer.setVisibility(VISIBLE);
        } else {
            if (qingContainer.getVisibility() == GONE) {
                return;
            }
            qingContainer.setVisibility(GONE);
        }
        qingContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                CalendarActionManager.getInstance().refreshScrollLocation();
            }
        }, 200);
    }

    public void scrollToTarget(long timeMillis) {
        monthViewPager.scrollToTarget(timeMillis);
    }

    /**
     * Wraps the caller's listener so that, after it runs, currentTimestamp follows the clicked day
     * for later getQing calls.
     */
    public void setDoClickListener(final MonthView.DoClickListener doClickListener) {
        monthViewPager.setDoClickListener(new MonthView.DoClickListener() {
            @Override
            public void doClickListener(long timeMillis) {
                doClickListener.doClickListener(timeMillis);
                currentTimestamp = TimeUtil.getTimestamp(timeMillis);
            }
        });
    }

    public void onCreate() {
        LollypopEventBus.register(onEvent);

    }

    public void onDestroy() {
        LollypopEventBus.unregister(onEvent);

    }

    public void onResume() {
        isShow = true;
        refreshView();
    }


    public void onPause() {
        isShow = false;
    }


    /**
     * 更新数据
     */
    private void refreshView() {
        // The period record is refreshed on every call, even when the view is hidden or has
        // nothing to redraw.
        refreshPeriodRecord(TimeUtil.getTimeInMillis(CalendarActionManager.getInstance().getTimestamp()));
        if (isShow && needRefresh) {
            needRefresh = false;
            /**
             * 这里延迟设置,等日历缓存好了再设置
             */
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    CalendarActionManager.getInstance().refreshTitle();
                    ((MonthAdapter) monthViewPager.getAdapter()).refresh();
                    if (initTodayPosition > 0) {
                        initTodayPosition = 0;
                        gotoToday();
                    }
                    TextView fertileTitle = (TextView) findViewById(R.id.fertileTitle);
                    // CONTRACEPTION users get the dangerous-time label; every other type gets the
                    // fertile label.
                    if (UserBusinessManager.getInstance().getUserModel(getContext()).getType() == UserType.CONTRACEPTION.getValue()) {
                        fertileTitle.setText(R.string.home_title_text_avoidingpregnancy_dangeroustime);
                    } else {
                        fertileTitle.setText(R.string.curve_text_fertile);
                    }
                    getQing();
                }
            }, 200);
        } else {
            // Without a pending redraw, only the qing panel is re-evaluated.
            getQing();
        }
    }

    /**
     * Selects the start of today's date; the pager is moved only when it is not already on today's
     * page, with hasInit and selectEventFrom set before the move.
     */
    public void gotoToday() {
        // Day start, so today's timestamp and selection do not depend on the current hour.
        long currentTimeInMillis = TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis());
        currentTimestamp = TimeUtil.getTimestamp(currentTimeInMillis);
        if (monthViewPager.getCurrentItem() != CalendarManager.getInstance().getTodayPosition()) {
            MonthAdapter.hasInit = false;
            MonthViewPager.selectEventFrom = SelectEventFrom.OUTER;
            monthViewPager.setCurrentItem(CalendarManager.getInstance().getTodayPosition(), false);
        }

        ((MonthAdapter) monthViewPager.getAdapter()).getMonthViewByPosition(CalendarManager.getInstance().getTodayPosition()).setSelectedMillisAndInvalidate(currentTimeInMillis);


        CalendarActionManager.getInstance().refreshTitle(currentTimestamp);
        CalendarActionManager.getInstance().refreshDayContent(currentTimeInMillis);
        CalendarActionManager.getInstance().refreshWeekContent(currentTimeInMillis, true, false);
        CalendarActionManager.getInstance().changeAnchor(currentTimeInMillis);
        refreshPeriodRecord(System.currentTimeMillis());
    }

    /**
     * Index of the page the pager currently shows.
     */
    public int getCurrentMonthPosition() {
        return monthViewPager.getCurrentItem();
    }

    /**
     * Non-cancelable dialog with the dialog_calendar_qing layout; its OK button dismisses it, and
     * bindView sets nothing, so the layout is shown as inflated.
     */
    public static class QingDialog extends FeoDialogConverter {
        QingDialog(Context context) {
            super(context);
        }

        @Override
        public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
            return builder.setCancelable(false)
                    .setTitle(R.string.rate_title)
                    .setPositiveButton(R.string.common_ok, new FeoDialogInterface.OnClickListener() {
                        @Override
                        public void onClick(FeoDialogInterface dialog, int which) {
                            dismiss();
                        }
                    });
        }

        @Override
        public View createView(LayoutInflater inflater) {
            return inflater.inflate(R.layout.dialog_calendar_qing, null);
        }

        @Override
        public void bindView(View bindView) {
        }
    }
}
