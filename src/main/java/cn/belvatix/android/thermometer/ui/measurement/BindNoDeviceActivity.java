/*
 * Shown when pairing finds no device; the retry button's listener, built around this activity, can
 * end it through finishWithOk.
 */
package cn.belvatix.android.thermometer.ui.measurement;

import android.os.Bundle;
import android.widget.Button;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.ui.BaseActivity;

/**
 * 未找到设备
 */
public class BindNoDeviceActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_bind_no_device);

        // 初始化Toolbar
        this.initToolbar();
        this.setToolbarTitle(this.getString(R.string.pair));

        // 重试按钮
        Button retryBtn = findViewById(R.id.retry);
        retryBtn.setOnClickListener(new RetryClickListener(this));

    }

    /**
     * 返回重试结果并关闭
     */
    final void finishWithOk() {

        // RESULT_OK makes BindSearchDeviceActivity's request 456 handler search again; leaving by
        // Back gives the default cancelled result, which closes that screen.
        this.setResult(RESULT_OK);
        this.finish();

    }

}
