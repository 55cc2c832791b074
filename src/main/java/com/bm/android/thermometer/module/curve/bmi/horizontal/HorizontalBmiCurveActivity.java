/*
 * Landscape screen that plots BMI curves one pregnancy at a time. initData copies the pregnancy
 * list from PregnantManager, drops pregnancies without a pre-pregnancy weight, sorts the rest and
 * loads the last one into the chart, and index then tracks which pregnancy is shown. The arrow
 * buttons and the date label's picker dialog change index and redraw through showData, which calls
 * the chart's initOnViewCreated and then refreshSelection to update the period bar. The empty
 * label is shown whenever the chart's initOnViewCreated returns false.
 */
package com.bm.android.thermometer.module.curve.bmi.horizontal;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.be.model.bodystatus.PregnancyInfo;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PregnantManager;
import com.bm.android.thermometer.module.calendar.monthview.PregnantDate;
import com.bm.android.thermometer.module.curve.bmi.BmiEntryUtils;
import com.bm.android.thermometer.module.curve.bmi.vertical.export.BMIPregnantChooseDialog;
import com.bm.android.thermometer.module.curve.temperature.vertical.TemperatureChartExportDialog;
import com.bm.android.thermometer.sys.widgets.dialog.BaseAlertCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class HorizontalBmiCurveActivity extends BaseActivity {

    @BindView(R.id.bm_curve)
    HorizontalBmiCurveChart bmCurve;
    @BindView(R.id.tv_period_date)
    TextView tvPeriodDate;
    @BindView(R.id.iv_curve_select_left)
    ImageView ivCurveSelectLeft;
    @BindView(R.id.iv_curve_select_right)
    ImageView ivCurveSelectRight;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_period_select)
    RelativeLayout llPeriodSelect;

    /**
     * Pregnancies that have a pre-pregnancy weight, in the order set by the comparator in
     * initData; it is a new ArrayList, so removing entries never alters PregnantManager's own
     * list.
     */
    private List<PregnantDate> datas;
    /**
     * Position in datas of the pregnancy on screen; initData points it at the last element, and
     * only the arrows and the picker dialog move it afterwards.
     */
    private int index=0;

    @Override
    protected void initData() {
        datas= new ArrayList<>(PregnantManager.getInstance().getPregnantDates());
        // Filtering happens before the empty check, before sorting and before the last element is
        // read, so dropped pregnancies can never be the one shown.
        filterPregnant();
        if(!datas.isEmpty()){
            // Orders by start time through TimeUtil.getTimestamp applied to the difference of the
            // two starts, so which pregnancy ends up at size-1 depends on that ordering.
            Collections.sort(datas, new Comparator<PregnantDate>() {
                @Override
                public int compare(PregnantDate o1, PregnantDate o2) {
                    return TimeUtil.getTimestamp(o1.getStart().getTime()-o2.getStart().getTime());
                }
            });

            // Loads the pregnancy at the end of the sorted list, with time[0] and time[1] from
            // getDataTime used as the start and end of the plotted range.
            long[] time = BmiEntryUtils.getDataTime(datas.get(datas.size()-1));
            if (bmCurve.initOnViewCreated(time[0], time[1])) {
                tvEmpty.setVisibility(View.GONE);
            } else {
                tvEmpty.setVisibility(View.VISIBLE);
            }
            bmCurve.setVisibility(View.VISIBLE);
            // Keeps index in step with the range just loaded; with an empty list index stays 0 and
            // no chart range is set.
            index=datas.size()-1;
        }

    }


    @Override
    protected void initView() {
        refreshSelection();
    }

    /**
     * The period bar appears only with two or more pregnancies, and each end hides the arrow that
     * would step past it; for example with 3 pregnancies index 0 shows only the right arrow, index
     * 2 only the left, index 1 both. A null datas is handled like an empty list.
     */
    private void refreshSelection(){
        if(datas!=null && !datas.isEmpty() && datas.size()!=1){
            llPeriodSelect.setVisibility(View.VISIBLE);

            if(index==0){
                ivCurveSelectLeft.setVisibility(View.GONE);
                ivCurveSelectRight.setVisibility(View.VISIBLE);
            }else if(index==datas.size()-1){
                ivCurveSelectLeft.setVisibility(View.VISIBLE);
                ivCurveSelectRight.setVisibility(View.GONE);
            }else{
                ivCurveSelectLeft.setVisibility(View.VISIBLE);
                ivCurveSelectRight.setVisibility(View.VISIBLE);
            }

            // The label reads start~end for the current pregnancy, each date formatted by
            // TimeUtil.
            tvPeriodDate.setText(TimeUtil.showYearMonthDayComplexFormat(context,datas.get(index).getStart())
                    +"~"+ TimeUtil.showYearMonthDayComplexFormat(context,datas.get(index).getEnd()));
        }else{
            llPeriodSelect.setVisibility(View.GONE);
        }
    }


    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_horizontal_bmi;
    }

    @Override
    protected void process() {
    }

    /**
     * 移除没有孕前体重的孕期
     */
    private void filterPregnant(){
        // Entries are removed through Iterator.remove so the list can shrink while it is being
        // walked without a ConcurrentModificationException.
        Iterator<PregnantDate> iterator = datas.iterator();
        while (iterator.hasNext()){
            PregnantDate pregnantDate = iterator.next();
            PregnancyInfo pregnancyInfo = PregnantManager.getInstance().getPregnancyInfo(context, pregnantDate);
            if(pregnancyInfo.getPrePregnancyWeight()==0){
                iterator.remove();
            }
        }
    }

    @OnClick(R.id.tv_period_date)
    void selectPeriod(){
        // The dialog returns the chosen start and end times; the loop keeps the last entry whose
        // start and end both match exactly, and when nothing matches index is left unchanged
        // before the redraw.
        new BMIPregnantChooseDialog(this).show(new BaseAlertCallback() {
            @Override
            public void doCallback(Object params) {
                TemperatureChartExportDialog.SmallPeriodInfo smallPeriodInfo= (TemperatureChartExportDialog.SmallPeriodInfo) params;
                int size=datas.size();
                for(int i=0;i<size;i++){
                    PregnantDate pregnantDate=datas.get(i);
                    if(pregnantDate.getStart().getTime() == (smallPeriodInfo).getStartTime()
                            && pregnantDate.getEnd().getTime() == (smallPeriodInfo).getEndTime()){
                        index=i;
                    }
                }
                showData();
            }
        });
    }

    /**
     * Back finishes the activity and the arrows move index by one; the range check skips the
     * redraw once index has left datas, which the hidden end arrows normally prevent.
     */
    @OnClick({R.id.iv_curve_select_left,R.id.iv_curve_select_right,R.id.iv_back})
    void onClick(View view){
        switch (view.getId()){
            case R.id.iv_back:{
                finish();
            }break;
            case R.id.iv_curve_select_left:{
                index--;
            }break;
            case R.id.iv_curve_select_right:{
                index++;
            }break;
        }

        if(index<0 || index>=datas.size()){
            return;
        }

        showData();
    }

    /**
     * Redraws the chart for the pregnancy at index using its start and end times, toggles the
     * empty label from the result, then refreshes the period bar so the arrows and label follow
     * the new index.
     */
    private void showData(){
        if (bmCurve.initOnViewCreated(datas.get(index).getStart().getTime(),
                datas.get(index).getEnd().getTime())) {
            tvEmpty.setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.VISIBLE);
        }

        refreshSelection();
    }
}
