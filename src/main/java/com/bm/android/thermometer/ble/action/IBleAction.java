package com.bm.android.thermometer.ble.action;

import cn.belvatix.be.model.DeviceType;

import com.bm.android.thermometer.ble.action.request.BleRequest;

import java.util.List;

/**
 * What differs between device types in the request sequence.
 */
public interface IBleAction {

    DeviceType getDeviceType();

    /**
     * The subscriptions that make the device send its measurements; the last one reports
     * MEASURE_START.
     *
     * @param originalDataSwitcher whether the raw samples are wanted too
     */
    List<BleRequest> getMeasureRequests(boolean originalDataSwitcher);
}
