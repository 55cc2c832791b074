/*
 * Builds an analysis screen from the user's own records. It shows a list of past periods grouped
 * by year, plus per-category histories of body-status entries that the user picks from a popup
 * menu. initData loads everything on an RxJava io thread: period rows via initPeriod and
 * handlePeriodList, month-grouped and filtered body-status lists via groundBodyStatus, per-period
 * ovulation-test lists via initLhData, and prenatal tables via initPrenatalData. View changes made
 * during the load are posted back with runOnUiThread. The category lists are fields filled once by
 * that load and read later by onClick and jumpToByType, which hand them to one shared RecyclerView
 * by swapping adapters. An intent extra can open the screen directly on the ovulation-test or
 * weight history.
 */
package com.bm.android.thermometer.module.calendar;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.PrenatalTestSpecTable;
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
import cn.belvatix.be.model.bodystatus.PregnancyTestResult;
import cn.belvatix.be.model.bodystatus.PregnantFoodInfo;
import cn.belvatix.be.model.bodystatus.SexInfo;
import cn.belvatix.be.model.bodystatus.SleepInfo;
import cn.belvatix.be.model.bodystatus.SpottingInfo;
import cn.belvatix.be.model.bodystatus.StripTestResult;
import cn.belvatix.be.model.bodystatus.WeightInfo;

