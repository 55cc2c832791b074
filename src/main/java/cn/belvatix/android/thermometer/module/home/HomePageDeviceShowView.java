/*
 * Home-page card that shows today's temperature reading, its date and time hint, a
 * Celsius/Fahrenheit icon and a progress arc. The constructor inflates the layout, binds the
 * views, then shows the unit icon and an empty "--" state. setTempTitle and bus events, received
 * only while the view is attached, refill the card. Device users see the first non-deleted record
 * dated today, and other users see today's manual record from TemperatureManager. isInit makes
 * only the first reading shown through setTemperatureInit animate, and isTemperatureAnimation, set
 * by the animator callbacks, stops a new animation from starting while one runs. A tap opens
 * history through the DoInHistoryFragment callback, or starts a first measurement or manual entry
 * when no data exists.
 */
package cn.belvatix.android.thermometer.module.home;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.ble.BelvatixBLE;
import cn.belvatix.android.thermometer.ble.exceptions.NoDeviceExistException;
import cn.belvatix.android.thermometer.ble.exceptions.NotSupportBleException;
import cn.belvatix.android.thermometer.control.FeoDeviceManager;
import cn.belvatix.android.thermometer.module.home.dialog.ManualTemperatureDialog;
import cn.belvatix.android.thermometer.module.home.measure.MeasureCourseActivity;
import cn.belvatix.android.thermometer.module.home.widgets.CountView;
import cn.belvatix.android.thermometer.module.home.widgets.HomeProgressAnimationView;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.temperature.ChangeTemperatureUnitEvent;
import cn.belvatix.android.thermometer.temperature.OperateTemperatureEvent;
import cn.belvatix.android.thermometer.temperature.Utils;
import cn.belvatix.android.thermometer.temperature.controller.TemperatureManager;
import cn.belvatix.android.thermometer.temperature.storage.TemperatureModel;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.be.model.DeviceType;
import cn.belvatix.be.model.Temperature;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements AnimatorListener so that CountView can report the start and end of its number
 * animation back through `this`.
 */
public class HomePageDeviceShowView extends RelativeLayout implements Animator.AnimatorListener {

