/*
 * Converts a temperature report reply into a list of BasalBodyTemperatureModel for the given user.
 * A successful body longer than two characters is parsed as an object, and each element of its
 * reportData array is mapped through Gson to a Temperature. A failed request is recorded as a
 * statistics failure event before cb is answered.
 */
package cn.belvatix.android.thermometer.network;

import android.content.Context;
import android.text.TextUtils;

import cn.belvatix.android.thermometer.ThermometerApp;
import cn.belvatix.android.thermometer.model.BasalBodyTemperatureModel;
import cn.belvatix.android.thermometer.model.UserModel;
import cn.belvatix.be.model.StatisticsInfo;
import cn.belvatix.be.model.Temperature;

import com.basic.util.Callback;
import com.basic.util.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TemperatureReportCallback implements HttpCallback {

    final RestServerManager manager;
    final Context context;
    final UserModel userModel;
    final Callback cb;

    TemperatureReportCallback(RestServerManager m, Context ctx, UserModel u, Callback c) {
        manager = m;
        context = ctx;
        userModel = u;
        cb = c;
    }

    @Override
    public void doCallback(boolean isSuccess, int code, String result) {
        // The length check sends bodies of at most two characters, such as "{}" or "[]", to the
        // else branch.
        if (isSuccess && !TextUtils.isEmpty(result) && result.length() > 2) {
            try {
                JSONObject responseBodyJson = new JSONObject(result);
                JSONArray jsonArray = responseBodyJson.getJSONArray("reportData");
                List<BasalBodyTemperatureModel> temperatureList = new ArrayList<>();
                // List order follows the JSON array, and an empty array yields an empty list
                // reported as success.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    // Each element is turned back into a string so Gson can map it onto
                    // Temperature.
                    Temperature temperature = manager.getGson().fromJson(object.toString(), Temperature.class);
                    BasalBodyTemperatureModel model = new BasalBodyTemperatureModel(temperature, userModel);
                    temperatureList.add(model);
                }
                if (cb != null) {
                    cb.doCallback(true, temperatureList);
                }
            } catch (JSONException e) {
                // A missing reportData key or a non-object element throws JSONException and gives
                // (false, null).
                if (cb != null) {
                    cb.doCallback(false, null);
                }
            }
        } else {
            // Only a failed request is recorded; a short success body is not.
            if (!isSuccess) {
                ThermometerApp app = (ThermometerApp) context.getApplicationContext();
                app.getStatisticsManager().record(app.getCurrentUser(),
                        StatisticsInfo.StatisticsType.GET_TEMPERATURE_REPORT_FAILURE,
                        userModel);
            }
            // Both a short success body and a failed request reach this line. The callback gets
            // (true, null) for a short success body and (false, null) for a failed request.
            cb.doCallback(isSuccess, null);
        }
    }
}