import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.module.calendar.widgets.AnalysisPopupItemView;
import com.bm.android.thermometer.module.calendar.widgets.analysis.CycleAnalysisItemVIew;
import com.bm.android.thermometer.module.curve.temperature.TemperatureUtils;
import com.bm.android.thermometer.module.home.prenatal.PrenatalRecordAdapter;
import com.bm.android.thermometer.module.home.prenatal.PrenatalUtil;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;
import com.bm.android.thermometer.sys.widgets.adapter.ExpandableRecyclerAdapter;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixProgressDialog;
import com.bm.android.thermometer.sys.widgets.photoview.Info;
import com.bm.android.thermometer.sys.widgets.photoview.PhotoView;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.SexInfoParseUtils;
import com.bm.android.thermometer.widgets.adapter.HCGAdapter;
import com.bm.android.thermometer.widgets.adapter.LollyExpandedAdapter;
import com.bm.android.thermometer.widgets.adapter.LollyReportAnalysisAdapter;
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
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PeriodAnalysisActivity extends BaseActivity {

    /**
     * Intent extra key read in initData, holding a BodyStatus.StatusType value. Any value other
     * than -1 makes initPeriod show the empty text and makes onComplete switch to the
     * RecyclerView, but only OVULATION_TEST and WEIGHT actually pick a category.
     */
    public static final String JUMP_TYPE = "jump_type";
    @BindView(R.id.api_cycle_analysis)
    AnalysisPopupItemView apiCycleAnalysis;
    @BindView(R.id.view_empty)
    View viewEmpty;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.period_title)
    ViewGroup periodTitle;
    @BindView(R.id.rl_popup)
    View rlPopup;
    @BindView(R.id.ll_period)
    LinearLayout llPeriod;
    @BindView(R.id.sv_period)
    ScrollView svPeriod;
    @BindView(R.id.rv_bodystatus)
    RecyclerView rvBodyStatus;
    @BindView(R.id.ll_empty)
    View llEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.shadow)
    View shadow;
    @BindView(R.id.iv_shadow_bg)
    ImageView ivShadowBg;
    @BindView(R.id.iv_photo)
    PhotoView ivPhoto;
    @BindView(R.id.sv_item)
    ScrollView svItem;
    /**
     * -1 means no jump was requested; it is set once from the intent in initData.
     */
    private int jumpToBodyStatusType = -1;

    /**
     * View id of the popup entry that is currently highlighted. onClick and jumpToByType clear
     * this view's selected state before selecting a new one, so it has to name a view in this
     * layout.
     */
    private int lastSelectedId;


    private BelvatixProgressDialog belvatixProgressDialog;

    /**
     * Subscription of the background load, disposed in onDestroy so the observer callbacks are not
     * delivered after the activity is destroyed.
     */
    private Disposable loadDisposable;

    private LollyExpandedAdapter analysisAdapter;
    private HCGAdapter hcgAdapter;
    private LollyReportAnalysisAdapter reportAdapter;
    private PrenatalRecordAdapter prenatalRecordAdapter;
    /**
     * Periods split into runs with the same calendar year. handlePeriodList fills it on the io
     * thread, and a UI task reads it to build the year headers and rows.
     */
    private List<DataGrouping<PeriodInfo>> periodInfos = new ArrayList<>();

    /**
     * Body-status records split into runs with the same year and month. Each group's position in
     * this list is the index that classifyBodyStatus uses for the per-category lists.
     */
    private List<DataGrouping<BodyStatusModel>> bodyStatuss = new ArrayList<>();
    /**
     * prepareClassifying adds one month item per group in bodyStatuss to each per-category list
     * below. Index i therefore means the same month in every list, until endClassifying removes
     * the empty months.
     */
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>> menstrautionItems = new ArrayList<>();
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>> spottingItems = new ArrayList<>();
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>> cervicalItems = new ArrayList<>();
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>> cervicalPositionItems = new ArrayList<>();
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>> sexItems = new ArrayList<>();
    /**
     * Filled by initLhData, not by prepareClassifying: it holds one item per period that has
     * ovulation-test results, titled with that period's date range.
     */
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>> lhDataItems = new ArrayList<>();
    /**
     * Laboratory reports and pregnancy-test results are not grouped by month; each parsed record
     * array is appended in load order.
     */
    private List<List<LaboratoryReport>> reportItems = new ArrayList<>();
    private List<List<PregnancyTestResult>> hcgItems = new ArrayList<>();
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>> sleepItems = new ArrayList<>();
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>> emotionsItems = new ArrayList<>();
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>> exerciseItems = new ArrayList<>();
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>> weightItems = new ArrayList<>();
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>> physicalSymptomsItems = new ArrayList<>();
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>> medicationItems = new ArrayList<>();
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>> alcoholItems = new ArrayList<>();
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>> dailyNotesItems = new ArrayList<>();
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>> ovulationItems = new ArrayList<>();
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>> pregnantFoodItems = new ArrayList<>();
    /**
     * Replaced by the list from the prenatal callback only when that callback reports success.
     * Otherwise it stays empty, and the prenatal entry shows the empty view.
     */
    private List<PrenatalTestSpecTable> prenatalTestSpecTableList = new ArrayList<>();

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_period_analysis;
    }

    @Override
    protected void initData() {
        // The progress dialog is created lazily and reused once it exists.
        if (belvatixProgressDialog == null) {
            belvatixProgressDialog = new BelvatixProgressDialog(context);
        }
        // Read before initJump and before the load, since both branch on it.
        jumpToBodyStatusType = getIntent().getIntExtra(JUMP_TYPE, -1);
        belvatixProgressDialog.show();
        // initAdapterManager sets the default cycle-analysis title, so initJump has to run after
        // it to replace the title for a jump.
        initAdapterManager();
        initJump(jumpToBodyStatusType);
        // The four loads run in this order on an io thread, and onComplete then runs on the main
        // thread, so jumpToByType sees the lists already filled. An exception thrown inside
        // subscribe goes to onError instead.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // Passing true when a jump was requested makes initPeriod show the empty text
                // instead of the period list.
                initPeriod(jumpToBodyStatusType != -1);
                groundBodyStatus();
                initLhData();
                initPrenatalData();
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can cancel the load.
                        loadDisposable = d;

                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is also closed on failure; lists filled before the exception
                        // stay as they were filled.
                        if (belvatixProgressDialog.isShowing()) {
                            belvatixProgressDialog.dismissDelay();
                        }

                    }

                    @Override
                    public void onComplete() {
                        // For a jump, the period scroll view gives way to the RecyclerView, and
                        // jumpToByType picks the requested category.
                        if (jumpToBodyStatusType != -1) {
                            rvBodyStatus.setVisibility(View.VISIBLE);
                            svPeriod.setVisibility(View.GONE);
                            jumpToByType(jumpToBodyStatusType);
                        }
                        if (belvatixProgressDialog.isShowing()) {
                            belvatixProgressDialog.dismissDelay();
                        }
                    }
                });
    }

    /**
     * Only OVULATION_TEST and WEIGHT change the title and hide the period list right away. Any
     * other type returns with the views untouched, and the rest of the switch happens in
     * onComplete.
     */
    private void initJump(int jumpToBodyStatusType) {
        if (jumpToBodyStatusType == BodyStatus.StatusType.OVULATION_TEST.getValue()) {
            tvTitle.setText(getString(R.string.calendar_button_lhtest));
        } else if (jumpToBodyStatusType == BodyStatus.StatusType.WEIGHT.getValue()) {
            tvTitle.setText(getString(R.string.calendar_button_weight));
        } else {
            return;
        }
        svPeriod.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // loadDisposable stays null if the load was never subscribed.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        super.onDestroy();
    }

    private void initAdapterManager() {
        // This expandable adapter is shared by every month-grouped category and by the
        // ovulation-test list; setSelectData reattaches it when another adapter was set.
        analysisAdapter = new LollyExpandedAdapter();
        rvBodyStatus.setAdapter(analysisAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvBodyStatus.setLayoutManager(linearLayoutManager);

        tvTitle.setText(getString(R.string.calendar_button_cycleanalysis));

        // The listener runs on every global layout pass, so the empty text's height follows any
        // change in the title's position.
        periodTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightScreen = CommonUtil.getScreenHeight(PeriodAnalysisActivity.this);
                int[] location = new int[2];
                periodTitle.getLocationOnScreen(location);
                // The result is the space left below the title minus a 17 dp margin. For example,
                // a 1920 px screen with the title top at 300 px, a title height of 120 px and 17
                // dp as 51 px gives 1920 - 300 - 120 - 51 = 1449 px.
                int height = (int) (heightScreen - location[1] - periodTitle.getHeight() - TemperatureUtils.convertDpToPixel(17));
                // setHeight asks for another layout, so it is called only when the height changes.
                if (tvEmpty.getMinHeight() != height) {
                    tvEmpty.setHeight(height);
                }
            }
        });

        // These are 300 ms fades for the background behind an enlarged report photo: "in" is
        // started by the report click listener and "out" by clickPhoto.
        in.setDuration(300);
        out.setDuration(300);
    }

    /**
     * Builds lhDataItems. For each past period from getPeriodsNoFuture, it fetches this member's
     * ovulation-test records between the period's first and last day. It keeps one titled item for
     * each period that has at least one known result.
     */
    private void initLhData() {
        List<PeriodInfo> periodInfoList = PeriodInfoManager.getInstance().getPeriodsNoFuture(context);
        for (int i = 0; i < periodInfoList.size(); i++) {
            PeriodInfo p = periodInfoList.get(i);
            int startTime = p.getMenstruationStartTime();
            // The last day is the start plus the duration minus one day: a period starting on the
            // 3rd with a duration of 5 ends on the 7th, and both ends are included in the query.
            int endTime = TimeUtil.getTimestamp(TimeUtil.addDays(TimeUtil.getTimeInMillis(startTime), p.getPeriodDuration() - 1).getTimeInMillis());

            List<BodyStatusModel> lhs = BodyStatusManager.getInstance().getAll(BodyStatus.StatusType.OVULATION_TEST.getValue(),
                    startTime, endTime, UserBusinessManager.getInstance().getSelfMemberId(context));
            if (!lhs.isEmpty()) {
                List<LollyExpandedAdapter.BodyStatusModelWithView> bsmwList = new ArrayList<>();
                for (BodyStatusModel bodyStatusModel : lhs) {
                    List<OvulationTestResult> realOvulationTestResult = new ArrayList<>();
                    try {
                        // A record's detail holds either one result object or a JSON array.
                        // Parsing it as one object first and falling back to the list type on
                        // JsonSyntaxException accepts both forms.
                        OvulationTestResult ovulationTestResult = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), OvulationTestResult.class);
                        if (ovulationTestResult != null) {
                            realOvulationTestResult.add(ovulationTestResult);
                        }
                    } catch (JsonSyntaxException e) {
                        // An exception from this second parse is not caught here and reaches the
                        // observer's onError.
                        realOvulationTestResult = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), new TypeToken<List<OvulationTestResult>>() {
                        }.getType());
                    }
                    // Results whose resultType is UNKNOWN are removed in place through the
                    // iterator, so a record with only unknown results contributes nothing.
                    Iterator<OvulationTestResult> iterator = realOvulationTestResult.iterator();
                    while (iterator.hasNext()) {
                        OvulationTestResult ovulationTestResult = iterator.next();
                        if (ovulationTestResult.getResultType() == StripTestResult.ResultType.UNKNOWN.getValue()) {
                            iterator.remove();
                        }
                    }
                    if (!realOvulationTestResult.isEmpty()) {
                        LollyExpandedAdapter.BodyStatusModelWithView bsmw = new LollyExpandedAdapter.BodyStatusModelWithView();
                        bsmw.setBodyStatusModel(bodyStatusModel);
                        bsmw.setData(realOvulationTestResult);
                        bsmwList.add(bsmw);
                    }
                }
                if (!bsmwList.isEmpty()) {
                    ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView> item = new ExpandableRecyclerAdapter.Item(getTitle(startTime, endTime), bsmwList);
                    // Only the first item added is expanded; items for later periods start
                    // collapsed.
                    if (lhDataItems.isEmpty()) {
                        item.setCollapse(false);
                    } else {
                        item.setCollapse(true);
                    }
                    lhDataItems.add(item);
                }
            }
        }
    }

    /**
     * Formats "start-end" from two timestamps.
     */
    private String getTitle(int startTime, int endTime) {
        StringBuffer sb = new StringBuffer();
        sb.append(TimeUtil.showYearMonthDayFormat(context, startTime));
        sb.append("-");
        // When the end equals the current timestamp from TimeUtil.millisToTimestamp, the end date
        // is replaced by the calendar_text_today string.
        if (endTime == TimeUtil.millisToTimestamp(System.currentTimeMillis())) {
            sb.append(getString(R.string.calendar_text_today));
        } else {
            sb.append(TimeUtil.showYearMonthDayFormat(context, endTime));
        }
        return sb.toString();
    }

    /**
     * Runs on the io thread: the period query runs here, and only the visibility change is posted
     * to the UI thread.
     */
    private void initPeriod(final boolean showEmpty) {
        final List<PeriodInfo> listAll = PeriodInfoManager.getInstance().getPeriodsNoFuture(context);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // showEmpty hides the period list even when periods exist, which is how a jump
                // keeps the cycle-analysis view empty.
                if (listAll.isEmpty() || showEmpty) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    llPeriod.setVisibility(View.GONE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                    llPeriod.setVisibility(View.VISIBLE);
                }
            }
        });

        // handlePeriodList reads the first element, so an empty list has to stop here.
        if (listAll.isEmpty()) {
            return;
        }

        handlePeriodList(listAll);
    }

    /**
     * Splits the periods into consecutive runs with the same start year, in the list's own order.
     * It then posts a UI task that adds a year header to llPeriod, followed by one
     * CycleAnalysisItemVIew per period.
     */
    private void handlePeriodList(List<PeriodInfo> listAll) {
        // Despite the variable name, this is simply the first element's start time; it seeds the
        // first group and its year.
        int earliestTimestamp = listAll.get(0).getMenstruationStartTime();

        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTimeInMillis(TimeUtil.getTimeInMillis(earliestTimestamp));
        int targetYear = targetCalendar.get(Calendar.YEAR);

        DataGrouping<PeriodInfo> data = new DataGrouping<>();
        data.setTimestamp(earliestTimestamp);
        periodInfos.add(data);
        for (PeriodInfo t : listAll) {
            int timestamp = t.getMenstruationStartTime();
            // A change of year closes the current group. If the list were not ordered by year, one
            // year could appear in several groups, each with its own header.
            boolean isInSameYear = isTheTwoTimestampIsInSameYear(targetYear, timestamp);
            if (isInSameYear) {
                // The first element always lands here, because targetYear was read from it.
                data.getLists().add(t);
            } else {
                data = new DataGrouping<>();
                data.setTimestamp(t.getMenstruationStartTime());
                periodInfos.add(data);
                targetCalendar.setTimeInMillis(TimeUtil.getTimeInMillis(t.getMenstruationStartTime()));
                targetYear = targetCalendar.get(Calendar.YEAR);
                data.getLists().add(t);
            }
        }

        // Posted only after the loop, so the UI task iterates a complete periodInfos. The header
        // year treats the group's timestamp as seconds, multiplying it by 1000L.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (DataGrouping<PeriodInfo> d : periodInfos) {
                    int timestamp = d.getTimestamp();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(1000L * timestamp);
                    int year = calendar.get(Calendar.YEAR);
                    // Inflated with a null parent, so the layout_* attributes of the item's root
                    // are not resolved against llPeriod.
                    TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_analysis_period_year, null, false);
                    textView.setText(String.valueOf(year));
                    llPeriod.addView(textView);
                    for (PeriodInfo p : d.getLists()) {
                        CycleAnalysisItemVIew analysisItemVIew = new CycleAnalysisItemVIew(context);
                        analysisItemVIew.setPeriodInfo(p);
                        llPeriod.addView(analysisItemVIew);
                    }
                }
            }
        });
    }

    /**
     * Asks PrenatalUtil for the prenatal tables. The callback stores the untyped result, cast to a
     * list of PrenatalTestSpecTable, only when result is true.
     */
    private void initPrenatalData() {
        PrenatalUtil.getPrenatalTableFromServer(this, null, true, new com.basic.util.Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (result) {
                    prenatalTestSpecTableList = (List<PrenatalTestSpecTable>) obj;
                }
            }
        });
    }

    /**
     * Fetches all of this member's body-status records, groups them by month, and then sorts each
     * record into its category. With no records, every month-grouped category list stays empty.
     */
    private void groundBodyStatus() {
        List<BodyStatusModel> bodyStatusModels = BodyStatusManager.getInstance().getAll(UserBusinessManager.getInstance().getSelfMemberId(context));
        if (!bodyStatusModels.isEmpty()) {
            groupBodyStatusByMonth(bodyStatusModels);
            groupBodyStatus();
        }
    }

    private void groupBodyStatusByMonth(List<BodyStatusModel> bodyStatusModels) {
        // As in handlePeriodList, the first record seeds the first group, and records are grouped
        // in consecutive runs in the list's own order.
        int earliestTimestamp = bodyStatusModels.get(0).getTimestamp();

        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTimeInMillis(TimeUtil.getTimeInMillis(earliestTimestamp));
        int targetYear = targetCalendar.get(Calendar.YEAR);
        int targetMonth = targetCalendar.get(Calendar.MONTH);

        DataGrouping<BodyStatusModel> data = new DataGrouping<>();
        data.setTimestamp(earliestTimestamp);
        bodyStatuss.add(data);
        for (BodyStatusModel t : bodyStatusModels) {
            int timestamp = t.getTimestamp();
            // Both year and month must match, so March of two different years ends up in separate
            // groups.
            boolean isInSameMonth = isTheTwoTimestampIsInSameMonth(targetYear, targetMonth, timestamp);
            if (isInSameMonth) {
                data.getLists().add(t);
            } else {
                data = new DataGrouping<>();
                data.setTimestamp(t.getTimestamp());
                bodyStatuss.add(data);
                targetCalendar.setTimeInMillis(TimeUtil.getTimeInMillis(t.getTimestamp()));
                targetYear = targetCalendar.get(Calendar.YEAR);
                targetMonth = targetCalendar.get(Calendar.MONTH);
                data.getLists().add(t);
            }
        }
    }


    /**
     * Holds one run of items together with the timestamp of the run's first item, which is used
     * for the run's heading. Both constructors start with an empty list.
     */
    public static class DataGrouping<T> {
        private int timestamp;
        private List<T> lists;

        public DataGrouping() {
            lists = new ArrayList<T>();
        }

        public DataGrouping(int timestamp) {
            lists = new ArrayList<T>();
            this.timestamp = timestamp;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public List<T> getLists() {
            return lists;
        }

        public void addItem(T item) {
            lists.add(item);
        }
    }

    /**
     * For each month group, prepareClassifying appends an empty item to every per-category list
     * before that group's records are classified. This lets classifyBodyStatus address the month
     * by the group index i.
     */
    private void groupBodyStatus() {
        for (int i = 0; i < bodyStatuss.size(); i++) {
            prepareClassifying(bodyStatuss.get(i).getTimestamp());
            for (BodyStatusModel b : bodyStatuss.get(i).getLists()) {
                classifyBodyStatus(b, i);
            }
        }
        // Runs once, after all months are filled; removing empty months any earlier would shift
        // indexes that are still in use.
        endClassifying();
    }

    private void endClassifying() {
        removeEmptyMonth(menstrautionItems);
        removeEmptyMonth(spottingItems);
        removeEmptyMonth(cervicalItems);
        removeEmptyMonth(cervicalPositionItems);
        removeEmptyMonth(sexItems);
        removeEmptyMonth(sleepItems);
        removeEmptyMonth(emotionsItems);
        removeEmptyMonth(exerciseItems);
        removeEmptyMonth(weightItems);
        removeEmptyMonth(physicalSymptomsItems);
        removeEmptyMonth(medicationItems);
        removeEmptyMonth(alcoholItems);
        removeEmptyMonth(dailyNotesItems);
        removeEmptyMonth(ovulationItems);
        removeEmptyMonth(pregnantFoodItems);
    }

    /**
     * Parses the record's detail according to its type and adds it under the month at index only
     * if it carries a known value. A known value is an enum field above its UNKNOWN value, a
     * positive count or timestamp, or non-empty text. Records with empty detail are skipped, and
     * types not listed here are ignored.
     */
    private void classifyBodyStatus(BodyStatusModel bodyStatusModel, int index) {
        if (TextUtils.isEmpty(bodyStatusModel.getDetail())){
            return;
        }
        if (bodyStatusModel.getType() == BodyStatus.StatusType.PERIOD.getValue()) {
            MenstruationInfo menstruationInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), MenstruationInfo.class);
            // For example, a period record with only bloodClot set above UNKNOWN is still kept;
            // one with all four fields at UNKNOWN is dropped.
            if (menstruationInfo.getColor() > MenstruationInfo.Color.UNKNOWN.getValue() || menstruationInfo.getVolume() > MenstruationInfo.Volume.UNKNOWN.getValue()
                    || menstruationInfo.getCramps() > MenstruationInfo.Cramps.UNKNOWN.getValue() || menstruationInfo.getBloodClot() > MenstruationInfo.BloodClot.UNKNOWN.getValue()) {
                menstrautionItems.get(index).getChildList().add(new LollyExpandedAdapter.BodyStatusModelWithView(bodyStatusModel, menstruationInfo));
            }
        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.LABORATORY_REPORT.getValue()) {
            // Report and pregnancy-test records ignore index and go into the flat lists, one entry
            // per record array.
            List<LaboratoryReport> laboratoryReportList = GsonUtil.fromJsonArray(bodyStatusModel.getDetail(),
                    LaboratoryReport.class);
            if (laboratoryReportList != null && laboratoryReportList.size() > 0) {
                reportItems.add(laboratoryReportList);
            }
        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.PREGNANCY_TEST.getValue()) {
            List<PregnancyTestResult> results = GsonUtil.fromJsonArray(bodyStatusModel.getDetail(), PregnancyTestResult.class);
            if (results != null && results.size() > 0) {
                hcgItems.add(results);
            }
        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.MUCUS.getValue()) {
            CervicalMucus cervicalMucus = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), CervicalMucus.class);
            if (cervicalMucus.getVolume() > CervicalMucus.Volume.UNKNOWN.getValue() || cervicalMucus.getIrregularType() > CervicalMucus.IrregularType.UNKNOWN.getValue()
                    || cervicalMucus.getTexture() > CervicalMucus.Texture.UNKNOWN.getValue()) {
                cervicalItems.get(index).getChildList().add(new LollyExpandedAdapter.BodyStatusModelWithView(bodyStatusModel, cervicalMucus));
            }
        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.CERVICAL_POSITION.getValue()) {
            CervicalPosition cervicalPosition = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), CervicalPosition.class);
            if (cervicalPosition.getPosition() > CervicalPosition.Position.UNKNOWN.getValue() || cervicalPosition.getFeel() > CervicalPosition.Feel.UNKNOWN.getValue()
                    || cervicalPosition.getOpenStatus() > CervicalPosition.OpenStatus.UNKNOWN.getValue()) {
                cervicalPositionItems.get(index).getChildList().add(new LollyExpandedAdapter.BodyStatusModelWithView(bodyStatusModel, cervicalPosition));
            }
        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.SEX.getValue()) {
            // Sex detail is either a single SexInfo object or a form that Gson rejects as an
            // object. In the second case the catch passes the record to SexInfoParseUtils and
            // keeps only entries with a known value. Both paths wrap the result in a list, so the
            // adapter always receives the same shape.
            try {
                SexInfo sexInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), SexInfo.class);
                if (sexInfo.getType() > SexInfo.SexType.UNKNOWN.getValue() || sexInfo.getContraceptiveMeasure() > SexInfo.ContraceptiveMeasure.UNKNOWN.getValue()
                        || sexInfo.getTimestamp() > 0) {
                    List<SexInfo> sexList = new ArrayList<>();
                    sexList.add(sexInfo);
                    sexItems.get(index).getChildList().add(new LollyExpandedAdapter.BodyStatusModelWithView(bodyStatusModel, sexList));
                }
            } catch (JsonSyntaxException e) {
                List<SexInfo> sexInfoList = SexInfoParseUtils.parseTimestampSexInfos(bodyStatusModel);
                // A null from the parser is treated as having no entries.
                if (sexInfoList == null) {
                    sexInfoList = new ArrayList<>();
                }
                List<SexInfo> sexList = new ArrayList<>();
                for (int i = 0; i < sexInfoList.size(); i++) {
                    SexInfo s = sexInfoList.get(i);
                    if (s.getType() > SexInfo.SexType.UNKNOWN.getValue() || s.getContraceptiveMeasure() > SexInfo.ContraceptiveMeasure.UNKNOWN.getValue()
                            || s.getTimestamp() > 0) {
                        sexList.add(s);
                    }
                }
                if (sexList.size() > 0) {
                    sexItems.get(index).getChildList().add(new LollyExpandedAdapter.BodyStatusModelWithView(bodyStatusModel, sexList));
                }
            }
        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.OVULATION.getValue()) {
            OvulationInfo ovulationInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), OvulationInfo.class);
            // Only a non-zero confirmResult is kept.
            if (ovulationInfo.getConfirmResult() != 0) {
                ovulationItems.get(index).getChildList().add(new LollyExpandedAdapter.BodyStatusModelWithView(bodyStatusModel, ovulationInfo));
            }
        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.SPOTTING.getValue()) {
            SpottingInfo spottingInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), SpottingInfo.class);
            if (spottingInfo.getColor() > SpottingInfo.Color.UNKNOWN.getValue() || spottingInfo.getVolume() > SpottingInfo.Volume.UNKNOWN.getValue()) {
                spottingItems.get(index).getChildList().add(new LollyExpandedAdapter.BodyStatusModelWithView(bodyStatusModel, spottingInfo));
            }
        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.SLEEP.getValue()) {
            SleepInfo sleepInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), SleepInfo.class);
            if (sleepInfo.getSleepQuality() > SleepInfo.SleepQuality.UNKNOWN.getValue() || sleepInfo.getSleepDetailQuality() > SleepInfo.SleepDetailQuality.UNKNOWN.getValue()
                    || sleepInfo.getSleepHours() > 0) {
                sleepItems.get(index).getChildList().add(new LollyExpandedAdapter.BodyStatusModelWithView(bodyStatusModel, sleepInfo));
            }
        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.EMOTIONS.getValue()) {
            Emotions emotions = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), Emotions.class);
            if (emotions.getInheritedTypes() > Emotions.InheritedEmotionType.UNKNOWN.getValue()) {
                emotionsItems.get(index).getChildList().add(new LollyExpandedAdapter.BodyStatusModelWithView(bodyStatusModel, emotions));
            }
        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.EXERCISE.getValue()) {
            ExerciseInfo exerciseInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), ExerciseInfo.class);
            if (exerciseInfo.getInheritedExerciseTypes() > ExerciseInfo.InheritedExerciseType.UNKNOWN.getValue()) {
                exerciseItems.get(index).getChildList().add(new LollyExpandedAdapter.BodyStatusModelWithView(bodyStatusModel, exerciseInfo));
            }
        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.WEIGHT.getValue()) {
            WeightInfo weightInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), WeightInfo.class);
            if (weightInfo.getUnit() > WeightInfo.Unit.UNKNOWN.getValue()) {
                weightItems.get(index).getChildList().add(new LollyExpandedAdapter.BodyStatusModelWithView(bodyStatusModel, weightInfo));
            }
        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.PHYSICAL_SYMPTOMS.getValue()) {
            PhysicalSymptoms physicalSymptoms = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), PhysicalSymptoms.class);
            // Symptoms are kept only when the symptoms value is positive.
            if (physicalSymptoms.getSymptoms() > 0) {
                physicalSymptomsItems.get(index).getChildList().add(new LollyExpandedAdapter.BodyStatusModelWithView(bodyStatusModel, physicalSymptoms));
            }
        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.PILL.getValue()) {
            MedicationInfo medicationInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), MedicationInfo.class);
            if (medicationInfo.getMedicines() > MedicationInfo.MedicineType.UNKNOWN.getValue()) {
                medicationItems.get(index).getChildList().add(new LollyExpandedAdapter.BodyStatusModelWithView(bodyStatusModel, medicationInfo));
            }
        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.ALCOHOL.getValue()) {
            AlcoholInfo alcoholInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), AlcoholInfo.class);
            if (alcoholInfo.getVolume() > AlcoholInfo.Volume.UNKNOWN.getValue()) {
                alcoholItems.get(index).getChildList().add(new LollyExpandedAdapter.BodyStatusModelWithView(bodyStatusModel, alcoholInfo));
            }
        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.DAILY_NOTES.getValue()) {
            DailyNotes dailyNotes = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), DailyNotes.class);
            // A note counts when it has text or at least one image URL.
            if (!TextUtils.isEmpty(dailyNotes.getContent()) || (dailyNotes.getImageUrls() != null && !dailyNotes.getImageUrls().isEmpty())) {
                dailyNotesItems.get(index).getChildList().add(new LollyExpandedAdapter.BodyStatusModelWithView(bodyStatusModel, dailyNotes));
            }
        } else if (bodyStatusModel.getType() == BodyStatus.StatusType.PREGNANT_FOOD_INFO.getValue()) {
            PregnantFoodInfo foodInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), PregnantFoodInfo.class);
            if (foodInfo.getFood() > PregnantFoodInfo.Food.UNKNOWN.getValue()) {
                pregnantFoodItems.get(index).getChildList().add(new LollyExpandedAdapter.BodyStatusModelWithView(bodyStatusModel, foodInfo));
            }
        }
    }

    /**
     * Appends exactly one item per category for the same month, keeping the fifteen lists the same
     * length so they share indexes.
     */
    private void prepareClassifying(int timestamp) {
        menstrautionItems.add(getNewItem(timestamp));
        spottingItems.add(getNewItem(timestamp));
        cervicalItems.add(getNewItem(timestamp));
        cervicalPositionItems.add(getNewItem(timestamp));
        sexItems.add(getNewItem(timestamp));
        sleepItems.add(getNewItem(timestamp));
        emotionsItems.add(getNewItem(timestamp));
        exerciseItems.add(getNewItem(timestamp));
        weightItems.add(getNewItem(timestamp));
        physicalSymptomsItems.add(getNewItem(timestamp));
        medicationItems.add(getNewItem(timestamp));
        alcoholItems.add(getNewItem(timestamp));
        dailyNotesItems.add(getNewItem(timestamp));
        ovulationItems.add(getNewItem(timestamp));
        pregnantFoodItems.add(getNewItem(timestamp));
    }

    /**
     * Creates a month item titled with the year and month of timestamp, with an empty mutable
     * child list for classifyBodyStatus to fill.
     */
    private ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView> getNewItem(int timestamp) {
        ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView> item = new ExpandableRecyclerAdapter.Item<>();
        item.setParent(TimeUtil.showYearMonthFormat(context, timestamp));
        item.setChildList(new ArrayList<LollyExpandedAdapter.BodyStatusModelWithView>());
        return item;
    }

    /**
     * Drops months with no children and collapses the rest, then expands only the first remaining
     * month, matching the first-item-expanded rule in initLhData.
     */
    private void removeEmptyMonth(List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>> list) {
        Iterator<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>> iterator = list.iterator();
        while (iterator.hasNext()) {
            ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView> item = iterator.next();
            if (item.getChildList().isEmpty()) {
                iterator.remove();
            } else {
                item.setCollapse(true);
            }
        }
        if (!list.isEmpty()) {
            list.get(0).setCollapse(false);
        }
    }

    /**
     * 判断两个Data类型时间戳是否在同一个月
     */
    private boolean isTheTwoTimestampIsInSameMonth(int targetYear, int targetMonth, int timestamp) {
        // The check compares year first, then Calendar.MONTH. Calendar.MONTH is zero-based, which
        // matches how the targets were read.
        boolean result = false;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtil.getTimeInMillis(timestamp));

        int year = calendar.get(Calendar.YEAR);
        if (year == targetYear) {
            int month = calendar.get(Calendar.MONTH);
            if (month == targetMonth) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Compares only the calendar year, using the default time zone from Calendar.getInstance.
     */
    private boolean isTheTwoTimestampIsInSameYear(int targetYear, int timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtil.getTimeInMillis(timestamp));

        int year = calendar.get(Calendar.YEAR);
        return year == targetYear;
    }

    @Override
    protected void initView() {
        ivPhoto.enable();
        // The default selection is the cycle-analysis entry, matching the title set in
        // initAdapterManager.
        lastSelectedId = R.id.api_cycle_analysis;
        apiCycleAnalysis.setSelected(true);
        // A touch outside the popup closes it. Returning false leaves the touch unconsumed, so it
        // still reaches the views underneath.
        viewEmpty.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (rlPopup.getVisibility() == View.VISIBLE) {
                    rlPopup.setVisibility(View.GONE);
                    return false;
                }
                return false;
            }
        });
    }

    @Override
    protected void process() {

    }

    /**
     * Number of popup rows used to scroll in jumpToByType, which sets it to 7 or 12.
     */
    private int itemSpace;

    @OnClick({R.id.tv_title, R.id.api_lh_test, R.id.api_spotting,
            R.id.api_symptoms, R.id.api_cervical_mucus, R.id.api_cervical_position,
            R.id.api_sex, R.id.api_ovulation, R.id.api_hcg,
            R.id.api_prenatal_task, R.id.api_sleep, R.id.api_report,
            R.id.api_exercise, R.id.api_other_notes, R.id.api_medication,
            R.id.api_alcohol, R.id.api_eat_task, R.id.api_weight,
            R.id.api_emotions, R.id.iv_back, R.id.iv_arrow, R.id.api_cycle_analysis, R.id.api_period})
    public void onClick(View view) {
        // tv_title and iv_arrow toggle the popup, and iv_back finishes the activity; every other
        // id is a category entry.
        int id = view.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_arrow:
            case R.id.tv_title:
                if (rlPopup.getVisibility() == View.GONE) {
                    rlPopup.setVisibility(View.VISIBLE);
                } else {
                    rlPopup.setVisibility(View.GONE);
                }
                break;
            default:
                // Picking the entry that is already selected only closes the popup.
                if (lastSelectedId == id) {
                    rlPopup.setVisibility(View.GONE);
                    break;
                } else {
                    // Visibility is switched before the data is loaded, because the set* methods
                    // may replace the RecyclerView with the empty view.
                    if (id == R.id.api_cycle_analysis) {
                        rvBodyStatus.setVisibility(View.GONE);
                        svPeriod.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                    } else {
                        rvBodyStatus.setVisibility(View.VISIBLE);
                        svPeriod.setVisibility(View.GONE);
                    }
                    switch (id) {
                        case R.id.api_period:
                            setSelectData(menstrautionItems);
                            tvTitle.setText(getString(R.string.calendar_text_periodrecord));
                            break;
                        case R.id.api_spotting:
                            setSelectData(spottingItems);
                            tvTitle.setText(getString(R.string.calendar_button_spotting));
                            break;
                        case R.id.api_symptoms:
                            setSelectData(physicalSymptomsItems);
                            tvTitle.setText(getString(R.string.calendar_button_symptom));
                            break;
                        case R.id.api_weight:
                            setSelectData(weightItems);
                            tvTitle.setText(getString(R.string.calendar_button_weight));
                            break;
                        case R.id.api_emotions:
                            setSelectData(emotionsItems);
                            tvTitle.setText(getString(R.string.calendar_button_emotions));
                            break;
                        case R.id.api_exercise:
                            setSelectData(exerciseItems);
                            tvTitle.setText(getString(R.string.calendar_button_exercise));
                            break;
                        case R.id.api_sleep:
                            setSelectData(sleepItems);
                            tvTitle.setText(getString(R.string.calendar_button_sleep));
                            break;
                        case R.id.api_cervical_mucus:
                            setSelectData(cervicalItems);
                            tvTitle.setText(getString(R.string.calendar_button_cervicalmucus));
                            break;
                        case R.id.api_lh_test:
                            setSelectData(lhDataItems);
                            tvTitle.setText(getString(R.string.calendar_button_lhtest));
                            break;
                        case R.id.api_ovulation:
                            setSelectData(ovulationItems);
                            tvTitle.setText(getString(R.string.calendar_button_ovulation));
                            break;
                        case R.id.api_hcg:
                            setHcg(hcgItems);
                            tvTitle.setText(getString(R.string.hcg_test));
                            break;
                        case R.id.api_sex:
                            setSelectData(sexItems);
                            tvTitle.setText(getString(R.string.calendar_button_sex));
                            break;
                        case R.id.api_cervical_position:
                            setSelectData(cervicalPositionItems);
                            tvTitle.setText(getString(R.string.calendar_record_cmposition));
                            break;
                        case R.id.api_medication:
                            setSelectData(medicationItems);
                            tvTitle.setText(getString(R.string.calendar_button_medication));
                            break;
                        case R.id.api_report:
                            setReport(reportItems);
                            tvTitle.setText(getString(R.string.calendar_record_reports));
                            break;
                        case R.id.api_prenatal_task:
                            setPrenatalData(prenatalTestSpecTableList);
                            tvTitle.setText(R.string.calendar_analysis_prenatal);
                            break;
                        case R.id.api_other_notes:
                            setSelectData(dailyNotesItems);
                            tvTitle.setText(getString(R.string.calendar_button_othernote));
                            break;
                        case R.id.api_eat_task:
                            setSelectData(pregnantFoodItems);
                            tvTitle.setText(getString(R.string.home_easyrecord_button_diets));
                            break;
                        case R.id.api_alcohol:
                            setSelectData(alcoholItems);
                            tvTitle.setText(getString(R.string.calendar_button_alcohol));
                            break;
                        case R.id.api_cycle_analysis:
                            tvTitle.setText(getString(R.string.calendar_button_cycleanalysis));
                            break;
                    }
                    // Moves the highlight from the previous entry to this one and closes the
                    // popup; this happens even when the category showed the empty view.
                    findViewById(lastSelectedId).setSelected(false);
                    view.setSelected(true);
                    lastSelectedId = id;
                    rlPopup.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Selects the category for a jump and scrolls the popup list down by (itemSpace - 1) rows of
     * itemHeight dp. For example, that is 6 × 37 = 222 dp for the ovulation test and 11 × 37 = 407
     * dp for weight.
     */
    private void jumpToByType(int type) {
        int selectedId;
        if (type == BodyStatus.StatusType.OVULATION_TEST.getValue()) {
            setSelectData(lhDataItems);
            selectedId = R.id.api_lh_test;
            itemSpace = 7;
        } else if (type == BodyStatus.StatusType.WEIGHT.getValue()) {
            setSelectData(weightItems);
            selectedId = R.id.api_weight;
            itemSpace = 12;
        } else {
            return;
        }
        // Posted so that the scroll and the popup close run in a later pass of the main message
        // queue, after the current work has finished.
        rlPopup.post(new Runnable() {
            @Override
            public void run() {
                svItem.scrollBy(0, (int) TemperatureUtils.convertDpToPixel((itemSpace - 1) * itemHeight));
                rlPopup.setVisibility(View.GONE);
            }
        });

        findViewById(lastSelectedId).setSelected(false);
        findViewById(selectedId).setSelected(true);
        lastSelectedId = selectedId;
    }

    /**
     * Height in dp of one popup row, used for the jump scroll.
     */
    private int itemHeight = 37;

    /**
     * An empty list shows llEmpty and stops here. Otherwise the shared expandable adapter is
     * reattached only if another adapter was set, then refreshed with the chosen category.
     */
    private void setSelectData(List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>> items) {
        boolean isEmpty = checkShowDataIsEmpty(items);
        if (isEmpty) {
            return;
        }
        if (rvBodyStatus.getAdapter() != analysisAdapter) {
            rvBodyStatus.setAdapter(analysisAdapter);
        }
        analysisAdapter.refresh(items);
    }

    private void setPrenatalData(List<PrenatalTestSpecTable> specTableList) {
        boolean isEmpty = checkShowDataIsEmpty(specTableList);
        if (isEmpty) {
            return;
        }
        if (prenatalRecordAdapter == null) {
            prenatalRecordAdapter = new PrenatalRecordAdapter();
        }
        rvBodyStatus.setAdapter(prenatalRecordAdapter);
        // A copy is reversed, so the stored list keeps its order while the adapter receives it in
        // reverse.
        specTableList = new ArrayList<>(specTableList);
        Collections.reverse(specTableList);
        prenatalRecordAdapter.setSpecTableList(specTableList);
    }

    private void setReport(List<List<LaboratoryReport>> reportData) {
        boolean isEmpty = checkShowDataIsEmpty(reportData);
        if (isEmpty) {
            return;
        }

        // The adapter is built with the first list it receives and reused afterwards; the click
        // listener is set again on every call.
        if (reportAdapter == null) {
            reportAdapter = new LollyReportAnalysisAdapter(reportData);
        }
        reportAdapter.setOnItemClickListener(new LollyReportAnalysisAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(Info info, String url) {
                // A tapped report image is enlarged from its on-screen Info, while the dark
                // background fades in behind it.
                reportSheetInfo = info;
                ivShadowBg.startAnimation(in);
                ivShadowBg.setVisibility(View.VISIBLE);
                shadow.setVisibility(View.VISIBLE);
                BelvatixImageUtils.load(PeriodAnalysisActivity.this, url, ivPhoto, R.drawable.logo_placehold);
                ivPhoto.animaFrom(reportSheetInfo);
            }
        });
        rvBodyStatus.setAdapter(reportAdapter);
    }

    /**
     * Position info of the tapped report image, used to animate ivPhoto out of it in the click
     * listener and back into it in clickPhoto.
     */
    private Info reportSheetInfo;
    private AlphaAnimation in = new AlphaAnimation(0f, 1f);
    private AlphaAnimation out = new AlphaAnimation(1f, 0f);

    /**
     * Hands the pregnancy-test results to a single reused HCGAdapter and attaches it to the
     * RecyclerView.
     */
    private void setHcg(List<List<PregnancyTestResult>> hcgItems) {
        boolean isEmpty = checkShowDataIsEmpty(hcgItems);
        if (isEmpty) {
            return;
        }
        if (hcgAdapter == null) {
            hcgAdapter = new HCGAdapter(this);
        }
        hcgAdapter.setData(hcgItems, false);
        rvBodyStatus.setAdapter(hcgAdapter);
    }

    /**
     * Tapping the overlay, its background or the photo fades the background out and animates the
     * photo back to reportSheetInfo. The overlay is hidden only once that animation ends.
     */
    @OnClick({R.id.shadow, R.id.iv_shadow_bg, R.id.iv_photo})
    void clickPhoto() {
        ivShadowBg.startAnimation(out);
        ivPhoto.animaTo(reportSheetInfo, new Runnable() {
            @Override
            public void run() {
                shadow.setVisibility(View.GONE);
            }
        });
    }

    /**
     * For an empty list, shows llEmpty in place of the RecyclerView and returns true; otherwise
     * shows the RecyclerView. The list must not be null.
     */
    private boolean checkShowDataIsEmpty(List list) {
        boolean result = false;
        if (list.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            rvBodyStatus.setVisibility(View.GONE);
            result = true;
        } else {
            llEmpty.setVisibility(View.GONE);
            rvBodyStatus.setVisibility(View.VISIBLE);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // While the popup or an enlarged photo is open, back closes it instead of leaving the screen.
        if (rlPopup.getVisibility() == View.VISIBLE) {
            rlPopup.setVisibility(View.GONE);
        } else if (shadow.getVisibility() == View.VISIBLE) {
            clickPhoto();
        } else {
            super.onBackPressed();
        }
    }
}
