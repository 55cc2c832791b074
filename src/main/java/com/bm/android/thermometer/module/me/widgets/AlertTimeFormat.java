/*
 * Shows a dialog with a two-entry wheel for choosing between a 12-hour and a 24-hour clock. The
 * wheel starts on the device's current setting. On save, it passes the selected position to the
 * inherited callback (0 means 12-hour, 1 means 24-hour) and then dismisses the dialog.
 */
package com.bm.android.thermometer.module.me.widgets;

import android.content.Context;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextAdapter;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextInfo;
import com.bm.android.thermometer.sys.widgets.wheel.WheelView;
import com.bm.android.thermometer.utils.FeoTimeUtil;
import com.bm.android.thermometer.widgets.AlertV2BaseView;

import java.util.ArrayList;

/**
 * 时间格式
 */

public class AlertTimeFormat extends AlertV2BaseView {
    private WheelView wheelTimeFormat;

    public AlertTimeFormat(Context context) {
        super(context);
        initTitleView(R.layout.alert_time_format, R.string.setting_time_format);
        setCancelText(R.string.common_button_cancel);
        setConfirmText(R.string.common_button_save);

        wheelTimeFormat = (WheelView) findViewById(R.id.wheel_time_format);
        WheelTextAdapter adapter = new WheelTextAdapter(getContext());
        wheelTimeFormat.setAdapter(adapter);
        ArrayList<WheelTextInfo> timeFormatList = new ArrayList<>();
        // The list order defines the result: position 0 is the 12-hour entry and position 1 is the
        // 24-hour entry.
        timeFormatList.add(new WheelTextInfo(0, getContext().getString(R.string.setting_time_format_12), false));
        timeFormatList.add(new WheelTextInfo(1, getContext().getString(R.string.setting_time_format_24), false));
        adapter.setData(timeFormatList);

        // Preselects position 1 when the device uses a 24-hour clock, otherwise position 0.
        wheelTimeFormat.setSelection(FeoTimeUtil.is24HourView(getContext()) ? 1 : 0);
    }

    @Override
    protected void doConfirm() {
        if (callback != null) {
            // Passes the raw position, so any change to the list order above changes what callers
            // receive.
            callback.doCallback(wheelTimeFormat.getSelectedItemPosition());
        }
        dismissByAnimation();
    }
}
