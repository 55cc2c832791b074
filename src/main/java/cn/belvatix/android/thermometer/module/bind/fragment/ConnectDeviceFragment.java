/*
 * Reuses SearchDeviceFragment's lifecycle but connects to the saved thermometer address instead of
 * scanning. The superclass onCreate calls the doWorking override here and registers this class's
 * callback. That callback reports the HOME_DEVICE_CONNECTING step as finished when the device
 * connects or disconnects.
 */
package cn.belvatix.android.thermometer.module.bind.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.belvatix.android.thermometer.R;
import com.bm.android.thermometer.ble.BleCallback;
import com.bm.android.thermometer.ble.exceptions.NotEnableBleException;
import com.bm.android.thermometer.control.FeoDeviceManager;
import cn.belvatix.android.thermometer.module.bind.BindStep;
import com.bm.android.thermometer.utils.BindUtils;

public class ConnectDeviceFragment
        extends SearchDeviceFragment {
    private BleCallback bleCallback;

    public static ConnectDeviceFragment newInstance() {
        Bundle args = new Bundle();

        ConnectDeviceFragment fragment = new ConnectDeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void doWorking() {
        // The address is the one SearchDeviceFragment saved after a successful scan.
        String address = FeoDeviceManager.getInstance().getAddress(getContext());
        // If no device was obtained or no address is saved, no connection is attempted and nothing
        // is reported.
        if (bleDevice != null && !TextUtils.isEmpty(address)) {
            try {
                bleDevice.connect(address);
            } catch (NotEnableBleException e) {
                BindUtils.showRequestBleEnableDialog(getActivity());
            }
        }
    }

    @Override
    protected BleCallback getBleCallback() {
        // The callback is cached so that the superclass registers and later unregisters the same
        // instance.
        if (bleCallback == null) {
            bleCallback = new BleCallback() {
                @Override
                public void callback(BleStatus state, Object object) {
                    switch (state) {
                        case ADAPTER_STATE_ON:
                            doWorking();
                            break;
                        case ADAPTER_STATE_OFF:
                            BindUtils.showRequestBleEnableDialog(getActivity());
                            break;
                        case CONNECTED:
                            // Unlike the search step, end is called directly. A disconnect
                            // therefore reports failure without destroying bleDevice. Statuses not
                            // listed here are ignored.
                            end(true);
                            Toast.makeText(getContext(), R.string.toast_connect_successfully, Toast.LENGTH_SHORT).show();
                            break;
                        case DISCONNECTED:
                            end(false);
                            break;
                    }
                }
            };
        }

        return bleCallback;
    }

    @Override
    protected BindStep getBindStep() {
        return BindStep.HOME_DEVICE_CONNECTING;
    }
}
