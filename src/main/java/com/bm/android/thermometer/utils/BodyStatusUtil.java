/*
 * Reads and writes a family member's daily body status records through the BodyStatusManager
 * singleton, and builds display text for cycle days, pregnancy progress, test strips and BMI. Each
 * record's detail is a Gson JSON string that may hold one object or a JSON array of them. Readers
 * of strip tests and sex entries therefore try a single-object parse first and fall back to a
 * list. Write paths serialize the value and save it through updateBodyStatus with the upload flag
 * cleared, and most then call uploadBodyStatus so pending records are sent. Pregnancy labels split
 * the day count since pregnancy start into whole weeks and leftover days.
 */
package com.bm.android.thermometer.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.User;
import cn.belvatix.be.model.bodystatus.BodyStatus.StatusType;
import cn.belvatix.be.model.bodystatus.DailyNotes;
import cn.belvatix.be.model.bodystatus.Emotions;
import cn.belvatix.be.model.bodystatus.ExerciseInfo;
import cn.belvatix.be.model.bodystatus.MenstruationInfo;
import cn.belvatix.be.model.bodystatus.OvulationTestResult;
import cn.belvatix.be.model.bodystatus.PregnancyInfo;
import cn.belvatix.be.model.bodystatus.PregnancyTestResult;
import cn.belvatix.be.model.bodystatus.SexInfo;
import cn.belvatix.be.model.bodystatus.StripTestResult;
import cn.belvatix.be.model.bodystatus.WeightInfo;
import cn.belvatix.be.unit.HeightUnit;
import cn.belvatix.be.unit.WeightUnit;

import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.control.PregnantManager;
import com.bm.android.thermometer.module.home.model.SymptomInfo;
import com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem;
import com.bm.android.thermometer.statistics.BelvatixStatistics;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Stateless static helpers; every read and write of a record goes through
 * BodyStatusManager.getInstance().
 */
public class BodyStatusUtil {

    /**
     * Returns a map holding true for each symptom whose type bits are all set in selectedValue.
     * Unselected types are absent rather than mapped to false, and null or empty input gives an
     * empty map.
     */
    public static Map<Integer, Boolean> getItemSelectedMap(SymptomInfo[] symptomInfos, int selectedValue) {
        Map<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
        if (symptomInfos == null || symptomInfos.length == 0) {
            return selectedMap;
        }

        for (SymptomInfo symptomInfo : symptomInfos) {
            int itemType = symptomInfo.getType();
            // Example: types 1, 2 and 4 with selectedValue 5 give {1: true, 4: true}. A type of 0
            // always matches, because 0 & x == 0.
            if ((itemType & selectedValue) == itemType) {
                selectedMap.put(itemType, true);
            }
        }
        return selectedMap;
    }

    /**
     * Encodes the chosen symptoms as one int that getItemSelectedMap can decode. A single-choice
     * item returns its selected symptom's type, and a multi-choice item returns the sum of its
     * selected types. That sum equals a bitwise OR when every type is a distinct bit, so selecting
     * 2 and 8 gives 10. An empty or null multi-choice selection gives 0.
     */
    public static int getSelectedSymptomsValue(SymptomCategoryItem item) {
        int value = 0;
        if (!item.isMultiChoice()) {
            // getSelectedSymptom() must not be null here, or this line throws a
            // NullPointerException.
            value = item.getSelectedSymptom().getType();
        } else {
            List<SymptomInfo> list = item.getSelectedSymptoms();
            if (list == null || list.size() == 0) {
                return 0;
            }

            for (SymptomInfo symptomInfo : list) {
                value += symptomInfo.getType();
            }
        }
        return value;
    }


    /**
     * Convenience overload that stamps the record with the current time and passes makeZero as
     * true.
     */
    public static void uploadBodyStatus(Context context, Object obj, int memberId, StatusType type) {
        uploadBodyStatus(context, obj, memberId, System.currentTimeMillis(), type, true);
    }

