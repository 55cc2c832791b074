/*
 * Answers per-day questions for a month calendar from body-status records, and rewrites
 * menstruation records over runs of days. The has* checks scan a list of BodyStatusModel for a
 * record whose timestamp equals the start of the given day. They parse its JSON detail into the
 * matching model type and treat a field as filled only when it is above its UNKNOWN value. The
 * set/cancel methods write PERIOD records one day at a time through
 * BodyStatusManager.updateBodyStatus, then call uploadBodyStatusBatch once and pass its outcome
 * through response or failure to the caller's Callback and a toast. The day-by-day loops stop on
 * PeriodInfoManager.isMenstruationDay, so their length depends on what that manager reports for
 * each day.
 */
package com.bm.android.thermometer.module.calendar.monthview;

import android.content.Context;
import android.text.TextUtils;

import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.UserType;
import cn.belvatix.be.model.bodystatus.AlcoholInfo;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.CervicalMucus;
import cn.belvatix.be.model.bodystatus.CervicalPosition;
import cn.belvatix.be.model.bodystatus.DailyNotes;
import cn.belvatix.be.model.bodystatus.Emotions;
import cn.belvatix.be.model.bodystatus.ExerciseInfo;
import cn.belvatix.be.model.bodystatus.LaboratoryReport;
import cn.belvatix.be.model.bodystatus.MedicationInfo;
import cn.belvatix.be.model.bodystatus.MenstruationInfo;
import cn.belvatix.be.model.bodystatus.OvulationInfo;
import cn.belvatix.be.model.bodystatus.OvulationTestResult;
import cn.belvatix.be.model.bodystatus.PhysicalSymptoms;
import cn.belvatix.be.model.bodystatus.PregnancyInfo;
import cn.belvatix.be.model.bodystatus.PregnancyTestResult;
import cn.belvatix.be.model.bodystatus.PregnantFoodInfo;
import cn.belvatix.be.model.bodystatus.SexInfo;
import cn.belvatix.be.model.bodystatus.SleepInfo;
import cn.belvatix.be.model.bodystatus.SpottingInfo;
import cn.belvatix.be.model.bodystatus.StripTestResult;
import cn.belvatix.be.model.bodystatus.WeightInfo;

