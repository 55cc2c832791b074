/*
 * Reads and writes a family member's daily body-status records (symptoms, ovulation tests,
 * intercourse entries, mood, exercise and notes) through the BodyStatusManager singleton, and
 * builds cycle-day and pregnancy-day labels. Each record's detail is a JSON string made with
 * GsonUtil. Ovulation-test and sex records may hold either a single object or a JSON array, so
 * readers try the single-object form first and fall back to the array form. The add helpers turn
 * whatever they find into a list, append to it and write an array back. Writes clear the record's
 * upload flag and pass it to updateBodyStatus; only some entry points then call uploadBodyStatus,
 * and several also log the "RecordedBodyStatus" statistics event.
 */
package cn.belvatix.android.thermometer.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.bodystatus.controller.BodyStatusManager;
import cn.belvatix.android.thermometer.bodystatus.storage.BodyStatusModel;
import cn.belvatix.android.thermometer.control.PeriodInfoManager;
import cn.belvatix.android.thermometer.control.PregnantManager;
import cn.belvatix.android.thermometer.module.calendar.monthview.PregnantDate;
import cn.belvatix.android.thermometer.module.home.model.SymptomInfo;
import cn.belvatix.android.thermometer.module.home.widgets.SymptomCategoryItem;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.DailyNotes;
import cn.belvatix.be.model.bodystatus.Emotions;
import cn.belvatix.be.model.bodystatus.ExerciseInfo;
import cn.belvatix.be.model.bodystatus.MenstruationInfo;
import cn.belvatix.be.model.bodystatus.OvulationTestResult;
import cn.belvatix.be.model.bodystatus.SexInfo;

import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds no state of its own; all state lives in the BodyStatusManager, UserBusinessManager,
 * PregnantManager and PeriodInfoManager singletons it calls.
 */
public class BodyStatusUtil {
    /**
     * 获取选择Map
     *
     * @param symptomInfos 症状列表
     * @param selected     选中的状态
     * @return 选择的Map
     */
    public static Map<Integer, Boolean> getItemSelectedMap(SymptomInfo[] symptomInfos, int selected) {

        // A new map is returned even for null or empty input, so callers never get null. Only
        // matched types are put, so an unmatched type is absent rather than mapped to false.
        Map<Integer, Boolean> selectedMap = new HashMap<>();

        if (symptomInfos == null || symptomInfos.length == 0) {
            return selectedMap;
        }

        for (SymptomInfo symptomInfo : symptomInfos) {
            int symptomValue = symptomInfo.getType();
            // Treats selected as a bit mask: a type counts as chosen when all of its bits are set
            // in it. Example: selected 5 (binary 101) matches types 1 and 4 but not 2, since 2 & 5
            // is 0. A type of 0 always matches, because 0 & anything is 0.
            if ((symptomValue & selected) == symptomValue) {
                selectedMap.put(symptomValue, true);
            }
        }

        return selectedMap;
    }

    /**
     * 获取选择的症状数值
     *
     * @param categoryItem 当前的症状
     * @return 选中症状的整型值
     */
    public static int getSelectedSymptomsValue(SymptomCategoryItem categoryItem) {
        // For single choice the result is the one chosen symptom's type; for multiple choice the
        // types are added. The sum equals a bitwise OR, and so can be read back by
        // getItemSelectedMap, only while each type is a distinct bit: types 1 and 4 give 5.
        int selectedSum = 0;
        if (!categoryItem.isMultiChoice()) {
            // getSelectedSymptom is dereferenced directly, so a single-choice item must already
            // have a selection when this is called.
            selectedSum = categoryItem.getSelectedSymptom().getType();
        } else {
            List<SymptomInfo> symptomInfoList = categoryItem.getSelectedSymptoms();
            // A null or empty selection in a multi-choice item yields 0, the same as no bits set.
            if (symptomInfoList == null || symptomInfoList.size() == 0) {
                return 0;
            }
            for (SymptomInfo symptomInfo : symptomInfoList) {
                selectedSum += symptomInfo.getType();
            }
        }
        return selectedSum;
    }

    /**
     * 更新bodystatus
     *
     * @param detailJO
     */
    public static void uploadBodyStatus(Context context, Object detailJO, int familyMemberId,
                                        BodyStatus.StatusType statusType) {
        // Stamps the record with the current time and passes isExist as true.
        uploadBodyStatus(context, detailJO, familyMemberId, System.currentTimeMillis(), statusType, true);
    }

