/*
 * Runs the search step of binding: on creation it gets the basal thermometer device, starts a scan
 * and registers a callback for its status events. Missing permission or disabled Bluetooth opens
 * dialogs. Their outcome comes back through the dialog callback, onActivityResult or the
 * adapter-on event, and each of these calls doWorking again. A scan result goes through bindResult
 * and end to onStepFinishListener, tagged with the step from getBindStep. Subclasses override
 * getBindStep, doWorking and getBleCallback.
 */
package cn.belvatix.android.thermometer.module.bind.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import com.bm.android.thermometer.ble.BleCallback;
import com.bm.android.thermometer.ble.BelvatixBLE;
import com.bm.android.thermometer.ble.BelvatixBleDevice;
import com.bm.android.thermometer.ble.exceptions.NoDeviceExistException;
import com.bm.android.thermometer.ble.exceptions.NoPermissionException;
import com.bm.android.thermometer.ble.exceptions.NotEnableBleException;
import com.bm.android.thermometer.ble.exceptions.NotSupportBleException;
import com.bm.android.thermometer.control.FeoDeviceManager;
import cn.belvatix.android.thermometer.module.bind.BindStep;
import com.bm.android.thermometer.statistics.BelvatixStatistics;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.utils.BindUtils;
import cn.belvatix.be.model.DeviceType;

import com.basic.util.Callback;
import com.orhanobut.logger.Logger;

public class SearchDeviceFragment
        extends BaseBindFragment {
    /**
     * Shared with subclasses. It stays null when getBleDevice throws in onCreate.
     */
    protected BelvatixBleDevice bleDevice;
    private BleCallback bleCallback;

    public static SearchDeviceFragment newInstance() {
        Bundle args = new Bundle();

        SearchDeviceFragment fragment = new SearchDeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // doWorking runs only if getBleDevice returned without throwing. The finally block
        // registers the callback after the scan has started, and also after a caught exception,
        // provided a device was obtained.
        try {
            bleDevice = BelvatixBLE.getInstance().getBleDevice(DeviceType.BASAL_THERMOMETER);
            doWorking();
        } catch (NoDeviceExistException e) {
            e.printStackTrace();
            getActivity().finish();
        } catch (NotSupportBleException e) {
            ToastUtil.showDefaultToast(R.string.ble_not_supported);
            getActivity().finish();
        } finally {
            if (bleDevice != null) {
                bleDevice.registerBleCallback(getBleCallback());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_ble, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the same cached instance that onCreate registered.
        if (bleDevice != null) {
            bleDevice.unregisterBleCallback(getBleCallback());
        }
    }

    /**
     * On missing permission, the dialog callback retries whatever its Boolean result is. On
     * disabled Bluetooth, the retry comes later from ADAPTER_STATE_ON or onActivityResult.
     */
    protected void doWorking() {
        try {
            bleDevice.scan();
        } catch (NoPermissionException e) {
            BindUtils.showNoPermissionDialog(getActivity(), new Callback() {
                @Override
                public void doCallback(Boolean bo, Object o) {
                    doWorking();
                }
            });
        } catch (NotEnableBleException e) {
            BindUtils.showRequestBleEnableDialog(getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("requestCode : " + requestCode + ", resultCode : " + resultCode);

        // Each of these three request codes reruns doWorking. Any other code is only logged.
        if (requestCode == 301) {
            doWorking();
        } else if (requestCode == 201) {
            doWorking();
        } else if (requestCode == 101) {
            doWorking();
        }
    }

    /**
     * Created once and cached, so that registering and unregistering receive the identical object.
     */
    protected BleCallback getBleCallback() {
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
                        case SCAN_SUC:
                            bindResult(true);
                            // The saved address is what ConnectDeviceFragment later reads with
                            // getAddress. It is stored only after bindResult has already notified
                            // the listener.
                            FeoDeviceManager.getInstance().saveAddress(getContext(), object.toString());
                            BelvatixStatistics.onEvent("PairedSuccessful");
                            break;
                        case SCAN_FAIL:
                            // Here object carries a device count. With zero devices and GPS off,
                            // the GPS dialog is shown and the method returns without reporting, so
                            // the step stays open. A count of 0 with GPS on, or a count such as 2,
                            // reports failure.
                            int deviceCount = (int) object;
                            if (deviceCount == 0) {
                                if (!BelvatixBLE.getInstance().isOpenGPS(getContext())) {
                                    BindUtils.showOpenGpsDialog(getActivity());
                                    return;
                                }
                            }
                            bindResult(false);
                            break;
                    }
                }
            };
        }

        return bleCallback;
    }

    private void bindResult(boolean result) {
        if (result) {
            Logger.i("ble bind success！！！");
        } else {
            Logger.i("ble bind failed！！！");
            // On failure the device is destroyed before the listener hears of it. The field still
            // refers to the destroyed device afterwards.
            if (bleDevice != null) {
                bleDevice.destroy();
            }
        }
        end(result);
    }

    protected void end(boolean result) {
        // With no listener set, the result is dropped. getBindStep is overridable, so a subclass
        // reports its own step here.
        if (onStepFinishListener != null) {
            onStepFinishListener.onStepFinish(getBindStep(), result);
        }
    }

    @Override
    protected BindStep getBindStep() {
        return BindStep.SEARCH_DEVICE;
    }
}
