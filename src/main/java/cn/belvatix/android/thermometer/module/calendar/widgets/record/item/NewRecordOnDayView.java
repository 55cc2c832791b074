/*
 * Shows every body-status record saved for one calendar day, or an empty panel when there is none.
 * refresh(long) stores the day and wipes the previous data. For a day not after the start of
 * today, it loads that day's BodyStatusModel rows on an io thread, and dealData parses each row's
 * JSON detail into the matching RecordObject. Back on the main thread, hasContent passes each
 * RecordObject to its item view and decides which of three panels to show. The millis field and
 * the record objects are shared by both threads, and loadLock with loadGeneration let a load begun
 * before the latest refresh drop its result, while clicks open the record screen or ask a listener
 * to jump to today.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.record.item;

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

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.bodystatus.controller.BodyStatusManager;
import cn.belvatix.android.thermometer.bodystatus.storage.BodyStatusModel;
import cn.belvatix.android.thermometer.control.PregnantManager;
import cn.belvatix.android.thermometer.module.calendar.CalendarActionManager;
import cn.belvatix.android.thermometer.module.calendar.RecordActivity;
import cn.belvatix.android.thermometer.sys.widgets.ToastUtil;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.utils.SexInfoParseUtils;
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
import cn.belvatix.be.model.bodystatus.PregnantFoodInfo;
import cn.belvatix.be.model.bodystatus.SexInfo;
import cn.belvatix.be.model.bodystatus.SleepInfo;
import cn.belvatix.be.model.bodystatus.SpottingInfo;
import cn.belvatix.be.model.bodystatus.WeightInfo;

import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Custom view usable from code or XML; all three constructors end in the three-argument one, so
 * the layout, bindings, record holders and item views exist as soon as it is constructed.
 */
public class NewRecordOnDayView extends RelativeLayout {
    private static final String TAG = "NewRecordOnDayView";

    /**
     * Container that receives the record item views created in initView.
     */
    @BindView(R.id.ll_real_content)
    LinearLayout llContent;
    /**
     * Empty panel for a day with no records whose timestamp is before now; clicking it opens the
     * record screen.
     */
    @BindView(R.id.ll_empty_add)
    LinearLayout llEmptyAdd;
    /**
     * Empty panel for a day that has not come yet; clicking it asks the listener to jump back to
     * today.
     */
    @BindView(R.id.ll_empty_future)
    LinearLayout llEmptyFuture;
    /**
     * Edit icon; it opens the record screen just as the empty-add panel does.
     */
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    /**
     * Content panel, made visible only when hasContent reports data and hidden again by every
     * clear().
     */
    @BindView(R.id.ll_show)
    View llShow;

    /**
     * Day being shown, in epoch milliseconds; it is 0 until the first refresh(long), and both the
     * io-thread query and hasContent read this field rather than a copy, so a later refresh
     * changes what they see.
     */
    private long millis;

    /**
     * One view per record kind, each paired with the RecordObject of the same kind below and
     * filled by hasContent.
     */
    private PeriodRecordItem periodRecordItem;
    private CervicalMucusRecordItem cervicalMucusRecordItem;
    private CervicalPositionRecordItem cervicalPositionRecordItem;
    private ReportSheetItem reportSheetItem;
    private SexRecordItem sexRecordItem;
    private LhTestRecordItem lhTestRecordItem;
    private OvulationInfoRecordItem ovulationInfoRecordItem;
    private SpottingRecordItem spottingRecordItem;
    private PregnantFoodRecordItem pregnantFoodRecordItem;
    private SleepRecordItem sleepRecordItem;
    private EmotionRecordItem emotionRecordItem;
    private ExerciseRecordItem exerciseRecordItem;
    private WeightRecordItem weightRecordItem;
    private PhysicalSymptomsRecordItem physicalSymptomsRecordItem;
    private MedicationInfoRecordItem medicationInfoRecordItem;
    private AlcoholInfoRecordItem alcoholInfoRecordItem;
    private OtherRecordItem otherRecordItem;

