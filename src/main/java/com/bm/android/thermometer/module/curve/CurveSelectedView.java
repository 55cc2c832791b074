/*
 * Inflates a fixed layout into itself, binds its two LinearLayout rows, and then keeps at most one
 * of them in the selected state, chosen by an integer curve type.
 */
package com.bm.android.thermometer.module.curve;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.android.thermometer.R;

public class CurveSelectedView extends RelativeLayout {

    @BindView(R.id.ll_curve_weight)
    LinearLayout tvCurveWeight;

    @BindView(R.id.ll_curve_temperature)
    LinearLayout tvCurveTemperature;

    public CurveSelectedView(Context context) {
        super(context);
        init(context);
    }

    public CurveSelectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ui_curve_selected, this);
        // Binding has to run after inflation, because the bound ids exist only among the children
        // the inflate call just added.
        ButterKnife.bind(this);
    }

    // 0: 体重, 1: 体温
    public void setSelected(int curveType) {
        // Type 0 selects the weight row and type 1 the temperature row, and selecting one clears
        // the other. Any other value changes neither row, so the previous selection stays as it
        // was.
        if (curveType == 0) {
            tvCurveWeight.setSelected(true);
            tvCurveTemperature.setSelected(false);
        } else if (curveType == 1) {
            tvCurveWeight.setSelected(false);
            tvCurveTemperature.setSelected(true);
        }
    }
}