    /**
     * Longest animation in milliseconds, which getAnimationDuration scales down by temperature.
     */
    private static final int DURATION = 2000;
    @BindView(R.id.tv_home_date)
    TextView tvHomeDate;
    @BindView(R.id.tv_home_tem)
    CountView tvHomeTem;
    @BindView(R.id.tv_home_time_hint)
    TextView tvHomeTimeHint;
    @BindView(R.id.tv_tem_log)
    ImageView tvTemLog;
    @BindView(R.id.home_progress_animation)
    HomeProgressAnimationView homeProgressAnimationView;
    private Context context;
    private DoInHistoryFragment doInHistoryFragment;
    /**
     * Kept as a field so that the same instance can be unregistered in onDetachedFromWindow.
     */
    private OnEvent receiveManualTemperatureEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (event.getEvent() instanceof OperateTemperatureEvent) {
                TemperatureModel temperatureModelToday = ((OperateTemperatureEvent) event.getEvent()).getTemperatureModel();
                // Only a record from today's calendar day that is neither deleted nor abnormal
                // updates the card. Any other operated record is ignored.
                if (TimeUtil.daysBetween(TimeUtil.getTimeInMillis(temperatureModelToday.getTimestamp()), System.currentTimeMillis()) == 0 && !temperatureModelToday.isDeleted() && !temperatureModelToday.isAbnormal()) {
                    receiveMeasureTemperature(temperatureModelToday);
                }
            } else if (event.getEvent() instanceof ChangeTemperatureUnitEvent) {
                // A unit change rebuilds the whole title, and that includes the unit icon.
                setDevicesTitle();
            }
        }
    };
    /**
     * Placeholder for a missing value. onClick compares the shown temperature text against it to
     * decide whether a reading is displayed.
     */
    private String emptyString = "--";
    /**
     * True from onAnimationStart until onAnimationEnd or onAnimationCancel. While it is set, new
     * readings update only the date and hint.
     */
    private boolean isTemperatureAnimation = false;
    /**
     * Set after the first animated display and never reset here, so later title refreshes show
     * values without animation.
     */
    private boolean isInit = false;

    public HomePageDeviceShowView(Context context) {
        this(context, null);
    }

    public HomePageDeviceShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageDeviceShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.ui_home_page_device_show, this);
        ButterKnife.bind(this);
        // initView touches bound views, so it must run after ButterKnife.bind.
        initView();
    }

    private void initView() {
        refreshTemperatureUnit();
        setEmptyTemperature();
    }

    public void setDoInHistoryFragment(DoInHistoryFragment doInHistoryFragment) {
        this.doInHistoryFragment = doInHistoryFragment;
    }

    @OnClick(R.id.rl_real_content)
    void onClick(View view) {
        BelvatixStatistics.onEvent("PageHome_ButtonTemperatureDisplay_Click");

        switch (view.getId()) {
            case R.id.rl_real_content:
                // A reading is already shown, so go straight to history without counting records.
                if (!emptyString.equals(tvHomeTem.getText())) {
                    showToTemperatureHistory();

                } else {
                    // Device and non-device users count records with a different second argument.
                    // When nothing is found, device users go to the measuring guide and other
                    // users get the manual-entry dialog.
                    if (UserBusinessManager.getInstance().isDeviceUser(context)) {
                        int count = TemperatureManager.getInstance().getTemperatureCount(UserBusinessManager.getInstance().getUserId(), true);
                        if (count == 0) {
                            jumpToFirstMeasure();
                        } else {
                            showToTemperatureHistory();
                        }

                    } else {
                        int count = TemperatureManager.getInstance().getTemperatureCount(UserBusinessManager.getInstance().getUserId(), false);
                        if (count == 0) {
                            new ManualTemperatureDialog(context).show();
                        } else {
                            showToTemperatureHistory();
                        }
                    }
                }
                break;
        }
    }

    private void showToTemperatureHistory() {
        if (doInHistoryFragment != null) {
            doInHistoryFragment.doInHistoryFragment();
        }
    }

    /**
     * Needs a bound device address and a connected thermometer. Otherwise it only shows a toast.
     * The BLE exceptions are printed, shown as a toast, and nothing opens.
     */
    private void jumpToFirstMeasure() {
        // An empty stored address means no device is bound, which is handled by the final else.
        if (!TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(context))) {
            try {
                // getBleDevice can throw the two exceptions caught below. If the device is bound
                // but not connected, only a toast appears.
                if (!BelvatixBLE.getInstance().getBleDevice(DeviceType.BASAL_THERMOMETER).isConnected()) {
                    Toast.makeText(context, getString(R.string.toast_text_connecting), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(context, MeasureCourseActivity.class);
                // Flag read by MeasureCourseActivity to mark this as the first measurement.
                intent.putExtra("first_measure", true);
                context.startActivity(intent);
            } catch (NoDeviceExistException e) {
                e.printStackTrace();
                Toast.makeText(context, getString(R.string.home_bind_device_first), Toast.LENGTH_SHORT).show();
            } catch (NotSupportBleException e) {
                e.printStackTrace();
                Toast.makeText(context, getString(R.string.ble_not_supported), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, getString(R.string.home_bind_device_first), Toast.LENGTH_SHORT).show();
        }
    }

    private void setEmptyTemperature() {
        // The date label shows today's date here and not a measurement's date.
        tvHomeDate.setText(TimeUtil.showYearMonthDayComplexFormat(context, new Date()));
        tvHomeTem.setText(emptyString);
        homeProgressAnimationView.setProgressNoAnimation(0);
    }

    private void setHintEmpty() {
        tvHomeTimeHint.setText(emptyString);
    }

    /**
     * Public entry point for the host to refresh the card, for example after data changes.
     */
    public void setTempTitle() {
        setDevicesTitle();
    }

    private void setDevicesTitle() {
        if (UserBusinessManager.getInstance().isDeviceUser(context)) {
            setDeviceUserTitle();
        } else {
            setNoDeviceUserTitle();
        }
        // The unit icon is refreshed after either branch, so a unit change shows even when there
        // is no data.
        refreshTemperatureUnit();
    }

    private void setDeviceUserTitle() {
        // The three fallbacks, in order: no device-measured record at all gives the tap-to-start
        // hint; only deleted records gives keep-measuring; nothing from today gives the
        // no-temperature-today hint.
        List<TemperatureModel> temperatureModels = TemperatureManager.getInstance().getAllData(UserBusinessManager.getInstance().getUserId());
        boolean isDeviceData = hasDeviceTemperature(temperatureModels);
        if (temperatureModels != null && !temperatureModels.isEmpty() && isDeviceData) {
            List<TemperatureModel> allList = getEffectList(temperatureModels);
            if (allList != null && !allList.isEmpty()) {
                TemperatureModel temperatureModelToday = getTodayTemperature(allList);
                if (temperatureModelToday != null) {
                    setTemperatureTime(temperatureModelToday);

                    // During a running animation only the date and time hint change, and the
                    // animating number is left to finish.
                    if (!isTemperatureAnimation) {
                        setTemperatureInit(temperatureModelToday);
                    }
                } else {
                    setEmptyTemperature();
                    tvHomeTimeHint.setText(getString(R.string.home_temperature_text_notempoday));
                }
            } else {
                setEmptyTemperature();
                tvHomeTimeHint.setText(getString(R.string.home_temperature_text_keepmeasuring));
            }

        } else {
            setEmptyTemperature();
            tvHomeTimeHint.setText(getString(R.string.home_temperature_textlink_taptostart));
        }
    }

    private void setNoDeviceUserTitle() {
        // Today's manual record is looked up by family member id, starting from the timestamp of
        // the beginning of the current day. It is null when there is none.
        TemperatureModel tm = TemperatureManager.getInstance().getCountManualToday(UserBusinessManager.getInstance().getFamilyMemberId(), TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis())));
        if (tm == null) {
            setEmptyTemperature();
            tvHomeTimeHint.setText(R.string.home_temperature_text_nodatatoday);
        } else {
            // getMeasureTime returns "--" when the record carries the manual-input flag, so the
            // hint shows a time only for records without it.
            tvHomeTimeHint.setText(getMeasureTime(tm));

            if (!isTemperatureAnimation) {
                setTemperatureInit(tm);
            }
        }
    }

    /**
     * The first call animates the number and arc from getTemperature. Later calls write
     * formatTemperature's text, based on getRealResult, and jump the arc with no animation.
     */
    private void setTemperatureInit(TemperatureModel temperatureModelToday) {
        if (!isInit) {
            float floatTem = Utils.showTemperatureByUnit(context, temperatureModelToday.getTemperature(), temperatureModelToday.getUnit(), 2);
            long duration = getAnimationDuration(temperatureModelToday.getTemperatureCelsius());
            tvHomeTem.showNumberWithAnimation(floatTem, duration, this);
            homeProgressAnimationView.animation(temperatureModelToday.getTemperatureCelsius(), duration);
            isInit = true;
        } else {
            tvHomeTem.setText(formatTemperature(temperatureModelToday));
            homeProgressAnimationView.setProgressNoAnimation(temperatureModelToday.getTemperatureCelsius());
        }
    }


    /**
     * Public and also called from the event handler. Unlike setTemperatureInit, it animates
     * whenever no animation is running, without checking or setting isInit.
     */
    public void receiveMeasureTemperature(TemperatureModel temperatureModelToday) {
        if (null != temperatureModelToday) {
            setTemperatureTime(temperatureModelToday);

            if (!isTemperatureAnimation) {
                float floatTem = Utils.showTemperatureByUnit(context, temperatureModelToday.getTemperature(), temperatureModelToday.getUnit(), 2);
                long duration = getAnimationDuration(temperatureModelToday.getTemperatureCelsius());
                tvHomeTem.showNumberWithAnimation(floatTem, duration, this);
                homeProgressAnimationView.animation(temperatureModelToday.getTemperatureCelsius(), duration);
            }
        } else {
            // A null record changes only the hint, whose wording depends on whether the user has a
            // device.
            if (UserBusinessManager.getInstance().isDeviceUser(context)) {
                tvHomeTimeHint.setText(getString(R.string.home_temperature_text_notempoday));
            } else {
                tvHomeTimeHint.setText(R.string.home_temperature_text_nodatatoday);
            }
        }
    }

    /**
     * Duration grows with where the Celsius value sits between the view's min and max. Halfway
     * between gives 2000 × 0.5 = 1000 ms. Below min gives 0 and above max gives DURATION.
     */
    private long getAnimationDuration(float currentTemperatureCelsius) {
        long duration;
        if (currentTemperatureCelsius < HomeProgressAnimationView.minTemperature) {
            duration = 0;
        } else if (currentTemperatureCelsius > HomeProgressAnimationView.maxTemperature) {
            duration = DURATION;
        } else {
            // The cast truncates toward zero, and a value exactly at min gives 0 while a value
            // exactly at max gives 2000.
            duration = (long) (DURATION * ((currentTemperatureCelsius - HomeProgressAnimationView.minTemperature) / (HomeProgressAnimationView.maxTemperature - HomeProgressAnimationView.minTemperature)));
        }
        return duration;
    }

    /**
     * Returns a new list, in input order, of the records whose deleted bit is not set. The input
     * list is left unchanged.
     */
    private List<TemperatureModel> getEffectList(List<TemperatureModel> temperatureModels) {
        List<TemperatureModel> allList = new ArrayList<>();
        for (TemperatureModel tm : temperatureModels) {
            if ((tm.getFlag() & Temperature.Flag.TEMPERATURE_FLAG_DELETED.getValue()) != Temperature.Flag.TEMPERATURE_FLAG_DELETED
                    .getValue()) {
                allList.add(tm);
            }
        }
        return allList;
    }

    /**
     * Returns true at the first record that was not entered by hand. An empty list gives false.
     */
    private boolean hasDeviceTemperature(List<TemperatureModel> temperatureModels) {
        boolean isDeviceData = false;
        for (TemperatureModel tm : temperatureModels) {
            if (!tm.isManualInput()) {
                isDeviceData = true;
                break;
            }
        }
        return isDeviceData;
    }

    /**
     * Unlike setEmptyTemperature, the date label here shows the measurement's own date.
     */
    private void setTemperatureTime(TemperatureModel temperatureModelToday) {

        tvHomeTimeHint.setText(getMeasureTime(temperatureModelToday));

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtil.getTimeInMillis(temperatureModelToday.getTimestamp()));

        tvHomeDate.setText(TimeUtil.showYearMonthDayComplexFormat(context, calendar.getTime()));
    }


    /**
     * Manual records get "--" because they have no meaningful time of day. Others are shown in
     * 12-hour English form, so a reading at 14:05 shows "02:05 PM".
     */
    private String getMeasureTime(TemperatureModel temperatureModelToday) {
        String dateTime;
        if ((temperatureModelToday.getFlag() & Temperature.Flag.TEMPERATURE_FLAG_MANUAL_INPUT.getValue()) == Temperature.Flag.TEMPERATURE_FLAG_MANUAL_INPUT
                .getValue()) {
            dateTime = emptyString;
        } else {
            SimpleDateFormat df = new SimpleDateFormat("hh:mm a", new Locale("en"));
            java.util.Date date = new java.util.Date();
            date.setTime(TimeUtil.getTimeInMillis(temperatureModelToday.getTimestamp()));
            dateTime = df.format(date);
        }

        return dateTime;
    }


    /**
     * Returns the first match in list order, which is not necessarily the latest reading of today.
     */
    private TemperatureModel getTodayTemperature(List<TemperatureModel> allList) {
        TemperatureModel temperatureModelToday = null;
        //今天开始时间
        long beginTimeInMillis = TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()) / 1000;
        for (TemperatureModel temperatureModel : allList) {
            if (temperatureModel.getTimestamp() >= beginTimeInMillis) {
                temperatureModelToday = temperatureModel;
                break;
            }
        }
        return temperatureModelToday;
    }


    /**
     * The four listener callbacks keep isTemperatureAnimation in step with CountView's animation.
     * A cancel is treated like an end.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        isTemperatureAnimation = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        isTemperatureAnimation = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        isTemperatureAnimation = false;

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * getRealResult is in hundredths, so 3675 becomes 36.75 before unit conversion. The result is
     * printed with two decimals.
     */
    private String formatTemperature(TemperatureModel temperatureModel) {
        float temperature = (float) temperatureModel.getRealResult() / 100;
        temperature = Utils.showTemperatureByUnit(context, temperature, temperatureModel.getUnit(), 2);
        return String.format("%.2f", temperature);
    }

    private void refreshTemperatureUnit() {
        if (Utils.isUnitCentigrade(context)) {
            // The icon follows the stored unit preference and is chosen again on every refresh.
            tvTemLog.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_tep_c));
        } else {
            tvTemLog.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_tep_f));
        }
    }

    private String getString(int id) {
        return context.getString(id);
    }

    /**
     * Like View.getWidth, this is 0 until the progress view has been laid out.
     */
    public int getAnimationViewWidth() {
        return homeProgressAnimationView.getWidth();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only while the view is attached, so a detached card does not
        // react to temperature or unit events.
        LollypopEventBus.register(receiveManualTemperatureEvent);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LollypopEventBus.unregister(receiveManualTemperatureEvent);
    }

    /**
     * Implemented by the host so that a tap on the card can switch to the history screen.
     */
    public interface DoInHistoryFragment {
        void doInHistoryFragment();
    }

}
