/*
 * Dialog for picking a body weight on two wheels, with toggles between kilograms and pounds. The
 * first wheel holds the whole part, from 0 up to a maximum that depends on the unit, and the
 * second holds one decimal digit. Weight enters and leaves in hundredths of the unit but is held
 * here as a float in whole units, and refresh() rebuilds and positions both wheels from that float
 * and the current unit. Flinging the whole-number wheel swaps the decimal wheel's data after a
 * short delay. Confirming caches the unit and weight in shared preferences as defaults for a later
 * dialog opened without values.
 */
package com.bm.android.thermometer.module.calendar.widgets;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.belvatix.be.unit.WeightUnit;

import com.basic.util.SharePrefsWithCacheUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.wheel.TosGallery;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextAdapter;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextInfo;
import com.bm.android.thermometer.sys.widgets.wheel.WheelView;
import com.bm.android.thermometer.widgets.AlertV2BaseView;

import java.math.BigDecimal;
import java.util.ArrayList;

public class AlertSelectWeight extends AlertV2BaseView implements TosGallery.OnEndFlingListener {

    private static final String CACHE_WEIGHT = "default_weight";
    private static final String CACHE_UNIT = "unit_weight";

    public static final int MAX_WEIGHT_KG = 300;
    /**
     * The pound ceiling comes from the kilogram ceiling through the library conversion, truncated
     * to an int.
     */
    public static final int MAX_WEIGHT_LB = (int) WeightUnit.convertToPound(MAX_WEIGHT_KG, WeightUnit.KILOGRAM.getValue());
    public static final int DEFAULT_WEIGHT = 50;

    private float weight;// 主要用于初始化显示，确定的 weight 可通过接口查询。
    private int unit;


    private TextView tvUnitKg;
    private TextView tvUnitLb;


    private WheelView wheelKg1;
    private WheelView wheelKg2;
    private WheelTextAdapter wheelKg1Adapter;
    private WheelTextAdapter wheelKg2Adapter;

    private ArrayList<WheelTextInfo> kg1s = new ArrayList<>();
    private ArrayList<WheelTextInfo> kg2s = new ArrayList<>();
    /**
     * Single ".0" entry used by the decimal wheel when the whole part is at max, so the chosen
     * weight never goes past the ceiling.
     */
    private ArrayList<WheelTextInfo> kg2Maxs = new ArrayList<>();
    /**
     * Whole-number ceiling for the current unit; set in refresh() and compared in
     * setWheelKg2Data().
     */
    private int max;

    private OnWeightSetListener onWeightSetListener;

