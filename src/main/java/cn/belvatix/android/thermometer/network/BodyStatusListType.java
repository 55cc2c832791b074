/*
 * Captures the generic List<BodyStatus> type so Gson can build a typed list from a JSON array.
 */
package cn.belvatix.android.thermometer.network;

import cn.belvatix.be.model.bodystatus.BodyStatus;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class BodyStatusListType extends TypeToken<List<BodyStatus>> {

    final BodyStatusParseTask outer;

    BodyStatusListType(BodyStatusParseTask o) {
        outer = o;
    }
}
