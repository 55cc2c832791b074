/*
 * Contract for a set of report tag types K: their localized names, in display order and keyed by
 * type, the reverse lookup from a name, and each tag's integer value.
 */
package com.bm.android.thermometer.utils.report;

import android.content.Context;

import java.util.List;
import java.util.Map;

public interface IReportTag<K> {

    List<String> getReportTagList(Context context);

    Map<K, String> getReportTagMap(Context context);

    K getTagByName(Context context, String tagName);

    String getNameByTagValue(Context context, int tagValue);

    int getTagValue(K type);

}
