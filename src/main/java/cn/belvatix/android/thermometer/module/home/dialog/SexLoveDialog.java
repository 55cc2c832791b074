/*
 * Records sexual activity with a contraceptive measure and a time. The shortcut constructor counts
 * the stored SexInfo entries for the current family member and uses the current time; the record
 * constructor takes the count and the selected day from its caller. bindView fills the default
 * time and the measure list, disables save, and creates the time picker. Save builds a SexInfo
 * from sexTime and the chosen measure. In RECORD mode it goes to the OnSaveListener; in SHORTCUT
 * mode it is stored and an upload is started.
 */
package cn.belvatix.android.thermometer.module.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.bodystatus.controller.BodyStatusManager;
import cn.belvatix.android.thermometer.module.calendar.widgets.RecordTextUtil;
import cn.belvatix.android.thermometer.module.home.SymptomManager;
import cn.belvatix.android.thermometer.module.home.widgets.AlertSexLoveTime;
import cn.belvatix.android.thermometer.module.home.widgets.SymptomCategoryItem;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.utils.BodyStatusUtil;
import cn.belvatix.android.thermometer.utils.UnitUtil;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialog;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogConverter;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogInterface;
import cn.belvatix.be.model.bodystatus.SexInfo;

import com.basic.util.StringUtil;
import com.basic.util.TimeUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 性对话框
 */
public class SexLoveDialog extends FeoDialogConverter {

    @BindView(R.id.symptom_sex_love)
    SymptomCategoryItem symptomSexLove;

    @BindView(R.id.tv_sex_love_time)
    TextView tvSexLoveTime;

    @BindView(R.id.tv_sex_record)
    TextView tvSexRecord;

    private AlertSexLoveTime sexLoveTime;
    /**
     * First set by getDefaultTime during bindView, then replaced by any time picked in the picker.
     * It becomes both the SexInfo timestamp and the date used when saving.
     */
    private long sexTime;
    private Button btnPositive;
    /**
     * The one-argument constructor keeps SHORTCUT, so saving stores the data directly.
     */
    private Usage usage = Usage.SHORTCUT;
    /**
     * The number of existing records shown in tvSexRecord; a null list from BodyStatusUtil counts
     * as 0.
     */
    private int sexTimes = 0;
    /**
     * The day the default time and the time picker are based on.
     */
    private long timestamp;
    private OnSaveListener onSaveListener;

    public SexLoveDialog(Context context) {
        super(context);
        List<SexInfo> sexInfoList = BodyStatusUtil.getSexInfo(UserBusinessManager.getInstance().getFamilyMemberId());
        sexTimes = sexInfoList == null ? 0 : sexInfoList.size();
        timestamp = System.currentTimeMillis();
    }

