/*
 * Shows one calendar day's body-status records for the user's own member id, and switches between
 * a record list, an add-record prompt and a future-day prompt. The constructor inflates the layout
 * and adds one item view per record kind into the content container. Each refresh(long) stores the
 * day and resets the typed holders. For a day that is not in the future it then loads that day's
 * BodyStatusModel rows, parses each row's JSON detail into its holder in dealData, and hands every
 * holder to its item view in hasContent, whose combined answer picks the visible panel.
 * refreshPeriodRecord then shifts the empty panel, and taps either open RecordActivity or ask the
 * listener to jump to today.
 */
package com.bm.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.be.model.bodystatus.AlcoholInfo;
import cn.belvatix.be.model.bodystatus.BodyStatus.StatusType;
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
import cn.belvatix.be.model.bodystatus.PregnancyTestResult;
import cn.belvatix.be.model.bodystatus.PregnantFoodInfo;
import cn.belvatix.be.model.bodystatus.SexInfo;
import cn.belvatix.be.model.bodystatus.SleepInfo;
import cn.belvatix.be.model.bodystatus.SpottingInfo;
import cn.belvatix.be.model.bodystatus.StripTestResult;
import cn.belvatix.be.model.bodystatus.WeightInfo;

import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.control.PregnantManager;
import com.bm.android.thermometer.module.calendar.CalendarActionManager;
import com.bm.android.thermometer.module.calendar.RecordActivity;
import com.bm.android.thermometer.module.calendar.monthview.CalendarUtils;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.SexInfoParseUtils;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 当天的对应的数据
 */
public class NewRecordOnDayView extends RelativeLayout {
    private static final String TAG = "NewRecordOnDayView";

    /**
     * The three panels below are the outcome of refresh: after any refresh exactly one of llShow,
     * llEmptyAdd and llEmptyFuture is VISIBLE, and the others are GONE or INVISIBLE.
     */
    @BindView(R.id.ll_empty_future)
    LinearLayout llEmptyFuture;
    @BindView(R.id.ll_empty_add)
    LinearLayout llEmptyAdd;
    @BindView(R.id.ll_show)
    View llShow;

    /**
     * Its top margin is set by refreshPeriodRecord, which casts its params to
     * RelativeLayout.LayoutParams, so the layout must place it inside a RelativeLayout.
     */
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;

    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    /**
     * Container that receives every record item view created in initView.
     */
    @BindView(R.id.ll_real_content)
    LinearLayout llContent;

    /**
     * Time of the displayed day as passed to refresh(long). It stays 0 until the first such call,
     * and refresh(), hasContent and toRecordActivity all read it.
     */
    private long millis;

    private PeriodRecordItem periodRecordItem;

    private CervicalMucusRecordItem cervicalMucusRecordItem;
    private CervicalPositionRecordItem cervicalPositionRecordItem;
    private ReportSheetItem reportSheetItem;

    private SexRecordItem sexRecordItem;
    private PregnantFoodRecordItem pregnantFoodRecordItem;
    private LhTestRecordItem lhTestRecordItem;
    /**
     * The pregnancy-test item reuses the LH item class and is told apart only by the StatusType
     * given to it in initView.
     */
    private LhTestRecordItem hcgTestRecordItem;
    private OvulationInfoRecordItem ovulationInfoRecordItem;
    private SpottingRecordItem spottingRecordItem;
    private SleepRecordItem sleepRecordItem;
    private EmotionRecordItem emotionRecordItem;
    private ExerciseRecordItem exerciseRecordItem;
    private WeightRecordItem weightRecordItem;
    private PhysicalSymptomsRecordItem physicalSymptomsRecordItem;
    private MedicationInfoRecordItem medicationInfoRecordItem;
    private AlcoholInfoRecordItem alcoholInfoRecordItem;
    private OtherRecordItem otherRecordItem;

