/*
 * Builds a screen that switches between a year-grouped list of past cycles and month-grouped lists
 * of the current family member's body-status records, along with laboratory reports,
 * ovulation-test results grouped by period, and prenatal test tables. onPostCreate loads all data
 * up front. Periods become view rows. Body-status records are split into months and then sorted
 * into fifteen per-type item lists that stay aligned by index. Ovulation-test results are grouped
 * per period, and the prenatal table is fetched asynchronously. A popup of choices drives onClick,
 * which swaps the shown content, the adapter and the title, and tracks the choice in
 * lastSelectedId. Tapping a report image opens a zoomable overlay that another tap closes.
 */
package cn.belvatix.android.thermometer.module.calendar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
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

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.bodystatus.controller.BodyStatusManager;
import cn.belvatix.android.thermometer.bodystatus.storage.BodyStatusModel;
import cn.belvatix.android.thermometer.control.PeriodInfoManager;
import cn.belvatix.android.thermometer.module.calendar.widgets.AnalysisPopupItemView;
import cn.belvatix.android.thermometer.module.calendar.widgets.analysis.CycleAnalysisItemVIew;
import cn.belvatix.android.thermometer.module.curve.Utils;
import cn.belvatix.android.thermometer.module.home.prenatal.PrenatalRecordAdapter;
import cn.belvatix.android.thermometer.module.home.prenatal.PrenatalUtil;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.adapter.ExpandableRecyclerAdapter;
import cn.belvatix.android.thermometer.sys.widgets.photoview.Info;
import cn.belvatix.android.thermometer.sys.widgets.photoview.PhotoView;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.utils.SexInfoParseUtils;
import cn.belvatix.android.thermometer.widgets.adapter.LollyExpandedAdapter;
import cn.belvatix.android.thermometer.widgets.adapter.LollyReportAnalysisAdapter;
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
import cn.belvatix.be.model.bodystatus.PregnantFoodInfo;
import cn.belvatix.be.model.bodystatus.SexInfo;
import cn.belvatix.be.model.bodystatus.SleepInfo;
import cn.belvatix.be.model.bodystatus.SpottingInfo;
import cn.belvatix.be.model.bodystatus.WeightInfo;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.basic.util.BelvatixImageUtils;
import com.basic.util.TimeUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Most state lives in the list fields declared at the bottom. onPostCreate fills them once, and
 * the click handler only reads them afterwards to decide what the recycler shows.
 */
public class PeriodAnalysisActivity extends BaseActivity {

