/*
 * Orders periods by menstruation start time with the latest first; equal start times compare as 0
 * and count as a tie.
 */
package com.bm.android.thermometer.utils.comparator;

import cn.belvatix.be.model.PeriodInfo;

import java.util.Comparator;

public class PeriodDescComparator implements Comparator<PeriodInfo> {

    @Override
    public int compare(PeriodInfo lhs, PeriodInfo rhs) {

        return lhs.getMenstruationStartTime() > rhs.getMenstruationStartTime() ? -1 : lhs.getMenstruationStartTime() == rhs.getMenstruationStartTime() ? 0 : 1;
    }
}
