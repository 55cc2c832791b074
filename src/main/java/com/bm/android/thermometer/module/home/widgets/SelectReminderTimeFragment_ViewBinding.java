/*
 * Assigns SelectReminderTimeFragment's three wheel fields from views in the inflated layout by id,
 * and clears them again on unbind. The constructor fails through findRequiredViewAsType if a view
 * is missing or is not a WheelView. unbind may run once; a second call finds target null and
 * throws.
 */
package com.bm.android.thermometer.module.home.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.wheel.WheelView;

public class SelectReminderTimeFragment_ViewBinding implements Unbinder {
    private SelectReminderTimeFragment target;

    @UiThread
    public SelectReminderTimeFragment_ViewBinding(SelectReminderTimeFragment target, View source) {
        this.target = target;
        target.wheelHour = Utils.findRequiredViewAsType(source, R.id.wheel_hour, "field 'wheelHour'", WheelView.class);
        target.wheelMinute = Utils.findRequiredViewAsType(source, R.id.wheel_minute, "field 'wheelMinute'", WheelView.class);
        target.wheelAMPM = Utils.findRequiredViewAsType(source, R.id.wheel_am_pm, "field 'wheelAMPM'", WheelView.class);
    }

    @CallSuper
    public void unbind() {
        SelectReminderTimeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.wheelHour = null;
            target.wheelMinute = null;
            target.wheelAMPM = null;
        }
    }
}