    /**
     * 更新bodystatus
     *
     * @param detailJO
     * @param timeInMils
     */
    public static void uploadBodyStatus(Context context, Object detailJO, int familyMemberId,
                                        long timeInMils, BodyStatus.StatusType statusType, boolean isExist) {
        // Serialises detailJO to JSON and stores it under the current user id for the given member
        // and day. The record is stored before uploadBodyStatus is called, and the statistics
        // event is logged last.
        BodyStatusManager.getInstance().updateBodyStatus(familyMemberId,
                UserBusinessManager.getInstance().getUserId(), new Date(timeInMils),
                statusType, GsonUtil.getGson().toJson(detailJO), isExist);
        BodyStatusManager.getInstance().uploadBodyStatus(context);
        BelvatixStatistics.onEvent("RecordedBodyStatus");
    }

    /**
     * 从数据库获取记录数据
     *
     * @param classType
     * @param memberId
     * @param timeInMills
     * @param statusType
     * @param <T>
     * @return
     */
    public static <T> T getBodyStatusDetailCanNull(Class<T> classType, int memberId, long timeInMills,
                                                   BodyStatus.StatusType statusType) {
        // Delegates unchanged to the manager's method of the same name; the overload without a
        // timestamp leaves the choice of day entirely to the manager.
        return BodyStatusManager.getInstance().getBodyStatusDetailCanNull(
                classType, memberId, timeInMills, statusType);
    }

    public static <T> T getBodyStatusDetailCanNull(Class<T> classType, int memberId,
                                                   BodyStatus.StatusType statusType) {
        return BodyStatusManager.getInstance().getBodyStatusDetailCanNull(
                classType, memberId, statusType);
    }

    /**
     * 从数据库获取记录数据
     *
     * @param classType
     * @param memberId
     * @param statusType
     * @param <T>
     * @return
     */
    public static <T> T getBodyStatusDetail(Class<T> classType, int memberId,
                                            BodyStatus.StatusType statusType) {
        return BodyStatusManager.getInstance().getBodyStatusDetail(classType, memberId, statusType);
    }

    /**
     * 从数据库获取记录数据
     *
     * @param classType
     * @param memberId
     * @param timeInMills
     * @param statusType
     * @param <T>
     * @return
     */
    public static <T> T getBodyStatusDetail(Class<T> classType, int memberId, long timeInMills,
                                            BodyStatus.StatusType statusType) {
        return BodyStatusManager.getInstance().getBodyStatusDetail(
                classType, memberId, timeInMills, statusType);
    }

    /**
     * 从数据库获取记录数据
     *
     * @param classType
     * @param memberId
     * @param timeInMills
     * @param statusType
     * @param <T>
     * @return
     */
    public static <T> List<T> getBodyStatusDetailList(Class<T> classType, int memberId, long timeInMills,
                                                      BodyStatus.StatusType statusType) {
        return BodyStatusManager.getInstance().getBodyStatusDetailList(
                classType, memberId, timeInMills, statusType);
    }

    public static BodyStatusModel getBodyStatusModel(int familyMemberId, long timeInMills,
                                                     BodyStatus.StatusType statusType, String detail) {
        // Although it reads like a getter, it passes detail to updateBodyStatus with isExist true
        // and returns the model that call gives back, so each call writes to the store. No upload
        // is requested and no statistics event is logged.
        return BodyStatusManager.getInstance().updateBodyStatus(familyMemberId,
                UserBusinessManager.getInstance().getUserId(), new Date(timeInMills),
                statusType, detail, true);
    }

    /**
     * 去除检测结果
     *
     * @param memberId
     * @param ovulationTestResult
     */
    public static void removeTestResult(int memberId, OvulationTestResult ovulationTestResult) {
        // Looks at the record of the day of the given result; nothing happens when that day has
        // no record.
        final BodyStatusModel bodyStatus = BodyStatusManager.getInstance().getBodyStatus(
                memberId, new Date(TimeUtil.getTimeInMillis(ovulationTestResult.getTimestamp())),
                BodyStatus.StatusType.OVULATION_TEST);
        if (null != bodyStatus) {
            removeTestResult(bodyStatus, ovulationTestResult);
        }
    }

