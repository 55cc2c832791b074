/*
 * Searches for a thermometer, connects to it and binds it, moving through four screen states held
 * in state: 0 not started, 1 searching, 2 binding, 3 done. onResume first makes sure Bluetooth is
 * on. startSearching then either scans or, when a link already exists, goes straight to
 * startBinding. Scan and connection results arrive through onBleResult and SearchBleCallback,
 * leading to onDeviceReady, bindDevice and the binding animation, whose end listener can call
 * showBindOk. A scan that finds no device opens BindNoDeviceActivity under request 456, and its
 * result restarts the search or closes this screen.
 */
package cn.belvatix.android.thermometer.ui.measurement;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.ble.BleScanCallback;
import cn.belvatix.android.thermometer.ble.BleStatus;
import cn.belvatix.android.thermometer.model.dao.CacheModelDao;
import cn.belvatix.android.thermometer.ui.MainActivity;
import cn.belvatix.android.thermometer.ui.widgets.ArcAnimation;
import cn.belvatix.android.thermometer.ui.widgets.LoadingImageView;
import cn.belvatix.android.thermometer.ui.widgets.LoadingImageViewCover;

import java.util.Objects;

/**
 * 搜索设备界面
 */
public class BindSearchDeviceActivity extends BaseBleActivity {

    /**
     * One callback instance serves both startScan and connect, so scan hits and connection events
     * reach the same object built around this activity.
     */
    private BleScanCallback bleCallback;

    // 界面状态
    private int state;

    // 未找到设备界面已显示
    private boolean noDeviceShown;

    // 蓝牙已请求开启
    private boolean bluetoothEnableRequested;

    // 蓝牙地址
    private String deviceAddress;

    // 正在搜索设备的界面
    private LoadingImageView searchingLoadingView;
    private ImageView bindOkImage;
    private LoadingImageViewCover bindingLoadingCover;
    private ViewGroup searchingContainer;
    private ViewGroup bindingContainer;
    private ViewGroup okContainer;
    private TextView searchingText;

