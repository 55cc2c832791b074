/*
 * Shows a summary header for the most recent past menstrual period and fills it once, during
 * construction. The three-argument constructor inflates the layout, binds the seven text views and
 * stores the context, then calls init. init first calls checkPeriodList, which sets
 * periodInfoModel from PeriodInfoManager. If no usable period exists, init shows dashes and a
 * no-period message. Otherwise it fills the regularity status, the shortest and longest cycle
 * lines, the four averages and a custom typeface.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.control.PeriodInfoManager;
import cn.belvatix.android.thermometer.utils.TypefaceUtils;
import cn.belvatix.be.model.PeriodInfo;

import com.basic.util.CommonUtil;
import com.basic.util.StringUtil;
import com.basic.util.TimeUtil;

import java.util.LinkedList;
import java.util.List;

public class PeriodAnalysisHeaderView extends LinearLayout {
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
    /**
     * Stays null until checkPeriodList finds a period that has already started; init reads it only
     * after that call.
     */
    private PeriodInfo periodInfoModel;
    /**
     * Kept so that init can resolve and format strings and colors.
     */
    private Context context;



    public PeriodAnalysisHeaderView(Context context) {
        this(context, null);
    }

    public PeriodAnalysisHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeriodAnalysisHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated views as children. This has to happen
        // before ButterKnife.bind, which looks those views up by id.
        LayoutInflater.from(context).inflate(R.layout.ui_period_analysis_header, this);
        // Fills the @BindView fields. It must come before init, which writes to every one of them.
        ButterKnife.bind(this);
        // Assigned before init, which uses this field for string formatting and colors.
        this.context = context;
        init();
    }



    private void init() {
        checkPeriodList();
        // No past period with analysis data: show placeholders
        if (periodInfoModel == null || periodInfoModel.getMetaInfo() == null || periodInfoModel.getMetaInfo().getRecentPeriodNumber() == 0) {
            tvPeriod.setText(String.valueOf("-"));
            tvCycle.setText(String.valueOf("-"));
            tvFollicle.setText(String.valueOf("-"));
            tvLuteal.setText(String.valueOf("-"));
            // The placeholder path returns before the typeface step, so the dashes keep the
            // layout's default font.
            tvStatus.setText(getContext().getString(R.string.feo_analysis_period_analysis_title_no_period));
            return;
        }

        PeriodInfo.MetaInfo metaInfo = periodInfoModel.getMetaInfo();
        // The earlier check has already returned when getMetaInfo() gave null.
        if (metaInfo != null) {
            int maxLength = metaInfo.getMaxPeriodDuration();
            int minLength = metaInfo.getMinPeriodDuration();
            int status = metaInfo.getCycleRegularityType();
            int numbers = metaInfo.getRecentPeriodNumber();

            // Each regularity type picks its own message, with the recent period count put into
            // its placeholder, for example numbers = 6 gives a sentence containing 6. A type
            // matching none of the three branches leaves tvStatus with the text from the layout.
            if (status == PeriodInfo.CycleRegularityType.CYCLE_REGULARITY_NORMAL.getValue()) {
                tvStatus.setText(String.format(context.getString(R.string.calendar_analysis_period_status_regular), numbers));
            } else if (status == PeriodInfo.CycleRegularityType.CYCLE_REGULARITY_MODERATELY_IRREGULAR.getValue()) {
                tvStatus.setText(String.format(context.getString(R.string.calendar_analysis_period_status_relatively_irregular), numbers));
            } else if (status == PeriodInfo.CycleRegularityType.CYCLE_REGULARITY_VERY_IRREGULAR.getValue()) {
                tvStatus.setText(String.format(context.getString(R.string.calendar_analysis_period_status_quite_irregular), numbers));
            }

            // tvShort gets the minimum and tvLong gets the maximum. StringUtil.setColor receives
            // the resource id, the formatted sentence, the number's own digits and the primary
            // color. For example, minLength = 26 passes the formatted short sentence and "26".
            tvShort.setText(StringUtil.setColor(context, R.string.calendar_analysis_period_short,
                    String.format(context.getString(R.string.calendar_analysis_period_short), minLength), String.valueOf(minLength),
                    CommonUtil.getColor(context, R.color.primary_color)));
            tvLong.setText(StringUtil.setColor(context, R.string.calendar_analysis_period_long,
                    String.format(context.getString(R.string.calendar_analysis_period_long), maxLength), String.valueOf(maxLength),
                    CommonUtil.getColor(context, R.color.primary_color)));
            // tvPeriod shows the average menstruation duration, while tvCycle shows the average
            // period (cycle) duration.
            tvPeriod.setText(String.valueOf(metaInfo.getAvgMenstruationDuration()));
            tvCycle.setText(String.valueOf(metaInfo.getAvgPeriodDuration()));
            tvFollicle.setText(String.valueOf(metaInfo.getAvgFollicularDuration()));
            tvLuteal.setText(String.valueOf(metaInfo.getAvgLutealDuration()));
        }

        // Only the four numeric views get this typeface, and only when analysis data was found.
        Typeface dimoo = TypefaceUtils.getTypeface(context);
        tvPeriod.setTypeface(dimoo);
        tvCycle.setTypeface(dimoo);
        tvFollicle.setTypeface(dimoo);
        tvLuteal.setTypeface(dimoo);
    }
    /**
     * Keeps only periods whose menstruation start is before now. periodInfoModel becomes the last
     * such period from getAllPeriodInfo only when at least one such period exists; otherwise it
     * stays null.
     */
    private void checkPeriodList() {
        List<PeriodInfo> list = PeriodInfoManager.getInstance().getAllPeriodInfo(getContext());
        List<PeriodInfo> finalList = new LinkedList<>();
        // The current time is converted with the same helper scale that getMenstruationStartTime
        // values are compared against.
        int currentTimeStamp = TimeUtil.getTimestamp(System.currentTimeMillis());
        for (PeriodInfo periodInfo : list) {
            // The comparison is strict, so a period whose start equals the current timestamp is
            // left out.
            if (periodInfo.getMenstruationStartTime() < currentTimeStamp) {
                finalList.add(periodInfo);
            }

        }
        // finalList is created locally and is never null, so only the empty case matters here.
        if (!(finalList == null || finalList.size() == 0)) {
            this.periodInfoModel = finalList.get(finalList.size() - 1);
        }
    }


}
