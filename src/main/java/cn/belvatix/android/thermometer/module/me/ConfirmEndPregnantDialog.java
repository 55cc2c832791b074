/*
 * Shows a dialog that lets the user pick the day a pregnancy ended, using three linked year, month
 * and day wheels limited to the range from the current period's start date to today. The range is
 * read in initData, the lists are built by getMonths and getDays, and initView attaches them to
 * the wheels. Each fling updates the selected fields and, after a 100 ms debounce on the Handler,
 * rebuilds the lists that depend on them. refreshView enables saving only once the chosen date is
 * at least 20 days past that start. Either button ends or deletes the pregnancy, then updates the
 * user's target type on the server and closes the dialog.
 */
package cn.belvatix.android.thermometer.module.me;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.control.PeriodInfoManager;
import cn.belvatix.android.thermometer.control.PregnantManager;
import cn.belvatix.android.thermometer.event.UserTargetEvent;
import cn.belvatix.android.thermometer.module.calendar.monthview.PregnantDate;
import cn.belvatix.android.thermometer.sys.widgets.ToastUtil;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import cn.belvatix.android.thermometer.sys.widgets.wheel.TosGallery;
import cn.belvatix.android.thermometer.sys.widgets.wheel.WheelTextAdapter;
import cn.belvatix.android.thermometer.sys.widgets.wheel.WheelTextInfo;
import cn.belvatix.android.thermometer.sys.widgets.wheel.WheelView;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialog;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogConverter;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogInterface;
import cn.belvatix.be.model.PeriodInfo;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.Callback;
import com.basic.util.TimeUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Receives end-of-fling events from all three wheels and reacts to whichever one stopped.
 */
public class ConfirmEndPregnantDialog extends FeoDialogConverter implements TosGallery.OnEndFlingListener {

    private static final String TAG = "ConfirmEndPregnant, ";
    private static final int MONTH_NUMBER = 12;

    /**
     * Target type sent to the server in updateUser once the pregnancy has been ended or deleted.
     */
    private int selectUseTargetType;

    @BindView(R.id.wheel_year)
    WheelView wheelYear;
    @BindView(R.id.wheel_month)
    WheelView wheelMonth;
    @BindView(R.id.wheel_day)
    WheelView wheelDay;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    /**
     * Earliest pickable date, taken from the current period's menstruation start; month is
     * zero-based as in Calendar.
     */
    private int startYear;
    private int startMonth;
    private int startDay;

    /**
     * Latest pickable date, which is today when initData runs.
     */
    private int endYear;
    private int endMonth;
    private int endDay;

    /**
     * Date currently shown on the wheels, starting at today; month is zero-based, while day is the
     * day-of-month number.
     */
    private int selectYear;
    private int selectMonth;
    private int selectDay;

    private WheelTextAdapter wheelYearAdapter;
    private WheelTextAdapter wheelMonthAdapter;
    private WheelTextAdapter wheelDayAdapter;

    /**
     * getMonths and getDays clear these lists and refill them in place, then return the same
     * instance, so each field and its adapter's data stay one list.
     */
    private ArrayList<WheelTextInfo> years = new ArrayList<>();
    private ArrayList<WheelTextInfo> months = new ArrayList<>();
    private ArrayList<WheelTextInfo> days = new ArrayList<>();

    /**
     * Delays wheel rebuilds so that several quick flings cause only one rebuild.
     */
    private Handler handler = new Handler();

    /**
     * Rebuilds the day list for the current year and month after a month or year change, then
     * keeps the day wheel's position within the new list.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            days = getDays(selectYear, selectMonth);
            wheelDayAdapter.setData(days);
            // Clamps the old position to the new length, so day 31 in a 30-day list moves to the
            // last entry.
            int position = Math.min(wheelDay.getSelectedItemPosition(), days.size() - 1);
            // Reads the day from the label text, because item indices start at startDay in the
            // start month but at 0 elsewhere.
            selectDay = Integer.valueOf(days.get(position).text);
            wheelDay.setSelection(position);
            refreshView();
        }
    };

    /**
     * Rebuilds the month list after a year change; getMonths also moves the month wheel to the
     * selected month.
     */
    private Runnable monthRunnable = new Runnable() {
        @Override
        public void run() {
            months = getMonths(selectYear);
            wheelMonthAdapter.setData(months);
        }
    };