    /**
     * 去除一条排卵记录
     *
     * @param bodyStatus
     * @param testResult
     */
    private static void removeTestResult(BodyStatusModel bodyStatus, OvulationTestResult testResult) {
        // The detail may be one JSON object or an array. This block only gets past the parse when
        // it is an object: Gson throws when asked to read an array as OvulationTestResult, the
        // handler prints the exception, and nothing is written here.
        OvulationTestResult ovulationTestOrg;
        // 原来单条检测结果
        try {
            ovulationTestOrg = GsonUtil.getGson().fromJson(bodyStatus.getDetail(),
                    OvulationTestResult.class);
            // Timestamps are compared with ==, so the entry is only cleared on an exact match. The
            // single entry is kept, with its result type set to UNKNOWN, rather than deleted.
            if (null != ovulationTestOrg && ovulationTestOrg.getTimestamp() == testResult.getTimestamp()) {
                ovulationTestOrg.setResultType(OvulationTestResult.ResultType.UNKNOWN.getValue());
            }
            // Rewrites and saves the record even when the timestamps differ, and marks it as not
            // uploaded.
            bodyStatus.setDetail(GsonUtil.getGson().toJson(ovulationTestOrg));
            bodyStatus.setUpload(false);
            BodyStatusManager.getInstance().updateBodyStatus(bodyStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 原来的多次检测结果
        List<OvulationTestResult> resList = null;
        // Second pass for the array form. When the detail is a single object this parse throws,
        // resList stays null, and the method returns right after the first block.
        try {
            resList = GsonUtil.getGson().fromJson(bodyStatus.getDetail(),
                    new TypeToken<List<OvulationTestResult>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null == resList || resList.size() == 0) {
            return;
        }
        // Removes only the first entry with an equal timestamp. The break right after remove ends
        // the loop before the iterator advances again, which keeps the removal inside this
        // for-each from throwing ConcurrentModificationException.
        for (OvulationTestResult otList : resList) {
            if (otList.getTimestamp() == testResult.getTimestamp()) {
                otList.setResultType(OvulationTestResult.ResultType.UNKNOWN.getValue());
                resList.remove(otList);
                break;
            }
        }

        // The list is written back even when no entry matched, and the record is flagged for a
        // later upload.
        bodyStatus.setDetail(GsonUtil.getGson().toJson(resList));
        bodyStatus.setUpload(false);
        BodyStatusManager.getInstance().updateBodyStatus(bodyStatus);
    }

    /**
     * 添加测试结果
     *
     * @param bodyStatus
     * @param ovulationTestResult
     */
    private static void addTestResult(BodyStatusModel bodyStatus, OvulationTestResult ovulationTestResult) {
        // 原来单条检测结果
        List<OvulationTestResult> resList = null;
        try {
            // Normalises the stored detail to a list before appending: a single stored object
            // becomes a one-element list.
            OvulationTestResult orgOvulationTestResult = GsonUtil.getGson().fromJson(bodyStatus.getDetail(),
                    OvulationTestResult.class);
            if (null != orgOvulationTestResult) {
                resList = new LinkedList<>();
                resList.add(orgOvulationTestResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 原来的多次检测结果
        if (null == resList) {
            try {
                // Only tried when the single-object read failed or gave null, which covers details
                // already stored as a JSON array.
                resList = GsonUtil.getGson().fromJson(bodyStatus.getDetail(),
                        new TypeToken<List<OvulationTestResult>>() {
                        }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // When neither read gives a list, the new result starts a fresh one.
        if (null == resList) {
            resList = new LinkedList<>();
        }

        // 添加新结果
        resList.add(ovulationTestResult);
        // Always stores an array afterwards. Example: a detail holding one object becomes an array
        // of two entries, the old one then the new one. The record is only saved locally here; any
        // upload is left to the caller.
        bodyStatus.setDetail(GsonUtil.getGson().toJson(resList));
        bodyStatus.setUpload(false);
        BodyStatusManager.getInstance().updateBodyStatus(bodyStatus);
    }

    /**
     * 获取某天的排卵检测结果
     *
     * @param memberId
     * @return
     */
    public static List<OvulationTestResult> getOvulationResult(int memberId) {
        // Defaults to the current time.
        return getOvulationResult(memberId, System.currentTimeMillis());
    }

    /**
     * 获取某天的排卵检测结果
     *
     * @param familyMemberId
     * @param timeInMills
     * @return
     */
    public static List<OvulationTestResult> getOvulationResult(int familyMemberId, long timeInMills) {
        // Returns null when the member has no ovulation-test record on that day, which callers
        // must tell apart from an empty list.
        BodyStatusModel bodyStatus = BodyStatusManager.getInstance().getBodyStatus(
                familyMemberId, new Date(timeInMills), BodyStatus.StatusType.OVULATION_TEST);
        if (null != bodyStatus) {
            return getOvulationResult(bodyStatus);
        }
        return null;
    }

    /**
     * this func for some user, their ovulation test result is single, not multiple
     *
     * @param bodyStatus
     * @return
     */
    private static List<OvulationTestResult> getOvulationResult(BodyStatusModel bodyStatus) {
        // 原来单条检测结果
        List<OvulationTestResult> resList;
        try {
            // A single stored object is wrapped in a one-element list and returned at once; an
            // array makes this parse throw, and control falls through to the list read.
            OvulationTestResult ovulationTestResult = GsonUtil.getGson().fromJson(bodyStatus.getDetail(),
                    OvulationTestResult.class);
            if (null != ovulationTestResult) {
                resList = new LinkedList<>();
                resList.add(ovulationTestResult);
                return resList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 原来的多次检测结果
        resList = null;
        try {
            resList = GsonUtil.getGson().fromJson(bodyStatus.getDetail(),
                    new TypeToken<List<OvulationTestResult>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when the detail fits neither form.
        return resList;
    }

    /**
     * 保存内容
     *
     * @param familyMemberId
     * @param day
     * @param sexInfo
     */
    public static void saveSexInfos(int familyMemberId, Date day, SexInfo sexInfo) {
        // The event is logged before the lookup, so it fires on every call whatever happens to the
        // store.
        BelvatixStatistics.onEvent("RecordedBodyStatus");
        BodyStatusModel bodyStatusModel = BodyStatusManager.getInstance().getBodyStatus(
                familyMemberId, day, BodyStatus.StatusType.SEX);
        // With no record for that day, the SexInfo is stored as a single JSON object; an existing
        // record is converted to a list and appended to. No upload is requested in this method.
        if (null == bodyStatusModel) {
            BodyStatusManager.getInstance().updateBodyStatus(familyMemberId,
                    UserBusinessManager.getInstance().getUserId(),
                    day, BodyStatus.StatusType.SEX, GsonUtil.getGson().toJson(sexInfo), true);
        } else {
            addSexInfo(bodyStatusModel, sexInfo);
        }
    }

    /**
     * 添加同房记录
     *
     * @param bodyStatus
     * @param sexInfo
     */
    private static void addSexInfo(BodyStatusModel bodyStatus, SexInfo sexInfo) {
        // 原来的时间戳分割的多次同房数据
        List<SexInfo> resList = null;
        try {
            // A single stored object is wrapped into a list here.
            SexInfo orgSexInfo = GsonUtil.getGson().fromJson(bodyStatus.getDetail(),
                    SexInfo.class);
            if (null != orgSexInfo) {
                resList = new LinkedList<>();
                resList.add(orgSexInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 解析时间戳
        if (resList == null) {
            try {
                // Fallback for details that are neither a single object nor otherwise handled
                // above; SexInfoParseUtils decides how the stored string is read, and any
                // exception it throws leaves resList null.
                resList = SexInfoParseUtils.parseTimestampSexInfos(bodyStatus);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (null == resList) {
            resList = new LinkedList<>();
        }
        // The new entry goes after any existing ones, and the whole list is stored as an array.
        resList.add(sexInfo);

        bodyStatus.setDetail(GsonUtil.getGson().toJson(resList));
        bodyStatus.setUpload(false);
        BodyStatusManager.getInstance().updateBodyStatus(bodyStatus);
    }

    /**
     * 获取同房记录
     *
     * @param memberId
     * @return
     */
    public static List<SexInfo> getSexInfo(int memberId) {
        return getSexInfo(memberId, System.currentTimeMillis());
    }

    /**
     * 获取同房记录
     *
     * @param familyMemberId
     * @param timeInMills
     * @return
     */
    public static List<SexInfo> getSexInfo(int familyMemberId, long timeInMills) {
        BodyStatusModel bodyStatus = BodyStatusManager.getInstance().getBodyStatus(
                familyMemberId, new Date(timeInMills), BodyStatus.StatusType.SEX);
        if (null == bodyStatus) {
            return null;
        }
        // 原来单条检测结果
        List<SexInfo> resList;
        try {
            // Same two-step read as for ovulation results: a single object yields a one-element
            // list; otherwise the detail is read as an array, and null comes back when that also
            // fails.
            SexInfo sexInfo = GsonUtil.getGson().fromJson(bodyStatus.getDetail(), SexInfo.class);
            if (null != sexInfo) {
                resList = new LinkedList<>();
                resList.add(sexInfo);
                return resList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 原来的多次检测结果
        resList = null;
        try {
            resList = GsonUtil.getGson().fromJson(bodyStatus.getDetail(),
                    new TypeToken<List<SexInfo>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resList;
    }

    /**
     * 保存排卵结果
     *
     * @param context
     * @param ovulationTestResult
     * @param timeInMills
     */
    public static void saveOvulationTestResult(final Context context, OvulationTestResult ovulationTestResult,
                                               long timeInMills) {
        // Always records against the signed-in user's own member id rather than a passed-in one.
        BelvatixStatistics.onEvent("RecordedBodyStatus");
        Date date = new Date(timeInMills);
        final BodyStatusModel bodyStatus = BodyStatusManager.getInstance().getBodyStatus(
                UserBusinessManager.getInstance().getUserModel().getSelfMemberId(),
                date, BodyStatus.StatusType.OVULATION_TEST);
        // The first result of the day is stored as a single object; later ones turn the detail
        // into an array through addTestResult.
        if (null == bodyStatus) {
            BodyStatusManager.getInstance().updateBodyStatus(
                    UserBusinessManager.getInstance().getUserModel().getSelfMemberId(),
                    UserBusinessManager.getInstance().getUserModel().getUserId(),
                    date, BodyStatus.StatusType.OVULATION_TEST,
                    GsonUtil.getGson().toJson(ovulationTestResult), true);
        } else {
            addTestResult(bodyStatus, ovulationTestResult);
        }

        // Called after either branch, so the new or appended result is covered by the upload in
        // the same call.
        BodyStatusManager.getInstance().uploadBodyStatus(context);
    }

    /**
     * 迁移日记和心情、运动自定义标签
     *
     * @param context
     * @param familyMemberId
     */
    public static void transferBodyStatusCustomToDailyNote(Context context, int familyMemberId) {
        // The walk runs from the start of the day of the member's earliest record up to the latest
        // record's time, one day per step through TimeUtil.addDays. Every day in between is
        // visited, including days with no records.
        long maxTime = TimeUtil.getTimeInMillis(
                BodyStatusManager.getInstance().getMaxBodyStatusTimestamp(familyMemberId));
        long minTime = TimeUtil.getDateBeginTimeInMillis(TimeUtil.getTimeInMillis(
                BodyStatusManager.getInstance().getMinBodyStatusTimestamp(familyMemberId)));
        // 循环遍历
        Date date = new Date();
        for (long time = minTime; time <= maxTime; time = TimeUtil.addDays(time, 1).getTimeInMillis()) {
            date.setTime(time);
            List<BodyStatusModel> bodyStatusList = BodyStatusManager.getInstance().getAllBodyStatus(
                    familyMemberId, date);
            BodyStatusModel moodBodyStatus = null, dailyNoteBodyStatus = null, sportBodyStatus = null;
            Emotions mood = null;
            DailyNotes dailyNote = null;
            ExerciseInfo sport = null;
            // When a day holds several records of one type, the last qualifying one in the list
            // wins. A mood or exercise record qualifies only when its inherited-type mask has the
            // CUSTOM bit set; a note qualifies only when it has text.
            for (BodyStatusModel bodyStatusModel : bodyStatusList) {
                if (TextUtils.isEmpty(bodyStatusModel.getDetail())) {
                    continue;
                }
                if (bodyStatusModel.getType() == BodyStatus.StatusType.EMOTIONS.getValue()) {
                    Emotions emotions = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), Emotions.class);
                    if ((emotions.getInheritedTypes() & Emotions.InheritedEmotionType.CUSTOM.getValue()) ==
                            Emotions.InheritedEmotionType.CUSTOM.getValue()) {
                        moodBodyStatus = bodyStatusModel;
                        mood = emotions;
                    }
                } else if (bodyStatusModel.getType() == BodyStatus.StatusType.EXERCISE.getValue()) {
                    ExerciseInfo exerciseInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), ExerciseInfo.class);
                    if ((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.CUSTOM.getValue())
                            == ExerciseInfo.InheritedExerciseType.CUSTOM.getValue()) {
                        sportBodyStatus = bodyStatusModel;
                        sport = exerciseInfo;
                    }
                } else if (bodyStatusModel.getType() == BodyStatus.StatusType.DAILY_NOTES.getValue()) {
                    DailyNotes dailyNotes = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), DailyNotes.class);
                    if (!TextUtils.isEmpty(dailyNotes.getContent())) {
                        dailyNoteBodyStatus = bodyStatusModel;
                        dailyNote = dailyNotes;
                    }
                }
            }

            // Days without a custom mood or custom exercise are left untouched, including their
            // existing notes.
            boolean hasMoodOrSport = (moodBodyStatus != null || sportBodyStatus != null);
            if (hasMoodOrSport) {
                StringBuilder str = new StringBuilder();
                // When the day has no note with text, a new DAILY_NOTES model is built. It takes
                // the mood record's timestamp, or the exercise record's when there is no mood,
                // along with the current user, today's start as create time and the default time
                // zone.
                if (null == dailyNoteBodyStatus) {
                    dailyNoteBodyStatus = new BodyStatusModel();
                    dailyNoteBodyStatus.setType(BodyStatus.StatusType.DAILY_NOTES.getValue());
                    dailyNoteBodyStatus.setTimestamp(moodBodyStatus == null ? sportBodyStatus.getTimestamp()
                            : moodBodyStatus.getTimestamp());
                    dailyNoteBodyStatus.setFamilyMemberId(familyMemberId);
                    dailyNoteBodyStatus.setUserId(UserBusinessManager.getInstance().getUserId());
                    int createTime = TimeUtil.getTimestamp(
                            TimeUtil.getDateBeginTimeInMillis(new Date().getTime()));
                    dailyNoteBodyStatus.setCreateTime(createTime);
                    dailyNoteBodyStatus.setTimeZone(TimeUtil.getDefaultTimeZoneValue());
                }
                dailyNoteBodyStatus.setUpload(false);

                // 日记
                if (null == dailyNote) {
                    dailyNote = new DailyNotes();
                } else {
                    // The merged text keeps the existing note first. Example: note "slept badly",
                    // custom mood "tired" and custom exercise "yoga" give "slept badly\n<mood
                    // label>:tired\n<exercise label>:yoga".
                    str.append(dailyNote.getContent());
                }

                // 心情
                boolean hasMood = (null != mood);
                if (hasMood) {
                    if (!TextUtils.isEmpty(str.toString())) {
                        str.append("\n");
                    }
                    str.append(context.getString(R.string.calendar_text_mood)).append(":")
                            .append(mood.getCustom());
                    // Clears the CUSTOM bit with AND NOT and empties the custom text. A later run
                    // then finds no CUSTOM flag on that day and does not append the same text
                    // again.
                    mood.setInheritedType(mood.getInheritedTypes() &
                            (~Emotions.InheritedEmotionType.CUSTOM.getValue()));
                    mood.setCustom("");
                    moodBodyStatus.setUpload(false);
                    moodBodyStatus.setDetail(GsonUtil.getGson().toJson(mood));
                    BodyStatusManager.getInstance().updateBodyStatus(moodBodyStatus);
                }

                // 运动
                boolean hasSport = (null != sport);
                if (hasSport) {
                    if (!TextUtils.isEmpty(str.toString())) {
                        str.append("\n");
                    }
                    str.append(context.getString(R.string.calendar_text_exercise)).append(":")
                            .append(sport.getCustom());
                    sport.setInheritedExerciseType(sport.getInheritedExerciseTypes()
                            & (~ExerciseInfo.InheritedExerciseType.CUSTOM.getValue()));
                    sport.setCustom("");
                    sportBodyStatus.setUpload(false);
                    sportBodyStatus.setDetail(GsonUtil.getGson().toJson(sport));
                    BodyStatusManager.getInstance().updateBodyStatus(sportBodyStatus);
                }

                // The note is saved after the mood and exercise records it took text from.
                dailyNote.setContent(str.toString());
                dailyNoteBodyStatus.setDetail(GsonUtil.getGson().toJson(dailyNote));
                BodyStatusManager.getInstance().updateBodyStatus(dailyNoteBodyStatus);
            }
        }
        // A single upload after the whole walk covers every record changed on any day.
        BodyStatusManager.getInstance().uploadBodyStatus(context);
    }

    /**
     * 获取天数显示
     *
     * @param context
     * @param time
     * @return
     */
    public static String getCycleDays(Context context, long time) {
        // The Calendar round trip keeps the same millisecond value; its Date form is what getCdDay
        // receives.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        long timeInMills = calendar.getTimeInMillis();
        String text;

        // Pregnancy is checked first and takes priority over the cycle day.
        boolean isInPregnant = PregnantManager.getInstance().isInPregnant(timeInMills);
        // 先读取怀孕状态，后读取生理期
        if (isInPregnant) { // 怀孕时间
            PregnantDate currentPregnantDate = PregnantManager.getInstance()
                    .getCurrentPregnantDate(timeInMills);
            long pregnantStartInMills = currentPregnantDate.getStart().getTime();
            // Adds one to the day gap, so when daysBetween gives 0 for the start day itself, that
            // day shows as day 1.
            int currentDays = TimeUtil.daysBetween(timeInMills, pregnantStartInMills) + 1;
            text = getPregnantTitle(context, currentDays);
        } else {
            int cdDay = PeriodInfoManager.getInstance().getCdDay(context, calendar.getTime());
            // A cycle day of 0 gives no label, as does an empty pregnancy title; in either case
            // the weekday name from TimeUtil is shown instead.
            if (cdDay == 0) {
                text = null;
            } else {
                text = context.getString(R.string.cd_day_in_period, cdDay);
            }
        }
        if (TextUtils.isEmpty(text)) {
            text = TimeUtil.getWeekday(context, time);
        }
        return text;
    }

    /**
     * 获取孕期时间显示
     *
     * @param context
     * @param currentDays
     * @return
     */
    public static String getPregnantTitle(Context context, int currentDays) {
        // Splits the day count into whole weeks and leftover days. Example: 17 gives 2 weeks 3
        // days and uses the weeks-and-days string, 14 gives 2 weeks with the no-day string, and 5
        // gives 0 weeks and uses the day-only string.
        int weekCount = currentDays / 7;
        int dayCount = currentDays % 7;
        return weekCount == 0 ? String.format(context.getString(
                R.string.calendar_prengant_only_day_title), dayCount, getDayUnit(context, dayCount)) :
                (dayCount == 0 ? context.getString(R.string.calendar_analysis_time_pregnant_noneday,
                        weekCount, getWeekUnit(context, weekCount)) :
                        context.getString(R.string.calendar_analysis_time_pregnant, weekCount,
                                getWeekUnit(context, weekCount), dayCount,
                                getDayUnit(context, dayCount)));
    }

    /**
     * 获取兼容性的经量
     *
     * @param menstruationVolume
     * @return
     */
    public static int getCompatiblityMenstruationVolume(int menstruationVolume) {
        // Maps the FEW volume value to LIGHT and returns every other value unchanged.
        return (menstruationVolume == MenstruationInfo.Volume.FEW.getValue()) ?
                MenstruationInfo.Volume.LIGHT.getValue() : menstruationVolume;
    }

    private static String getWeekUnit(Context context, int week) {
        // Plural unit string for counts above 1; the singular string is used for 1 and also for 0.
        return week > 1 ? context.getResources().getString(R.string.coomon_unit_week2) :
                context.getResources().getString(R.string.common_unit_week1);
    }

    public static String getDayUnit(Context context, int day) {
        return day > 1 ? context.getResources().getString(R.string.common_unit_day2) :
                context.getResources().getString(R.string.common_unit_day1);
    }
}