    /**
     * Parsed records of the day, filled by dealData on the io thread and emptied by clear();
     * single-value kinds keep the last matching row, list kinds collect entries from every
     * matching row.
     */
    private RecordObject<MenstruationInfo> menstruationInfoObject;       //经期信息列表
    private RecordObject<CervicalMucus> cervicalMucusObject;           //宫颈粘液信息列表
    private RecordObject<CervicalPosition> cervicalPositionObject;       //宫颈信息列表
    private RecordObject<ArrayList<LaboratoryReport>> reportRecordObject; //化验单信息列表
    private RecordObject<ArrayList<SexInfo>> sexInfosObject;              //性生活数据
    private RecordObject<ArrayList<OvulationTestResult>> ovulationTestResultsObject;            //排卵试纸信息列表
    private RecordObject<OvulationInfo> ovulationInfoObject;             //排卵体温信息列表
    private RecordObject<SpottingInfo> spottingInfoObject;               //点滴出血信息列表
    private RecordObject<PregnantFoodInfo> pregnantFoodInfoObject;       //孕期饮食信息
    private RecordObject<SleepInfo> sleepInfoObject;                     //睡眠
    private RecordObject<Emotions> emotionsObject;                      //情绪数据
    private RecordObject<ExerciseInfo> exerciseInfoObject;               //运动数据
    private RecordObject<WeightInfo> weightInfoObject;                   //体重管理
    private RecordObject<PhysicalSymptoms> physicalSymptomsObject;       //身体症状
    private RecordObject<MedicationInfo> medicationInfoObject;           //药品
    private RecordObject<AlcoholInfo> alcoholInfoObject;                 //喝酒
    private RecordObject<DailyNotes> dailyNotesObject;                    //其他备注

    /**
     * Optional receiver of the jump-to-today request; it may stay null.
     */
    private OnEventListener onEventListener;

    /**
     * Guards the record objects and loadGeneration between the io thread that fills them and the
     * main thread that clears and reads them.
     */
    private final Object loadLock = new Object();
    /**
     * Incremented by every clear(); a load remembers the value current when it was built and skips
     * parsing once it differs, so rows fetched for an older refresh are never written into the
     * current record objects.
     */
    private int loadGeneration;

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public NewRecordOnDayView(Context context) {
        this(context, null);
    }

    public NewRecordOnDayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewRecordOnDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating must come before ButterKnife.bind so the bound ids exist, and binding must
        // come before initView, which adds children to llContent.
        LayoutInflater.from(context).inflate(R.layout.new_ui_record_on_day, this);
        ButterKnife.bind(this);

        menstruationInfoObject = new RecordObject<>();
        cervicalMucusObject = new RecordObject<>();
        cervicalPositionObject = new RecordObject<>();
        // dealData appends to getDetailInfo() for these three list kinds, so they start with an
        // empty list instead of a null detail.
        reportRecordObject = new RecordObject<>(null, new ArrayList<LaboratoryReport>());
        sexInfosObject = new RecordObject<>(null, new ArrayList<SexInfo>());
        ovulationTestResultsObject = new RecordObject<>(null, new ArrayList<OvulationTestResult>());
        ovulationInfoObject = new RecordObject<>();
        spottingInfoObject = new RecordObject<>();
        pregnantFoodInfoObject = new RecordObject<>();
        sleepInfoObject = new RecordObject<>();
        emotionsObject = new RecordObject<>();
        exerciseInfoObject = new RecordObject<>();
        weightInfoObject = new RecordObject<>();
        physicalSymptomsObject = new RecordObject<>();
        medicationInfoObject = new RecordObject<>();
        alcoholInfoObject = new RecordObject<>();
        dailyNotesObject = new RecordObject<>();