    public SexLoveDialog(Context context, Usage usage, int records, long selectedDay) {
        super(context);
        this.usage = usage;
        this.sexTimes = records;
        this.timestamp = selectedDay;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ui_shortcut_dialog_sex_love, null);
    }

    @Override
    public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
        return builder.setCancelable(false).setTitle(R.string.home_easyrecord_button_sex_title).setIcon(R.drawable.icon_sex_white)
                .setPositiveButton(R.string.common_button_save, new FeoDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(FeoDialogInterface dialog, int which) {
                        BelvatixStatistics.onEvent("PageHome_ButtonSexRecordSave_Click");

                        SexInfo sexInfo = new SexInfo();
                        // Depends on bindView having called getDefaultTime; otherwise sexTime
                        // would still be 0.
                        sexInfo.setTimestamp(TimeUtil.getTimestamp(sexTime));
                        sexInfo.setContraceptiveMeasure(symptomSexLove.getSelectedSymptom().getType());
                        // In RECORD mode nothing is stored here; with no listener set, the entry
                        // is dropped.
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
        // Also sets sexTime as a side effect, so it must run before anything reads sexTime.
        tvSexLoveTime.setText(getDefaultTime());
        symptomSexLove.setSymptoms(0, SymptomManager.getSexContracept());
        // Preselecting UNKNOWN matches the disabled save button below, since UNKNOWN does not
        // count as a choice.
        symptomSexLove.setSelectedSymptoms(SexInfo.ContraceptiveMeasure.UNKNOWN.getValue());
        symptomSexLove.setOnItemClickListener(onItemClickListener);
        btnPositive = getDialog().getButton(Dialog.BUTTON_POSITIVE);
        btnPositive.setEnabled(false);
        // Created after the constructor has set usage and timestamp, because the picker receives
        // both.
        sexLoveTime = new AlertSexLoveTime(context, usage, timestamp);
        setSexRecords();
    }

    /**
     * With no records a fixed text is shown. Otherwise the count and UnitUtil's unit text are
     * formatted into a string colored with the primary color.
     */
    private void setSexRecords() {
        if (this.sexTimes == 0) {
            tvSexRecord.setText(R.string.home_easyrecord_sex_text_nosexrecord);
        } else {
            // getColor returns the resolved color value, not a resource id; that value is what
            // StringUtil.setColor receives.
            int resId = context.getResources().getColor(R.color.primary_color);
            tvSexRecord.setText(StringUtil.setColor(context, R.string.home_easyrecord_sex_text_sexrecords, UnitUtil.getSexRecords(context, sexTimes), String.valueOf(sexTimes), resId));
        }
    }

    private SymptomCategoryItem.OnItemClickListener onItemClickListener = new SymptomCategoryItem.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int symptomId) {
            // Save is enabled only when a measure is selected and it is not UNKNOWN; this also
            // keeps the save handler from reading a null selection.
            btnPositive.setEnabled(symptomSexLove.getSelectedSymptom() != null &&
                    symptomSexLove.getSelectedSymptom().getType() != SexInfo.ContraceptiveMeasure.UNKNOWN.getValue());
        }
    };

    @OnClick(R.id.ll_sex_love_time)
    void chooseSexTime() {
        // Each click opens the picker and sets a listener that copies the chosen label and millis
        // into the view and sexTime.
        sexLoveTime.show(null);
        sexLoveTime.setOnTimeChooseListener(new AlertSexLoveTime.OnTimeChooseListener() {
            @Override
            public void onTimeChoose(String timeString, long timeMills) {
                tvSexLoveTime.setText(timeString);
                sexTime = timeMills;
            }
        });
    }

    private void saveSexInfo(SexInfo sexInfo) {
        // Saves under the current family member's id, then starts a body status upload.
        BodyStatusUtil.saveSexInfos(UserBusinessManager.getInstance().getFamilyMemberId(), new Date(sexTime), sexInfo);
        BodyStatusManager.getInstance().uploadBodyStatus(context);
    }

    /**
     * The hour and minute come from the current clock, while the date, seconds and milliseconds
     * come from timestamp. Example: at 21:35 with a timestamp of a selected day at 08:00:12,
     * sexTime becomes that day at 21:35:12. The label is RecordTextUtil's text for hour 21, with
     * the "today" string in front unless usage is RECORD.
     */
    private String getDefaultTime() {
        Calendar calendar = Calendar.getInstance();
        String dateString = "";
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        sexTime = calendar.getTimeInMillis();

        StringBuilder valueBuilder = new StringBuilder();
        if (usage != Usage.RECORD) {
            valueBuilder.append(context.getString(R.string.calendar_text_today));
        }
        valueBuilder.append(RecordTextUtil.getSexTimeStringByHour(hour));

        dateString = valueBuilder.toString();
        return dateString;
    }

    /**
     * RECORD hands the entry to OnSaveListener; SHORTCUT saves and uploads it itself.
     */
    public enum Usage {
        RECORD,
        SHORTCUT
    }

    public void setOnSaveListener(OnSaveListener listener) {
        onSaveListener = listener;
    }

    public interface OnSaveListener {
        void onSave(SexInfo sexInfo);
    }
}
