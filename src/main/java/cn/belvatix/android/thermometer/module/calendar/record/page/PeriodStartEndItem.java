/*
 * Shows a title row with a toggle button, used by PeriodRecordItem as its period start or end
 * control. The constructor decides whether starting a period is allowed by checking how close the
 * record day is to the nearest pregnancy start. When it is not allowed, setSelect does nothing and
 * taps only show a toast. With a network connection and permission, a tap plays the button
 * animation and passes the result to the listener; isOn and isOff read the button state.
 */
package cn.belvatix.android.thermometer.module.calendar.record.page;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.control.PregnantManager;
import cn.belvatix.android.thermometer.module.calendar.OnRecordDateListener;
import cn.belvatix.android.thermometer.module.calendar.monthview.PregnantDate;
import cn.belvatix.android.thermometer.module.me.widgets.SelectButton;
import cn.belvatix.android.thermometer.sys.widgets.ToastUtil;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.ToastManager;

public class PeriodStartEndItem extends LinearLayout {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_select)
    SelectButton btnSelect;
    /**
     * Computed once in the constructor; it gates both setSelect and taps, for END mode as well as
     * START.
     */
    private boolean allowStartPeriod = true; //是否允许开始经期

    private SelectButton.AnimationEndListener animationEndListener;
    private PeriodRecordItem.StatusPeriodType statusPeriodType;

    public PeriodStartEndItem(Context context) {
        super(context);
        long recordDate;
        // The record day comes from the context when it implements OnRecordDateListener, otherwise
        // today, truncated to the start of the day.
        if (context instanceof OnRecordDateListener) {
            recordDate = TimeUtil.getDateBeginTimeInMillis(((OnRecordDateListener) context).getRecordDate());
        } else {
            recordDate = TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis());
        }
        UserModel userModel = UserBusinessManager.getInstance().getUserModel();
        int menstruationDays = userModel.getMenstruationDays();
        PregnantDate pregnantDate = PregnantManager.getInstance().getNearestPregnantDate(recordDate);
        if (pregnantDate != null) {
            // Example: with 5 menstruation days, a value of 9 is below 10, so starting is
            // disallowed; a value of 10 allows it.
            int period = TimeUtil.daysBetween(pregnantDate.getStart().getTime(), recordDate);
            //距最近怀孕开始日不足经期天数+5天时不允许开始经期
            if (period < menstruationDays + 5) {
                allowStartPeriod = false;
            }
        }
        // The layout must be inflated before binding so the title and button exist.
        inflate(context, R.layout.item_period_start_end, this);
        ButterKnife.bind(this);
    }

    public void setTitle(int resId) {
        tvTitle.setText(resId);
    }

    public void setSelect(final boolean isSelect) {
        if (allowStartPeriod) {
            // The change is applied 200 ms later, so isOn read right after setSelect can still
            // return the old state.
            btnSelect.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isSelect) {
                        btnSelect.setOn();
                    } else {
                        btnSelect.setOff();
                    }
                }
            }, 200);
        }
    }

    @OnClick(R.id.btn_select)
    void clickSelect() {
        // The network check comes first, so offline taps never reach the pregnancy check or the
        // listener.
        if (!CommonUtil.hasNetwork(getContext())) {
            ToastManager.showToastShort(getContext(), R.string.toast_text_networkunavailable);
        } else if (!allowStartPeriod) {
            ToastUtil.showDefaultToast(R.string.addpregnancy_limited_toast);
        } else {
            // Without a listener, a permitted tap does nothing.
            if (animationEndListener != null) {
                btnSelect.doAnimation(animationEndListener);
            }
        }
    }

    public void setAnimationEndListener(SelectButton.AnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    public boolean isOn() {
        return btnSelect.isSelect();
    }

    public boolean isOff() {
        return !btnSelect.isSelect();
    }

    public void setStatusPeriodType(PeriodRecordItem.StatusPeriodType type) {
        statusPeriodType = type;
    }
}
