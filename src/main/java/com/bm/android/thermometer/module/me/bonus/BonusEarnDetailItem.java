/*
 * Custom row view that renders one way of earning points as a title plus a signed amount line. The
 * constructor inflates the row's own layout and looks up both text views, so setData can be called
 * right after construction. setData picks the wording of the amount from the entry's category.
 */
package com.bm.android.thermometer.module.me.bonus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvatix.be.model.point.PointEarnInfo;

import com.bm.android.thermometer.R;

public class BonusEarnDetailItem extends LinearLayout {
    protected TextView title;
    protected TextView amount;
    protected Context context;

    public BonusEarnDetailItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        this.context = context;
    }

    /**
     * Inflates into this LinearLayout itself, so both text views are found among its own children.
     * It uses the context parameter, so setting the context field only after this call does not
     * affect it.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.bonus_earn_detail_item, this);

        title = (TextView) findViewById(R.id.pointsEarnTitle);
        amount = (TextView) findViewById(R.id.pointsEarnTitleValue);
    }

    public void setData(PointEarnInfo pointEarnInfo) {
        title.setText(pointEarnInfo.getTitle());

        String amountString;
        // Newbie rewards show the points with a once-only note, e.g. 50 points gives "+50 "
        // followed by that string. Every category other than newbie or daily shows points per
        // time, e.g. "+5/" plus the unit string.
        if (pointEarnInfo.getCategory() == PointEarnInfo.Category.NEWBIE_REWARD.getValue()) {
            String str = getContext().getString(R.string.bonus_text_onceonly);
            amountString = "+" + pointEarnInfo.getPoints() + " " + str;
        } else if (pointEarnInfo.getCategory() == PointEarnInfo.Category.DAILY_REWARD.getValue()) {
            String str;
            // A daily limit of 1 uses its own fixed string, while any other limit, e.g. 5, is
            // substituted into the format string.
            if(pointEarnInfo.getMaxRewardTimesPerDay() == 1) {
                str = getContext().getString(R.string.bonus_text_1time);
            } else {
                str = String.format(getContext().getString(R.string.bonus_text_5times), pointEarnInfo.getMaxRewardTimesPerDay());
            }
            amountString = "+" + pointEarnInfo.getPoints() + " " + str;
        } else {
            amountString = "+" + pointEarnInfo.getPoints() + "/" + getContext().getString(R.string.common_unit_everytime);
        }
        amount.setText(amountString);
    }
}