    /**
     * Ends the pregnancy on the chosen date, then updates the user's target.
     */
    private FeoDialogInterface.OnClickListener positiveListener = new FeoDialogInterface.OnClickListener() {
        @Override
        public void onClick(FeoDialogInterface dialog, int which) {

            Calendar calendar = Calendar.getInstance();
            // Calendar.set keeps the current time of day; only the date comes from the wheels.
            calendar.set(selectYear, selectMonth, selectDay);
            Logger.d("孕期结束时间：" + String.format("%tF", calendar));
            // Logs the chosen date in yyyy-MM-dd form before ending the pregnancy.
            PregnantManager.getInstance().endPregnant(context, calendar.getTime());
            updateUser();
        }
    };

    /**
     * Deletes the pregnancy that PregnantManager finds for the chosen date, then updates the
     * user's target.
     */
    private FeoDialogInterface.OnClickListener negativeListener = new FeoDialogInterface.OnClickListener() {
        @Override
        public void onClick(FeoDialogInterface dialog, int which) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(selectYear, selectMonth, selectDay);

            PregnantDate pregnantDate = PregnantManager.getInstance().getCurrentPregnantDate(calendar.getTimeInMillis());
            PregnantManager.getInstance().deletePregnance(context, pregnantDate, true);
            updateUser();
        }
    };
    private BelvatixLoadingDialog pd;

    public ConfirmEndPregnantDialog(Context context, int selectUseTargetType) {
        super(context);
        this.selectUseTargetType = selectUseTargetType;
    }

    /**
     * Reads the allowed date range and the initial selection, then builds all three lists before
     * any adapter exists.
     */
    @Override
    public void initData() {
        Calendar calendar = Calendar.getInstance();
        long endTime = calendar.getTimeInMillis();
        PeriodInfo currentPeriod = PeriodInfoManager.getInstance().getCurrentPeriod(context);
        // With no current period there is no start date, so the dialog closes without filling in
        // the range.
        if (currentPeriod == null) {
            dismiss();
            return;
        }
        // The period start becomes the start of the range; its year, month and day are read below.
        calendar.setTimeInMillis(TimeUtil.getTimeInMillis(currentPeriod.getMenstruationStartTime()));
        long startTime = calendar.getTimeInMillis();
        calendar.setTimeInMillis(startTime);
        startYear = calendar.get(Calendar.YEAR);
        startMonth = calendar.get(Calendar.MONTH);
        startDay = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.setTimeInMillis(endTime);
        endYear = calendar.get(Calendar.YEAR);
        endMonth = calendar.get(Calendar.MONTH);
        endDay = calendar.get(Calendar.DAY_OF_MONTH);

        // The selection starts on today, the last day of the range.
        calendar.setTimeInMillis(endTime);
        selectYear = calendar.get(Calendar.YEAR);
        selectMonth = calendar.get(Calendar.MONTH);
        selectDay = calendar.get(Calendar.DAY_OF_MONTH);

        years = new ArrayList<>();

        // One entry per year, inclusive; a start in 2023 and today in 2024 give "2023" and "2024"
        // at positions 0 and 1.
        for (int i = 0; i < endYear - startYear + 1; i++) {
            years.add(new WheelTextInfo(i, String.valueOf(startYear + i), false));
        }
        months = getMonths(selectYear);
        days = getDays(selectYear, selectMonth);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_confirm_end_pregnant, null);
    }

    /**
     * Not cancelable, so the user has to pick one of the two actions.
     */
    @Override
    public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.dimen_15dp);
        return builder
                .setCancelable(false)
                .setTitle(R.string.me_text_confirmtoend)
                .setMargin(margin, margin)
                .setPositiveButton(R.string.me_button_confirmandsave, positiveListener)
                .setNegativeButton(R.string.btn_delete_this_pregnant, negativeListener);
    }

    /**
     * Binding must run first, because initData and initView use the bound wheels and refreshView
     * uses tvTips.
     */
    @Override
    public void bindView(View bindView) {
        ButterKnife.bind(this, bindView);
        initData();
        initView();
        refreshView();
    }


    /**
     * Lists the months that can be picked in the given year and moves the month wheel to
     * selectMonth when that month is listed. Example: start March 2023 (startMonth 2), today May
     * 2024 (endMonth 4); for 2023 the list is indices 2 to 11 with labels "3" to "12", and
     * selectMonth 2 gives position 0.
     */
    private ArrayList<WheelTextInfo> getMonths(int selectYear) {
        months.clear();
        int selectPosition = -1;
        // When the range lies within one year, only startMonth to endMonth can be picked.
        if (startYear == endYear) {
            for (int i = startMonth; i <= endMonth; i++) {
                if (i == selectMonth) {
                    selectPosition = i - startMonth;
                }
                months.add(new WheelTextInfo(i, String.valueOf(i + 1), false));
            }
        } else if (selectYear == startYear) {
            for (int i = startMonth; i < MONTH_NUMBER; i++) {
                if (i == selectMonth) {
                    selectPosition = i - startMonth;
                }
                months.add(new WheelTextInfo(i, String.valueOf(i + 1), false));
            }
        } else if (selectYear == endYear) {
            // The end year runs from January to endMonth, so position equals the month index.
            for (int i = 0; i < endMonth + 1; i++) {
                if (i == selectMonth) {
                    selectPosition = i;
                }
                months.add(new WheelTextInfo(i, String.valueOf(i + 1), false));
            }
        } else {
            for (int i = 0; i < MONTH_NUMBER; i++) {
                if (i == selectMonth) {
                    selectPosition = i;
                }
                months.add(new WheelTextInfo(i, String.valueOf(i + 1), false));
            }
        }

        // selectPosition stays -1 when selectMonth falls outside the list.
        if (wheelMonth != null && selectPosition != -1) {
            wheelMonth.setSelection(selectPosition);
        }

        return months;
    }

    /**
     * Lists the days that can be picked in the given month and marks the one equal to selectDay.
     */
    private ArrayList<WheelTextInfo> getDays(int selectYear, int selectMonth) {
        days.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, selectYear);
        calendar.set(Calendar.MONTH, selectMonth);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Rolling day 1 back by one wraps to the month's last day without changing the month, for
        // example 29 for February 2024.
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        int lastDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // When the whole range is within one month, only startDay to endDay are listed.
        if (startYear == endYear && startMonth == endMonth) {
            for (int i = startDay; i < endDay + 1; i++) {
                days.add(new WheelTextInfo(i, String.valueOf(i), i == selectDay ? true : false));
            }
        } else if (selectYear == startYear && selectMonth == startMonth) {
            for (int i = startDay; i < lastDayOfMonth + 1; i++) {
                days.add(new WheelTextInfo(i, String.valueOf(i), i == selectDay ? true : false));
            }
        } else if (selectYear == endYear && selectMonth == endMonth) {
            // The end month lists days 1 to endDay, with indices starting at 0.
            for (int i = 0; i < endDay; i++) {
                days.add(new WheelTextInfo(i, String.valueOf(i + 1), i + 1 == selectDay ? true : false));
            }

        } else {
            for (int i = 0; i < lastDayOfMonth; i++) {
                days.add(new WheelTextInfo(i, String.valueOf(i + 1), i + 1 == selectDay ? true : false));
            }
        }
        return days;
    }

    /**
     * Creates one adapter per wheel from the lists built in initData, then positions each wheel on
     * the selected date.
     */
    private void initView() {
        wheelYear.setOnEndFlingListener(this);
        wheelMonth.setOnEndFlingListener(this);
        wheelDay.setOnEndFlingListener(this);

        wheelYearAdapter = new WheelTextAdapter(context);
        wheelYear.setAdapter(wheelYearAdapter);
        wheelYearAdapter.setData(years);

        wheelMonthAdapter = new WheelTextAdapter(context);
        wheelMonth.setAdapter(wheelMonthAdapter);
        wheelMonthAdapter.setData(months);

        wheelDayAdapter = new WheelTextAdapter(context);
        wheelDay.setAdapter(wheelDayAdapter);
        wheelDayAdapter.setData(days);

        // Year positions count from startYear, matching the list built in initData.
        wheelYear.setSelection(selectYear - startYear);

        // In the start year the month list starts at startMonth, so the position is offset; in
        // other years the position is the month index itself.
        if (selectYear == startYear) {
            wheelMonth.setSelection(selectMonth - startMonth);
        } else if (selectYear == endYear) {
            wheelMonth.setSelection(selectMonth);
        } else {
            wheelMonth.setSelection(selectMonth);
        }

        // In the start month the day list starts at startDay; in other months position is the day
        // minus 1.
        if (selectYear == startYear && selectMonth == startMonth) {
            wheelDay.setSelection(selectDay - startDay);
        } else if (selectYear == endYear && selectMonth == endMonth) {
            wheelDay.setSelection(selectDay - 1);
        } else {
            wheelDay.setSelection(selectDay - 1);
        }

    }

    /**
     * Reads the stopped wheel's label into the matching selected field, then updates the lists
     * that depend on it and the button state.
     */
    @Override
    public void onEndFling(TosGallery v) {
        if (v == wheelDay) {
            WheelTextInfo info = days.get(v.getSelectedItemPosition());
            // Item labels hold the real day number, whichever index scheme the list used.
            selectDay = Integer.valueOf(info.text);
            info.isSelected = true;
            refreshView();
            Logger.d("天！" + info.text);
        } else if (v == wheelMonth) {
            WheelTextInfo info = months.get(v.getSelectedItemPosition());
            // Month labels are one-based, so 1 is subtracted to get the Calendar month.
            selectMonth = Integer.valueOf(info.text) - 1;
            info.isSelected = true;
            updateDays();
            refreshView();
            Logger.d("月！" + info.text);
        } else if (v == wheelYear) {
            WheelTextInfo info = years.get(v.getSelectedItemPosition());
            selectYear = Integer.valueOf(info.text);
            // Clamps the month into the new year's range before the lists are rebuilt; picking the
            // start year while June is selected and startMonth is August sets August.
            if (selectYear == startYear && selectMonth < startMonth) {
                selectMonth = startMonth;
            } else if (selectYear == endYear && selectMonth > endMonth) {
                selectMonth = endMonth;
            }
            info.isSelected = true;
            // The month rebuild is posted first with the same delay, so it runs before the day
            // rebuild.
            updateMonths();
            updateDays();
            refreshView();

            Logger.d("年！" + info.text);
        }
    }

    /**
     * Enables or disables the button fetched with -1 and sets the tip text and colour from the
     * selected date's distance to the period start.
     */
    private void refreshView() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(selectYear, selectMonth, selectDay);
        // Both times are cut to the start of their day, so the time of day kept by Calendar.set
        // does not change the day count.
        long selectTime = TimeUtil.getDateBeginTimeInMillis(calendar.getTimeInMillis());
        PeriodInfo currentPeriod = PeriodInfoManager.getInstance().getCurrentPeriod(context);
        if (currentPeriod == null) {
            return;
        }
        long pregnantStartTime = TimeUtil.getDateBeginTimeInMillis(TimeUtil.getTimeInMillis(currentPeriod.getMenstruationStartTime()));
        // Saving the end date is only allowed from 20 days after the pregnancy start
        boolean isSupportDelete = false;
        if (TimeUtil.daysBetween(selectTime, pregnantStartTime) >= 20) {
            isSupportDelete = true;
        }
        getDialog().getButton(-2).setBackgroundResource(R.drawable.shape_btn_main_blue);
        Button btnPositive = getDialog().getButton(-1);
        // The button stays disabled until the 20-day rule below is met.
        btnPositive.setEnabled(isSupportDelete);
        btnPositive.setBackgroundResource(isSupportDelete?R.drawable.selector_button : R.drawable.shape_button_disabled);
        tvTips.setText(isSupportDelete?R.string.me_text_endtips:R.string.tips_about_cant_save);
        tvTips.setTextColor(isSupportDelete?context.getResources().getColor(R.color.black_transparent_35):context.getResources().getColor(R.color.main_blue));
    }

    /**
     * Cancels any pending day rebuild before posting a new one, so only the last change within 100
     * ms is applied.
     */
    private void updateDays() {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 100);
    }

    /**
     * Same debounce as updateDays, applied to the month list.
     */
    private void updateMonths() {
        handler.removeCallbacks(monthRunnable);
        handler.postDelayed(monthRunnable, 100);
    }



    /**
     * Sends only the target type to the server, showing the loading dialog while the request runs.
     */
    private void updateUser() {
        showProgressDialog();
        UserModel userModel = new UserModel();
        userModel.setType(selectUseTargetType);
        UserBusinessManager.getInstance().updateUserInfo(context, userModel, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                hideProgressDialog();
                if (result) {
                    // On success, posts a UserTargetEvent so other parts of the app can react to
                    // the new target.
                    LollypopEventBus.post(new LollypopEvent<Object>(new UserTargetEvent(false)));
                } else {
                    ToastUtil.showDefaultToast(obj.toString());
                }
                // Closes the dialog whether or not the update succeeded.
                dismiss();
            }
        });
    }

    /**
     * Creates the loading dialog only once and reuses it afterwards.
     */
    private void showProgressDialog() {
        if (pd == null) {
            pd = new BelvatixLoadingDialog(context);
        }
        pd.show();
    }

    /**
     * Does nothing if the loading dialog was never shown.
     */
    private void hideProgressDialog() {
        if (pd != null) {
            pd.dismiss();
        }
    }
}
