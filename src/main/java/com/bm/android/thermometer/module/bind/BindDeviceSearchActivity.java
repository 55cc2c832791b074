/*
 * Runs the Bluetooth search for a basal thermometer and turns its outcome into a bind result.
 * onCreate fetches the device and calls doWorking, which starts a scan or, on a missing permission
 * or disabled Bluetooth, shows a dialog; those dialogs and the later settings results lead back
 * into doWorking. Scan events reach one cached BleCallback, registered after onCreate's attempt
 * and unregistered on destroy. A success saves the address, while a failure may first ask for
 * location services. Both outcomes record the pairing and open the success or failure screen
 * before every activity but the main one is closed.
 */
package com.bm.android.thermometer.module.bind;

import android.content.Intent;
import android.os.Bundle;

import cn.belvatix.be.model.DeviceType;

import com.basic.application.ActivityStackManager;
import com.basic.util.Callback;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.ble.BleCallback;
import com.bm.android.thermometer.ble.BelvatixBLE;
import com.bm.android.thermometer.ble.BelvatixBleDevice;
import com.bm.android.thermometer.ble.exceptions.NoDeviceExistException;
import com.bm.android.thermometer.ble.exceptions.NoPermissionException;
import com.bm.android.thermometer.ble.exceptions.NotEnableBleException;
import com.bm.android.thermometer.ble.exceptions.NotSupportBleException;
import com.bm.android.thermometer.control.FeoDeviceManager;
import com.bm.android.thermometer.module.MainActivity;
import com.bm.android.thermometer.statistics.BelvatixStatistics;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.BindUtils;
import com.orhanobut.logger.Logger;

public class BindDeviceSearchActivity extends BaseBindActivity
{
    /**
     * Created once by getBleCallback so the same instance is registered and later unregistered.
     */
    private BleCallback bleCallback;

    /**
     * Start of the current attempt from TimeUtil, reset on each doWorking call and passed to
     * recordPair.
     */
    private int startTime;

    protected BelvatixBleDevice bleDevice;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            // If this lookup throws, bleDevice stays null, doWorking is skipped and the finally
            // block registers nothing.
            bleDevice = BelvatixBLE.getInstance().getBleDevice(DeviceType.BASAL_THERMOMETER);
            doWorking();
        }
        catch (NoDeviceExistException e)
        {
            e.printStackTrace();
            finish();
        }
        catch (NotSupportBleException e)
        {
            ToastUtil.showDefaultToast(R.string.ble_not_supported);
            finish();
        }
        finally
        {
            // Runs after a started scan and after either caught exception; the callback is
            // registered only when a device was obtained.
            if(bleDevice!=null)
                bleDevice.registerBleCallback(getBleCallback());
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if(bleDevice!=null)
            bleDevice.unregisterBleCallback(getBleCallback());
    }

    /**
     * Entry point for every retry; the permission dialog's callback calls it again whatever result
     * it reports.
     */
    protected void doWorking()
    {
        startTime = TimeUtil.getTimestamp(System.currentTimeMillis());
        try
        {
            bleDevice.scan();
        } catch (NoPermissionException e)
        {
            BindUtils.showNoPermissionDialog(this, new Callback()
            {
                @Override
                public void doCallback(Boolean result, Object obj)
                {
                    doWorking();
                }
            });
        } catch (NotEnableBleException e)
        {
            BindUtils.showRequestBleEnableDialog(BindDeviceSearchActivity.this);
        }
    }

    @Override
    protected int getPageLayoutID()
    {
        return R.layout.activity_bind_device_search;
    }

    @Override
    protected void initView()
    {
    }

    @Override
    protected void process()
    {

    }

    @Override
    public void onBackPressed()
    {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("requestCode : "+requestCode+", resultCode : "+resultCode);
        // All three request codes rerun the search; any other code is only logged.
        if(requestCode==BelvatixBLE.REQUEST_APP_SETTINGS)
        {
            doWorking();
        }
        else if(requestCode==BelvatixBLE.REQUEST_ENABLE_BLE)
        {
            doWorking();
        }
        else if(requestCode==BelvatixBLE.REQUEST_GPS_SETTING)
        {
            doWorking();
        }
    }


    protected BleCallback getBleCallback()
    {
        if (bleCallback == null)
        {
            bleCallback = new BleCallback()
            {
                @Override
                public void callback(BleStatus state, Object object)
                {

                    switch (state)
                    {
                        case SCAN_FAIL:
                            // For SCAN_FAIL the payload is the number of devices found, unboxed
                            // here.
                            int deviceCount = (int)object;
                            // no device found: location services may be off, ask the user to turn them on
                            if(deviceCount==0 && !BelvatixBLE.getInstance().isOpenGPS(BindDeviceSearchActivity.this))
                            {
                                BindUtils.showOpenGpsDialog(BindDeviceSearchActivity.this);
                                // Breaking here means no failure is recorded and no result screen
                                // opens in this case.
                                break;
                            }
                            bindResult(false);
                            break;
                        case ADAPTER_STATE_OFF:
                            BindUtils.showRequestBleEnableDialog(BindDeviceSearchActivity.this);
                            break;
                        case ADAPTER_STATE_ON:
                            doWorking();
                            break;
                        case SCAN_SUC:
                            // For SCAN_SUC the payload's string form is stored as the device
                            // address before the result is recorded.
                            FeoDeviceManager.getInstance().saveAddress(BindDeviceSearchActivity.this, object.toString());
                            bindResult(true);
                            BelvatixStatistics.onEvent("PairedSuccessful");
                            break;
                    }
                }
            };
        }
        return (bleCallback);
    }



    private void bindResult(boolean isBindSuc)
    {
        // Records the attempt with its start time whether it succeeded or failed.
        FeoDeviceManager.getInstance().recordPair(this, startTime, isBindSuc);

        if (isBindSuc)
        {
            Logger.i("ble bind success！！！");
        }
        else
        {
            Logger.i("ble bind failed！！！");
            // On failure the device object is destroyed before the failure screen opens.
            if(bleDevice!=null)
                bleDevice.destroy();
        }
        end(isBindSuc);
    }

    protected void end(boolean isBindSuc)
    {
        if (isBindSuc)
        {
            Intent intent = new Intent(this, BindSuccessActivity.class);
            startActivity(intent);

            // The device-user flag is written only when it is not already set.
            if (!UserBusinessManager.getInstance().isDeviceUser(context))
            {
                UserBusinessManager.getInstance().saveIsDeviceUser(context);
            }
        }
        else
        {
            Intent intent = new Intent(this, BindFailedActivity.class);
            startActivity(intent);
        }

        ActivityStackManager.finishAllExceptActivity(MainActivity.class);
    }
}
