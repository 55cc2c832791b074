/*
 * Shows ovulation (LH) test results grouped by period in an expandable list. initData sets up the
 * RecyclerView and calls initLhData. For each non-future period, initLhData loads ovulation-test
 * records between the period start and its last day, parses each record's JSON detail, drops
 * UNKNOWN results, sorts the rest and builds one group per period. setLhTestData then shows either
 * the empty view or the list. An event listener, registered in process and removed in onDestroy,
 * rebuilds the list after a period-detail refresh and shows an evaluation dialog after a shot
 * result.
 */
package cn.belvatix.android.thermometer.module.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.bodystatus.controller.BodyStatusManager;
import cn.belvatix.android.thermometer.bodystatus.storage.BodyStatusModel;
import cn.belvatix.android.thermometer.control.PeriodInfoManager;
import cn.belvatix.android.thermometer.event.FemometerEvent;
import cn.belvatix.android.thermometer.module.calendar.AlertChoosePhoto;
import cn.belvatix.android.thermometer.module.home.ovulationtest.BelvatixShootEvent;
import cn.belvatix.android.thermometer.module.home.ovulationtest.OvulationTestShootActivity;
import cn.belvatix.android.thermometer.sys.widgets.adapter.ExpandableRecyclerAdapter;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.utils.DialogUtils;
import cn.belvatix.android.thermometer.utils.comparator.TestPaperComparator;
import cn.belvatix.android.thermometer.widgets.adapter.LollyExpandedAdapter;
import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.OvulationTestResult;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 功能说明：排卵试纸测试结果界面，按经期分组显示
 */

public class HomeInLhDataActivity extends BaseActivity {

