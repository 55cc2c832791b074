/*
 * Runs a firmware update on the basal thermometer over BLE and shows its progress as a ring, a
 * percentage and a result icon. onCreate finds the device and registers bleCallback. If the device
 * is not connected it shows a connecting dialog and connects; otherwise it calls start at once.
 * start checks the connection and battery, downloads firmware through DeviceManager and passes the
 * stream to doOta. From then on, bleCallback drives the screen: progress events update the ring,
 * END_OTA marks success, and a later MEASURE_START shows the success view and closes after one
 * second. bleCallback and the UI share two flags: suc decides whether failures and disconnects
 * still count, and canBack gates the back button.
 */
package cn.belvatix.android.thermometer.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.ble.BleCallback;
import cn.belvatix.android.thermometer.ble.BelvatixBLE;
import cn.belvatix.android.thermometer.ble.BelvatixBleDevice;
import cn.belvatix.android.thermometer.ble.exceptions.NoDeviceExistException;
import cn.belvatix.android.thermometer.ble.exceptions.NotEnableBleException;
import cn.belvatix.android.thermometer.ble.exceptions.NotSupportBleException;
import cn.belvatix.android.thermometer.ble.utils.BatteryServiceUtil;
import cn.belvatix.android.thermometer.control.FeoDeviceManager;
import cn.belvatix.android.thermometer.device.controller.DeviceManager;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import cn.belvatix.android.thermometer.sys.widgets.loading.LoadingImageViewCoverManual;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.utils.BindUtils;
import cn.belvatix.android.thermometer.wallet.points.control.PointEarnManager;
import cn.belvatix.be.model.DeviceType;
import cn.belvatix.be.model.PlatformType;
import cn.belvatix.be.model.point.PointTransactionInfo;

import com.basic.util.CommonUtil;

import java.io.InputStream;

public class OtaActivity extends BaseActivity {
	private BelvatixLoadingDialog dialog;

	private TextView progressText, txt;

	private ImageView imgSuc, imgError;

	private ViewGroup otaProgress;

	private LoadingImageViewCoverManual loading;

	private BelvatixBleDevice bleDevice;

	/**
	 * Set in setSuc once END_OTA arrives and not cleared anywhere in this class. After that,
	 * OPERATE_FAIL and DISCONNECTED are ignored and MEASURE_START shows the success view.
	 */
	private boolean suc;
	// 防止在OTA升级的时候退出Activity
	private boolean canBack;