    /**
     * Saves obj as JSON into the member's record of this type on the day of timestamp and requests
     * an upload of pending records. It also logs a statistics event. makeZero is passed through
     * unchanged to the manager.
     */
    public static void uploadBodyStatus(Context context, Object obj, int memberId, long timestamp, StatusType type, boolean makeZero) {
        BodyStatusManager.getInstance().updateBodyStatus(memberId, UserBusinessManager.getInstance().getUserId(context),
                new Date(timestamp), type, GsonUtil.getGson().toJson(obj), makeZero);
        // The upload runs after the local update, so the record just saved is among the pending
        // ones.
        BodyStatusManager.getInstance().uploadBodyStatus(context);

        BelvatixStatistics.onEvent("RecordedBodyStatus");
    }


    /**
     * Thin delegates to the manager; overloads without a time leave the choice of day to it.
     */
    public static <T> T getBodyStatusDetail(Class<T> t, int memberId, StatusType type) {
        return BodyStatusManager.getInstance().getBodyStatusDetail(t, memberId, type);
    }

    public static <T> T getBodyStatusDetail(Class<T> t, int memberId, long timeMillis, StatusType type) {
        return BodyStatusManager.getInstance().getBodyStatusDetail(t, memberId, timeMillis, type);
    }

    public static <T> T getBodyStatusDetailCanNull(Class<T> t, int memberId, StatusType type) {
        return BodyStatusManager.getInstance().getBodyStatusDetailCanNull(t, memberId, type);
    }

    public static <T> T getBodyStatusDetailCanNull(Class<T> t, int memberId,
                                                   long time, StatusType type) {
        return BodyStatusManager.getInstance().getBodyStatusDetailCanNull(t, memberId, time, type);
    }


    /**
     * List variant, for details stored as a JSON array of entries.
     */
    public static <T> List<T> getBodyStatusDetailList(Class<T> t, int memberId, long timestamp, StatusType type) {
        return BodyStatusManager.getInstance().getBodyStatusDetailList(t, memberId, timestamp, type);
    }


    /**
     * Although named as a getter, this writes: it creates or updates the record with the given raw
     * JSON detail and returns the manager's model. No upload is requested.
     */
    public static BodyStatusModel getBodyStatusModel(Context context, int memberId, long time, StatusType type, String detail) {
        return BodyStatusManager.getInstance().updateBodyStatus(memberId, UserBusinessManager.getInstance().getUserId(context), new Date(time),
                type, detail, true);
    }

    /**
     * The OVULATION_TEST record of the day of the given result is searched.
     */
    public static void removeTestResult(int memberId, OvulationTestResult ovulationTestResult) {
        // The result's timestamp is converted to milliseconds to find that day's record; a day
        // with no record is left untouched.
        BodyStatusModel bodyStatusModel = BodyStatusManager.getInstance().getBodyStatus(memberId,
                new Date(TimeUtil.getTimeInMillis(ovulationTestResult.getTimestamp())), StatusType.OVULATION_TEST);
        if (bodyStatusModel != null) {
            removeTestResult(bodyStatusModel, ovulationTestResult);
        }
    }

    /**
     * Clears a matching ovulation result in two passes, because the detail may be one object or a
     * list. The first pass reads a single object and, when its timestamp matches, marks it UNKNOWN
     * and saves it. If the detail is an array, Gson throws and the catch skips that save. The
     * second pass reads the detail as a list, drops the first entry with the matching timestamp,
     * and saves the shorter list with upload cleared.
     */
    private static void removeTestResult(BodyStatusModel bodyStatusModel, OvulationTestResult resultReqModel) {
        OvulationTestResult ovulationTestOrg = null;

        try {
            ovulationTestOrg = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), OvulationTestResult.class);
            if (ovulationTestOrg != null && ovulationTestOrg.getTimestamp() == resultReqModel.getTimestamp()) {
                ovulationTestOrg.setResultType(StripTestResult.ResultType.UNKNOWN.getValue());
            }
            // The record is re-serialized and saved even when the timestamps differ.
            bodyStatusModel.setDetail(GsonUtil.getGson().toJson(ovulationTestOrg));
            bodyStatusModel.setUpload(false);
            BodyStatusManager.getInstance().updateBodyStatus(bodyStatusModel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<OvulationTestResult> tempResList = null;
        try {
            // When the detail holds a single object this parse fails, so the method returns after
            // the first pass.
            tempResList = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), new TypeToken<List<OvulationTestResult>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tempResList == null || tempResList.size() == 0) {
            return;
        }

