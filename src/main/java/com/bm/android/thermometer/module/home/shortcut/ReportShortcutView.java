/*
 * Shortcut button that opens HomeInReportActivity with no extras. Its @Custom annotation gives
 * order 4 with the calendar_record_reports label, and its constructors chain through this(...).
 */
package com.bm.android.thermometer.module.home.shortcut;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.HomeInReportActivity;
import com.bm.android.thermometer.module.home.shortcut.other.Custom;

@Custom(label = R.string.calendar_record_reports, order = 4)
public class ReportShortcutView extends BaseShortcutView {

    public ReportShortcutView(Context context) {
        this(context, null);
    }

    public ReportShortcutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportShortcutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getIconId() {
        return R.drawable.selector_btn_report;
    }

    @Override
    protected int getLabelId() {
        return R.string.calendar_record_reports;
    }

    /**
     * The activity is started from the context field stored by BaseShortcutView, which is the
     * constructor's context.
     */
    @Override
    protected void doOnClick() {
        context.startActivity(new Intent(context, HomeInReportActivity.class));
    }
}