import com.basic.util.Callback;
import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.ToastManager;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.control.PregnantManager;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.BodyStatusUtil;
import com.bm.android.thermometer.utils.SexInfoParseUtils;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CalendarUtils {
    static final int DEFAULT_RANGE = 21;
    public static final int DIS_MENSTRUATION = 5;

    /**
     * Returns whether the SEX record for the given day has a known sex type or contraceptive
     * measure. The date is cut to the start of its day and converted with TimeUtil.getTimestamp,
     * then compared with each model's timestamp. The first SEX record with a non-empty detail for
     * that day decides the result, because the loop breaks after it even when nothing in it is
     * known.
     */
    static boolean hasSex(List<BodyStatusModel> monthList, Date date) {
        int dateTimestamp = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(date.getTime()));
        boolean hasSex = false;
        for (BodyStatusModel bodyStatusModel : monthList) {
            if (bodyStatusModel.getType() == BodyStatus.StatusType.SEX.getValue()
                    && dateTimestamp == bodyStatusModel.getTimestamp()
                    && !TextUtils.isEmpty(bodyStatusModel.getDetail())) {
                try {
                    SexInfo sexInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), SexInfo.class);
                    // Both comparisons use the non-short-circuit | and are always evaluated; |=
                    // only ever turns the result on.
                    hasSex |= sexInfo.getType() > SexInfo.SexType.UNKNOWN.getValue()
                            | sexInfo.getContraceptiveMeasure() > SexInfo.ContraceptiveMeasure.UNKNOWN.getValue();
                } catch (Exception e) {
                    // Detail may hold a list of timestamped sex records instead of a single one
                    try {
                        // Used when the detail does not parse as one SexInfo (for example, a JSON
                        // array). Any entry with a known type or measure makes the day count; if
                        // this parse also fails, the stack trace is printed and the method returns
                        // false.
                        List<SexInfo> tempList = SexInfoParseUtils.parseTimestampSexInfos(bodyStatusModel);
                        for (SexInfo sexInfo : tempList) {
                            hasSex |= sexInfo.getType() > SexInfo.SexType.UNKNOWN.getValue()
                                    | sexInfo.getContraceptiveMeasure() > SexInfo.ContraceptiveMeasure.UNKNOWN.getValue();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                break;
            }
        }
        return hasSex;
    }

    /**
     * Returns the miscarriage flag of the first PREGNANT record with a non-empty detail on the
     * given day, or false when there is none. This method has no try block, so malformed JSON
     * surfaces as a Gson exception to the caller.
     */
    public static boolean hasMiscarriage(List<BodyStatusModel> monthList, Date date) {
        int dateTimestamp = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(date.getTime()));
        boolean hasMis = false;
        for (BodyStatusModel bodyStatusModel : monthList) {
            if (bodyStatusModel.getType() == BodyStatus.StatusType.PREGNANT.getValue()
                    && dateTimestamp == bodyStatusModel.getTimestamp()
                    && !TextUtils.isEmpty(bodyStatusModel.getDetail())) {
                PregnancyInfo pregnancyInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), PregnancyInfo.class);
                hasMis = pregnancyInfo.isMiscarriage();
                break;
            }
        }
        return hasMis;
    }

    /**
     * True when any record on the given day passes the single-record check. Unlike hasSex, a
     * record for that day that fails the check does not stop the scan, so later records of the
     * same day still get a chance.
     */
    public static boolean hasRecord(Context context, List<BodyStatusModel> bodyStatusModels, Date date) {
        int dateTimestamp = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(date.getTime()));
        boolean hasRecord = false;
        for (BodyStatusModel bodyStatusModel : bodyStatusModels) {
            if (dateTimestamp == bodyStatusModel.getTimestamp() && hasRecord(context, bodyStatusModel)) {
                hasRecord = true;
                break;
            }
        }
        return hasRecord;
    }


    /**
     * Decides whether one record holds data the user actually entered, based on its type. Each
     * branch parses the detail into that type's model and requires at least one field above
     * UNKNOWN. A type matched by no branch returns false. Only the ovulation-test branch catches a
     * parse error; for the other types, bad JSON propagates to the caller.
     */
    public static boolean hasRecord(Context context, BodyStatusModel bodyStatusModel) {

        if (TextUtils.isEmpty(bodyStatusModel.getDetail()))
            return false;

        // Pregnancy is evaluated at the record's own time, not the current time. It hides PERIOD
        // records and, together with a conception-type user, enables the pregnant-food check.
        boolean isPregnantTemp = PregnantManager.getInstance().isInPregnant(TimeUtil.getTimeInMillis(bodyStatusModel.getTimestamp()));
        boolean hasDiet = UserBusinessManager.getInstance()
                .getUserModel(context).getType() == UserType.CONCEPTION.getValue() || isPregnantTemp;

        boolean hasPeriod = !isPregnantTemp;


        // A period day needs at least one known attribute and also the inProgress flag. For
        // example, color set with inProgress false yields false. During pregnancy, a PERIOD record
        // skips this branch and falls through to the remaining type checks.
        if (hasPeriod && bodyStatusModel.getType() == BodyStatus.StatusType.PERIOD.getValue()) {
            MenstruationInfo menstruationInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), MenstruationInfo.class);
            return (menstruationInfo.getColor() > MenstruationInfo.Color.UNKNOWN.getValue()
                    || menstruationInfo.getVolume() > MenstruationInfo.Volume.UNKNOWN.getValue()
                    || menstruationInfo.getCramps() > MenstruationInfo.Cramps.UNKNOWN.getValue()
                    || menstruationInfo.getBloodClot() > MenstruationInfo.BloodClot.UNKNOWN.getValue()) && menstruationInfo.isInProgress();
        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.MUCUS.getValue()) {

            CervicalMucus cervicalMucus = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), CervicalMucus.class);
            return cervicalMucus.getVolume() > CervicalMucus.Volume.UNKNOWN.getValue()
                    || cervicalMucus.getIrregularType() > CervicalMucus.IrregularType.UNKNOWN.getValue()
                    || cervicalMucus.getTexture() > CervicalMucus.Texture.UNKNOWN.getValue();

        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.CERVICAL_POSITION.getValue()) {
            CervicalPosition cervicalPosition = GsonUtil.getGson()
                    .fromJson(bodyStatusModel.getDetail(), CervicalPosition.class);
            return cervicalPosition.getPosition() > CervicalPosition.Position.UNKNOWN.getValue()
                    || cervicalPosition.getFeel() > CervicalPosition.Feel.UNKNOWN.getValue()
                    || cervicalPosition.getOpenStatus() > CervicalPosition.OpenStatus.UNKNOWN.getValue();
        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.OVULATION_TEST.getValue()) {

            // The detail may be a single object or a JSON array. Gson throws JsonSyntaxException
            // when it meets an array where an object is expected, and the catch then reparses the
            // same text as a list.
            try {
                OvulationTestResult stripTestResult = GsonUtil.getGson()
                        .fromJson(bodyStatusModel.getDetail(), OvulationTestResult.class);

                return stripTestResult.getResultType() > StripTestResult.ResultType.UNKNOWN.getValue();

            } catch (JsonSyntaxException exception) {
                List<OvulationTestResult> ovulationTestResults = GsonUtil.getGson()
                        .fromJson(bodyStatusModel.getDetail(), new TypeToken<List<OvulationTestResult>>() {
                        }.getType());

                // Entries whose result is UNKNOWN are removed, so the record counts only if a
                // known result remains. For example, [UNKNOWN, known] leaves one entry and gives
                // true.
                Iterator<OvulationTestResult> ovulationTestResultIterator = ovulationTestResults.iterator();
                while (ovulationTestResultIterator.hasNext()) {
                    OvulationTestResult ovulationTestResult = ovulationTestResultIterator.next();
                    if (ovulationTestResult.getResultType() == StripTestResult.ResultType.UNKNOWN.getValue()) {
                        ovulationTestResultIterator.remove();
                    }
                }

                return !ovulationTestResults.isEmpty();
            }


        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.PREGNANCY_TEST.getValue()) {
            // This type is always read as an array; a null parse result is treated as no record.
            List<PregnancyTestResult> pregnancyTestResults = GsonUtil.fromJsonArray(bodyStatusModel.getDetail(), PregnancyTestResult.class);

            if (pregnancyTestResults == null)
                return false;

            Iterator<PregnancyTestResult> testResultIterator = pregnancyTestResults.iterator();
            while (testResultIterator.hasNext()) {
                PregnancyTestResult pregnancyTestResult = testResultIterator.next();
                if (pregnancyTestResult.getResultType() == StripTestResult.ResultType.UNKNOWN.getValue()) {
                    testResultIterator.remove();
                }
            }
            return !pregnancyTestResults.isEmpty();
        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.OVULATION.getValue()) {
            OvulationInfo ovulationInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), OvulationInfo.class);
            return ovulationInfo.getConfirmResult() > OvulationInfo.ConfirmType.UNKNOWN.getValue();
        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.SPOTTING.getValue()) {
            SpottingInfo spottingInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), SpottingInfo.class);
            return spottingInfo.getColor() > SpottingInfo.Color.UNKNOWN.getValue()
                    || spottingInfo.getVolume() > SpottingInfo.Volume.UNKNOWN.getValue();
        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.LABORATORY_REPORT.getValue()) {
            // Any laboratory report entry counts, whatever its content.
            List<LaboratoryReport> laboratoryReportList = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(),
                    new TypeToken<List<LaboratoryReport>>() {
                    }.getType());
            return laboratoryReportList.size() > 0;
        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.SLEEP.getValue()) {
            SleepInfo sleepInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), SleepInfo.class);
            return sleepInfo.getSleepQuality() > SleepInfo.SleepQuality.UNKNOWN.getValue()
                    || sleepInfo.getSleepDetailQuality() > SleepInfo.SleepDetailQuality.UNKNOWN.getValue();
        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.EMOTIONS.getValue()) {
            Emotions emotions = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), Emotions.class);

            return emotions.getInheritedTypes() > Emotions.InheritedEmotionType.UNKNOWN.getValue();

        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.EXERCISE.getValue()) {
            ExerciseInfo exerciseInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), ExerciseInfo.class);
            return exerciseInfo.getInheritedExerciseTypes() > ExerciseInfo.InheritedExerciseType.UNKNOWN.getValue();
        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.WEIGHT.getValue()) {
            WeightInfo weightInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), WeightInfo.class);
            // Weight needs both a positive value and a known unit; for example, 60 with unit
            // UNKNOWN gives false.
            return weightInfo.getWeight() > 0 && weightInfo.getUnit() > WeightInfo.Unit.UNKNOWN.getValue();
        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.PHYSICAL_SYMPTOMS.getValue()) {
            PhysicalSymptoms physicalSymptoms = GsonUtil.getGson()
                    .fromJson(bodyStatusModel.getDetail(), PhysicalSymptoms.class);

            // Symptoms are compared with 0 rather than an UNKNOWN constant, so any positive value
            // counts.
            return physicalSymptoms.getSymptoms() > 0;
        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.PILL.getValue()) {
            MedicationInfo medicationInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), MedicationInfo.class);

            return medicationInfo.getMedicines() > MedicationInfo.MedicineType.UNKNOWN.getValue();

        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.ALCOHOL.getValue()) {
            AlcoholInfo alcoholInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), AlcoholInfo.class);

            return alcoholInfo.getVolume() > AlcoholInfo.Volume.UNKNOWN.getValue();
        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.DAILY_NOTES.getValue()) {
            DailyNotes dailyNotes = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), DailyNotes.class);

            // Notes count when the text is non-empty or when there is at least one image URL; a
            // null image list is treated as none.
            return !TextUtils.isEmpty(dailyNotes.getContent()) || (dailyNotes.getImageUrls() != null && !dailyNotes.getImageUrls().isEmpty());
        } else if (hasDiet && bodyStatusModel.getType() == BodyStatus.StatusType.PREGNANT_FOOD_INFO.getValue()) {
            PregnantFoodInfo pregnantFoodInfo = GsonUtil.getGson()
                    .fromJson(bodyStatusModel.getDetail(), PregnantFoodInfo.class);

            return pregnantFoodInfo.getFood() > PregnantFoodInfo.Food.UNKNOWN.getValue();
        }
        return false;
    }

    /**
     * Same as the full overload, without starting a pregnancy.
     */
    public static void setMenstruationStart(final Context context, int dateTimestamp, final PeriodInfo.PositionType positionType, final Callback callback) {
        setMenstruationStart(context, dateTimestamp, positionType, false, callback);
    }

    /**
     * Marks menstruationDays consecutive days starting at dateTimestamp as in-progress PERIOD
     * records, optionally starts a pregnancy from that day, then uploads. For example, with 5 days
     * starting Monday, Monday to Friday are written, and only Friday can be flagged lasting. A
     * zero timestamp reports (false, null) to the callback and writes nothing. A period length of
     * zero or less writes no days, but the upload still runs.
     */
    public static void setMenstruationStart(final Context context, int dateTimestamp, final PeriodInfo.PositionType positionType, boolean setPregnant, final Callback callback) {

        if (dateTimestamp == 0) {
            if (callback != null)
                callback.doCallback(false, null);
            return;
        }

        int menstruationDays = UserBusinessManager.getInstance().getUserModel(context).getMenstruationDays();
        for (int i = 0; i < menstruationDays; i++) {
            Date date = TimeUtil.addDays(TimeUtil.getTimeInMillis(dateTimestamp), i).getTime();
            MenstruationInfo menstruationInfo = new MenstruationInfo();
            menstruationInfo.setInProgress(true);
            // Only the last day of the range can carry lasting. It is set when that day is today
            // or later and the position is CURRENT, which marks a period still running into the
            // present.
            if (i == menstruationDays - 1) {
                long stamp = TimeUtil.getDateBeginTimeInMillis(date.getTime());
                long currentStamp = TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis());
                if (stamp >= currentStamp && positionType == PeriodInfo.PositionType.CURRENT) {
                    menstruationInfo.setLasting(true);
                } else {
                    menstruationInfo.setLasting(false);
                }
            } else {
                menstruationInfo.setLasting(false);
            }
            // The detail written here holds only the two flags set above, not any attributes the
            // day held before.
            BodyStatusManager.getInstance().updateBodyStatus(UserBusinessManager.getInstance().getSelfMemberId(context), UserBusinessManager.getInstance()
                            .getUserId(context), date, BodyStatus.StatusType.PERIOD,
                    GsonUtil.getGson().toJson(menstruationInfo), true);
        }

        // The PeriodInfo handed to PregnantManager carries only the start time.
        if (setPregnant) {
            PeriodInfo periodInfo = new PeriodInfo();
            periodInfo.setMenstruationStartTime(dateTimestamp);
            PregnantManager.getInstance().setPregnant(context, periodInfo, dateTimestamp, false);
        }

        // Runs after all the local updates, so one batch covers every day written above; the
        // callback is invoked only from response or failure.
        BodyStatusManager.getInstance().uploadBodyStatusBatch(context, UserBusinessManager.getInstance().getSelfMemberId(context), new ICallback<Void>() {
            @Override
            public void onResponse(Void response, Response responseCode) {
                CalendarUtils.response(responseCode, context, callback);
            }

            @Override
            public void onFailure(Throwable t) {
                CalendarUtils.failure(t, context, callback);
            }
        });
    }

    /**
     * Clears PERIOD records forward from the given day, one day at a time, until isMenstruationDay
     * reports false. If the given day is not a menstruation day, nothing is written, but the
     * upload still runs.
     */
    public static void cancelMenstruationStart(final Context context, int dateTimestamp, final Callback callback) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtil.getTimeInMillis(dateTimestamp));
        while (isMenstruationDay(context, calendar.getTime())) {
            MenstruationInfo menstruationInfo = new MenstruationInfo();
            menstruationInfo.setInProgress(false);
            menstruationInfo.setLasting(false);
            BodyStatusManager.getInstance().updateBodyStatus(UserBusinessManager.getInstance().getSelfMemberId(context), UserBusinessManager.getInstance()
                            .getUserId(context), calendar.getTime(), BodyStatus.StatusType.PERIOD,
                    GsonUtil.getGson().toJson(menstruationInfo), true);
            calendar.add(Calendar.DATE, 1);
        }

        BodyStatusManager.getInstance().uploadBodyStatusBatch(context,UserBusinessManager.getInstance().getSelfMemberId(context), new ICallback<Void>() {
            @Override
            public void onResponse(Void response, Response responseCode) {
                CalendarUtils.response(responseCode, context, callback);
            }

            @Override
            public void onFailure(Throwable t) {
                CalendarUtils.failure(t, context, callback);
            }
        });
    }

    /**
     * Moves the end of a period to the given day. It first rewrites that day as in progress and
     * not lasting. It then clears the menstruation days after it, and finally fills
     * non-menstruation days backward until it reaches one that is a menstruation day. For example,
     * with a period on the 1st to 3rd and an end set on the 5th, the 6th onward is cleared while
     * marked, the 4th is filled, and the walk stops at the 3rd, giving the 1st to 5th.
     */
    public static void setMenstruationEnd(final Context context, int dateTimestamp, final Callback callback) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtil.getTimeInMillis(dateTimestamp));

        // Starts from the object BodyStatusUtil.getBodyStatusDetail returns for that day, so
        // fields other than the two flags set below keep whatever it holds.
        MenstruationInfo menstruationInfo = BodyStatusUtil.getBodyStatusDetail(MenstruationInfo.class,
                UserBusinessManager.getInstance().getSelfMemberId(context),
                calendar.getTimeInMillis(),
                BodyStatus.StatusType.PERIOD);

        menstruationInfo.setInProgress(true);
        menstruationInfo.setLasting(false);

        BodyStatusManager.getInstance().updateBodyStatus(UserBusinessManager.getInstance().getSelfMemberId(context), UserBusinessManager.getInstance()
                        .getUserId(context), calendar.getTime(), BodyStatus.StatusType.PERIOD,
                GsonUtil.getGson().toJson(menstruationInfo), true);


        // Clear the menstruation days following the new end day
        calendar.add(Calendar.DATE, 1);
        // If the end is set inside a longer period, for example on the 2nd of a 1st to 5th period,
        // this loop clears the 3rd to the 5th.
        while (isMenstruationDay(context, calendar.getTime())) {
            MenstruationInfo clearedInfo = new MenstruationInfo();
            clearedInfo.setInProgress(false);
            clearedInfo.setLasting(false);
            BodyStatusManager.getInstance().updateBodyStatus(UserBusinessManager.getInstance().getSelfMemberId(context), UserBusinessManager.getInstance()
                            .getUserId(context), calendar.getTime(), BodyStatus.StatusType.PERIOD,
                    GsonUtil.getGson().toJson(clearedInfo), true);
            calendar.add(Calendar.DATE, 1);
        }

        // Fill the gap back to the previous menstruation day
        calendar.setTimeInMillis(TimeUtil.getTimeInMillis(dateTimestamp));
        calendar.add(Calendar.DATE, -1);
        // This walk stops only when isMenstruationDay reports true for an earlier day. When the
        // day before the new end is already a menstruation day, nothing is filled.
        while (!isMenstruationDay(context, calendar.getTime())) {
            MenstruationInfo filledInfo = new MenstruationInfo();
            filledInfo.setInProgress(true);
            filledInfo.setLasting(false);
            BodyStatusManager.getInstance().updateBodyStatus(UserBusinessManager.getInstance().getSelfMemberId(context), UserBusinessManager.getInstance()
                            .getUserId(context), calendar.getTime(), BodyStatus.StatusType.PERIOD,
                    GsonUtil.getGson().toJson(filledInfo), true);
            calendar.add(Calendar.DATE, -1);
        }


        BodyStatusManager.getInstance().uploadBodyStatusBatch(context, UserBusinessManager.getInstance().getSelfMemberId(context), new ICallback<Void>() {
            @Override
            public void onResponse(Void response, Response responseCode) {
                CalendarUtils.response(responseCode, context, callback);
            }

            @Override
            public void onFailure(Throwable t) {
                CalendarUtils.failure(t, context, callback);
            }
        });

    }

    /**
     * Undoes an end by rewriting only the day after dateTimestamp as in progress. For example, if
     * the end was yesterday and the position is CURRENT, the next day is today, so it is flagged
     * lasting. An end a week back gives a next day in the past, so lasting stays false.
     */
    public static void cancelMenstruationEnd(final Context context, int dateTimestamp, PeriodInfo.PositionType positionType, final Callback callback) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtil.getTimeInMillis(dateTimestamp));
        calendar.add(Calendar.DATE, 1);
        MenstruationInfo menstruationInfo = new MenstruationInfo();
        menstruationInfo.setInProgress(true);
        // Both times are cut to the start of their day, so "today" counts as not yet past.
        long stamp = TimeUtil.getDateBeginTimeInMillis(calendar.getTimeInMillis());
        long currentStamp = TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis());
        if (positionType == PeriodInfo.PositionType.CURRENT && stamp >= currentStamp) {
            menstruationInfo.setLasting(true);
        } else {
            menstruationInfo.setLasting(false);
        }
        BodyStatusManager.getInstance().updateBodyStatus(UserBusinessManager.getInstance().getSelfMemberId(context), UserBusinessManager.getInstance()
                        .getUserId(context), calendar.getTime(), BodyStatus.StatusType.PERIOD,
                GsonUtil.getGson().toJson(menstruationInfo), true);

        BodyStatusManager.getInstance().uploadBodyStatusBatch(context,UserBusinessManager.getInstance().getSelfMemberId(context), new ICallback<Void>() {
            @Override
            public void onResponse(Void response, Response responseCode) {
                CalendarUtils.response(responseCode, context, callback);
            }

            @Override
            public void onFailure(Throwable t) {
                CalendarUtils.failure(t, context, callback);
            }
        });
    }


    /**
     * Passes the success flag and server message to the callback first, then shows a short toast
     * with the message only when the request failed and a context is present.
     */
    private static void response(Response response, Context context, Callback callback) {
        if (callback != null) {
            callback.doCallback(response.isSuccessful(), response.getMessage());
        }
        if (!response.isSuccessful() && context != null) {
            ToastManager.showToastShort(context, response.getMessage());
        }
    }

    /**
     * Network failure path: the toast comes before the callback, and the callback always receives
     * false with the throwable's message.
     */
    private static void failure(Throwable t, Context context, Callback callback) {
        if (context != null) {
            ToastManager.showToastShort(context, t.getMessage());
        }
        if (callback != null) {
            callback.doCallback(false, t.getMessage());
        }
    }


    /**
     * Every loop that walks over days stops or continues on this check.
     */
    private static boolean isMenstruationDay(Context context, Date date) {
        return PeriodInfoManager.getInstance().isMenstruationDay(context, date);
    }

    /**
     * True when the day belongs to a pregnant cycle or lies after today, comparing day starts. For
     * example, tomorrow gives true, while today or any earlier day outside a pregnant cycle gives
     * false.
     */
    public static boolean needHidePeriodEndView(Context context, long timeInMills) {
        return PeriodInfoManager.getInstance().isPregnantCycle(context, TimeUtil.getTimestamp(timeInMills))
                || TimeUtil.getDateBeginTimeInMillis(timeInMills) > TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis());
    }

}