        //删除
        for(OvulationTestResult otList :tempResList) {
            if(otList.getTimestamp()==resultReqModel.getTimestamp()) {
                otList.setResultType(StripTestResult.ResultType.UNKNOWN.getValue());
                // The break right after remove ends the for-each before the list is iterated
                // again.
                tempResList.remove(otList);
                break;
            }
        }

        // Saved with upload false so the change is pending; this method does not request an
        // upload.
        bodyStatusModel.setDetail(GsonUtil.getGson().toJson(tempResList));
        bodyStatusModel.setUpload(false);
        BodyStatusManager.getInstance().updateBodyStatus(bodyStatusModel);

    }


    /**
     * Reads the day's strip results of the given type, first as one T and then as a JSON array of
     * T. It never returns null: with no record, or when both parses fail, it returns an empty
     * list. The unchecked cast works at runtime because generics are erased and each element is a
     * T, which extends StripTestResult.
     */
    public static <T extends StripTestResult> List<StripTestResult> getTestResult(Class<T> t, StatusType type, int memberId, long timeMillis) {
        BodyStatusModel bodyStatusModel = BodyStatusManager.getInstance().getBodyStatus(memberId, new Date(timeMillis), type);
        if (bodyStatusModel != null) {
            try {


                T original = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), t);
                if (original != null) {
                    List<StripTestResult> list = new LinkedList<>();
                    list.add(original);
                    return list;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //try multi object
                List<T> resultList = GsonUtil.fromJsonArray(bodyStatusModel.getDetail(), t);
                return resultList == null ? new ArrayList<StripTestResult>() : (List<StripTestResult>) resultList;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return new ArrayList<>();
    }


    /**
     * Appends sexInfo to an existing SEX record. The detail is read as a single SexInfo, then
     * through SexInfoParseUtils.parseTimestampSexInfos, and starts as an empty list if both fail.
     * The new entry is appended and the whole list is written back as a JSON array with upload
     * cleared. A record holding one object therefore becomes a two-element array on its first
     * append.
     */
    private static void addSexInfo(BodyStatusModel bodyStatusModel, SexInfo sexInfo) {
        SexInfo orgSexInfo = null;
        List<SexInfo> tempResList = null;
        try {
            orgSexInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), SexInfo.class);
            if (orgSexInfo != null) {
                tempResList = new LinkedList<>();
                tempResList.add(orgSexInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (tempResList == null) {
            try {
                tempResList = SexInfoParseUtils.parseTimestampSexInfos(bodyStatusModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (tempResList == null) {
            tempResList = new LinkedList<>();
        }

        List<SexInfo> list = tempResList;
        list.add(sexInfo);

        bodyStatusModel.setDetail(GsonUtil.getGson().toJson(list));
        bodyStatusModel.setUpload(false);
        BodyStatusManager.getInstance().updateBodyStatus(bodyStatusModel);
    }

    /**
     * Same as the overload below, for today.
     */
    public static List<SexInfo> getSexInfo(int memberId) {
        return getSexInfo(memberId, System.currentTimeMillis());
    }

    /**
     * Returns null rather than an empty list when the day has no SEX record or neither parse
     * succeeds. A single stored object is wrapped in a one-element list. Unlike addSexInfo, the
     * fallback here is a plain Gson list parse.
     */
    public static List<SexInfo> getSexInfo(int memberId, long timeMillis) {
        BodyStatusModel bodyStatusModel = BodyStatusManager.getInstance().getBodyStatus(memberId, new Date(timeMillis), StatusType.SEX);
        if (bodyStatusModel == null) {
            return null;
        }

        SexInfo singleSexInfo = null;
        try {
            singleSexInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), SexInfo.class);
            if (singleSexInfo != null) {
                List<SexInfo> tempResList = new LinkedList<>();
                tempResList.add(singleSexInfo);
                return tempResList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            return GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(),
                    new TypeToken<List<SexInfo>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The first entry of a day is stored as a bare SexInfo object, not a list; later entries go
     * through addSexInfo, which turns the detail into an array. This method requests no upload.
     */
    public static void saveSexInfos(Context context, int memberId, Date date, SexInfo sexInfo) {
        BelvatixStatistics.onEvent("RecordedBodyStatus");

        BodyStatusModel bodyStatusModel = BodyStatusManager.getInstance().getBodyStatus(memberId, date, StatusType.SEX);
        if (bodyStatusModel == null) {
            BodyStatusManager.getInstance().updateBodyStatus(memberId, UserBusinessManager.getInstance().getUserId(context),
                    date, StatusType.SEX, GsonUtil.getGson().toJson(sexInfo), true);
        } else {
            addSexInfo(bodyStatusModel, sexInfo);
        }
    }

    /**
     * Saves under the signed-in user's own member id, on the day taken from the result's
     * timestamp. A new record is stored as a one-element JSON array, and an existing one gets the
     * result appended. The statistics event is logged first, and an upload is requested in both
     * cases.
     */
    public static void saveTestResult(Context context, StripTestResult testResult, StatusType type) {
        BelvatixStatistics.onEvent("RecordedBodyStatus");

        Date date = new Date(TimeUtil.getTimeInMillis(testResult.getTimestamp()));

        BodyStatusModel bodyStatusModel = BodyStatusManager.getInstance().getBodyStatus(UserBusinessManager.getInstance().getSelfMemberId(context),
               date, type);

        if (bodyStatusModel == null) {
            List<StripTestResult> list = new ArrayList<>();
            list.add(testResult);
            BodyStatusManager.getInstance().updateBodyStatus(UserBusinessManager.getInstance().getSelfMemberId(context),
                    UserBusinessManager.getInstance().getUserId(context),
                    date, type, GsonUtil.getGson().toJson(list), true);
        } else {
            addTestResult(bodyStatusModel, testResult, type);
        }
        BodyStatusManager.getInstance().uploadBodyStatus(context);
    }

    /**
     * Rebuilds the stored list, then appends testResult. For OVULATION_TEST the detail may be one
     * object or an array, so both parses are tried with errors caught. Any other type is parsed as
     * a PregnancyTestResult array with no catch, so a detail that fails to parse throws to the
     * caller.
     */
    private static void addTestResult(BodyStatusModel bodyStatusModel, StripTestResult testResult,StatusType type) {
        List<StripTestResult> tempResList = null;
        if (type == StatusType.OVULATION_TEST) {

            try {
                OvulationTestResult orgOvulationTestResult = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), OvulationTestResult.class);
                if (orgOvulationTestResult != null) {
                    tempResList = new LinkedList<>();
                    tempResList.add(orgOvulationTestResult);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(tempResList == null) {
                try {
                    tempResList = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), new TypeToken<List<OvulationTestResult>>(){}.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            tempResList = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), new TypeToken<List<PregnancyTestResult>>(){}.getType());
        }

        // Null here covers failed parses and an empty detail, which Gson's fromJson turns into
        // null.
        if (tempResList == null) {
            tempResList = new LinkedList<>();
        }
        tempResList.add(testResult);
        bodyStatusModel.setDetail(GsonUtil.getGson().toJson(tempResList));
        bodyStatusModel.setUpload(false);
        BodyStatusManager.getInstance().updateBodyStatus(bodyStatusModel);
    }


    /**
     * Moves custom mood and exercise text into daily notes for every day from the member's
     * earliest record to its latest. On each day it picks the EMOTIONS and EXERCISE records with
     * the CUSTOM bit, and a DAILY_NOTES record with content. If either custom record exists, its
     * text becomes a "label:text" line in the note, and the CUSTOM bit and text are cleared on the
     * source. Each touched record is saved with upload false, and a single upload request follows
     * the whole loop.
     */
    public static void transferBodyStatusCustomToDailyNote(Context context, int memberId) {
        // startTime holds the latest timestamp and endTime the start of the earliest record's day,
        // so the loop runs forward from endTime. Starting at a day start makes each one-day step
        // land on a day start too.
        long startTime = TimeUtil.getTimeInMillis(BodyStatusManager.getInstance().getMaxBodyStatusTimestamp(memberId));
        long endTime = TimeUtil.getDateBeginTimeInMillis(TimeUtil.getTimeInMillis(BodyStatusManager.getInstance().getMinBodyStatusTimestamp(memberId)));

        Date date = new Date();

        // Example: earliest record at 15:00 on day one and latest at 09:00 on day three give
        // iterations at the start of days one, two and three. The one Date object is reused, reset
        // on each pass.
        for (long i = endTime; i <= startTime; i = TimeUtil.addDays(i, 1).getTimeInMillis()) {
            date.setTime(i);
            List<BodyStatusModel> bodyStatusModels = BodyStatusManager.getInstance().getAllBodyStatus(memberId, date);
            BodyStatusModel custonEmotionStatus = null;
            BodyStatusModel customExerciseStatus = null;
            BodyStatusModel customDailyNoteStatus = null;

            Emotions custonEmotion = null;
            ExerciseInfo customExercise = null;
            DailyNotes customDailyNote = null;

            // When a day has several qualifying records of one type, the last in list order wins.
            for (BodyStatusModel bodyStatusModel : bodyStatusModels) {
                if (!TextUtils.isEmpty(bodyStatusModel.getDetail())) {
                    if (bodyStatusModel.getType() == StatusType.EMOTIONS.getValue()) {
                        // These parses have no try/catch, so a detail that fails to parse ends the
                        // whole transfer with an exception.
                        Emotions emotions = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), Emotions.class);
                        // Bit test: the emotion counts as custom only when the CUSTOM flag is set
                        // among its inherited types.
                        if ((emotions.getInheritedTypes() & Emotions.InheritedEmotionType.CUSTOM.getValue()) ==
                                Emotions.InheritedEmotionType.CUSTOM.getValue()) {
                            custonEmotionStatus = bodyStatusModel;
                            custonEmotion = emotions;
                        }
                    } else if (bodyStatusModel.getType() == StatusType.EXERCISE.getValue()) {
                        ExerciseInfo exerciseInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), ExerciseInfo.class);
                        if ((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.CUSTOM.getValue()) ==
                                ExerciseInfo.InheritedExerciseType.CUSTOM.getValue()) {
                            customExerciseStatus = bodyStatusModel;
                            customExercise = exerciseInfo;
                        }
                    } else if (bodyStatusModel.getType() == StatusType.DAILY_NOTES.getValue()) {
                        DailyNotes dailyNotes = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), DailyNotes.class);
                        if (!TextUtils.isEmpty(dailyNotes.getContent())) {
                            customDailyNoteStatus = bodyStatusModel;
                            customDailyNote = dailyNotes;
                        }
                    }
                }
            }


            if (custonEmotionStatus != null || customExerciseStatus != null) {
                StringBuilder sb = new StringBuilder();
                // With no note that has content, a new DAILY_NOTES model is built. Its timestamp
                // comes from the emotion record, or else the exercise record, and its create time
                // is the start of the current day.
                if (customDailyNoteStatus == null) {
                    customDailyNoteStatus = new BodyStatusModel();
                    customDailyNoteStatus.setType(StatusType.DAILY_NOTES.getValue());
                    customDailyNoteStatus.setTimestamp(custonEmotionStatus == null ? customExerciseStatus.getTimestamp() :
                            custonEmotionStatus.getTimestamp());
                    customDailyNoteStatus.setFamilyMemberId(memberId);
                    customDailyNoteStatus.setUserId(UserBusinessManager.getInstance().getUserId(context));
                    int createTiem = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(new Date().getTime()));
                    customDailyNoteStatus.setCreateTime(createTiem);
                    customDailyNoteStatus.setTimeZone(TimeUtil.getDefaultTimeZoneValue());
                }
                customDailyNoteStatus.setUpload(false);

                if (customDailyNote == null) {
                    customDailyNote = new DailyNotes();
                } else {
                    // Existing note text comes first, and custom lines are appended after it.
                    sb.append(customDailyNote.getContent());
                }


                if (custonEmotion != null) {
                    // A newline goes only between entries, so the text never begins with a blank
                    // line.
                    if (!TextUtils.isEmpty(sb.toString())) {
                        sb.append("\n");
                    }
                    sb.append(context.getString(R.string.calendar_text_mood)).append(":").append(custonEmotion.getCustom());

                    // Clearing CUSTOM with & ~ keeps the other inherited flags. Together with the
                    // emptied text, this stops the same entry being moved again on a later run.
                    custonEmotion.setInheritedType(custonEmotion.getInheritedTypes() & ~Emotions.InheritedEmotionType.CUSTOM.getValue());
                    custonEmotion.setCustom("");
                    custonEmotionStatus.setUpload(false);
                    custonEmotionStatus.setDetail(GsonUtil.getGson().toJson(custonEmotion));
                    BodyStatusManager.getInstance().updateBodyStatus(custonEmotionStatus);
                }

                if (customExercise != null) {
                    if (!TextUtils.isEmpty(sb.toString())) {
                        sb.append("\n");
                    }

                    sb.append(context.getString(R.string.calendar_text_exercise)).append(":").append(customExercise.getCustom());
                    customExercise.setInheritedExerciseType(customExercise.getInheritedExerciseTypes() & ~ExerciseInfo.InheritedExerciseType.CUSTOM.getValue());
                    customExercise.setCustom("");
                    customExerciseStatus.setUpload(false);
                    customExerciseStatus.setDetail(GsonUtil.getGson().toJson(customExercise));
                    BodyStatusManager.getInstance().updateBodyStatus(customExerciseStatus);
                }

                // Example: an existing note "slept late" plus custom mood "tired" gives "slept
                // late", a newline, then the mood label followed by ":tired".
                customDailyNote.setContent(sb.toString());
                customDailyNoteStatus.setDetail(GsonUtil.getGson().toJson(customDailyNote));
                BodyStatusManager.getInstance().updateBodyStatus(customDailyNoteStatus);
            }
        }
        BodyStatusManager.getInstance().uploadBodyStatus(context);
    }

    /**
     * 获取天数描述
     */
    public static String getCycleDays(Context context, long timeInMillis) {
        // Pregnancy text takes priority. Otherwise the cycle-day string is used, and a cycle day
        // of 0 (no text) falls back to the weekday name.
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(timeInMillis);

        String cycleDays = null;
        boolean isPregnant = PregnantManager.getInstance().isInPregnant(timeInMillis);
        if (isPregnant) {
            PeriodInfo pregnantInfo = PeriodInfoManager.getInstance().getPeriodByDate(context, ca.getTime());
            // The day's period info is passed on with the time converted to TimeUtil's int
            // timestamp form.
            cycleDays = getPregnantTitle(context, pregnantInfo, TimeUtil.getTimestamp(timeInMillis));
        } else {
            int cdDays = PeriodInfoManager.getInstance().getCdDay(context, ca.getTime());
            if (cdDays == 0) {
                cycleDays = null;
            } else {
                cycleDays = context.getString(R.string.cd_day_in_period, cdDays);
            }
        }

        if (TextUtils.isEmpty(cycleDays)) {
            cycleDays = TimeUtil.getWeekday(context, timeInMillis);
        }
        return cycleDays;
    }

    /**
     * Chooses one of three formats from the split day count. A count of 5 gives days only, 14
     * gives 2 weeks only, and 15 gives 2 weeks 1 day. Null period info makes both parts 0, so the
     * days-only format shows 0.
     */
    public static String getPregnantTitle(Context context, PeriodInfo periodInfo, int timeStamp){
        int weeks = getWeeksOfPregnancy(periodInfo, timeStamp);
        int days = getDaysOfPregnancy(periodInfo, timeStamp);

        String title = null;
        if (weeks == 0) {
            title = String.format(context.getString(R.string.calendar_prengant_only_day_title),
                    days, getDayUnit(context, days));
        } else if (days == 0) {
            title = context.getString(R.string.calendar_analysis_time_pregnant_noneday,
                    weeks, getWeekUnit(context, weeks));
        } else {
            title = context.getString(R.string.calendar_analysis_time_pregnant,
                    weeks, getWeekUnit(context, weeks), days, getDayUnit(context, days));
        }
        
        return title;
    }


    public static int getWeeksOfPregnancy(PeriodInfo periodInfo, int timeStamp) {
        int weeks = 0;
        if (periodInfo == null) {
            return 0;
        }

        // The + 1 makes the count include the start day, and integer division keeps whole weeks.
        // Example: daysBetween 20 gives 21 days, which is 3 weeks.
        int days = TimeUtil.daysBetween(timeStamp, periodInfo.getPregnancyStartTime()) + 1;
        weeks = days / 7;
        return weeks;
    }


    public static int getDaysOfPregnancy(PeriodInfo periodInfo, int timeStamp) {
        int days = 0;
        if (periodInfo == null) {
            return 0;
        }
        // Same count as getWeeksOfPregnancy; the remainder modulo 7 is the leftover days, so 21
        // gives 0 and 22 gives 1.
        int cdDays = TimeUtil.daysBetween(timeStamp, periodInfo.getPregnancyStartTime()) + 1;
        days = cdDays % 7;
        return days;
    }

    /**
     * Maps FEW to LIGHT so callers see one value for both; every other volume passes through
     * unchanged.
     */
    public static int getCompatiblityMenstruationVolume(int volume) {
        return volume == MenstruationInfo.Volume.FEW.getValue()
                ? MenstruationInfo.Volume.LIGHT.getValue() : volume;
    }

    /**
     * 周 的复数形式
     */
    private static String getWeekUnit(Context context, int number) {
        // Only numbers greater than 1 take the plural string; 0 and 1 take the singular.
        String weeks = number > 1 ? context.getResources().getString(R.string.coomon_unit_week2) :
                context.getResources().getString(R.string.common_unit_week1);
        return weeks;
    }

    /**
     * 天 的复数形式
     */
    public static String getDayUnit(Context context, int number) {
        // Same rule as the week unit: 0 and 1 give the singular form.
        String days = number > 1 ? context.getResources().getString(R.string.common_unit_day2) :
                context.getResources().getString(R.string.common_unit_day1);
        return days;
    }

    /**
     * Never asks during the current pregnancy. Otherwise it asks when the user model is missing,
     * the height is 0, there is no current pregnancy start info, or that info's pre-pregnancy
     * weight is 0.
     */
    public static boolean needSetHeightOrWeight(Context context) {
        if (PregnantManager.getInstance().isInCurrentPregnant(System.currentTimeMillis())) {
            return false;
        }

        User user = UserBusinessManager.getInstance().getUserModel(context);
        if (user == null || user.getHeight() == 0) {
            return true;
        }

        PregnancyInfo info = PregnantManager.getInstance().getCurrentPregnancyStartInfo(context);
        if (info == null || info.getPrePregnancyWeight() == 0) {
            return true;
        }
        return false;
    }

    /**
     * An UNKNOWN or BOTH_LINE_FAILED detection puts the unknown placeholder into the LH or hCG
     * label. Otherwise the measured LH or hCG value is formatted in. Any result that is not an
     * OvulationTestResult is cast to PregnancyTestResult.
     */
    public static String getTestPager(Context context, StripTestResult info) {
        String pagerText = null;
        if (info.getDetectType() == StripTestResult.DetectType.UNKNOWN.getValue()
                || info.getDetectType() == StripTestResult.DetectType.BOTH_LINE_FAILED.getValue()) {

            pagerText = info instanceof OvulationTestResult ?
                    context.getResources().getString(R.string.lh1, context.getResources().getString(R.string.lh_unknown)) :
                    context.getResources().getString(R.string.hcg_with_result, context.getResources().getString(R.string.lh_unknown));

        } else {
            if (info instanceof OvulationTestResult) {
                OvulationTestResult ovulationTestResult = (OvulationTestResult) info;
                pagerText = context.getResources().getString(R.string.lh1, String.valueOf(ovulationTestResult.getLh()));
            } else {
                PregnancyTestResult pregnancyTestResult = (PregnancyTestResult) info;
                pagerText = context.getResources().getString(R.string.hcg_with_result, String.valueOf(pregnancyTestResult.getHcg()));
            }
        }
        return pagerText;
    }


    /**
     * PEAK maps to positive for pregnancy tests and peak for LH, and HIGH maps to uncertain or
     * high. Every other type, UNKNOWN included, maps to negative or low.
     */
    public static String getTestPaperResult(Context context, StripTestResult info) {
        int type = info.getResultType();
        return  !(info instanceof OvulationTestResult)
                ? (type == StripTestResult.ResultType.PEAK.getValue() ? context.getString(R.string.hcg_positive) :
                type == StripTestResult.ResultType.HIGH.getValue() ? context.getString(R.string.hcg_uncertain) : context.getString(R.string.hcg_negative))

                : (type == StripTestResult.ResultType.PEAK.getValue() ? context.getString(R.string.lhtest_button_peak) :
                type == StripTestResult.ResultType.HIGH.getValue() ? context.getString(R.string.lhtest_button_high) :
                        context.getString(R.string.lhtest_button_low));
    }

    /**
     * Computes BMI as kilograms over metres squared, converting pound weights to kilograms first.
     * The user model must not be null here. Example: 60 kg with a final height value of 1.6 gives
     * 60 / 2.56 = 23.4375 before formatting.
     */
    public static String getBMI(Context context, WeightInfo weightInfo) {
        float weightInKg = (float) weightInfo.getWeight();
        if (weightInfo.getUnit() == WeightInfo.Unit.POUND.getValue()) {
            weightInKg = WeightUnit.convertToKg(weightInKg, WeightInfo.Unit.POUND.getValue());
        }

        User user = UserBusinessManager.getInstance().getUserModel(context);
        // The stored height is divided by 100, converted when the unit is inches, and then divided
        // by 100 again below.
        float heightInCm = user.getHeight() / 100;
        if (user.getHeightUnit() == HeightUnit.INCH.getValue()) {
            heightInCm = HeightUnit.convertToCm(heightInCm, HeightUnit.INCH.getValue());
        }
        heightInCm = heightInCm / 100;

        String bmi = "?";
        // A zero height leaves the result as "?", which avoids dividing by zero. Otherwise
        // CommonUtil.convertTemperature turns the ratio into the returned string.
        if (heightInCm != 0) {
            bmi = CommonUtil.convertTemperature(weightInKg / (heightInCm * heightInCm));
        }
        return bmi;
    }

}
