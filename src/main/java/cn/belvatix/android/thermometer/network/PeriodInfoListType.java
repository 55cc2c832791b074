/*
 * Captures the generic List<PeriodInfo> type so Gson can build a typed list from a JSON array.
 */
package cn.belvatix.android.thermometer.network;

import cn.belvatix.be.model.PeriodInfo;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class PeriodInfoListType extends TypeToken<List<PeriodInfo>> {

    final PeriodInfoCallback outer;

    PeriodInfoListType(PeriodInfoCallback o) {
        outer = o;
    }
}
