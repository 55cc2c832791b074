/*
 * Drives the home banner page that shows today's temperature. It supplies a DeviceCenterView as
 * the centre panel and fills the date and value from TemperatureManager records: users with a
 * device get the first undeleted record stamped today, other users get today's manual entry for
 * their own member. A tap on the centre opens the history screen, the first-measure flow or the
 * manual-entry dialog. A listener registered in the constructor refreshes the page when a same-day
 * record is added, the unit changes or a device is bound. The owner must call unregister when the
 * view is dropped.
 */
package com.bm.android.thermometer.module.home.banner.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import cn.belvatix.be.model.DeviceType;
import cn.belvatix.be.model.Temperature;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.ble.BelvatixBLE;
import com.bm.android.thermometer.ble.exceptions.NoDeviceExistException;
import com.bm.android.thermometer.ble.exceptions.NotSupportBleException;
import com.bm.android.thermometer.control.FeoDeviceManager;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.home.TemperatureHistoryActivity;
import com.bm.android.thermometer.module.home.banner.BannerCenterView;
import com.bm.android.thermometer.module.home.banner.HomePageBannerView;
import com.bm.android.thermometer.module.home.banner.HomePageBaseView;
import com.bm.android.thermometer.module.home.dialog.ManualTemperatureDialog;
import com.bm.android.thermometer.module.home.measure.MeasureCourseActivity;
import com.bm.android.thermometer.temperature.ChangeTemperatureUnitEvent;
import com.bm.android.thermometer.temperature.OperateTemperatureEvent;
import com.bm.android.thermometer.temperature.Utils;
import com.bm.android.thermometer.temperature.controller.TemperatureManager;
import com.bm.android.thermometer.temperature.storage.TemperatureModel;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

import java.util.ArrayList;
import java.util.List;

public class HomePageDeviceShowView extends HomePageBaseView {

    /**
     * Request code for the history screen, so the hosting Activity can recognise that result.
     */
    public static final int START_TEMPERATURE_HISTORY=0x1BD;

    public HomePageDeviceShowView(Context context) {
        this(context, null);
    }

    public HomePageDeviceShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private DeviceCenterView deviceCenterView;

