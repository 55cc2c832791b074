/*
 * Plays a staged animation showing how to pair the thermometer while a device scan runs, then
 * leads to the search screen. onCreate goes fullscreen, sets the views' starting transparency,
 * starts the first animation step and calls scanDevices from BaseBleActivity. Later steps are
 * driven by animation listeners built around this activity. When onBleResult reports a connected
 * result, the device address is stored and a connection is started. goToSearchDevice then passes
 * that address to BindSearchDeviceActivity under "deviceId".
 */
package cn.belvatix.android.thermometer.ui.measurement;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.ble.BleStatus;

import com.basic.util.CommonUtil;

/**
 * 绑定设备说明
 */
public class BindDescriptionActivity extends BaseBleActivity {

    /**
     * 图片
     */
    ImageView f1Image;
    ImageView f2Image;
    ImageView s1Image;
    ImageView s2Image;
    ImageView s3Image;
    ImageView s4Image;
    ImageView phoneImage;

    ImageView bodyImage;
    ImageView coverImage;

    /**
     * 绑定按钮
     */
    Button bindButton;

    /**
     * 动画
     */
    private Animation step1Anim;
    /**
     * These step fields are package-visible, so listener classes in this package that are given
     * this activity can reach them.
     */
    Animation step2Anim;
    Animation step3Anim;
    Animation step3_1Anim;
    Animation step4Anim;
    Animation step4_1aAnim;
    Animation step4_1bAnim;
    Animation step4_1cAnim;
    Animation step4_1dAnim;
    Animation step4_2Anim;
    Animation step4_3Anim;
    Animation step4_4Anim;
    Animation step5Anim;

    /**
     * 该设备ID
     */
    String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.setContentView(R.layout.activity_bind_description);