	private Button retry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// If no thermometer exists or BLE is unsupported, the screen closes before a callback
			// is registered. bleDevice then stays null, and onDestroy's null check skips
			// unregistering.
			bleDevice = BelvatixBLE.getInstance().getBleDevice(DeviceType.BASAL_THERMOMETER);
			bleDevice.registerBleCallback(bleCallback);
		} catch (NoDeviceExistException | NotSupportBleException e) {
			finish();
			return;
		}

		// On the connecting path, start is not called here; the callback calls it on MEASURE_START
		// or ABANDON_VERSION, hiding the dialog first.
		if (!bleDevice.isConnected()) {
			showPd();
			doConnect();
		} else {
			start();
		}
	}

	@Override
	protected int getPageLayoutID() {
		return R.layout.activity_ota;
	}

	@Override
	protected void initData() {
	}

	/**
	 * Connects to the address stored by FeoDeviceManager. If Bluetooth is off, the enable request
	 * is shown instead and onActivityResult retries.
	 */
	private void doConnect() {
		try {
			bleDevice.connect(FeoDeviceManager.getInstance().getAddress(this));
		} catch (NotEnableBleException e) {
			BindUtils.showRequestBleEnableDialog(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both request codes retry the connection; a declined enable request closes the screen.
		if (requestCode == 301) {
			doConnect();
		} else if (requestCode == 201) {
			if (resultCode == RESULT_OK) {
				doConnect();
			} else {
				finish();
			}
		}
	}

	private void showPd() {
		if (dialog == null) {
			dialog = new BelvatixLoadingDialog(this);
			dialog.setMessage(getString(R.string.connecting));
		}
		dialog.show();
	}

	private void hidePd() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bleDevice != null) {
			bleDevice.unregisterBleCallback(bleCallback);
		}
		hidePd();
	}

	private final BleCallback bleCallback = new BleCallback() {
		@Override
		public void callback(BleStatus state, Object object) {

			switch (state) {
			case ADAPTER_STATE_ON:
				doConnect();
				break;
			case ADAPTER_STATE_OFF:
				finish();
				break;
			case START_OTA:
				// Shows 1 rather than 0 because showProgress ignores values of 0 or below.
				showProgress(1);
				break;
			case PROGRESS_OTA:
				// The payload must be an Integer percentage, or this cast throws.
				showProgress((Integer) object);
				break;
			case END_OTA:
				// The success view is not shown yet; it waits for MEASURE_START with suc set.
				setSuc();

				// Records a firmware-upgrade points transaction for the current user once the
				// update ends.
				PointEarnManager.getInstance().uploadTransaction(getApplicationContext(), UserBusinessManager.getInstance().getUserId(),
						PointTransactionInfo.Type.UPGRADE_FIRMWARE, PlatformType.ANDROID, DeviceType.BASAL_THERMOMETER);
				break;

			case OPERATE_FAIL:
				// Before success, a failure switches to the retry view. After success, failures
				// and disconnects are ignored, so the success view can still appear.
				if (!suc) {
					setFail();
				}
				break;
			case DISCONNECTED:
				if (!suc) {
					finish();
				}
				break;

			case MEASURE_START:
				// Before success, the device reporting a measurement start means it is ready, so
				// the update begins. After success, the same event confirms the new firmware is
				// running.
				if (!suc) {
					hidePd();
					start();
				} else {
					showSuc();
				}
				break;

			case ABANDON_VERSION:
				hidePd();
				start();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void initView() {
		progressText = (TextView) findViewById(R.id.ota_progress_txt);

		imgSuc = (ImageView) findViewById(R.id.ota_img_suc);
		imgSuc.setVisibility(View.INVISIBLE);

		imgError = (ImageView) findViewById(R.id.ota_img_error);
		imgError.setVisibility(View.INVISIBLE);

		otaProgress = (ViewGroup) findViewById(R.id.ota_progress);

		txt = (TextView) findViewById(R.id.ota_txt);

		loading = (LoadingImageViewCoverManual) findViewById(R.id.ota_circle_white);

		retry = (Button) findViewById(R.id.retry);
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blocks rapid repeat taps so one press does not start two downloads.
				if (!CommonUtil.isFastDoubleClick()) {
					start();
				}
			}
		});
	}

	@Override
	protected void process() {

	}

	/**
	 * Resets to the in-progress look. clearAnimation removes the fill-after fade-out left by
	 * hideOtaProgress, so otaProgress is drawn again.
	 */
	private void startView() {
		progressText.setVisibility(View.VISIBLE);
		progressText.setText("0");

		retry.setVisibility(View.GONE);

		txt.setVisibility(View.VISIBLE);
		txt.setText(R.string.ota_update_progress);

		imgSuc.clearAnimation();
		imgSuc.setVisibility(View.GONE);

		imgError.clearAnimation();
		imgError.setVisibility(View.GONE);

		otaProgress.clearAnimation();
		otaProgress.setVisibility(View.VISIBLE);
	}

	private void start() {
		if (!bleDevice.isConnected()) {
			Toast.makeText(this, R.string.connect_fail, Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		int level = BatteryServiceUtil.getBatteryLevel(this, DeviceType.BASAL_THERMOMETER);
		// Only readings from 1 to 10 stop the update. For example, 10 closes the screen while 11
		// or 0 continue.
		if (level > 0 && level <= 10) {
			Toast.makeText(this, R.string.battery_low, Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		startView();

		loading.start(90, 0, 0.5f);

		// Back stays blocked until connectEnd runs from setFail or showSuc.
		canBack = false;

		DeviceManager.getInstance().getFirmwareFromServer(this, new com.basic.util.Callback() {
			@Override
			public void doCallback(Boolean result, Object obj) {
				// On success, obj is the firmware InputStream. On failure, a network toast shows
				// and the screen closes.
				if (result) {
					bleDevice.doOta((InputStream) obj);

				} else {
					Toast.makeText(OtaActivity.this, R.string.remind_network_not_connected, Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		});
	}

	private void showProgress(final int progress) {
		// Values of 0 or below leave the "0" set by startView in place.
		if (progress > 0) {
			progressText.setText(String.valueOf(progress));
			loading.setPercent(progress);
		}
	}

	private void setSuc() {
		suc = true;

		txt.setText(R.string.restart_firmware);
	}

	private void setFail() {
		txt.setVisibility(View.GONE);
		retry.setVisibility(View.VISIBLE);

		hideOtaProgress();

		showImg(false);

		connectEnd();

		// Only a connected device is put back into measuring after a failure.
		if (bleDevice.isConnected()) {
			bleDevice.startMeasure();
		}
	}

	private void connectEnd() {
		canBack = true;
	}

	private void showSuc() {
		txt.setText(R.string.ota_suc);
		txt.setVisibility(View.VISIBLE);

		retry.setVisibility(View.GONE);

		hideOtaProgress();

		showImg(true);

		connectEnd();

		Handler handler = new Handler();
		// Closes the screen one second after the success icon starts animating.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 1000);
	}

	/**
	 * 隐藏OTA升级进度
	 */
	private void hideOtaProgress() {
		AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
		aa.setDuration(300);
		// fillAfter holds the view at alpha 0 even though its visibility stays VISIBLE; startView
		// clears this.
		aa.setFillAfter(true);

		otaProgress.startAnimation(aa);
	}

	/**
	 * 显示固定对勾/固定叉叉
	 * 
	 * @param suc true 显示对勾，false 显示叉叉
	 */
	private void showImg(boolean suc) {
		// Both icons are hidden first, so only the chosen one becomes visible.
		imgSuc.setVisibility(View.GONE);
		imgError.setVisibility(View.GONE);

		// 放大缩小
		ScaleAnimation sa = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		sa.setDuration(500);
		sa.setFillAfter(true);

		AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
		aa.setDuration(500);
		aa.setFillAfter(true);

		// Both children run together over 500 ms: the icon grows from 90% to full size about its
		// centre while fading in.
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(sa);
		set.addAnimation(aa);
		set.setFillAfter(true);

		if (suc) {
			imgSuc.setVisibility(View.VISIBLE);

			imgSuc.startAnimation(set);

			loading.clear(360);
		} else {
			imgError.setVisibility(View.VISIBLE);
			imgError.startAnimation(set);

			loading.clear(0);
		}
	}

	@Override
	public void onBackPressed() {
		// Until an update succeeds or fails, back presses only show a wait message.
		if (canBack) {
			finish();
		} else {
			Toast.makeText(this, R.string.remind_please_wait, Toast.LENGTH_SHORT).show();
		}
	}
}
