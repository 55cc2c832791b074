/*
 * Runs as a posted task to parse a body-status JSON array and store it for the outer callback's
 * user. When eraseOldData is set, replaceAll swaps the stored records and reports through cb
 * itself; otherwise merge adds them, and success is reported here only when merge returns true.
 */
package cn.belvatix.android.thermometer.network;

import cn.belvatix.be.model.bodystatus.BodyStatus;

import java.util.List;

class BodyStatusParseTask implements Runnable {

    final GetAllBodyStatusCallback outer;

    final String msg;

    BodyStatusParseTask(GetAllBodyStatusCallback o, String m) {
        outer = o;
        msg = m;
    }

    @Override
    public void run() {
        List<BodyStatus> bodyStatusList =
                outer.manager.getGson().fromJson(msg, new BodyStatusListType(this).getType());
        if (outer.eraseOldData) {
            outer.manager.bodyStatus.replaceAll(outer.context, outer.userModel, bodyStatusList, outer.cb);
        } else if (outer.manager.bodyStatus.merge(outer.context, outer.userModel, bodyStatusList)) {
            outer.cb.doCallback(true, null);
        }
    }
}
