/*
 * Drives the screen shown while pairing with a BLE thermometer. It first shows a searching
 * spinner, then waits for either a CONNECTED event from the event bus or a 50-second timeout, and
 * after that plays a two-stage animation that ends in a success panel and moves on to
 * BindTeachActivity. On failure it disconnects and opens BindNoDeviceActivity for a result; a
 * scan-failure event, a timeout without a connection, and Bluetooth being off at resume all count
 * as failure. scanHandler is shared by the timeout and by the delayed move to the next screen, so
 * clearing it cancels both. The bus listener is registered in onCreate and removed in onDestroy.
 */
package cn.belvatix.android.thermometer.ui.measurement.bind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.ble.BelvatixBLE;
import cn.belvatix.android.thermometer.ble.BelvatixBLEEvent;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.loading.LoadingImageView;
import cn.belvatix.android.thermometer.sys.widgets.loading.LoadingImageViewCover;
import cn.belvatix.android.thermometer.ui.MainActivity;

import com.basic.activity.BaseActivity;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.orhanobut.logger.Logger;

public class BindSearchDeviceActivity extends BaseActivity {

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so the posted runnables may touch views.
     */
    private final Handler scanHandler = new Handler();
    private LoadingImageView deviceBindLoading;
    private LoadingImageViewCover deviceBinding;
    private ImageView deviceBindOk;

    private ViewGroup bindDeviceBindingContainer;
    private ViewGroup bindDeviceOkContainer;
    private ViewGroup bindDeviceSearchingContainer;

    private TextView searchTxt;

    private Animation moveIn;
    private Animation moveOut;
    private Animation alphaIn;
    private Animation alphaOut;

    /**
     * Posted 50 000 ms (50 s) after each resume. A connection that exists by then still counts as
     * success; otherwise pairing is treated as failed.
     */
    private final Runnable scanRunnable = new Runnable() {

        @Override
        public void run() {
            Logger.i("ble bind timeout！！！");
            if (BelvatixBLE.getInstance().isConnected()) {
                showBindSucAnimation();
            } else {
                fail();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_search_device);
        hideActionBar();
        initView();
        // If a device is already connected when the screen opens, the searching state is skipped.
        if (BelvatixBLE.getInstance().isConnected()) {
            showBindSucAnimation();
        } else {
            showBinding();
        }
        // Registered after initView, because event handling animates views that must already be
        // looked up.
        LollypopEventBus.register(onEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanHandler.postDelayed(scanRunnable, 50000);
        // Bluetooth being off fails at once instead of waiting out the timeout.
        if (!BelvatixBLE.getInstance().isBleEnable()) {
            fail();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the timeout and unregisters the listener so neither acts on a destroyed
        // activity.
        scanHandler.removeCallbacks(scanRunnable);
        LollypopEventBus.unregister(onEvent);
    }

    private void initView() {
        deviceBindLoading = (LoadingImageView) findViewById(R.id.deviceBindLoading);
        deviceBinding = (LoadingImageViewCover) findViewById(R.id.deviceBinding);
        deviceBindOk = (ImageView) findViewById(R.id.deviceBindOk);

        Button bindDeviceOkBtn = (Button) findViewById(R.id.bindDeviceOkBtn);
        // The button stays hidden, so the normal path to the next screen is the 2-second
        // auto-advance in showBindSuc; isFastDoubleClick filters repeated taps.
        bindDeviceOkBtn.setVisibility(View.GONE);
        bindDeviceOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtil.isFastDoubleClick()) {
                    bindSuccess();
                }
            }
        });

        bindDeviceSearchingContainer = (ViewGroup) findViewById(R.id.bindDeviceSearchingContainer);
        bindDeviceBindingContainer = (ViewGroup) findViewById(R.id.bindDeviceBindingContainer);
        bindDeviceOkContainer = (ViewGroup) findViewById(R.id.bindDeviceOkContainer);

        searchTxt = (TextView) findViewById(R.id.bindDeviceSearching);

