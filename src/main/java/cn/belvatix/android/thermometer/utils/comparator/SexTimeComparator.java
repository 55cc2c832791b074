/*
 * Sorts sex records newest first: the larger timestamp returns -1 and comes earlier, and equal
 * timestamps return 0.
 */
package cn.belvatix.android.thermometer.utils.comparator;

import cn.belvatix.be.model.bodystatus.SexInfo;

import java.util.Comparator;

public class SexTimeComparator implements Comparator<SexInfo> {

    @Override
    public int compare(SexInfo leftSexInfo, SexInfo rightSexInfo) {
        return leftSexInfo.getTimestamp() > rightSexInfo.getTimestamp() ? -1 :
                (leftSexInfo.getTimestamp() == rightSexInfo.getTimestamp() ? 0 : 1);
    }
}