    // 切换界面用的动画
    private Animation moveInAnim;
    private Animation moveOutAnim;
    private Animation alphaInAnim;
    private Animation alphaOutAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_search_device);
        this.bleCallback = new SearchBleCallback(this);
        this.initBleToolbar();

        // 检查intent参数
        Intent intent = getIntent();
        // Null or empty when the previous screen saw no connected device.
        deviceAddress = intent.getStringExtra("deviceId");
        this.initViews();

        // Set after initViews so the onResume that follows starts the search for a fresh screen.
        this.state = 0;

    }

    private void initViews() {

        searchingLoadingView = findViewById(R.id.deviceBindLoading);
        bindingLoadingCover = findViewById(R.id.deviceBinding);
        bindOkImage = findViewById(R.id.deviceBindOk);
        Button bindOkBtn = findViewById(R.id.bindDeviceOkBtn);
        bindOkBtn.setOnClickListener(new BindOkListener(this));

        searchingContainer = findViewById(R.id.bindDeviceSearchingContainer);
        bindingContainer = findViewById(R.id.bindDeviceBindingContainer);
        okContainer = findViewById(R.id.bindDeviceOkContainer);

        searchingText = findViewById(R.id.bindDeviceSearching);

        // 动画
        LinearInterpolator interpolator = new LinearInterpolator();
        moveInAnim = AnimationUtils.loadAnimation(this, R.anim.device_bind_move_in);
        moveInAnim.setInterpolator(interpolator);
        moveOutAnim = AnimationUtils.loadAnimation(this, R.anim.device_bind_move_out);
        moveOutAnim.setInterpolator(interpolator);
        alphaInAnim = AnimationUtils.loadAnimation(this, R.anim.device_bind_alpha_in);
        alphaOutAnim = AnimationUtils.loadAnimation(this, R.anim.device_bind_alpha_out);
    }

    @Override
    protected void onResume() {

        // Three cases. If Bluetooth is still off after a request, the user declined and the screen
        // closes. If it is off and not yet requested, it is requested once and the flag set, so
        // the next resume can spot a refusal. If it is on with state 0, the search starts. Any
        // other resume, e.g. after a search was restarted from onActivityResult, which runs before
        // onResume, leaves the current state alone.
        super.onResume();

        // 检查蓝牙是否已开启
        if (bluetoothEnableRequested && !BleStatus.getInstance().isEnabled()) {
            // 用户取消开启蓝牙，退出后不再搜索
            finish();
        } else if (!BleStatus.getInstance().isEnabled()) {
            // 请求开启蓝牙
            bluetoothEnableRequested = true;
            BleStatus.getInstance().enableBluetooth((Context) this);
        } else if (this.state == 0) {
            // 开始搜索
            this.startSearching();
        }

    }

    private void startSearching() {

        // State 1 is set first, so a resume during the search doesn't start another one.
        this.state = 1;
        // 显示搜索动画
        this.hideAllViews();

        // 判断蓝牙连接已连接或建立
        if (BleStatus.getInstance().isConnected()) {

            // An existing link skips scanning and goes straight to the binding animation.
            this.startBinding();

        } else {

            this.searchingLoadingView.setVisibility(View.VISIBLE);
            this.searchingContainer.setVisibility(View.VISIBLE);
            this.searchingLoadingView.startLoading();
            this.searchingText.setText(this.getString(R.string.search_device));

            // 已有设备地址时搜索该设备，否则扫描设备
            if (!TextUtils.isEmpty(deviceAddress) && BleStatus.getInstance().isBluetoothEnabled()) {

                // 开始搜索
                BleStatus.getInstance().startScan(bleCallback);

            } else {

                // Used when no address is known or isBluetoothEnabled reports off; the base class
                // scans instead of startScan with this screen's callback.
                this.scanDevices();

            }

        }

    }

    /**
     * 开始绑定动画
     */
    private void startBinding() {

        // From state 2 on, Back goes through resumeOrGoToMain instead of simply closing.
        this.state = 2;

        // 同步界面动画
        this.searchingLoadingView.startAnimation(this.moveOutAnim);
        this.searchingContainer.startAnimation(alphaOutAnim);
        this.bindingLoadingCover.setVisibility(View.VISIBLE);
        this.bindingLoadingCover.startAnimation(moveInAnim);
        this.bindingContainer.setVisibility(View.VISIBLE);
        this.bindingContainer.startAnimation(alphaInAnim);


        // Four arc segments run from -46 through 80, 128 and 249 to 314 degrees, each added with
        // its own float argument. The call below runs the full sweep from -46 to 360 and hands the
        // end to BindingAnimationEndListener.
        this.bindingLoadingCover.addArcAnimation(new ArcAnimation(Objects.requireNonNull(this.bindingLoadingCover), -46, 80), 4f);
        this.bindingLoadingCover.addArcAnimation(new ArcAnimation(Objects.requireNonNull(this.bindingLoadingCover), 80, 128), 3f);
        this.bindingLoadingCover.addArcAnimation(new ArcAnimation(Objects.requireNonNull(this.bindingLoadingCover), 128, 249), 3f);
        this.bindingLoadingCover.addArcAnimation(new ArcAnimation(Objects.requireNonNull(this.bindingLoadingCover), 249, 314), 5f);
        this.bindingLoadingCover.startArcAnimation(-46, 360, 6f, 1, new BindingAnimationEndListener(this));

    }

    /**
     * 绑定操作完成，显示界面
     */
    final void showBindOk() {

        // State 3 keeps Back on the resumeOrGoToMain route.
        this.state = 3;

        // The searching views are removed here because startBinding only animated them out and
        // left them visible.
        this.searchingLoadingView.stopLoading();
        this.searchingLoadingView.clearAnimation();
        this.searchingLoadingView.setVisibility(View.GONE);
        this.searchingContainer.clearAnimation();
        this.searchingContainer.setVisibility(View.GONE);

        this.bindingLoadingCover.startAnimation(moveOutAnim);
        this.bindingContainer.startAnimation(alphaOutAnim);
        this.bindOkImage.setVisibility(View.VISIBLE);
        this.bindOkImage.startAnimation(moveInAnim);
        this.okContainer.setVisibility(View.VISIBLE);
        this.okContainer.startAnimation(this.alphaInAnim);

    }

    /**
     * 隐藏所有界面，清除动画
     */
    private void hideAllViews() {

        // Stops the spinner and every animation before hiding, so a restarted search starts from a
        // blank screen; startSearching then shows only what its branch needs.
        this.searchingLoadingView.stopLoading();
        this.searchingLoadingView.clearAnimation();
        this.bindingLoadingCover.clearAnimation();
        this.bindOkImage.clearAnimation();
        this.bindingContainer.clearAnimation();
        this.okContainer.clearAnimation();
        this.searchingContainer.clearAnimation();

        this.searchingLoadingView.setVisibility(View.GONE);
        this.bindingLoadingCover.setVisibility(View.GONE);
        this.bindOkImage.setVisibility(View.GONE);
        this.bindingContainer.setVisibility(View.GONE);
        this.okContainer.setVisibility(View.GONE);
        this.searchingContainer.setVisibility(View.GONE);

    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    @Override
    protected void onBleResult(Boolean connected, int messageCode, BluetoothDevice res) {

        // A found device is connected with the shared callback, and its address is kept for
        // onDeviceReady; any other result counts as no device.
        if (connected) {
            this.searchingText.setText(this.getString(R.string.connecting_device));
            deviceAddress = res.getAddress();
            BleStatus.getInstance().connect(res.getAddress(), false, this.bleCallback);
        } else {
            // 未找到设备，跳转到未找到设备界面
            this.showNoDeviceScreen();
        }

    }

    final void onDeviceReady() {

        // The callback can arrive after the screen is gone; in that case nothing is bound or
        // animated.
        if (!BindSearchDeviceActivity.this.isDestroyed()) {

            // Binds using the address stored by onBleResult, then starts the binding animation.
            this.bindDevice(deviceAddress);
            // 已连接上，更新状态及UI
            this.startBinding();

        }

    }

    /**
     * 显示没有找到设备的界面
     */
    final void showNoDeviceScreen() {

        // The flag blocks a second no-device screen while one is open; onActivityResult clears it.
        if (!this.isDestroyed() && !noDeviceShown) {

            // 断开蓝牙连接
            BleStatus.getInstance().release();

            // 跳转
            this.startActivityForResult(new Intent(this, BindNoDeviceActivity.class), 456);

            noDeviceShown = true;
            // Clearing the address makes the next startSearching fall back to scanDevices rather
            // than startScan.
            deviceAddress = null;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 456) {

            // Only request 456 is handled. OK from the retry button searches again; any other
            // result, such as Back on that screen, closes this one.
            noDeviceShown = false;

            if (resultCode == RESULT_OK)
                startSearching();
            else
                finish();

        }

    }

    @Override
    public void onBackPressed() {

        // Before binding (states 0 and 1), Back releases Bluetooth and closes; once binding has
        // begun, it either resumes or goes to the main screen. super is never called, so these
        // branches are the only exits.
        if (this.state < 2) {

            BleStatus.getInstance().release();
            finish();

        } else {

            this.resumeOrGoToMain();

        }

    }

    /**
     * 返回Main
     */
    final void resumeOrGoToMain() {

        // 判断是否绑定，没绑定继续刚才的过程，已绑定则进入main
        if (TextUtils.isEmpty(CacheModelDao.get().getDeviceId())) {

            // With no saved device id, no device is recorded as bound, so the link is released and
            // the search restarts in state 1.
            BleStatus.getInstance().release();
            this.startSearching();

        } else {

            // With a saved id, the main screen opens and this one finishes.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            this.finish();

        }

    }

}