    public AlertSelectWeight(Context context, float weight, int unit) {
        super(context);
        // The incoming weight is in hundredths, so 6550 becomes 65.5; zero means no value and
        // makes initData() fall back to the cache.
        this.weight = 1.0f * weight / 100;
        this.unit = unit;
        // initData() must settle the unit and weight before the wheels are built and positioned
        // from them.
        initData();
        initView(context);
        refresh();
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reads the value the wheels show right now, so switching units converts what the user
            // picked rather than the initial weight; clicking the unit that is already selected
            // does nothing.
            float w = Float.parseFloat(getWeight());
            if (view == tvUnitKg && !view.isSelected()) {
                unit = WeightUnit.KILOGRAM.getValue();
                weight = WeightUnit.convertToKg(w, WeightUnit.POUND.getValue());
                refresh();
            } else if (view == tvUnitLb && !view.isSelected()) {
                unit = WeightUnit.POUND.getValue();
                weight = WeightUnit.convertToPound(w, WeightUnit.KILOGRAM.getValue());
                refresh();
            }
        }
    };

    private void initData() {
        // An unknown unit falls back to the cached unit, or to kilograms if none was saved.
        if (unit == WeightUnit.UNKNOWN.getValue())
            unit = SharePrefsWithCacheUtil.getInstance().getInt(CACHE_UNIT, WeightUnit.KILOGRAM.getValue());
        if (weight == 0) {
            // The default is DEFAULT_WEIGHT kilograms, or its pound conversion, and a weight
            // cached by an earlier confirm takes precedence over it.
            float f = unit == WeightUnit.KILOGRAM.getValue() ? DEFAULT_WEIGHT : WeightUnit.convertToPound(DEFAULT_WEIGHT, WeightUnit.KILOGRAM.getValue());
            weight = SharePrefsWithCacheUtil.getInstance().getFloat(CACHE_WEIGHT, f);
        }
    }

    private void initView(Context context) {
        initTitleView(R.layout.alert_select_weight, context.getString(R.string.calendar_text_weight));
        setConfirmText(R.string.common_button_save);
        setCancelText(R.string.common_button_cancel);

        tvUnitKg = (TextView) findViewById(R.id.tv_unit_kg);
        tvUnitLb = (TextView) findViewById(R.id.tv_unit_lb);
        tvUnitKg.setOnClickListener(onClickListener);
        tvUnitLb.setOnClickListener(onClickListener);

        wheelKg1 = (WheelView) findViewById(R.id.wheel_kg1);
        wheelKg2 = (WheelView) findViewById(R.id.wheel_kg2);

        wheelKg1.setOnEndFlingListener(this);

        wheelKg1Adapter = new WheelTextAdapter(context);
        wheelKg2Adapter = new WheelTextAdapter(context);
        wheelKg1.setAdapter(wheelKg1Adapter);
        wheelKg2.setAdapter(wheelKg2Adapter);

        refresh();
    }

    private void refresh() {
        // Any other unit value leaves the toggles and max as they were.
        if (unit == WeightUnit.KILOGRAM.getValue()) {
            tvUnitKg.setSelected(true);
            tvUnitLb.setSelected(false);
            max = MAX_WEIGHT_KG;
        } else if (unit == WeightUnit.POUND.getValue()) {
            tvUnitKg.setSelected(false);
            tvUnitLb.setSelected(true);
            max = MAX_WEIGHT_LB;
        }

        // The lists are rebuilt on every refresh because max changes with the unit; the
        // whole-number list has max + 1 entries starting at 0, so each index equals its number.
        kg1s =new ArrayList<>();
        for (int i = 0; i <= max; i++) {
            kg1s.add(new WheelTextInfo(i, String.valueOf(i), false));
        }
        kg2s = new ArrayList<>();
        for (int i = 0; i <= 9; i++) {
            kg2s.add(new WheelTextInfo(i, "." + i, false));
        }
        kg2Maxs = new ArrayList<>();
        kg2Maxs.add(new WheelTextInfo(0, ".0", false));

        wheelKg1Adapter.setData(kg1s);
        wheelKg2Adapter.setData(kg2s);


        // Rounds half-up to one decimal and then splits the float's text at the dot: 65.47 becomes
        // 65.5, so the first wheel selects index 65 and the second index 5.
        BigDecimal bigDecimal = new BigDecimal(weight);
        bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);


        String[] kg = String.valueOf(bigDecimal.floatValue()).split("\\.");
        wheelKg1.setSelection(Integer.valueOf(kg[0]));
        wheelKg2.setSelection(Integer.valueOf(kg[1]));

        // Switches to the ".0"-only list if the restored whole part is at the ceiling.
        setWheelKg2Data(Integer.valueOf(kg[0]));
    }

    private String getWeight() {
        // Reads text from kg2s even while the wheel shows kg2Maxs; the result matches because that
        // wheel is then forced to index 0, and both lists hold ".0" there.
        String wholePart = kg1s.get(wheelKg1.getSelectedItemPosition()).text;
        String fractionPart = kg2s.get(wheelKg2.getSelectedItemPosition()).text;
        return wholePart + fractionPart;
    }

    /**
     * Saves the unit and weight so initData() can use them as defaults next time, then reports the
     * weight in hundredths, e.g. 65.5 becomes 6550.
     */
    @Override
    protected void doConfirm() {
        SharePrefsWithCacheUtil.getInstance().setInt(CACHE_UNIT, unit);
        float weight = Float.parseFloat(getWeight());
        SharePrefsWithCacheUtil.getInstance().setFloat(CACHE_WEIGHT, weight);

        if (onWeightSetListener != null) {
            onWeightSetListener.onWeightSet((int) (100 * weight), unit);
        }
        dismissByAnimation();
    }

    /**
     * A cancel reaches the same listener as weight 0 with unit 0.
     */
    @Override
    protected void doCancel() {
        super.doCancel();
        if (onWeightSetListener != null) {
            onWeightSetListener.onWeightSet(0, 0);
        }
    }

    @Override
    public void onEndFling(TosGallery v) {
        int pos = v.getSelectedItemPosition();

        // Only the whole-number wheel has this listener, so the decimal wheel's data follows that
        // wheel alone.
        if (v == wheelKg1) {
            WheelTextInfo info = kg1s.get(pos);

            selectKg = Integer.valueOf(info.text);

            updateKg2s();
        }
    }

    private Handler handler = new Handler();
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            setWheelKg2Data(selectKg);
        }
    };

    private void updateKg2s() {
        // Removing the pending runnable before posting means a burst of flings within 100 ms
        // applies only the last whole number chosen.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 100);
    }

    private int selectKg;

    private void setWheelKg2Data(int kg1) {
        // At the ceiling the decimal wheel shrinks to ".0" and is reset to it; otherwise the full
        // ".0" to ".9" list comes back with the selection left as is.
        if (kg1 == max) {
            wheelKg2Adapter.setData(kg2Maxs);
            wheelKg2.setSelection(0);
        } else {
            wheelKg2Adapter.setData(kg2s);
        }
    }

    public void setOnWeightSetListener(OnWeightSetListener onWeightSetListener) {
        this.onWeightSetListener = onWeightSetListener;
    }

    public interface OnWeightSetListener {
        /**
         * w is in hundredths of the given unit; a cancel sends 0 for both values.
         */
        void onWeightSet(int w, int unit);
    }
}
