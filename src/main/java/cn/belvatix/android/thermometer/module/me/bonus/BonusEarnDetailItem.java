/*
 * A compound row view that inflates its own layout into this `LinearLayout` and shows a
 * point-earning rule: a title plus a formatted amount. `setData` picks the amount suffix by
 * category. A newbie reward is labelled once-only. A daily reward is labelled with its per-day
 * limit. Any other category is shown as points per time.
 */
package cn.belvatix.android.thermometer.module.me.bonus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.be.model.point.PointEarnInfo;

public class BonusEarnDetailItem extends LinearLayout {

    protected TextView title;
    protected TextView amount;

    protected Context context;

    /**
     * Only the XML-style constructor is defined, so the row has to be built with an
     * `AttributeSet`, for example from a layout.
     */
    public BonusEarnDetailItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        // Assigned after `init`, which works from its `context` argument and not from this field.
        this.context = context;
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with this view as its root and attached to it, so the following
        // `findViewById` calls find its children.
        layoutInflater.inflate(R.layout.bonus_earn_detail_item, this);

        title = findViewById(R.id.pointsEarnTitle);
        amount = findViewById(R.id.pointsEarnTitleValue);
    }

    public void setData(PointEarnInfo pointEarnInfo) {
        title.setText(pointEarnInfo.getTitle());

        String amountTxt;
        // Newbie reward example: 50 points gives "+50 " followed by the once-only string.
        if (pointEarnInfo.getCategory() == PointEarnInfo.Category.NEWBIE_REWARD.getValue()) {
            String timesStr = getContext().getString(R.string.bonus_text_onceonly);
            amountTxt = "+" + pointEarnInfo.getPoints() + " " + timesStr;
        } else if (pointEarnInfo.getCategory() == PointEarnInfo.Category.DAILY_REWARD.getValue()) {
            String timesStr;
            // A limit of exactly 1 uses the single-time string. Any other limit, such as 3, is
            // formatted into the multi-time template, giving "+20 " followed by that template with
            // 3 filled in.
            if (pointEarnInfo.getMaxRewardTimesPerDay() == 1) {
                timesStr = getContext().getString(R.string.bonus_text_1time);
            } else {
                timesStr = String.format(getContext().getString(R.string.bonus_text_5times), pointEarnInfo.getMaxRewardTimesPerDay());
            }
            amountTxt = "+" + pointEarnInfo.getPoints() + " " + timesStr;
        } else {
            // Categories that are neither newbie nor daily use a slash form, for example 10 points
            // gives "+10/" followed by the per-time unit.
            String timesStr = getContext().getString(R.string.common_unit_everytime);
            amountTxt = "+" + pointEarnInfo.getPoints() + "/" + timesStr;
        }

        amount.setText(amountTxt);
    }

}
