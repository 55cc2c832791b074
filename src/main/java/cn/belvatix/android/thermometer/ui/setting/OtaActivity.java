/*
 * Runs a firmware update over BLE and shows its progress. start() checks the connection, resets
 * the views, downloads the firmware through DeviceManager and passes the stream to
 * BelvatixBLE.doOta. The outcome then arrives as BelvatixBLEEvent on the event bus. The subscriber
 * is registered in onCreate and removed in onDestroy, and it maps those events to the progress,
 * success and failure screens. canBack is false from start() until connectEnd() runs, which blocks
 * Back while an update is in flight; retry calls start() again.
 */
package cn.belvatix.android.thermometer.ui.setting;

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

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.ble.BelvatixBLE;
import cn.belvatix.android.thermometer.ble.BelvatixBLEEvent;
import cn.belvatix.android.thermometer.device.controller.DeviceManager;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.loading.LoadingImageViewCoverManual;

import com.basic.activity.BaseActivity;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;

import java.io.InputStream;

public class OtaActivity extends BaseActivity {

    private LoadingImageViewCoverManual loading;

    private TextView progressText;
    private TextView progressTextPercent;
    private ImageView imgSuc;
    private ImageView imgError;
    private ViewGroup otaProgress;
    private TextView txt;
    private Button retry;
    /**
     * Cleared in start() and set only by connectEnd(), which runs from both showSuc and setFail;
     * onBackPressed reads it.
     */
    private boolean canBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ota);
        addDefaultActionBar();
        setDefaultActionBarTitle("" + getString(R.string.firmware_update));

        initView();

        // start() may call finish() when BLE is down, but onCreate still goes on to register the
        // event subscriber below.
        start();

        LollypopEventBus.register(onEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BelvatixStatistics.onEvent("PageFirmware");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LollypopEventBus.unregister(onEvent);
    }

    private void initView() {
        progressText = (TextView) findViewById(R.id.ota_progress_txt);
        progressTextPercent = (TextView) findViewById(R.id.ota_progress_persent);
        imgSuc = (ImageView) findViewById(R.id.ota_img_suc);
        imgError = (ImageView) findViewById(R.id.ota_img_error);
        otaProgress = (ViewGroup) findViewById(R.id.ota_progress);
        txt = (TextView) findViewById(R.id.ota_txt);
        loading = (LoadingImageViewCoverManual) findViewById(R.id.ota_circle_white);
        retry = (Button) findViewById(R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-double-click guard keeps one tap from launching two firmware downloads.
                if (!CommonUtil.isFastDoubleClick()) {
                    start();
                }
            }
        });
    }

    private void startView() {
        progressText.setVisibility(View.VISIBLE);
        // Reset to "0" by hand, because showProgress ignores values of 0 or below and would never
        // overwrite the last attempt's number.
        progressText.setText("0");
        retry.setVisibility(View.GONE);
        txt.setVisibility(View.VISIBLE);
        txt.setText(R.string.ota_update_progress);
        // hideOtaProgress and showImg use fill-after animations, and a finished fade to alpha 0
        // keeps a view invisible even when it is set VISIBLE. Each view must therefore be cleared
        // before a retry shows it again.
        imgSuc.clearAnimation();
        imgSuc.setVisibility(View.GONE);
        imgError.clearAnimation();
        imgError.setVisibility(View.GONE);
        otaProgress.clearAnimation();
        otaProgress.setVisibility(View.VISIBLE);
    }

    private void start() {
        // When not connected, the user gets a toast and the screen closes, so no download is
        // attempted.
        if (!BelvatixBLE.getInstance().isConnected()) {
            Toast.makeText(this, R.string.connect_fail, Toast.LENGTH_LONG).show();
            finish();
        } else {
            startView();
            loading.start(90, 0, 0.5f);
            canBack = false;
            // On success the callback object is cast to InputStream and handed to doOta; from then
            // on, results come only through BLE events. On failure it goes straight to the failure
            // screen.
            DeviceManager.getInstance().getFirmwareFromServer(this, new Callback() {
                @Override
                public void doCallback(Boolean isSuc, Object in) {
                    if (isSuc) {
                        BelvatixBLE.getInstance().doOta((InputStream) in);
                    } else {
                        setFail();
                    }
                }
            });
        }
    }

    /**
     * Values of 0 or below are dropped. START_OTA sends 1, so the ring and text show 1 as soon as
     * the update begins.
     */
    private void showProgress(int progress) {
        if (progress > 0) {
            progressText.setText(String.valueOf(progress));
            loading.setPercent(progress);
        }
    }

    /**
     * Clears the BLE cache and shows the restart message, then waits 3000 ms before showSuc. The
     * Handler binds to the calling thread's looper, so this must run on a thread that has one.
     */
    private void setSuc() {
        BelvatixBLE.getInstance().refreshBleCache();
        txt.setText(R.string.restart_firmware);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSuc();
            }
        }, 3000);
    }

    /**
     * Fades out the progress ring, shows the error image and the retry button, and allows Back
     * again. If the link survived, measuring is restarted.
     */
    private void setFail() {
        txt.setVisibility(View.GONE);
        retry.setVisibility(View.VISIBLE);
        hideOtaProgress();
        showImg(false);
        connectEnd();
        if (BelvatixBLE.getInstance().isConnected()) {
            BelvatixBLE.getInstance().startMeasure();
        }
        Toast.makeText(this, R.string.connect_fail, Toast.LENGTH_LONG).show();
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
    }

    /**
     * The 300 ms fade ends at alpha 0 and stays there through fill-after, while the view remains
     * VISIBLE; startView clears it.
     */
    private void hideOtaProgress() {
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
        aa.setDuration(300);
        aa.setFillAfter(true);
        otaProgress.startAnimation(aa);
    }

    /**
     * Both images are hidden first, so only the chosen one appears after a retry. It scales from
     * 0.9 to 1 around its centre while fading in over 500 ms.
     */
    private void showImg(boolean isSuc) {
        imgSuc.setVisibility(View.GONE);
        imgError.setVisibility(View.GONE);

        ScaleAnimation sa = new ScaleAnimation(0.9f, 1.0f,
                0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(500);
        sa.setFillAfter(true);
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(500);
        aa.setFillAfter(true);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(aa);
        set.addAnimation(sa);
        set.setFillAfter(true);

        if (isSuc) {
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
        // During an update Back only shows a "waiting" toast.
        if (canBack) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, R.string.waiting, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Non-BLE events are ignored. For PROGRESS_OTA the payload must be an Integer, or the cast
     * throws.
     */
    private final OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (event.getEvent() instanceof BelvatixBLEEvent) {
                BelvatixBLEEvent bleevent = (BelvatixBLEEvent) event.getEvent();
                switch (bleevent.getBleStatus()) {
                    case START_OTA:
                        showProgress(1);
                        break;
                    case PROGRESS_OTA:
                        showProgress((Integer) bleevent.getObject());
                        break;
                    case END_OTA:
                        setSuc();
                        break;
                    case OPERATE_FAIL:
                        setFail();
                        break;
                    default:
                        break;
                }
            }
        }
    };
}
