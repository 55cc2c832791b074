/*
 * Builds a card with an icon, a title and a number text, configured by calling setGrade, setWallet
 * or setInfo after inflation. setWallet and setInfo also attach a click listener that opens the
 * wallet screen or the cycle-information screen. setInfo builds its number either from the current
 * period or from the user's cycle settings. setContent replaces the number text afterwards.
 */
package cn.belvatix.android.thermometer.module.me.widgets;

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

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.control.PeriodInfoManager;
import cn.belvatix.android.thermometer.module.me.personinfo.MenstrualInfoActivity;
import cn.belvatix.android.thermometer.module.me.wallet.MyWalletActivity;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;
import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.User;

import com.basic.util.TimeUtil;

import java.util.Calendar;

public class MineTopSubView extends RelativeLayout {

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    public MineTopSubView(Context context) {
        this(context, null);
    }

    public MineTopSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineTopSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ui_socres_centre, this);
        ButterKnife.bind(this);
        // The background is set in code, so every instance gets it without layout XML.
        setBackgroundResource(R.drawable.background_common_item);
    }

    /**
     * The number shows "-". The statistics event is sent when this setter runs, not on a click,
     * and no click listener is attached.
     */
    public void setGrade() {
        tvTitle.setText(getContext().getResources().getString(R.string.mecard_text_bonus));
        ivIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_credits_purple));
        tvNumber.setText("-");
        tvNumber.setTextColor(getContext().getResources().getColor(R.color.main_blue));
        BelvatixStatistics.onEvent("PageMe_ButtonPoints_Click");
    }

    /**
     * Leaves the number text unchanged.
     */
    public void setWallet() {
        tvTitle.setText(getContext().getResources().getString(R.string.mecard_text_wallet));
        ivIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_money_color));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(new Intent(getContext(), MyWalletActivity.class));
            }
        });
    }


    public void setInfo(boolean isPrognant) {
        UserModel userModel = UserBusinessManager.getInstance().getUserModel();
        tvTitle.setText(getContext().getResources().getString(R.string.home_smart_analysis_cycle));
        ivIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_cycles_red));
        // In the pregnant case, the number is the me_text_duedate string followed by the month/day
        // of the start time plus periodDuration - 1 days. For example, a March 1 start with
        // duration 5 gives March 5, shown as "3/5". The month is Calendar's 0-based value plus 1.
        if (isPrognant) {
            PeriodInfo periodInfo = PeriodInfoManager.getInstance().getCurrentPeriod(getContext());
            // With no current period, neither the number nor a click listener is set.
            if (periodInfo != null) {
                Calendar calendarEnd = Calendar.getInstance();
                calendarEnd.setTimeInMillis(TimeUtil.addDays(TimeUtil.getTimeInMillis(periodInfo.getMenstruationStartTime()), periodInfo.getPeriodDuration() - 1).getTimeInMillis());
                calendarEnd.get(Calendar.YEAR);
                int m = calendarEnd.get(Calendar.MONTH) + 1;
                int d = calendarEnd.get(Calendar.DAY_OF_MONTH);
                StringBuilder sb = new StringBuilder();
                sb.append(getContext().getString(R.string.me_text_duedate)).append(" ").append(m).append
                        ("/").append(d);
                tvNumber.setText(sb.toString());
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BelvatixStatistics.onEvent("PageMe_ButtonCycleInformation_Click");
                        // Both listeners open the same screen; the isPregnant extra carries which
                        // branch attached the listener.
                        Intent intent = new Intent(getContext(), MenstrualInfoActivity.class);
                        intent.putExtra("isPregnant", true);
                        getContext().startActivity(intent);
                    }
                });
            }
        } else {
            int flag = userModel.getFlag();
            StringBuilder sb = new StringBuilder();
            // The IRREGULAR_PERIOD bit in the flag turns the cycle length into a "min~max" range,
            // and the menstruation days follow after "/". This gives, for example, "28/5" or
            // "26~32/5".
            if ((flag & User.Flag.IRREGULAR_PERIOD.getValue()) > 0) {
                sb.append(userModel.getMinPeriodDays());
                sb.append("~");
                sb.append(userModel.getMaxPeriodDays());
            } else {
                sb.append(userModel.getMenstruationPeriod());
            }
            sb.append("/");
            sb.append(userModel.getMenstruationDays());
            tvNumber.setText(sb.toString());
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    BelvatixStatistics.onEvent("PageMe_ButtonCycleInformation_Click");
                    Intent intent = new Intent(getContext(), MenstrualInfoActivity.class);
                    intent.putExtra("isPregnant", false);
                    getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Overwrites whatever number text an earlier setter wrote.
     */
    public void setContent(String str) {
        tvNumber.setText(str);
    }

}