    @BindView(R.id.rv_lh_test)
    RecyclerView rvLhTest;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    /**
     * Groups are titled by date range and hold record rows. The list is cleared and refilled on
     * refresh, then handed to the adapter again.
     */
    private List<ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>> itemList = new ArrayList<>();//聚合数据
    private LollyExpandedAdapter analysisAdapter;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_home_in_lh_data;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvLhTest.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // Every row is separated by the divider_black_16 drawable, set on a vertical
        // DividerItemDecoration.
        Drawable dividerDrawable = getResources().getDrawable(R.drawable.divider_black_16);
        dividerItemDecoration.setDrawable(dividerDrawable);
        rvLhTest.addItemDecoration(dividerItemDecoration);
        initLhData();
    }

    @OnClick(R.id.iv_right)
    void takeRecord() {
        // The chooser's type is passed on to OvulationTestShootActivity unchanged, together with a
        // "from" extra of 1.
        AlertChoosePhoto alert = new AlertChoosePhoto(context);
        alert.setOnPhotoChooseListener(new AlertChoosePhoto.OnPhotoChooseListener() {
            @Override
            public void onPhotoChoose(int type) {
                Intent intent = new Intent(context, OvulationTestShootActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("type", type);
                context.startActivity(intent);
            }
        });
        alert.show(null);
    }

    @Override
    protected void process() {
        // Registration here is paired with the unregister in onDestroy, so events stop reaching
        // this listener once the activity is torn down.
        LollypopEventBus.register(onEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LollypopEventBus.unregister(onEvent);
    }

    private void initLhData() {
        List<PeriodInfo> periods = PeriodInfoManager.getInstance().getPeriodsNoFuture(context);
        for (int i = 0; i < periods.size(); i++) {
            PeriodInfo p = periods.get(i);
            int periodStart = p.getMenstruationStartTime();
            // The last day is start plus duration minus one day, so the range is inclusive.
            // Example: a period starting on the 1st with a duration of 5 ends on the 5th.
            int endTime = TimeUtil.getTimestamp(TimeUtil.addDays(TimeUtil.getTimeInMillis(periodStart), p.getPeriodDuration() - 1).getTimeInMillis());
            // Records are limited to the current family member and to the ovulation-test status
            // type.
            List<BodyStatusModel> lhResultList = BodyStatusManager.getInstance().getAll(BodyStatus.StatusType.OVULATION_TEST.getValue(), periodStart, endTime, UserBusinessManager.getInstance().getFamilyMemberId());
            if (lhResultList.isEmpty()) {
            } else {
                List<LollyExpandedAdapter.BodyStatusModelWithView> bsmwList = new ArrayList<>();
                for (BodyStatusModel bodyStatusModel : lhResultList) {
                    List<OvulationTestResult> realOvulationTestResult = new ArrayList<>();
                    // A single object is parsed first. The list parse in the catch is not itself
                    // guarded, so a detail that fits neither shape throws out of initLhData.
                    try {
                        OvulationTestResult ovulationTestResult = GsonUtil.getGson().fromJson(bodyStatusModel.  getDetail(), OvulationTestResult.class);
                        realOvulationTestResult.add(ovulationTestResult);
                    } catch (JsonSyntaxException e) {
                        // detail may hold a list of results instead of a single one
                        realOvulationTestResult = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), new TypeToken<List<OvulationTestResult>>() {
                        }.getType());
                    }
                    // Removal goes through the iterator so that the list is not modified while it
                    // is being looped over.
                    Iterator<OvulationTestResult> iter = realOvulationTestResult.iterator();
                    while (iter.hasNext()) {
                        OvulationTestResult ovulationTestResult = iter.next();
                        if (ovulationTestResult.getResultType() == OvulationTestResult.ResultType.UNKNOWN.getValue()) {
                            iter.remove();
                        }
                    }
                    Collections.sort(realOvulationTestResult, new TestPaperComparator());
                    // A record with no known results after filtering gets no row.
                    if (realOvulationTestResult.isEmpty()) {
                    } else {
                        LollyExpandedAdapter.BodyStatusModelWithView bsmw = new LollyExpandedAdapter.BodyStatusModelWithView();
                        bsmw.setBodyStatusModel(bodyStatusModel);
                        // Rows built here are marked deletable in the adapter.
                        bsmw.setSupportDelete(true);
                        bsmw.setData(realOvulationTestResult);
                        bsmwList.add(bsmw);
                    }
                }
                // Periods with no usable rows get no group at all.
                if (!bsmwList.isEmpty()) {
                    ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView> item = new ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView>(getTitle(periodStart, endTime), bsmwList);
                    // Only the first group added is expanded, and every later group starts
                    // collapsed.
                    if (itemList.isEmpty()) {
                        item.setCollapse(false);
                    } else {
                        item.setCollapse(true);
                    }
                    itemList.add(item);
                }
            }
        }
        setLhTestData();
    }

    private void setLhTestData() {
        // checkShowDataIsEmpty both switches the visible view and reports emptiness. The adapter
        // is created once and refreshed on later calls.
        if (checkShowDataIsEmpty(itemList)){
        }else{
            if(analysisAdapter==null){
                analysisAdapter=new LollyExpandedAdapter();
                analysisAdapter.setDoWhenNotifyChanger(new LollyExpandedAdapter.DoWhenNotifyChanger() {
                    @Override
                    public void doWhenNotify() {
                        // The adapter's notify callback re-runs the emptiness check, so the empty
                        // view can come back after rows are removed.
                        checkShowDataIsEmpty(itemList);
                    }
                });
                analysisAdapter.setItemList(itemList);
                rvLhTest.setAdapter(analysisAdapter);
            }else{
                analysisAdapter.refresh(itemList);
            }
        }
    }

    private final OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            // Null events, or events without a payload, are ignored.
            if (event == null || event.getEvent() == null) {
            } else {
                if (event.getEvent() == FemometerEvent.REFRESH_PERIOD_DETAIL_INFO_DONE) {
                    // The rebuild touches views, so it is skipped once the activity is destroyed.
                    if (!isDestroyed()) {
                        if (itemList != null) {
                            // Clearing first keeps the rebuild from appending every group a second
                            // time.
                            itemList.clear();
                        }
                        initLhData();
                    }
                } else if (event.getEvent() instanceof BelvatixShootEvent) {
                    OvulationTestResult result = ((BelvatixShootEvent) event.getEvent()).getOvulationTestResult();
                    DialogUtils.showGuildEvaluateWhenLhTest(result, context);
                }
            }
        }
    };

    private String getTitle(int start, int end) {
        StringBuffer sb = new StringBuffer();
        sb.append(TimeUtil.showYearMonthDayFormat(context, start));
        sb.append("-");
        // The end label becomes the calendar_text_today string only when the end timestamp equals
        // today's. Example: a period whose last day is today shows "start-" followed by that
        // string.
        if (end == TimeUtil.millisToTimestamp(System.currentTimeMillis())) {
            sb.append(getString(R.string.calendar_text_today));
        } else {
            sb.append(TimeUtil.showYearMonthDayFormat(context, end));
        }
        return sb.toString();
    }

    /**
     * Returns true when there is nothing to show, after showing llEmpty and hiding the list;
     * otherwise it does the reverse.
     */
    private boolean checkShowDataIsEmpty(List list) {
        if (list.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            rvLhTest.setVisibility(View.GONE);
            return true;
        } else {
            llEmpty.setVisibility(View.GONE);
            rvLhTest.setVisibility(View.VISIBLE);
            return false;
        }
    }
}
