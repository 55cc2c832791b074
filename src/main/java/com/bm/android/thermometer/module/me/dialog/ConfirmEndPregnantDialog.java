/*
 * Lets the user pick the end date of the current pregnancy on three linked year, month and day
 * wheels, then ends or deletes that pregnancy. The pickable dates run from the current period's
 * menstruation start to today. bindView runs initData to fix the bounds and fill the lists,
 * initView to attach the adapters and first positions, and refreshView to set the button state.
 * Each fling updates the selected fields and schedules a rebuild of the dependent lists 100 ms
 * later. Both buttons first update the user type on the server through updateUser, which acts on
 * PregnantManager only after that call succeeds.
 */
package com.bm.android.thermometer.module.me.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.User;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.Callback;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.control.PregnantManager;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.calendar.monthview.PregnantDate;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import com.bm.android.thermometer.sys.widgets.wheel.TosGallery;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextAdapter;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextInfo;
import com.bm.android.thermometer.sys.widgets.wheel.WheelView;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogConverter;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;

public class ConfirmEndPregnantDialog extends FeoDialogConverter implements TosGallery.OnEndFlingListener {

    private static final String TAG = "ConfirmEndPregnant, ";
    /**
     * Month count of a full year, used as the exclusive upper bound of the 0-based month index
     * when the range doesn't cut that year's months.
     */
    private static final int MONTH_NUMBER = 12;