        initView(context);
    }

    /**
     * Creates each item view once and adds it to llContent in this fixed order, which is the order
     * they appear in; hasContent later feeds them data instead of rebuilding them.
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

        lhTestRecordItem = new LhTestRecordItem(context);
        llContent.addView(lhTestRecordItem);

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
     * Reloads the stored day; before any refresh(long) call that day is 0.
     */
    public void refresh() {
        refresh(millis);
    }

    /**
     * Switches the view to the given day and reloads it; clear() runs first so the old panels and
     * data vanish and any load still running becomes stale.
     */
    public void refresh(final long millis) {
        this.millis = millis;
        clear();
        // A timestamp after the start of today counts as future: nothing is loaded and only the
        // future panel shows. For example, with today starting at T, refresh(T) loads rows while
        // refresh(T + 86400000) shows the future panel.
        if (TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()) < millis) {
            this.millis = millis;
            llShow.setVisibility(View.GONE);
            llEmptyAdd.setVisibility(View.INVISIBLE);
            llEmptyFuture.setVisibility(View.VISIBLE);
            initEmptyLocation();

        } else {
            // The Boolean emitted by dealData is not used below; the panel choice comes from
            // hasContent. A stale load emits nothing, so onNext only runs when the load's
            // generation was still current while parsing.
            getAllBodyStatus().subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean value) {
                    // a newer refresh has switched to another day meanwhile
                    if (NewRecordOnDayView.this.millis != millis) {
                        // Only the empty-location reset runs here; the panels are left for the
                        // newer day's load to set.
                        initEmptyLocation();
                    } else {
                        boolean content;
                        // hasContent reads the record objects, so it holds loadLock to keep an io
                        // thread from filling them at the same moment.
                        synchronized (loadLock) {
                            content = hasContent();
                        }
                        // Any record kind with data shows the content panel and hides both empty
                        // panels.
                        if (content) {
                            llShow.setVisibility(View.VISIBLE);
                            llEmptyAdd.setVisibility(View.INVISIBLE);
                            llEmptyFuture.setVisibility(View.INVISIBLE);
                        } else {
                            // With nothing to show, a timestamp before now gets the add panel,
                            // otherwise the future panel.
                            if (System.currentTimeMillis() > millis) {
                                llShow.setVisibility(View.GONE);
                                llEmptyAdd.setVisibility(View.VISIBLE);
                                llEmptyFuture.setVisibility(View.INVISIBLE);
                            } else {
                                llShow.setVisibility(View.GONE);
                                llEmptyAdd.setVisibility(View.INVISIBLE);
                                llEmptyFuture.setVisibility(View.VISIBLE);
                            }
                            initEmptyLocation();

                        }
                        // hasContent may have changed what the item views show, so the layout is
                        // measured again.
                        requestLayout();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Reached when the query or a JSON parse throws, because Observable.create
                    // forwards exceptions thrown in subscribe to onError; the add panel is shown
                    // only if the view still shows the failed day, while the empty-location reset
                    // runs either way.
                    if (NewRecordOnDayView.this.millis == millis) {
                        llShow.setVisibility(View.GONE);
                        llEmptyAdd.setVisibility(View.VISIBLE);
                    }
                    initEmptyLocation();
                }

                @Override
                public void onComplete() {

                }
            });
        }


    }

    /**
     * Builds the load for the current day: it captures loadGeneration on the calling thread, then
     * on subscription queries the family member's rows for the Date of millis on an io thread and
     * delivers on the main thread. Parsing happens under loadLock and only if no clear() ran since
     * the capture; otherwise only onComplete is sent.
     */
    private Observable<Boolean> getAllBodyStatus() {
        // Captured when the Observable is built, which in refresh is right after clear(), not when
        // the io work starts.
        final int generation = loadGeneration;
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // Runs on an io thread and reads the millis field at the moment of subscription.
                List<BodyStatusModel> bodyStatuses = BodyStatusManager.getInstance().getAllBodyStatus(UserBusinessManager.getInstance().getFamilyMemberId(),
                        new Date(millis));
                // Checking the generation and parsing under one lock means a clear() on the main
                // thread either finishes before this check, making it fail, or waits until parsing
                // ends.
                synchronized (loadLock) {
                    if (generation == loadGeneration) {
                        e.onNext(dealData(bodyStatuses));
                    }
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Parses each row with a non-empty detail into the RecordObject of its type, keeping a record
     * only when at least one field is past UNKNOWN or otherwise set, so rows holding only defaults
     * count as absent. Rows of other types are ignored. It returns true whenever the list is
     * non-empty, even if nothing was kept, and false for an empty list. A Gson JsonSyntaxException
     * outside the sex and ovulation-test fallbacks propagates out of the load.
     */
    private boolean dealData(List<BodyStatusModel> bodyStatuses) {
        if (!bodyStatuses.isEmpty()) {
            for (BodyStatusModel bodyStatusModel : bodyStatuses) {
                // Rows with an empty detail have nothing to parse and are skipped for every type.
                if (!TextUtils.isEmpty(bodyStatusModel.getDetail())) {
                    // For single-value kinds a later row of the same type replaces an earlier one,
                    // since both setters are called again.
                    if (bodyStatusModel.getType() == BodyStatus.StatusType.PREGNANT_FOOD_INFO.getValue()) {
                        PregnantFoodInfo pregnantFoodInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), PregnantFoodInfo.class);
                        if (pregnantFoodInfo.getFood() > PregnantFoodInfo.Food.UNKNOWN.getValue()) {
                            this.pregnantFoodInfoObject.setBodyStatusModel(bodyStatusModel);
                            this.pregnantFoodInfoObject.setDetailInfo(pregnantFoodInfo);
                        }
                    } else if (bodyStatusModel.getType() == BodyStatus.StatusType.PERIOD.getValue()) {
                        MenstruationInfo menstruationInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), MenstruationInfo.class);
                        // Kept if any one of the four fields is set; for example a row with only
                        // cramps recorded still counts.
                        if (menstruationInfo.getColor() > MenstruationInfo.Color.UNKNOWN.getValue()
                                || menstruationInfo.getVolume() > MenstruationInfo.Volume.UNKNOWN.getValue()
                                || menstruationInfo.getCramps() > MenstruationInfo.Cramps.UNKNOWN.getValue()
                                || menstruationInfo.getBloodClot() > MenstruationInfo.BloodClot.UNKNOWN.getValue()) {
                            this.menstruationInfoObject.setBodyStatusModel(bodyStatusModel);
                            this.menstruationInfoObject.setDetailInfo(menstruationInfo);
                        }

                    } else if (bodyStatusModel.getType() == BodyStatus.StatusType.MUCUS.getValue()) {
                        CervicalMucus cervicalMucus = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), CervicalMucus.class);
                        if (cervicalMucus.getVolume() > CervicalMucus.Volume.UNKNOWN.getValue()
                                || cervicalMucus.getIrregularType() > CervicalMucus.IrregularType.UNKNOWN.getValue()
                                || cervicalMucus.getTexture() > CervicalMucus.Texture.UNKNOWN.getValue()) {
                            this.cervicalMucusObject.setBodyStatusModel(bodyStatusModel);
                            this.cervicalMucusObject.setDetailInfo(cervicalMucus);
                        }

                    } else if (bodyStatusModel.getType() == BodyStatus.StatusType.CERVICAL_POSITION.getValue()) {
                        CervicalPosition cervicalPosition = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), CervicalPosition.class);
                        if (cervicalPosition.getPosition() > CervicalPosition.Position.UNKNOWN.getValue()
                                || cervicalPosition.getFeel() > CervicalPosition.Feel.UNKNOWN.getValue()
                                || cervicalPosition.getOpenStatus() > CervicalPosition.OpenStatus.UNKNOWN.getValue()) {
                            this.cervicalPositionObject.setBodyStatusModel(bodyStatusModel);
                            this.cervicalPositionObject.setDetailInfo(cervicalPosition);
                        }

                    } else if (bodyStatusModel.getType() == BodyStatus.StatusType.LABORATORY_REPORT.getValue()) {
                        List<LaboratoryReport> laboratoryReportList = GsonUtil.fromJsonArray(bodyStatusModel.getDetail(),
                                LaboratoryReport.class);
                        // Every report in the row is appended, so several rows of this type add
                        // up; the model is stored even when the parsed array is empty or null.
                        if (laboratoryReportList != null && laboratoryReportList.size() > 0) {
                            for (LaboratoryReport item : laboratoryReportList) {
                                reportRecordObject.getDetailInfo().add(item);
                            }
                        }
                        this.reportRecordObject.setBodyStatusModel(bodyStatusModel);

                    } else if (bodyStatusModel.getType() == BodyStatus.StatusType.SEX.getValue()) {
                        try {
                            // A detail that is not a single SexInfo object, such as a JSON array,
                            // makes Gson throw JsonSyntaxException and lands in the fallback
                            // below; on this path the model is stored only if the entry passes the
                            // filter.
                            SexInfo sexInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), SexInfo.class);
                            if (sexInfo.getType() > SexInfo.SexType.UNKNOWN.getValue()
                                    || sexInfo.getContraceptiveMeasure() > SexInfo.ContraceptiveMeasure.UNKNOWN.getValue()
                                    || sexInfo.getTimestamp() > 0) {
                                this.sexInfosObject.getDetailInfo().add(sexInfo);
                                this.sexInfosObject.setBodyStatusModel(bodyStatusModel);
                            }

                        } catch (JsonSyntaxException er) {
                            // older records store a list of sex infos instead of a single object
                            List<SexInfo> sexInfos = SexInfoParseUtils.parseTimestampSexInfos(bodyStatusModel);
                            // A null parse result is treated as an empty list, and the model is
                            // still stored afterwards.
                            if (sexInfos == null) {
                                sexInfos = new ArrayList<>();
                            }
                            for (int i = 0; i < sexInfos.size(); i++) {
                                final SexInfo sexInfo = sexInfos.get(i);
                                if (sexInfo.getType() > SexInfo.SexType.UNKNOWN.getValue()
                                        || sexInfo.getContraceptiveMeasure() > SexInfo.ContraceptiveMeasure.UNKNOWN.getValue()
                                        || sexInfo.getTimestamp() > 0) {
                                    this.sexInfosObject.getDetailInfo().add(sexInfo);
                                }
                            }
                            this.sexInfosObject.setBodyStatusModel(bodyStatusModel);
                        }
                    } else if (bodyStatusModel.getType() == BodyStatus.StatusType.OVULATION_TEST.getValue()) {
                        try {
                            // Same split as for sex records: a single object is kept only with a
                            // known result type, anything Gson cannot read as one object goes to
                            // the list parser below.
                            OvulationTestResult ovulationTestResult = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), OvulationTestResult.class);
                            if (ovulationTestResult.getResultType() > OvulationTestResult.ResultType.UNKNOWN.getValue()) {
                                this.ovulationTestResultsObject.getDetailInfo().add(ovulationTestResult);
                                this.ovulationTestResultsObject.setBodyStatusModel(bodyStatusModel);
                            }

                        } catch (JsonSyntaxException er) {
                            // older records store a list of test results instead of a single object
                            List<OvulationTestResult> ovulationTestResultsLocal =
                                    GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), new TypeToken<List<OvulationTestResult>>() {
                                    }.getType());
                            // All parsed entries are appended first, UNKNOWN ones included.
                            for (int i = 0; i < ovulationTestResultsLocal.size(); i++) {
                                this.ovulationTestResultsObject.getDetailInfo().add(ovulationTestResultsLocal.get(i));
                            }

                            // UNKNOWN results are then removed from the whole collected list,
                            // which also covers entries added by earlier rows; the iterator's
                            // remove is needed because removing through the list while iterating
                            // would throw ConcurrentModificationException.
                            for (final Iterator<OvulationTestResult> it = this.ovulationTestResultsObject.getDetailInfo().iterator(); it.hasNext(); ) {
                                final OvulationTestResult data = it.next();
                                if (data.getResultType() == OvulationTestResult.ResultType.UNKNOWN.getValue()) {
                                    it.remove();
                                }
                            }
                            this.ovulationTestResultsObject.setBodyStatusModel(bodyStatusModel);
                        }

                    } else if (bodyStatusModel.getType() == BodyStatus.StatusType.OVULATION.getValue()) {
                        OvulationInfo ovulationInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), OvulationInfo.class);
                        // Only a positive confirm result counts as a record.
                        if (ovulationInfo.getConfirmResult() > 0) {
                            this.ovulationInfoObject.setBodyStatusModel(bodyStatusModel);
                            this.ovulationInfoObject.setDetailInfo(ovulationInfo);
                        }

                    } else if (bodyStatusModel.getType() == BodyStatus.StatusType.SPOTTING.getValue()) {
                        SpottingInfo spottingInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), SpottingInfo.class);
                        if (spottingInfo.getColor() > SpottingInfo.Color.UNKNOWN.getValue()
                                || spottingInfo.getVolume() > SpottingInfo.Volume.UNKNOWN.getValue()) {
                            this.spottingInfoObject.setBodyStatusModel(bodyStatusModel);
                            this.spottingInfoObject.setDetailInfo(spottingInfo);
                        }

                    } else if (bodyStatusModel.getType() == BodyStatus.StatusType.SLEEP.getValue()) {
                        SleepInfo sleepInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), SleepInfo.class);
                        // A positive number of sleep hours alone is enough, even without any
                        // quality rating.
                        if (sleepInfo.getSleepQuality() > SleepInfo.SleepQuality.UNKNOWN.getValue()
                                || sleepInfo.getSleepDetailQuality() > SleepInfo.SleepDetailQuality.UNKNOWN.getValue()
                                || sleepInfo.getSleepHours() > 0.0) {
                            this.sleepInfoObject.setBodyStatusModel(bodyStatusModel);
                            this.sleepInfoObject.setDetailInfo(sleepInfo);
                        }

                    } else if (bodyStatusModel.getType() == BodyStatus.StatusType.EMOTIONS.getValue()) {
                        Emotions emotions = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), Emotions.class);
                        if (emotions.getInheritedTypes() > Emotions.InheritedEmotionType.UNKNOWN.getValue()) {
                            this.emotionsObject.setBodyStatusModel(bodyStatusModel);
                            this.emotionsObject.setDetailInfo(emotions);
                        }

                    } else if (bodyStatusModel.getType() == BodyStatus.StatusType.EXERCISE.getValue()) {
                        ExerciseInfo exerciseInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), ExerciseInfo.class);
                        if (exerciseInfo.getInheritedExerciseTypes() > ExerciseInfo.InheritedExerciseType.UNKNOWN.getValue()) {
                            this.exerciseInfoObject.setBodyStatusModel(bodyStatusModel);
                            this.exerciseInfoObject.setDetailInfo(exerciseInfo);
                        }

                    } else if (bodyStatusModel.getType() == BodyStatus.StatusType.WEIGHT.getValue()) {
                        WeightInfo weightInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), WeightInfo.class);
                        // Unlike the other kinds, this needs both a positive weight and a known
                        // unit; a weight with an UNKNOWN unit is dropped.
                        if (weightInfo.getWeight() > 0
                                && weightInfo.getUnit() > WeightInfo.Unit.UNKNOWN.getValue()) {
                            this.weightInfoObject.setBodyStatusModel(bodyStatusModel);
                            this.weightInfoObject.setDetailInfo(weightInfo);
                        }

                    } else if (bodyStatusModel.getType() == BodyStatus.StatusType.PHYSICAL_SYMPTOMS.getValue()) {
                        PhysicalSymptoms physicalSymptoms = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), PhysicalSymptoms.class);
                        // Kept for a positive symptoms value or a non-empty custom text.
                        if (physicalSymptoms.getSymptoms() > 0 || !TextUtils.isEmpty(physicalSymptoms.getCustom())) {
                            this.physicalSymptomsObject.setBodyStatusModel(bodyStatusModel);
                            this.physicalSymptomsObject.setDetailInfo(physicalSymptoms);
                        }

                    } else if (bodyStatusModel.getType() == BodyStatus.StatusType.PILL.getValue()) {
                        MedicationInfo medicationInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), MedicationInfo.class);
                        if (medicationInfo.getMedicines() > MedicationInfo.MedicineType.UNKNOWN.getValue()) {
                            this.medicationInfoObject.setBodyStatusModel(bodyStatusModel);
                            this.medicationInfoObject.setDetailInfo(medicationInfo);
                        }

                    } else if (bodyStatusModel.getType() == BodyStatus.StatusType.ALCOHOL.getValue()) {
                        AlcoholInfo alcoholInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), AlcoholInfo.class);
                        if (alcoholInfo.getVolume() > AlcoholInfo.Volume.UNKNOWN.getValue()) {
                            this.alcoholInfoObject.setBodyStatusModel(bodyStatusModel);
                            this.alcoholInfoObject.setDetailInfo(alcoholInfo);
                        }

                    } else if (bodyStatusModel.getType() == BodyStatus.StatusType.DAILY_NOTES.getValue()) {
                        DailyNotes dailyNotes = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), DailyNotes.class);
                        // Either text or at least one image keeps the note; a null image list
                        // counts as no images.
                        if (!TextUtils.isEmpty(dailyNotes.getContent()) || (dailyNotes.getImageUrls() != null && !dailyNotes.getImageUrls().isEmpty())) {
                            this.dailyNotesObject.setBodyStatusModel(bodyStatusModel);
                            this.dailyNotesObject.setDetailInfo(dailyNotes);
                        }

                    }

                }

            }
            return true;
        }
        return false;
    }


    /**
     * 项目是否包含信息  返回true则存在信息
     */
    public boolean hasContent() {
        // Every item setter is called and returns whether its item has data; the non-short-circuit
        // | evaluates all of them, so every item is updated even after an earlier one returns
        // true.
        boolean flag;
        // Pregnancy is checked for the shown day, not for today.
        boolean isInPregnant = PregnantManager.getInstance().isInPregnant(millis);
        flag = cervicalMucusRecordItem.setCervicalMucus(cervicalMucusObject)
                | cervicalPositionRecordItem.setCervicalPosition(cervicalPositionObject)
                | reportSheetItem.setReportResults(reportRecordObject)
                | sexRecordItem.setSexInfoList(sexInfosObject)
                | lhTestRecordItem.setOvulationTestResults(ovulationTestResultsObject)
                | ovulationInfoRecordItem.setOvulationInfo(ovulationInfoObject)
                | spottingRecordItem.setSpottingInfo(spottingInfoObject)
                | sleepRecordItem.setSleepInfo(sleepInfoObject)
                | emotionRecordItem.setEmotions(emotionsObject)
                | exerciseRecordItem.setExerciseInfo(exerciseInfoObject)
                | weightRecordItem.setWeightInfo(weightInfoObject)
                | physicalSymptomsRecordItem.setPhysicalSymptoms(physicalSymptomsObject)
                | medicationInfoRecordItem.setMedicationInfo(medicationInfoObject)
                | alcoholInfoRecordItem.setAlcoholInfo(alcoholInfoObject)
                | otherRecordItem.setDailyNotes(dailyNotesObject);
        // While pregnant, the period item always gets null and its result is left out, and the
        // pregnancy-food item gets its record.
        if (isInPregnant) {
            periodRecordItem.setMenstruationInfo(null);
            flag |= pregnantFoodRecordItem.setPregnantFoodInfo(pregnantFoodInfoObject);
        } else {
            // Outside pregnancy the user type decides the pregnancy-food item: only the CONCEPTION
            // type passes the record and adds its result.
            if (UserBusinessManager.getInstance().getUserModel().getType().intValue() == UserType.CONCEPTION.getValue()) {
                flag |= pregnantFoodRecordItem.setPregnantFoodInfo(pregnantFoodInfoObject) | flag;//备孕期也显示孕期饮食
            } else {
                pregnantFoodRecordItem.setPregnantFoodInfo(null);           //否则不显示孕期饮食
            }

            boolean shouldShowPeriod;
            // A stored period record is not enough by itself; it is shown only while
            // isInProgress() is true, and otherwise the item gets null and adds nothing to the
            // result.
            shouldShowPeriod = menstruationInfoObject.getDetailInfo() != null && menstruationInfoObject.getDetailInfo().isInProgress();//经期
            if (shouldShowPeriod) {
                flag = periodRecordItem.setMenstruationInfo(menstruationInfoObject) | flag;
            } else {
                periodRecordItem.setMenstruationInfo(null);
            }

        }

        return flag;

    }


    /**
     * Day last passed to refresh(long), or 0 before any refresh.
     */
    public long getMillis() {
        return millis;
    }

    /**
     * 清除记录信息
     */
    private void clear() {
        // All three panels are hidden so nothing shows until the new load decides.
        llShow.setVisibility(View.GONE);
        llEmptyAdd.setVisibility(View.INVISIBLE);
        llEmptyFuture.setVisibility(View.INVISIBLE);

        synchronized (loadLock) {
            // Incrementing inside the lock makes any load that has not yet taken loadLock skip its
            // parsing, and the same lock keeps an io thread from filling the objects while they
            // are emptied.
            loadGeneration++;
            menstruationInfoObject.clear();
            cervicalMucusObject.clear();
            cervicalPositionObject.clear();
            reportRecordObject.clear();
            sexInfosObject.clear();
            ovulationTestResultsObject.clear();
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
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @OnClick({R.id.iv_edit, R.id.ll_empty_add, R.id.ll_empty_future})
    public void onClick(View view) {
        // The edit icon and the add panel both open the record screen; the future panel asks to
        // jump to today instead.
        switch (view.getId()) {
            case R.id.iv_edit:
                toRecordActivity();
                break;
            case R.id.ll_empty_add:
                toRecordActivity();
                break;
            case R.id.ll_empty_future:
                snapToToday();
                break;
        }
    }

    /**
     * Delegates to the shared CalendarActionManager instance; it runs for future days, for failed
     * or outdated loads and for loads that find nothing to show.
     */
    private void initEmptyLocation() {
        CalendarActionManager.getInstance().initEmptyLocation();
    }

    public void setEmptyLocation(int location) {

    }

    private void toRecordActivity() {
        // Only day starts are compared, so any time within today passes and a later day gets a
        // toast instead of the record screen.
        if (TimeUtil.getDateBeginTimeInMillis(millis) > TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis())) {
            ToastUtil.showDefaultToast(R.string.calendar_text_notforfuture);
            return;
        }
        final Intent intent = new Intent(getContext(), RecordActivity.class);
        // A millis of -1 is replaced by the current time in the timestamp extra.
        intent.putExtra("timestamp", millis == -1 ? System.currentTimeMillis() : millis);
        getContext().startActivity(intent);
    }

    public void snapToToday() {
        // Does nothing while no listener is set.
        if (onEventListener != null) {
            onEventListener.snapToToday();
        }
    }

    /**
     * Implemented by the host to move the calendar back to today when the future panel is tapped.
     */
    public interface OnEventListener {
        void snapToToday();
    }
}
