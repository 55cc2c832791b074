/*
 * Shows a popup for choosing a menstrual cycle length from wheels holding 20 to 90 days, either as
 * one regular length or as an irregular min–max range. Both wheels share one list in which an
 * item's index is the day count minus MIN_PERIOD, so every conversion between days and positions
 * adds or subtracts that offset. Callers may preset values with setRegularPeriod or
 * setIRRegularPeriod, and each of these also switches the mode. The two labels toggle the mode
 * through change. Confirm builds a User that carries only the chosen mode's fields and flag, then
 * dismisses the popup.
 */
package com.bm.android.thermometer.widgets;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.belvatix.be.model.User;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextAdapter;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextInfo;
import com.bm.android.thermometer.sys.widgets.wheel.WheelView;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

import java.util.ArrayList;

public class AlertPeriodLength extends AlertV2BaseView {

    /**
     * Lowest selectable cycle length in days, and also the offset between a wheel position and its
     * day count.
     */
    public static final int MIN_PERIOD = 20;
    private static final int MAX_PERIOD = 90;

    private WheelView wheelStart;
    private WheelView wheelEnd;

    /**
     * Both wheel adapters use this list: 71 entries where index i is labelled i + MIN_PERIOD, so
     * index 0 reads "20" and index 70 reads "90".
     */
    private ArrayList<WheelTextInfo> lengths;

    private WheelTextAdapter wheelStartAdapter;
    private WheelTextAdapter wheelEndAdapter;

    private TextView tvRegularPeriod;
    private TextView tvIRRegularPeriod;
    private TextView anchor;

    /**
     * These hold wheel positions, not days: 8, 7 and 9 stand for 28, 27 and 29 days.
     */
    private int defaultRegularIndex = 8;
    private int defaultSelectStartIndex = 7;
    private int defaultSelectEndIndex = 9;


    /**
     * Only change writes this, and doConfirm reads it to decide which fields to fill.
     */
    private boolean isRegular = true;

    public AlertPeriodLength(Context context) {
        super(context);

        init();
    }

    private void init() {
        initData();
        initView();
    }

    private void initData() {
        lengths = new ArrayList<>();
        // The bound is inclusive so that both 20 and 90 appear on the wheel.
        for (int i = 0; i <= MAX_PERIOD - MIN_PERIOD; i++) {
            lengths.add(new WheelTextInfo(i, String.valueOf(i + MIN_PERIOD), false));
        }
    }

    private void initView() {
        initTitleView(R.layout.alert_period_length, R.string.me_text_cyclelength);
        setConfirmText(R.string.common_button_save);

        anchor = findViewById(R.id.anchor2);
        tvRegularPeriod = findViewById(R.id.tv_period_regular);
        tvIRRegularPeriod = findViewById(R.id.tv_period_irregular);
        wheelStart = findViewById(R.id.wheel_start);
        wheelEnd = findViewById(R.id.wheel_end);
        wheelStartAdapter = new WheelTextAdapter(getContext());
        wheelStart.setAdapter(wheelStartAdapter);
        wheelStartAdapter.setData(lengths);

        wheelEndAdapter = new WheelTextAdapter(getContext());
        wheelEnd.setAdapter(wheelEndAdapter);
        wheelEndAdapter.setData(lengths);

        tvRegularPeriod.setOnClickListener(onClickListener);
        tvIRRegularPeriod.setOnClickListener(onClickListener);

        // This must run after every view is found, because change touches all of them; the popup
        // opens in regular mode.
        change(true);
    }

    public void setRegularPeriod(int selection) {
        // Converts days to a position, e.g. 30 becomes index 10; values below 20 or above 90 give
        // a position outside 0–70.
        defaultRegularIndex = selection - MIN_PERIOD;
        change(true);
    }

    public void setIRRegularPeriod(int selectionStart, int selectionEnd) {
        defaultSelectStartIndex = selectionStart - MIN_PERIOD;
        defaultSelectEndIndex = selectionEnd - MIN_PERIOD;

        change(false);
    }

    /**
     * Switches the mode and reapplies the stored positions. The end wheel and its anchor are
     * hidden in regular mode, so only the start wheel carries the regular length.
     */
    public void change(boolean isRegular) {
        this.isRegular = isRegular;
        tvRegularPeriod.setSelected(isRegular);
        tvIRRegularPeriod.setSelected(!isRegular);
        int visibility = isRegular ? View.GONE : View.VISIBLE;
        anchor.setVisibility(visibility);
        wheelEnd.setVisibility(visibility);
        if (isRegular) {
            wheelStart.setSelection(defaultRegularIndex);
        } else {
            wheelStart.setSelection(defaultSelectStartIndex);
            wheelEnd.setSelection(defaultSelectEndIndex);
        }
    }

    @Override
    protected void doConfirm() {
        // In regular mode only min is used; max is read but ignored.
        int min = wheelStart.getSelectedItemPosition();
        int max = wheelEnd.getSelectedItemPosition();
        // An irregular range needs min strictly below max, so equal bounds such as 27–27 are
        // rejected and the popup stays open.
        if (!isRegular && min >= max) {
            ToastUtil.showDefaultToast(getContext().getString(R.string.min_period_days)
                    + getContext().getString(R.string.must_less_than)
                    + getContext().getString(R.string.max_period_days));
            return;
        }


        if (callback != null) {
            // The current flag bits of the stored user model are carried into the new User, so the
            // other bits are kept.
            int flag = UserBusinessManager.getInstance().getUserModel(getContext()).getFlag();
            User user = new User();
            // The User holds only the fields for the chosen mode; the other mode's values are set
            // to zero.
            if (isRegular) {
                user.setMenstruationPeriod(min + MIN_PERIOD);
                user.setMinPeriodDays(0);
                user.setMaxPeriodDays(0);
                // clear the irregular-period bit if it is set
                if ((User.Flag.IRREGULAR_PERIOD.getValue() & flag) == User.Flag.IRREGULAR_PERIOD.getValue()) {
                    // XOR comes after the check, so it can only clear the bit; if the bit is
                    // already clear, setFlag is not called here.
                    user.setFlag(flag ^ User.Flag.IRREGULAR_PERIOD.getValue());
                }
            } else {
                user.setMinPeriodDays(min + MIN_PERIOD);
                user.setMaxPeriodDays(max + MIN_PERIOD);
                user.setMenstruationPeriod(0);
                // OR sets the irregular bit whether or not it was already set.
                user.setFlag(flag | User.Flag.IRREGULAR_PERIOD.getValue());
            }
            callback.doCallback(user);
        }

        dismissByAnimation();
    }

    @Override
    protected void doCancel() {
        // Resets to regular mode and the regular default position before dismissing, so an
        // irregular selection is not kept after cancel.
        change(true);
        super.doCancel();
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any other view, which here is the irregular label, selects irregular mode.
            if (v == tvRegularPeriod) {
                change(true);
            } else {
                change(false);
            }
        }
    };
}
