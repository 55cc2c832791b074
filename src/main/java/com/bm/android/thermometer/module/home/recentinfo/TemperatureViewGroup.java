/*
 * A layout holding the fourteen-day temperature chart and an empty-state text. The text is shown
 * when the chart's load returns 0 and hidden otherwise. The constructor loads the chart once and
 * looks up the basal thermometer device. Reloads come through refresh, triggered by bus events
 * (home-chart refresh or unit change) and by the device's MEASURE_GET callback. Both listeners are
 * active only while the view is attached.
 */
package com.bm.android.thermometer.module.home.recentinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.DeviceType;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.ble.BleCallback;
import com.bm.android.thermometer.ble.BelvatixBLE;
import com.bm.android.thermometer.ble.BelvatixBleDevice;
import com.bm.android.thermometer.ble.exceptions.NoDeviceExistException;
import com.bm.android.thermometer.ble.exceptions.NotSupportBleException;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.temperature.ChangeTemperatureUnitEvent;
import com.bm.android.thermometer.temperature.Constants;

public class TemperatureViewGroup extends RelativeLayout {

    @BindView(R.id.tt)
    TemperatureTwoWeekLineChart temperatureTwoWeekLineChart;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    public TemperatureViewGroup(Context context) {
        this(context, null);
    }

    public TemperatureViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private BelvatixBleDevice bleDevice;
    /**
     * Only a completed measurement triggers a reload; other statuses are ignored.
     */
    private final BleCallback bleCallback = new BleCallback() {
        @Override
        public void callback(BleStatus bleStatus, Object object) {
            switch (bleStatus) {
                case MEASURE_GET:
                    refresh();
                    break;
                default:
                    break;
            }
        }
    };
    public TemperatureViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.ui_home_banner_temperature, this);
        // Binding must follow inflate, since the bound views exist only once the layout is
        // inflated.
        ButterKnife.bind(this);

        // The initial load uses getTemperaturesBetweenTwoWeek, the only path that sets the chart's
        // x range.
        int last = temperatureTwoWeekLineChart.getTemperaturesBetweenTwoWeek();
        if (last == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }

        // On lookup failure bleDevice stays null, and the view updates only from bus events.
        try {
            bleDevice = BelvatixBLE.getInstance().getBleDevice(DeviceType.BASAL_THERMOMETER);
        } catch (NoDeviceExistException e) {
            e.printStackTrace();
        } catch (NotSupportBleException e) {
            e.printStackTrace();
        }
    }
    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent belvatixEvent) {
            // A unit change goes through refresh, which re-reads the unit and axis limits before
            // redrawing.
            if (belvatixEvent.getEvent() == FemometerEvent.REFRESH_HOME_CHART || belvatixEvent.getEvent() instanceof ChangeTemperatureUnitEvent) {
                refresh();
            }
        }
    };

    public void setType(Constants.TEMPERATURE_TYPE type) {
        temperatureTwoWeekLineChart.setType(type);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LollypopEventBus.register(onEvent);
        // Null when the BLE lookup failed in the constructor.
        if (bleDevice != null) {
            bleDevice.registerBleCallback(bleCallback);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LollypopEventBus.unregister(onEvent);
        // Null when the BLE lookup failed in the constructor.
        if (bleDevice != null) {
            bleDevice.unregisterBleCallback(bleCallback);
        }
    }

    /**
     * The chart's 0/1 result decides the empty text: 0 means no temperatures in the window.
     */
    public void refresh() {
        int last = temperatureTwoWeekLineChart.refresh();
        if (last == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
    }
}
