/*
 * Builds the home-page title for the current cycle according to the user's purpose. Each subclass
 * constructor sets userPurpose. getHomePageTitle asks PeriodInfoManager for the current period and
 * cycle day, and getStage turns the period's stage and ovulation time into a
 * PeriodStateWithCdObject. When getStage gives null, the cycle day is 0, or the purpose is COMMON,
 * the result is replaced by an object holding only today's formatted date. The nested
 * PeriodStateWithCdObject carries the title, cycle day and stage label out to callers.
 */
package cn.belvatix.android.thermometer.userclassify;

import android.content.Context;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.UserPurpose;
import cn.belvatix.android.thermometer.control.PeriodInfoManager;
import cn.belvatix.android.thermometer.utils.BodyStatusUtil;
import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.PeriodStageType;

import com.basic.util.TimeUtil;

import java.util.Calendar;
import java.util.Date;

public class BaseUserClassify {

    /**
     * Used for string resources and passed to the PeriodInfoManager and TimeUtil calls.
     */
    protected Context context;
    /**
     * Package-private so subclass constructors can set it. getStage switches on it, so it must be
     * set before getHomePageTitle runs.
     */
    UserPurpose userPurpose;

    BaseUserClassify(Context context) {
        this.context = context;
    }

    /**
     * Today's date in TimeUtil's year-month-day-weekday format, used as the fallback title.
     */
    protected String getData() {
        return TimeUtil.showYearMonthDayWeekComplexFormat(context, new Date());
    }


    public UserPurpose getUserPurpose() {
        return this.userPurpose;
    }

    /**
     * getStage runs even when its result will be replaced, so for COMMON users its output is
     * discarded and only the date title comes back. A cycle day of 0 from PeriodInfoManager
     * likewise forces the date title.
     */
    public PeriodStateWithCdObject getHomePageTitle() {
        PeriodInfo currentPeriodInfo = PeriodInfoManager.getInstance().getCurrentPeriod(context);
        int currentCd = PeriodInfoManager.getInstance().getCdDay(context, Calendar.getInstance().getTime());
        PeriodStateWithCdObject object = getStage(currentPeriodInfo);
        if (object == null || currentCd == 0 || this.userPurpose == UserPurpose.COMMON) {
            object = new PeriodStateWithCdObject();
            object.setStateName(getData());
        }
        return object;
    }

