/*
 * Records intercourse with a chosen contraceptive measure and time. Each constructor fixes the
 * usage, the existing record count and the day to record on. bindView must run before saving,
 * because it fills the labels, sets the default sexTime, preselects UNKNOWN with the save button
 * disabled, and builds the time picker. On save a SexInfo is built from sexTime and the selected
 * measure. In RECORD usage it goes to the OnSaveListener; in SHORTCUT usage the dialog stores it
 * for the self member and uploads it.
 */
package com.bm.android.thermometer.module.home.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.be.model.bodystatus.SexInfo;

import com.basic.util.StringUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.module.calendar.widgets.RecordTextUtil;
import com.bm.android.thermometer.module.home.SymptomManager;
import com.bm.android.thermometer.module.home.widgets.AlertSexLoveTime;
import com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.BodyStatusUtil;
import com.bm.android.thermometer.utils.FeoTimeUtil;
import com.bm.android.thermometer.utils.UnitUtil;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogConverter;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 房事记录
 */
public class SexLoveDialog extends FeoDialogConverter {

    /**
     * 用法
     */
    public enum Usage {
        /**
         * RECORD hands the built SexInfo to OnSaveListener and leaves the day label as the layout
         * has it; SHORTCUT shows "today" and stores and uploads the record itself.
         */
        RECORD,
        SHORTCUT
    }

    @BindView(R.id.symptom_sex_love)
    SymptomCategoryItem symptomSexLove;

    @BindView(R.id.tv_sex_love_time)
    TextView tvSexLoveTime;
    @BindView(R.id.tv_sex_love_time2)
    TextView tvSexLoveTime2;

    @BindView(R.id.tv_sex_record)
    TextView tvSexRecord;
    private Button btnPositive;

    /**
     * The single-argument constructor keeps this SHORTCUT default.
     */
    private Usage usage = Usage.SHORTCUT;

    /**
     * Supplies only the date part of sexTime; the hour and minute come from the current clock.
     */
    private long timestamp;
    /**
     * Millis of the chosen time: first set by getDefaultDefineTime during bindView, then replaced
     * by each time-picker choice.
     */
    private long sexTime;
    private int sexTimes;

    private AlertSexLoveTime sexLoveTime;

    private OnSaveListener onSaveListener;

    public SexLoveDialog(Context context) {
        super(context);
        List<SexInfo> sexInfoList = BodyStatusUtil.getSexInfo(UserBusinessManager.getInstance().getSelfMemberId(context));
        // A null list from BodyStatusUtil counts as zero records, which selects the "no records"
        // text in setSexRecords.
        sexTimes = sexInfoList == null ? 0 : sexInfoList.size();
        timestamp = System.currentTimeMillis();
    }

