/*
 * Popup that shows a selected reading's temperature, unit icon and time of day at a pixel position
 * on the chart. The constructor inflates the layout and looks up the child views; setData fills
 * them, and setLocation moves the view by changing its RelativeLayout margins, keeping it
 * horizontally inside the screen.
 */
package com.bm.android.thermometer.module.curve.temperature.vertical;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.temperature.Utils;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;

import java.text.DecimalFormat;
import java.util.Calendar;

public class VerticalCurveTemperatureShowView extends LinearLayout {
    private Context context;
    ImageView ivUnit;
    TextView tvTemperature;
    TextView tvTime;
    RelativeLayout rlEdit;

    public VerticalCurveTemperatureShowView(Context context) {
        this(context, null);
    }

    public VerticalCurveTemperatureShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalCurveTemperatureShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The layout must be inflated before the views are looked up.
        inflate(context, R.layout.ui_vertical_curve_temperature, this);
        ivUnit = (ImageView) findViewById(R.id.iv_unit);
        tvTemperature = (TextView) findViewById(R.id.tv_temperature);
        tvTime = (TextView) findViewById(R.id.tv_time);
        rlEdit = (RelativeLayout) findViewById(R.id.rl_edit);
    }

    /**
     * The unit icon follows the current unit setting; the temperature value is shown as passed in,
     * without conversion.
     */
    public void setData(float temperature, int timestamp) {
        if (Utils.isUnitCentigrade(context)) {
            ivUnit.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_tep_c));
        } else {
            ivUnit.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_tep_f));
        }
        tvTemperature.setText(getTemperature(temperature));

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtil.getTimeInMillis(timestamp));
        // A timestamp exactly at the start of its day hides the time row; any other time is shown
        // as hours, minutes and seconds.
        if (TimeUtil.getDateBeginTimeInMillis(calendar.getTimeInMillis()) == calendar.getTimeInMillis()) {
            /*时间为当天零点时,隐藏时间*/
            tvTime.setVisibility(GONE);
        } else {
            tvTime.setVisibility(VISIBLE);
            String time = getHourMinuteSecondByTimestamp(timestamp);
            tvTime.setText(time);
        }

    }

    /**
     * Centres the view on x and y using its measured size, so the view must already be measured or
     * width and height are 0. The layout params cast requires a RelativeLayout parent.
     */
    public void setLocation(float x, float y, float gridWidth) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int leftMargin = (int) (x - width / 2);
        // Example: width 200 and x 150 give leftMargin 50, which is below 100, so the view moves
        // to gridWidth from the left. Near the right edge the margin is limited so the view ends
        // gridWidth before the screen edge.
        if (leftMargin < width/2) {
            leftMargin = (int) gridWidth;
        } else if (leftMargin > CommonUtil.getScreenWidth((Activity) context) - width - gridWidth) {
            leftMargin = (int) (CommonUtil.getScreenWidth((Activity) context) - width - gridWidth);
        }
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = (int) (y - height / 2);
        setLayoutParams(layoutParams);
        invalidate();
    }

    private String getTemperature(float temperature) {
        // "##0.00" always prints two decimals and at least one integer digit, so 36.5 becomes
        // "36.50"; the decimal separator follows the default locale.
        DecimalFormat fnum = new DecimalFormat("##0.00");
        return fnum.format(temperature);
    }

    private String getHourMinuteSecondByTimestamp(int timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtil.getTimeInMillis(timestamp));
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // Pads each field to two digits, so 9, 5 and 7 give "09:05:07".
        return String.format("%s:%s:%s", hour < 10 ? "0" + hour : hour, minute < 10 ? "0" + minute : minute, second < 10 ? "0" + second : second);
    }
}
