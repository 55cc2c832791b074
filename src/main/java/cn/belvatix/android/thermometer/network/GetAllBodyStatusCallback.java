/*
 * Handles the reply carrying all body-status records for a user. A successful non-empty body goes
 * to a BodyStatusParseTask on the "BODY_STATUS" pool, which reads this object's fields to choose
 * between replacing and merging. A failed request is recorded as a statistics failure event, and
 * both that case and an empty success body answer cb with (false, null) when cb is set.
 */
package cn.belvatix.android.thermometer.network;

import android.content.Context;
import android.text.TextUtils;

import cn.belvatix.android.thermometer.ThermometerApp;
import cn.belvatix.android.thermometer.model.UserModel;
import cn.belvatix.be.model.StatisticsInfo;

import com.basic.thread.BelvatixThreadPool;
import com.basic.util.Callback;
import com.basic.util.HttpCallback;

class GetAllBodyStatusCallback implements HttpCallback {

    final RestServerManager manager;
    final Context context;
    final UserModel userModel;
    final Callback cb;
    final boolean eraseOldData;

    GetAllBodyStatusCallback(RestServerManager m, Context ctx, UserModel u, Callback c, boolean eod) {
        manager = m;
        context = ctx;
        userModel = u;
        cb = c;
        eraseOldData = eod;
    }

    @Override
    public void doCallback(boolean isSuccess, int code, String result) {
        if (isSuccess && !TextUtils.isEmpty(result)) {
            // Parsing and storing run on the named pool rather than on the thread that delivered
            // the reply.
            BelvatixThreadPool.getInstance().get("BODY_STATUS")
                    .post(new BodyStatusParseTask(this, result));
        } else {
            if (!isSuccess) {
                ThermometerApp app = (ThermometerApp) context.getApplicationContext();
                app.getStatisticsManager().record(app.getCurrentUser(),
                        StatisticsInfo.StatisticsType.GET_ALL_BODYSTATUS_FOR_REPORT_FAILURE,
                        userModel);
            }
            if (cb != null) {
                cb.doCallback(false, null);
            }
        }
    }
}
