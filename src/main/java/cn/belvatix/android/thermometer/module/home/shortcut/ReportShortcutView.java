/*
 * Home shortcut for reports. It shows the report icon and label, and each accepted tap starts
 * HomeInReportActivity.
 */
package cn.belvatix.android.thermometer.module.home.shortcut;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.HomeInReportActivity;

/**
 * <p>报告</p>
 */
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

    /**
     * Returns a constant because the base constructor calls it before subclass fields exist.
     */
    @Override
    protected int getIconId() {
        return R.drawable.selector_btn_report;
    }

    @Override
    protected int getLabelId() {
        return R.string.calendar_record_reports;
    }

    @Override
    protected void doOnClick() {
        // Uses the context field set by the base constructor, which is the same object
        // getContext() returns in the other shortcuts.
        context.startActivity(new Intent(context, HomeInReportActivity.class));
    }
}