    //月经信息
    private RecordObject<MenstruationInfo> menstruationInfoObject = new RecordObject<>();
    //宫颈粘液
    private RecordObject<CervicalMucus> cervicalMucusObject = new RecordObject<>();
    /**
     * Cervical position holder. Single-value holders like this one end up with the last row of
     * their type that passes its filter in dealData. The list holders below start with a null
     * model and an empty list, so dealData can append to getDetailInfo() directly.
     */
    private RecordObject<CervicalPosition> cervicalPositionObject = new RecordObject<>();
    //化验单
    private RecordObject<ArrayList<LaboratoryReport>> reportRecordObject = new RecordObject<>(null, new ArrayList<LaboratoryReport>());
    //性生活
    private RecordObject<ArrayList<SexInfo>> sexInfosObject = new RecordObject<>(null, new ArrayList<SexInfo>());
    //排卵测试(LH)
    private RecordObject<ArrayList<StripTestResult>> ovulationTestResultsObject = new RecordObject<>(null, new ArrayList<StripTestResult>());
    //妊娠测试(HCG)
    private RecordObject<ArrayList<StripTestResult>> hcgTestResultsObject = new RecordObject<>(null, new ArrayList<StripTestResult>());
    //排卵确认
    private RecordObject<OvulationInfo> ovulationInfoObject = new RecordObject<>();
    //点滴出血
    private RecordObject<SpottingInfo> spottingInfoObject = new RecordObject<>();
    //孕期饮食
    private RecordObject<PregnantFoodInfo> pregnantFoodInfoObject = new RecordObject<>();
    //睡眠记录
    private RecordObject<SleepInfo> sleepInfoObject = new RecordObject<>();
    //情绪记录
    private RecordObject<Emotions> emotionsObject = new RecordObject<>();
    //运动记录
    private RecordObject<ExerciseInfo> exerciseInfoObject = new RecordObject<>();
    //体重记录
    private RecordObject<WeightInfo> weightInfoObject = new RecordObject<>();
    //身体症状
    private RecordObject<PhysicalSymptoms> physicalSymptomsObject = new RecordObject<>();
    //药物
    private RecordObject<MedicationInfo> medicationInfoObject = new RecordObject<>();
    //饮酒记录
    private RecordObject<AlcoholInfo> alcoholInfoObject = new RecordObject<>();
    //日常小记
    private RecordObject<DailyNotes> dailyNotesObject = new RecordObject<>();


    public NewRecordOnDayView(Context context) {
        this(context, null);
    }

    public NewRecordOnDayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewRecordOnDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout's children directly under it.
        LayoutInflater.from(context).inflate(R.layout.new_ui_record_on_day, this);
        // Binding has to precede initView, which adds items to the bound llContent; it also wires
        // the @OnClick handler below.
        ButterKnife.bind(this);

