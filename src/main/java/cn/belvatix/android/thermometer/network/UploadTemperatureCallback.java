/*
 * Finishes a temperature upload: it clears the manager's isUploadingTemperature flag, logs the
 * sent JSON and records a statistics event on failure, then tells cb only whether it succeeded,
 * with null data; cb may be null.
 */
package cn.belvatix.android.thermometer.network;

import android.content.Context;

import cn.belvatix.android.thermometer.ThermometerApp;
import cn.belvatix.android.thermometer.model.UserModel;
import cn.belvatix.be.model.StatisticsInfo;

import com.basic.util.Callback;
import com.basic.util.HttpCallback;
import com.orhanobut.logger.Logger;

class UploadTemperatureCallback implements HttpCallback {

    final RestServerManager manager;
    final String json;
    final Context context;
    final UserModel userModel;
    final Callback cb;

    UploadTemperatureCallback(RestServerManager m, String json, Context ctx, UserModel u, Callback c) {
        manager = m;
        this.json = json;
        context = ctx;
        userModel = u;
        cb = c;
    }

    @Override
    public void doCallback(boolean isSuccess, int code, String result) {

        // The reset comes first so the flag is cleared even when logging or recording throws.
        manager.isUploadingTemperature = false;

        if (!isSuccess) {
            Logger.e("upload temperature error ： " + json);
            ThermometerApp app = (ThermometerApp) context.getApplicationContext();
            app.getStatisticsManager().record(app.getCurrentUser(),
                    StatisticsInfo.StatisticsType.UPLOAD_TEMPERATURE_FAILURE,
                    userModel);
        }

        // The server body is not passed on; callers learn success or failure only.
        if (cb != null) {
            cb.doCallback(isSuccess, null);
        }
    }
}
