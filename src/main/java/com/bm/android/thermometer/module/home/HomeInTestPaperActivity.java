/*
 * Shows the current member's stored test-strip records in one list: ovulation (LH) results grouped
 * by past period, or pregnancy (HCG) results, depending on the status type in the launching
 * intent. initData reads that type and calls refresh, which rebuilds the grouped
 * LollyExpandedAdapter data or the flat HCGAdapter data from BodyStatusManager. It then swaps the
 * empty view against the RecyclerView. The right title-bar icon opens a photo chooser that starts
 * the shoot screen, and results come back on the event bus. The listener is registered in process
 * and unregistered in onDestroy, and a period-refresh event rebuilds the list.
 */
package com.bm.android.thermometer.module.home;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.OvulationTestResult;
import cn.belvatix.be.model.bodystatus.PregnancyTestResult;
import cn.belvatix.be.model.bodystatus.StripTestResult;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.calendar.AlertChoosePhoto;
import com.bm.android.thermometer.module.home.ovulationtest.BelvatixShootEvent;
import com.bm.android.thermometer.module.home.ovulationtest.OvulationTestShootActivity;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bm.android.thermometer.sys.widgets.adapter.ExpandableRecyclerAdapter;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.BodyStatusUtil;
import com.bm.android.thermometer.utils.DialogUtils;
import com.bm.android.thermometer.utils.comparator.TestPaperComparator;
import com.bm.android.thermometer.widgets.adapter.HCGAdapter;
import com.bm.android.thermometer.widgets.adapter.LollyExpandedAdapter;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class HomeInTestPaperActivity extends BaseActivity {

    /**
     * Decides which data set refresh builds; it is set once in initData from the STATUS_TYPE
     * extra, with 0 as the fallback when the extra is absent.
     */
    private BodyStatus.StatusType statusType;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_lh_test)
    RecyclerView rvLhTest;
    private LollyExpandedAdapter analysisAdapter;
    /**
     * Groups for the LH view, one per period that has at least one known result; cleared and
     * refilled on each initLhData, and this same list instance is handed to analysisAdapter.
     */
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>> itemList = new ArrayList<>();

    /**
     * One entry per stored pregnancy-test record, each holding that record's parsed results;
     * cleared and refilled on each initHCGData.
     */
    private List<List<PregnancyTestResult>> hcgItems = new ArrayList<>();
    private HCGAdapter hcgAdapter;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_home_in_test_paper;
    }

    @Override
    protected void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvLhTest.setLayoutManager(linearLayoutManager);
        statusType = BodyStatus.StatusType.fromValue(getIntent().getIntExtra("STATUS_TYPE", 0));
        refresh();
    }

    private void refresh() {
        // Any type other than OVULATION_TEST, including whatever the fallback value maps to, falls
        // through to the HCG list.
        if (statusType == BodyStatus.StatusType.OVULATION_TEST){
            initLhData();
        }else {
            initHCGData();
        }
    }

    @Override
    protected void initView() {
        // Reads statusType, so it depends on initData having already run; for other types the
        // title bar is left as it is.
        if (statusType == BodyStatus.StatusType.PREGNANCY_TEST) {
            titleBar.setTitle(R.string.hcg_test);
        }
    }

    /**
     * The shoot result does not come back through onActivityResult. It arrives as a
     * BelvatixShootEvent on the event bus handled by onEvent.
     */
    @OnClick(R.id.iv_right)
    void takeRecord() {
        AlertChoosePhoto alertChoosePhoto = new AlertChoosePhoto(context);
        alertChoosePhoto.setOnPhotoChooseListener(new AlertChoosePhoto.OnPhotoChooseListener() {
            @Override
            public void onPhotoChoose(int type) {
                Intent intent = new Intent(context, OvulationTestShootActivity.class);
                // Forwards the current status type and the option picked in the chooser dialog to
                // the shoot screen.
                intent.putExtra("STATUS_TYPE", statusType.getValue());
                intent.putExtra("type", type);
                context.startActivity(intent);
            }
        });
        alertChoosePhoto.show(null);
    }

    @Override
    protected void process() {
        // Paired with the unregister in onDestroy so that events stop reaching this listener once
        // the activity ends.
        LollypopEventBus.register(onEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LollypopEventBus.unregister(onEvent);
    }

    private final OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (event != null && event.getEvent() != null) {
                if (event.getEvent() == FemometerEvent.REFRESH_PERIOD_DETAIL_INFO_DONE) {
                    // Guards against a refresh that arrives after destruction, when the views may
                    // no longer be usable.
                    if (!isDestroyed()) {
                        refresh();
                    }
                }else if (event.getEvent() instanceof BelvatixShootEvent){
                    BelvatixShootEvent evt = (BelvatixShootEvent) event.getEvent();
                    // Persists the captured result under the event's own status type, then offers
                    // the evaluation dialog for that result; the list itself is not rebuilt in
                    // this branch.
                    BodyStatusUtil.saveTestResult(context, evt.getTestResult(), evt.getStatusType());
                    DialogUtils.showGuildEvaluateWhenLhTest(evt.getTestResult(), context);
                }
            }

        }
    };

    /**
     * Creates and attaches the adapter only on the first call and reuses it afterwards. Each
     * stored pregnancy-test record's detail is parsed as a JSON array, and records that yield no
     * results are dropped. When nothing remains, checkShowDataIsEmpty shows the empty view and the
     * adapter is not given new data.
     */
    private void initHCGData() {
        if (hcgAdapter == null) {
            hcgAdapter = new HCGAdapter(this);
            rvLhTest.setAdapter(hcgAdapter);
        }
        if (hcgItems != null) {
            hcgItems.clear();
        }
        List<BodyStatusModel> bodyStatusModels = BodyStatusManager.getInstance().getAllByType(BodyStatus.StatusType.PREGNANCY_TEST.getValue(), UserBusinessManager.getInstance().getSelfMemberId(context));
        if (bodyStatusModels != null && bodyStatusModels.size() > 0) {
            for (BodyStatusModel bodyStatusModel : bodyStatusModels) {
                List<PregnancyTestResult> pregnancyTestResults = GsonUtil.fromJsonArray(bodyStatusModel.getDetail(), PregnancyTestResult.class);
                if (pregnancyTestResults != null && pregnancyTestResults.size() > 0) {
                    hcgItems.add(pregnancyTestResults);
                }

            }
        }
        boolean isShowEmpty = checkShowDataIsEmpty(hcgItems);
        if (!isShowEmpty) {
            hcgAdapter.setData(hcgItems, true);
        }

    }

    /**
     * For each past period it computes an inclusive date range and loads the LH records inside it.
     * Each record becomes a view model holding its known results, sorted by TestPaperComparator.
     * Periods without such results produce no group. The adapter is created on the first non-empty
     * build and refreshed with the same list afterwards.
     */
    private void initLhData() {
        if (itemList != null) {
            itemList.clear();
        }
        List<PeriodInfo> periodInfoList = PeriodInfoManager.getInstance().getPeriodsNoFuture(this.context);
        for (int i=0; i < periodInfoList.size(); i++) {
            PeriodInfo p = periodInfoList.get(i);
            int startTime = p.getMenstruationStartTime();
            // End of period is the start day plus duration minus one, so the range is inclusive: a
            // 5-day period starting on day 1 ends on day 5 (start plus 4 days).
            int endTime = TimeUtil.getTimestamp(TimeUtil.addDays(TimeUtil.getTimeInMillis(startTime), p.getPeriodDuration() - 1).getTimeInMillis());
            List<BodyStatusModel> lhs = BodyStatusManager.getInstance().
                    getAll(BodyStatus.StatusType.OVULATION_TEST.getValue(), startTime, endTime, UserBusinessManager.getInstance().getSelfMemberId(context));
            if (!lhs.isEmpty()) {
                List<LollyExpandedAdapter.BodyStatusModelWithView> bsmwList = new ArrayList<>();
                for (BodyStatusModel bodyStatusModel : lhs) {
                    List<OvulationTestResult> realOvulationTestResult = new ArrayList<>();
                    // The detail holds either a single result or a list of results
                    try {
                        OvulationTestResult ovulationTestResult = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), OvulationTestResult.class);
                        realOvulationTestResult.add(ovulationTestResult);
                    } catch (JsonSyntaxException e){
                        // A JSON array makes the single-object parse throw JsonSyntaxException, so
                        // the same detail is read again as a list of results.
                        realOvulationTestResult = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), new TypeToken<List<OvulationTestResult>>() {}.getType());
                    }

                    // Removing through the iterator drops UNKNOWN results during traversal without
                    // a ConcurrentModificationException.
                    Iterator<OvulationTestResult> iterator = realOvulationTestResult.iterator();
                    while (iterator.hasNext()) {
                        OvulationTestResult ovulationTestResult = iterator.next();
                        if (ovulationTestResult.getResultType() == StripTestResult.ResultType.UNKNOWN.getValue()) {
                            iterator.remove();
                        }
                    }
                    // Sorting runs after filtering, so the comparator only ever sees known
                    // results.
                    Collections.sort(realOvulationTestResult, new TestPaperComparator());
                    // A record whose results were all UNKNOWN gets no row.
                    if (!realOvulationTestResult.isEmpty()) {
                        LollyExpandedAdapter.BodyStatusModelWithView bsmw = new LollyExpandedAdapter.BodyStatusModelWithView();
                        bsmw.setBodyStatusModel(bodyStatusModel);
                        bsmw.setSupportDelete(true);
                        bsmw.setData(realOvulationTestResult);
                        bsmwList.add(bsmw);
                    }
                }
                if (!bsmwList.isEmpty()){
                    ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView> item = new ExpandableRecyclerAdapter.Item<>(getTitle(startTime, endTime), bsmwList);
                    // Only the first group added, from the first period in list order that had
                    // results, starts expanded; every later group starts collapsed.
                    if (itemList.isEmpty()) {
                        item.setCollapse(false);
                    } else {
                        item.setCollapse(true);
                    }
                    itemList.add(item);
                }
            }
        }
        boolean isShowEmpty = checkShowDataIsEmpty(itemList);
        if (!isShowEmpty) {
            if (analysisAdapter == null) {
                analysisAdapter = new LollyExpandedAdapter();
                // Re-runs the empty check after the adapter notifies a change, so a change that
                // leaves itemList empty switches back to the empty view.
                analysisAdapter.setDoWhenNotifyChanger(new LollyExpandedAdapter.DoWhenNotifyChanger() {
                    @Override
                    public void doWhenNotify() {
                        checkShowDataIsEmpty(itemList);
                    }
                });
                analysisAdapter.setItemList(itemList);
                rvLhTest.setAdapter(analysisAdapter);
            } else {
                // Later builds pass the refilled list to the existing adapter instead of creating
                // a new one.
                analysisAdapter.refresh(itemList);
            }
        }
    }

    /**
     * Builds a range label as the formatted start date, a hyphen, then the formatted end date.
     */
    private String getTitle(int startTime, int endTime){
        StringBuilder sb = new StringBuilder();
        sb.append(TimeUtil.showYearMonthDayFormat(context, startTime));
        sb.append("-");
        // "Today" replaces the end date only when endTime exactly equals the current time as
        // converted by millisToTimestamp.
        if (endTime == TimeUtil.millisToTimestamp(System.currentTimeMillis())) {
            sb.append(getString(R.string.calendar_text_today));
        } else {
            sb.append(TimeUtil.showYearMonthDayFormat(context, endTime));
        }
        return sb.toString();
    }

    /**
     * Toggles between the empty placeholder and the list, and returns true when the list has no
     * entries. Both data builders and the adapter callback rely on it. The list must be non-null.
     */
    private boolean checkShowDataIsEmpty(List list) {
        boolean isEmpty = false;
        if (list.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            rvLhTest.setVisibility(View.GONE);
            isEmpty = true;
        } else {
            llEmpty.setVisibility(View.GONE);
            rvLhTest.setVisibility(View.VISIBLE);
        }
        return isEmpty;
    }
}
