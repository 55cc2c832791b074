/*
 * Drives the three action buttons on the measurement screen and the done mark next to the
 * daily-record button. The constructor binds the rate, chart and record layouts to this one click
 * listener and sets the mark at once through refreshRecord. refreshRecord loads today's body
 * statuses for the current family member and asks hasRecord about each one. hasRecord decodes a
 * status's JSON detail into the model class that matches its type and counts a status as recorded
 * when a field is above its UNKNOWN value. onClick logs two analytics events per button before it
 * opens the target screen.
 */
package cn.belvatix.android.thermometer.ui.measurement.modules;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.bodystatus.controller.BodyStatusManager;
import cn.belvatix.android.thermometer.bodystatus.storage.BodyStatusModel;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.statistics.controller.AnalyticsEvent;
import cn.belvatix.android.thermometer.statistics.controller.AnalyticsModule;
import cn.belvatix.android.thermometer.ui.CompletePersonalInfoActivity;
import cn.belvatix.android.thermometer.ui.calendar.chart.VerticalChartActivity;
import cn.belvatix.android.thermometer.ui.calendar.status.edit.BodyStatusListActivity;
import cn.belvatix.android.thermometer.ui.measurement.MeasurementFragment;
import cn.belvatix.android.thermometer.ui.measurement.analysis.AnalysisActivity;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;
import cn.belvatix.be.model.bodystatus.AlcoholInfo;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.CervicalMucus;
import cn.belvatix.be.model.bodystatus.DailyNotes;
import cn.belvatix.be.model.bodystatus.Emotions;
import cn.belvatix.be.model.bodystatus.ExerciseInfo;
import cn.belvatix.be.model.bodystatus.MedicationInfo;
import cn.belvatix.be.model.bodystatus.MenstruationInfo;
import cn.belvatix.be.model.bodystatus.OvulationInfo;
import cn.belvatix.be.model.bodystatus.OvulationTestResult;
import cn.belvatix.be.model.bodystatus.PhysicalSymptoms;
import cn.belvatix.be.model.bodystatus.SexInfo;
import cn.belvatix.be.model.bodystatus.SleepInfo;
import cn.belvatix.be.model.bodystatus.SpottingInfo;
import cn.belvatix.be.model.bodystatus.WeightInfo;

