/*
 * Shows a height picker dialog: a wheel of whole numbers from 1 up to a unit-specific maximum,
 * plus centimetre and inch labels that act as a unit toggle. Callers pass and receive height in
 * hundredths of a unit, while the dialog works in whole display units in the height field. Ending
 * a fling stores the wheel's value in height, and tapping a unit label converts the selected value
 * and rebuilds the wheel. Save reports height and unit to the listener; cancel reports (0, 0).
 */
package com.bm.android.thermometer.module.me.widgets;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.belvatix.be.unit.HeightUnit;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.wheel.TosGallery;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextAdapter;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextInfo;
import com.bm.android.thermometer.sys.widgets.wheel.WheelView;
import com.bm.android.thermometer.widgets.AlertV2BaseView;

import java.util.ArrayList;

/**
 * 选择身高
 */
public class AlertSelectHeight extends AlertV2BaseView implements TosGallery.OnEndFlingListener {
    /**
     * Default height in whole centimetres; it is used, converted for inches, whenever the caller
     * passes 0.
     */
    public final static int DEFAULT_HEIGHT = 160;
    private final static int MAX_HEIGHT_CM = 300;
    /**
     * Computed once from the centimetre limit and truncated to a whole number, so the inch wheel's
     * range matches 300 cm.
     */
    private final static int MAX_HEIGHT_IN = (int) HeightUnit.convertToInch(MAX_HEIGHT_CM, HeightUnit.CM.getValue());

    /**
     * Held in whole display units of the current unit, not the hundredths the constructor and
     * listener use; after a unit switch it can carry a fraction from the conversion.
     */
    private float height;
    private int unit;
    private TextView tvUnitCm;
    private TextView tvUnitIn;
    private WheelView wheelHeight;
    /**
     * Entry i shows the text i + 1, so the wheel position for a value v is v - 1.
     */
    private ArrayList<WheelTextInfo> heights;
    private WheelTextAdapter wheelHeightAdapter;
    private OnHeightSetListener listener;

    public AlertSelectHeight(Context context, int height, int unit){
        super(context);
        // Turns hundredths into display units, e.g. 17000 becomes 170.0.
        this.height = height * 1.0f / 100;
        this.unit = unit;
        initData();
        initView(context);
    }

    private void initData() {
        // Runs before the unknown unit is mapped to centimetres, so an unknown unit is not INCH
        // and gets the centimetre default.
        if(height == 0)
            height = unit == HeightUnit.INCH.getValue()
                    ? (int) HeightUnit.convertToInch(DEFAULT_HEIGHT, HeightUnit.CM.getValue()) : DEFAULT_HEIGHT;
        if(unit == HeightUnit.UNKNOWN.getValue())
            unit = HeightUnit.CM.getValue();
    }

    private void initView(Context cxt){
        initTitleView(R.layout.alert_select_height , cxt.getString(R.string.height));
        setConfirmText(R.string.common_button_save);
        setCancelText(R.string.common_button_cancel);
        tvUnitCm = findViewById(R.id.tv_unit_cm);
        tvUnitIn = findViewById(R.id.tv_unit_in);
        tvUnitCm.setOnClickListener(onClickListener);
        tvUnitIn.setOnClickListener(onClickListener);
        wheelHeight = findViewById(R.id.wheel_height);
        wheelHeight.setOnEndFlingListener(this);
        wheelHeightAdapter = new WheelTextAdapter(cxt);
        wheelHeight.setAdapter(wheelHeightAdapter);
        // Must come after the adapter is attached and the labels are bound, because refresh
        // touches both.
        refresh();
    }

    /**
     * 刷新显示数据
     */
    private void refresh(){
        // Stays at the centimetre limit if the unit is neither CM nor INCH, and then neither
        // label's selection changes.
        int max = MAX_HEIGHT_CM;
        if(unit == HeightUnit.CM.getValue()) {
            tvUnitCm.setSelected(true);
            tvUnitIn.setSelected(false);
            max = MAX_HEIGHT_CM;
        } else if(unit == HeightUnit.INCH.getValue()) {
            tvUnitCm.setSelected(false);
            tvUnitIn.setSelected(true);
            max = MAX_HEIGHT_IN;
        }
        heights = new ArrayList<>();
        WheelTextInfo info;
        for(int i = 0; i < max; i++){
            info = new WheelTextInfo(i, String.valueOf(i + 1), false);
            heights.add(info);
        }
        wheelHeightAdapter.setData(heights);
        // Truncates height and shifts it to a zero-based position, e.g. 160 selects position 159,
        // which shows "160".
        wheelHeight.setSelection((int) height - 1);
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the value shown at the current wheel position rather than the height field,
            // which is only updated when a fling ends.
            int h = Integer.valueOf(heights.get(wheelHeight.getSelectedItemPosition()).text);
            // Tapping the label that is already selected does nothing; only a real switch converts
            // the value and rebuilds the wheel.
            if(v == tvUnitCm && !v.isSelected()){
                unit = HeightUnit.CM.getValue();
                height = HeightUnit.convertToCm(h, HeightUnit.INCH.getValue());
                refresh();
            } else if(v == tvUnitIn && !v.isSelected()){
                unit = HeightUnit.INCH.getValue();
                height = HeightUnit.convertToInch(h, HeightUnit.CM.getValue());
                refresh();
            }
        }
    };

    @Override
    protected void doConfirm() {
        if(listener != null)
            listener.onHeightSet((int)(height * 100), unit);
        dismissByAnimation();
    }

    @Override
    protected void doCancel() {
        super.doCancel();
        if(listener != null)
            listener.onHeightSet(0, 0);
    }

    @Override
    public void onEndFling(TosGallery v) {
        int position = wheelHeight.getSelectedItemPosition();
        // The wheel text is the displayed value, one more than the position, so parsing the text
        // avoids the off-by-one.
        height = Integer.valueOf(heights.get(position).text);
    }

    public void setOnHeightSetListener(OnHeightSetListener listener){
        this.listener = listener;
    }

    public interface OnHeightSetListener{
        void onHeightSet(int height, int unit);
    }
}