        LinearInterpolator lin = new LinearInterpolator();
        moveIn = AnimationUtils.loadAnimation(this, R.anim.device_bind_move_in);
        moveIn.setInterpolator(lin);
        moveOut = AnimationUtils.loadAnimation(this, R.anim.device_bind_move_out);
        moveOut.setInterpolator(lin);
        alphaIn = AnimationUtils.loadAnimation(this, R.anim.device_bind_alpha_in);
        alphaOut = AnimationUtils.loadAnimation(this, R.anim.device_bind_alpha_out);
    }

    private void showBinding() {
        // Resets every view first, so a retry starts clean whatever state the previous attempt
        // reached.
        hideAll();
        deviceBindLoading.setVisibility(View.VISIBLE);
        bindDeviceSearchingContainer.setVisibility(View.VISIBLE);
        deviceBindLoading.start();
        searchTxt.setText(getString(R.string.search_device));
    }

    /**
     * Cross-fades the searching state into the binding state. The spinner and its text animate out
     * while deviceBinding and its text animate in. The searching views stay VISIBLE here;
     * showBindSuc later sets them GONE.
     */
    private void showBindSucAnimation() {
        deviceBindLoading.startAnimation(moveOut);
        bindDeviceSearchingContainer.startAnimation(alphaOut);

        deviceBinding.setVisibility(View.VISIBLE);
        deviceBinding.startAnimation(moveIn);
        bindDeviceBindingContainer.setVisibility(View.VISIBLE);
        bindDeviceBindingContainer.startAnimation(alphaIn);

        // Four contiguous sections from -46 to 314, each given its own second value, are set on
        // the cover before start runs from -46 to 360.
        deviceBinding.setDisAngle(deviceBinding.new Section(-46, 80), 4);
        deviceBinding.setDisAngle(deviceBinding.new Section(80, 128), 3);
        deviceBinding.setDisAngle(deviceBinding.new Section(128, 249), 3);
        deviceBinding.setDisAngle(deviceBinding.new Section(249, 314), 5);
        deviceBinding.start(-46, 360, 6, 1, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                // A false result does nothing, so the screen stays in the binding state until back
                // is pressed.
                if (result) {
                    showBindSuc();
                }
            }
        });
    }

    private void showBindSuc() {
        // Fully stops and hides the searching state, then swaps the binding state for the OK
        // state.
        deviceBindLoading.end();
        deviceBindLoading.clearAnimation();
        deviceBindLoading.setVisibility(View.GONE);
        bindDeviceSearchingContainer.clearAnimation();
        bindDeviceSearchingContainer.setVisibility(View.GONE);
        deviceBinding.startAnimation(moveOut);
        bindDeviceBindingContainer.startAnimation(alphaOut);
        deviceBindOk.setVisibility(View.VISIBLE);
        deviceBindOk.startAnimation(moveIn);
        bindDeviceOkContainer.setVisibility(View.VISIBLE);
        bindDeviceOkContainer.startAnimation(alphaIn);

        // The delayed move is posted on scanHandler, so removeCallbacksAndMessages(null) in
        // onBackPressed also cancels this pending bindSuccess.
        Handler handler = scanHandler;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bindSuccess();

            }
        }, 2000);
    }

    /**
     * Stops all animations and sets all six views GONE. showBinding then makes visible only what
     * it needs.
     */
    private void hideAll() {
        deviceBindLoading.end();
        deviceBindLoading.clearAnimation();
        deviceBinding.clearAnimation();
        deviceBindOk.clearAnimation();
        bindDeviceBindingContainer.clearAnimation();
        bindDeviceOkContainer.clearAnimation();
        bindDeviceSearchingContainer.clearAnimation();

        deviceBindLoading.setVisibility(View.GONE);
        deviceBinding.setVisibility(View.GONE);
        deviceBindOk.setVisibility(View.GONE);
        bindDeviceBindingContainer.setVisibility(View.GONE);
        bindDeviceOkContainer.setVisibility(View.GONE);
        bindDeviceSearchingContainer.setVisibility(View.GONE);
    }

    /**
     * 处理扫描不到设备、绑定超时或蓝牙未开启。
     */
    private void fail() {
        Logger.i("ble bind failed！！！");
        //取消超时检测
        scanHandler.removeCallbacks(scanRunnable);
        //停止扫描或断开连接
        BelvatixBLE.getInstance().disconnect();
        // Request code 456 is matched in onActivityResult.
        Intent intent = new Intent(this, BindNoDeviceActivity.class);
        startActivityForResult(intent, 456);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 456) {
            // RESULT_OK means retry and shows the searching state again. onActivityResult runs
            // before onResume, so onResume then re-posts the 50 s timeout and rechecks Bluetooth.
            if (resultCode == Activity.RESULT_OK) {
                showBinding();
            } else {
                // Any other result, including a cancel, leaves through onBackPressed to
                // MainActivity.
                onBackPressed();
            }
        }
    }

    /**
     * Records the PairedSuccessful statistic, then finishes so back does not return to this
     * screen.
     */
    private void bindSuccess() {
        Intent intent = new Intent(this, BindTeachActivity.class);
        startActivity(intent);
        BelvatixStatistics.onEvent("PairedSuccessful");
        finish();
    }

    @Override
    public void onBackPressed() {
        // Drops every pending runnable on scanHandler, meaning both the timeout and a queued
        // bindSuccess.
        scanHandler.removeCallbacksAndMessages(null);
        // Only an unfinished scan or connection is torn down; an existing connection is kept.
        if (!BelvatixBLE.getInstance().isConnected()) {
            scanHandler.removeCallbacks(scanRunnable);
            BelvatixBLE.getInstance().disconnect();
        }
        // Back always leads to MainActivity rather than to whatever screen came before.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Only BelvatixBLEEvent payloads are handled. CONNECTED cancels the timeout and starts the
     * success animation, SCAN_FAIL fails, and all other statuses are ignored.
     */
    private final OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (event.getEvent() instanceof BelvatixBLEEvent) {
                BelvatixBLEEvent belvatixBLEEvent = (BelvatixBLEEvent) event.getEvent();
                switch (belvatixBLEEvent.getBleStatus()) {
                    case CONNECTED:
                        //取消超时检测
                        scanHandler.removeCallbacks(scanRunnable);
                        showBindSucAnimation();
                        break;
                    case SCAN_FAIL:
                        fail();
                        break;
                }
            }
        }
    };
}
