/*
 * Orders periods by menstruation start time, earliest first; comparing instead of subtracting
 * keeps far-apart times from overflowing the result.
 */
package com.bm.android.thermometer.utils.comparator;

import cn.belvatix.be.model.PeriodInfo;

import java.util.Comparator;

public class PeriodAscComparator implements Comparator<PeriodInfo> {

    @Override
    public int compare(PeriodInfo lhs, PeriodInfo rhs) {

        return lhs.getMenstruationStartTime() < rhs.getMenstruationStartTime() ? -1 : lhs.getMenstruationStartTime() == rhs.getMenstruationStartTime() ? 0 : 1;
    }
}