        this.initBleToolbar();
        // initViews must come before startAnimations, which uses the image views found there.
        this.initViews();
        this.startAnimations();
        this.scanDevices();

    }

    /**
     * 初始化界面
     */
    private void initViews() {

        this.bodyImage = this.findViewById(R.id.device_bind_desc_body);
        this.coverImage = this.findViewById(R.id.device_bind_desc_cover);
        this.f1Image = this.findViewById(R.id.device_bind_desc_f1);
        this.f2Image = this.findViewById(R.id.device_bind_desc_f2);
        this.phoneImage = this.findViewById(R.id.device_bind_desc_phone);
        this.s1Image = this.findViewById(R.id.device_bind_desc_s1);
        this.s2Image = this.findViewById(R.id.device_bind_desc_s2);
        this.s3Image = this.findViewById(R.id.device_bind_desc_s3);
        this.s4Image = this.findViewById(R.id.device_bind_desc_s4);

        this.bindButton = this.findViewById(R.id.bind_desc_btn);
        this.bindButton.setOnClickListener(new BindDescClickListener(this));
        // Every guide image except the body and cover, plus the bind button, starts fully
        // transparent; each one shows only when a step sets its alpha and starts its animation.
        this.f1Image.setAlpha(0.0f);
        this.f2Image.setAlpha(0.0f);
        this.phoneImage.setAlpha(0.0f);
        this.s1Image.setAlpha(0.0f);
        this.s2Image.setAlpha(0.0f);
        this.s3Image.setAlpha(0.0f);
        this.s4Image.setAlpha(0.0f);
        this.bindButton.setAlpha(0.0f);

    }

    /**
     * 开始动画序列
     */
    private void startAnimations() {

        this.step1Anim = AnimationUtils.loadAnimation(this, R.anim.device_bind_description_step1);
        this.step2Anim = AnimationUtils.loadAnimation(this, R.anim.device_bind_description_step2);

        // A second, separate instance from the step2 resource, handed only to Step1AnimListener;
        // step2Anim itself carries Step2AnimListener, so the two share neither timing nor
        // listener.
        Animation step2AnimCopy = AnimationUtils.loadAnimation(this, R.anim.device_bind_description_step2);
        this.step3Anim = AnimationUtils.loadAnimation(this, R.anim.device_bind_description_step3);
        this.step3_1Anim = AnimationUtils.loadAnimation(this, R.anim.device_bind_description_step3_1);
        this.step4Anim = AnimationUtils.loadAnimation(this, R.anim.device_bind_description_step4);
        // The step4 resource is loaded four times, and step4_1 four times, so each instance can
        // carry its own listener and start time.
        this.step4_2Anim = AnimationUtils.loadAnimation(this, R.anim.device_bind_description_step4);
        this.step4_3Anim = AnimationUtils.loadAnimation(this, R.anim.device_bind_description_step4);
        this.step4_4Anim = AnimationUtils.loadAnimation(this, R.anim.device_bind_description_step4);
        this.step4_1aAnim = AnimationUtils.loadAnimation(this, R.anim.device_bind_description_step4_1);
        this.step4_1bAnim = AnimationUtils.loadAnimation(this, R.anim.device_bind_description_step4_1);
        this.step4_1cAnim = AnimationUtils.loadAnimation(this, R.anim.device_bind_description_step4_1);
        this.step4_1dAnim = AnimationUtils.loadAnimation(this, R.anim.device_bind_description_step4_1);
        this.step5Anim = AnimationUtils.loadAnimation(this, R.anim.device_bind_description_step5);

        // 第一步动画
        this.f1Image.setAlpha(1.0f);
        // f1 and f2 share step1Anim, so both images move together and the one listener set below
        // serves both.
        this.f1Image.startAnimation(this.step1Anim);

        this.f2Image.setAlpha(1.0f);
        this.f2Image.startAnimation(this.step1Anim);

        // Listeners are attached in the same pass as the start calls, before any frame runs, so
        // the step 1 end callback still arrives. Only step1, step2, step3_1, step4, step4_2,
        // step4_3, step4_4 and step4_1d get listeners.
        this.step1Anim.setAnimationListener(new Step1AnimListener(this, step2AnimCopy));
        this.step2Anim.setAnimationListener(new Step2AnimListener(this));
        this.step3_1Anim.setAnimationListener(new Step3AnimListener(this));
        this.step4Anim.setAnimationListener(new Step31AnimListener(this));
        this.step4_2Anim.setAnimationListener(new Step4AnimListener(this));
        this.step4_3Anim.setAnimationListener(new Step42AnimListener(this));
        this.step4_4Anim.setAnimationListener(new Step43AnimListener(this));
        this.step4_1dAnim.setAnimationListener(new Step44AnimListener(this));

    }

    /**
     * 跳转搜索界面
     */
    final void goToSearchDevice() {

        // Without this guard, a double tap would open the search screen twice.
        if (CommonUtil.isFastDoubleClick()) return;
        Intent intent = new Intent(this, BindSearchDeviceActivity.class);
        // deviceId stays null until onBleResult reports a connected device; in that case
        // BindSearchDeviceActivity calls scanDevices instead of startScan.
        intent.putExtra("deviceId", deviceId);
        startActivity(intent);

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Detaches any running animation from every view when the screen goes away.
        this.f1Image.clearAnimation();
        this.f2Image.clearAnimation();
        this.phoneImage.clearAnimation();
        this.s1Image.clearAnimation();
        this.s2Image.clearAnimation();
        this.s3Image.clearAnimation();
        this.s4Image.clearAnimation();
        this.bindButton.clearAnimation();
        this.bodyImage.clearAnimation();
        this.coverImage.clearAnimation();
    }

    /**
     * 返回事件
     */
    @Override
    public void onBackPressed() {

        // super runs first, so the activity finishes before either branch. A live connection takes
        // the route to the main screen; otherwise the link is disconnected and released.
        super.onBackPressed();

        if (BleStatus.getInstance().isConnected()) {

            this.goBackToMain();

        } else {

            BleStatus.getInstance().disconnect();
            BleStatus.getInstance().release();

        }

    }

    @Override
    protected void onBleResult(Boolean isConnected, int connectionStatus, BluetoothDevice device) {

        // Only a connected result acts; any other result is ignored. The address is kept so
        // goToSearchDevice can pass it on, and connection events go to a BleConnectCallback built
        // around this activity.
        if (isConnected) {

            // 连接该设备
            this.deviceId = device.getAddress();
            BleStatus.getInstance().connect(device.getAddress(), false, new BleConnectCallback(this));

        }

    }

}
