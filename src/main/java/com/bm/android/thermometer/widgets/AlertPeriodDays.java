/*
 * A single-wheel picker for average period length that offers labels 2 to 20. On confirm it passes
 * the selected label's text, a String, to the callback. Cancel puts the wheel back on
 * DEFAULT_SELECTION before the base class cancels.
 */
package com.bm.android.thermometer.widgets;

import android.content.Context;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextAdapter;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextInfo;
import com.bm.android.thermometer.sys.widgets.wheel.WheelView;

import java.util.ArrayList;

public class AlertPeriodDays extends AlertV2BaseView {
    /**
     * Equals the first label on the wheel.
     */
    public static final int MIN_DAYS = 2;
    /**
     * A wheel position, not a day count: the label at position p is p + 2, so position 3 shows
     * "5".
     */
    public static final int DEFAULT_SELECTION = 3;
    private WheelView wheelPeriodDays;
    private WheelTextAdapter wheelPeriodDaysAdapter;
    private ArrayList<WheelTextInfo> days;
    private int selection = DEFAULT_SELECTION;

    public AlertPeriodDays(Context context) {
        super(context);
        init();
    }

    private void init() {

        this.initData();

        this.initView();

    }

    private void initData() {
        days = new ArrayList<>();
        // i runs from 1 to 19, which gives 19 entries labelled 2 to 20, with ids starting at 1.
        for(int i = 1; i < 20; i ++) {
            days.add(new WheelTextInfo(i, String.valueOf(i + 1), false));
        }
    }


    private void initView() {
        this.initTitleView(R.layout.alert_period_days, R.string.me_text_aveperiodlength);

        this.setConfirmText(R.string.common_button_save);

        wheelPeriodDays = (WheelView) this.findViewById(R.id.wheel_period_days);

        wheelPeriodDaysAdapter = new WheelTextAdapter(this.getContext());
        wheelPeriodDaysAdapter.setData(days);
        wheelPeriodDays.setAdapter(wheelPeriodDaysAdapter);

        wheelPeriodDays.setSelection(DEFAULT_SELECTION);

    }

    /**
     * The wheel exists only because init runs in the constructor, so calling this on a constructed
     * instance is valid.
     */
    public void setSelection(int selection) {
        this.selection = selection;
        wheelPeriodDays.setSelection(selection);
    }

    @Override
    protected void doConfirm() {
        if(callback != null)
            callback.doCallback(days.get(wheelPeriodDays.getSelectedItemPosition()).text);
        this.dismissByAnimation();
    }

    @Override
    protected void doCancel() {
        // This resets to the default position, not to a value set earlier through setSelection.
        wheelPeriodDays.setSelection(DEFAULT_SELECTION);
        super.doCancel();
    }
}
