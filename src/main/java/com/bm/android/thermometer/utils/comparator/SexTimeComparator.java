/*
 * Sorts sex records by timestamp with the most recent first, while equal timestamps compare as a
 * tie.
 */
package com.bm.android.thermometer.utils.comparator;

import cn.belvatix.be.model.bodystatus.SexInfo;

import java.util.Comparator;

public class SexTimeComparator implements Comparator<SexInfo> {

    @Override
    public int compare(SexInfo lhs, SexInfo rhs) {

        return lhs.getTimestamp() > rhs.getTimestamp() ? -1 : lhs.getTimestamp() == rhs.getTimestamp() ? 0 : 1;
    }
}
