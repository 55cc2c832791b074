/*
 * Finishes a body-status upload. It clears the manager's isUploadingBodyStatus flag first,
 * whatever the outcome; on failure it records a statistics event and logs the JSON that was sent;
 * then it passes the success flag and raw body to cb.
 */
package cn.belvatix.android.thermometer.network;

import android.content.Context;

import cn.belvatix.android.thermometer.ThermometerApp;
import cn.belvatix.android.thermometer.model.UserModel;
import cn.belvatix.be.model.StatisticsInfo;

import com.basic.util.Callback;
import com.basic.util.HttpCallback;
import com.orhanobut.logger.Logger;

class UpdateBodyStatusCallback implements HttpCallback {

    final RestServerManager manager;
    final Context context;
    final UserModel userModel;
    final String json;
    final Callback cb;

    UpdateBodyStatusCallback(RestServerManager m, Context ctx, UserModel u, String json, Callback c) {
        manager = m;
        context = ctx;
        userModel = u;
        this.json = json;
        cb = c;
    }

    @Override
    public void doCallback(boolean isSuccess, int code, String result) {

        // Clearing the flag before anything else means it is reset even if a later step throws.
        manager.isUploadingBodyStatus = false;

        if (!isSuccess) {
            ThermometerApp app = (ThermometerApp) context.getApplicationContext();
            app.getStatisticsManager().record(app.getCurrentUser(),
                    StatisticsInfo.StatisticsType.UPDATE_BODYSTATUS_FAILURE,
                    userModel);
            // The sent JSON is logged so the failed payload can be inspected.
            Logger.e("upload bodystatus error ： " + json);
        }

        cb.doCallback(isSuccess, result);
    }
}
