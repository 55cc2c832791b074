/*
 * Builds the home page title for a user according to the usage purpose a subclass sets.
 * getHomePageTitle reads the current period and cycle day from PeriodInfoManager and asks getStage
 * for a stage-specific title. When no stage applies, it falls back to today's formatted date.
 * getStage picks its wording from the period's stage type, from where today falls relative to the
 * ovulation day, and from the purpose. It returns a PeriodStateWithCdObject holding the title, the
 * cycle day and a stage label. Results depend on the current clock, so each call reflects the
 * moment it runs.
 */
package com.bm.android.thermometer.userclassify;

import android.content.Context;

import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.PeriodStageType;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.UserPurpose;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.utils.BodyStatusUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 用户的显示分类
 */

public class BaseUserClassify {

    /**
     * Purpose that decides which wording getStage uses; each subclass constructor assigns it, and
     * until then it is null.
     */
    UserPurpose userPurpose;

    protected Context context;

    /**
     * Package-private, so instances come from the subclasses in this package, each of which sets
     * userPurpose right after this call.
     */
    BaseUserClassify(Context context) {
        this.context = context;
    }

    /**
     * Fallback title: today's date formatted by TimeUtil with year, month, day and weekday.
     */
    protected String getData() {
        return TimeUtil.showYearMonthDayWeekComplexFormat(context, new Date());
    }

    public UserPurpose getUserPurpose() {
        return userPurpose;
    }

    /**
     * Falls back to a date-only object when getStage gives null, when the cycle day is 0, or when
     * the purpose is COMMON; in the COMMON case the stage is still computed but discarded. A
     * date-only object has cdOfState 0 and no stage label.
     */
    public PeriodStateWithCdObject getHomePageTitle() {
        PeriodInfo periodInfo = PeriodInfoManager.getInstance().getCurrentPeriod(context);
        int currentDay = PeriodInfoManager.getInstance().getCdDay(context, Calendar.getInstance().getTime());
        PeriodStateWithCdObject periodStateWithCdObject = getStage(periodInfo);

        if (periodStateWithCdObject == null || currentDay == 0 || this.userPurpose == UserPurpose.COMMON) {
            periodStateWithCdObject = new PeriodStateWithCdObject();
            periodStateWithCdObject.setStateName(getData());
        }
        return periodStateWithCdObject;
    }