    public HomePageDeviceShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LollypopEventBus.register(receiveManualTemperatureEvent);
        // initView dereferences deviceCenterView, so getCenterShowView must already have created
        // it during the superclass constructor.
        initView();
    }

    @Override
    protected BannerCenterView getCenterShowView() {
        // Created lazily and cached, so repeated calls return the same panel that initView and
        // setDevicesTitle later refresh.
        if (deviceCenterView == null) {
            deviceCenterView = new DeviceCenterView(context);
        }
        return deviceCenterView;
    }


    private void initView() {
        deviceCenterView.refreshTemperatureUnit();
    }

    @Override
    protected void doClickCenter(View view) {
        switch (view.getId()) {
            case R.id.rl_real_content:
                // Valid data goes straight to history. Without it, the record count decides:
                // device users with no device-flagged records start a first measurement, and other
                // users with no manual records get the manual-entry dialog. Any other case also
                // opens history.
                if (hasValidData) {
                    showToTemperatureHistory();
                } else if (UserBusinessManager.getInstance().isDeviceUser(context)) {
                    int count = TemperatureManager.getInstance().getTemperatureCount(UserBusinessManager.getInstance().getUserId(context), true);
                    if (count == 0) {
                        jumpToFirstMeasure();
                    } else {
                        showToTemperatureHistory();
                    }

                } else {
                    int manualCount = TemperatureManager.getInstance().getTemperatureCount(UserBusinessManager.getInstance().getUserId(context), false);
                    if (manualCount == 0) {
                        new ManualTemperatureDialog(context).show();
                    } else {
                        showToTemperatureHistory();
                    }
                }
                break;
        }
    }

    private void jumpToFirstMeasure() {
        // An empty stored address means no thermometer is bound, so the user is asked to bind one
        // before any BLE lookup is tried.
        if (TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(context))) {
            Toast.makeText(context, getString(R.string.home_bind_device_first), Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The measurement screen opens only while the basal thermometer is connected, with
                // first_measure set to true. Otherwise the user is told it is still connecting.
                if (!BelvatixBLE.getInstance().getBleDevice(DeviceType.BASAL_THERMOMETER).isConnected()) {
                    Toast.makeText(context, getString(R.string.toast_text_connecting), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, MeasureCourseActivity.class);
                    intent.putExtra("first_measure",true);
                    context.startActivity(intent);
                }
            } catch (NoDeviceExistException e) {
                e.printStackTrace();
                Toast.makeText(context, getString(R.string.home_bind_device_first), Toast.LENGTH_SHORT).show();
            } catch (NotSupportBleException e) {
                e.printStackTrace();
                Toast.makeText(context, getString(R.string.ble_not_supported), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showToTemperatureHistory() {
        // Casts context to Activity, so this view must be hosted directly by an Activity for the
        // result to come back.
        Intent intent = new Intent(context,TemperatureHistoryActivity.class);
        ((Activity)context).startActivityForResult(intent,START_TEMPERATURE_HISTORY);
    }

    public void setDevicesTitle() {
        if (UserBusinessManager.getInstance().isDeviceUser(context)) {
            setDeviceUserTitle();
        } else {
            setNoDeviceUserTitle();
        }
        // The unit icon is refreshed here as well, because a unit change reaches the page through
        // this method.
        deviceCenterView.refreshTemperatureUnit();
    }

    private void setDeviceUserTitle() {
        // Four outcomes: no records or no device readings gives "tap to start"; nothing left after
        // dropping deleted records gives "keep measuring"; no record from today gives "no
        // temperature today"; otherwise today's record is shown. The device check looks at every
        // record, deleted ones included.
        List<TemperatureModel> resultList = TemperatureManager.getInstance().getAllData(UserBusinessManager.getInstance().getUserId(context));
        boolean hasDevice = resultList != null && hasDeviceTemperature(resultList);
        if (resultList == null || resultList.isEmpty() || !hasDevice) {
            setDataEmpty(R.string.home_temperature_textlink_taptostart);
        } else {
            List<TemperatureModel> deviceList = getEffectList(resultList);
            if (deviceList == null || deviceList.isEmpty()) {
                setDataEmpty(R.string.home_temperature_text_keepmeasuring);
            } else {
                TemperatureModel temperatureModelToday = getTodayTemperature(deviceList);
                if (temperatureModelToday != null) {
                    setTemperatureTime(temperatureModelToday);
                    // While an animation is running, only the date is updated, so the running
                    // value is not overwritten.
                    if(!isTemperatureAnimation){
                        setTemperatureInit(temperatureModelToday);
                    }
                } else {
                    setDataEmpty(R.string.home_temperature_text_notempoday);
                }
            }
        }
    }

    private void setNoDeviceUserTitle() {
        // Looks up the manual record from today's start onward, converting the millisecond day
        // start to the timestamp form TemperatureManager expects.
        TemperatureModel temperatureModel = TemperatureManager.getInstance().getCountManualToday(UserBusinessManager.getInstance().getSelfMemberId(context),
                TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis())));
        if (temperatureModel == null) {
            setDataEmpty(R.string.home_temperature_text_nodatatoday);
        } else {

            setMeasureDataTime(temperatureModel);
            if(!isTemperatureAnimation){
                setTemperatureInit(temperatureModel);
            }
        }
    }

    private void setTemperatureInit(TemperatureModel temperatureModelToday) {
        // Only the first value shown animates, from the unit-converted getTemperature. Later calls
        // print formatTemperature's string directly. Both paths pass the Celsius value along.
        if (!isInit) {
            float temp= Utils.showTemperatureByUnit(context, temperatureModelToday.getTemperature(), temperatureModelToday.getUnit(), 2);
            showDataWithAnimation(temp,temperatureModelToday.getTemperatureCelsius());
            isInit = true;
        } else {
            showDataWithoutAnimation(formatTemperature(temperatureModelToday),temperatureModelToday.getTemperatureCelsius());
        }
    }

    /**
     * 收到模型
     */
    public void receiveMeasureTemperature(TemperatureModel temperatureModelToday) {
        // For a non-null record, the date is set and the value animated unless an animation is
        // already running. A jump event carrying this class's simple name is then posted so the
        // banner can move to this page. A null record only shows the no-data message that fits the
        // user type.
        if (temperatureModelToday != null) {
            setTemperatureTime(temperatureModelToday);
            if(!isTemperatureAnimation){
                float temp= Utils.showTemperatureByUnit(context, temperatureModelToday.getTemperature(), temperatureModelToday.getUnit(), 2);
                showDataWithAnimation(temp,temperatureModelToday.getTemperatureCelsius());
                setDateExist();
            }
            LollypopEventBus.post(new LollypopEvent<HomePageBannerView.JumpHomeBannerIndex>(new HomePageBannerView.JumpHomeBannerIndex(getClass().getSimpleName())));
        } else {
            if (UserBusinessManager.getInstance().isDeviceUser(context)) {
                setDataEmpty(R.string.home_temperature_text_notempoday);
            } else {
                setDataEmpty(R.string.home_temperature_text_nodatatoday);
            }
        }
    }

    /**
     * 筛选有效数据
     */
    private List<TemperatureModel> getEffectList(List<TemperatureModel> list) {
        List<TemperatureModel> deviceList = new ArrayList<>();
        for (TemperatureModel temperatureModel : list) {
            // A record is skipped when every bit of the deleted flag is set in its flags; other
            // flag bits have no effect.
            if ((temperatureModel.getFlag() & Temperature.Flag.TEMPERATURE_FLAG_DELETED.getValue()) == Temperature.Flag.TEMPERATURE_FLAG_DELETED.getValue()) {
                continue;
            } else {
                deviceList.add(temperatureModel);
            }
        }
        return deviceList;
    }

    /**
     * 是否有设备测量（非手动）的温度
     */
    private boolean hasDeviceTemperature(List<TemperatureModel> list) {
        boolean hasDevice = false;
        for (TemperatureModel temperatureModel : list) {
            // Returns at the first record not entered manually, so one device reading anywhere in
            // the list is enough.
            if (!temperatureModel.isManualInput()) {
                hasDevice = true;
                break;
            }
        }
        return hasDevice;
    }

    /**
     * 设置数据上的时间
     *
     * @param temperatureModel 模型
     */
    private void setTemperatureTime(TemperatureModel temperatureModel) {
        setMeasureDataTime(temperatureModel);
    }

    /**
     * 设置dateUI
     */
    private void setMeasureDataTime(TemperatureModel temperatureModel) {
        int time = 0;
        // Device readings always show their timestamp. Manual entries show their display time,
        // falling back to the timestamp when the display time is 0.
        if (!temperatureModel.isManualInput()) {
            time = temperatureModel.getTimestamp();
        } else {
            if (temperatureModel.getDisplayTime() == 0) {
                time = temperatureModel.getTimestamp();
            } else {
                time = temperatureModel.getDisplayTime();
            }
        }
        setValidDataTimeDetail(time);
    }

    /**
     * 获取今天temperature
     */
    private TemperatureModel getTodayTemperature(List<TemperatureModel> list) {
        TemperatureModel model = null;
        // Day start is converted from milliseconds to seconds to match record timestamps. For
        // example, 86,400,000 ms becomes 86,400, and a record stamped 86,500 counts as today. The
        // first match in list order is returned, or null if none match.
        long todayZero = TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()) / 1000;
        for (TemperatureModel temperatureModel : list) {
            if (temperatureModel.getTimestamp() >= todayZero) {
                model = temperatureModel;
                break;
            }
        }
        return model;
    }

    @Override
    protected float getMaxData() {
        return MAX_TEMPERATURE;
    }

    @Override
    protected float getMinData() {
        return MIN_TEMPERATURE;
    }

    /**
     * Upper and lower value bounds handed to the base class through getMaxData and getMinData.
     */
    public final static float MAX_TEMPERATURE = 38;
    public final static float MIN_TEMPERATURE = 35;


    /**
     * 按当前单位格式化温度
     */
    private String formatTemperature(TemperatureModel temperatureModel) {
        // The stored result is in hundredths: 3652 becomes 36.52, which is then converted to the
        // current unit and printed with two decimals.
        float realResult = temperatureModel.getRealResult().intValue() / 100f;
        float temperature = Utils.showTemperatureByUnit(context, realResult, temperatureModel.getUnit(), 2);
        return String.format("%.2f", temperature);
    }

    /**
     * False until the first value has been shown, which decides whether setTemperatureInit
     * animates.
     */
    private boolean isInit = false;

    /*******************
     * 事件分割线
     *******************/
    /**
     * 手动添加温度广播
     */
    private OnEvent receiveManualTemperatureEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (event.getEvent() instanceof OperateTemperatureEvent) {
                TemperatureModel temperatureModel = ((OperateTemperatureEvent) event.getEvent()).getTemperatureModel();
                // Only records from today (zero days between the record and now) that are neither
                // deleted nor abnormal update the page. Older records are ignored.
                int daysTime = TimeUtil.daysBetween(TimeUtil.getTimeInMillis(temperatureModel.getTimestamp()), System.currentTimeMillis());
                if (daysTime == 0) {
                    if (!temperatureModel.isDeleted() && !temperatureModel.isAbnormal()) {
                        receiveMeasureTemperature(temperatureModel);
                    }
                }
            } else if (event.getEvent() instanceof ChangeTemperatureUnitEvent) {
                setDevicesTitle();
            } else if (event.getEvent() == FemometerEvent.REFRESH_DEVICE_AFTER_BIND) {
                setDeviceUserTitle();
            }
        }
    };


    public void unregister() {
        // Pairs with the register call in the constructor. Without it, the listener keeps
        // receiving events after the view is gone.
        LollypopEventBus.unregister(receiveManualTemperatureEvent);
    }
}