    @BindView(R.id.ll_period)
    LinearLayout llPeriod;
    @BindView(R.id.sv_period)
    ScrollView svPeriod;
    @BindView(R.id.rl_popup)
    View rlPopup;
    @BindView(R.id.rv_bodystatus)
    RecyclerView rvBodyStatus;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_empty)
    View llEmpty;
    @BindView(R.id.view_empty)
    View viewEmpty;
    @BindView(R.id.api_cycle_analysis)
    AnalysisPopupItemView apiCycleAnalysis;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.period_title)
    ViewGroup periodTitle;
    @BindView(R.id.shadow)
    View shadow;
    /**
     * Zoomable image used for the report overlay. initView enables its gestures, scaleReportSheet
     * animates it open from a thumbnail, and clickPhoto animates it back.
     */
    @BindView(R.id.iv_photo)
    PhotoView ivPhoto;
    @BindView(R.id.iv_shadow_bg)
    ImageView ivShadowBg;
    /**
     * Bounds of the tapped report thumbnail. It is kept from opening to closing so the closing
     * animation shrinks the photo back to the same place it grew from.
     */
    private Info reportSheetInfo;
    /**
     * View id of the popup entry that is currently highlighted. onClick compares against it so
     * that tapping the same entry again only closes the popup, and uses it to clear the old
     * highlight before marking the new one.
     */
    private int lastSelectedId;
    /**
     * One adapter shared by every expandable per-type list. setSelectData re-attaches it whenever
     * the report or prenatal adapter has replaced it on the recycler.
     */
    private LollyExpandedAdapter analysisAdapter;
    /**
     * Created on the first prenatal selection and reused after that; only setPrenatalData touches
     * it.
     */
    private PrenatalRecordAdapter prenatalRecordAdapter;
    /**
     * Created on the first report selection with the list passed at that time, then reused on
     * every later selection.
     */
    private LollyReportAnalysisAdapter reportAdapter;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_period_analysis;
    }

    @Override
    protected void initData() {
        // The divider decoration is kept in a field so the adapter-swapping methods can remove and
        // re-add this same instance. Removing before adding is what keeps dividers from being
        // drawn twice.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvBodyStatus.setLayoutManager(linearLayoutManager);
        dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_black_16));
        rvBodyStatus.addItemDecoration(dividerItemDecoration);
        tvTitle.setText(getString(R.string.calendar_button_cycleanalysis));
        // The listener is never removed, so it recomputes the hint height on every global layout
        // pass. Any later change in the title's size or position is therefore picked up.
        periodTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Stretch the empty hint to fill the screen below the title
                int heightScreen = CommonUtil.getScreenHeight(PeriodAnalysisActivity.this);
                int[] location = new int[2];
                periodTitle.getLocationOnScreen(location);
                // The hint gets the screen height minus the title's top edge, minus the title's
                // height, minus a 17dp margin. For example, with a 1920px screen, the title at
                // y=72, a title height of 144 and 17dp equal to 51px, the result is 1920-72-144-51
                // = 1653px.
                int height = (int) (heightScreen - location[1] - periodTitle.getHeight()
                        - Utils.convertDpToPixel(17));
                tvEmpty.setHeight(height);
            }
        });
        // Both fades run for 300 ms. The animation objects already exist at this point because
        // field initialisers run when the activity is constructed.
        in.setDuration(300);
        out.setDuration(300);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page event is sent on every resume, so returning to this screen from another one
        // counts as a new view.
        BelvatixStatistics.onPage("PageCycleAnalysis");
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The adapter is attached before any data is built. The lists it later shows are filled by
        // the calls below and only handed to it when the user picks an entry.
        analysisAdapter = new LollyExpandedAdapter();
        rvBodyStatus.setAdapter(analysisAdapter);
        // initPeriod creates views directly. groundBodyStatus and initLhData fill the per-type
        // lists synchronously. initPrenatalData runs last and completes later, so an early tap on
        // the prenatal entry can still find the list empty.
        initPeriod();
        groundBodyStatus();
        initLhData();
        initPrenatalData();
    }

    private void initLhData() {
        // This is the same period source initPeriod uses, queried a second time so each period can
        // serve as a date window for ovulation-test lookups.
        List<PeriodInfo> periodInfoList = PeriodInfoManager.getInstance().getPeriodsNoFuture(context);
        for (int i = 0; i < periodInfoList.size(); i++) {
            PeriodInfo p = periodInfoList.get(i);
            int startTime = p.getMenstruationStartTime();
            // The window ends at the start plus duration minus one day, so the last period day is
            // included. For example, a 5-day period starting on the 1st ends on the 5th, not the
            // 6th.
            int endTime = TimeUtil.getTimestamp(TimeUtil.addDays(TimeUtil.getTimeInMillis(startTime), p.getPeriodDuration() - 1).getTimeInMillis());
            // Only ovulation-test records for the current family member that fall inside this
            // period's window are read.
            List<BodyStatusModel> lhs = BodyStatusManager.getInstance().getAll(BodyStatus.StatusType.OVULATION_TEST.getValue(), startTime, endTime, UserBusinessManager.getInstance().getFamilyMemberId());
            if (lhs.isEmpty()) {
                continue;
            }
            List<LollyExpandedAdapter.BodyStatusModelWithView> bsmwList = new ArrayList<LollyExpandedAdapter.BodyStatusModelWithView>();
            for (BodyStatusModel bodyStatusModel : lhs) {
                // A fresh result list is made for each record, so results never carry over from
                // one record's detail to the next.
                List<OvulationTestResult> realOvulationTestResult = new ArrayList<>();
                // The detail is either a single result or a list of results
                try {
                    OvulationTestResult ovulationTestResult = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), OvulationTestResult.class);
                    if (ovulationTestResult != null) {
                        realOvulationTestResult.add(ovulationTestResult);
                    }
                } catch (JsonSyntaxException e) {
                    // Gson throws JsonSyntaxException when the detail holds a JSON array where a
                    // single object was expected. Execution then lands here and the same text is
                    // re-read as a list.
                    realOvulationTestResult = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), new TypeToken<List<OvulationTestResult>>() {
                    }.getType());
                }
                // Results whose type equals UNKNOWN are removed through the iterator. Removing
                // them inside a for-each loop would throw ConcurrentModificationException.
                Iterator<OvulationTestResult> iterator = realOvulationTestResult.iterator();
                while (iterator.hasNext()) {
                    OvulationTestResult ovulationTestResult = iterator.next();
                    if (ovulationTestResult.getResultType() == OvulationTestResult.ResultType.UNKNOWN.getValue()) {
                        iterator.remove();
                    }
                }
                // A record whose results were all UNKNOWN produces no row at all.
                if (realOvulationTestResult.isEmpty()) {
                    continue;
                }
                LollyExpandedAdapter.BodyStatusModelWithView bsmw = new LollyExpandedAdapter.BodyStatusModelWithView();
                bsmw.setBodyStatusModel(bodyStatusModel);
                bsmw.setData(realOvulationTestResult);
                bsmwList.add(bsmw);
            }
            // A period with no usable test rows gets no group, so no empty header is shown for it.
            if (bsmwList.isEmpty()) {
                continue;
            }
            ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView> item = new ExpandableRecyclerAdapter.Item<>(
                    getTitle(startTime, endTime), bsmwList);
            // The first period that produces a group starts expanded and every later one starts
            // collapsed. "First" follows the order returned by getPeriodsNoFuture.
            if (lhDataItems.isEmpty()) {
                item.setCollapse(false);
            } else {
                item.setCollapse(true);
            }
            lhDataItems.add(item);
        }
    }

    /**
     * Builds "start-end" from two formatted dates. The end is replaced with the localised "today"
     * text when it equals the current time converted by TimeUtil.millisToTimestamp.
     */
    private String getTitle(int startTime, int endTime) {
        StringBuffer sb = new StringBuffer();
        sb.append(TimeUtil.showYearMonthDayFormat(context, startTime));
        sb.append("-");
        if (endTime == TimeUtil.millisToTimestamp(System.currentTimeMillis())) {
            sb.append(getString(R.string.calendar_text_today));
        } else {
            sb.append(TimeUtil.showYearMonthDayFormat(context, endTime));
        }
        return sb.toString();
    }

    private void initPeriod() {
        // With no past periods, the empty hint is shown and the cycle container is hidden, so the
        // cycle view shows only the hint.
        List<PeriodInfo> listAll = PeriodInfoManager.getInstance().getPeriodsNoFuture(context);
        if (listAll.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
            llPeriod.setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.GONE);
            llPeriod.setVisibility(View.VISIBLE);
            // Group periods by year
            int earliestTimestamp = listAll.get(0).getMenstruationStartTime();
            Calendar targetCalendar = Calendar.getInstance();
            targetCalendar.setTimeInMillis(TimeUtil.getTimeInMillis(earliestTimestamp));
            int targetYear = targetCalendar.get(Calendar.YEAR);
            // The first group is seeded with the first record's timestamp. The loop then checks
            // that same record again, and since it matches its own year, it goes into the seed
            // group.
            DataGrouping<PeriodInfo> data = new DataGrouping<>();
            data.setTimestamp(earliestTimestamp);
            periodInfos.add(data);
            for (PeriodInfo t : listAll) {
                int timestamp = t.getMenstruationStartTime();
                // Groups are built from consecutive runs: a record joins the current group only if
                // its year matches that group's year, and any change starts a new group. Years A,
                // A, B, A would therefore give three groups, so having a single header per year
                // depends on the list order.
                if (isTheTwoTimestampIsInSameYear(targetYear, timestamp)) {
                    data.getLists().add(t);
                    continue;
                } else {
                    data = new DataGrouping<>();
                    data.setTimestamp(t.getMenstruationStartTime());
                    periodInfos.add(data);
                    // targetYear is moved to the new group's year so that the records that follow
                    // are compared against it rather than against the old one.
                    targetCalendar.setTimeInMillis(TimeUtil.getTimeInMillis(t.getMenstruationStartTime()));
                    targetYear = targetCalendar.get(Calendar.YEAR);
                    data.getLists().add(t);
                }
            }
            // For each group, one year header is added and then one CycleAnalysisItemVIew per
            // period, all directly into the scrolling container in group order.
            for (DataGrouping<PeriodInfo> d : periodInfos) {
                int timestamp = d.getTimestamp();
                Calendar calendar = Calendar.getInstance();
                // Multiplying by 1000 treats the stored start time as seconds when converting it
                // to milliseconds for the year label.
                calendar.setTimeInMillis(timestamp * 1000l);
                int year = calendar.get(Calendar.YEAR);
                // The layout is inflated without a parent and cast to TextView, so the cast
                // requires the layout's root element to be a TextView.
                TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_analysis_period_year, null, false);
                textView.setText(String.valueOf(year));
                llPeriod.addView(textView);
                for (PeriodInfo p : d.getLists()) {
                    CycleAnalysisItemVIew analysisItemVIew = new CycleAnalysisItemVIew(this);
                    analysisItemVIew.setPeriodInfo(p);
                    llPeriod.addView(analysisItemVIew);
                }
            }
        }
    }

    private void initPrenatalData() {
        // The callback replaces the field only when result is true. On failure the field keeps its
        // empty initial list, and the prenatal entry shows the empty hint.
        PrenatalUtil.getPrenatalTableFromServer(this, null, true, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (result) {
                    // The callback object is cast without a check, on the assumption that a
                    // successful call delivers a list of PrenatalTestSpecTable.
                    prenatalTestSpecTableList = (List<PrenatalTestSpecTable>) obj;
                }
            }
        });
    }

    private void groundBodyStatus() {
        // Every body-status record of the current family member, of any type, is fetched here and
        // then split by month.
        List<BodyStatusModel> bodyStatusModels = BodyStatusManager.getInstance().getAll(UserBusinessManager.getInstance().getFamilyMemberId());
        if (!bodyStatusModels.isEmpty()) {
            // Group body status records by month
            int earliestTimestamp = bodyStatusModels.get(0).getTimestamp();
            Calendar targetCalendar = Calendar.getInstance();
            targetCalendar.setTimeInMillis(TimeUtil.getTimeInMillis(earliestTimestamp));
            int targetYear = targetCalendar.get(Calendar.YEAR);
            int targetMonth = targetCalendar.get(Calendar.MONTH);
            // This uses the same seed-and-run grouping as initPeriod, but keyed on year and month
            // together. March of two different years therefore always ends up in separate groups.
            DataGrouping<BodyStatusModel> data = new DataGrouping<>();
            data.setTimestamp(earliestTimestamp);
            bodyStatuss.add(data);
            for (BodyStatusModel t : bodyStatusModels) {
                int timestamp = t.getTimestamp();
                if (isTheTwoTimestampIsInSameMonth(targetYear, targetMonth, timestamp)) {
                    data.getLists().add(t);
                    continue;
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
            // Classification only runs when records exist. Otherwise all per-type lists stay empty
            // and each body-status entry shows the empty hint.
            groupBodyStatus();
        }
    }

    private void groupBodyStatus() {
        // Index i is the month group. prepareClassifying appends exactly one item for that month
        // to every per-type list, so position i in each list means the same month until
        // endClassifying prunes them.
        for (int i = 0; i < bodyStatuss.size(); i++) {
            prepareClassifying(bodyStatuss.get(i).getTimestamp());
            for (BodyStatusModel b : bodyStatuss.get(i).getLists()) {
                // classifyBodyStatus uses i to reach this month's item in whichever per-type list
                // matches the record's type.
                classifyBodyStatus(b, i);
            }
        }
        // Pruning has to wait until every month is classified. It removes list entries, which
        // would shift the positions that classifyBodyStatus looks up by index.
        endClassifying();
    }

    private void classifyBodyStatus(BodyStatusModel bodyStatusModel, int index) {
        // Records with an empty detail are skipped completely. Records whose type matches none of
        // the branches below are also ignored.
        if (!TextUtils.isEmpty(bodyStatusModel.getDetail())) {
            if (bodyStatusModel.getType() == BodyStatus.StatusType.PERIOD.getValue()) {
                MenstruationInfo menstruationInfo = GsonUtil.getGson()
                        .fromJson(bodyStatusModel.getDetail(), MenstruationInfo.class);
                // A period record is kept only if at least one of colour, volume, cramps or clots
                // is above UNKNOWN. An entry with every attribute unknown adds no row.
                if (menstruationInfo.getColor() > MenstruationInfo.Color.UNKNOWN.getValue()
                        || menstruationInfo.getVolume() > MenstruationInfo.Volume.UNKNOWN
                        .getValue()
                        || menstruationInfo.getCramps() > MenstruationInfo.Cramps.UNKNOWN.getValue
                        ()
                        || menstruationInfo.getBloodClot()
                        > MenstruationInfo.BloodClot.UNKNOWN.getValue()) {
                    menstrautionItems.get(index).getChildList().add(new LollyExpandedAdapter
                            .BodyStatusModelWithView(bodyStatusModel, menstruationInfo));
                }
            } else if (bodyStatusModel.getType() == BodyStatus.StatusType.LABORATORY_REPORT
                    .getValue()) {
                // Reports are not grouped by month. Each record's non-empty array becomes one
                // entry in the flat reportItems list, and the index argument is not used.
                List<LaboratoryReport> laboratoryReportList = GsonUtil.fromJsonArray(bodyStatusModel.getDetail(), LaboratoryReport.class);
                if (laboratoryReportList != null && laboratoryReportList.size() > 0) {
                    reportItems.add(laboratoryReportList);
                }
            } else if (bodyStatusModel.getType() == BodyStatus.StatusType.MUCUS.getValue()) {
                CervicalMucus cervicalMucus = GsonUtil.getGson()
                        .fromJson(bodyStatusModel.getDetail(), CervicalMucus.class);
                // Mucus is kept when volume, irregular type or texture is above UNKNOWN.
                if (cervicalMucus.getVolume() > CervicalMucus.Volume.UNKNOWN.getValue()
                        || cervicalMucus.getIrregularType() > CervicalMucus.IrregularType.UNKNOWN
                        .getValue()
                        || cervicalMucus.getTexture() > CervicalMucus.Texture.UNKNOWN.getValue()) {
                    cervicalItems.get(index).getChildList()
                            .add(new LollyExpandedAdapter.BodyStatusModelWithView(bodyStatusModel,
                                    cervicalMucus));
                }
            } else if (bodyStatusModel.getType() == BodyStatus.StatusType.CERVICAL_POSITION
                    .getValue()) {
                CervicalPosition cervicalPosition = GsonUtil.getGson()
                        .fromJson(bodyStatusModel.getDetail(), CervicalPosition.class);
                // Position, feel or opening state being known is enough to keep a
                // cervical-position record.
                if (cervicalPosition.getPosition() > CervicalPosition.Position.UNKNOWN.getValue()
                        || cervicalPosition.getFeel() > CervicalPosition.Feel.UNKNOWN.getValue()
                        || cervicalPosition.getOpenStatus() > CervicalPosition.OpenStatus.UNKNOWN
                        .getValue()) {
                    cervicalPositionItems.get(index).getChildList().add(new LollyExpandedAdapter
                            .BodyStatusModelWithView(bodyStatusModel, cervicalPosition));
                }
            } else if (bodyStatusModel.getType() == BodyStatus.StatusType.SEX.getValue()) {
                // The single-object form is tried first. A record is kept if its type or
                // contraceptive measure is known or its timestamp is positive. It is wrapped in a
                // one-element list so that both detail shapes give the adapter the same child data
                // type.
                try {
                    SexInfo sexInfo = GsonUtil.getGson()
                            .fromJson(bodyStatusModel.getDetail(), SexInfo.class);
                    if (sexInfo.getType() > SexInfo.SexType.UNKNOWN.getValue()
                            || sexInfo.getContraceptiveMeasure()
                            > SexInfo.ContraceptiveMeasure.UNKNOWN.getValue()
                            || sexInfo.getTimestamp() > 0) {
                        List<SexInfo> sexList = new ArrayList<>();
                        sexList.add(sexInfo);
                        sexItems.get(index).getChildList().add(new LollyExpandedAdapter
                                .BodyStatusModelWithView(bodyStatusModel, sexList));
                    }
                } catch (JsonSyntaxException e) {
                    // The array form comes back through SexInfoParseUtils. A null result counts as
                    // empty, each entry is filtered with the same rule, and the record is added
                    // only if at least one entry survives.
                    List<SexInfo> sexInfoList = SexInfoParseUtils.parseTimestampSexInfos(bodyStatusModel);
                    if (sexInfoList == null) {
                        sexInfoList = new ArrayList<>();
                    }
                    List<SexInfo> sexList = new ArrayList<>();
                    for (int i = 0; i < sexInfoList.size(); i++) {
                        SexInfo s = sexInfoList.get(i);
                        if (s.getType() > SexInfo.SexType.UNKNOWN.getValue()
                                || s.getContraceptiveMeasure()
                                > SexInfo.ContraceptiveMeasure.UNKNOWN.getValue()
                                || s.getTimestamp() > 0) {
                            sexList.add(s);
                        }
                    }
                    if (sexList.size() > 0) {
                        sexItems.get(index).getChildList().add(new LollyExpandedAdapter
                                .BodyStatusModelWithView(bodyStatusModel, sexList));
                    }
                }
            } else if (bodyStatusModel.getType() == BodyStatus.StatusType.OVULATION.getValue()) {
                OvulationInfo ovulationInfo = GsonUtil.getGson()
                        .fromJson(bodyStatusModel.getDetail(), OvulationInfo.class);
                // Any non-zero confirm result counts as recorded ovulation.
                if (ovulationInfo.getConfirmResult() != 0) {
                    ovulationItems.get(index).getChildList().add(new LollyExpandedAdapter
                            .BodyStatusModelWithView(bodyStatusModel, ovulationInfo));
                }
            } else if (bodyStatusModel.getType() == BodyStatus.StatusType.SPOTTING.getValue()) {
                SpottingInfo spottingInfo = GsonUtil.getGson()
                        .fromJson(bodyStatusModel.getDetail(), SpottingInfo.class);
                // Spotting is kept when either its colour or its volume is known.
                if (spottingInfo.getColor() > SpottingInfo.Color.UNKNOWN.getValue()
                        || spottingInfo.getVolume() > SpottingInfo.Volume.UNKNOWN.getValue()) {
                    spottingItems.get(index).getChildList()
                            .add(new LollyExpandedAdapter.BodyStatusModelWithView(bodyStatusModel,
                                    spottingInfo));
                }
            } else if (bodyStatusModel.getType() == BodyStatus.StatusType.SLEEP.getValue()) {
                SleepInfo sleepInfo = GsonUtil.getGson()
                        .fromJson(bodyStatusModel.getDetail(), SleepInfo.class);
                // A known quality, a known detailed quality, or a positive number of sleep hours
                // on its own is enough to keep a sleep record.
                if (sleepInfo.getSleepQuality() > SleepInfo.SleepQuality.UNKNOWN.getValue()
                        || sleepInfo.getSleepDetailQuality()
                        > SleepInfo.SleepDetailQuality.UNKNOWN.getValue()
                        || sleepInfo.getSleepHours() > 0) {
                    sleepItems.get(index).getChildList()
                            .add(new LollyExpandedAdapter.BodyStatusModelWithView(bodyStatusModel,
                                    sleepInfo));
                }
            } else if (bodyStatusModel.getType() == BodyStatus.StatusType.EMOTIONS.getValue()) {
                Emotions emotions = GsonUtil.getGson()
                        .fromJson(bodyStatusModel.getDetail(), Emotions.class);
                // Emotions, like exercise below, are kept only when the inherited types value is
                // above UNKNOWN.
                if (emotions.getInheritedTypes() > Emotions.InheritedEmotionType.UNKNOWN
                        .getValue()) {
                    emotionsItems.get(index).getChildList()
                            .add(new LollyExpandedAdapter.BodyStatusModelWithView(bodyStatusModel,
                                    emotions));
                }
            } else if (bodyStatusModel.getType() == BodyStatus.StatusType.EXERCISE.getValue()) {
                ExerciseInfo exerciseInfo = GsonUtil.getGson()
                        .fromJson(bodyStatusModel.getDetail(), ExerciseInfo.class);
                if (exerciseInfo.getInheritedExerciseTypes()
                        > ExerciseInfo.InheritedExerciseType.UNKNOWN.getValue()) {
                    exerciseItems.get(index).getChildList().add(new LollyExpandedAdapter
                            .BodyStatusModelWithView(bodyStatusModel, exerciseInfo));
                }
            } else if (bodyStatusModel.getType() == BodyStatus.StatusType.WEIGHT.getValue()) {
                WeightInfo weightInfo = GsonUtil.getGson()
                        .fromJson(bodyStatusModel.getDetail(), WeightInfo.class);
                // Weight is filtered on a known unit only. The weight value itself is not checked.
                if (weightInfo.getUnit() > WeightInfo.Unit.UNKNOWN.getValue()) {
                    weightItems.get(index).getChildList()
                            .add(new LollyExpandedAdapter.BodyStatusModelWithView(bodyStatusModel,
                                    weightInfo));
                }
            } else if (bodyStatusModel.getType() == BodyStatus.StatusType.PHYSICAL_SYMPTOMS
                    .getValue()) {
                PhysicalSymptoms physicalSymptoms = GsonUtil.getGson()
                        .fromJson(bodyStatusModel.getDetail(), PhysicalSymptoms.class);
                // Any positive symptoms value keeps the record.
                if (physicalSymptoms.getSymptoms() > 0) {
                    physicalSymptomsItems.get(index).getChildList().add(new LollyExpandedAdapter
                            .BodyStatusModelWithView(bodyStatusModel, physicalSymptoms));
                }
            } else if (bodyStatusModel.getType() == BodyStatus.StatusType.PILL.getValue()) {
                MedicationInfo medicationInfo = GsonUtil.getGson()
                        .fromJson(bodyStatusModel.getDetail(), MedicationInfo.class);
                // A medication record is kept when its medicines value is above UNKNOWN; alcohol
                // below is filtered the same way on volume.
                if (medicationInfo.getMedicines() > MedicationInfo.MedicineType.UNKNOWN.getValue()) {
                    medicationItems.get(index).getChildList().add(new LollyExpandedAdapter
                            .BodyStatusModelWithView(bodyStatusModel, medicationInfo));
                }
            } else if (bodyStatusModel.getType() == BodyStatus.StatusType.ALCOHOL.getValue()) {
                AlcoholInfo alcoholInfo = GsonUtil.getGson()
                        .fromJson(bodyStatusModel.getDetail(), AlcoholInfo.class);
                if (alcoholInfo.getVolume() > AlcoholInfo.Volume.UNKNOWN.getValue()) {
                    alcoholItems.get(index).getChildList()
                            .add(new LollyExpandedAdapter.BodyStatusModelWithView(bodyStatusModel,
                                    alcoholInfo));
                }
            } else if (bodyStatusModel.getType() == BodyStatus.StatusType.DAILY_NOTES.getValue()) {
                DailyNotes dailyNotes = GsonUtil.getGson()
                        .fromJson(bodyStatusModel.getDetail(), DailyNotes.class);
                // A note is kept when it has text or at least one image URL. A null URL list
                // counts the same as an empty one.
                if (!TextUtils.isEmpty(dailyNotes.getContent()) || (dailyNotes.getImageUrls() !=
                        null && !dailyNotes.getImageUrls().isEmpty())) {
                    dailyNotesItems.get(index).getChildList()
                            .add(new LollyExpandedAdapter.BodyStatusModelWithView(bodyStatusModel,
                                    dailyNotes));
                }
            } else if (bodyStatusModel.getType() ==
                    BodyStatus.StatusType.PREGNANT_FOOD_INFO.getValue()) {
                PregnantFoodInfo foodInfo = GsonUtil.getGson()
                        .fromJson(bodyStatusModel.getDetail(), PregnantFoodInfo.class);
                // A food record is kept when its food value is above UNKNOWN.
                if (foodInfo.getFood() > PregnantFoodInfo.Food.UNKNOWN.getValue()) {
                    pregnantFoodItems.get(index).getChildList()
                            .add(new LollyExpandedAdapter.BodyStatusModelWithView(bodyStatusModel,
                                    foodInfo));
                }
            }
        }
    }

    private void prepareClassifying(int timestamp) {
        // Appends one empty item for this month to each of the fifteen per-type lists, keeping
        // them aligned with the month groups in bodyStatuss.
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

    private ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>
    getNewItem(int timestamp) {
        ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>
                item = new ExpandableRecyclerAdapter.Item<>();
        // The header text is the year and month of the month group's first record.
        item.setParent(TimeUtil.showYearMonthFormat(context, timestamp));
        // Every item starts with its own empty child list. removeEmptyMonth later relies on that
        // list's emptiness to decide whether the month stays.
        item.setChildList(new ArrayList<LollyExpandedAdapter.BodyStatusModelWithView>());
        return item;
    }

    private void endClassifying() {
        // The same fifteen lists that prepareClassifying grew are pruned here. lhDataItems and
        // reportItems are built elsewhere, are not month-aligned, and are left out.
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

    // Drops months without records, collapses the rest and expands only the first one
    private void removeEmptyMonth(List<ExpandableRecyclerAdapter.Item<String,
            LollyExpandedAdapter.BodyStatusModelWithView>> list) {
        Iterator<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>> iterator
                = list.iterator();
        while (iterator.hasNext()) {
            ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView> item
                    = iterator.next();
            if (item.getChildList().isEmpty()) {
                iterator.remove();
            } else {
                item.setCollapse(true);
            }
        }
        // The guard covers a type with no records in any month. Every item has been removed in
        // that case, and get(0) would throw.
        if (!list.isEmpty()) {
            list.get(0).setCollapse(false);
        }
    }

    /**
     * Returns true only when both the year and the month match. Calendar.MONTH counts from zero,
     * but both sides come from Calendar, so the comparison holds.
     */
    private boolean isTheTwoTimestampIsInSameMonth(int targetYear, int targetMonth, int timestamp) {
        boolean isSameMonth = false;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtil.getTimeInMillis(timestamp));
        int year = calendar.get(Calendar.YEAR);
        if (year == targetYear) {
            int month = calendar.get(Calendar.MONTH);
            if (month == targetMonth) {
                isSameMonth = true;
            }
        }
        return isSameMonth;
    }

    /**
     * The timestamp is converted with TimeUtil.getTimeInMillis and compared against a year
     * previously taken from the same kind of conversion.
     */
    private boolean isTheTwoTimestampIsInSameYear(int targetYear, int timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtil.getTimeInMillis(timestamp));
        int year = calendar.get(Calendar.YEAR);
        return year == targetYear;
    }

    @Override
    protected void initView() {
        // Turns on the photo view's zoom handling before any report image can be shown in it.
        ivPhoto.enable();
        // Cycle analysis starts as the selection, matching the title set in initData and the
        // scroll view shown by default.
        lastSelectedId = R.id.api_cycle_analysis;
        apiCycleAnalysis.setSelected(true);
        // Touching the area outside the popup closes it. Returning false leaves the touch
        // unconsumed, so it still reaches the views underneath.
        viewEmpty.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (rlPopup.getVisibility() == View.VISIBLE) {
                    rlPopup.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    @Override
    protected void process() {

    }

    @OnClick({R.id.iv_back, R.id.iv_arrow, R.id.tv_title, R.id.api_cycle_analysis, R.id.api_period,
            R.id.api_spotting, R.id.api_lh_test, R.id.api_cervical_mucus, R.id.api_cervical_position,
            R.id.api_sex, R.id.api_ovulation, R.id.api_sleep, R.id.api_emotions, R.id.api_exercise,
            R.id.api_weight, R.id.api_symptoms, R.id.api_medication, R.id.api_alcohol, R.id
            .api_other_notes, R.id.api_eat_task, R.id.api_report, R.id.api_prenatal_task})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title:
            case R.id.iv_arrow:
                // The title and the arrow both toggle the popup open and closed.
                if (rlPopup.getVisibility() == View.GONE) {
                    rlPopup.setVisibility(View.VISIBLE);
                } else {
                    rlPopup.setVisibility(View.GONE);
                }
                break;
            default:
                // Tapping the entry that is already selected only closes the popup. Nothing is
                // reloaded and the highlight stays put.
                if (lastSelectedId == id) {
                    rlPopup.setVisibility(View.GONE);
                } else {
                    // Cycle analysis lives in the scroll view, so the list's empty hint is hidden
                    // there. The other entries show the recycler, though checkShowDataIsEmpty
                    // below may hide it again and show the hint instead.
                    if (id == R.id.api_cycle_analysis) {
                        rvBodyStatus.setVisibility(View.GONE);
                        svPeriod.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                    } else {
                        rvBodyStatus.setVisibility(View.VISIBLE);
                        svPeriod.setVisibility(View.GONE);
                    }
                    switch (id) {
                        case R.id.api_cycle_analysis:
                            BelvatixStatistics.onEvent("PageCycleAnalysis_ViewCycleList_Selected");
                            tvTitle.setText(getString(R.string.calendar_button_cycleanalysis));
                            break;
                        case R.id.api_period:
                            BelvatixStatistics.onEvent("PageCycleAnalysis_ViewPeriodList_Selected");
                            setSelectData(menstrautionItems);
                            tvTitle.setText(getString(R.string.calendar_text_periodrecord));
                            break;
                        case R.id.api_spotting:
                            BelvatixStatistics.onEvent("PageCycleAnalysis_ViewBleedingList_Selected");
                            setSelectData(spottingItems);
                            tvTitle.setText(getString(R.string.calendar_button_spotting));
                            break;
                        // These groups come from initLhData, which buckets the data per period
                        // rather than per month.
                        case R.id.api_lh_test:
                            BelvatixStatistics.onEvent("PageCycleAnalysis_ViewOvulationPredictionKitList_Selected");
                            setSelectData(lhDataItems);
                            tvTitle.setText(getString(R.string.calendar_button_lhtest));
                            break;
                        case R.id.api_cervical_mucus:
                            BelvatixStatistics.onEvent("PageCycleAnalysis_ViewCervicalMucusList_Selected");
                            setSelectData(cervicalItems);
                            tvTitle.setText(getString(R.string.calendar_button_cervicalmucus));
                            break;
                        case R.id.api_cervical_position:
                            BelvatixStatistics.onEvent("PageCycleAnalysis_ViewCervicalPosition_Selected");
                            setSelectData(cervicalPositionItems);
                            tvTitle.setText(getString(R.string.calendar_record_cmposition));
                            break;
                        case R.id.api_sex:
                            BelvatixStatistics.onEvent("PageCycleAnalysis_ViewMakeLoveList_Selected");
                            setSelectData(sexItems);
                            tvTitle.setText(getString(R.string.calendar_button_sex));
                            break;
                        case R.id.api_ovulation:
                            BelvatixStatistics.onEvent("PageCycleAnalysis_ViewConfirmOvulationList_Selected");
                            setSelectData(ovulationItems);
                            tvTitle.setText(getString(R.string.calendar_button_ovulation));
                            break;
                        case R.id.api_sleep:
                            BelvatixStatistics.onEvent("PageCycleAnalysis_ViewSleepList_Selected");
                            setSelectData(sleepItems);
                            tvTitle.setText(getString(R.string.calendar_button_sleep));
                            break;
                        case R.id.api_emotions:
                            BelvatixStatistics.onEvent("PageCycleAnalysis_ViewEmotionList_Selected");
                            setSelectData(emotionsItems);
                            tvTitle.setText(getString(R.string.calendar_button_emotions));
                            break;
                        case R.id.api_exercise:
                            BelvatixStatistics.onEvent("PageCycleAnalysis_ViewExerciseList_Selected");
                            setSelectData(exerciseItems);
                            tvTitle.setText(getString(R.string.calendar_button_exercise));
                            break;
                        case R.id.api_weight:
                            BelvatixStatistics.onEvent("PageCycleAnalysis_ViewWeightList_Selected");
                            setSelectData(weightItems);
                            tvTitle.setText(getString(R.string.calendar_button_weight));
                            break;
                        case R.id.api_symptoms:
                            BelvatixStatistics.onEvent("PageCycleAnalysis_ViewSymptomList_Selected");
                            setSelectData(physicalSymptomsItems);
                            tvTitle.setText(getString(R.string.calendar_button_symptom));
                            break;
                        case R.id.api_medication:
                            BelvatixStatistics.onEvent("PageCycleAnalysis_ViewPillList_Selected");
                            setSelectData(medicationItems);
                            tvTitle.setText(getString(R.string.calendar_button_medication));
                            break;
                        case R.id.api_alcohol:
                            BelvatixStatistics.onEvent("PageCycleAnalysis_ViewDrinkList_Selected");
                            setSelectData(alcoholItems);
                            tvTitle.setText(getString(R.string.calendar_button_alcohol));
                            break;
                        case R.id.api_other_notes:
                            BelvatixStatistics.onEvent("PageCycleAnalysis_ViewNoteList_Selected");
                            setSelectData(dailyNotesItems);
                            tvTitle.setText(getString(R.string.calendar_button_othernote));
                            break;
                        case R.id.api_eat_task:
                            BelvatixStatistics.onEvent("PageCycleAnalysis_ViewFoodList_Selected");
                            setSelectData(pregnantFoodItems);
                            tvTitle.setText(getString(R.string.home_easyrecord_button_diets));
                            break;
                        case R.id.api_report:
                            BelvatixStatistics.onEvent("PageCycleAnalysis_ViewLaboratoryReport_Selected");
                            // Reports use their own adapter, which has no dividers, so they go
                            // through setReport instead of setSelectData.
                            setReport(reportItems);
                            tvTitle.setText(getString(R.string.calendar_record_reports));
                            break;
                        case R.id.api_prenatal_task:
                            BelvatixStatistics.onEvent("PageCycleAnalysis_ViewPrenatalTest_Seleted");
                            // The field is read at click time, so the server result appears once
                            // the asynchronous fetch has stored it.
                            setPrenatalData(prenatalTestSpecTableList);
                            tvTitle.setText(R.string.calendar_analysis_prenatal);
                            break;
                    }
                    // The previous entry's highlight is cleared through its stored id before the
                    // tapped view is marked and its id recorded.
                    findViewById(lastSelectedId).setSelected(false);
                    view.setSelected(true);
                    lastSelectedId = id;
                    rlPopup.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * This field is declared here but used throughout. The same instance is removed and added
     * again on every adapter swap.
     */
    private DividerItemDecoration dividerItemDecoration;

    private void setSelectData(List<ExpandableRecyclerAdapter.Item<String,
            LollyExpandedAdapter.BodyStatusModelWithView>> items) {
        // An empty list shows the hint and returns early, leaving whichever adapter was attached
        // untouched.
        if (checkShowDataIsEmpty(items)) {
            return;
        }
        // The shared adapter is reattached only when another adapter has replaced it. The divider
        // is removed before it is added back, so exactly one copy stays attached.
        if (rvBodyStatus.getAdapter() != analysisAdapter) {
            rvBodyStatus.setAdapter(analysisAdapter);
            rvBodyStatus.removeItemDecoration(dividerItemDecoration);
            rvBodyStatus.addItemDecoration(dividerItemDecoration);
        }
        // The shared adapter is handed the chosen per-type list; each selection passes its own
        // list.
        analysisAdapter.refresh(items);
    }

    private void setPrenatalData(List<PrenatalTestSpecTable> specTableList) {
        if (checkShowDataIsEmpty(specTableList)) {
            return;
        }
        if (prenatalRecordAdapter == null) {
            prenatalRecordAdapter = new PrenatalRecordAdapter();
        }
        // The divider is removed and re-added before switching adapters, so it is present exactly
        // once for the prenatal list.
        rvBodyStatus.removeItemDecoration(dividerItemDecoration);
        rvBodyStatus.addItemDecoration(dividerItemDecoration);
        rvBodyStatus.setAdapter(prenatalRecordAdapter);
        // Reverses a copy, so the stored field keeps its order across calls.
        specTableList = new ArrayList<>(specTableList);
        Collections.reverse(specTableList);
        prenatalRecordAdapter.setSpecTableList(specTableList);
    }

    private void setReport(List<List<LaboratoryReport>> reportData) {
        if (checkShowDataIsEmpty(reportData)) {
            return;
        }
        // The only caller passes reportItems, so the adapter built on the first call holds the
        // same list on every later call.
        if (reportAdapter == null) {
            reportAdapter = new LollyReportAnalysisAdapter(reportData);
        }
        // The click listener is set again on every selection, each time replacing the previous
        // one; all of them route to scaleReportSheet.
        reportAdapter.setOnItemClickListener(new LollyReportAnalysisAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(Info info, String url) {
                scaleReportSheet(info, url);
            }
        });
        // The divider is removed before the report adapter is shown, so report rows are drawn
        // without it.
        rvBodyStatus.removeItemDecoration(dividerItemDecoration);
        rvBodyStatus.setAdapter(reportAdapter);
    }

    /**
     * Both fades are shared across every open and close of the overlay and get their 300 ms
     * duration in initData.
     */
    private AlphaAnimation in = new AlphaAnimation(0f, 1f);
    private AlphaAnimation out = new AlphaAnimation(1f, 0f);

    void scaleReportSheet(Info info, String url) {
        // The thumbnail bounds are stored first, because clickPhoto needs the same Info to animate
        // back.
        reportSheetInfo = info;
        ivShadowBg.startAnimation(in);
        ivShadowBg.setVisibility(View.VISIBLE);
        shadow.setVisibility(View.VISIBLE);
        // The image loads into the zoom view with the logo placeholder while the zoom animation
        // starts from the thumbnail bounds.
        BelvatixImageUtils.load(this, url, ivPhoto, R.drawable.logo_placehold);
        ivPhoto.animaFrom(reportSheetInfo);
    }

    @OnClick({R.id.shadow, R.id.iv_photo, R.id.iv_shadow_bg})
    void clickPhoto() {
        ivShadowBg.startAnimation(out);
        // The shadow is hidden only in the end callback, so it keeps covering the screen while the
        // photo shrinks back to the thumbnail.
        ivPhoto.animaTo(reportSheetInfo, new Runnable() {
            @Override
            public void run() {
                shadow.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns true for an empty list after showing the hint and hiding the recycler. Otherwise it
     * hides the hint and shows the recycler. Callers return early on true.
     */
    private boolean checkShowDataIsEmpty(List list) {
        boolean isEmpty = false;
        if (list.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            rvBodyStatus.setVisibility(View.GONE);
            isEmpty = true;
        } else {
            llEmpty.setVisibility(View.GONE);
            rvBodyStatus.setVisibility(View.VISIBLE);
        }
        return isEmpty;
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open popup, and only a second one leaves the screen.
        if (rlPopup.getVisibility() == View.VISIBLE) {
            rlPopup.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Holds a group's records along with the timestamp of its first record, which later becomes
     * the year or month header. The list is mutable and grown through getLists.
     */
    public static class DataGrouping<T> {
        private int timestamp;
        private List<T> lists = new ArrayList<>();

        public DataGrouping() {
        }

        public DataGrouping(int timestamp) {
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
     * Year groups built by initPeriod. Only the loop in that method reads them.
     */
    private List<DataGrouping<PeriodInfo>> periodInfos = new ArrayList<>();
    /**
     * Month groups built by groundBodyStatus. Their order sets the index used by every per-type
     * list until pruning.
     */
    private List<DataGrouping<BodyStatusModel>> bodyStatuss = new ArrayList<>();

    /**
     * Each per-type list holds one item per month group, in the same order, until removeEmptyMonth
     * drops the empty months.
     */
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>>
            menstrautionItems = new ArrayList<>();
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>>
            spottingItems = new ArrayList<>();
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>>
            cervicalItems = new ArrayList<>();
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>>
            cervicalPositionItems = new ArrayList<>();
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>>
            sexItems = new ArrayList<>();
    /**
     * Holds one item per period that has at least one usable ovulation-test result, titled with
     * that period's date range.
     */
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>>
            lhDataItems = new ArrayList<>();
    /**
     * Holds one entry per laboratory-report record, each being that record's parsed report array.
     */
    private List<List<LaboratoryReport>> reportItems = new ArrayList<>();
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>>
            sleepItems = new ArrayList<>();
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>>
            emotionsItems = new ArrayList<>();
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>>
            exerciseItems = new ArrayList<>();
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>>
            weightItems = new ArrayList<>();
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>>
            physicalSymptomsItems = new ArrayList<>();
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>>
            medicationItems = new ArrayList<>();
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>>
            alcoholItems = new ArrayList<>();
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>>
            dailyNotesItems = new ArrayList<>();
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>>
            ovulationItems = new ArrayList<>();
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>>
            pregnantFoodItems = new ArrayList<>();
    /**
     * Starts empty and is replaced by the server callback when the fetch succeeds.
     */
    private List<PrenatalTestSpecTable> prenatalTestSpecTableList = new ArrayList<>();
}
