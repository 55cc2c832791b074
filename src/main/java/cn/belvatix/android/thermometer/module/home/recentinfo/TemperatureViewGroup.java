/*
 * Hosts the two-week temperature chart together with an empty-state text that is visible whenever
 * the chart reports no temperatures. The chart is loaded once when the layout is inflated, then
 * refreshed on a thermometer measurement, a REFRESH_HOME_CHART event or a temperature unit change.
 * Both listeners are registered on attach and removed on detach.
 */
package cn.belvatix.android.thermometer.module.home.recentinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.ble.BleCallback;
import cn.belvatix.android.thermometer.ble.BelvatixBLE;
import cn.belvatix.android.thermometer.ble.BelvatixBleDevice;
import cn.belvatix.android.thermometer.ble.exceptions.NoDeviceExistException;
import cn.belvatix.android.thermometer.ble.exceptions.NotSupportBleException;
import cn.belvatix.android.thermometer.event.FemometerEvent;
import cn.belvatix.android.thermometer.temperature.ChangeTemperatureUnitEvent;
import cn.belvatix.android.thermometer.temperature.Constants;
import cn.belvatix.be.model.DeviceType;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;

public class TemperatureViewGroup extends RelativeLayout {

    @BindView(R.id.tt)
    TemperatureTwoWeekLineChart temperatureTwoWeekLineChart;

    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    /**
     * Only MEASURE_GET statuses trigger a reload; other Bluetooth statuses are ignored.
     */
    private final BleCallback bleCallback = new BleCallback() {
        @Override
        public void callback(BleCallback.BleStatus bleStatus, Object o) {
            if (bleStatus == BleCallback.BleStatus.MEASURE_GET) {
                refresh();
            }
        }
    };

    private OnEvent onEvent = new OnEvent() {

        @Override
        public void onReceived(LollypopEvent event) {
            if (event.getEvent() == FemometerEvent.REFRESH_HOME_CHART || event.getEvent() instanceof ChangeTemperatureUnitEvent) {
                refresh();
            }
        }
    };

    private BelvatixBleDevice bleDevice;

    public TemperatureViewGroup(Context context) {
        this(context, null);
    }

    public TemperatureViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Binding must follow inflation, because the chart and the text view come from
     * ui_home_banner_temperature. The first load uses getTemperaturesBetweenTwoWeek, which also
     * sets the x window; later reloads go through refresh.
     */
    public TemperatureViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.ui_home_banner_temperature, this);
        ButterKnife.bind(this);
        int flag = temperatureTwoWeekLineChart.getTemperaturesBetweenTwoWeek();
        if (flag == 0) {
            tvEmpty.setVisibility(VISIBLE);
        } else {
            tvEmpty.setVisibility(GONE);
        }

        // If no basal thermometer exists or Bluetooth LE is unsupported, the exception is printed
        // and bleDevice stays null, so the measurement callback is never registered.
        try {
            bleDevice = BelvatixBLE.getInstance().getBleDevice(DeviceType.BASAL_THERMOMETER);
        } catch (NoDeviceExistException e) {
            e.printStackTrace();
        } catch (NotSupportBleException e) {
            e.printStackTrace();
        }
    }

    public void setType(Constants.TEMPERATURE_TYPE type) {
        temperatureTwoWeekLineChart.setType(type);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LollypopEventBus.register(onEvent);
        if (null != bleDevice) {
            bleDevice.registerBleCallback(bleCallback);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LollypopEventBus.unregister(onEvent);
        if (null != bleDevice) {
            bleDevice.unregisterBleCallback(bleCallback);
        }
    }

    /**
     * Keeps the x window from the first load; a 0 from the chart shows the empty text and a 1
     * hides it.
     */
    public void refresh() {
        int flag = temperatureTwoWeekLineChart.refresh();
        if (flag == 0) {
            tvEmpty.setVisibility(VISIBLE);
        } else {
            tvEmpty.setVisibility(GONE);
        }
    }
}