    /**
     * 拼接正常模式 标题
     */
    private PeriodStateWithCdObject getStage(PeriodInfo currentPeriodInfo) {
        // Starts non-null and is set to null for a missing period or an unhandled stage, which
        // getHomePageTitle reads as a request to show the date.
        PeriodStateWithCdObject stateWithCdObject = new PeriodStateWithCdObject();
        if (currentPeriodInfo == null) {
            stateWithCdObject = null;
        } else if (userPurpose == UserPurpose.EARLY_PREGNANCY) {
            // Early-pregnancy users get a pregnancy title built from the cycle day counted from
            // the menstruation start. This branch sets no cdOfState or stage, so callers see 0 and
            // null.
            int cd = TimeUtil.daysBetween(System.currentTimeMillis(), TimeUtil.getTimeInMillis(currentPeriodInfo.getMenstruationStartTime())) + 1;
            stateWithCdObject.setStateName(BodyStatusUtil.getPregnantTitle(context, cd));
        } else {
            PeriodStageType currentStage = currentPeriodInfo.getMetaInfo().getStage();
            // Start of today as a timestamp, compared directly with getOvulationTime for both
            // equality and ordering below.
            int timestampNow = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()));
            // Cycle day counted from the start of today back to the menstruation start. The +1
            // makes it one-based, so the start day itself is day 1 when daysBetween returns 0 for
            // the same day.
            int cd = TimeUtil.daysBetween(TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()),
                    TimeUtil.getTimeInMillis(currentPeriodInfo.getMenstruationStartTime())) + 1;
            stateWithCdObject.setCdOfState(cd);
            // On the ovulation day itself, only the ovulation label is set, with no stage, and it
            // takes precedence over any stage-based text.
            if (timestampNow == currentPeriodInfo.getOvulationTime()) {
                stateWithCdObject.setStateName(context.getString(R.string.calendar_text_ovulation));
            } else {
                switch (currentStage) {
                    case SAFE_LOW_TEMP:
                        // countDownDays is declared here, but its scope is the whole switch, so
                        // the later cases assign it before use. Wrapping this case in braces would
                        // make those cases fail to compile.
                        int countDownDays = TimeUtil.daysBetween(timestampNow, currentPeriodInfo.getOvulationTime());

                        // The inner switches have no COMMON case, so for COMMON, stateName and
                        // stage stay null here while cdOfState is set. getHomePageTitle covers
                        // this by replacing the object.
                        switch (userPurpose) {
                            case FOR_PREGNANT:
                                stateWithCdObject.setStateName(String.format(context.getString(R.string.home_title_text_period_afterperiod), countDownDays, BodyStatusUtil.getDayUnit(context, countDownDays)));
                                stateWithCdObject.setStage(context.getString(R.string.home_title_text_avoidingpregnancy_safetime));
                                break;
                            case CONTRACEPTION:
                            case MENSTRUAL_MANAGEMENT:
                                stateWithCdObject.setStateName(String.format(context.getString(R.string.home_title_text_period_outofperiodtime), countDownDays, BodyStatusUtil.getDayUnit(context, countDownDays)));
                                stateWithCdObject.setStage(context.getString(R.string.home_title_text_avoidingpregnancy_safetime));
                                break;
                        }

                        break;
                    case MENSTRUAL:
                        // During menstruation, the title shows the cycle day itself and no stage
                        // label.
                        stateWithCdObject.setStateName(String.format(context.getString(R.string.home_title_text_period_withinperiodtime), cd));
                        break;
                    case FERTILE:
                        // Before ovulation, the count is the number of days left until it. The
                        // labels differ by purpose, and only CONTRACEPTION is marked as the
                        // dangerous time.
                        if (timestampNow < currentPeriodInfo.getOvulationTime()) { // 距离排卵日
                            countDownDays = TimeUtil.daysBetween(timestampNow, currentPeriodInfo.getOvulationTime());
                            switch (userPurpose) {
                                case FOR_PREGNANT:
                                    stateWithCdObject.setStateName(String.format(context.getString(R.string.home_title_text_period_afterperiod), countDownDays, BodyStatusUtil.getDayUnit(context, countDownDays)));
                                    stateWithCdObject.setStage(context.getString(R.string.home_title_text_conceive_time_fertile));
                                    break;
                                case CONTRACEPTION:
                                    stateWithCdObject.setStateName(String.format(context.getString(R.string.home_title_text_period_outofperiodtime), countDownDays, BodyStatusUtil.getDayUnit(context, countDownDays)));
                                    stateWithCdObject.setStage(context.getString(R.string.home_title_text_avoidingpregnancy_dangeroustime));
                                    break;
                                case MENSTRUAL_MANAGEMENT:
                                    stateWithCdObject.setStateName(String.format(context.getString(R.string.home_title_text_period_outofperiodtime), countDownDays, BodyStatusUtil.getDayUnit(context, countDownDays)));
                                    stateWithCdObject.setStage(context.getString(R.string.home_title_text_conceive_time_fertile));
                                    break;
                            }
                        } else {
                            // After ovulation, the count becomes days since ovulation. The stage
                            // is still FERTILE, so the stage labels match the pre-ovulation ones.
                            countDownDays = TimeUtil.daysBetween(currentPeriodInfo.getOvulationTime(), timestampNow);
                            switch (userPurpose) {
                                case FOR_PREGNANT:
                                    stateWithCdObject.setStateName(String.format(context.getString(R.string.home_title_text_period_afterovulation), countDownDays, BodyStatusUtil.getDayUnit(context, countDownDays)));
                                    stateWithCdObject.setStage(context.getString(R.string.home_title_text_conceive_time_fertile));
                                    break;
                                case CONTRACEPTION:
                                    stateWithCdObject.setStateName(String.format(context.getString(R.string.home_title_text_period_ovulationfinished), countDownDays, BodyStatusUtil.getDayUnit(context, countDownDays)));
                                    stateWithCdObject.setStage(context.getString(R.string.home_title_text_avoidingpregnancy_dangeroustime));
                                    break;
                                case MENSTRUAL_MANAGEMENT:
                                    stateWithCdObject.setStateName(String.format(context.getString(R.string.home_title_text_period_ovulationfinished), countDownDays, BodyStatusUtil.getDayUnit(context, countDownDays)));
                                    stateWithCdObject.setStage(context.getString(R.string.home_title_text_conceive_time_fertile));
                                    break;
                            }
                        }
                        break;
                    case SAFE_HIGH_TEMP:
                    case PREGNANT:
                        // High-temperature and pregnant stages count days since ovulation, and
                        // every handled purpose gets the safe-time stage label.
                        countDownDays = TimeUtil.daysBetween(currentPeriodInfo.getOvulationTime(), timestampNow);
                        switch (userPurpose) {
                            case FOR_PREGNANT:
                                stateWithCdObject.setStateName(String.format(context.getString(R.string.home_title_text_period_afterovulation), countDownDays, BodyStatusUtil.getDayUnit(context, countDownDays)));
                                stateWithCdObject.setStage(context.getString(R.string.home_title_text_avoidingpregnancy_safetime));
                                break;
                            case CONTRACEPTION:
                            case MENSTRUAL_MANAGEMENT:
                                stateWithCdObject.setStateName(String.format(context.getString(R.string.home_title_text_period_ovulationfinished), countDownDays, BodyStatusUtil.getDayUnit(context, countDownDays)));
                                stateWithCdObject.setStage(context.getString(R.string.home_title_text_avoidingpregnancy_safetime));
                                break;

                        }

                        break;

                    default:
                        // Any other stage yields null, which leads getHomePageTitle to the date
                        // fallback.
                        stateWithCdObject = null; // 直接返回当前日期
                }
            }
        }
        return stateWithCdObject;
    }

    /**
     * 下一个阶段名称 以及 对应的 cd 天数
     */
    public static class PeriodStateWithCdObject {

        private String stateName; //下一个 阶段名称
        private int cdOfState; // cd 的 天
        private String stage; // 阶段 即距离 排卵期

        /**
         * The constructor and setters are package-private, so only classes in this package build
         * these objects; code elsewhere can only read them.
         */
        PeriodStateWithCdObject() {
        }

        public String getStateName() {
            return stateName;
        }

        void setStateName(String stateName) {
            this.stateName = stateName;
        }

        /**
         * Stays 0 unless getStage's regular branch set it; early-pregnancy results and the date
         * fallback leave it at 0.
         */
        public int getCdOfState() {
            return cdOfState;
        }

        void setCdOfState(int cdOfState) {
            this.cdOfState = cdOfState;
        }

        /**
         * Null for the menstrual stage, the ovulation day, early-pregnancy titles and the date
         * fallback.
         */
        public String getStage() {
            return stage;
        }

        void setStage(String stage) {
            this.stage = stage;
        }
    }
}