import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MeasureButtonModule implements View.OnClickListener {

    /**
     * Supplies the host activity for intents and analytics; refreshRecord does nothing while this
     * is null.
     */
    private MeasurementFragment measurementFragment;
    /**
     * Done mark beside the record button; only refreshRecord shows or hides it.
     */
    private ImageView recordDone;

    public MeasureButtonModule(MeasurementFragment measurementFragment, View view) {
        this.measurementFragment = measurementFragment;
        View rr_m_rate = view.findViewById(R.id.rate_layout);
        rr_m_rate.setOnClickListener(this);
        View rr_m_chart = view.findViewById(R.id.chart_layout);
        rr_m_chart.setOnClickListener(this);
        View rr_m_health_h = view.findViewById(R.id.record_layout);
        rr_m_health_h.setOnClickListener(this);
        recordDone = (ImageView) view.findViewById(R.id.record_done);

        // Sets the mark on construction; MeasureModules calls refreshRecord again right after it
        // builds this module.
        refreshRecord();
    }

    /**
     * Shows the done mark when any of today's body statuses holds a record.
     */
    void refreshRecord() {
        if (measurementFragment == null) {
            return;
        }
        // Statuses are fetched for the current family member and the current date, so the mark
        // reflects today only.
        List<BodyStatusModel> bodyStatusModelList = BodyStatusManager.getInstance().getAllBodyStatus(UserBusinessManager.getInstance().getFamilyMemberId(), new Date());
        // The counter i reaches the list size only when the loop ends without a hit. With three
        // statuses and none recorded, the third pass hides the mark; a hit on the second shows the
        // mark and breaks with i still at 1. An empty list skips the loop, and the else branch
        // hides the mark.
        if (bodyStatusModelList.size() > 0) {
            int i = 0;
            for (BodyStatusModel bodyStatusModel : bodyStatusModelList) {
                if (hasRecord(bodyStatusModel)) {
                    recordDone.setVisibility(View.VISIBLE);
                    break;
                }
                i++;
                if (i == bodyStatusModelList.size()) {
                    recordDone.setVisibility(View.GONE);
                }
            }
        } else {
            recordDone.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when the status's JSON detail holds at least one value the user set. Each type
     * block is a separate if, and only the block whose type constant matches the model's type
     * runs. A null detail, or a type with no block, yields false. Most blocks compare a field with
     * its enum's UNKNOWN value, so a field left at UNKNOWN does not count.
     */
    public static boolean hasRecord(BodyStatusModel bodyStatusModel) {
        boolean hasRecord = false;

        if (bodyStatusModel.getDetail() == null) {
            hasRecord = false;
        } else {
            if (bodyStatusModel.getType() == BodyStatus.StatusType.SEX.getValue()) {
                SexInfo sexInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), SexInfo.class);
                if (sexInfo.getType() > SexInfo.SexType.UNKNOWN.getValue()) {
                    hasRecord = true;
                }
            }
            if (bodyStatusModel.getType() == BodyStatus.StatusType.MUCUS.getValue()) {
                CervicalMucus cervicalMucus = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), CervicalMucus.class);
                if (cervicalMucus.getVolume() > CervicalMucus.Volume.UNKNOWN.getValue()) {
                    hasRecord = true;
                }
            }
            if (bodyStatusModel.getType() == BodyStatus.StatusType.PILL.getValue()) {
                MedicationInfo medicationInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), MedicationInfo.class);
                if (medicationInfo.getMedicines() > MedicationInfo.MedicineType.UNKNOWN.getValue()) {
                    hasRecord = true;
                }
            }
            if (bodyStatusModel.getType() == BodyStatus.StatusType.PERIOD.getValue()) {
                MenstruationInfo menstruationInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), MenstruationInfo.class);
                // Any one of the four period fields above UNKNOWN is enough: a colour that is set
                // counts even while volume, clots and cramps stay UNKNOWN.
                if (menstruationInfo.getBloodClot() > MenstruationInfo.BloodClot.UNKNOWN.getValue()
                        || menstruationInfo.getColor() > MenstruationInfo.Color.UNKNOWN.getValue()
                        || menstruationInfo.getVolume() > MenstruationInfo.Volume.UNKNOWN.getValue()
                        || menstruationInfo.getCramps() > MenstruationInfo.Cramps.UNKNOWN.getValue()) {
                    hasRecord = true;
                } else {
                    // With no details set, the day comes from the status's calendar timestamp so
                    // it can be checked against the member's period days.
                    Date date = new Date(TimeUtil.getTimeInMillis(bodyStatusModel.getCalTimeStamp()));
                    if (menstruationInfo.isInProgress()
                            && BodyStatusManager.getInstance().isMenstruationDay(date, UserBusinessManager.getInstance().getFamilyMemberId())
                            && (BodyStatusManager.getInstance().isPeriodStart(date, UserBusinessManager.getInstance().getFamilyMemberId()) || BodyStatusManager.getInstance().isPeriodEnd(date, UserBusinessManager.getInstance().getFamilyMemberId()))) {
                        // an ongoing period's start or end day counts as recorded
                        hasRecord = true;
                    }
                }
            }
            if (bodyStatusModel.getType() == BodyStatus.StatusType.ALCOHOL.getValue()) {
                AlcoholInfo alcoholInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), AlcoholInfo.class);
                if (alcoholInfo.getVolume() > AlcoholInfo.Volume.UNKNOWN.getValue()) {
                    hasRecord = true;
                }
            }
            if (bodyStatusModel.getType() == BodyStatus.StatusType.EMOTIONS.getValue()) {
                Emotions emotions = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), Emotions.class);
                if (emotions.getInheritedTypes() > Emotions.InheritedEmotionType.UNKNOWN.getValue()) {
                    hasRecord = true;
                }
            }
            if (bodyStatusModel.getType() == BodyStatus.StatusType.EXERCISE.getValue()) {
                ExerciseInfo exerciseInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), ExerciseInfo.class);
                if (exerciseInfo.getInheritedExerciseTypes() > ExerciseInfo.InheritedExerciseType.UNKNOWN.getValue()) {
                    hasRecord = true;
                }
            }
            if (bodyStatusModel.getType() == BodyStatus.StatusType.OVULATION_TEST.getValue()) {
                // The stored status is replaced by the one the manager returns, and that status's
                // detail is parsed instead. A null parse result returns false at once and skips
                // the remaining checks.
                bodyStatusModel = BodyStatusManager.getInstance().getActualOvulationTestResult(bodyStatusModel);
                OvulationTestResult ovulationTestResult = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), OvulationTestResult.class);
                if (ovulationTestResult == null) {
                    return false;
                } else {
                    if (ovulationTestResult.getResultType() > OvulationTestResult.ResultType.UNKNOWN.getValue()) {
                        hasRecord = true;
                    }
                }
            }
            if (bodyStatusModel.getType() == BodyStatus.StatusType.PHYSICAL_SYMPTOMS.getValue()) {
                PhysicalSymptoms physicalSymptoms = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), PhysicalSymptoms.class);
                if (physicalSymptoms.getSymptoms() > PhysicalSymptoms.SymptomType.UNKNOWN.getValue()) {
                    hasRecord = true;
                }
            }
            if (bodyStatusModel.getType() == BodyStatus.StatusType.SLEEP.getValue()) {
                SleepInfo sleepInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), SleepInfo.class);
                if (sleepInfo.getSleepQuality() > SleepInfo.SleepQuality.UNKNOWN.getValue()) {
                    hasRecord = true;
                }
            }
            if (bodyStatusModel.getType() == BodyStatus.StatusType.DAILY_NOTES.getValue()) {
                DailyNotes dailyNotes = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), DailyNotes.class);
                // A note counts only when its text is neither null nor empty; TextUtils.isEmpty
                // covers both cases.
                if (!TextUtils.isEmpty(dailyNotes.getContent())) {
                    hasRecord = true;
                }
            }
            if (bodyStatusModel.getType() == BodyStatus.StatusType.SPOTTING.getValue()) {
                SpottingInfo spottingInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), SpottingInfo.class);
                if (spottingInfo.getVolume() > SpottingInfo.Volume.UNKNOWN.getValue()) {
                    hasRecord = true;
                }
            }
            if (bodyStatusModel.getType() == BodyStatus.StatusType.WEIGHT.getValue()) {
                WeightInfo weightInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), WeightInfo.class);
                // Weight is not compared with an UNKNOWN constant: any weight above zero counts,
                // so zero or a negative value means not recorded.
                if (weightInfo.getWeight() > 0) {
                    hasRecord = true;
                }
            }
            if (bodyStatusModel.getType() == BodyStatus.StatusType.OVULATION.getValue()) {
                OvulationInfo ovulationInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), OvulationInfo.class);
                if (ovulationInfo.getConfirmTypes() > OvulationInfo.ConfirmType.UNKNOWN.getValue()) {
                    hasRecord = true;
                }
            }
        }

        return hasRecord;
    }

    @Override
    public void onClick(View view) {
        // Taps that come too soon after the previous one are dropped, so a double tap opens only
        // one screen.
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rate_layout:
                // Each button reports one event through AnalyticsModule and one through
                // BelvatixStatistics before it navigates.
                AnalyticsModule.onEvent(measurementFragment.getActivity(), new AnalyticsEvent("button_measurement_rate"));
                BelvatixStatistics.onEvent("PageMeasure_ButtonAnalysis_Click");
                Intent analysisIntent = new Intent(measurementFragment.getActivity(), AnalysisActivity.class);
                measurementFragment.startActivity(analysisIntent);
                break;
            case R.id.chart_layout:
                AnalyticsModule.onEvent(measurementFragment.getActivity(), new AnalyticsEvent("button_measurement_chart"));
                BelvatixStatistics.onEvent("PageMeasure_ButtonChart_Click");
                Intent chartIntent = new Intent(measurementFragment.getActivity(), VerticalChartActivity.class);
                measurementFragment.startActivity(chartIntent);
                break;
            case R.id.record_layout:
                AnalyticsModule.onEvent(measurementFragment.getActivity(), new AnalyticsEvent("button_measurement_record"));
                BelvatixStatistics.onEvent("PageMeasure_ButtonDailyRecord_Click");
                UserModel userModel = UserBusinessManager.getInstance().getUserModel();
                // Users whose personal info is incomplete are sent to the info screen instead of
                // the record list.
                if (!userModel.checkCompletePersonalInfo()) {
                    Intent intent = new Intent(measurementFragment.getActivity(), CompletePersonalInfoActivity.class);
                    // Started from the activity with request code 121, so the result goes to the
                    // activity's onActivityResult, not the fragment's.
                    measurementFragment.getActivity().startActivityForResult(intent, 121);
                } else {
                    Intent recordIntent = new Intent(measurementFragment.getActivity(), BodyStatusListActivity.class);
                    // Passes the current time in milliseconds as "newDate", so the record list
                    // opens on the present moment.
                    recordIntent.putExtra("newDate", Calendar.getInstance().getTimeInMillis());
                    measurementFragment.getActivity().startActivity(recordIntent);
                }
                break;
        }
    }
}
