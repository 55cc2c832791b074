/*
 * Orders periods by menstruation start time, earliest first. Equal start times return 0, so a
 * stable sort such as Collections.sort keeps their input order.
 */
package cn.belvatix.android.thermometer.utils.comparator;

import cn.belvatix.be.model.PeriodInfo;

import java.util.Comparator;

/**
 * 按月经时间升序排序
 */
public class PeriodAscComparator implements Comparator<PeriodInfo> {

    @Override
    public int compare(PeriodInfo leftPeriodInfo, PeriodInfo rightPeriodInfo) {
        return leftPeriodInfo.getMenstruationStartTime() < rightPeriodInfo.getMenstruationStartTime() ? -1 :
                (leftPeriodInfo.getMenstruationStartTime() == rightPeriodInfo.getMenstruationStartTime() ? 0 : 1);
    }
}