        initView(context);
    }

    /**
     * Creates each item view once and appends it to llContent, so the order of these calls is the
     * order inside the container. pregnantFoodRecordItem comes after spottingRecordItem here, even
     * though its field is declared earlier. Items are reused across refreshes and only receive new
     * data in hasContent.
     */
    private void initView(Context context) {
        periodRecordItem = new PeriodRecordItem(context);
        llContent.addView(periodRecordItem);

        cervicalMucusRecordItem = new CervicalMucusRecordItem(context);
        llContent.addView(cervicalMucusRecordItem);
        cervicalPositionRecordItem = new CervicalPositionRecordItem(context);
        llContent.addView(cervicalPositionRecordItem);

        reportSheetItem = new ReportSheetItem(context);
        llContent.addView(reportSheetItem);
        sexRecordItem = new SexRecordItem(context);
        llContent.addView(sexRecordItem);
        lhTestRecordItem = new LhTestRecordItem(context, StatusType.OVULATION_TEST);
        llContent.addView(lhTestRecordItem);
        hcgTestRecordItem = new LhTestRecordItem(context, StatusType.PREGNANCY_TEST);
        llContent.addView(hcgTestRecordItem);
        ovulationInfoRecordItem = new OvulationInfoRecordItem(context);
        llContent.addView(ovulationInfoRecordItem);
        spottingRecordItem = new SpottingRecordItem(context);
        llContent.addView(spottingRecordItem);
        pregnantFoodRecordItem = new PregnantFoodRecordItem(context);
        llContent.addView(pregnantFoodRecordItem);
        sleepRecordItem = new SleepRecordItem(context);
        llContent.addView(sleepRecordItem);
        emotionRecordItem = new EmotionRecordItem(context);
        llContent.addView(emotionRecordItem);
        exerciseRecordItem = new ExerciseRecordItem(context);
        llContent.addView(exerciseRecordItem);
        weightRecordItem = new WeightRecordItem(context);
        llContent.addView(weightRecordItem);
        physicalSymptomsRecordItem = new PhysicalSymptomsRecordItem(context);
        llContent.addView(physicalSymptomsRecordItem);
        medicationInfoRecordItem = new MedicationInfoRecordItem(context);
        llContent.addView(medicationInfoRecordItem);
        alcoholInfoRecordItem = new AlcoholInfoRecordItem(context);
        llContent.addView(alcoholInfoRecordItem);
        otherRecordItem = new OtherRecordItem(context);
        llContent.addView(otherRecordItem);
    }

    /**
     * Callback supplied by the host for the future-day prompt; snapToToday forwards to it when one
     * is set.
     */
    public interface OnEventListener {
        void snapToToday();
    }

    private OnEventListener onEventListener;

    /**
     * Reloads the day last passed to refresh(long). Before any such call millis is 0, which lies
     * before today, so the stored-data branch runs for that instant.
     */
    public void refresh() {
        refresh(millis);
    }

    public void refresh(long millis) {
        this.millis = millis;
        // clear has to run before dealData. List holders only grow by add, and single holders are
        // only overwritten when a row passes its filter, so the previous day's values would
        // otherwise carry over.
        clear();
        // The comparison is strict: a millis equal to TimeUtil's begin value for the current time
        // takes the else branch. Any larger value is shown as a future day without querying
        // storage.
        if (TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()) < millis) {//当没有信息时且 date 大于当前日期时
            this.millis = millis;
            llShow.setVisibility(View.GONE);
            llEmptyAdd.setVisibility(View.INVISIBLE);
            llEmptyFuture.setVisibility(View.VISIBLE);
            initEmptyLocation();
            // Future days are passed as having no content, so the margin for the period hint
            // depends on CalendarUtils alone.
            refreshPeriodRecord(millis, false);
        } else {
            // Only the user's own member id is queried, for the calendar day containing millis.
            List<BodyStatusModel> bodyStatusModels = BodyStatusManager.getInstance().getAllBodyStatus(
                    UserBusinessManager.getInstance().getSelfMemberId(getContext()), new Date(millis));

            // The panel choice below does not use dealData's return value; it depends only on what
            // the item views report back in hasContent.
            dealData(bodyStatusModels);
            // hasContent also pushes every holder into its item view, so it has to follow
            // dealData.
            boolean hasContent = hasContent();

            // If any item reports data, the list is shown and both prompts are hidden.
            if (hasContent) {
                llShow.setVisibility(View.VISIBLE);
                llEmptyAdd.setVisibility(View.INVISIBLE);
                llEmptyFuture.setVisibility(View.INVISIBLE);
            } else {
                // With no records, a day before the current time shows the add prompt; otherwise
                // the future prompt is shown.
                if (System.currentTimeMillis() > millis) {
                    llShow.setVisibility(View.GONE);
                    llEmptyAdd.setVisibility(View.VISIBLE);
                    llEmptyFuture.setVisibility(View.INVISIBLE);
                } else {
                    llShow.setVisibility(View.GONE);
                    llEmptyAdd.setVisibility(View.INVISIBLE);
                    llEmptyFuture.setVisibility(View.VISIBLE);
                }
                // Whenever an empty panel is shown, in either branch of refresh, the prompt
                // position is reset through CalendarActionManager.
                initEmptyLocation();
            }
            requestLayout();

            refreshPeriodRecord(millis, hasContent);
        }
    }

    /**
     * 设置经期文字提示显示位置
     *
     * @param millis
     * @param hasContent
     */
    public void refreshPeriodRecord(long millis, boolean hasContent) {
        // LayoutParams here is the nested RelativeLayout.LayoutParams inherited by this class, so
        // the cast throws ClassCastException if rlEmpty's parent gives it another params type.
        LayoutParams layoutParams = (LayoutParams) rlEmpty.getLayoutParams();
        boolean hide = CalendarUtils.needHidePeriodEndView(getContext(), millis);
        // Space for the period-end view is only reserved when there is no record content and
        // CalendarUtils reports that view hidden for this day. For example, an empty past day with
        // the view hidden gets a top margin of calendar_period_end_height, while any day with
        // content gets 0.
        if (!hasContent && hide) {
            layoutParams.setMargins(0, (int) getContext().getResources().getDimension(R.dimen.calendar_period_end_height), 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        // Setting the params again is what makes the view apply the changed margins.
        rlEmpty.setLayoutParams(layoutParams);
    }

    public void setEmptyLocation(int location) {
    }

    /**
     * Sorts the day's rows into the typed holders by StatusType value and ignores rows whose type
     * matches no branch. Each branch parses the JSON detail with Gson, and most keep the result
     * only when a field goes beyond its UNKNOWN value or zero. The method returns true whenever
     * the list is non-empty, even if every row was skipped or filtered out. The list itself must
     * not be null.
     */
    private boolean dealData(List<BodyStatusModel> bodyStatusModels) {
        boolean hasData = false;

        if (!bodyStatusModels.isEmpty()) {
            for (BodyStatusModel model : bodyStatusModels) {
                // Rows with an empty detail are skipped before any parsing, so they never reach a
                // holder.
                if (TextUtils.isEmpty(model.getDetail())) {
                    continue;
                }

                //获取所有数据，后续根据具体情况进行展示

                if (model.getType() == StatusType.PREGNANT_FOOD_INFO.getValue()) {
                    //孕期饮食
                    PregnantFoodInfo info = GsonUtil.getGson().fromJson(model.getDetail(), PregnantFoodInfo.class);
                    // Pregnant-food rows are kept only when the food value is above UNKNOWN. A
                    // later kept row of this type replaces an earlier one.
                    if (info.getFood() > PregnantFoodInfo.Food.UNKNOWN.getValue()) {
                        pregnantFoodInfoObject.setBodyStatusModel(model);
                        pregnantFoodInfoObject.setDetailInfo(info);
                    }
                } else if (model.getType() == StatusType.PERIOD.getValue()) {
                    // A period row is kept when any one of color, volume, cramps or blood clot is
                    // above its UNKNOWN value. A row with all four at UNKNOWN is dropped, and the
                    // holder keeps its earlier value or stays empty.
                    MenstruationInfo info = GsonUtil.getGson().fromJson(model.getDetail(), MenstruationInfo.class);
                    //月经记录
                    if (info.getColor() > MenstruationInfo.Color.UNKNOWN.getValue()
                            || info.getVolume() > MenstruationInfo.Volume.UNKNOWN.getValue()
                            || info.getCramps() > MenstruationInfo.Cramps.UNKNOWN.getValue()
                            || info.getBloodClot() > MenstruationInfo.BloodClot.UNKNOWN.getValue()) {
                        menstruationInfoObject.setBodyStatusModel(model);
                        menstruationInfoObject.setDetailInfo(info);
                    }
                } else if (model.getType() == StatusType.MUCUS.getValue()) {
                    CervicalMucus info = GsonUtil.getGson().fromJson(model.getDetail(), CervicalMucus.class);
                    //宫颈粘液
                    if (info.getVolume() > CervicalMucus.Volume.UNKNOWN.getValue()
                            || info.getIrregularType() > CervicalMucus.IrregularType.UNKNOWN.getValue()
                            || info.getTexture() > CervicalMucus.Texture.UNKNOWN.getValue()) {
                        cervicalMucusObject.setBodyStatusModel(model);
                        cervicalMucusObject.setDetailInfo(info);
                    }
                } else if (model.getType() == StatusType.CERVICAL_POSITION.getValue()) {
                    //宫颈状态
                    CervicalPosition info = GsonUtil.getGson().fromJson(model.getDetail(), CervicalPosition.class);
                    //宫颈状态
                    if (info.getPosition() > CervicalPosition.Position.UNKNOWN.getValue()
                            || info.getFeel() > CervicalPosition.Feel.UNKNOWN.getValue()
                            || info.getOpenStatus() > CervicalPosition.OpenStatus.UNKNOWN.getValue()) {
                        cervicalPositionObject.setBodyStatusModel(model);
                        cervicalPositionObject.setDetailInfo(info);
                    }
                } else if (model.getType() == StatusType.LABORATORY_REPORT.getValue()) {
                    //化验单
                    List<LaboratoryReport> array = GsonUtil.fromJsonArray(model.getDetail(), LaboratoryReport.class);

                    // Reports from every laboratory row of the day are appended to one list; a
                    // null or empty array adds nothing.
                    if (array != null && array.size() > 0) {
                        for (LaboratoryReport report : array) {
                            reportRecordObject.getDetailInfo().add(report);
                        }
                    }
                    // The model is recorded even when no report was parsed. After several rows it
                    // is the last one seen.
                    reportRecordObject.setBodyStatusModel(model);

                } else if (model.getType() == StatusType.SEX.getValue()) {
                    //性生活
                    try {
                        // A detail holding one JSON object is read directly. A detail Gson cannot
                        // read as a single SexInfo throws JsonSyntaxException and goes to the
                        // older-format parser below.
                        SexInfo info = GsonUtil.getGson().fromJson(model.getDetail(), SexInfo.class);
                        // An entry is kept when its type or contraceptive measure is above UNKNOWN
                        // or a positive timestamp is set; on this path the model is recorded only
                        // in that case.
                        if (info.getType() > SexInfo.SexType.UNKNOWN.getValue() || info.getContraceptiveMeasure() > SexInfo.ContraceptiveMeasure.UNKNOWN.getValue() || info.getTimestamp() > 0) {
                            sexInfosObject.getDetailInfo().add(info);
                            sexInfosObject.setBodyStatusModel(model);
                        }
                    } catch (JsonSyntaxException ex) {//数据改版前数据
                        // A null result from the parser is treated as an empty list.
                        List<SexInfo> infos = SexInfoParseUtils.parseTimestampSexInfos(model);
                        if (infos == null) {
                            infos = new ArrayList<>();
                        }
                        for (int i = 0; i < infos.size(); i++) {
                            SexInfo info = infos.get(i);
                            if (info.getType() > SexInfo.SexType.UNKNOWN.getValue() || info.getContraceptiveMeasure() > SexInfo.ContraceptiveMeasure.UNKNOWN.getValue() || info.getTimestamp() > 0) {
                                sexInfosObject.getDetailInfo().add(info);
                            }
                        }

                        // On this older-format path the model is recorded even when no entry
                        // passed the filter.
                        sexInfosObject.setBodyStatusModel(model);
                    }
                } else if (model.getType() == StatusType.PREGNANCY_TEST.getValue()) {
                    //早早孕测试
                    List<PregnancyTestResult> testResults = GsonUtil.getGson().fromJson(model.getDetail(), new TypeToken<List<PregnancyTestResult>>() {
                    }.getType());
                    // Every parsed result is appended first; the list of StripTestResult accepts
                    // them because PregnancyTestResult is a StripTestResult.
                    for (int i = 0; i < testResults.size(); i++) {
                        PregnancyTestResult testResult = testResults.get(i);
                        hcgTestResultsObject.getDetailInfo().add(testResult);
                    }

                    // Entries whose result type equals UNKNOWN are removed after appending. The
                    // sweep walks the whole accumulated list, including entries from earlier rows
                    // of the day, and removes through the iterator so removal during iteration is
                    // allowed.
                    Iterator<StripTestResult> it = hcgTestResultsObject.getDetailInfo().iterator();
                    while (it.hasNext()) {
                        StripTestResult result = it.next();
                        if (result.getResultType() == StripTestResult.ResultType.UNKNOWN.getValue()) {
                            it.remove();
                        }
                    }
                    hcgTestResultsObject.setBodyStatusModel(model);

                } else if (model.getType() == StatusType.OVULATION_TEST.getValue()) {
                    //排卵测试
                    try {
                        // The current format is a single OvulationTestResult object. Only results
                        // above UNKNOWN are added, and only then is the model recorded.
                        OvulationTestResult ovulationTestResult = GsonUtil.getGson().fromJson(model.getDetail(), OvulationTestResult.class);
                        if (ovulationTestResult.getResultType() > StripTestResult.ResultType.UNKNOWN.getValue()) {
                            ovulationTestResultsObject.getDetailInfo().add(ovulationTestResult);
                            ovulationTestResultsObject.setBodyStatusModel(model);
                        }

                    } catch (JsonSyntaxException ex) {//改版前数据

                        // Older details hold a JSON array of results. All of them are appended,
                        // then entries exactly equal to UNKNOWN are removed, so this path drops
                        // only exact UNKNOWN values while the path above keeps only values above
                        // UNKNOWN.
                        List<OvulationTestResult> ovulationTestResultsLocal = GsonUtil.getGson().fromJson(model.getDetail(), new TypeToken<List<OvulationTestResult>>() {
                        }.getType());
                        for (int i = 0; i < ovulationTestResultsLocal.size(); i++) {
                            OvulationTestResult ovulationTestResult = ovulationTestResultsLocal.get(i);
                            ovulationTestResultsObject.getDetailInfo().add(ovulationTestResult);
                        }

                        Iterator<StripTestResult> it = ovulationTestResultsObject.getDetailInfo().iterator();
                        while (it.hasNext()) {
                            StripTestResult result = it.next();
                            if (result.getResultType() == StripTestResult.ResultType.UNKNOWN.getValue()) {
                                it.remove();
                            }
                        }
                        // Here the model is recorded even if every entry was removed.
                        ovulationTestResultsObject.setBodyStatusModel(model);
                    }
                } else if (model.getType() == StatusType.OVULATION.getValue()) {
                    //排卵确认
                    OvulationInfo info = GsonUtil.getGson().fromJson(model.getDetail(), OvulationInfo.class);
                    // Only a positive confirm result counts as a recorded ovulation.
                    if (info.getConfirmResult() > 0) {
                        ovulationInfoObject.setBodyStatusModel(model);
                        ovulationInfoObject.setDetailInfo(info);
                    }

                } else if (model.getType() == StatusType.SPOTTING.getValue()) {
                    //点滴出血
                    SpottingInfo info = GsonUtil.getGson().fromJson(model.getDetail(), SpottingInfo.class);
                    //点滴出血数据有变化
                    if (info.getColor() > SpottingInfo.Color.UNKNOWN.getValue()
                            || info.getVolume() > SpottingInfo.Volume.UNKNOWN.getValue()) {
                        // Spotting counts when its color or volume is above UNKNOWN.
                        spottingInfoObject.setBodyStatusModel(model);
                        spottingInfoObject.setDetailInfo(info);
                    }
                } else if (model.getType() == StatusType.SLEEP.getValue()) {
                    //睡眠记录
                    SleepInfo info = GsonUtil.getGson().fromJson(model.getDetail(), SleepInfo.class);
                    //睡眠有效数据
                    if (info.getSleepQuality() > SleepInfo.SleepQuality.UNKNOWN.getValue()
                            || info.getSleepDetailQuality() > SleepInfo.SleepDetailQuality.UNKNOWN.getValue()
                            || info.getSleepHours() > 0) {
                        // Sleep counts when the quality, the detail quality or a positive hour
                        // count is present.
                        sleepInfoObject.setBodyStatusModel(model);
                        sleepInfoObject.setDetailInfo(info);
                    }
                } else if (model.getType() == StatusType.EMOTIONS.getValue()) {
                    //情绪记录
                    Emotions info = GsonUtil.getGson().fromJson(model.getDetail(), Emotions.class);
                    //情绪有效数据
                    if (info.getInheritedTypes() > Emotions.InheritedEmotionType.UNKNOWN.getValue()) {
                        // The emotion, exercise, medication and alcohol branches below each test a
                        // single field against its UNKNOWN value.
                        emotionsObject.setBodyStatusModel(model);
                        emotionsObject.setDetailInfo(info);
                    }
                } else if (model.getType() == StatusType.EXERCISE.getValue()) {
                    //运动记录
                    ExerciseInfo info = GsonUtil.getGson().fromJson(model.getDetail(), ExerciseInfo.class);
                    //运动有效数据
                    if (info.getInheritedExerciseTypes() > ExerciseInfo.InheritedExerciseType.UNKNOWN.getValue()) {
                        exerciseInfoObject.setBodyStatusModel(model);
                        exerciseInfoObject.setDetailInfo(info);
                    }
                } else if (model.getType() == StatusType.WEIGHT.getValue()) {
                    //体重记录
                    WeightInfo info = GsonUtil.getGson().fromJson(model.getDetail(), WeightInfo.class);
                    //体重有效数据
                    if (info.getWeight() > 0 && info.getUnit() > WeightInfo.Unit.UNKNOWN.getValue()) {
                        // Unlike the other single-value filters, weight needs both a positive
                        // weight and a unit above UNKNOWN, so a weight with an UNKNOWN unit is
                        // dropped.
                        weightInfoObject.setBodyStatusModel(model);
                        weightInfoObject.setDetailInfo(info);
                    }
                } else if (model.getType() == StatusType.PHYSICAL_SYMPTOMS.getValue()) {
                    //身体症状
                    PhysicalSymptoms info = GsonUtil.getGson().fromJson(model.getDetail(), PhysicalSymptoms.class);
                    //身体症状有效数据
                    if (info.getSymptoms() > 0 || !TextUtils.isEmpty(info.getCustom())) {
                        // Symptoms count when the symptom value is positive or a custom text is
                        // entered.
                        physicalSymptomsObject.setBodyStatusModel(model);
                        physicalSymptomsObject.setDetailInfo(info);
                    }
                } else if (model.getType() == StatusType.PILL.getValue()) {
                    //药物
                    MedicationInfo info = GsonUtil.getGson().fromJson(model.getDetail(), MedicationInfo.class);
                    //药物有效数据
                    if (info.getMedicines() > MedicationInfo.MedicineType.UNKNOWN.getValue()) {
                        medicationInfoObject.setBodyStatusModel(model);
                        medicationInfoObject.setDetailInfo(info);
                    }
                } else if (model.getType() == StatusType.ALCOHOL.getValue()) {
                    //饮酒记录
                    AlcoholInfo info = GsonUtil.getGson().fromJson(model.getDetail(), AlcoholInfo.class);
                    //饮酒有效数据
                    if (info.getVolume() > AlcoholInfo.Volume.UNKNOWN.getValue()) {
                        alcoholInfoObject.setBodyStatusModel(model);
                        alcoholInfoObject.setDetailInfo(info);
                    }
                } else if (model.getType() == StatusType.DAILY_NOTES.getValue()) {
                    //日常小记
                    DailyNotes info = GsonUtil.getGson().fromJson(model.getDetail(), DailyNotes.class);
                    //日常小记有效数据
                    if (!TextUtils.isEmpty(info.getContent()) || (info.getImageUrls() != null && !info.getImageUrls().isEmpty())) {
                        // Notes count when they have text or at least one image URL; a null image
                        // list is treated as none.
                        dailyNotesObject.setBodyStatusModel(model);
                        dailyNotesObject.setDetailInfo(info);
                    }
                }

            }
            // Set after the loop whenever at least one row was present, however many survived the
            // filters.
            hasData = true;
        }

        return hasData;
    }

    /**
     * Feeds every holder to its item view and returns whether any item reported data; each item
     * setter both updates its view and answers that question. The local hasContent flag only
     * chooses between the pregnancy path and the period path and is not the returned value. It
     * reads the millis field, so refresh must set that first.
     */
    public boolean hasContent() {
        boolean hasContent = PregnantManager.getInstance().isInPregnant(millis);

        boolean contain = false;
        // The non-short-circuit |= makes sure every item receives its holder even after an earlier
        // one has returned true; with || the later items would keep data from the previous day.
        contain |= cervicalMucusRecordItem.setCervicalMucus(cervicalMucusObject);
        contain |= cervicalPositionRecordItem.setCervicalPosition(cervicalPositionObject);
        contain |= reportSheetItem.setReportResults(reportRecordObject);
        contain |= sexRecordItem.setSexInfoList(sexInfosObject);
        contain |= lhTestRecordItem.setData(ovulationTestResultsObject);
        contain |= hcgTestRecordItem.setData(hcgTestResultsObject);
        contain |= ovulationInfoRecordItem.setOvulationInfo(ovulationInfoObject);
        contain |= spottingRecordItem.setSpottingInfo(spottingInfoObject);
        contain |= sleepRecordItem.setSleepInfo(sleepInfoObject);
        contain |= emotionRecordItem.setEmotions(emotionsObject);
        contain |= exerciseRecordItem.setExerciseInfo(exerciseInfoObject);
        contain |= weightRecordItem.setWeightInfo(weightInfoObject);
        contain |= physicalSymptomsRecordItem.setPhysicalSymptoms(physicalSymptomsObject);
        contain |= medicationInfoRecordItem.setMedicationInfo(medicationInfoObject);
        contain |= alcoholInfoRecordItem.setAlcoholInfo(alcoholInfoObject);
        contain |= otherRecordItem.setDailyNotes(dailyNotesObject);
        //是否是怀孕状态，如果是则显示怀孕状态数据

        if (hasContent) {
            // During pregnancy the period item is cleared and its result is not counted, and the
            // pregnant-food item uses page type 0.
            periodRecordItem.setMenstruationInfo(null);
            contain |= pregnantFoodRecordItem.setPregnantFoodInfo(pregnantFoodInfoObject);
            pregnantFoodRecordItem.setPageType(0);

        } else {
            // Outside pregnancy the pregnant-food item still receives its holder and can still
            // count as content, but with page type 2.
            contain |= pregnantFoodRecordItem.setPregnantFoodInfo(pregnantFoodInfoObject);
            pregnantFoodRecordItem.setPageType(2);

            boolean mBoolean = menstruationInfoObject.getDetailInfo() != null;
            // The period item is filled only when a period record was kept and reports
            // isInProgress. For example, a kept record that is not in progress leaves the item
            // cleared and does not count toward the result.
            if (mBoolean && menstruationInfoObject.getDetailInfo().isInProgress()) {//月经进行中
                hasContent = true;
            }
            if (hasContent) {
                contain |= periodRecordItem.setMenstruationInfo(menstruationInfoObject);
            } else {
                periodRecordItem.setMenstruationInfo(null);
            }
        }
        // Pregnancy alone does not make this true; only the item answers are combined.
        return contain;
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public long getMillis() {
        return millis;
    }

    /**
     * Hides all three panels before refresh picks one, and empties every holder. refresh calls it
     * before any parsing.
     */
    private void clear() {
        llShow.setVisibility(View.GONE);
        llEmptyAdd.setVisibility(View.INVISIBLE);
        llEmptyFuture.setVisibility(View.INVISIBLE);

        menstruationInfoObject.clear();
        cervicalMucusObject.clear();
        cervicalPositionObject.clear();
        reportRecordObject.clear();
        sexInfosObject.clear();
        ovulationTestResultsObject.clear();
        hcgTestResultsObject.clear();
        ovulationInfoObject.clear();
        spottingInfoObject.clear();
        pregnantFoodInfoObject.clear();
        sleepInfoObject.clear();
        emotionsObject.clear();
        exerciseInfoObject.clear();
        weightInfoObject.clear();
        physicalSymptomsObject.clear();
        medicationInfoObject.clear();
        alcoholInfoObject.clear();
        dailyNotesObject.clear();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * ButterKnife binds this in the constructor. The add prompt and the edit icon both lead to the
     * record screen, and the future prompt asks the host to jump to today.
     */
    @OnClick({R.id.ll_empty_future, R.id.ll_empty_add, R.id.iv_edit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_empty_add:
            case R.id.iv_edit:
                toRecordActivity();
                break;
            case R.id.ll_empty_future:
                snapToToday();
                break;
        }
    }

    /**
     * 初始化空白提示位置
     */
    private void initEmptyLocation() {
        CalendarActionManager.getInstance().initEmptyLocation();
    }

    private void toRecordActivity() {
        // Both sides go through TimeUtil.getDateBeginTimeInMillis before the comparison, so
        // instants that map to the same begin value are treated alike; only a larger begin value
        // for millis shows the not-for-future toast.
        if (TimeUtil.getDateBeginTimeInMillis(millis) > TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis())) {
            ToastUtil.showDefaultToast(R.string.calendar_text_notforfuture);
        } else {
            Intent intent = new Intent(getContext(), RecordActivity.class);
            // A millis value of 0 means no day has been loaded yet, so the current time is sent
            // instead.
            intent.putExtra("timestamp", millis == 0 ? System.currentTimeMillis() : millis);
            getContext().startActivity(intent);
        }
    }

    /**
     * 跳转到今天
     */
    public void snapToToday() {
        // Without a listener set through setOnEventListener, a tap on the future prompt does
        // nothing.
        if (onEventListener != null) {
            onEventListener.snapToToday();
        }
    }
}
