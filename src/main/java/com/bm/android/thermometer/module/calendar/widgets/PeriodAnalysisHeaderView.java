/*
 * Fills the header of the menstrual analysis screen with a summary taken from the latest period
 * record that began before now. At construction time the view inflates its layout, binds the seven
 * text views and then runs init once. init calls checkPeriodList, which loads every record from
 * PeriodInfoManager and keeps the last one whose start time lies in the past. That record's
 * MetaInfo supplies a regularity sentence, the shortest and longest cycle lengths, and the average
 * period, cycle, follicular and luteal lengths. If no such record exists, or it counts no recent
 * periods, the four averages show "-" and a no-period message replaces the status.
 */
package com.bm.android.thermometer.module.calendar.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.PeriodInfo;

import com.basic.util.CommonUtil;
import com.basic.util.StringUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.utils.TypefaceUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * description:月经分析头部
 */
public class PeriodAnalysisHeaderView extends LinearLayout {
    /**
     * These seven fields are filled by ButterKnife.bind in the constructor and stay null until
     * that call returns.
     */
    @BindView(R.id.tv_period)
    TextView tvPeriod;
    @BindView(R.id.tv_cycle)
    TextView tvCycle;
    @BindView(R.id.tv_follicle)
    TextView tvFollicle;
    @BindView(R.id.tv_luteal)
    TextView tvLuteal;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_short)
    TextView tvShort;
    @BindView(R.id.tv_long)
    TextView tvLong;

    private Context context;
    /**
     * Only checkPeriodList sets this field, and it stays null when no record starts before the
     * current time.
     */
    private PeriodInfo periodInfoModel;


    public PeriodAnalysisHeaderView(Context context) {
        this(context, null);
    }

    public PeriodAnalysisHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeriodAnalysisHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before binding so that the ids exist, and init must run
        // after binding because it writes to the bound views.
        LayoutInflater.from(context).inflate(R.layout.ui_period_analysis_header, this);
        ButterKnife.bind(this);
        this.context = context;
        init();
    }

    private void init() {
        // 过滤数据，过滤下没有用的来年数据
        checkPeriodList();
        // All three checks must pass before any analysis data is shown, so a record with zero
        // recent periods falls to the placeholder branch just like a missing record.
        if (periodInfoModel != null && periodInfoModel.getMetaInfo() != null
                && periodInfoModel.getMetaInfo().getRecentPeriodNumber() != 0) {
            PeriodInfo.MetaInfo metaInfo = periodInfoModel.getMetaInfo();
            if (metaInfo != null) {// 最大，最小
                int maxLength = metaInfo.getMaxPeriodDuration();
                int minLength = metaInfo.getMinPeriodDuration();
                // 获得规律
                int cycleRegularityType = metaInfo.getCycleRegularityType();
                int recentPeriodNumber = metaInfo.getRecentPeriodNumber();
                // Only three regularity values set a status; any other value leaves tvStatus with
                // whatever text the layout gave it. The recent period count fills the format
                // argument, so 6 recent periods with NORMAL regularity gives the regular-status
                // sentence with 6 in it.
                if (cycleRegularityType == PeriodInfo.CycleRegularityType.CYCLE_REGULARITY_NORMAL.getValue()) {// 做科学判断规律状态
                    tvStatus.setText(String.format(context.getString(R.string.calendar_analysis_period_status_regular), recentPeriodNumber));
                } else if (cycleRegularityType == PeriodInfo.CycleRegularityType.CYCLE_REGULARITY_MODERATELY_IRREGULAR.getValue()) {
                    tvStatus.setText(String.format(context.getString(R.string.calendar_analysis_period_status_relatively_irregular), recentPeriodNumber));
                } else if (cycleRegularityType == PeriodInfo.CycleRegularityType.CYCLE_REGULARITY_VERY_IRREGULAR.getValue()) {
                    tvStatus.setText(String.format(context.getString(R.string.calendar_analysis_period_status_quite_irregular), recentPeriodNumber));
                }
                // The format string is read twice: once as a resource id and once already
                // formatted. For minLength 26, the formatted sentence and the text "26" are passed
                // along with colorPrimary.
                tvShort.setText(StringUtil.setColor(context, R.string.calendar_analysis_period_short,
                        String.format(context.getString(R.string.calendar_analysis_period_short), minLength), String.valueOf(minLength),
                        CommonUtil.getColor(context, R.color.colorPrimary)));

                tvLong.setText(StringUtil.setColor(context, R.string.calendar_analysis_period_long,
                        String.format(context.getString(R.string.calendar_analysis_period_long), maxLength), String.valueOf(maxLength),
                        CommonUtil.getColor(context, R.color.colorPrimary)));

                // 数据平均 经期，卵泡期，黄体期 周期
                tvPeriod.setText(String.valueOf(metaInfo.getAvgMenstruationDuration()));
                tvCycle.setText(String.valueOf(metaInfo.getAvgPeriodDuration()));

                tvFollicle.setText(String.valueOf(metaInfo.getAvgFollicularDuration()));
                tvLuteal.setText(String.valueOf(metaInfo.getAvgLutealDuration()));
            }
            // The custom typeface is applied only to the four average fields and only when data is
            // shown; the "-" placeholders keep the layout's font.
            Typeface typeFace = TypefaceUtils.getTypeface(context);
            tvPeriod.setTypeface(typeFace);
            tvCycle.setTypeface(typeFace);
            tvFollicle.setTypeface(typeFace);
            tvLuteal.setTypeface(typeFace);
        } else {
            // These placeholders also overwrite any text the layout gave these fields.
            tvPeriod.setText(String.valueOf("-"));
            tvCycle.setText(String.valueOf("-"));
            tvFollicle.setText(String.valueOf("-"));
            tvLuteal.setText(String.valueOf("-"));
            tvStatus.setText(getContext().getString(R.string.feo_analysis_period_analysis_title_no_period));
        }
    }


    /**
     * 此处只获取当前以前的月经数据
     */
    private void checkPeriodList() {
        // The result depends on the list order from PeriodInfoManager, because the last matching
        // entry is the one kept.
        List<PeriodInfo> allList = PeriodInfoManager.getInstance().getAllPeriodInfo(getContext());
        List<PeriodInfo> trimList = new LinkedList<>();
        // Start times are compared with this value, so both must be in the unit that
        // TimeUtil.getTimestamp returns. A record starting exactly at this instant fails the
        // strict less-than test.
        int currentTime = TimeUtil.getTimestamp(System.currentTimeMillis());
        for (PeriodInfo periodInfo : allList) {
            if (periodInfo.getMenstruationStartTime() < currentTime) {
                trimList.add(periodInfo);
            }
        }
        // Returning early leaves periodInfoModel untouched, which is null on the only call, from
        // init.
        if (trimList == null || trimList.size() == 0) {
            return;
        }
        // The last record that starts before now.
        periodInfoModel = trimList.get(trimList.size() - 1);
    }
}
