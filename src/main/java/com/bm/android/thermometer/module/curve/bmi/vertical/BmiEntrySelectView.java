/*
 * A card that shows one selected weight entry: its date, its actual weight with a kg or lb label,
 * and its weight gain split into a sign and a magnitude. Both constructors call initView, which
 * inflates the layout and binds the text views, so showData can only use them after construction.
 * setLocation then places the card inside a RelativeLayout parent around a chart point. If the
 * card has not been measured yet, it retries until it has a width.
 */
package com.bm.android.thermometer.module.curve.bmi.vertical;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.unit.WeightUnit;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.curve.bmi.BmiEntry;

public class BmiEntrySelectView extends RelativeLayout {

    /**
     * Kept from the constructor because setLocation casts it to Activity to read the screen width,
     * so the view must be created with an Activity context.
     */
    private Context context;

    @BindView(R.id.tv_date)
    TextView tvDate;

    @BindView(R.id.tv_weight)
    TextView tvWeight;

    @BindView(R.id.tv_add)
    TextView tvAdd;

    @BindView(R.id.tv_unit)
    TextView tvUnit;

    @BindView(R.id.symbol)
    TextView symbol;

    public BmiEntrySelectView(Context context) {
        super(context);
        initView(context);
    }

    public BmiEntrySelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        inflate(context, R.layout.ui_vertical_curve_bmi_showed, this);
        ButterKnife.bind(this);
    }

    public void showData(BmiEntry bmiEntry){
        tvDate.setText(TimeUtil.showMonthDayFormat(getContext(), TimeUtil.getTimeInMillis(bmiEntry.getTimestamp())));
        String unit;
        // Any unit value other than kilogram's gets the pound label.
        if (bmiEntry.getWeightUnit() == WeightUnit.KILOGRAM.getValue()){
            unit = getContext().getString(R.string.weight_unit_kg);
        } else {
            unit = getContext().getString(R.string.weight_unit_lb);
        }
        tvWeight.setText(String.format("%.1f %s", bmiEntry.getActualWeight(), unit));
        // A gain of zero shows "+". The sign has its own view and tvAdd gets the absolute value,
        // so a gain of -2.34 shows "-" and "2.3".
        if (bmiEntry.getAddWeight() >= 0){
            symbol.setText("+");
        } else {
            symbol.setText("-");
        }
        tvAdd.setText(String.format("%.1f", Math.abs(bmiEntry.getAddWeight())));
        tvUnit.setText(unit);

    }

    public void setLocation(final float x, final float y, final float gridWidth){
        // The cast requires the parent to be a RelativeLayout.
        final RelativeLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        int width = getMeasuredWidth();
        // The measured width is 0 before the first layout pass. In that case the same call is
        // posted again every 100 ms until a width exists.
        if (width <= 0){
            // not measured yet, try again shortly
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setLocation(x,y,gridWidth);
                }
            }, 100);
            return;
        }
        // The height comes from a dimension resource rather than from measurement, so the vertical
        // centring works before layout.
        int height = (int)getContext().getResources().getDimension(R.dimen.curve_bmi_selected_show_height);
        // Centres the card on x, then keeps it gridWidth away from either screen edge. With width
        // 200 and x 150, the margin 50 is below a gridWidth of 100, so it becomes gridWidth.
        int leftMargin = (int)(x - width / 2);
        if (leftMargin < gridWidth){
            leftMargin = (int)gridWidth;
        } else if (leftMargin > CommonUtil.getScreenWidth((Activity) context) - width - gridWidth){
            leftMargin = (int)(CommonUtil.getScreenWidth((Activity)context) - width - gridWidth);
        }
        layoutParams.leftMargin = leftMargin;
        // Centres the card vertically on y. The division is integer, so a height of 51 gives an
        // offset of 25.
        layoutParams.topMargin = (int)(y - height / 2);
        setLayoutParams(layoutParams);
        invalidate();

    }
}