    /**
     * Returns null when there is no period or when the stage type reaches the default branch.
     * Otherwise the title is chosen in this order: the early-pregnancy title, then the
     * ovulation-day title, then a title per stage type and purpose.
     */
    private PeriodStateWithCdObject getStage(PeriodInfo periodInfo) {
        PeriodStateWithCdObject state = new PeriodStateWithCdObject();
        if (periodInfo == null) {
            return null;
        }

        // Early-pregnancy users get only the pregnancy title, so cdOfState stays 0 and stage stays
        // null.
        if (userPurpose == UserPurpose.EARLY_PREGNANCY) {
            state.setStateName(BodyStatusUtil.getPregnantTitle(context, periodInfo, TimeUtil.getTimestamp(System.currentTimeMillis())));
            return state;
        }

        PeriodStageType periodStageType = periodInfo.getMetaInfo().getStage();
        // Start of the current day as a timestamp, in the same form that is compared with
        // getOvulationTime below.
        int today = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()));
        // Cycle day counted from the menstruation start to the start of today, plus one so that a
        // zero-day span counts as day 1.
        int currentCyn = TimeUtil.daysBetween(TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()), TimeUtil.getTimeInMillis(periodInfo.getMenstruationStartTime())) + 1;
        state.setCdOfState(currentCyn);

        // The ovulation day overrides every stage type and purpose; cdOfState is already set when
        // this returns.
        if (today == periodInfo.getOvulationTime()) {
            state.setStateName(context.getString(R.string.calendar_text_ovulation));
            return state;
        }

        //分事件处理
        switch (periodStageType) {
            case MENSTRUAL:
                state.setStateName(String.format(context.getString(R.string.home_title_text_period_withinperiodtime), currentCyn));
                break;
            case FERTILE:
                // Before ovulation the count is the days remaining until it. Equality already
                // returned above, so the else branch counts days since ovulation.
                if (today < periodInfo.getOvulationTime()) {
                    int dayCont = TimeUtil.daysBetween(today, periodInfo.getOvulationTime());
                    // Only these three purposes set a title here; COMMON gets its date title later
                    // in getHomePageTitle.
                    switch (userPurpose) {
                        case MENSTRUAL_MANAGEMENT:
                            // Each title format takes the day count and the unit text that
                            // BodyStatusUtil chooses for that count.
                            state.setStateName(String.format(context.getString(R.string.home_title_text_period_outofperiodtime), dayCont, BodyStatusUtil.getDayUnit(context, dayCont)));
                            state.setStage(context.getString(R.string.home_title_text_conceive_time_fertile));
                            break;
                        case CONTRACEPTION:
                            state.setStateName(String.format(context.getString(R.string.home_title_text_period_outofperiodtime), dayCont, BodyStatusUtil.getDayUnit(context, dayCont)));
                            state.setStage(context.getString(R.string.home_title_text_avoidingpregnancy_dangeroustime));
                            break;
                        case FOR_PREGNANT:
                            state.setStateName(String.format(context.getString(R.string.home_title_text_period_afterperiod), dayCont, BodyStatusUtil.getDayUnit(context, dayCont)));
                            state.setStage(context.getString(R.string.home_title_text_conceive_time_fertile));
                            break;
                    }
                } else {
                    int dayCont = TimeUtil.daysBetween(periodInfo.getOvulationTime(), today);
                    switch (userPurpose) {
                        case MENSTRUAL_MANAGEMENT:
                            state.setStateName(String.format(context.getString(R.string.home_title_text_period_ovulationfinished), dayCont, BodyStatusUtil.getDayUnit(context, dayCont)));
                            state.setStage(context.getString(R.string.home_title_text_conceive_time_fertile));
                            break;
                        case CONTRACEPTION:
                            state.setStateName(String.format(context.getString(R.string.home_title_text_period_ovulationfinished), dayCont, BodyStatusUtil.getDayUnit(context, dayCont)));
                            state.setStage(context.getString(R.string.home_title_text_avoidingpregnancy_dangeroustime));
                            break;
                        case FOR_PREGNANT:
                            state.setStateName(String.format(context.getString(R.string.home_title_text_period_afterovulation), dayCont, BodyStatusUtil.getDayUnit(context, dayCont)));
                            state.setStage(context.getString(R.string.home_title_text_conceive_time_fertile));
                            break;
                    }
                }
                break;
            case SAFE_HIGH_TEMP:
            // The high-temperature safe phase and pregnancy share one branch: the count is days
            // since ovulation, and every listed purpose gets the safe-time stage label.
            case PREGNANT:
            {
                // The braces scope this dayCont so that the SAFE_LOW_TEMP case can declare its own
                // variable of the same name.
                int dayCont = TimeUtil.daysBetween(periodInfo.getOvulationTime(), today);
                switch (userPurpose) {
                    case MENSTRUAL_MANAGEMENT:
                    case CONTRACEPTION:
                        state.setStateName(String.format(context.getString(R.string.home_title_text_period_ovulationfinished), dayCont, BodyStatusUtil.getDayUnit(context, dayCont)));
                        state.setStage(context.getString(R.string.home_title_text_avoidingpregnancy_safetime));
                        break;
                    case FOR_PREGNANT:
                        state.setStateName(String.format(context.getString(R.string.home_title_text_period_afterovulation), dayCont, BodyStatusUtil.getDayUnit(context, dayCont)));
                        state.setStage(context.getString(R.string.home_title_text_avoidingpregnancy_safetime));
                        break;
                }
            }
            break;
            case SAFE_LOW_TEMP:
                // In the low-temperature safe phase the count is the days still to go until
                // ovulation.
                int dayCont = TimeUtil.daysBetween(today, periodInfo.getOvulationTime());
                switch (userPurpose) {
                    case MENSTRUAL_MANAGEMENT:
                    case CONTRACEPTION:
                        state.setStateName(String.format(context.getString(R.string.home_title_text_period_outofperiodtime), dayCont, BodyStatusUtil.getDayUnit(context, dayCont)));
                        state.setStage(context.getString(R.string.home_title_text_avoidingpregnancy_safetime));
                        break;
                    case FOR_PREGNANT:
                        state.setStateName(String.format(context.getString(R.string.home_title_text_period_afterperiod), dayCont, BodyStatusUtil.getDayUnit(context, dayCont)));
                        state.setStage(context.getString(R.string.home_title_text_avoidingpregnancy_safetime));
                        break;
                }
                break;
            default:
                // Unhandled stage types yield null, which makes getHomePageTitle show the date
                // instead.
                state = null;
                break;
        }
        return state;
    }

    /**
     * Result holder for the home title. Its setters are package-private, so only classes in this
     * package fill it, while other code reads it through the getters.
     */
    public static class PeriodStateWithCdObject {
        /**
         * 状态名
         */
        private String stateName;

        /**
         * 当前周期天数
         */
        private int cdOfState;

        /**
         * 阶段描述
         */
        private String stage;

        PeriodStateWithCdObject() {}

        public String getStateName() {
            return stateName;
        }

        void setStateName(String stateName) {
            this.stateName = stateName;
        }

        public int getCdOfState() {
            return cdOfState;
        }

        void setCdOfState(int cdOfState) {
            this.cdOfState = cdOfState;
        }

        public String getStage() {
            return stage;
        }

        void setStage(String stage) {
            this.stage = stage;
        }
    }

}