    private short selectUseTargetType;
    /**
     * The chosen date in Calendar terms, with a 0-based month and a day of month; it starts as
     * today and is changed by onEndFling and by the day rebuild.
     */
    private int selectYear;
    private int selectMonth;
    private int selectDay;
    /**
     * Lower bound of the range, taken from the current period's menstruation start time.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    /**
     * Upper bound of the range: the date on which initData ran.
     */
    private int endYear;
    private int endMonth;
    private int endDay;

    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.wheel_year)
    WheelView wheelYear;
    @BindView(R.id.wheel_month)
    WheelView wheelMonth;
    @BindView(R.id.wheel_day)
    WheelView wheelDay;
    private BelvatixLoadingDialog pd;
    private WheelTextAdapter wheelYearAdapter;
    private WheelTextAdapter wheelMonthAdapter;
    private WheelTextAdapter wheelDayAdapter;

    /**
     * getMonths and getDays clear and refill these same list instances rather than allocating new
     * ones.
     */
    private ArrayList<WheelTextInfo> years = new ArrayList<>();
    private ArrayList<WheelTextInfo> months = new ArrayList<>();
    private ArrayList<WheelTextInfo> days = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * Rebuilds the day list for the selected year and month and keeps the wheel near its old
     * position, clamped to the new length. For example, position 30 in a 31-day month moved to a
     * 30-day month becomes position 29, so selectDay is read back as 30. The value is read from
     * the item's text, not derived from the position, because in the start month the list begins
     * at startDay.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            days = getDays(selectYear, selectMonth);
            wheelDayAdapter.setData(days);
            int position = Math.min(wheelDay.getSelectedItemPosition(), days.size() - 1);
            selectDay = Integer.valueOf(days.get(position).text);
            wheelDay.setSelection(position);
            refreshView();
        }
    };
    /**
     * Rebuilds the month list for the selected year; getMonths also moves the wheel onto
     * selectMonth's new index.
     */
    private Runnable monthRunnable = new Runnable() {
        @Override
        public void run() {
            months = getMonths(selectYear);
            wheelMonthAdapter.setData(months);
        }
    };

    public ConfirmEndPregnantDialog(Context context, short selectUseTargetType) {
        super(context);
        this.selectUseTargetType = selectUseTargetType;
    }

    @Override
    public void initData() {
        Calendar calendar = Calendar.getInstance();
        long endTime = calendar.getTimeInMillis();
        PeriodInfo currentPeriod = PeriodInfoManager.getInstance().getCurrentPeriod(context);
        // Without a current period the dialog dismisses itself and leaves every bound at zero and
        // every list empty; refreshView later stops on the same null check.
        if (currentPeriod == null) {
            dismiss();
            return;
        } else {
            long startTime = TimeUtil.getTimeInMillis(currentPeriod.getMenstruationStartTime());
            calendar.setTimeInMillis(startTime);
            startYear = calendar.get(Calendar.YEAR);
            startMonth = calendar.get(Calendar.MONTH);
            startDay = calendar.get(Calendar.DATE);

            calendar.setTimeInMillis(endTime);
            endYear = calendar.get(Calendar.YEAR);
            endMonth = calendar.get(Calendar.MONTH);
            endDay = calendar.get(Calendar.DATE);

            // The selection starts at today, so the wheels open on the last selectable date.
            calendar.setTimeInMillis(endTime);
            selectYear = calendar.get(Calendar.YEAR);
            selectMonth = calendar.get(Calendar.MONTH);
            selectDay = calendar.get(Calendar.DATE);
            years = new ArrayList<>();
            // One entry per year, bounds included: a start in 2023 and an end in 2024 give the two
            // entries 2023 and 2024.
            for (int i = 0; i < endYear - startYear + 1; i++) {
                years.add(new WheelTextInfo(i, String.valueOf(startYear + i), false));
            }
            months = getMonths(selectYear);
            days = getDays(selectYear, selectMonth);
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_confirm_end_pregnant, null);
    }

    @Override
    public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
        // Not cancelable, so the dialog closes only through one of the two buttons.
        return builder.setCancelable(false)
                .setTitle(R.string.me_text_confirmtoend)
                .setPositiveButton(R.string.me_button_confirmandsave, positiveListener)
                .setNegativeButton(R.string.btn_delete_this_pregnant, negativeListener);
    }

    @Override
    public void bindView(View bindView) {
        // Views are bound first so that getMonths can reach wheelMonth, then the data is built,
        // then the adapters are attached; refreshView comes last because it styles the dialog's
        // buttons.
        ButterKnife.bind(this, bindView);
        initData();
        initView();
        refreshView();
    }


    /**
     * The positive button ends the pregnancy on the chosen date; the negative one deletes it.
     */
    private FeoDialogInterface.OnClickListener positiveListener = new FeoDialogInterface.OnClickListener() {
        @Override
        public void onClick(FeoDialogInterface dialog, int which) {
            updateUser(false);
        }
    };
    private FeoDialogInterface.OnClickListener negativeListener = new FeoDialogInterface.OnClickListener() {
        @Override
        public void onClick(FeoDialogInterface dialog, int which) {
            updateUser(true);
        }
    };

    /**
     * Refills months for the given year and returns it. A single-year range gives startMonth to
     * endMonth, the start year gives startMonth to 11, the end year gives 0 to endMonth, and any
     * other year gives all 12. Texts are 1-based, so month 9 shows "10". targetIndex is
     * selectMonth's position in the list: with startMonth 9 and selectMonth 11 it is 2.
     */
    private ArrayList<WheelTextInfo> getMonths(int year) {
        months.clear();
        int targetIndex = -1;
        // When the range lies in a single year, the year argument is ignored.
        if (startYear == endYear) {
            for (int i = startMonth; i <= endMonth; i++) {
                if (i == selectMonth) targetIndex = i - startMonth;
                months.add(new WheelTextInfo(i, String.valueOf(i + 1), false));
            }
        } else {
            if (year == startYear) {
                for (int i = startMonth; i < MONTH_NUMBER; i++) {
                    if (i == selectMonth) targetIndex = i - startMonth;
                    months.add(new WheelTextInfo(i, String.valueOf(i + 1), false));
                }
            } else if (year == endYear) {
                for (int i = 0; i < endMonth + 1; i++) {
                    if (i == selectMonth) targetIndex = i;
                    months.add(new WheelTextInfo(i, String.valueOf(i + 1), false));
                }
            } else {
                for (int i = 0; i < MONTH_NUMBER; i++) {
                    if (i == selectMonth) targetIndex = i;
                    months.add(new WheelTextInfo(i, String.valueOf(i + 1), false));
                }
            }
        }
        // The selection is skipped when the wheel isn't bound or selectMonth falls outside the new
        // list.
        if (wheelMonth != null && targetIndex != -1) {
            wheelMonth.setSelection(targetIndex);
        }
        return months;
    }

    private ArrayList<WheelTextInfo> getDays(int year, int month) {
        days.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, 1);
        // Setting the date to 1 and then rolling it back by one wraps inside the same month, which
        // yields its last day; February 2024 gives 29.
        calendar.roll(Calendar.DATE, -1);
        int dayScope = calendar.get(Calendar.DATE);

        // In a single-month range, only startDay to endDay are listed.
        if (startYear == endYear && startMonth == endMonth) {
            for (int i = startDay; i < endDay + 1; i++) {
                days.add(new WheelTextInfo(i, String.valueOf(i), i == selectDay));

            }
        } else {
            // Start-month items use the day number as their id, while the other cases use day
            // minus one. The text always shows the day number, and that is what onEndFling reads.
            if (year == startYear && month == startMonth) {
                for (int i = startDay; i < dayScope + 1; i++) {
                    days.add(new WheelTextInfo(i, String.valueOf(i), i == selectDay));

                }
            } else if (year == endYear && month == endMonth) {
                for (int i = 0; i < endDay; i++) {
                    days.add(new WheelTextInfo(i, String.valueOf(i + 1), i + 1 == selectDay));

                }
            } else {
                for (int i = 0; i < dayScope; i++) {
                    days.add(new WheelTextInfo(i, String.valueOf(i + 1), i + 1 == selectDay));

                }
            }
        }

        return days;
    }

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

        // Positions follow the list layouts: relative to startMonth or startDay inside the start
        // year or month, and otherwise the 0-based month or day minus one. With a start of
        // 2023-10-05 and today 2024-02-10, the year, month and day positions are 1, 1 and 9.
        wheelYear.setSelection(selectYear - startYear);
        if (selectYear == startYear) {
            wheelMonth.setSelection(selectMonth - startMonth);
        } else if (selectYear == endYear) {
            wheelMonth.setSelection(selectMonth);
        } else {
            wheelMonth.setSelection(selectMonth);
        }

        if (selectYear == startYear && selectMonth == startMonth) {
            wheelDay.setSelection(selectDay - startDay);
        } else if (selectYear == endYear && selectMonth == endMonth) {
            wheelDay.setSelection(selectDay - 1);
        } else {
            wheelDay.setSelection(selectDay - 1);
        }
    }

    /**
     * Reads the item under the wheel from the matching list and updates the selected field from
     * its text. A month change rebuilds the days. A year change rebuilds both the months and the
     * days.
     */
    @Override
    public void onEndFling(TosGallery v) {
        if (v == wheelDay) {
            WheelTextInfo wheelTextInfo = days.get(v.getSelectedItemPosition());
            this.selectDay = Integer.valueOf(wheelTextInfo.text);
            wheelTextInfo.isSelected = true;
            refreshView();
            Logger.d("天！" + wheelTextInfo.text);
        } else if (v == wheelMonth) {
            WheelTextInfo wheelTextInfo = months.get(v.getSelectedItemPosition());
            this.selectMonth = Integer.valueOf(wheelTextInfo.text) - 1;
            wheelTextInfo.isSelected = true;
            updateDays();
            refreshView();
            Logger.d("月！" + wheelTextInfo.text);
        } else if (v == wheelYear) {
            WheelTextInfo wheelTextInfo = years.get(v.getSelectedItemPosition());
            this.selectYear = Integer.valueOf(wheelTextInfo.text);
            // selectMonth is clamped into the new year's range before the rebuild. For example,
            // November chosen in the end year with endMonth 1 becomes 1.
            if (selectYear == startYear && selectMonth < startMonth) {
                selectMonth = startMonth;
            } else if (selectYear == endYear && selectMonth > endMonth) {
                selectMonth = endMonth;
            }
            wheelTextInfo.isSelected = true;
            // The month rebuild is posted first, so with the same delay it runs before the day
            // rebuild that reads selectMonth.
            updateMonths();
            updateDays();
            refreshView();
            Logger.d("年！" + wheelTextInfo.text);
        }
    }

    /**
     * Enables saving only when the day gap TimeUtil.daysBetween reports between the chosen date
     * and the period start, both taken at the start of their day, is at least 20. The tip text and
     * its color follow the same flag.
     */
    private void refreshView() {
        boolean canSave = false;
        Calendar clickCalendar = Calendar.getInstance();
        clickCalendar.set(selectYear, selectMonth, selectDay);
        long clickTime = TimeUtil.getDateBeginTimeInMillis(clickCalendar.getTimeInMillis());
        PeriodInfo currentPeriod = PeriodInfoManager.getInstance().getCurrentPeriod(context);
        if (currentPeriod == null) {
            return;
        }
        long startTime = TimeUtil.getDateBeginTimeInMillis(TimeUtil.getTimeInMillis(currentPeriod.getMenstruationStartTime()));
        int intervalOfDays = TimeUtil.daysBetween(clickTime, startTime);
        if (intervalOfDays >= 20) {
            canSave = true;
        } else {
            canSave = false;
        }
        // Both button backgrounds are set again on every refresh; only the positive button's
        // enabled state depends on the date.
        getDialog().getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundResource(R.drawable.selector_assist_button_background);
        Button positiveBtn = getDialog().getButton(DialogInterface.BUTTON_POSITIVE);
        positiveBtn.setEnabled(canSave);
        positiveBtn.setBackgroundResource(R.drawable.selector_main_button_background);

        tvTips.setText(canSave ? R.string.me_text_endtips : R.string.tips_about_cant_save);
        tvTips.setTextColor(canSave ? context.getResources().getColor(R.color.colorContent) : context.getResources().getColor(R.color.colorAssist1));

    }

    /**
     * Removing the pending callback first collapses quick successive flings into a single rebuild
     * 100 ms after the last one.
     */
    private void updateDays() {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 100);
    }

    private void updateMonths() {
        handler.removeCallbacks(monthRunnable);
        handler.postDelayed(monthRunnable, 100);
    }

    /**
     * Sends a User that carries only the target type, then acts in the callback. On success it
     * deletes the current pregnancy or ends it on the chosen date, and posts
     * SWITCH_USER_TYPE_SUCCESS. On failure it shows resultObject's text as a toast.
     */
    private void updateUser(final boolean isDeleteThisPregnant) {
        showProgressDialog();
        User user = new User();
        user.setType(selectUseTargetType);
        UserBusinessManager.getInstance().updateUserInfo(context, user, new Callback() {
            @Override
            public void doCallback(Boolean result, Object resultObject) {
                hideProgressDialog();
                if (result) {
                    // Deletion is skipped when PregnantManager has no current pregnant date.
                    if (isDeleteThisPregnant == true) {
                        PregnantDate currentPregnantDate = PregnantManager.getInstance().getCurrentPregnantDate();
                        if (currentPregnantDate != null) {
                            PregnantManager.getInstance().deletePregnance(context, currentPregnantDate, true);
                        }
                    } else {
                        //计算出选中日期
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(selectYear, selectMonth, selectDay);
                        Logger.d("孕期结束时间：" + String.format("%tF", calendar));

                        // The current period is looked up again at confirm time and passed with
                        // the chosen date.
                        PeriodInfo currentPeriod = PeriodInfoManager.getInstance().getCurrentPeriod(context);
                        PregnantManager.getInstance().endPregnant(context, currentPeriod, calendar.getTime());
                    }
                    LollypopEventBus.post(new LollypopEvent<>(FemometerEvent.SWITCH_USER_TYPE_SUCCESS));
                } else {
                    ToastUtil.showDefaultToast(resultObject.toString());
                }
                // The dialog closes on both success and failure.
                dismiss();
            }
        });
    }

    /**
     * One loading dialog is created lazily and reused for later calls.
     */
    private void showProgressDialog() {
        if (pd == null) {
            pd = new BelvatixLoadingDialog(context);
        }
        pd.show();
    }

    private void hideProgressDialog() {
        if (pd != null) {
            pd.dismiss();
        }
    }
}