    /**
     * 构造（可定义用法）
     *
     * @param context
     * @param usage          用法
     * @param sexTimes       房事记录数
     * @param timestamp      房事时间戳
     */
    public SexLoveDialog(Context context, Usage usage, int sexTimes, long timestamp) {
        super(context);
        this.usage = usage;
        this.sexTimes = sexTimes;
        this.timestamp = timestamp;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ui_shortcut_dialog_sex_love, null);
    }

    @Override
    public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
        return builder
            .setCancelable(false)
            .setTitle(R.string.home_easyrecord_button_sex_title)
            .setIcon(R.drawable.icon_sex_white)
            .setPositiveButton(R.string.common_button_save, new FeoDialogInterface.OnClickListener() {
                @Override
                public void onClick(FeoDialogInterface dialog, int which) {
                    SexInfo sexInfo = new SexInfo();
                    sexInfo.setTimestamp(TimeUtil.getTimestamp(sexTime));
                    // getSelectedSymptom is not null-checked here; the button can only be pressed
                    // after onItemClickListener has seen a non-null, non-UNKNOWN selection.
                    sexInfo.setContraceptiveMeasure(symptomSexLove.getSelectedSymptom().getType());
                    if (usage == Usage.RECORD) {
                        if (onSaveListener != null) {
                            onSaveListener.onSave(sexInfo);
                        }
                    } else if (usage == Usage.SHORTCUT) {
                        saveSexInfo(sexInfo);
                    }
                }
            });
    }

    @Override
    public void bindView(View bindView) {
        ButterKnife.bind(this, bindView);
        // In RECORD usage the day label is left untouched, so only the time label shows a default.
        if (usage != Usage.RECORD) {
            tvSexLoveTime.setVisibility(View.VISIBLE);
            tvSexLoveTime.setText(getDefaultDayTime());
        }
        // Besides returning the label text, this call sets sexTime, so a save without opening the
        // picker uses today's clock time on the timestamp day.
        tvSexLoveTime2.setText(getDefaultDefineTime());

        symptomSexLove.setSymptoms(0, SymptomManager.getSexContracept());
        // Preselecting UNKNOWN matches the disabled save button below; the user must pick a real
        // measure to enable it.
        symptomSexLove.setSelectedSymptoms(SexInfo.ContraceptiveMeasure.UNKNOWN.getValue());
        symptomSexLove.setOnItemClickListener(onItemClickListener);

        // The positive button exists only once the dialog is built, so it is looked up here rather
        // than in buildDialog.
        btnPositive = getDialog().getButton(DialogInterface.BUTTON_POSITIVE);
        btnPositive.setEnabled(false);

        sexLoveTime = new AlertSexLoveTime(context, usage, timestamp);

        setSexRecords();
    }

    /**
     * 设置房事次数
     */
    private void setSexRecords() {
        // Zero shows the fixed "no records" text; otherwise the count is placed into a template,
        // coloured with colorPrimary, next to a unit word from UnitUtil.
        if (sexTimes == 0) {
            tvSexRecord.setText(R.string.home_easyrecord_sex_text_nosexrecord);
        } else {
            int color = context.getResources().getColor(R.color.colorPrimary);
            tvSexRecord.setText(StringUtil.setColor(context, R.string.home_easyrecord_sex_text_sexrecords,
                UnitUtil.getSexRecords(context, sexTimes), String.valueOf(sexTimes), color));
        }

    }

    private SymptomCategoryItem.OnItemClickListener onItemClickListener = new SymptomCategoryItem.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The save button is enabled only while a measure other than UNKNOWN is selected.
            btnPositive.setEnabled(symptomSexLove.getSelectedSymptom() != null
                && symptomSexLove.getSelectedSymptom().getType() != SexInfo.ContraceptiveMeasure.UNKNOWN.getValue());
        }
    };

    @OnClick(R.id.ll_sex_love_time)
    void chooseSexTime() {
        sexLoveTime.show(null);
        // The listener is attached after show() and reattached on every click. Each choice updates
        // both labels and sexTime together.
        sexLoveTime.setOnTimeChooseListener(new AlertSexLoveTime.OnTimeChooseListener() {
            @Override
            public void onTimeChoose(String dateString, String timeString, long mills) {
                tvSexLoveTime.setText(dateString);
                tvSexLoveTime2.setText(timeString);
                sexTime = mills;
            }
        });
    }

    /**
     * 处理数据入库和上传
     *
     * @param sexInfo
     */
    private void saveSexInfo(SexInfo sexInfo) {
        // The record is filed under the date taken from sexTime, and an upload is requested
        // straight after the local save.
        BodyStatusUtil.saveSexInfos(context, UserBusinessManager.getInstance().getSelfMemberId(context), new Date(sexTime),
            sexInfo);
        BodyStatusManager.getInstance().uploadBodyStatus(context);
    }

    /**
     * 根据不同Usage获取默认的日期
     *
     * @return
     */
    private String getDefaultDayTime() {
        StringBuilder stringBuilder = new StringBuilder();
        // In RECORD usage this returns an empty string.
        if (usage != Usage.RECORD) {
            stringBuilder.append(context.getString(R.string.calendar_text_today));
        }
        return stringBuilder.toString();
    }

    /**
     * 根据不同Usage获取默认的时间支
     *
     * @return
     */
    private String getDefaultDefineTime() {
        boolean is24HourView = FeoTimeUtil.is24HourView(context);
        Calendar now = Calendar.getInstance();
        int nowHour = now.get(Calendar.HOUR_OF_DAY);
        int nowMinute = now.get(Calendar.MINUTE);

        // The time is taken from the clock and the day from timestamp: a timestamp on some day at
        // 08:00 with the clock at 21:35 gives that day at 21:35.
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timestamp);
        target.set(Calendar.HOUR_OF_DAY, nowHour);
        target.set(Calendar.MINUTE, nowMinute);
        sexTime = target.getTimeInMillis();

        StringBuilder stringBuilder = new StringBuilder();
        int currentHour;
        if (is24HourView) {
            currentHour = nowHour;
        } else {
            // On a 12-hour clock, 15 becomes 3, 12 becomes 0 and 0 stays 0; the am/pm suffix below
            // comes from the unconverted nowHour, so 15 gets pm.
            currentHour = nowHour >= 12 ? nowHour - 12 : nowHour;
        }

        stringBuilder.append(RecordTextUtil.getSexTimeStringByHour(currentHour));
        if (!FeoTimeUtil.is24HourView(context)) {
            stringBuilder.append(context.getString(R.string.space))
                .append(context.getString(nowHour >= 12 ? R.string.common_time_pm : R.string.common_time_am));
        }
        return stringBuilder.toString();
    }

    public void setOnSaveListener(OnSaveListener onSaveListener) {
        this.onSaveListener = onSaveListener;
    }

    /**
     * 保存监听器
     */
    public interface OnSaveListener {
        void onSave(SexInfo sexInfo);
    }
}
