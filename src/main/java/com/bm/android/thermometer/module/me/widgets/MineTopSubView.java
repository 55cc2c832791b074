/*
 * Draws a tile with an icon, a title and a number line, then sets it up as one of three profile
 * summary tiles. The tile can be a bonus tile with a placeholder number, a wallet tile that opens
 * the wallet screen, or a cycle tile. The cycle tile shows either a due date or the cycle and
 * period lengths, and opens the health profile. Each setter writes the shared icon, title and
 * number views. Each setter that registers a click listener replaces any listener set before it.
 */
package com.bm.android.thermometer.module.me.widgets;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.User;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.module.me.personinfo.HealthProfileActivity;
import com.bm.android.thermometer.module.me.wallet.MyWalletActivity;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

import java.util.Calendar;

public class MineTopSubView extends RelativeLayout {
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_number)
    TextView tvNumber;

    public MineTopSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineTopSubView(Context context) {
        this(context, null);
    }

    public MineTopSubView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.ui_socres_centre, this);
        ButterKnife.bind(this);
        // The tile background is set here, so every configuration shares it.
        setBackgroundResource(R.drawable.background_common_item);
    }

    public void setGrade() {
        tvTitle.setText(getContext().getResources().getString(R.string.mecard_text_bonus));
        ivIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_credits_purple));
        // Shows "-" until setContent supplies a real value.
        tvNumber.setText("-");
        tvNumber.setTextColor(getContext().getResources().getColor(R.color.main_blue));
    }

    public void setWallet(){
        tvTitle.setText(getContext().getResources().getString(R.string.mecard_text_wallet));
        ivIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_money_color));
        // The number view is left as it was, so callers set it with setContent.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), MyWalletActivity.class));
            }
        });
    }

    public void setInfo(boolean pregnantStatus) {
        // Fetched up front, but only the non-pregnant branch reads it.
        User userModel = UserBusinessManager.getInstance().getUserModel(getContext());
        tvTitle.setText(getContext().getResources().getString(R.string.home_smart_analysis_cycle));
        ivIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_cycles_red));
        if (pregnantStatus) {
            PeriodInfo periodInfo = PeriodInfoManager.getInstance().getCurrentPeriod(getContext());
            // With no current period, the number text and click listener are left unchanged.
            if (periodInfo != null) {
                Calendar calendar = Calendar.getInstance();
                long time = TimeUtil.getTimeInMillis(periodInfo.getMenstruationStartTime());
                // Counts duration - 1 days forward from the start day, because the start day
                // itself is day one. For example, a start of 10 June with a duration of 5 gives 14
                // June.
                calendar.setTimeInMillis(TimeUtil.addDays(time, periodInfo.getPeriodDuration() - 1).getTimeInMillis());
                int year = calendar.get(Calendar.YEAR);
                // Calendar months are zero-based, so 1 is added for display. For example, June is
                // 5 and is shown as 6.
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                StringBuilder stringBuilder = new StringBuilder();
                //DUE
                stringBuilder.append(getContext().getString(R.string.me_text_duedate)).append(" ").append(month).append("/").append(day);
                tvNumber.setText(stringBuilder.toString());
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), HealthProfileActivity.class);
                        intent.putExtra("isPregnant", true);
                        getContext().startActivity(intent);
                    }
                });
            }
        } else {
            int flag = userModel.getFlag();
            StringBuilder sb = new StringBuilder();
            // When the irregular-period flag bit is set, it shows the min~max range, e.g. "26~32".
            // Otherwise it shows the single period length, e.g. "28".
            if (((flag & User.Flag.IRREGULAR_PERIOD.getValue()) > 0)) {
                sb.append(userModel.getMinPeriodDays()).append("~").append(userModel.getMaxPeriodDays());
            } else sb.append(userModel.getMenstruationPeriod());

            // Appends the menstruation days, giving e.g. "26~32/5" or "28/5".
            sb.append("/").append(userModel.getMenstruationDays());

            tvNumber.setText(sb.toString());
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), HealthProfileActivity.class);
                    // The extra tells the health profile which mode the tile came from; the
                    // pregnant branch sends true.
                    intent.putExtra("isPregnant", false);
                    getContext().startActivity(intent);
                }
            });
        }
    }

    public void setContent(String content) {
        // Overwrites whatever number text the setters above placed there.
        tvNumber.setText(content);
    }
}
